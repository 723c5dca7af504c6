package com.wm.priberix.pages.category.evalute

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.appframework.navigator.Navigator
import com.priberix.framework.BasePage
import com.priberix.framework.constants.EmptyStatus
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.NetworkUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.gacommon.common.PageCallback
import com.priberix.garouter.navigator.GANavigator
import com.priberix.ui.dialog.CommonDialog
import com.priberix.ui.widget.GAEmptyView
import com.robinhood.ticker.TickerView
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.business.dto.evalute.InitOrderAndWareStarsResponse
import com.wm.priberix.business.dto.evalute.OrderEvaluateRewardVO
import com.wm.priberix.business.dto.evalute.OrderEvaluationSubmitResponse
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.business.dto.evalute.TaskRewardsVO
import com.wm.priberix.business.dto.evalute.WareRateVO
import com.wm.priberix.business.event.OrderDetailRefreshEvent
import com.wm.priberix.business.event.OrderListRefreshItemEvent
import com.wm.priberix.business.http.api.ApiEndpoints as ApiConfig
import com.wm.priberix.business.http.param.evalute.OrderWareRateParams
import com.wm.priberix.business.http.param.evalute.OrderWareRateVO
import com.wm.priberix.business.http.param.evalute.OrderWareSubmitParams
import com.wm.priberix.business.http.param.evalute.WareRateDetail
import com.wm.priberix.business.util.KeyboardHeightWatcher
import com.wm.priberix.pages.category.adapter.OrderEvaluateAdapter
import com.wm.priberix.pages.category.evalute.view.OrderEvaluateSubmitView
import com.wm.priberix.pages.home.adapter.decoration.SpaceItemDecoration
import de.greenrobot.event.EventBus

/**
 * [orderId] 订单ID，必传
 * [taskId] 任务ID，非必传
 */

class DMOrderEvaluationPage(context: Context) : BasePage(context) {
    /**
     * Sent with both the load request and the submitted evaluation, and passed on to the success
     * page.
     */
    private var orderId: String? = null
    private var taskId: String? = null
    /**
     * Set only by a successful load. Until then it is null, which makes submitOrderEvaluate return
     * without doing anything and needHighLight return true.
     */
    private var initOrderAndWareStarsResponse: InitOrderAndWareStarsResponse? = null
    private var adapter: OrderEvaluateAdapter? = null
    /**
     * Collects one WareRateDetail per rating model while the submit params are built. It is
     * cleared after every success, every error and every failed validation, so a later submit does
     * not carry entries from an earlier attempt.
     */
    private var wareRateDetails: MutableList<WareRateDetail>? = arrayListOf()
    /**
     * Order matters: index 0 drives the left counter and index 1 the right one. Further entries
     * are never shown.
     */
    private var taskRewards: List<TaskRewardsVO>? = null
    /**
     * Becomes true when any image award or product attachment goes into the submit params, and is
     * passed to the success page. Nothing in this class resets it to false.
     */
    private var isHaveImgWare: Boolean = false
    /**
     * Running totals shown by the tickers. They change by reward deltas and are clamped at zero.
     */
    private var leftRewardTotalScore: Int = 0
    private var rightRewardTotalScore: Int = 0
    private var taskIdStrs: String? = null
    private var actionBarY: Float = 0F

    private lateinit var actionBar: View
    private lateinit var llTitleContainer: LinearLayout
    private lateinit var orderEvaluateSubmitView: OrderEvaluateSubmitView

    private var emptyView: GAEmptyView? = null

    //整体根布局，用着放其他布局
    private var rlRoot: RelativeLayout? = null


    //------------title中奖励布局相关控件-------------

    private var llRightIndicator: View? = null
    private var tvRightAwardName: TextView? = null
    private var tvRightMaxAwardName: TextView? = null
    private var tvLeftAwardName: TextView? = null
    private var tvLeftMaxAwardName: TextView? = null
    private var tickerViewLeft: TickerView? = null
    private var tickerViewRight: TickerView? = null
    //------------------------------------------


    lateinit var rvContent: RecyclerView

    //点赞文字区域
    private var animLabelView: TextView? = null
    /**
     * Built by onAwardChanged from added rewards and shown by the floating label while its
     * animation runs.
     */
    private var tagRewardTextStr: String = ""

