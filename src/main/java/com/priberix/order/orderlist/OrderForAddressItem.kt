/*
 * Renders one order card in an order list grouped by address and turns its buttons into network
 * calls, dialogs and navigation. The constructor inflates the layout and wires its listeners once.
 * fillData then stores the order and position in fields that every later click handler reads, so a
 * click acts on the order bound most recently. fillData picks the button list with or without a
 * payment countdown, fills the shop, price and ware views, and then shows either the ware strip or
 * the shop RecyclerView according to frontOrderType. Button taps pass through onBtnClickEvent,
 * whose handlers post requests through RequestManager and, after several outcomes, post
 * OrderListRefreshItemEvent on EventBus.
 */
package com.priberix.order.orderlist

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.databury.BuryPointApi
import com.priberix.framework.databury.ThrdStatisticsAPI
import com.wm.priberix.business.event.OrderListRefreshItemEvent
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.http.BasePo
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.garouter.view.DMViewUtil
import com.priberix.image.main.GAImageView
import com.priberix.order.OrderCountDownManager
import com.priberix.order.R
import com.priberix.order.RecyclerViewItemClickListener
import com.priberix.order.api.OrderApi
import com.priberix.order.orderdetail.BtnListWithMoreContainer
import com.priberix.order.orderdetail.BtnsListCotainer
import com.priberix.order.orderdetail.HeadPhotoContainer
import com.priberix.order.orderdetail.OrderWaresView
import com.priberix.order.pages.DMOrderDetailsPage
import com.wm.priberix.business.dto.BuyAgainDto
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO
import com.wm.priberix.business.http.param.OrderParams
import com.wm.priberix.business.dto.my.order.OrderWareListBean
import com.wm.priberix.business.dto.my.SelectorInfoVO
import com.wm.priberix.business.util.ColorUtil
import com.wm.priberix.pages.mine.order.orderdetail.model.OrderPriceHolder
import com.wm.priberix.business.util.TextViewUtil
import com.wm.priberix.views.order.MTCardTipView
import com.priberix.order.view.WeOnTimeView
import com.priberix.order.view.dialog.OrderMergeDialog
import com.priberix.ui.dialog.CommonDialog
import com.priberix.ui.dialog.manager.LoadingDialogMananger

import de.greenrobot.event.EventBus

/**
 * @description 订单-按地址展示的订单列表item
 */
class OrderForAddressItem(private val mContext: Context): FrameLayout(mContext) {

    companion object {
        /**
         * Number of wares above which the ellipsis view is shown. It matches the cap of 3 rows in
         * MyAdapter.getItemCount, so with 5 wares, 3 rows are drawn and the ellipsis stands for
         * the other 2.
         */
        private const val GATE_VALUE = 3
    }
    /**
     * Order bound by the last fillData call; every click handler and fill method reads it at the
     * moment it runs.
     */
    private var item: FrontOrderVO? = null
    /**
     * Ware rows read by MyAdapter; replaced by the bound order's list, which may be null, in which
     * case MyAdapter reports zero rows.
     */
    private var itemList: MutableList<OrderWareListBean>? = null
    /**
     * List position of the bound order, which is also the key into OrderCountDownManager's map.
     */
    private var position = 0;
    /**
     * Shop link taken from the bound order in fillWareData and opened when the shop header is
     * tapped.
     */
    private var shopUrl: String? = null
    private val adapter: MyAdapter

    init {
        // Inflates into this FrameLayout itself, so every findViewById below resolves against the
        // item's own layout.
        inflate(context, R.layout.order_for_address_item, this)
        itemList = mutableListOf<OrderWareListBean>()
        // Visible buttons and the overflow both end in onBtnClickEvent; the overflow first goes
        // through the popup built in onMoreclick.
        findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).setListener(object : BtnsListCotainer.OnBtnClickListener{
            override fun onClick(finalBtnView: TextView?, btn: OrderBtnInfoVO?) {
                onBtnClickEvent(btn)
            }

            override fun onMoreBtnClick() {
                onMoreclick()
            }

        });

