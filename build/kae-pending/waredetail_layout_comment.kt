// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.waredetail_layout_comment that com/priberix/waredetail/comment/WareDetailCommentView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.waredetail_layout_comment.view

import android.view.View
import com.wm.priberix.R

val View.rootLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.rootLayout)!!
val View.tvCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCount)!!
val View.tvRate: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvRate)!!
val View.tvRateLabel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvRateLabel)!!
val View.rlRate: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlRate)!!
val View.rlTags: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.rlTags)!!
val View.rlComment: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlComment)!!
val View.ivComment: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.ivComment)!!
val View.tvName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvName)!!
val View.tlComment: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tlComment)!!
