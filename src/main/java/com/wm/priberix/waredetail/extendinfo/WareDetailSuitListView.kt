/*
 * A frame view that inflates the suit layout, stays hidden at first and shows a horizontal suit
 * list once setSuits receives a non-null list. Each call builds a new adapter and routes its row
 * clicks through SuitGroupClickLambda to groupClickListener. That listener is read at click time,
 * so it can be set before or after setSuits. A null list leaves the view unchanged.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO

class WareDetailSuitListView @JvmOverloads constructor(
        private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(mContext, attrs, defStyleAttr) {

    var groupClickListener: OnGroupClickListener? = null

    interface OnGroupClickListener {
        fun onGroupClick(groupCode: String, position: Int)
    }

    init {
        LayoutInflater.from(mContext).inflate(R.layout.ware_detail_suit_layout, this)
        initViews()
    }

    private fun initViews() {
        // The container stays hidden until setSuits is given data.
        findViewById<RelativeLayout>(R.id.suitFatherLayout).visibility = View.GONE
        val lm = LinearLayoutManager(mContext)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.suitRecyclerView).layoutManager = lm
    }

    public fun setSuits(data: List<SuitGoodsVO>?, inPopup: Boolean) {
        data?.let {
            findViewById<RelativeLayout>(R.id.suitFatherLayout).visibility = View.VISIBLE

            val adapter = WareDetailSuitAdapter(mContext, it, inPopup)
            findViewById<RecyclerView>(R.id.suitRecyclerView).adapter = adapter
            // The listener is attached after the adapter is set, which is enough because clicks
            // can only come later.
            adapter.groupClickListener = SuitGroupClickLambda(this)
        }
    }

}
