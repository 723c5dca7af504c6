/*
 * Renders one order card in an order list: a shop header, a ware area, a status line and tag, a
 * price, and a row of action buttons. The list calls fillData for each bind. It stores the order
 * and its wares, then fills the card. The card shows either the OrderWaresView or a small
 * RecyclerView (ShopAdapter) capped at three wares, depending on frontOrderType. Pending-payment
 * orders get a countdown on the button row, and the countdown is cached per position in
 * OrderDetailViewCache so a rebind resumes it. Button taps and taps from the overflow popup both
 * go through onButtonClick. That method saves a PendingOrderRefresh bean and then forwards a URL,
 * shows a dialog or sends a request whose result is reported through EventBus.
 */
package com.wm.priberix.views.order

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.databury.BuryPointApi
import com.priberix.framework.databury.ThrdStatisticsAPI
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.http.BasePo
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.priberix.ui.dialog.CommonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.wm.priberix.R
import com.wm.priberix.business.dto.BuyAgainDto
import com.wm.priberix.business.dto.my.SelectorInfoVO
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO
import com.wm.priberix.business.dto.my.order.OrderWareListBean
import com.wm.priberix.business.event.OrderListRefreshEvent
import com.wm.priberix.business.event.OrderListRefreshItemEvent
import com.wm.priberix.business.http.api.ApiEndpoints
import com.wm.priberix.util.http.param.OrderParams
import com.wm.priberix.business.util.ColorUtil
import com.wm.priberix.business.util.CommonUtils2
import com.wm.priberix.business.util.TextViewUtil
import com.wm.priberix.callback.RecyclerItemClickListener
import com.wm.priberix.pages.mine.order.OrderBtnPopup
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage
import com.wm.priberix.pages.mine.order.orderdetail.model.OrderPriceHolder
import com.wm.priberix.pages.mine.order.orderdetail.view.BtnListWithMoreContainer
import com.wm.priberix.pages.mine.order.orderdetail.view.BtnsListCotainer
import com.wm.priberix.pages.mine.order.orderdetail.view.HeadPhotoContainer
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer
import com.wm.priberix.pages.mine.order.orderlist.OrderListRefreshItemBean
import com.wm.priberix.pages.mine.order.orderlist.PendingOrderRefresh
import de.greenrobot.event.EventBus

/**
 * A single card reused across binds, so every fillData must reset any view state that a previous
 * order may have left behind.
 */
class OrderForAddressItem(mContext: Context) : BaseOrderListItem(mContext, R.layout.order_for_address_item) {
    /**
     * Created once in init and attached to rvShop. It reads wareList from the enclosing item, so
     * replacing wareList and then calling notifyDataSetChanged is what refreshes the rows.
     */
    private val adapter: ShopAdapter
    private val context: Context
    /**
     * Null until the first fillData. Click handlers that run before then fall back to 0 or a null
     * id.
     */
    private var order: FrontOrderVO? = null
    /**
     * Copied from the order in bindShopInfo and read by the shop header click. It stays null until
     * data is bound.
     */
    private var shopUrl: String? = null
    /**
     * Replaced by item.itemList on every bind. ShopAdapter never keeps its own copy.
     */
    private var wareList: List<OrderWareListBean> = ArrayList()

