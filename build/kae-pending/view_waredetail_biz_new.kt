// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.view_waredetail_biz_new that com/wm/priberix/waredetail/extendinfo/WareDetailBizNewView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.view_waredetail_biz_new

import android.view.View
import com.wm.priberix.R

val View.bizRootLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.bizRootLayout)!!
val View.rlContent: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlContent)!!
val View.mBizLogo: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.mBizLogo)!!
val View.tvVender: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvVender)!!
val View.tvStore: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvStore)!!
val View.tvTimeDesc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTimeDesc)!!
