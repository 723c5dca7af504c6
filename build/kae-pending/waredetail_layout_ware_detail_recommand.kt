// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.waredetail_layout_ware_detail_recommand that com/priberix/waredetail/recommand/WareDetailMainRecommendView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.waredetail_layout_ware_detail_recommand.view

import android.view.View
import com.wm.priberix.R

val View.recommendFatherLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.recommendFatherLayout)!!
val View.recommendTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.recommendTitle)!!
val View.recommendView: com.priberix.waredetail.recommand.WareDetailRecommendView get() = findViewById<com.priberix.waredetail.recommand.WareDetailRecommendView>(R.id.recommendView)!!