    /**
     * An inner class, so it shares wareList and the click behaviour of the card that owns it.
     */
    internal inner class ShopAdapter : RecyclerView.Adapter<WareViewHolder>() {
        private var clickListener: View.OnClickListener? = null

        // Shows at most three rows. For example, 5 wares give 3 rows, and fillData then shows the
        // ellipsis view to mark the rest.
        override fun getItemCount(): Int {
            return if (wareList == null) {
                0
            } else if (wareList!!.size <= 3) {
                wareList!!.size
            } else {
                3
            }
        }

        // Kept as a thin delegate so binding logic stays in bindWare.
        override fun onBindViewHolder(holder: WareViewHolder, position: Int) {
            this.bindWare(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WareViewHolder {
            return createWareHolder(parent, viewType)
        }

        // Inflates with attachToRoot false, which RecyclerView requires because it attaches the
        // row itself.
        fun createWareHolder(parent: ViewGroup, viewType: Int): WareViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_for_shop_address, parent, false)
            return WareViewHolder(view)
        }

        // Each view is null-checked because the row layout may lack an id. When wareTypeDesc is
        // empty the tag is set to GONE, so a recycled row does not keep an old tag.
        private fun bindWare(holder: WareViewHolder, position: Int) {
            var ware: OrderWareListBean? = null
            if (wareList != null) {
                ware = wareList!!.get(position)
            }
            if (ware != null) {
                if (!StringUtil.isEmpty(ware.wareTypeDesc)) {
                    if (holder.tagView != null) {
                        holder.tagView.setVisibility(View.VISIBLE)
                    }
                    if (holder.tagView != null) {
                        holder.tagView.setText(ware.wareTypeDesc)
                    }
                } else if (holder.tagView != null) {
                    holder.tagView.setVisibility(View.GONE)
                }
                if (holder.nameView != null) {
                    holder.nameView.setText(ware.wareName)
                }
                if (holder.numberView != null) {
                    holder.numberView.setText("x" + ware.wareCount)
                }
            }
            // Every row gets the same listener, so a tap on any ware opens the order detail, not a
            // per-ware page.
            holder.itemView.setOnClickListener(this.clickListener)
        }

        // Must be called before rows bind. Rows bound earlier keep a null listener.
        fun setItemClickListener(listener: View.OnClickListener) {
            this.clickListener = listener
        }
    }

