package com.priberix.order.orderlist

import android.content.Context
import android.view.View
import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.http.ApiParam
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.StringUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.order.R
import com.priberix.order.api.OrderApi
import com.priberix.ui.widget.GAEmptyView
import com.wm.priberix.business.dto.my.RespFloatData
import com.wm.priberix.business.dto.my.order.OrderListBean
import com.wm.priberix.business.http.param.OrderListParams
import com.wm.priberix.business.http.param.OrderMergeParams

/**
 * 订单列表的请求与空页面：the order list's requests (a page of orders, the merged orders of one order,
 * the float advert) and its empty view's states.
 */

/** A page (15 orders) of the orders of one tab (orderFrontType) within dataRange (1: recent, 2: three months). */
fun getOrderListFromServer(pageNum: Int, dataRange: Int, taskId: String?, orderFrontType: Int, listener: RequestListener<OrderListBean>) {
    val params = OrderListParams(orderFrontType)
    params.pageNum = pageNum.toString()
    params.pageSize = "15"
    params.dataRange = dataRange
    params.taskId = taskId
    RequestManager.getInstance().post(OrderApi.OrderList.URL, params.toJsonString(), OrderListBean::class.java, listener)
}

/** 合并订单：the orders paid or cancelled together with orderId, for the action of the button btnTag. */
fun getOrderMergeData(orderId: String?, btnTag: Int, listener: RequestListener<FrontOrderMergeVO>) {
    val params = OrderMergeParams(orderId, btnTag)
    RequestManager.getInstance().post(OrderApi.OrderList.URL_GET_ORDER_MERGE, params.toJsonString(), FrontOrderMergeVO::class.java, listener)
}

/**
 * Shows status on the empty view and keeps it as the view's tag (R.string.order_list_empty_status),
 * which the page's refresh button reads.
 */
fun setEmptyViewState(context: Context, status: EmptyStatus, emptyView: GAEmptyView?) {
    if (emptyView == null) return
    emptyView.setTag(R.string.order_list_empty_status, status)
    emptyView.visibility = View.VISIBLE
    when (status) {
        EmptyStatus.LOADING -> emptyView.showProgress()
        EmptyStatus.LOAD_SUCCESS -> {
            emptyView.hideProgress()
            emptyView.visibility = View.GONE
        }
        EmptyStatus.LOAD_FAILED -> {
            emptyView.hideProgress()
            emptyView.setImage(R.drawable.common_ic_empty_network_error)
            emptyView.setContent(context.getString(R.string.network_error_retry))
            emptyView.subContentView.visibility = View.GONE
            emptyView.setButtonVisible(View.VISIBLE)
            emptyView.setPbText(context.getString(R.string.net_work_try))
        }
        EmptyStatus.EMPTY -> {
            emptyView.hideProgress()
            emptyView.setImage(R.drawable.icon_empty_no_order)
            emptyView.setContent(context.getString(R.string.order_empty_content))
            emptyView.setPbText(context.getString(R.string.order_empty_goto_product))
            emptyView.setButtonVisible(View.VISIBLE)
            emptyView.setSubContent("")
        }
        else -> {
        }
    }
}

/** The order list's float advert: shown when the server names an image, a tap opens its url; hidden on an error. */
fun loadFloatData(page: BasePage, floatView: HomeAdvertFloatView?) {
    if (floatView == null) return
    RequestManager.getInstance().post(OrderApi.OrderList.URL_FLOATING, ApiParam().toJsonString(), RespFloatData::class.java, object : RequestListener<RespFloatData> {
        override fun onLoading() {
        }

        override fun onSuccess(data: RespFloatData?) {
            if (data == null || StringUtil.isEmpty(data.imgUrl)) return
            floatView.visibility = View.VISIBLE
            floatView.setCallBack { GANavigator.getInstance().forward(data.url) }
            floatView.setImageAdvertUrl(data.url, data.trackUrl, data.imgUrl, data.imageWidth, data.imageHeight)
        }

        override fun onError(errorCode: String, errorMsg: String) {
            floatView.visibility = View.GONE
        }
    })
}
