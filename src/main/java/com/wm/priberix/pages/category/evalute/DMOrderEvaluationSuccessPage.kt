/*
 * Shows the result of an order evaluation and, under it, a paged list of orders still waiting to
 * be evaluated. loadData resets paging and, when online, posts taskIds, orderId and isHaveImgWare
 * to the rate-success endpoint. A non-null response fills the adapter, and the first order-list
 * request follows only when the response's isHaveCommentOrder is true. Later pages come from the
 * refresh layout's load-more listener, which advances currentPage while hasNextPage is set.
 * handleDataAndUpdateViews appends each page to mOrderList and turns load-more on or off from the
 * server's flag. The loading dialog shown by the first request stays up through the chained list
 * request and is dismissed when that request ends.
 */
package com.wm.priberix.pages.category.evalute

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.CustomActionBar
import com.priberix.garouter.protocol.annotation.GAPageStyle
import com.priberix.garouter.protocol.annotation.GAPageType
import com.priberix.ui.widget.GAEmptyView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.OrderWareRateSuccessResponse
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderListBean
import com.wm.priberix.business.http.api.ApiEndpoints
import com.wm.priberix.business.http.param.OrderListParams
import com.wm.priberix.business.http.param.evalute.OrderWareRateSuccessParams
import com.wm.priberix.pages.category.adapter.OrderEvaluateSuccessAdapter
import com.wm.priberix.pages.home.adapter.decoration.SpaceItemDecoration
import com.wm.priberix.views.CommonListLoadMoreView
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout

@GAPageStyle(getPageType = GAPageType.unique)
class DMOrderEvaluationSuccessPage(context: Context) : BasePage(context) {

    private var emptyView: GAEmptyView? = null
    private var rvContent: RecyclerView? = null
    private var commonSmartRefreshLayout: CommonSmartRefreshLayout? = null

    private var actionBar: CustomActionBar? = null

    private var adapter: OrderEvaluateSuccessAdapter? = null
    /**
     * Holds every page loaded so far. The same list instance is handed to the adapter after each
     * page.
     */
    private var mOrderList = ArrayList<FrontOrderVO>()

    /**
     * Sent unchanged as the dataRange of every order-list request.
     */
    private var dataRange = 1
    /**
     * Starts at 1, is reset to 1 on each reload and is increased by load-more, so page 1 is the
     * first list request.
     */
    private var currentPage = 1
    /**
     * Stays false until a non-empty list page arrives, so a load-more gesture before that disables
     * load-more instead of requesting.
     */
    private var hasNextPage = false

    /**
     * These three values are sent together in the rate-success request.
     */
    private var taskIds: String? = null
    private var orderId: String? = null
    private var isHaveImgWare = false

    private var footer: RefreshFooterWrapper? = null

    override fun getActionBarView(): View? {
        return actionBar
    }

