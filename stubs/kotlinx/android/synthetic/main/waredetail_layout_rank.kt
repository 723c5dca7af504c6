// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.waredetail_layout_rank that com/priberix/waredetail/rank/WareDetailRank.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.waredetail_layout_rank.view

import android.view.View
import com.wm.priberix.R

val View.rankFatherLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rankFatherLayout)!!
val View.rankDesc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.rankDesc)!!
