/*
 * Shows a list of name/value specification pairs as rows in a container that stays hidden until at
 * least one row is added. Inflating the layout in init hides the outer container. Then initData
 * clears the detail container, inflates one row per entry, hides the divider on the last row, and
 * shows the outer container only for a non-empty list. Callers may pass other containers, and the
 * optional callback runs at the end either way.
 */
package com.priberix.waredetail.specification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.priberix.R
import com.wm.priberix.waredetailapi.specification.SpecificationValue

/**
 * Describe:规格分类
 */
class WareDetailSpecificationView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(mContext, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_ware_detail_specification, this)
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.bottomWareSpecLayout).visibility = View.GONE
    }


    @JvmOverloads
    fun initData(
        list: List<SpecificationValue>?,
        specificationView: ViewGroup? = findViewById<LinearLayout>(R.id.bottomWareSpecLayout),
        specificationDetailView: ViewGroup? = findViewById<LinearLayout>(R.id.specificationDetailLayout),
        hideBottomSheet: ((Unit) -> Unit)? = null
    ) {

        // Hidden first, so a null argument or an empty list leaves it hidden; only a non-empty
        // list shows it again below.
        specificationView?.visibility = View.GONE

        if (specificationView != null && specificationDetailView != null && list != null) {
            // Clearing first stops rows from an earlier call piling up under the new ones.
            specificationDetailView.removeAllViews()
            for (i in list.indices) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_page_specification_row, null)
                val tvName = inflate.findViewById<View>(R.id.tv_name) as TextView
                val tvContent = inflate.findViewById<View>(R.id.tv_content) as TextView
                tvName.text = list[i].name
                tvContent.text = list[i].value

                // For a list of 3, only index 2 matches; INVISIBLE keeps that divider's space in
                // the row.
                if (i == list.size - 1) {
                    val rowLine = inflate.findViewById<View>(R.id.row_line)
                    rowLine.visibility = View.INVISIBLE
                }

                specificationDetailView.addView(inflate)
            }

            if (list.isNotEmpty()) {
                specificationView.visibility = View.VISIBLE
            }
        }
        // Runs even when a container or the list is null and no rows were built.
        hideBottomSheet?.invoke(Unit)
    }
}