    override fun getActionBarView(): View? {
        return actionBar
    }


    /**
     * The lateinit views must already be bound when this runs, because they are used directly here
     * and unbound ones would throw.
     */
    override fun onPageInit() {
        super.onPageInit()
        // On API 19 and above, pads the action bar top by the status bar height so its content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setPadding(0, statusBarHeight, 0, 0)
        }
        actionBarY = actionBar.y

        orderEvaluateSubmitView.clickListener = object : OrderEvaluateSubmitView.ClickListener{
            override fun onClick2(view: View) {
                submitOrderEvaluate()
                onElementClick("ordervaluation_submit","订单评价_提交")
            }

            override fun onAnonymousChanged(isAnonymous: Boolean) {
                onElementClick("ordervaluation_anony",
                        "订单评价_匿名评价", extraParams = hashMapOf("anonymous" to if(isAnonymous) "1" else "0"))
            }

        }

        // The three callbacks split the work. Tag reward changes update the counters, may animate
        // and re-check the highlight. Reward tag changes only update the counters, and because
        // they pass no anchor view they never animate. Star changes only re-check the highlight.
        adapter = OrderEvaluateAdapter(context = baseActivity, rewardListener = object : OrderEvaluateCallback {
            override fun onTagRewardChanged(rewards: List<OrderEvaluateRewardVO>?, selected: Boolean, imageCountView: View?) {
                onAwardChanged(rewards, selected, imageCountView)
                orderEvaluateSubmitView.updateHighLight(needHighLight())
            }

            override fun onRewardTagsChanged(rewards: List<OrderEvaluateRewardVO>?, b: Boolean) {
                onAwardChanged(rewards, b, null)
            }

            override fun onRateChanged(model: OrderRateModel?, position: Int) {
                orderEvaluateSubmitView.updateHighLight(needHighLight())
            }
        })
        // Retry on the empty view simply re-runs the load.
        emptyView?.setRefreshButtonClickLinstener(View.OnClickListener { loadData() })
        rvContent?.setAdapter(adapter)
        // Gives 12dp between items and 40dp of bottom padding, converted to pixels.
        val itemSplitWidth: Int = DensityConverter.dpToPxRounded(12f)
        val layoutBottomPadding: Int = DensityConverter.dpToPxRounded(40f)
        rvContent?.addItemDecoration(SpaceItemDecoration(itemSplitWidth, layoutBottomPadding))
        // The tickers need a character list before they can animate digit changes. Both start at 0
        // without animation.
        tickerViewRight?.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList())
        tickerViewLeft?.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList())
        tickerViewLeft?.setText(0.toString(), false)
        tickerViewRight?.setText(0.toString(), false)

        // The floating reward label is inflated once and added to the root layout;
        // startAnimationIfNeeded positions and reuses it.
        animLabelView = LayoutInflater.from(context).inflate(R.layout.label_anim_view, null, false) as TextView

        rlRoot?.addView(animLabelView)

        // Paired with clearListeners in onPageDestroy.
        KeyboardHeightWatcher.getInstance().attach(baseActivity)
    }

    /**
     * 非商品评价项都必须评价，且为1星时必须选择标签
     */
    private fun needHighLight(): Boolean {
        // Starts true and only ever flips to false, so no models, or no response yet, gives true.
        // Models with typeCode order_ware are never checked. Example: a delivery model at 1 star
        // with no tags gives false; the same model at 2 stars gives true.
        var isHighLight = true
        if (initOrderAndWareStarsResponse?.orderRateModels != null) {
            for (model in initOrderAndWareStarsResponse?.orderRateModels!!) {
                if (model?.typeCode != "order_ware") {
                    if (model?.starScore!! < 1) {
                        isHighLight = false
                    } else if (model != null && model.starScore == 1 &&
                            model.selectedTagListStr.isNullOrEmpty()
                    ) {
                        isHighLight = false
                    }
                }
            }
        }

        return isHighLight
    }


    /**
     * Matches each reward to the task reward with the same type. A match at index 0 updates the
     * left total and a match at index 1 the right total. Example: with task reward types [A, B], a
     * reward of type B with awardNums 3, added with an anchor view, adds 3 to the right total and
     * appends "+3", its name and a space to the label text.
     */
    private fun onAwardChanged(rewards: List<OrderEvaluateRewardVO?>?, isDelete: Boolean, imageCountView: View?) {
        // Reset on every call so the label shows only this change.
        tagRewardTextStr = ""
        rewards?.forEach {
            // taskRewards must be loaded before any reward callback arrives, because it is
            // dereferenced with !! here.
            for (pos in 0 until taskRewards!!.size) {
                if (it?.awardType == taskRewards?.get(pos)?.type) {
                    if (imageCountView != null && !isDelete) {
                        tagRewardTextStr += "+" + it?.awardNums + it?.name + " "
                    }
                    if (pos == 0) {
                        setFirstRewardData(isDelete, it)
                    } else if (pos == 1) {
                        setSecondRewardData(isDelete, it)
                    }
                }
            }
        }

        // Text is only built for additions that have an anchor view, so this check limits the
        // animation to those cases.
        if (tagRewardTextStr.length > 1) {
            if (!isDelete && imageCountView != null) {
                startAnimationIfNeeded(imageCountView)
            }
        }
    }

    /**
     * A deletion scrolls the digits down and subtracts; an addition scrolls them up and adds. A
     * reward with null awardNums throws. Example: total 5 minus a deleted 8 gives -3, which is
     * clamped to 0.
     */
    private fun setFirstRewardData(isDelete: Boolean, it: OrderEvaluateRewardVO?) {
        if (isDelete) {
            tickerViewLeft?.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN)
            leftRewardTotalScore -= it?.awardNums ?: throw NullPointerException()
        } else {
            tickerViewLeft?.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            leftRewardTotalScore += it?.awardNums ?: throw NullPointerException()
        }

        if (leftRewardTotalScore < 0) {
            leftRewardTotalScore = 0
        }

        tickerViewLeft?.setText(leftRewardTotalScore.toString(), true)
    }

    /**
     * Works like setFirstRewardData, but for the right counter and its total.
     */
    private fun setSecondRewardData(isDelete: Boolean, it: OrderEvaluateRewardVO?) {
        if (isDelete) {
            tickerViewRight?.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN)
            rightRewardTotalScore -= it?.awardNums ?: throw NullPointerException()
        } else {
            tickerViewRight?.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            rightRewardTotalScore += it?.awardNums ?: throw NullPointerException()
        }

        if (rightRewardTotalScore < 0) {
            rightRewardTotalScore = 0
        }

        tickerViewRight?.setText(rightRewardTotalScore.toString(), true)
    }


    /**
     * Checks the network and the loaded data before building params. A null from
     * generateSubmitParams means validation failed, and a toast has already been shown.
     */
    private fun submitOrderEvaluate() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context)
            return
        }
        if (initOrderAndWareStarsResponse == null) {
            return
        }
        val p = generateSubmitParams() ?: return
        RequestManager.getInstance().post(ApiConfig.OrderWareRateUrls.submitRateUrl, p
                .toJsonString(), OrderEvaluationSubmitResponse::class.java,
                object : RequestListener<OrderEvaluationSubmitResponse?> {
                    override fun onLoading() {
                        showLoadingDialog()
                    }

                    override fun onSuccess(body: OrderEvaluationSubmitResponse?) {
                        // Tells the order detail and order list screens to refresh; the list event
                        // carries the order id from the loaded response.
                        EventBus.getDefault().post(OrderDetailRefreshEvent())
                        EventBus.getDefault().post(OrderListRefreshItemEvent(2, initOrderAndWareStarsResponse?.orderId))
                        dismissLoadingDialog()
                        wareRateDetails?.clear()
                        // The response data becomes the taskIds query value of the success page
                        // URL, alongside orderId and isHaveImgWare.
                        taskIdStrs = body?.data
                        GANavigator.getInstance().replace("app://DMOrderEvaluationSuccessPage" + "?taskIds=" + taskIdStrs + "&orderId=" + orderId + "&isHaveImgWare=" + isHaveImgWare, null, null)
                    }

                    override fun onError(errorCode: String?, message: String?) {
                        if (message != null) {
                            ToastUtil.showAlertToast(context, message, 0)
                        }
                        // Cleared so that a retry rebuilds the details from scratch.
                        wareRateDetails?.clear()
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Builds one WareRateDetail per rating model and wraps them, with the order id, the anonymity
     * flag and the task id, as a JSON string in orderWareRate. Returns null at the first
     * non-product model that fails validation, after showing a toast.
     */
    private fun generateSubmitParams(): OrderWareSubmitParams? {
        val param = OrderWareSubmitParams()

        initOrderAndWareStarsResponse?.orderRateModels?.forEach { viewModel ->
            val detail = WareRateDetail()
            detail.typeCode = viewModel!!.typeCode
            detail.storeId = initOrderAndWareStarsResponse?.shopId
            detail.content = viewModel.evalutionContent?.trim()
            detail.orderStationId = viewModel.stationId
            val selectedTagListStr = viewModel.selectedTagListStr
            detail.tags = selectedTagListStr
            // Attachments and image award ids are set only when images were selected; tag award
            // ids are set only when tags were selected.
            if (viewModel.selectedImgList != null && !viewModel.selectedImgList!!.isEmpty()) {
                setImgAwardsParam(viewModel, detail)
                detail.attachments = viewModel.selectedImgList
            }

            if (StringUtil2.isNotEmpty(viewModel.selectedTagListStr)) {
                setTagAwardsParam(viewModel, detail)
            }
            // The submitted score is selectedStarScore, while the validation below reads
            // starScore.
            detail.score = viewModel.selectedStarScore

            // Product models may set award ids again based on their own flags, and carry one
            // WareRateVO per SKU with its text, images, tags and score.
            if (viewModel.typeCode == "order_ware") {
                if (viewModel.imgAwardReach) {
                    setImgAwardsParam(viewModel, detail)
                }

                if (viewModel.hasClickTag) {
                    setTagAwardsParam(viewModel, detail)
                }

                val detailArray = mutableListOf<WareRateVO>()
                viewModel.wareRates?.forEach { item ->
                    val vo = WareRateVO()
                    vo.sku = item.sku
                    vo.content = item.evalutionContent?.trim()
                    vo.attachments = item.selectedImgList
                    vo.tags = item.selectedTagListStr
                    vo.score = item.selectedStarScore
                    detailArray.add(vo)
                    // Any SKU with attachments marks the submission as containing images.
                    if (!isHaveImgWare && vo.attachments?.isNotEmpty() == true) {
                        isHaveImgWare = true
                    }
                }
                detail.wareRateVOs = detailArray
            } else {
                // Delivery models also carry the courier id. Every non-product model must pass the
                // same rules as needHighLight before its detail is added.
                if (viewModel.typeCode == "order_delivery") {
                    detail.deliveryId = viewModel?.disStaffInfo?.id
                }
                if (viewModel.starScore == 0) {
                    viewModel.mustRateDesc?.let { msg ->
                        ToastUtil.showAlertToast(context, msg, 0)
                    }
                    // Details from earlier models are already in the list, so it is cleared before
                    // returning null.
                    wareRateDetails?.clear()
                    return null
                }
                if (viewModel.starScore == 1 && viewModel.selectedTagListStr.isNullOrEmpty()) {
                    viewModel.negativeReasonDesc?.let { msg ->
                        ToastUtil.showAlertToast(context, msg, 0)
                    }
                    wareRateDetails?.clear()
                    return null
                }
            }

            wareRateDetails?.add(detail)
        }

        param.orderWareRate =
                OrderWareRateVO(orderId, orderEvaluateSubmitView.isAnonymous(), taskId, wareRateDetails).toJsonString()

        return param
    }

    /**
     * Joins the tag award ids with commas and no trailing comma: ids [7, 9, 12] give "7,9,12". A
     * null or empty list gives an empty string.
     */
    private fun setTagAwardsParam(viewModel: OrderRateModel?, detail: WareRateDetail?) {
        var ids = ""
        viewModel!!.tagAwards?.forEachIndexed { index, tagRewardVO ->
            val id = tagRewardVO?.id
            if (index == viewModel.tagAwards?.lastIndex) {
                ids += id
            } else {
                ids += "$id,"
            }
        }

        detail?.tagAwards = ids
    }

    /**
     * Uses the same join for image award ids, and also marks that the submission includes image
     * awards.
     */
    private fun setImgAwardsParam(viewModel: OrderRateModel?, detail: WareRateDetail?) {
        isHaveImgWare = true
        var ids = ""
        viewModel!!.imgAwards?.forEachIndexed { index, imgRewardVO ->
            val id = imgRewardVO?.id
            if (index == viewModel.imgAwards?.lastIndex) {
                ids += id
            } else {
                ids += "$id,"
            }
        }

        detail?.imgAwards = ids
    }

    /**
     * Reloads the data each time the page is forwarded to.
     */
    override fun onPageDidForwardToMe() {
        super.onPageDidForwardToMe()
        loadData()
    }


    //加载订单评价数据
    private fun loadData() {
        // Without a network, shows the failure view with its retry button instead of sending the
        // request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED)
            return
        }
        val orderWareRateParams = OrderWareRateParams()
        orderWareRateParams.setOrderId(orderId)
        orderWareRateParams.setTaskId(taskId)
        RequestManager.getInstance().post(ApiConfig.OrderWareRateUrls.initStarsUrl, orderWareRateParams
                .toJsonString(), InitOrderAndWareStarsResponse::class.java,
                object : RequestListener<InitOrderAndWareStarsResponse?> {
                    override fun onLoading() {
                        showLoadingDialog()
                    }

                    override fun onSuccess(body: InitOrderAndWareStarsResponse?) {
                        dismissLoadingDialog()
                        // Switches to the content views before the title logic, so the title
                        // visibility set below is the final one.
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS)
                        initOrderAndWareStarsResponse = body
                        adapter?.orderInfo = body
                        adapter?.notifyDataSetChanged()
                        taskRewards = initOrderAndWareStarsResponse?.taskRewards

                        // The reward title is hidden when there are no task rewards. With one task
                        // reward only the left counter shows; with two or more both show. Each
                        // maximum is shown as "/" followed by rewardMaxNum, e.g. "/10".
                        if (taskRewards.isNullOrEmpty()) {
                            llTitleContainer.visibility = View.GONE
                        } else {
                            if (taskRewards!!.size > 1) {
                                llRightIndicator?.visibility = View.VISIBLE
                                tvRightAwardName?.text = taskRewards?.get(1)?.name
                                tvRightMaxAwardName?.text = "/" + taskRewards?.get(1)?.rewardMaxNum
                            } else {
                                llRightIndicator?.visibility = View.GONE
                            }

                            llTitleContainer.visibility = View.VISIBLE
                            tvLeftAwardName?.text = taskRewards?.get(0)?.name
                            tvLeftMaxAwardName?.text = "/" + taskRewards?.get(0)?.rewardMaxNum
                        }

                        // Only turns the highlight on; when the rules fail, the submit view keeps
                        // its current state.
                        if (needHighLight()) {
                            orderEvaluateSubmitView.updateHighLight(true)
                        }
                    }

                    override fun onError(errorCode: String?, message: String?) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Leaves at once only when no confirmation is needed; otherwise the dialog's left button does
     * the leaving.
     */
    private fun onBackClickListener() {
        if (onEnableBackPressed()) {
            backward()
        }
    }

    /**
     * Returns true, letting back proceed, when the response has no returnHintDesc text. Otherwise
     * it shows that text in a dialog and returns false, leaving the choice to the dialog: the left
     * button dismisses and goes back, and the right one only dismisses.
     */
    override fun onEnableBackPressed(): Boolean {

        val dialog = CommonDialog(context)

        val content = initOrderAndWareStarsResponse?.msgMap?.get("returnHintDesc")
        if (content.isNullOrEmpty()) {
            return true
        }
        dialog.setContent(content)
        dialog.setLeftButton("放弃奖励", View.OnClickListener {
            dialog.dismiss()
            backward()
        })
        dialog.setRightButton("继续评价", DismissDialogClickListener(dialog))
        dialog.show()
        return false
    }


    /**
     * Places the reward label at the anchor view's window position and plays the like animation;
     * the label is visible only while the animation runs. Horizontal centering: anchor width 200,
     * text width 80 and anchor x 40 give x = 60 + 40 = 100. A negative x clamps to 0, and a
     * missing location falls back to 0.
     */
    private fun startAnimationIfNeeded(view: View) {
        var loc = AndroidUtil.getLocationInWindowPosition(view)
        val sourceAnim = AnimationUtils.loadAnimation(context, R.anim.dian_zan_anim)
        sourceAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animLabelView?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                animLabelView?.text = tagRewardTextStr
                animLabelView?.visibility = View.VISIBLE
            }
        })
        animLabelView?.y = loc?.get(1)?.toFloat() ?: 0F
        // Measuring the text, positioning the label and starting the animation run in a later
        // UI-thread message via post.
        post {
            val characterWidth = AndroidUtil.getCharacterWidth(context, tagRewardTextStr, 12f)
            var x = (view.width - characterWidth) / 2F + (loc?.get(0)?.toFloat() ?: 0F)
            x = if (x < 0) 0F else x
            animLabelView?.x = x
            animLabelView?.startAnimation(sourceAnim)
        }
    }


    /**
     * Only success and failure change anything; every other state is ignored.
     */
    private fun setEmptyViewState(state: EmptyStatus) {
        when (state) {
            EmptyStatus.LOAD_SUCCESS -> changeViewVisibleStatus(false)

            EmptyStatus.LOAD_FAILED -> {
                changeViewVisibleStatus(true)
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

    /**
     * Showing the empty view hides the title, list and submit view. Hiding it leaves the title's
     * visibility to loadData.
     */
    private fun changeViewVisibleStatus(isShowEmptyView: Boolean) {
        if (isShowEmptyView) {
            emptyView?.visibility = View.VISIBLE
            llTitleContainer.visibility = View.GONE
            orderEvaluateSubmitView.visibility = View.GONE
            rvContent.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            orderEvaluateSubmitView.visibility = View.VISIBLE
            rvContent.visibility = View.VISIBLE
        }
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        KeyboardHeightWatcher.getInstance().clearListeners()
    }

    /**
     * Handler for the right dialog button; it only closes the dialog.
     */
    private class DismissDialogClickListener(val dialog: CommonDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    /**
     * The actionPageIn overloads open this page through forwardToPage and the replacePageIn
     * overloads through replacePage. Both build the same URL from orderId and taskId.
     */
    companion object {
        @JvmStatic
        fun actionPageIn(orderId: String?) {
            forwardToPage(orderId)
        }

        @JvmStatic
        fun actionPageIn(orderId: String?, callback: PageCallback?) {
            forwardToPage(orderId, callback)
        }

        @JvmStatic
        fun actionPageIn(orderId: String?, callback: PageCallback?, taskId: String?) {
            forwardToPage(orderId, callback, taskId)
        }

        /** The order pages' form: the shop name, courier and shipment type stay with the caller; the page loads by order id. */
        @JvmStatic
        fun actionPageIn(orderId: String?, shopName: String?, deliveryManId: Long, shipmentType: Int, callback: Navigator.Callback?) {
            forwardToPage(orderId, callback)
        }

        @JvmStatic
        fun replacePageIn(orderId: String?) {
            replacePage(orderId)
        }

        @JvmStatic
        fun replacePageIn(orderId: String?, callback: PageCallback?) {
            replacePage(orderId, callback)
        }

        @JvmStatic
        fun replacePageIn(orderId: String?, callback: PageCallback?, taskId: String?) {
            replacePage(orderId, callback, taskId)
        }

        @JvmStatic
        fun replacePageIn(orderId: String?, callback: PageCallback?, taskId: String?, transData: Map<String, Any>?) {
            replacePage(orderId, callback, taskId, transData)
        }

        @JvmStatic
        fun forwardToPage(orderId: String?, callback: PageCallback? = null, taskId: String? = null) {
            // orderId and taskId are inserted into the query string as they are, without encoding.
            val url = "app://DMOrderEvaluationPage?orderId=$orderId&taskId=" + taskId
            GANavigator.getInstance().forward(url, callback)
        }

        @JvmStatic
        fun replacePage(orderId: String?, callback: PageCallback? = null, taskId: String? = null, transData: Map<String, Any>? = null) {
            val url = "app://DMOrderEvaluationPage?orderId=$orderId&taskId=" + taskId
            GANavigator.getInstance().replace(url, callback, transData)
        }
    }
}
