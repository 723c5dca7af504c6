// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.waredetail_layout_ware_detail_cart that com/priberix/waredetail/cart/WareDetailCartView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.waredetail_layout_ware_detail_cart.view

import android.view.View
import com.wm.priberix.R

val View.cartRedPoint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.cartRedPoint)!!
val View.mNoticeStoreTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mNoticeStoreTV)!!
val View.tvAddCart: com.priberix.framework.views.GradientButton get() = findViewById<com.priberix.framework.views.GradientButton>(R.id.tvAddCart)!!
val View.wareCartLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.wareCartLayout)!!
val View.shopCartLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.shopCartLayout)!!
val View.arrivalNotice: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.arrivalNotice)!!
val View.wareServiceLayout: android.view.View get() = findViewById<android.view.View>(R.id.wareServiceLayout)!!
val View.layoutPopShop: android.view.View get() = findViewById<android.view.View>(R.id.layoutPopShop)!!
