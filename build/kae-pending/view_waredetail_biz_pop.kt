// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.view_waredetail_biz_pop that com/wm/priberix/waredetail/extendinfo/WareDetailBizPopView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.view_waredetail_biz_pop

import android.view.View
import com.wm.priberix.R

val View.bizRootLayoutPop: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.bizRootLayoutPop)!!
val View.mBizLogoPop: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.mBizLogoPop)!!
val View.tvVenderPop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvVenderPop)!!
val View.tvTimeDescPop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTimeDescPop)!!
val View.tvGotoStorePop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvGotoStorePop)!!
