// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.item_order_detail_ware_bill that com/wm/priberix/pages/mine/order/orderdetail/view/SimpleDoubleTextViewItem.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.item_order_detail_ware_bill.view

import android.view.View
import com.wm.priberix.R

val View.tvKeyLeft: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvKeyLeft)!!
val View.tvValueRight: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvValueRight)!!
val View.tvAction: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvAction)!!
val View.netImageView: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.netImageView)!!
