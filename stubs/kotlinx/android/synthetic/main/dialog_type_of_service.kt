// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.dialog_type_of_service that com/wm/priberix/waredetail/extendinfo/WareDetailExtendView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_type_of_service.view

import android.view.View
import com.wm.priberix.R

val View.topLine: android.view.View get() = findViewById<android.view.View>(R.id.topLine)!!
val View.serviceTypeTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.serviceTypeTitle)!!
val View.serviceCloseIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.serviceCloseIcon)!!
val View.serviceList: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.serviceList)!!
val View.serviceTypeFinish: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.serviceTypeFinish)!!