    override fun onPageInit() {
        super.onPageInit()
        actionBar?.setBackListener(object : CustomActionBar.BackListener {
            override fun back() {
                backward()
            }
        })
        rvContent?.addItemDecoration(SpaceItemDecoration(DensityConverter.dpToPxRounded(12f)))
        // Only load-more is enabled, so pull-to-refresh cannot trigger a reload; reloads come from
        // forwarding or the retry button.
        commonSmartRefreshLayout?.setEnableRefresh(false)
        commonSmartRefreshLayout?.setEnableLoadMore(true)
        commonSmartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (hasNextPage) {
                    // The page number is raised before the request. onError lowers it again, so a
                    // failed page is asked for again on the next load-more.
                    currentPage++
                    DMLog.e("loadMoreListner....")
                    // Passes true because no dialog is up during load-more, so this request shows
                    // its own.
                    loadUnEvaluationOrderListData(true)
                } else {
                    commonSmartRefreshLayout?.setEnableLoadMore(false)
                }
            }
        })
        // The footer wraps CommonListLoadMoreView so the refresh layout can use it as its
        // load-more footer.
        footer = RefreshFooterWrapper(CommonListLoadMoreView(context))
        commonSmartRefreshLayout?.setRefreshFooter(footer as RefreshFooter)

        adapter = OrderEvaluateSuccessAdapter(context)
        rvContent?.adapter = adapter
        emptyView?.setRefreshButtonClickLinstener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData()
            }
        })
    }

    /**
     * Runs the full reload on every forward, starting again from page 1.
     */
    override fun onPageDidForwardToMe() {
        super.onPageDidForwardToMe()
        loadData()
    }

    private fun loadData() {
        // Resets the page before the network check, so even after an offline attempt the next list
        // request starts at page 1.
        currentPage = 1
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context)
            setEmptyViewState(EmptyStatus.LOAD_FAILED)
            return
        }
        loadOrderEvaluationSuccessData()  //评价成功页面-商品数据
    }

    /**
     * 评价成功页面-商品数据
     */
    private fun loadOrderEvaluationSuccessData() {
        // Sends the evaluated task ids, the order id and the image flag to the rate-success
        // endpoint.
        val orderWareRateSuccessParams = OrderWareRateSuccessParams(taskIds, orderId, isHaveImgWare)
        RequestManager.getInstance().post(ApiEndpoints.OrderWareRateUrls.rateSuccessUrl, orderWareRateSuccessParams.toJsonString(),
                OrderWareRateSuccessResponse::class.java,
                object : RequestListener<OrderWareRateSuccessResponse> {
                    override fun onSuccess(response: OrderWareRateSuccessResponse?) {
                        if (response != null) {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS)
                            adapter?.setResponse(response)
                            adapter?.notifyDataSetChanged()
                            // The order list is fetched only when the response has this flag set.
                            // With false, load-more is switched off and the dialog is closed here,
                            // because no list request will close it.
                            if (response.isHaveCommentOrder) {
                                // Passes false because this request's own dialog is still showing
                                // and will be dismissed once the list arrives.
                                loadUnEvaluationOrderListData(false)
                            } else {
                                commonSmartRefreshLayout?.setEnableLoadMore(false)
                                dismissLoadingDialog()
                            }
                        } else {
                            // A null body is handled like a failure: the error view is shown and
                            // paging is disabled.
                            setEmptyViewState(EmptyStatus.LOAD_FAILED)
                            commonSmartRefreshLayout?.setEnableLoadMore(false)
                            dismissLoadingDialog()
                        }
                    }

                    override fun onLoading() {
                        showLoadingDialog()
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        dismissLoadingDialog()
                        setEmptyViewState(EmptyStatus.LOAD_FAILED)
                        ToastUtil.showAlertToast(context, errorMsg, 0)
                    }
                })
    }

    /**
     * 评价成功页面-待评价订单列表
     */
    private fun loadUnEvaluationOrderListData(showLoading: Boolean) {
        val params = OrderListParams(13)
        // The page number and page size are sent as strings, so the first call asks for page "1"
        // with 15 orders.
        params.pageNum = currentPage.toString()
        params.pageSize = "15"
        params.dataRange = dataRange
        RequestManager.getInstance().post(ApiEndpoints.OrderListUrls.orderListUrl, params.toJsonString(),
                OrderListBean::class.java,
                object : RequestListener<OrderListBean> {
                    override fun onSuccess(bean: OrderListBean?) {
                        // Ends the footer's loading state before the data is handled, whether or
                        // not the page has any orders.
                        commonSmartRefreshLayout?.finishLoadMore()
                        handleDataAndUpdateViews(bean)
                    }

                    override fun onLoading() {
                        if (showLoading) {
                            showLoadingDialog()
                        }
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        // Undoes the increment from load-more: if page 3 fails, currentPage goes
                        // back to 2 and the next load-more requests 3 again. Page 1 is never
                        // lowered.
                        if (currentPage > 1) {
                            currentPage--
                        }
                        dismissLoadingDialog()
                        commonSmartRefreshLayout?.finishLoadMore()
                        ToastUtil.showAlertToast(context, errorMsg, 0)
                    }
                })
    }

    private fun handleDataAndUpdateViews(orderListBean: OrderListBean?) {
        DMLog.e("handleDataAndUpdateViews....")
        // A null or empty page changes neither the list nor hasNextPage. It only closes the dialog
        // and disables load-more.
        if (orderListBean != null && orderListBean.orderList != null && orderListBean.orderList.size != 0) {
            // The server's flag decides whether load-more stays enabled after this page.
            hasNextPage = orderListBean.hasNextPage
            if (!hasNextPage!!) {
                commonSmartRefreshLayout?.setEnableLoadMore(false)
            } else {
                commonSmartRefreshLayout?.setEnableLoadMore(true)
            }
            // Page 1 replaces the list instead of appending to it: reloading after two pages of 15
            // leaves 15 orders, not 45.
            if (currentPage == 1) {
                if (mOrderList?.size!! > 0) {
                    mOrderList?.clear()
                }
            }
            mOrderList?.addAll(orderListBean.orderList)
            adapter?.setOrders(mOrderList)
            adapter?.notifyDataSetChanged()
            dismissLoadingDialog()
        } else {
            dismissLoadingDialog()
            commonSmartRefreshLayout?.setEnableLoadMore(false)
        }
    }

    private fun setEmptyViewState(status: EmptyStatus) {
        // Shows the empty view first so the failure branch and other statuses display it. Success
        // hides it and shows the refresh layout, which holds the list.
        emptyView?.visibility = View.VISIBLE
        when (status) {
            EmptyStatus.LOAD_SUCCESS -> {
                commonSmartRefreshLayout?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
            EmptyStatus.LOAD_FAILED -> {
                commonSmartRefreshLayout?.visibility = View.GONE
                emptyView?.hideProgress()
                emptyView?.setImage(R.drawable.framework_empty_network_error)
                emptyView?.setContent(resources.getString(R.string.network_error_retry))
                emptyView?.setButtonVisible(View.VISIBLE)
                emptyView?.setPbText(resources.getString(R.string.net_work_try))
            }
            else -> {
            }
        }
    }
}
