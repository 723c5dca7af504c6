/*
 * Shows the user's orders in tabs that come from the first server response. One OrderListView is
 * built at init, and the first time its callback delivers data, one view per server tab is built
 * and bound to a ViewPager and tab strip. The initial view is reused for the tab whose type
 * matches frontOrderType. tabIndex follows the selected tab, and reloads, EventBus events and the
 * empty-view button all act on orderTabModelList at that index through loadDataByPageIndex or
 * refreshItem. The page registers with EventBus in initViews, and onPageDestroy unregisters it
 * after clearing the shared countdown map.
 */
package com.priberix.order.pages

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.wm.priberix.business.event.OrderListRefreshEvent
import com.wm.priberix.business.event.OrderListRefreshItemEvent
import com.priberix.framework.module.event.order.WeOntimeActivatedEvent
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.CustomActionBar
import com.priberix.garouter.navigator.GANavigator
import com.priberix.order.OrderCountDownManager
import com.priberix.order.R
import com.priberix.mine.view.mine.SimplePagerAdapter
import com.priberix.order.api.OrderApi
import com.priberix.order.orderdetail.CountDownManager
import com.wm.priberix.views.order.CustomViewPager
import com.priberix.order.orderlist.HomeAdvertFloatView
import com.priberix.order.orderlist.OrderListRefreshHolder
import com.priberix.order.orderlist.OrderListView
import com.priberix.order.orderlist.loadFloatData
import com.priberix.order.orderlist.setEmptyViewState
import com.wm.priberix.business.http.param.SingleOrderInfoParams
import com.wm.priberix.business.dto.my.order.FrontOrderVO
import com.wm.priberix.business.dto.my.response.SingleOrderInfoResponse
import com.wm.priberix.views.common.PagerSlidingTabStrip
import com.priberix.ui.widget.GAEmptyView
import com.dranevia.tool.density.DensityConverter as RippleTool

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.LinkedList

/**
 * The page is its own CustomActionBar back listener, so the action bar's back button calls back().
 */
class DMOrderListPage(private val mContext: Context) : BasePage(mContext), CustomActionBar.BackListener {

    private var mCustomActionBar: CustomActionBar? = null
    private var mViewPager: CustomViewPager? = null
    private var mSlidingTabStrip: PagerSlidingTabStrip? = null
    private var allOrderForAddressView: OrderListView? = null
    private var simplePagerAdapter: SimplePagerAdapter? = null
    private var emptyViewTag: GAEmptyView? = null
    private var mIconAdvert: HomeAdvertFloatView? = null

    /**
     * Starts at -1 and decides which server tab reuses the initial list view; loadDataByPageIndex
     * later sets it to the type of the tab it loaded.
     */
    private var frontOrderType = -1

    private var taskId: String? = null

    /**
     * When true, both back paths open the shopping cart route instead of popping this page.
     */
    private var popFlow: Boolean = false
    /**
     * Index into both mViewList and orderTabModelList; it stays 0 until the first load finds a
     * matching tab or the tab strip reports a selection.
     */
    private var tabIndex = 0
    /**
     * Makes the tab building in the callback run only once; later callbacks from the initial view
     * skip it.
     */
    private var isFirstLoad = true
    /**
     * Filled in step with orderTabModelList, in server tab order, so an index into one matches the
     * other.
     */
    private val mViewList = ArrayList<View>()
    private val orderTabModelList: MutableList<OrderTabModel> = ArrayList()

    override fun getActionBarView(): View? {
        return mCustomActionBar
    }

