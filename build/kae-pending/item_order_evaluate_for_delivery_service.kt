// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.item_order_evaluate_for_delivery_service that com/wm/priberix/pages/category/evalute/view/OrderEvaluateItemForDeliveryService.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.item_order_evaluate_for_delivery_service

import android.view.View
import com.wm.priberix.R

/**
 * Each of these getters runs findViewById on the receiver's subtree on every access, with no
 * caching, and the !! turns a missing id into a NullPointerException at the call site.
 */
val View.tv_address_shop: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_address_shop)!!
val View.ll_delivery_info: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_delivery_info)!!
val View.net_image_view: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.net_image_view)!!
val View.tv_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_name)!!
val View.tv_shop_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_shop_name)!!
val View.tv_rating_des: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_rating_des)!!
/**
 * The id must belong to a TagFlowLayout, since the generic findViewById casts the found view to
 * the declared type.
 */
val View.flowLayout: com.wm.priberix.views.flowlayout.TagFlowLayout get() = findViewById<com.wm.priberix.views.flowlayout.TagFlowLayout>(R.id.flowLayout)!!
/**
 * The order_list_view package declares a property of the same name; the import of a caller decides
 * which one it gets.
 */
val View.rvContent: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvContent)!!
val View.rl_et_imgList: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_et_imgList)!!
/**
 * et_content is the only EditText here; the other ids map to text views, layouts, lists or an
 * image view.
 */
val View.et_content: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_content)!!
val View.tv_content_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_content_indicator)!!
val View.rvImgGrid: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvImgGrid)!!
