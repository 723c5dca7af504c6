/*
 * Shows a product's reviews as a paged list that can be filtered by a score tab. When the page is
 * forwarded to, initView sets up the four filter models and the adapter over wareRateVOs, requests
 * page 1, and loads more each time scrolling stops near the end. loadData posts the sku,
 * scoreOption, currentPageNum, pageSize and isFolded, and handleResponse appends the rows, moves
 * the page forward and sets isLastPage. The first response that carries counts builds the filter
 * chips once. Picking a chip sets scoreOption and calls refresh, which resets paging so the next
 * successful response replaces the rows.
 */
package com.wm.priberix.waredetail.comment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.views.CustomActionBar
import com.priberix.ui.widget.GAEmptyView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.iteration.ListIteration
import com.dranevia.tool.math.IntMath
import com.dranevia.tool.screen.ScreenHelper
import com.dranevia.tool.string.StringUtil2
import com.dranevia.ui.flowview.impl.ChooseFlowView
import com.dranevia.ui.flowview.impl.ChooseItemView
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.WareRateListVO
import com.wm.priberix.business.http.api.ApiEndpoints as ApiConfig
import com.wm.priberix.business.http.param.evalute.WareEvaluteListParams
import com.wm.priberix.pages.main.Main
import com.priberix.waredetailapi.evaluate.ChooseModel

/**
 *
 * 商品评论页面
 */

class DMWareEvaluationListPage(val mContext: Context) : BasePage(mContext),CustomActionBar.BackListener {
    private var sku: String? = null
    private var mActionBar: CustomActionBar? = null
    private var mEmptyView: GAEmptyView? = null
    private var forwardToDeepPage: LinearLayout? = null
    private var foldWareTv: TextView? = null
    private var isRefresh = false
    private var emptyLine: TextView? = null
    private var isLastPage = false
    private var isLoading = false
    private var isFolded = false
    /**
     * The click listener sets this to chip position + 1, so the order of titleFilterList must
     * match the constant values.
     */
    private var scoreOption = EVALUATION_TYPE_ALL // 1-全部,2-好评,3-中评,4-差评
    /**
     * This is 1-based and moves forward only when a response returns a full page.
     */
    private var currentPageNum = 1
    /**
     * A page with fewer rows than this marks the end of the list.
     */
    private val pageSize = 50
    /**
     * All loaded rows are kept here and handed to WareCommentAdapter. Each response appends to it,
     * and a refresh clears it first.
     */
    private val wareRateVOs: MutableList<WareRateListVO.WareRateVO> = ArrayList()
    private val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
    private var listView: RecyclerView? = null
    private var wareCommentAdapter: WareCommentAdapter? = null
    private var chooseFlowView: ChooseFlowView? = null
    /**
     * Once true, later responses skip updateEvaluateCount, so the chips are built at most once.
     */
    var isInitEvaluateCount = false
    internal val titleFilterList = ArrayList<ChooseModel>()
    private val chooseItemViewList: MutableList<ChooseItemView> = ArrayList()
    private var title:String = ""
    override fun onPageInit() {
        super.onPageInit()
        mActionBar?.setTitle("")
        // The action bar's back button calls back(), which leaves the page through backward().
        mActionBar!!.setBackListener(this)
    }

    override fun onPageDidForwardToMe() {
        super.onPageDidForwardToMe()
        // List and filter setup runs each time the page is forwarded to.
        initView()
    }