    override fun onPageInit() {
        super.onPageInit()
        initViews()
        setListener()
        // The callback receives the loaded data; the tab structure is built from the first
        // response only.
        allOrderForAddressView = OrderListView(mContext, this.taskId, this.frontOrderType, emptyViewTag!!, { data ->
            if (isFirstLoad) {
                isFirstLoad = false
                // Removes any earlier views so the pager pages line up one-to-one with the tabs
                // about to be added.
                if (mViewList.isNotEmpty()) {
                    mViewList.clear()
                }
                data?.let { bean ->
                    val orderTabList = bean.orderTab
                    val titles: MutableList<String?> = ArrayList()
                    orderTabList.forEachIndexed { i, tab ->
                        titles.add(tab?.title)
                        val orderFrontType = tab?.type ?: -1
                        // Example: with tabs [type 0, type 1] and frontOrderType 1, tab 1 reuses
                        // allOrderForAddressView and tabIndex becomes 1, while tab 0 gets a new
                        // view; if no tab matches, tabIndex keeps its earlier value.
                        val orderListView = if (tab != null && frontOrderType === tab.type) {
                            tabIndex = i
                            allOrderForAddressView!!
                        } else {
                            OrderListView(mContext, taskId, orderFrontType, this.emptyViewTag)
                        }
                        mViewList.add(orderListView)
                        // A null tab is stored with type -1 and an empty title, so the model list
                        // still has one entry per pager page.
                        orderTabModelList.add(OrderTabModel(i, tab?.type ?: -1, tab?.title ?: "", orderListView))
                    }
                    if (tabIndex == -1) {
                        tabIndex = 0
                    }
                    // The adapter must be set before currentItem, or the chosen index would not
                    // yet exist in the pager.
                    initViewPager(titles)
                    mViewPager?.currentItem = tabIndex
                    // The listener is added after the initial item is chosen, so only later page
                    // changes reload a tab; the preselected tab already holds the first load's
                    // data.
                    mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            loadDataByPageIndex(position)
                        }
                    })
                    mSlidingTabStrip?.setTextList(titles)
                }
            }
        })
    }

    private fun setListener() {
        // Keeps tabIndex equal to the visible tab, which the events, the retry button and item
        // refreshes all read.
        mSlidingTabStrip?.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabIndex = position
            }
        })
        mCustomActionBar?.setBackListener(this)
    }

    private fun initViews() {
        EventBus.getDefault().register(this)
        mCustomActionBar!!.setTitle(getString(R.string.mime_order))
        // The empty view stores its EmptyStatus as a tag: after a load failure the button reloads
        // the current tab, and on an empty list it forwards to the home route.
        emptyViewTag!!.setRefreshButtonClickLinstener(View.OnClickListener {
            val status = emptyViewTag!!.getTag(R.string.order_list_empty_status)
            if (status === EmptyStatus.LOAD_FAILED) {//加载失败
                loadDataByPageIndex(tabIndex)
            } else if (status === EmptyStatus.EMPTY) {//空页面
                GANavigator.getInstance().forward("app://home?@animate=null&@jump=true")
            }
        })
        mIconAdvert?.run {
            setImageMarginTop(RippleTool.dpToPxRounded(240))
        }

    }

    override fun onPageDidForwardToMe() {
        super.onPageDidForwardToMe()
        // Without network only the failure state is shown; otherwise the initial view reloads and
        // the floating advert loads 500 ms later.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            setEmptyViewState(context, EmptyStatus.LOAD_FAILED, emptyViewTag)
        } else {
            allOrderForAddressView?.loadDataFromServer(true)
            postDelayed({ loadFloatData(this, mIconAdvert) }, 500)
        }
    }

    private fun initViewPager(orderTabList: List<String?>) {
        simplePagerAdapter = SimplePagerAdapter(mViewList, orderTabList)
        mViewPager?.setAdapter(simplePagerAdapter)
        mViewPager?.setScanScroll(false)
        mSlidingTabStrip?.visibility = View.VISIBLE
        mSlidingTabStrip?.setViewPager(mViewPager)
        mSlidingTabStrip?.setIndicatorWrap(true)
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // OrderCountDownManager.tempStampMap is shared through that object, so each manager is
        // cleared before the map itself is emptied.
        clearCounDownMap(OrderCountDownManager.tempStampMap)
        EventBus.getDefault().unregister(this)
    }

    private fun clearCounDownMap(map: MutableMap<Int, CountDownManager>?) {
        // A null map leaves nothing to clear.
        map?.let {
            for (countDownManager in map.values) {
                countDownManager?.clear()
            }
            map.clear()
        }
    }

    override fun back() {
        if (popFlow) {
            GANavigator.getInstance().forward("app://shopcart?@animate=null&@jump=true")
        } else {
            backward()
        }
    }

    /**
     * Does the same as back() and then returns false.
     */
    override fun onEnableBackPressed() : Boolean {
        if (popFlow) {
            GANavigator.getInstance().forward("app://shopcart?@animate=null&@jump=true")
        } else {
            backward()
        }
        return false
    }

    /**
     * EventBus reaches onEvent methods by name and delivers them on the posting thread; this
     * reloads the current tab.
     */
    fun onEvent(event: OrderListRefreshEvent?) {
        DMLog.e("OrderListRefreshEvent   tabIndex=$tabIndex")
        loadDataByPageIndex(tabIndex)
    }

    override fun pageReload() {
        super.pageReload()
        // Applies the refresh recorded in OrderListRefreshHolder, then clears both fields so the
        // next reload does not repeat it.
        refreshWhenClickBtn()
        OrderListRefreshHolder.btnInfo = null
        OrderListRefreshHolder.frontOrderVO = null
    }

    fun onEvent(event: OrderListRefreshItemEvent?) {
        DMLog.e("OrderListRefreshItemEvent   tabIndex=$tabIndex")
        event?.let {
            val type = event.type
            val orderVO = FrontOrderVO()
            orderVO.orderId = event.orderId
            // Type 2 fetches the order again. Type 1 removes it from the current tab, found by
            // indexOf on a FrontOrderVO holding only the orderId, so a match depends on how
            // FrontOrderVO defines equality.
            if (type == 2) {//单品刷新
                refreshItem(orderVO)
            } else if (type == 1) {//删除旧的
                val position: Int = dataList.indexOf(orderVO)
                if (-1 != position) {
                    refreshWhenDelete(orderVO, position)
                }
            }
        }
    }

    private fun refreshWhenClickBtn() {
        // A missing btnInfo becomes -1. 1 refreshes the stored order only, 2 reloads the current
        // tab from the server, and any other value does nothing.
        val btnRespRefreshType = OrderListRefreshHolder.btnInfo?.refreshType ?: -1
        if (btnRespRefreshType == 1) { //单品列表刷新
            refreshItem(OrderListRefreshHolder.frontOrderVO)
            return
        }
        if (btnRespRefreshType == 2) { //分区列表刷新(联网)
            loadDataByPageIndex(tabIndex)
            return
        }
    }

    private fun refreshWhenDelete(orderVO: FrontOrderVO?, position: Int) {
        // position comes from dataList, which reads the same tab, so the index refers to this
        // view's list.
        val orderLists = orderTabModelList[tabIndex].itemView
        orderLists.removeByPos(position, orderVO)
    }

    /**
     * 单品刷新
     */
    fun refreshItem(frontOrderVO: FrontOrderVO?) {
        // The loading dialog is shown and dismissed only while this page is on top, so another
        // page's screen is not covered.
        val singleorderInfoParams = SingleOrderInfoParams(frontOrderVO?.orderId)
        RequestManager.getInstance().post<SingleOrderInfoResponse>(OrderApi.OrderList.URL_SINGLE_ORDER_INFO,
                singleorderInfoParams.toJsonString(), SingleOrderInfoResponse::class.java,
                object : RequestListener<SingleOrderInfoResponse?> {
                    override fun onLoading() {
                        if (GANavigator.getInstance().topPage is DMOrderListPage) {
                            showLoadingDialog()
                        }
                    }

                    override fun onSuccess(webData: SingleOrderInfoResponse?) {
                        if (GANavigator.getInstance().topPage is DMOrderListPage) {
                            dismissLoadingDialog()
                        }
                        if (webData != null) {
                            // The response holds one order, which is wrapped in a single-element
                            // list and applied to the current tab's view through refreshByPos.
                            val allOrders: List<FrontOrderVO?>? = listOf(webData.frontOrderVO)
                            if (allOrders != null) {
                                if (allOrders.isNotEmpty()) {
                                    val orderLists = orderTabModelList[tabIndex].itemView
                                    for (newFrontOrderVO in allOrders) {
                                        orderLists.refreshByPos(newFrontOrderVO)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        if (GANavigator.getInstance().topPage is DMOrderListPage) {
                            dismissLoadingDialog()
                        }
                        // Any error is shown to the user as a toast with the server's message.
                        ToastUtil.showNormalToast(context, errorMsg, 0)
                    }
                })
    }

    fun loadDataByPageIndex(pageIndex: Int) {
        // Example: with 3 tabs, index 2 reloads tab 2 and sets frontOrderType to its type. Before
        // any tabs exist, index 0 falls back to onPageDidForwardToMe, and any other index past the
        // end is ignored.
        if (orderTabModelList.size > pageIndex) {
            val orderListView = orderTabModelList[pageIndex].itemView
            orderListView?.loadDataFromServer(true)
            frontOrderType = orderListView?.orderFrontType!!
        } else if (pageIndex == 0 && orderTabModelList.size == 0) {
            onPageDidForwardToMe()
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the reload can touch views
     * directly.
     */
    fun onEventMainThread(event: WeOntimeActivatedEvent?) {
        loadDataByPageIndex(tabIndex)
    }

    /**
     * As an inner class, each model also holds a reference to this page.
     */
    inner class OrderTabModel(var tab: Int, var frontOrderType: Int, var title: String, val itemView: OrderListView) : Serializable

    override fun onPageDidShown() {
        super.onPageDidShown()
        // Passes page visibility on to the floating advert view.
        mIconAdvert?.onFloatViewShow()
    }

    override fun onPageDidHidden() {
        super.onPageDidHidden()
        mIconAdvert?.onFloatViewHidden("myorder_fuceng", "我的订单_浮层")
    }

    // Orders of the current tab, or an empty list when the tab has none
    private val dataList: ArrayList<FrontOrderVO>
        get() = orderTabModelList.getOrNull(tabIndex)?.itemView?.getDataList() ?: ArrayList()
}
