// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.order_list_view that com/priberix/order/orderlist/OrderListView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.order_list_view.view

import android.view.View
import com.wm.priberix.R

val View.refreshLayout: com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout get() = findViewById<com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout>(R.id.refreshLayout)!!
val View.rvContent: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContent)!!
