// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.layout_ware_detail_desc_image that com/wm/priberix/waredetail/desc/WareDetailDescImageView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.layout_ware_detail_desc_image.view

import android.view.View
import com.wm.priberix.R

val View.llDescImgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llDescImgLayout)!!
val View.llDescImg: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llDescImg)!!