        // A tap on any ware ignores the tapped position and opens the detail page of the whole
        // order.
        findViewById<OrderWaresView>(R.id.order_wares_view).setOnItemClickListener(object : RecyclerViewItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                actionToOrderDetailPage();
            }

            override fun onItemLongClick(view: View?, postion: Int) {
            }

        });
        findViewById<RecyclerView>(R.id.rvShop).layoutManager = LinearLayoutManager(context)
        // The adapter is created once and reused; fillData only calls notifyDataSetChanged after
        // pointing itemList at the new order's wares.
        adapter = MyAdapter()
        findViewById<RecyclerView>(R.id.rvShop).adapter = adapter
        adapter.setOnItemClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                actionToOrderDetailPage()
            }

        })

        // Forwards shopUrl as last set by fillWareData, so the tap follows whichever order is
        // currently bound.
        findViewById<RelativeLayout>(R.id.rl_shop_info).setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                GANavigator.getInstance().forward(shopUrl)
            }

        })
    }


    /**
     * tempTime is a millisecond timestamp, and fillData subtracts it from the current time to age
     * the server countdown. position keys the countdown cache. A null item skips the button and
     * countdown logic but still runs the fill methods, which return early or apply defaults.
     */
    fun fillData(item: FrontOrderVO?, tempTime: Long, position: Int) {
        this.item = item;
        this.position = position;
        if (item != null) {

            itemList = item.itemList
            if (itemList != null) {
                // The ellipsis shows only when there are more wares than the adapter draws: 4
                // wares give 3 rows plus the ellipsis, while 3 wares give no ellipsis.
                if (itemList!!.size > GATE_VALUE) {
                    findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE
                }

            } else {
                findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE
            }

            DMLog.e("showPayDown=====" + item.showPayDown + ",----tempTime===" + tempTime + "-----pos====" + position)
            if (item.showPayDown) {
                // A countdown already cached for this position takes priority. Its positive
                // realGapTime is reused, so binding the same position again continues that timer
                // instead of recomputing from the server value.
                val mCountDownManager = OrderCountDownManager.getTempStampMap().get(position)
                val realGapTime = if (mCountDownManager == null) null else mCountDownManager.realGapTime
                DMLog.e("realGapTime=====" + realGapTime)
                var mImpactTime: Long = if (realGapTime != null && realGapTime > 0) realGapTime else 0L
                // Without a positive cached gap, the server countdown is reduced by the time
                // elapsed since tempTime. Example: coutDown 60000 with tempTime 15000 ms ago gives
                // 45000. A tempTime of 0 counts as no elapsed time. A negative elapsed value, from
                // the clock being behind tempTime, falls back to the full coutDown.
                if (mImpactTime <= 0) {
                    var mActualTime: Long = 0
                    if (tempTime != 0L) {
                        mActualTime = System.currentTimeMillis() - tempTime
                    }
                    if (mActualTime >= 0) {
                        mImpactTime = item.coutDown - mActualTime

                    } else {
                        mImpactTime = item.coutDown
                    }
                }
                // The result can be zero or negative once time has run out; setBtnList then shows
                // the buttons with no countdown.
                setBtnList(mImpactTime, item, position)

            } else {
                findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).setData(item.orderBtnInfoList)
            }
        }
        fillWareData()
        fillOrderStatusData()
        // Type 0 shows the ware strip and hides the ellipsis, overriding the choice made above;
        // type 1 shows the shop rows. Any other type leaves both visibilities as the previous
        // binding set them.
        if(item?.frontOrderType == 0){
            findViewById<RecyclerView>(R.id.rvShop).visibility = View.GONE
            findViewById<OrderWaresView>(R.id.order_wares_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ware_ellipsis).visibility = View.GONE

        }else if(item?.frontOrderType == 1){
            findViewById<RecyclerView>(R.id.rvShop).visibility = View.VISIBLE
            findViewById<OrderWaresView>(R.id.order_wares_view).visibility = View.GONE
            adapter.notifyDataSetChanged()
        }

    }

    //设置按钮列表
    private fun setBtnList(time: Long, item: FrontOrderVO, pos: Int) {
        // Only a positive remaining time starts a countdown. clearCountDown runs before the new
        // setData, so the container starts the new timer from a cleared state.
        if (time > 0) {
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).clearCountDown()
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).setData(item.orderBtnInfoList, time, object : BtnsListCotainer.OnCoundDownEndCallBack {
                override fun onEnd() {

                    //弹窗中倒计时结束直接关闭弹窗
                    DMLog.e("倒计时结束。。刷新页面")
                    // On expiry, any merge dialog that is showing is dismissed, and
                    // OrderListRefreshItemEvent with type 2 and this order's id is posted so the
                    // list can reload the order.
                    if (orderMergeDialog != null && orderMergeDialog!!.isShowing()) {
                        if (orderMergeDialog != null) {
                            orderMergeDialog!!.dismiss()
                        }
                    }
                    EventBus.getDefault().post(OrderListRefreshItemEvent(2, item.orderId))
                }
            })

            // Caches the container's countdown manager under the list position; fillData reads its
            // realGapTime the next time this position is bound.
            OrderCountDownManager.getTempStampMap().put(pos, findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)?.coundownManger)

        } else {
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).setData(item.orderBtnInfoList)
        }
    }


    private fun actionToOrderDetailPage(){
        //跳转到订单详情
        DMOrderDetailsPage.actionToPage(item?.orderId)
    }

    /**
     * Routes one button tap by btnTag. The checks run in order and the first match wins; an
     * unmatched tag just forwards btnUrl. The button and order are stored in
     * OrderListRefreshHolder before the null check, so even a null button overwrites the previous
     * values.
     */
    protected fun onBtnClickEvent(btn: OrderBtnInfoVO?) {
        OrderListRefreshHolder.btnInfo = btn
        OrderListRefreshHolder.frontOrderVO = item
        if (btn == null) {
            return
        }
        // A nonzero refreshType only matters on the cancel-waiting path, where it decides whether
        // confirming posts a refresh event.
        val doRefresh = btn.refreshType != 0
        BuryPointApi.onElementClick(btn.btnUrl, "" + btn.btnTag, btn.btnTitle)
        if (OrderBtnStatus.isCancelWaiting(btn.btnTag)) {
            clickCancelWaittingEvent(doRefresh)//取消等待中的点击事件
        } else if (OrderBtnStatus.isCommitBtn(btn.btnTag)) {
            clickCommitOrder()//提交订单确认
        } else if (OrderBtnStatus.isCommentBtn(btn.btnTag)) {//去评价
            clickCommentEvent(btn)
        } else if (OrderBtnStatus.isPayBtn(btn.btnTag)) {//立即支付
            // Merge mode needs the network; without it a no-network toast is shown and nothing is
            // requested.
            if (btn.showMerge) {//立即支付按钮处于订单合并状态时处理合单逻辑
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showNoNetTip(context)
                    return
                }
                // The merge request drives a loading dialog. On success the response fills
                // OrderMergeDialog, whose confirm button pays with the response's own button url,
                // or an empty string when there is none, rather than with the tapped button's url.
                // Errors only close the loading dialog.
                getOrderMergeData(item?.orderId, btn.btnTag, object : RequestListener<FrontOrderMergeVO> {
                    override fun onLoading() {
                        LoadingDialogMananger.showLoadingDialog(context)
                    }

                    override fun onSuccess(response: FrontOrderMergeVO?) {
                        LoadingDialogMananger.dismissLoadingDialog()
                        if (response != null) {
                            orderMergeDialog = OrderMergeDialog(context, response, object : View.OnClickListener {
                                override fun onClick(v: View) {

                                    //确认支付逻辑
                                    val orderBtnInfoVO = if (response != null) response.orderBtnInfo else null
                                    // Stores the tapped button in the holder again, since other
                                    // taps may have replaced it while the dialog was open.
                                    OrderListRefreshHolder.btnInfo = btn
                                    clickPayEvent(orderBtnInfoVO?.btnUrl ?: "")
                                }
                            })
                            orderMergeDialog!!.show()
                        }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        LoadingDialogMananger.dismissLoadingDialog()
                    }
                });
            } else {
                // The checked state of the card tip view picks backupBtnUrl over btnUrl for the
                // payment page.
                val mMtCardTipView = findViewById<MTCardTipView>(R.id.mtcard_tip_view)

                /**
                 * 订单列表界面立即支付跳转逻辑
                 * 如果是美团卡请求，订单列表逻辑立即支付按钮要跳backupBtnUrl
                 * 如果是非美团卡则还是原来url
                 */
                val url = if (mMtCardTipView.isChecked()) btn.backupBtnUrl else btn.btnUrl
                clickPayEvent(url)
            }
        } else if (OrderBtnStatus.isBuyAgainBtn(btn.btnTag)) {
            clickBuyAgainEvent(btn.btnUrl)
        } else if (OrderBtnStatus.isConfirmReceipt(btn.btnTag)) {
            // Receipt is confirmed only after the user accepts the dialog; the cancel button just
            // dismisses it.
            val commonDialog = CommonDialog(context)
            commonDialog.setContent(context.getString(R.string.confirm_reciept_content))
            commonDialog.setLeftButton(context.getString(R.string.cancel), object : OnClickListener {
                override fun onClick(v: View) {
                    commonDialog.dismiss()
                }
            })
            commonDialog.setRightButton(context.getString(R.string.confirm_reciept), object : OnClickListener {
                override fun onClick(v: View) {
                    commonDialog.dismiss()
                    sendConfirmReceiptDataToServer()
                }
            })
            commonDialog.show()
        } else {
            //其余的跳url
            GANavigator.getInstance().forward(btn.btnUrl)
        }
    }

    //点击取消等待事件
    private fun clickCancelWaittingEvent(doRefresh: Boolean) {
        // Posts the order id to the cancel-paying endpoint. The response supplies the dialog text,
        // the button labels and colors, and the left button's url.
        val params = OrderParams(item?.orderId)
        RequestManager.getInstance().post(OrderApi.OrderDetail.CANCEL_PAYING_ORDER, params.toJsonString(), SelectorInfoVO::class.java, object : RequestListener<SelectorInfoVO> {
            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onLoading() {
                LoadingDialogMananger.showLoadingDialog(context)
            }

            override fun onSuccess(response: SelectorInfoVO?) {
                LoadingDialogMananger.dismissLoadingDialog()
                if (response != null) {
                    var commonDialog = CommonDialog(context)
                    commonDialog.setContent(response.context)
                    // Button colors come from the response, with the given hex strings passed to
                    // parseColorOrDefault as defaults.
                    commonDialog.setLeftButtonColor(ColorUtil.parseColorOrDefault(response.leftBtnTextColor, "#222222"))
                    commonDialog.setLeftButton(response.leftBtnText, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            commonDialog.dismiss()
                            GANavigator.getInstance().forward(response.leftBtnUrl)
                        }
                    })
                    commonDialog.setRightButtonColor(ColorUtil.parseColorOrDefault(response.rightBtnTextColor, "#ff680a"))
                    commonDialog.setRightButton(response.rightBtnText, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            commonDialog.dismiss()
                            // Only the right button can refresh, and only when the tapped button
                            // had a nonzero refreshType.
                            if (doRefresh) {
                                EventBus.getDefault().post(OrderListRefreshItemEvent(2, item?.orderId))
                            }
                        }
                    })
                    commonDialog.show()
                }
            }
        })
    }

    /**
     * Used when a buy-again button has no url; it posts the order id and only handles the loading
     * dialog and the error toast.
     */
    private fun orderBuyAgain(orderId: String) {
        val orderParams = OrderParams(orderId)
        RequestManager.getInstance().post(OrderApi.BuyAgainOrder.URL, orderParams.toJsonString(), BuyAgainDto::class.java, object : RequestListener<BuyAgainDto> {
            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                ToastUtil.showAlertToast(context, errorMsg, 0)
            }

            override fun onLoading() {
                LoadingDialogMananger.showLoadingDialog(context)
            }

            override fun onSuccess(response: BuyAgainDto?) {
                LoadingDialogMananger.dismissLoadingDialog()

            }
        })
    }

    //点击提交事件
    private fun clickCommitOrder() {
        // Posts the order id for confirmation. Success only closes the loading dialog and posts no
        // refresh event.
        val params = OrderParams(item?.orderId)
        RequestManager.getInstance().post(OrderApi.ScaleOrderConfirm.URL, params.toJsonString(), BasePo::class.java, object : RequestListener<BasePo> {
            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onLoading() {
                LoadingDialogMananger.showLoadingDialog(context)
            }

            override fun onSuccess(response: BasePo) {
                LoadingDialogMananger.dismissLoadingDialog()
            }
        })
    }

    //点击评价事件
    private fun clickCommentEvent(btnInfo: OrderBtnInfoVO?) {
        ThrdStatisticsAPI.onEvent(context, "order_evaluate")
        GANavigator.getInstance().forward(btnInfo?.btnUrl)
    }

    //点击支付事件
    private fun clickPayEvent(url: String?) {
        DMLog.d("点击立即支付")
        ThrdStatisticsAPI.onEvent(context, "order_pay_immediately")
        // paymentType 2 logs an extra statistics event on top of the general one before
        // navigating.
        if (item?.paymentType == 2) {
            ThrdStatisticsAPI.onEvent(context, "COD_order_pay_immediately")
        }
        GANavigator.getInstance().forward(url)
    }

    //点击再来一单事件
    private fun clickBuyAgainEvent(btnUrl: String?) {
        // When isFastClick(1000) returns true, the tap is dropped before any statistics or
        // request.
        if (AndroidUtil.isFastClick(1000)) {
            return
        }
        ThrdStatisticsAPI.onEvent(context, "order_repurchase")
        //如果url为空的话走老的逻辑
        if (StringUtil.isEmpty(btnUrl)) {
            // An empty url falls back to the buy-again request, and a missing order id is sent as
            // an empty string.
            orderBuyAgain(item?.orderId ?: "")
        } else {
            GANavigator.getInstance().forward(btnUrl)
        }
    }

    //确认收货的点击事件
    private fun sendConfirmReceiptDataToServer() {
        val params = OrderParams(item?.orderId)
        RequestManager.getInstance().post(OrderApi.OrderDetail.CONFIRM_RECEIPT, params.toJsonString(), BasePo::class.java, object : RequestListener<BasePo> {
            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onLoading() {
                LoadingDialogMananger.showLoadingDialog(context)
            }

            // Only a successful confirmation posts the refresh event; errors show the server
            // message in a toast.
            override fun onSuccess(bean: BasePo) {
                LoadingDialogMananger.dismissLoadingDialog()
                EventBus.getDefault().post(OrderListRefreshItemEvent(2, item?.orderId))
            }
        })
    }


    //填写商品数据
    private fun fillWareData() {

        // Every read below needs the bound order, so a null order leaves the previous ware data on
        // screen.
        if (item == null) {
            return
        }
        findViewById<MTCardTipView>(R.id.mtcard_tip_view).setData(item)
        findViewById<WeOnTimeView>(R.id.we_on_time_view).setData(item)

        findViewById<TextView>(R.id.tv_name).text = item!!.shopName
        shopUrl = item!!.shopUrl
        // The arrow drawable is set only when there is a shop url to open; -1 is passed when the
        // url is empty.
        if (StringUtil.isEmpty(shopUrl)) {
            TextViewUtil.setRightDrawable(context, findViewById<TextView>(R.id.tv_name), -1)
        } else {
            TextViewUtil.setRightDrawable(context, findViewById<TextView>(R.id.tv_name), R.drawable.icon_order_shop_right_arrow)
        }
        findViewById<GAImageView>(R.id.netimgview_shop_logo).setCircleImageUrl(item!!.shopLogo, "#eeeeee", 1)

        // OrderPriceHolder builds the displayed price string from the order.
        val priceInfo = OrderPriceHolder(item)

        findViewById<TextView>(R.id.tv_order_price).text = priceInfo.price

        // A null label is shown as empty text, so the view does not keep the previous order's
        // text.
        findViewById<TextView>(R.id.tv_shop_total).text = if (item!!.bottomLineLabel == null) "" else item!!.bottomLineLabel

        findViewById<OrderWaresView>(R.id.order_wares_view).setOrderList(item)

        findViewById<HeadPhotoContainer>(R.id.head_photo_container).bindViewByData(item!!.fightGroupUserImgs)
    }

    /**
     * Status text and color are set before the null check, so they update even when no order is
     * bound. The tag is hidden first and shown again only when the label has non-empty content.
     */
    private fun fillOrderStatusData() {
        fillOrderStatusText()
        fillOrderStatusColor()

        if (item == null) {
            return
        }
        findViewById<TextView>(R.id.iv_tag).visibility = View.GONE
        val tagVO = if (item != null) item!!.topLineLabel else null
        if (tagVO != null) {
            val tagColor = tagVO.color

            // Each style part applies only when present, so a missing color leaves whatever the
            // view already had.
            if (!StringUtil.isEmpty(tagColor)) {
                findViewById<TextView>(R.id.iv_tag).setTextColor(Color.parseColor(tagColor))
            }

            val bgColor = tagVO.bgcolor

            if (!StringUtil.isEmpty(bgColor)) {
                findViewById<TextView>(R.id.iv_tag).setBackgroundColor(Color.parseColor(bgColor))
            }

            val content = tagVO.content

            if (!StringUtil.isEmpty(content)) {
                findViewById<TextView>(R.id.iv_tag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_tag).text = content
            }
        }
    }


    /**
     * 填充订单状态数据
     */
    private fun fillOrderStatusText() {
        // Status text priority: a cancelling flag of 1 comes first, then orderType 3 with
        // orderStatus 2 uses a fixed string, and otherwise the server's orderStatusName is shown.
        if (item != null) {
            if (item!!.isCanceling == 1) {
                findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.order_canceling)
                return
            }
            if (item!!.orderType == 3 && item!!.orderStatus == 2) {
                findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.order_finish_pay)
                return
            }
            findViewById<TextView>(R.id.tv_status).text = item!!.orderStatusName
        }
    }

    private fun fillOrderStatusColor() {
        // Uses the server color, with the resource string as fallback; a null order uses the
        // fallback.
        findViewById<TextView>(R.id.tv_status).setTextColor(
                ColorUtil.parseColorOrDefault(
                        if (item == null) null else item!!.orderStatusColor, context.getString(R.string.order_detail_stats_title_color)))

    }

    //订单合并弹窗
    var orderMergeDialog: OrderMergeDialog? = null

    /**
     * 点击更多按钮
     */
    private fun onMoreclick() {
        // The popup lists the same button data the container holds, and taps in it reuse
        // onBtnClickEvent. Nothing is shown when there is no more-button view.
        val pop = OrderBtnListPop(context, findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).getBtnListData())
        val moreBtnView = findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).getMoreBtnView()
        if (moreBtnView != null) {
            // When isFullVisibleItem reports false for the button and the popup height, the popup
            // is placed above the button; otherwise it drops down below it.
            if (!AndroidUtil.isFullVisibleItem(context, moreBtnView, pop.popHeight)) {
                showDownPop(pop, moreBtnView)
            } else {
                showUpArrowPop(pop, moreBtnView)
            }
            pop.setOnItemClickListener(object : OrderBtnListPop.OnItemClickListener {
                override fun onItemClick(view: View, btnInfo: OrderBtnInfoVO?) {
                    onBtnClickEvent(btnInfo)
                }
            })
        }
    }

    protected fun showDownPop(pop: OrderBtnListPop, moreView: View) {
        pop.showDownArrow(DMViewUtil.dip2px(12f))
        val moreLoc = AndroidUtil.getLocationOnScreen(moreView)
        DMLog.e("moreLoc[1]=====" + moreLoc[1] + "----btnListPop.getPopHeight()====" + pop.popHeight)
        // Places the popup's top edge popHeight above the button's top on screen. Example: a
        // button at y 1500 with popHeight 400 puts the popup at y 1100, so its bottom meets the
        // button.
        pop.showAtLocation(moreView, Gravity.START or Gravity.TOP, moreLoc[0], moreLoc[1] - pop.popHeight)
    }

    protected fun showUpArrowPop(pop: OrderBtnListPop, moreView: View) {
        pop.showUpArrow(DMViewUtil.dip2px(12f))
        // Drops the popup directly under the button with no offset.
        pop.showAsDropDown(moreView, 0, 0)
    }


    /**
     * Draws the shop-mode ware rows from the outer itemList; every row shares one click listener,
     * which opens the order detail page.
     */
    inner class MyAdapter: RecyclerView.Adapter<MyViewHolder>() {

        private var onClickListener: View.OnClickListener? = null

        public fun setOnItemClickListener(mOnClickListener: View.OnClickListener ){
            onClickListener = mOnClickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item_order_for_shop_address, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder?.let {
                // Rows read the outer itemList directly, so fillData must replace that list before
                // calling notifyDataSetChanged.
                val orderWareListBean = itemList?.get(position)
                orderWareListBean?.let {
                    // The label is shown only for a non-empty wareTypeDesc and hidden otherwise,
                    // so a reused row does not keep an old label.
                    if(!StringUtil.isEmpty(orderWareListBean?.wareTypeDesc)){
                        holder.tvLable?.visibility = View.VISIBLE
                        holder.tvLable?.text = orderWareListBean?.wareTypeDesc
                    }
                    else
                        holder.tvLable?.visibility = View.GONE
                    holder.tvWareName?.text = orderWareListBean?.wareName
                    // Quantity is drawn with an x prefix; for example, wareCount 2 shows x2.
                    holder.tvWareNumber?.text = "x"+orderWareListBean?.wareCount
                }

                holder?.itemView?.setOnClickListener(onClickListener)
            }
        }

        override fun getItemCount(): Int {
            if(itemList == null )
                return 0
            // Caps the list at 3 rows, the same limit as GATE_VALUE; for example, 7 wares give 3
            // rows.
            return if(itemList?.size!! > 3) 3 else itemList?.size!!
        }


    }


    /**
     * Looks up the three row views once per holder; each stays null if the row layout lacks that
     * id.
     */
    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvLable: TextView? = null
        var tvWareName: TextView? = null
        var tvWareNumber: TextView? = null
        init {
            tvLable = itemView.findViewById<TextView>(R.id.tv_zengpin_lable)
            tvWareName = itemView.findViewById<TextView>(R.id.tv_ware_name)
            tvWareNumber = itemView.findViewById<TextView>(R.id.tv_ware_number)
        }
    }

}
