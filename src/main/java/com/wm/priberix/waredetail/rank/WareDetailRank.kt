/*
 * Compound view for a ranking-list entry on a ware detail page. bindRank hides the entry and shows
 * it again only when the RankVO has both a name and a URL. It then sets the description, type and
 * rankName and attaches a click listener. The caller's callback runs once on every bind, whether
 * the entry is shown or not.
 */
package com.wm.priberix.waredetail.rank

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.rank.RankVO

class WareDetailRank @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(mContext, attrs, defStyleAttr) {

    var rankName: String
    var type: Int = 0


    init {
        LayoutInflater.from(mContext).inflate(R.layout.ware_detail_rank_layout, this)
        hideLayout()
        rankName = ""
    }

    private fun hideLayout() {
        findViewById<RelativeLayout>(R.id.rankFatherLayout).visibility = View.GONE
    }

    fun bindRank(vo: RankVO?, skuId: String?, thisResource: ((Unit) -> Unit)?) {
        findViewById<RelativeLayout>(R.id.rankFatherLayout).visibility = View.GONE

        val name = vo?.rankName
        val url = vo?.rankUrl
        if (vo == null || name == null || url == null) {
            thisResource?.invoke(Unit)
            return
        }

        findViewById<RelativeLayout>(R.id.rankFatherLayout).visibility = View.VISIBLE
        // A missing rank falls back to 100, which is above 10, so no position is shown. A rank of
        // 3 gets a bold position through Html.fromHtml.
        val rank = vo.rank?.toInt() ?: 100

        // Only the top ten show their position
        val desc = if (rank > 10) {
            "入选$name"
        } else {
            "入选$name 第 <strong>$rank</strong> 名"
        }

        // Names containing "降价" get type 2 and all other names get type 1. The value is sent with
        // the click report.
        type = if (name.contains("降价")) {
            2
        } else {
            1
        }

        rankName = name

        this.findViewById<TextView>(R.id.rankDesc).text = Html.fromHtml(desc)

        findViewById<RelativeLayout>(R.id.rankFatherLayout).setOnClickListener(RankClickListener(url, name, vo, this, skuId))

        thisResource?.invoke(Unit)
    }

    /**
     * The listener keeps a reference to the view, so the reported type is the one set by the
     * latest bindRank, not the one set when the listener was attached.
     */
    private class RankClickListener(val rankUrl: String, val rankName: String, val vo: RankVO, val rank: WareDetailRank, val skuId: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            GANavigator.getInstance().forward(rankUrl)
            // A null skuId is reported as an empty string.
            onElementClick("wdtail_warelist", "商详页_榜单入口", rankUrl, hashMapOf("type" to rank.type.toString(),
                    "module" to "recommend", "page_title" to "商详页", "sku_id" to (skuId ?: ""), "list" to rankName))
        }
    }

}