    private fun initView() {
        // When no title has been set, the page falls back to the default review title.
        if (title.isEmpty()) {
            title = "商品评价"
        }
        mActionBar?.setTitle(title)
        titleFilterList.clear()
        chooseItemViewList.clear()
        // Only "全部" starts selected, and list index 0 to 3 matches scoreOption 1 to 4.
        titleFilterList.add(ChooseModel(true, true, "全部"))
        titleFilterList.add(ChooseModel(true, false, "好评"))
        titleFilterList.add(ChooseModel(true, false, "中评"))
        titleFilterList.add(ChooseModel(true, false, "差评"))
        listView?.layoutManager = linearLayoutManager
        // sku must be set before this page is shown, otherwise the !! throws.
        wareCommentAdapter = WareCommentAdapter(mContext, wareRateVOs, sku!!)
        listView?.adapter = wareCommentAdapter
        // The first request runs with currentPageNum 1 and the default scoreOption.
        loadData()
        listView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // loadMore is checked only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMore()
                }
            }
        })
    }

    private fun loadMore() {
        // This stops duplicate requests while one is in flight and stops requests after the last
        // page.
        if (!isLastPage && !isLoading) {
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            // For example, with 100 rows loaded and position 65 last visible, 100 - 65 = 35 ≤ 40,
            // so the next page loads. With 50 rows and position 5 visible, 45 > 40, so nothing
            // loads.
            if (wareRateVOs.size - lastVisibleItemPosition <= 40) {
                loadData()
            }
        }
    }

    private fun updateEvaluateCount(wareRateCount: WareRateListVO.WareRateCountVO?) {
        // The folded review list never shows the filter chips.
        if (isFolded) {
            return
        }
        chooseFlowView?.setMinChooseCount(1)
        // This is set only once counts arrive, so a later response can still build the chips.
        wareRateCount?.let {
            isInitEvaluateCount = true
            chooseFlowView?.visibility = View.VISIBLE
            titleFilterList[0].title = "全部(${CountFormatter.formatCount(wareRateCount.totalCount.toLong())})"
            titleFilterList[1].title = "好评(${CountFormatter.formatCount(wareRateCount.perfectCount.toLong())})"
            titleFilterList[2].title = "中评(${CountFormatter.formatCount(wareRateCount.wellCount.toLong())})"
            titleFilterList[3].title = "差评(${CountFormatter.formatCount(wareRateCount.weakCount.toLong())})"
            val dpToPxRounded = DensityConverter.dpToPxRounded(10)
            // All four chips share one LayoutParams whose width comes from IntMath.shiftRightByTwo
            // applied to the screen width minus 10dp.
            val shiftRightByTwo: Int = IntMath.shiftRightByTwo(ScreenHelper.getScreenWidth(mContext) - dpToPxRounded)
            val params = LinearLayout.LayoutParams(shiftRightByTwo, LinearLayout.LayoutParams.WRAP_CONTENT)
            ListIteration.forEachIndex(titleFilterList.size) {
                val chooseItemView = ChooseItemView(mContext)
                chooseItemView.setChooseViewUnselectable(R.drawable.ware_choose_view_unselected)
                chooseItemView.layoutParams = params
                chooseItemView.tagView.setPadding(
                        DensityConverter.dpToPxRounded(2), 0, DensityConverter.dpToPxRounded(2), 0)
                // Each chip is bound to the ChooseModel at the same index, so chip position lines
                // up with titleFilterList.
                chooseFlowView?.addItemView(chooseItemView, titleFilterList[it])
            }
            // Only a check reacts, not an uncheck. For example, tapping the chip at index 2 ("中评")
            // gives scoreOption 3.
            chooseFlowView?.setOnItemClickListener { _, position, _, isChecked, _ ->
                if (isChecked == true) {
                    // The line stays visible while the new filter loads, and handleResponse hides
                    // it.
                    emptyLine?.visibility = View.VISIBLE
                    scoreOption = position!! + 1
                    refresh()
                }
            }
        }
    }

    private fun refresh() {
        currentPageNum = 1
        // isRefresh makes the next successful response clear the old rows before appending, so the
        // old rows stay on screen until then.
        isRefresh = true
        isLastPage = false
        loadData()
    }

    @Synchronized
    private fun loadData() {
        forwardToDeepPage?.visibility = View.GONE
        mEmptyView?.viewEmptyContent?.visibility = View.GONE
        // The params take the current filter and page, so a refresh must reset currentPageNum
        // before this call.
        val params = WareEvaluteListParams(sku, scoreOption, currentPageNum, pageSize, isFolded)
        RequestManager.getInstance().post(ApiConfig.OrderWareRateUrls.wareRateListUrl, params.toJsonString(), WareRateListVO::class.java, object : RequestListener<WareRateListVO> {
            override fun onSuccess(o: WareRateListVO?) {
                handleResponse(o)
            }


            override fun onLoading() {
                mEmptyView?.viewEmptyContent?.visibility = View.GONE
                // isLoading is set here and cleared in handleResponse or onError. loadMore uses it
                // to avoid overlapping requests.
                isLoading = true
                // Only the first page shows the full loading state, and later pages load without
                // it.
                if (currentPageNum == 1) {
                    setEmptyViewState(EmptyStatus.LOADING)
                }
            }

            fun handleResponse(vo: WareRateListVO?) {
                emptyLine?.visibility = View.GONE
                isLoading = false
                if (vo?.wareRateList != null) {
                    // An empty first page shows the empty state when this is the folded list or
                    // there is no fold description. Otherwise it shows an entry that opens the
                    // folded reviews.
                    if (currentPageNum == 1 && vo.wareRateList.size == 0) {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS)
                        isLastPage = true
                        if (isFolded || !StringUtil2.isNotEmpty(vo?.foldWareDesc)) { // 总宝贝为空
                            listView?.visibility = View.GONE
                            setEmptyViewState(EmptyStatus.EMPTY)
                        } else {
                            listView?.visibility = View.GONE
                            forwardToDeepPage?.visibility = View.VISIBLE
                            foldWareTv?.text = vo?.foldWareDesc
                            forwardToDeepPage?.setOnClickListener {
                                // This reopens the same page type with isFolded true, keeping the
                                // current score filter.
                                forwardToPageWithOptions(sku!!, true, "被折叠评价", scoreOption)
                            }
                        }
                    } else {
                        listView?.visibility = View.VISIBLE
                        forwardToDeepPage?.visibility = View.GONE
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS)
                        // Rows are cleared only on the first response after refresh, and later
                        // pages just append.
                        if (isRefresh) {
                            wareRateVOs.clear()
                            isRefresh = false
                        }
                        // For example, a 50-row response moves currentPageNum up and keeps paging.
                        // A 30-row response sets isLastPage.
                        isLastPage = if (vo?.wareRateList?.size!! >= pageSize) {
                            currentPageNum++
                            false
                        } else {
                            true
                        }
                        wareRateVOs.addAll(vo.wareRateList!!)
                        wareCommentAdapter?.notifyDataSetChanged()
                    }
                    // Counts are read from each response until one arrives with counts.
                    if (!isInitEvaluateCount) updateEvaluateCount(vo?.wareRateCount)
                    // The fold notice text is passed to the adapter only for the unfolded list.
                    if (!isFolded) wareCommentAdapter?.setFoldText(vo.foldWareDesc) // 被折叠宝贝的文案
                    wareCommentAdapter?.setShowNotice(isFolded) // 是否是被折叠评论
                    wareCommentAdapter?.setExpandState(scoreOption)
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED)
                }
                // This runs after both the success and the failure branch, so the footer follows
                // isLastPage either way.
                wareCommentAdapter?.setShowLastMessage(isLastPage)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                isLoading = false
                // Errors on later pages keep the current rows. Because isLoading is false again,
                // the next idle scroll can retry.
                if (currentPageNum == 1) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED)
                }
            }
        })
    }

    override fun getActionBarView(): View {
        return mActionBar!!
    }

    override fun back() {
        backward()
    }

    /**
     * The empty view is first shown with its content hidden, and then each status adjusts it.
     */
    private fun setEmptyViewState(status: EmptyStatus) {
        mEmptyView?.visibility = View.VISIBLE
        mEmptyView?.viewEmptyContent?.visibility = View.GONE
        when (status) {
            EmptyStatus.LOADING -> showLoadingDialog(false)
            EmptyStatus.LOAD_SUCCESS -> {
                dismissLoadingDialog()
                listView?.visibility = View.VISIBLE
                mEmptyView?.visibility = View.GONE
                emptyLine?.visibility = View.GONE
            }
            EmptyStatus.LOAD_FAILED -> {
                mEmptyView?.hideProgress()
                dismissLoadingDialog()
                mEmptyView?.setImage(R.drawable.framework_empty_network_error)
                mEmptyView?.setContent(resources.getString(R.string.network_error_retry))
                mEmptyView?.subContentView?.visibility = View.GONE
                mEmptyView?.setButtonVisible(View.VISIBLE)
                mEmptyView?.setPbText(resources.getString(R.string.net_work_try))
                // Retry calls loadData again with the current page number and filter.
                mEmptyView?.setRefreshButtonClickLinstener(object: View.OnClickListener{
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        loadData()
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
            EmptyStatus.EMPTY -> {
                dismissLoadingDialog()
                mEmptyView?.hideProgress()
                mEmptyView?.setImage(R.drawable.icon_empty_no_evaluate)
                mEmptyView?.setButtonVisible(View.GONE)
                mEmptyView?.setSubContentVisible(View.VISIBLE)
                mEmptyView?.setContentVisible(View.GONE)
                mEmptyView?.setSubContent(context.getString(R.string.empty_no_comment))
            }
            else->{

            }
        }
    }

    companion object {
        const val EVALUATION_TYPE_ALL = 1
        const val EVALUATION_TYPE_GOOD = 2
        const val EVALUATION_TYPE_MIDDLE = 3
        const val EVALUATION_TYPE_BAD = 4

        /**
         * Opens the page with only the sku, so the title, filter and folded flag stay at their
         * defaults.
         */
        fun forwardToPage(sku: String) {
            Main.getInstance().gaNavigator.forward("app://${DMWareEvaluationListPage::class.java.simpleName}?sku=$sku")
        }

        /**
         * The route uses the class's simple name as its host, and the values are placed into the
         * query string as given.
         */
        fun forwardToPageWithOptions(sku: String, isFolded: Boolean, title: String, scoreOption: Int) {
            Main.getInstance().gaNavigator.forward("app://${DMWareEvaluationListPage::class.java.simpleName}?sku=$sku&isFolded=$isFolded&title=$title&scoreOption=$scoreOption")
        }
    }
}
