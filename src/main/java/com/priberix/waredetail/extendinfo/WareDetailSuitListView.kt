/*
 * Horizontal list of suit groups, shown either as overview entries or as detailed ware entries. It
 * stays hidden until one of the two add methods gets a non-null list. Each add call builds a new
 * adapter for the same RecyclerView, replacing whatever was shown, and routes item clicks with a
 * group code and position to groupClickListener.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.R
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO
import com.priberix.waredetailapi.extendinfo.SuitWareVo

/**
 * 商品详情页展示套装view
 */
class WareDetailSuitListView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * 点击item公开接口
     *
     * @see OnGroupClickListener
     */
    var groupClickListener: OnGroupClickListener? = null
        set(groupClickListener) {
            field = groupClickListener
        }

    init {
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_suit, this)
        initView()
    }

    /**
     * init view
     */
    private fun initView() {
        // Stays hidden when neither add method is ever called or both receive null.
        findViewById<RelativeLayout>(R.id.suitFatherLayout).visibility = View.GONE
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The manager set here is kept when adapters are swapped in later.
        findViewById<RecyclerView>(R.id.suitRecyclerView).layoutManager = linearLayoutManager
    }

    /**
     * 添加套装概览view
     *
     * @param suitGoodsVO
     */
    fun addWareSuitOverView(suitGoodsVO: List<SuitGoodsVO>?, isInPopup: Boolean) {
        // A null list leaves the view and any earlier adapter untouched, while an empty non-null
        // list still makes the layout visible.
        if (suitGoodsVO != null) {
            findViewById<RelativeLayout>(R.id.suitFatherLayout).visibility = View.VISIBLE
            val adapter = SuitOverAdapter(mContext, suitGoodsVO, isInPopup)
            findViewById<RecyclerView>(R.id.suitRecyclerView).adapter = adapter
            // The lambda reads groupClickListener when a click happens. A listener set after this
            // call still receives clicks, and clicks are dropped while the listener is null.
            adapter.onItemClick = { groupCode, position -> groupClickListener?.onGroupClick(groupCode, position) }
        }
    }

    /**
     * 添加套装详细view
     *
     * @param wareListVO
     */
    fun addWareSuitDetail(wareListVO: List<SuitWareVo>?) {
        if (wareListVO != null) {
            findViewById<RelativeLayout>(R.id.suitFatherLayout).visibility = View.VISIBLE
            val adapter = SuitDetailAdapter(mContext, wareListVO)
            findViewById<RecyclerView>(R.id.suitRecyclerView).adapter = adapter
            adapter.onItemClick = { groupCode, position -> groupClickListener?.onGroupClick(groupCode, position) }
        }
    }

    /**
     * 点击接口
     *
     */
    interface OnGroupClickListener {
        /**
         * groupCode and position are passed on as the adapter reports them.
         */
        fun onGroupClick(groupCode: String, position: Int)
    }

}
