/*
 * A FrameLayout that inflates a rank banner, keeps it hidden, and shows it only when initData gets
 * a RankVO with both a name and a URL. initData sets the type and rankName fields, builds HTML
 * text, and wires a click that navigates to the URL and sends a click event.
 */
package com.priberix.waredetail.rank

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.priberix.R
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.waredetailapi.rank.RankVO
import kotlinx.android.synthetic.main.waredetail_layout_rank.view.*

class WareDetailRank @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): FrameLayout(mContext, attrs, defStyleAttr){

    //入选馆名类型
    // 馆名含“降价”为 2，否则为 1
    var type = 0

    //入选馆名
    var rankName = ""

    init {

        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_rank,this)

        initView()
        rankName = ""
    }
    private fun initView(){
        //默认隐藏
        rankFatherLayout.visibility = View.GONE
    }
    fun initData(bean: RankVO?, skuID:String?, b:((Unit)->Unit)? = null ){
        // Hiding first means a repeat call with incomplete data leaves no stale banner visible.
        rankFatherLayout.visibility = View.GONE
        // 显示条件，店内名、点击地址不为空
        if(bean != null && bean.rankName != null && bean.rankUrl != null){

            var rankUrl = bean.rankUrl!!  // 跳转URL
            rankFatherLayout.visibility = View.VISIBLE
            // A null rank becomes 100, so it falls into the no-position branch below.
            var desRank = bean?.rank ?: 100   // 根据排名展示文案

            var showRankText = ""
            var rankTypeName = bean.rankName!!

            type = if(rankTypeName?.contains("降价") == true) 2 else  1

            rankName = rankTypeName

            // For example, rank 3 gives "入选X 第 <strong>3</strong> 名", while rank 15 or null gives
            // only "入选X".
            showRankText =  if(desRank > 10){
                "入选${rankTypeName}"
            }else{
                "入选${rankTypeName}" +  " 第 <strong>${desRank}</strong> 名"
            }


            rankDesc!!.text = Html.fromHtml(showRankText)
           // Each call replaces the listener; type is read from the field when the banner is
           // clicked.
           findViewById<RelativeLayout>(R.id.rankFatherLayout)?.setOnClickListener {
                GANavigator.getInstance().forward(rankUrl)

                val param1 = Pair("type",type.toString())
                val param2 = Pair("module","recommend")
                val param3 = Pair("page_title","商详页")
                val param4 = Pair("sku_id",skuID ?: "")
                val param5 = Pair("list",rankTypeName)

                //点击埋点
                onElementClick("wdtail_warelist", "商详页_榜单入口", rankUrl, hashMapOf(param1, param2, param3, param4, param5))
            }
        }
        // The callback runs on every call, whether or not the banner was shown.
        b?.invoke(Unit)
    }
}
