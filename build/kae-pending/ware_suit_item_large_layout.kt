// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.ware_suit_item_large_layout that com/wm/priberix/waredetail/extendinfo/WareDetailSuitItemView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.ware_suit_item_large_layout

import android.view.View
import com.wm.priberix.R

val View.mNetImageViewLarge: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.mNetImageViewLarge)!!
val View.mAndLarge: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mAndLarge)!!
