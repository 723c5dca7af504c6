// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.view_waredetail_base_info that com/wm/priberix/waredetail/baseinfo/WareDetailBaseInfoView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.view_waredetail_base_info.view

import android.view.View
import com.wm.priberix.R

/**
 * tvName here is typed PromiseTextView, while the comment packages declare tvName as a plain
 * TextView; the caller's import picks the package and so the type.
 */
val View.tvName: com.wm.priberix.views.PromiseTextView get() = findViewById<com.wm.priberix.views.PromiseTextView>(R.id.tvName)!!
val View.tvAdvertise: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvAdvertise)!!
val View.tvPrice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPrice)!!
val View.tvOriginPrice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvOriginPrice)!!
val View.tvLabel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLabel)!!
val View.tvLabelExtra: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLabelExtra)!!
val View.tvSold: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSold)!!
val View.rlCartLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlCartLayout)!!
/**
 * countSmallView and countGroupSmallView share the WareCountSmallView type but are two separate
 * ids, each found on its own lookup.
 */
val View.countSmallView: com.wm.priberix.waredetail.baseinfo.WareCountSmallView get() = findViewById<com.wm.priberix.waredetail.baseinfo.WareCountSmallView>(R.id.countSmallView)!!
val View.countGroupSmallView: com.wm.priberix.waredetail.baseinfo.WareCountSmallView get() = findViewById<com.wm.priberix.waredetail.baseinfo.WareCountSmallView>(R.id.countGroupSmallView)!!
/**
 * A view under the tvAddShopCart id that is not a GradientButton fails at the cast, not at the
 * lookup.
 */
val View.tvAddShopCart: com.priberix.framework.views.GradientButton get() = findViewById<com.priberix.framework.views.GradientButton>(R.id.tvAddShopCart)!!
