/*
 * Shows a paged order list in a pull-to-refresh RecyclerView, loading pages from range 1 first and
 * then, on demand, from range 2 into one accumulated OrderListBean. Pull-to-refresh, the
 * end-of-scroll listener and the adapter's click all go through loadDataFromServer and share
 * currentPage, dataRange and isLoading with it. Each successful non-empty page gets one trailing
 * footer row, and its itemType (1, 2 or 4) decides whether reaching the bottom loads more.
 * Switching range rewrites that footer to 3, so the range-2 rows follow it. Callers edit rows
 * afterwards through refreshByPos and removeByPos.
 */
package com.priberix.order.orderlist

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.refreshlayout.header.CommonRefreshHeader
import com.priberix.order.OrderCountDownManager
import com.priberix.order.R
import com.priberix.order.orderdetail.CountDownManager
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderListBean
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.priberix.ui.widget.GAEmptyView
import kotlinx.android.synthetic.main.order_list_view.view.*

import java.util.LinkedList

/**
 * taskId and orderFrontType go unchanged into every request; successLambda receives the raw result
 * of any first page, including the first range-2 page.
 */
class OrderListView(
    ctx: Context,
    var taskId: String? = null,
    var orderFrontType: Int = -1,
    var emptyView: GAEmptyView?,
    var successLambda: ((OrderListBean?) -> Unit)? = null
) :
    FrameLayout(ctx) {

    private var contentAdapter: OrderListViewAdapter? = null
    /**
     * The list the adapter shows. A fresh load replaces it and a load-more appends to it; its last
     * row is read to learn which footer is present.
     */
    private var response: OrderListBean? = null

    private var currentPage = 1
    private var dataRange = 1   //节点的含义：1、首页 2、三个月订单
    /**
     * Set when a request starts and cleared in both callbacks, so refresh, scroll and click are
     * ignored while a page is in flight.
     */
    private var isLoading = false

    init {
        inflate(context, R.layout.order_list_view, this)
        initView(context)
    }

    private fun initView(context: Context) {
        contentAdapter = OrderListViewAdapter(context)
        rvContent.adapter = contentAdapter
        (rvContent.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false  //关闭局部刷新动画
        refreshLayout.setRefreshHeader(CommonRefreshHeader(context))
        // The adapter's click, whose arguments are ignored, switches to range 2 instead of
        // reloading range 1.
        contentAdapter!!.setClickListener { _, _ ->
            if (isLoading) return@setClickListener
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showNoNetTip(context)
                return@setClickListener
            }
            loadTHData()
        }
        // Refresh resets to page 1 of range 1 and clears the countdown managers;
        // loadDataFromServer repeats both steps because isLoadMore is false.
        refreshLayout.setOnRefreshListener {
            if (isLoading) return@setOnRefreshListener
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showNoNetTip(context)
                return@setOnRefreshListener
            }
            resetIndexParam()
            clearCounDownMap(OrderCountDownManager.tempStampMap)
            loadDataFromServer()
        }
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0: scroll idle
                if (newState == 0 && !isLoading) {
                    // A last row of type 2 or 4 means this range has no further page, so reaching
                    // the bottom does nothing; type 1 or 3 lets the next page load.
                    val last = response?.orderList?.last()?.itemType
                    if (last == 2 || last == 4) return
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showNoNetTip(context)
                            return
                        }
                        // The page advances before the request; onError steps it back if the load
                        // fails.
                        ++currentPage // 从第二页开始
                        loadDataFromServer(isLoadMore = true)
                    }
                }
            }
        })
    }

    private fun loadTHData() {
        dataRange = 2 // 切换到节点2
        currentPage = 1 // 恢复起始页
        // The current footer becomes type 3, and onSuccess never removes a type-3 row, so it stays
        // in place with the range-2 rows appended after it.
        if (response?.orderList?.last()?.itemType != 3) {
            response?.orderList?.last()?.itemType = 3
        }
        // Sent as load-more so the range-1 rows stay and resetIndexParam does not undo the switch
        // to range 2.
        return loadDataFromServer(isLoadMore = true)
    }

    fun loadDataFromServer(showEmptyLoading: Boolean = false, isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            resetIndexParam()
            clearCounDownMap(OrderCountDownManager.tempStampMap)
            emptyView?.visibility = View.GONE
        }
        isLoading = true
        getOrderListFromServer(currentPage, dataRange, taskId, orderFrontType, object : RequestListener<OrderListBean> {
            override fun onLoading() {
                if (showEmptyLoading) {
                    LoadingDialogMananger.showLoadingDialog(this@OrderListView.context, false)
                }
            }

            override fun onSuccess(listBean: OrderListBean?) {
                LoadingDialogMananger.dismissLoadingDialog()
                isLoading = false
                refreshLayout.finishRefresh()
                if (currentPage == 1) successLambda?.invoke(listBean)
                // An empty page is handled by range. An empty first page of range 1 shows the
                // empty state. An empty range 2 ends the list with a type-4 footer if any order
                // rows remain, and otherwise shows the empty state. An empty later range-1 page
                // just keeps the list visible.
                if (listBean == null || listBean.orderList.isNullOrEmpty()) {
                    if (currentPage == 1 && dataRange == 1) {
                        setEmptyViewState(context, EmptyStatus.EMPTY, emptyView)
                        rvContent.visibility = View.GONE
                    } else if (dataRange == 2) {
                        if (hasNormalItem()) {
                            rvContent.visibility = View.VISIBLE
                            setEmptyViewState(context, EmptyStatus.LOAD_SUCCESS, emptyView)
                            if (response?.orderList?.last()?.itemType == 4) return
                            val footer = FrontOrderVO()
                            footer.itemType = 4
                            response?.orderList?.add(footer)
                            contentAdapter?.notifyDataSetChanged()
                        } else {
                            rvContent.visibility = View.GONE
                            setEmptyViewState(context, EmptyStatus.EMPTY, emptyView)
                        }
                    } else {
                        rvContent.visibility = View.VISIBLE
                        setEmptyViewState(context, EmptyStatus.LOAD_SUCCESS, emptyView)
                    }
                } else {
                    setEmptyViewState(this@OrderListView.context, EmptyStatus.LOAD_SUCCESS, emptyView)
                    rvContent.visibility = View.VISIBLE
                    // The old footer is removed only when it is type 1 or 4; type 0 is an order
                    // row, and types 2 and 3 are kept. Example: range-1 page 1 ends with footer 1;
                    // when page 2 loads, that footer goes and page 2's rows plus its own footer
                    // follow.
                    if (response?.orderList?.last()?.itemType != 0
                        && response?.orderList?.last()?.itemType != 2
                        && response?.orderList?.last()?.itemType != 3
                    ) {  //移除footer
                        response?.orderList?.removeLast()
                    }

                    //加入footer
                    val footer = FrontOrderVO()
                    // The server reporting a next page gives 1, else a range-1 three-month button
                    // gives 2, else 4. Example: hasNextPage false with showThreeMonthButton true
                    // gives 2, which stops scroll loading until the click switches range.
                    footer.itemType =
                        if (hasNextPage(listBean)) 1 else if (needShowTMView(listBean)) 2 else 4
                    listBean.orderList?.add(footer)

                    // 数据添加逻辑
                    if (isLoadMore) {
                        response?.orderList?.addAll(listBean.orderList)
                        contentAdapter?.dataSource = response
                        contentAdapter?.notifyDataSetChanged()
                    } else {

                        // A fresh load drops all previous rows and footers.
                        response = listBean
                        contentAdapter?.dataSource = response
                        contentAdapter?.notifyDataSetChanged()
                    }

                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                isLoading = false
                refreshLayout.finishRefresh()
                // A failed first page replaces the list with the failed state. A failed load-more,
                // the first range-2 page's too, keeps the rows already shown and steps the page
                // back, so the next scroll asks for the failed page again.
                if (currentPage == 1 && (!isLoadMore || !hasNormalItem())) {
                    setEmptyViewState(this@OrderListView.context, EmptyStatus.LOAD_FAILED, emptyView)
                    rvContent.visibility = View.GONE
                } else {
                    --currentPage
                    rvContent.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                }
                ToastUtil.showAlertToast(this@OrderListView.context, errorMsg, 0)
            }
        })
    }

    private fun needShowTMView(listBean: OrderListBean?): Boolean {
        // Only range 1 can end in a type-2 footer, so range 2 ends with 4 once its pages run out.
        return dataRange == 1 && null != listBean && listBean.showThreeMonthButton
    }

    private fun hasNextPage(listBean: OrderListBean?): Boolean {
        // A page must also carry rows to count as having a next page.
        return null != listBean && listBean.hasNextPage && !listBean.orderList.isNullOrEmpty()
    }

    private fun resetIndexParam() {
        currentPage = 1
        dataRange = 1
    }

    fun getDataList(): ArrayList<FrontOrderVO>? {
        return contentAdapter?.dataSource?.orderList
    }

    fun refreshByPos(frontOrderVO: FrontOrderVO?) {
        frontOrderVO?.let {
            if (!it.orderId.isNullOrEmpty()) {
                // The lookup uses FrontOrderVO equality. The found slot is overwritten with the
                // passed object and redrawn, and an object with an empty orderId is ignored.
                val position = contentAdapter?.dataSource?.orderList?.indexOf(it) ?: -1
                if (position >= 0) {
                    contentAdapter?.dataSource?.orderList?.set(position, it)
                    contentAdapter?.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Removes the given object and animates the removal at index. A negative index skips the
     * removal but still runs the checks below. With no order rows left, range 1 moves on to
     * loading range 2 when online and shows the failed state offline, while range 2 shows the
     * empty state.
     */
    fun removeByPos(index: Int, frontOrderVO: FrontOrderVO?) {
        if (index >= 0) {
            contentAdapter?.dataSource?.orderList?.remove(frontOrderVO)
            contentAdapter?.notifyItemRemoved(index)
        }
        val hasNormal = hasNormalItem()
        if (dataRange == 1) {
            if (!hasNormal) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    loadTHData()
                }else{
                    rvContent.visibility = View.GONE
                    setEmptyViewState(context, EmptyStatus.LOAD_FAILED, emptyView)
                }
            }
        } else {
            if (!hasNormal) {
                rvContent.visibility = View.GONE
                setEmptyViewState(context, EmptyStatus.EMPTY, emptyView)
            }
        }
    }

    private fun hasNormalItem(): Boolean {
        // Footer rows have a non-zero itemType, so only type-0 rows count as orders.
        return contentAdapter?.dataSource?.orderList?.any { it != null && it.itemType == 0 } == true
    }
    /**
     * Each manager's clear runs before the map is emptied, while the managers are still reachable
     * through it; a null map is ignored.
     */
    private fun clearCounDownMap(map: MutableMap<Int, CountDownManager?>?) {
        if (map == null) return
        for (next in map.values) {
            next?.clear()
        }
        map.clear()
    }

}