    /**
     * Looks up its views once per inflated row. The fields are nullable and every use in bindWare
     * is guarded.
     */
    internal inner class WareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Fields filled in initializer order
        val tagView: TextView? = itemView.findViewById(R.id.tv_zengpin_lable)
        val nameView: TextView? = itemView.findViewById(R.id.tv_ware_name)
        val numberView: TextView? = itemView.findViewById(R.id.tv_ware_number)
    }

    /**
     * Wires all listeners once per card. They read order and shopUrl at click time, so they always
     * act on the most recently bound order.
     */
    init {
        this.context = mContext
        this.adapter = ShopAdapter()

        // A normal button tap goes to onButtonClick. onActionDone is the container's overflow
        // action, and it opens the popup of extra buttons.
        findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)
                .setListener(object : BtnsListCotainer.ButtonClickListener {
                    override fun onClick(view: TextView?, vo: OrderBtnInfoVO?) {
                        onButtonClick(vo)
                    }

                    override fun onActionDone() {
                        showMoreButtons()
                    }
                })

        // A tap on any ware in the OrderWaresView opens the order detail. Long press is ignored.
        findViewById<OrderWaresView>(R.id.order_wares_view)
                .setOnItemClickListener(object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        openOrderDetail()
                    }

                    override fun onItemLongClick(view: View?, position: Int) {}
                })

        // rvShop gets a vertical linear layout manager, and the adapter is attached below.
        val recyclerView = findViewById<RecyclerView>(R.id.rvShop)
        recyclerView.setLayoutManager(LinearLayoutManager(this.getContext()))
        findViewById<RecyclerView>(R.id.rvShop).setAdapter(this.adapter)
        // The NBSActionInstrumentation enter and exit calls wrap each click body. The click
        // handlers below use the same pattern.
        this.adapter.setItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                openOrderDetail()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Forwards shopUrl as it is when tapped. The arrow drawable set in bindShopInfo is the
        // only visual hint that a URL exists.
        findViewById<RelativeLayout>(R.id.rl_shop_info)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        GANavigator.getInstance()
                                .forward(shopUrl)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
    }

    /**
     * Order of steps matters. order and wareList are set first, because bindShopInfo, bindTag and
     * the adapter all read them. tempTime is a wall-clock timestamp in milliseconds, or 0 when
     * none was recorded.
     */
    override fun fillData(item: FrontOrderVO, tempTime: Long, position: Int) {
        var realGapTime: Long = 0
        this.order = item
        this.wareList = item.itemList

        // Matches the three-row cap in getItemCount. frontOrderType 0 hides this view again below.
        if (this.wareList != null && this.wareList!!.size > 3) {
            findViewById<TextView>(R.id.tv_ware_ellipsis)
                    .setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_ware_ellipsis)
                    .setVisibility(View.GONE)
        }


        DMLog.e("showPayDown=====" + item.showPayDown + ",----tempTime===" + tempTime + "-----pos====" + position)

        // For pending-payment orders the remaining time comes from one of two places. A positive
        // cached countdown for this position is used first. Otherwise it is derived from
        // item.coutDown.
        if (item.showPayDown) {

            // The cache is keyed by adapter position, so the entry belongs to whichever order last
            // bound at that position.
            val countDown: OrderCountDownTimer? = OrderDetailViewCache.viewMap[position]
            val cachedGapTime = countDown?.remaining


            DMLog.e("realGapTime=====" + cachedGapTime)
            if (cachedGapTime != null && cachedGapTime > 0) {
                realGapTime = cachedGapTime
            } else {
                // Subtracts the time elapsed since tempTime, clamped at 0. Example: coutDown 60000
                // and tempTime 15000 ms ago give elapsed 15000 and realGapTime 45000. With
                // tempTime 0 the full coutDown is used.
                if (tempTime != 0L) {
                    realGapTime = System.currentTimeMillis() - tempTime
                    if (realGapTime < 0) realGapTime = 0
                }
                realGapTime = item.coutDown - realGapTime
            }

            // A result of zero or below shows the buttons with no countdown.
            setupCountdown(realGapTime, item, position)

        } else {
            //不是待付款的不需要倒计时
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)
                    .setData(item.orderBtnInfoList)
        }
        // bindTag sets the status text and colour before the tag label.
        bindShopInfo()
        bindTag()

        // 0 shows the OrderWaresView and hides the ellipsis. 1 shows the capped ware list. Any
        // other value leaves both views as the previous bind set them.
        when (item.frontOrderType) {
            0 -> {
                findViewById<RecyclerView>(R.id.rvShop)
                        .setVisibility(View.GONE)
                findViewById<OrderWaresView>(R.id.order_wares_view)
                        .setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_ware_ellipsis)
                        .setVisibility(View.GONE)
            }
            1 -> {
                findViewById<RecyclerView>(R.id.rvShop)
                        .setVisibility(View.VISIBLE)
                findViewById<OrderWaresView>(R.id.order_wares_view)
                        .setVisibility(View.GONE)
                // Needed because wareList was replaced and the adapter keeps no data of its own.
                this.adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only a positive realGapTime starts a countdown.
     */
    private fun setupCountdown(realGapTime: Long, vo: FrontOrderVO, postion: Int) {
        if (realGapTime > 0) {
            // Existing buttons are cleared first, so the container is rebuilt before it is given
            // the countdown data.
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)
                    .clearButtons()
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)
                    .setData(vo.orderBtnInfoList, realGapTime, BtnsListCotainer.CountDownFinishListener {
                        DMLog.e("倒计时结束。。刷新页面")
                        EventBus.getDefault().post(OrderListRefreshEvent())
                    })

            // Stores the container's countdown manager under this position. On the next bind
            // fillData reads its remaining time, so the countdown continues instead of restarting
            // from coutDown.
            OrderDetailViewCache.viewMap.put(postion, findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer)?.getCoundownManger())
        } else {
            findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).setData(vo.orderBtnInfoList)
        }
    }

    /**
     * Records which card opened the detail page. pageIndex is frontOrderType, or 0 when there is
     * no order. Clearing orderBtnInfo leaves PendingOrderRefresh with only this bean and no button
     * from an earlier tap.
     */
    private fun openOrderDetail() {
        val itemBean = OrderListRefreshItemBean()
        itemBean.pageIndex = if (order == null) 0 else order!!.frontOrderType
        itemBean.orderId = order?.orderId
        itemBean.itemPos = postion
        PendingOrderRefresh.orderBtnInfo = null
        PendingOrderRefresh.refreshItemBean = itemBean
        DMOrderDetailsPage.actionToPage(order?.orderId, 0)
    }

    /**
     * A null button does nothing. The same method serves the inline buttons and the overflow
     * popup.
     */
    protected fun onButtonClick(vo: OrderBtnInfoVO?) {
        if (vo == null) {
            return
        }
        //保存点击的按钮
        PendingOrderRefresh.orderBtnInfo = vo
        // Unlike openOrderDetail, this bean also carries frontOrderType, defaulting to 0.
        val itemBean = OrderListRefreshItemBean()
        itemBean.pageIndex = if (order == null) 0 else order!!.frontOrderType
        itemBean.orderId = order?.orderId
        itemBean.itemPos = postion
        itemBean.frontOrderType = order?.frontOrderType ?: 0
        PendingOrderRefresh.refreshItemBean = itemBean

        // A nonzero refreshType means the cancel dialog's confirm button posts a refresh event.
        // The other branches do not read this flag.
        val needRefreshList = vo.refreshType != 0
        // The click is logged before the action is dispatched, so it is recorded even when a later
        // step returns early.
        BuryPointApi.onElementClick(vo.btnUrl, "" + vo.btnTag, vo.btnTitle)
        // The OrderCodeChecks tests run in order and the first match wins. A tag matching none of
        // them falls through to forwarding btnUrl.
        if (OrderCodeChecks.isStatus12(vo.btnTag)) {
            requestCancelDialog(needRefreshList)
        } else if (OrderCodeChecks.isStatus71(vo.btnTag)) {
            remindPay()
        } else if (OrderCodeChecks.isStatus51(vo.btnTag)) {
            evaluateOrder(vo)
        } else if (OrderCodeChecks.isStatus11(vo.btnTag)) {
            // When the MTCardTipView is checked, payment goes to backupBtnUrl instead of btnUrl.
            var targetUrl = vo.btnUrl
            if (findViewById<MTCardTipView>(R.id.mtcard_tip_view).isChecked()) {
                targetUrl = vo.backupBtnUrl
            }
            payNow(targetUrl)
        } else if (OrderCodeChecks.isStatus61(vo.btnTag)) {
            repurchase(vo.btnUrl)
        } else if (OrderCodeChecks.isStatus25(vo.btnTag)) {
            // Only the right button of this local dialog sends the receipt confirmation. The left
            // one just dismisses it.
            val dialog = CommonDialog(this.getContext())
            dialog.setContent(this.getContext().getString(R.string.confirm_reciept_content))

            val left = this.getContext().getString(R.string.cancel)
            dialog.setLeftButton(left,
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            dialog.dismiss()
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })

            val right = this.getContext().getString(R.string.confirm_reciept)
            dialog.setRightButton(right,
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            dialog.dismiss()
                            this@OrderForAddressItem.confirmReceive()
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
            dialog.show()
        } else {
            GANavigator.getInstance().forward(vo.btnUrl)
        }

    }

    /**
     * The server decides the dialog's text, button labels, colours and left URL through
     * SelectorInfoVO. The loading dialog shown in onLoading is dismissed on both success and
     * error.
     */
    private fun requestCancelDialog(needRefresh: Boolean) {
        val params = OrderParams(this.order?.orderId)
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.cancelPayingOrderUrl, params.toJsonString(), SelectorInfoVO::class.java, object : RequestListener<SelectorInfoVO> {
            override fun onSuccess(data: SelectorInfoVO?) {
                showDialog(data)
            }

            override fun onLoading() {
                showLoadingDialog()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                dismissLoadingDialog()
                Toast.makeText(this@OrderForAddressItem.getContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }

            fun showDialog(vo: SelectorInfoVO?) {
                dismissLoadingDialog()
                // A null response only dismisses the loader. No dialog appears.
                if (vo != null) {
                    val dialog = CommonDialog(this@OrderForAddressItem.getContext())
                    dialog.setContent(vo.context)
                    // parseColorOrDefault falls back to the given colour string when the server
                    // colour is missing or unparseable. The right button below does the same.
                    dialog.setLeftButtonColor(ColorUtil.parseColorOrDefault(vo.leftBtnTextColor, "#222222"))
                    dialog.setLeftButton(vo.leftBtnText,
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this)
                                    dialog.dismiss()
                                    // The left button leaves the list and forwards to the
                                    // server-supplied leftBtnUrl.
                                    GANavigator.getInstance().forward(vo.leftBtnUrl)
                                    NBSActionInstrumentation.onClickEventExit()
                                }
                            })

                    dialog.setRightButtonColor(ColorUtil.parseColorOrDefault(vo.rightBtnTextColor, "#ff680a"))
                    dialog.setRightButton(vo.rightBtnText,
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this)
                                    dialog.dismiss()
                                    // Posts the same item-refresh event (2, orderId) that
                                    // confirmReceive posts, but only when the button's refreshType
                                    // was nonzero.
                                    if (needRefresh) {
                                        EventBus.getDefault().post(OrderListRefreshItemEvent(2, order?.orderId))
                                    }
                                    NBSActionInstrumentation.onClickEventExit()
                                }
                            })
                    dialog.show()
                }
            }
        })
    }

    /**
     * Taps that CommonUtils2.isRapidClick(1000) flags as rapid are dropped before anything is
     * logged.
     */
    private fun repurchase(url: String?) {
        //判断是否是快速点击
        if (CommonUtils2.isRapidClick(1000)) {
            return
        }
        ThrdStatisticsAPI.onEvent(this.getContext(), "order_repurchase")
        // With no URL, the order is re-added through the buy-again request. The id falls back to
        // an empty string when order or orderId is null.
        if (StringUtil.isEmpty(url)) {
            val orderId = this.order?.orderId ?: ""
            this.buyAgain(orderId)
            return
        }
        GANavigator.getInstance().forward(url)
    }

    /**
     * url is either btnUrl or backupBtnUrl, as chosen in onButtonClick. An extra event is logged
     * when paymentType is 2.
     */
    private fun payNow(url: String?) {
        DMLog.d("点击立即支付")
        ThrdStatisticsAPI.onEvent(this.getContext(), "order_pay_immediately")
        if (order?.paymentType == 2) {
            ThrdStatisticsAPI.onEvent(this.getContext(), "COD_order_pay_immediately")
        }
        GANavigator.getInstance().forward(url)
    }

    private fun evaluateOrder(vo: OrderBtnInfoVO?) {
        ThrdStatisticsAPI.onEvent(this.getContext(), "order_evaluate")
        GANavigator.getInstance().forward(vo?.btnUrl)
    }

    /**
     * Success only dismisses the loader. The response is not read and the list is not refreshed.
     */
    private fun remindPay() {
        val params = OrderParams(this.order?.orderId)
        RequestManager.getInstance().post(ApiEndpoints.OrderConfirmUrls.confirmUrl, params.toJsonString(), BasePo::class.java, object : RequestListener<BasePo> {
            override fun onSuccess(data: BasePo?) {
                onRemindSuccess(data)
            }

            override fun onLoading() {
                showLoadingDialog()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                dismissLoadingDialog()
                Toast.makeText(this@OrderForAddressItem.getContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }

            fun onRemindSuccess(response: BasePo?) {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Errors use ToastUtil.showAlertToast with 0, while the other requests use Toast.makeText.
     * Success only dismisses the loader.
     */
    private fun buyAgain(orderId: String) {
        val params = OrderParams(orderId)
        RequestManager.getInstance().post(ApiEndpoints.BuyAgainUrls.buyAgainUrl, params.toJsonString(), BuyAgainDto::class.java, object : RequestListener<BuyAgainDto> {
            override fun onSuccess(data: BuyAgainDto?) {
                onBuyAgainSuccess(data)
            }

            override fun onLoading() {
                showLoadingDialog()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                dismissLoadingDialog()
                ToastUtil.showAlertToast(this@OrderForAddressItem.getContext(), errorMsg, 0)
            }

            fun onBuyAgainSuccess(dto: BuyAgainDto?) {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Only success posts OrderListRefreshItemEvent, so the list updates this one order. An error
     * shows the server message.
     */
    private fun confirmReceive() {
        val params = OrderParams(this.order?.orderId)
        RequestManager.getInstance().post(ApiEndpoints.OrderDetailUrls.confirmReceiptUrl, params.toJsonString(), BasePo::class.java, object : RequestListener<BasePo> {
            override fun onSuccess(data: BasePo?) {
                onConfirmSuccess(data)
            }

            override fun onLoading() {
                showLoadingDialog()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                dismissLoadingDialog()
                Toast.makeText(this@OrderForAddressItem.getContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }

            fun onConfirmSuccess(response: BasePo?) {
                dismissLoadingDialog()
                EventBus.getDefault().post(OrderListRefreshItemEvent(2, order?.orderId))
            }
        })
    }

    /**
     * Does nothing when no order is bound, so views keep their earlier content in that case.
     */
    private fun bindShopInfo() {
        val o = this.order
        if (o != null) {
            findViewById<MTCardTipView>(R.id.mtcard_tip_view).setData(this.order)
            findViewById<WeOnTimeView>(R.id.we_on_time_view).setData(this.order)
            findViewById<TextView>(R.id.tv_name).setText(o.shopName)
            this.shopUrl = o.shopUrl
            // With no shop URL, -1 is passed to TextViewUtil, which leaves tv_name without the
            // arrow the linked case gets.
            if (StringUtil.isEmpty(this.shopUrl)) {
                TextViewUtil.setRightDrawable(getContext(), findViewById<TextView>(R.id.tv_name), -1)
            } else {
                TextViewUtil.setRightDrawable(getContext(), findViewById<TextView>(R.id.tv_name), R.drawable.icon_order_shop_right_arrow)
            }
            findViewById<GAImageView>(R.id.netimgview_shop_logo).setCircleImageUrl(o.shopLogo, "#eeeeee", 1)
            // The price text is built by OrderPriceHolder from the whole order, not from a single
            // field.
            val priceHolder = OrderPriceHolder(o)
            findViewById<TextView>(R.id.tv_order_price).setText(priceHolder.getPrice())
            val txtView = findViewById<TextView>(R.id.tv_shop_total)

            // A null bottomLineLabel clears the text, so a recycled card does not show the
            // previous order's line.
            txtView.setText(order!!.bottomLineLabel ?: "")
            findViewById<OrderWaresView>(R.id.order_wares_view).setOrderList(o)
            findViewById<HeadPhotoContainer>(R.id.head_photo_container).setPhotoUrls(o.fightGroupUserImgs)
        }
    }

    /**
     * The tag is hidden first and shown only when the label has non-empty content. Its text and
     * background colours are applied even when it stays hidden. Color.parseColor throws
     * IllegalArgumentException for a non-empty string it cannot parse.
     */
    private fun bindTag() {
        bindStatus()
        bindStatusColor()
        if (order != null) {
            findViewById<TextView>(R.id.iv_tag).setVisibility(View.GONE)

            val label = order?.topLineLabel
            if (label != null) {
                var color = label.color
                if (!StringUtil.isEmpty(color)) {
                    findViewById<TextView>(R.id.iv_tag).setTextColor(Color.parseColor(color))
                }
                color = label.bgcolor
                if (!StringUtil.isEmpty(color)) {
                    findViewById<TextView>(R.id.iv_tag).setBackgroundColor(Color.parseColor(color))
                }

                val text = label.content
                if (!StringUtil.isEmpty(text)) {
                    findViewById<TextView>(R.id.iv_tag).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.iv_tag).setText(text)
                }
            }
        }
    }

    /**
     * Priority order: isCanceling 1, then orderType 3 with orderStatus 2, then the server's
     * orderStatusName. A null order leaves the text unchanged.
     */
    private fun bindStatus() {
        if (order != null) {
            if (order!!.isCanceling == 1) {
                findViewById<TextView>(R.id.tv_status).setText(this.getResources().getString(R.string.order_canceling))
            } else if (order!!.orderType == 3 && order!!.orderStatus == 2) {
                findViewById<TextView>(R.id.tv_status).setText(this.getResources().getString(R.string.order_finish_pay))
            } else {
                findViewById<TextView>(R.id.tv_status).setText(order!!.orderStatusName)
            }
        }
    }

    /**
     * CommonUtils2.isColorString is checked before Color.parseColor. Anything it rejects,
     * including null, gets the fixed fallback colour.
     */
    private fun bindStatusColor() {
        val color = order?.orderStatusColor
        if (CommonUtils2.isColorString(color)) {
            findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor(color!!))
        } else {
            findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * The popup lists the container's current button data and is anchored to its "more" view. With
     * no anchor view, nothing is shown.
     */
    private fun showMoreButtons() {
        val popup = OrderBtnPopup(this.getContext(), findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).getBtnListData())
        val anchorView = findViewById<BtnListWithMoreContainer>(R.id.btns_list_cotainer).getMoreBtnView()
        if (anchorView != null) {
            // isFullVisibleItem compares the anchor and the popup's contentHeight against the
            // screen, and the result picks showUpArrowPop or showDownPop.
            if (AndroidUtil.isFullVisibleItem(this.getContext(), anchorView, popup.contentHeight)) {
                this.showUpArrowPop(popup, anchorView)
            } else {
                this.showDownPop(popup, anchorView)
            }
            // The click listener is attached after the popup is shown. Its taps go through
            // onButtonClick, so overflow buttons follow the same dispatch as inline ones.
            popup.setOnBtnClickListener(object : OrderBtnPopup.OnBtnClickListener {
                override fun onBtnClick(view: View?, vo: OrderBtnInfoVO?) {
                    onButtonClick(vo)
                }
            })
        }
    }

    companion object
}
