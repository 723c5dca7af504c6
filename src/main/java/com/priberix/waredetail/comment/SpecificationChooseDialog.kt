/*
 * Shows a bottom sheet for picking a product's specification combination and quantity, then
 * reports the chosen sku through the constructor callbacks. getSpecificationData fetches spec
 * groups and skus, clears shared state and hands the response to showSpecificationDialog.
 * showSpecificationDialog marks the current sku's values, pads userCheckList to one slot per
 * group, builds one flow view per group and calls wareChoose to grey out values that no sku
 * supports. Each value click updates userCheckList and reruns wareChoose; once every group is
 * checked, it looks up the matching sku and refetches its price, stock and status through
 * refreshCurrentShop. refreshShopView rebinds the header, status button and quantity stepper each
 * time that data arrives, and the buy button then fires onItemResult and onAddCart and closes the
 * sheet.
 */
package com.priberix.waredetail.comment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.ResUtils
import com.priberix.framework.views.GradientButton
import com.priberix.waredetailapi.WareDetailApi
import com.priberix.waredetailapi.detail.SpecParams
import com.wm.priberix.business.event.WareSpecSelectEvent
import com.wm.priberix.waredetailapi.specification.ParentLayoutModel
import com.wm.priberix.waredetailapi.specification.SpecPropVO
import com.wm.priberix.waredetailapi.specification.SpecPropValueVO
import com.wm.priberix.waredetailapi.specification.SpecSkuInfoVO
import com.wm.priberix.waredetailapi.specification.SpecWareInfoVO
import com.wm.priberix.waredetailapi.specification.WareSpecInfoVo
import com.priberix.waredetailapi.toast
import com.dranevia.log.trace.trace as log
import com.dranevia.log.trace.trace as debugLog
import com.dranevia.dialog.wrapper.DialogWrapper as RippleDialog
import com.dranevia.task.callback.result.OnItemResult
import com.dranevia.tool.density.dp
import com.dranevia.tool.iteration.forEachAnchor as checkForEach
import com.dranevia.tool.iteration.forEachIndex as room
import com.dranevia.tool.string.isNotEmpty as hasValue
import com.dranevia.ui.flowview.impl.ChooseFlowView
import com.dranevia.ui.flowview.impl.ChooseItemView as SpecificationChooseView
import com.dranevia.ui.flowview.impl.FlowView
import com.dranevia.ui.widget.RippleImageView
import de.greenrobot.event.EventBus
import java.util.Locale
import java.util.TreeSet

/**
 * inSkuCount picks the mode. With -1, the sheet shows the quantity stepper, labels the button for
 * adding to cart and posts a WareSpecSelectEvent on each full selection. Any other value hides the
 * stepper, labels the button as a confirm and reports min(stock, inSkuCount) instead of the
 * stepper count. One instance keeps its selection state across fetches, and resetSpecification
 * clears it at the start of each successful one.
 */
class SpecificationChooseDialog @JvmOverloads
constructor(
    /**
     * 弹出层的上下文
     */
    private val context: Context,
    /**
     * 门店id
     */
    private val storeId: String,
    /**
     * 供应商id
     */
    private val venderId: String,
    /**
     * 购物车返回的sku数量
     * -1是商详进来的
     */
    private val inSkuCount: Long = -1,
    /**
     * 加入购物车回调
     * 分 中间层任务 以及 最终回调
     */
    private val onItemResult: OnItemResult<Triple<String, Long, List<SpecPropValueVO>>>? = null,
    /**
     * 加入购物车时图片动画回调
     * 分 中间层任务 以及 最终回调
     */
    private val onAddCart: OnItemResult<Pair<View, String>>? = null

) {
    /**
     * 弹出层显示的Lambda回调
     */
    var showLambda: (() -> Unit?)? = null

    /**
     * 弹出层消失的Lambda回调
     */
    var dismissLambda: (() -> Unit?)? = null

    /**
     * 弹出层显示状态的Lambda回调
     */
    var isShowLambda: ((status: Boolean) -> Unit?)? = null

    /**
     *  选择数量变化记录
     */
    private var selectSkuCount: Long = 0

    /**
     *  选择事件记录
     */
    private var selectedSkuId = ""

    /**
     *  数据刷新等需要的一些控件记录
     */
    private var parentLayoutModelList: MutableList<ParentLayoutModel> = mutableListOf()

    /**
     * 所有的套餐列表
     */
    private val shopList: MutableList<String> = mutableListOf()

    /**
     * 所有套餐的条件组合的列表
     */
    private val skuList: MutableList<List<SpecPropValueVO>> = mutableListOf()

    /**
     * 接口返回的所有规格列表
     */
    private var allSpecList: MutableList<SpecPropVO> = mutableListOf()

    /**
     * 规格子项个数,规格数
     */
    private var selectCount = 0

    /**
     *  用户选择的规格
     */
    private var userCheckList: MutableList<SpecPropValueVO> = mutableListOf()

    /**
     *  可以选择的规格
     */
    private val userCanCheckList: MutableMap<Int, TreeSet<SpecPropValueVO>> = mutableMapOf()

    /**
     *  [0]: 包含了第1组规格不参与判定下的过滤条件表
     *  [1]: 包含了第2组规格不参与判定下的过滤条件表
     *  [2]: 包含了第3组规格不参与判定下的过滤条件表
     *  注:条件通过索引与对应的规格对应,如果是空字符串则代表此条件通过
     */
    private val filterCondition: MutableList<MutableList<String>> = mutableListOf()
    private var inTime: Long = 0// 发起请求时间
    private var outTime: Long = 0// 数据返回时间

    /**
     *  获取规格相关基础数据
     */
    fun getSpecificationData(page: BasePage, skuId: String) {
        // The delayed check compares these two stamps. outTime starts 500 ms ahead, so the gap
        // reads 500 until a response overwrites it. A response at 200 ms gives a gap of 200, so no
        // loading dialog appears. With no response by 500 ms, the gap is still 500, so the dialog
        // shows and is dismissed when the response arrives. Handler() binds to the calling
        // thread's Looper, so this must be called from a thread that has one.
        inTime = System.currentTimeMillis()
        outTime = inTime + 500//初始化一个outTime，这个outTime会在接口返回时重新赋值

        // 如果500毫秒之后接口还没有返回，则显示加载框
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (outTime - inTime >= 500) {
                    page.showLoadingDialog()
                }
            }
        }, 500)

        // The same sku, vendor and store triple is the request body here and in
        // refreshCurrentShop; only the endpoint and response type differ.
        val specParams = SpecParams(skuId, venderId, storeId)

        RequestManager.getInstance().post(WareDetailApi.WareDetail.URL_GET_SPEC_INFOS, specParams.toJsonString(), WareSpecInfoVo::class.java, object : RequestListener<WareSpecInfoVo> {
            override fun onLoading() {

            }

            override fun onSuccess(response: WareSpecInfoVo?) {
                outTime = System.currentTimeMillis()
                page.dismissLoadingDialog()
                // A null body only dismisses the loading dialog and leaves earlier state
                // untouched. Otherwise state is cleared first, because showSpecificationDialog
                // appends to parentLayoutModelList, skuList and the other collections. A second
                // fetch without the reset would add a second set of groups and misalign every
                // group index.
                if (response != null) {
                    // 初始化全局变量
                    resetSpecification()
                    showSpecificationDialog(context, response)
                }
            }


            // Failure dismisses the loading dialog and shows the server message; no sheet is built
            // and state is not reset.
            override fun onError(errorCode: String, errorMsg: String) {
                outTime = System.currentTimeMillis()
                page.dismissLoadingDialog()
                toast(context, errorMsg)
            }

        })
    }

    /**
     * 恢复到初始状态
     */
    private fun resetSpecification() {
        // Clears every collection and the group count so the next showSpecificationDialog rebuilds
        // them from one response only; the TreeSets in userCanCheckList are dropped with the map
        // and recreated per group later.
        parentLayoutModelList.clear()
        shopList.clear()
        skuList.clear()
        allSpecList.clear()
        selectCount = 0
        userCheckList.clear()
        userCanCheckList.clear()
        shopList.clear()
        filterCondition.clear()
    }

    /**
     * 填充skuList数据
     */
    private fun specificationInit(skus: List<SpecSkuInfoVO>?) {
        // 填充 skuList
        skus?.forEach { sku ->
            //保存sku最终组合key值
            shopList.add(sku.propValKeyString)
            // Each sku key is matched by position: the key at index i is looked up only in group i
            // of allSpecList. So allSpecList must already hold the response's groups, and a sku
            // with more keys than groups would index past the end. The stored values are the same
            // objects the flow views show, so flags set on them are visible through both lists.
            val propValues: MutableList<SpecPropValueVO> = mutableListOf()

            sku.propValKeys?.forEachIndexed { index, propValKeys ->
                val propVO = allSpecList[index].propValues?.find {
                    it.key == propValKeys
                }
                // A key with no matching value in its group is skipped rather than padded, so that
                // sku's list becomes shorter than the group count and later entries shift one
                // position left.
                if (propVO != null) {
                    propValues.add(propVO)
                }
            }
            // skuList keeps response order, one value list per sku, and is the only input
            // wareChoose filters against.
            skuList.add(propValues)
        }
    }


    /**
     *  规格处理
     */
    internal fun wareChoose() {
        // 生成可选的规格列表
        selectCount.room {
            // Fresh sets on each call, so selectable values never carry over from an earlier
            // click. With no comparator, the TreeSet orders and de-duplicates by the natural
            // ordering of SpecPropValueVO, which must therefore implement Comparable.
            userCanCheckList[it] = TreeSet()
        }

        // Builds one condition row per slot in userCheckList, each with selectCount entries. Each
        // entry holds another group's chosen key, with an empty entry for the row's own group and
        // for slots past the list's end. Example with groups colour and size, colour key 3 chosen
        // and size still a placeholder: row 0 is ['', ''] and row 1 is ['3', ''].
        filterCondition.clear()
        // 生成过滤条件表
        userCheckList.forEachIndexed { specIndex, _ ->
            val list: MutableList<String> = mutableListOf()
            selectCount.room {
                list.add(if (specIndex != it && userCheckList.size > it) {
                    // Placeholders pass here because their key is set to an empty string rather
                    // than left null.
                    userCheckList[it].key!!
                } else {
                    ""
                })
            }
            filterCondition.add(list)

        }
        filterCondition.debugLog("filterCondition:")
        // For each row, a sku survives when every non-empty condition equals the sku's key at the
        // same position. Row 1 ['3', ''] keeps only skus whose first value has key 3, and row 0
        // ['', ''] keeps every non-empty sku. The survivors' values at the row's own position
        // become that group's selectable set. So a value stays enabled only if some sku pairs it
        // with the other groups' current choices.
        filterCondition.forEachIndexed { index, list ->
            val listS: MutableList<List<SpecPropValueVO>> = mutableListOf()
            skuList.forEach sku2@{
                var isValueOf = true
                // 判定规格组合是否可选
                it.forEachIndexed { innerIndex, chooseModel ->
                    // 为空字符串的过滤条件不参与判定
                    if (hasValue(list[innerIndex]) && chooseModel.key != list[innerIndex]) {
                        isValueOf = false
                    }
                    chooseModel.key.debugLog("filterCondition chooseModel id")
                    list[innerIndex].debugLog("filterCondition chooseModel list")
                }
                // 如果该规格组合可选且不为空 则添加
                if (isValueOf && it.isNotEmpty()) {
                    listS.add(it)
                }
            }
            listS.debugLog("index: $index filterCondition listS")
            listS.forEach {
                // it[index] reads the sku's value for this row's group; the same value supplied by
                // several skus collapses to one entry in the TreeSet.
                val canCheckTag = it[index]
                canCheckTag.key.debugLog("canCheckTag.id")
                userCanCheckList[index]!!.add(canCheckTag)
            }
        }

        //刷新规格项状态
        userCanCheckList.forEach { (index, canCheckList) ->
            val canCheckPosList: MutableList<Int> = mutableListOf()

            // Positions are recovered by key from the group's full value list, because the
            // TreeSet's order need not match display order. pos is the index the flow view was
            // built with, since items were added in propValues order.
            canCheckList.forEachIndexed { innerIndex, it ->
                val pos = allSpecList[index].propValues?.indexOfFirst { vo ->
                    vo.key == it.key
                } ?: -1
                if (pos != -1) {
                    canCheckPosList.add(pos)
                    parentLayoutModelList[index].chooseView.notifyItem(pos, it)
                }
            }
            // 可选项处理完后刷新该规格下所有规格项的可选状态
            allSpecList[index].propValues?.forEachIndexed { propIndex, specPropValueVO ->
                index.debugLog()
                propIndex.debugLog()
                // Every value in the group is rewritten, so any value not reached in the loop
                // above becomes non-checkable. The flag is set on the shared object before the
                // view is notified with it.
                specPropValueVO.checkable = canCheckPosList.contains(propIndex).debugLog()
                parentLayoutModelList[index].chooseView.notifyItem(propIndex, specPropValueVO)
            }
        }
    }

    // Builds and shows the sheet from a fetched response. It must run after resetSpecification,
    // because it only appends group views and models, and wareChoose indexes them by group.
    @SuppressLint("SetTextI18n")
    private fun showSpecificationDialog(context: Context, response: WareSpecInfoVo?) {
        // Refilled below from the current sku's keys, one entry per group, with a placeholder
        // where no value matches.
        userCheckList.clear()
        // 获取规格列表
        val specList = response?.specInfos
        // 获取商品信息
        val specWareInfoVO = response?.specWareInfo
        // 当前skuId
        var selectSkuID = specWareInfoVO?.skuId ?: ""
        // 获取 当前skuId 的一些信息
        val skuInfo = response?.skus?.find {
            // skuInfo is null when the response has no sku with the current id; the loop below
            // then does nothing and every group starts as a placeholder.
            it.skuId == selectSkuID
        }
        // 保存已选择的套餐
        skuInfo?.propValKeys?.forEachIndexed { index, key ->
            padUserCheckList(index)
            // Example with three groups and keys [a, z], where z matches nothing in group 1. Index
            // 0 adds a's value, index 1 adds nothing, and the padding after the loop brings the
            // list to [a's value, placeholder, placeholder]. A key list longer than specList makes
            // get(index) throw.
            val propValuesList = specList?.get(index)

            propValuesList?.propValues?.forEach { specPropValueVO ->
                if (specPropValueVO.key == key) {
                    // Marks the response object itself, so the same instance, reached later
                    // through allSpecList and the flow view, starts out checked.
                    specPropValueVO.checked = true
                    userCheckList.add(specPropValueVO)
                }
            }
        }
        // 默认选中当前skuId
        selectedSkuId = selectSkuID

        // 保存接口返回的所有规格列表
        allSpecList = response?.specInfos?.toMutableList() ?: mutableListOf()
        // 规格子项总数
        selectCount = response?.specInfos?.size ?: 0
        // Guarantees one slot per group before any click, which the unguarded userCheckList[title]
        // assignment in the deselect branch relies on.
        padUserCheckList(selectCount)
        // 生成可选的规格列表
        selectCount.room {
            userCanCheckList[it] = TreeSet()
        }

        // 预处理套餐 Sku
        val skus = response?.skus
        // Must follow the allSpecList assignment above, because specificationInit resolves sku
        // keys against it.
        specificationInit(skus)
        //初始化dialog
        val dialogView = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_dialog_specification_pop, null)
        // dialog的顶部高度
        val topSpecification: TextView = dialogView.findViewById<TextView>(R.id.topSpecification)
        val closeIcon: ImageView = dialogView.findViewById(R.id.specificationCloseIcon)
        // 规格列表容器
        val specificationListLayout: LinearLayout = dialogView.findViewById(R.id.specificationListLayout)
        // 购买数量
        val specificationCountCart: TextView = dialogView.findViewById(R.id.specificationCountCart)
        // 购买数量及提示容器
        val wareCountEditLayout: RelativeLayout = dialogView.findViewById(R.id.wareCountEditLayout)
        // 确定购物车按钮
        val specificationBuyCart: GradientButton = dialogView.findViewById(R.id.specificationBuyCart)
        closeIcon.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_close))
        // INVISIBLE rather than GONE keeps the stepper's space in the layout when the sheet is
        // opened outside detail mode.
        if (inSkuCount == -1L) {
            wareCountEditLayout.visibility = View.VISIBLE
        } else {
            wareCountEditLayout.visibility = View.INVISIBLE
        }
        val dialog = RippleDialog(context, dialogView)
        // Binds the header, button and stepper from the response's current sku before the group
        // views exist; later full selections rebind them through refreshCurrentShop.
        refreshShopView(specWareInfoVO, dialogView, dialog)

        // The top area and the close icon both dismiss the sheet and then call dismissLambda and
        // isShowLambda(false), the same order the buy button uses.
        topSpecification.setOnClickListener {
            dialog.dismiss()
            dismissLambda?.invoke()
            isShowLambda?.invoke(false)
        }
        closeIcon.setOnClickListener {
            dialog.dismiss()
            dismissLambda?.invoke()
            isShowLambda?.invoke(false)
        }
        // 生成规格视图
        allSpecList.forEachIndexed { index, propVO ->
            // 每个groupLayout代表一种规格
            val groupLayout = LinearLayout(context)
            // The tag records the group index, which the click listener reads back as title to
            // address userCheckList, allSpecList and parentLayoutModelList.
            groupLayout.tag = index
            groupLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
            groupLayout.orientation = LinearLayout.VERTICAL

            if (index == 0) {
                groupLayout.setPadding(0, 0, 0, 0)
            } else {
                groupLayout.setPadding(0, 12.dp, 0, 0)
            }

            val titleLayout = LinearLayout(context)
            titleLayout.layoutParams = LinearLayout.LayoutParams(-2, 32.dp)
            titleLayout.orientation = LinearLayout.HORIZONTAL
            // titleLayout备用temp
            val titleLayoutParams = titleLayout.layoutParams
            val titleView = TextView(context)
            // titleView shares the same LayoutParams object as titleLayout, so it also takes
            // wrap-content width and 32dp height.
            titleView.layoutParams = titleLayoutParams
            titleView.text = propVO.name
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            titleView.setTextColor(Color.parseColor("#222222"))
            titleView.setPadding(5.dp, 0, 5.dp, 0)
            titleView.maxLines = 1
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

            titleLayout.addView(titleView)
            val titleDescView = TextView(context)
            titleDescView.layoutParams = LinearLayout.LayoutParams(-2, -1)
            titleDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            titleDescView.setTextColor(Color.parseColor("#999999"))
            titleDescView.setPadding(5.dp, 0, 0, 0)
            titleDescView.maxLines = 1
            titleDescView.ellipsize = TextUtils.TruncateAt.END
            titleDescView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

            titleLayout.addView(titleDescView)
            // groupLayout（规格容器）追加规格的规格项名称
            groupLayout.addView(titleLayout)
            // Values are added in propValues order, so a value's display position equals its index
            // in allSpecList; the notifyItem calls in wareChoose rely on that.
            val specFlowView = ChooseFlowView(context)
            specFlowView.layoutParams = FrameLayout.LayoutParams(-1, -2)
            propVO.propValues?.forEachIndexed { innerIndex, propValueVO ->
                val specificationChooseView = SpecificationChooseView(context)
                specificationChooseView.tag = innerIndex

                specificationChooseView.setChooseViewUnselected(R.drawable.waredetail_shape_specification_choose_view_unselectable)
                specificationChooseView.setChooseViewUnselectable(R.drawable.waredetail_shape_specification_choose_view_unselectable_broken)
                specificationChooseView.setInnerTagLayoutParams(RelativeLayout.LayoutParams(-2, 32.dp))

                specFlowView.addItemView(specificationChooseView, propValueVO)
                // The listener is registered inside the per-value loop, once for each value added.
                // Only calls with isSelected true are handled. The branch is chosen from the
                // clicked value's checked flag as it stands when the listener runs.
                specFlowView.setOnItemClickListener { _, _, model, isSelected, _ ->
                    if (isSelected == true) {
                        // 点击操作
                        val title = groupLayout.tag as Int
                        val innerPos = specificationChooseView.tag as Int
                        val propValue = model as SpecPropValueVO
                        if (propValue.checked) {
                            "被选中 规格：${allSpecList[title].name}".log()
                            "规格ITEM:${propValue.name}".log()
                            // Every group has a slot, holding a placeholder when nothing was
                            // preselected.
                            if (userCheckList.size > title) {
                                // The slot is replaced rather than appended, so a group never
                                // holds two choices at once.
                                userCheckList[title] = propValue
                            }
                            //判断是否全部已选择
                            var isAllSelect = true
                            // Keys of checked entries are joined with dashes, with the fourth
                            // argument deciding whether a dash follows. With the last entry
                            // flagged, keys 3 and 7 give 3-7, which is compared against each sku's
                            // propValKeyString. One unchecked placeholder makes isAllSelect false
                            // and skips the lookup.
                            val keyBuffer = StringBuffer()
                            userCheckList.checkForEach { _, specPropValueVO, _, isEndList ->
                                if (!specPropValueVO!!.checked) {
                                    isAllSelect = false
                                } else {
                                    keyBuffer.append(specPropValueVO.key)
                                    if (!isEndList!!) {
                                        keyBuffer.append("-")
                                    }
                                }
                            }
                            if (isAllSelect) {
                                // 查找与所选规格组合对应的sku并刷新商品信息
                                var newSkuId: String? = ""
                                // Every sku whose joined key matches triggers its own refresh
                                // request. With no match, newSkuId stays empty and the shown sku
                                // data is left as before.
                                skus?.forEach {
                                    if (it.propValKeyString == keyBuffer.toString()) {
                                        newSkuId = it.skuId
                                        selectedSkuId = newSkuId ?: ""
                                        refreshCurrentShop(selectedSkuId, dialogView, dialog)
                                    }
                                }

                                // Only in detail mode. The event carries the previously selected
                                // id and the new one, which may be empty when no sku matched.
                                if (inSkuCount == -1L) {
                                    EventBus.getDefault().post(WareSpecSelectEvent(selectSkuID, newSkuId, false))
                                }
                                // selectSkuID is a local captured by the listener lambda, so this
                                // assignment persists and the next event reports this sku as the
                                // previous one.
                                selectSkuID = newSkuId ?: ""
                            }
                        } else {
                            // 取消选中
                            "取消选中 规格：${allSpecList[title].name}".log()
                            "规格ITEM:${propValue.name}".log()
                            // Deselecting puts a fresh placeholder in the slot. Its empty key
                            // drops out of the other groups' condition rows, freeing their values
                            // again, and its unchecked flag blocks the buy button until the group
                            // is chosen again.
                            val unCheckPropValueVO = SpecPropValueVO()
                            unCheckPropValueVO.name = ""
                            unCheckPropValueVO.key = ""
                            unCheckPropValueVO.checked = false
                            userCheckList[title] = unCheckPropValueVO
                        }

                        // The group's hint asks for a choice when the clicked value ended up
                        // unchecked, and is cleared otherwise.
                        if (!propValue.checked) {
                            parentLayoutModelList[title].titleDescView.text = "请选择${allSpecList[title].name}"
                        } else {
                            parentLayoutModelList[title].titleDescView.text = ""
                        }

                        // Recomputed after every handled click, checked or not, so every group's
                        // enabled values follow the new selection.
                        wareChoose()
                    }
                }
            }

            // 规格下的规格项布局容器添加到每组规格容器
            groupLayout.addView(specFlowView as View?)
            parentLayoutModelList.add(ParentLayoutModel(titleView, titleDescView, specFlowView))
            specificationListLayout.addView(groupLayout)
        }
        // Runs once after all groups are built, since wareChoose notifies parentLayoutModelList
        // entries by group index.
        wareChoose()
        dialog.showBottom()
        showLambda?.invoke()
        isShowLambda?.invoke(true)

    }


    // On error the buy button is disabled until a later refresh succeeds.
    internal fun refreshCurrentShop(skuId: String, dialogView: View, dialog: RippleDialog) {
        // Fetches price, stock and status for one sku and passes a non-null response to
        // refreshShopView, which also resets the stepper to 1.
        val specParams = SpecParams(skuId, venderId, storeId)
        RequestManager.getInstance().post(WareDetailApi.WareDetail.URL_GET_SPEC_WARE, specParams.toJsonString(), SpecWareInfoVO::class.java, object : RequestListener<SpecWareInfoVO> {
            override fun onLoading() {

            }

            override fun onSuccess(response: SpecWareInfoVO?) {
                if (response != null) {
                    refreshShopView(response, dialogView, dialog)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                dialogView.findViewById<GradientButton>(R.id.specificationBuyCart).isEnabled = false
                toast(context, errorMsg)
            }
        })

    }

    // Appends distinct placeholder objects until the list reaches size. It never removes entries,
    // so a size at or below the current length does nothing.
    private fun padUserCheckList(size: Int) {
        while (userCheckList.size < size) {
            val placeholder = SpecPropValueVO()
            placeholder.name = ""
            placeholder.key = ""
            placeholder.checked = false
            userCheckList.add(placeholder)
        }
    }

    // Divides a price in the smallest currency unit by 100 and keeps two decimals, so 1999 becomes
    // 19.99. The default locale decides the decimal separator, so some locales print 19,99.
    private fun fen2yuan(price: Long): String {
        return String.format(Locale.getDefault(), "%.2f", price.toDouble() / 100)
    }


    @SuppressLint("SetTextI18n")
    private fun refreshShopView(vo: SpecWareInfoVO?, dialogView: View, dialog: RippleDialog) {
        // A null vo leaves every view and listener as it was. This runs for the initial sku and
        // after every successful refreshCurrentShop, replacing the click listeners each time so
        // they capture the latest vo and stock.
        if (vo != null) {
            val specificationTopLayout: RelativeLayout = dialogView.findViewById(R.id.specificationTopLayout)
            val specificationIcon: RippleImageView = dialogView.findViewById(R.id.specificationIcon)

            Glide.with(context)
                    .load(vo.imgUrl)
                    .into(specificationIcon)

            val specificationTitle: TextView = dialogView.findViewById(R.id.specificationTitle)
            specificationTitle.text = vo.wareName
            val nowPriceIcon: TextView = dialogView.findViewById(R.id.nowPriceIcon)
            nowPriceIcon.text = "¥"
            val nowPrice: TextView = dialogView.findViewById(R.id.nowPrice)
            // Missing prices show as 0.00.
            nowPrice.text = fen2yuan(vo.promotionPrice ?: 0)
            val sourcePrice: TextView = dialogView.findViewById(R.id.sourcePrice)
            sourcePrice.text = "¥" + fen2yuan(vo.originalPrice ?: 0)
            // Assigning flags replaces the paint's existing flags with exactly anti-aliasing plus
            // strike-through. The struck price shows only when showLinePrice is exactly true; null
            // hides it.
            sourcePrice.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            // 显示原价
            if (vo.showLinePrice == true) {
                sourcePrice.visibility = View.VISIBLE
            } else {
                sourcePrice.visibility = View.GONE
            }
            val specificationMaxCount: TextView = dialogView.findViewById(R.id.specificationMaxCount)
            specificationMaxCount.text = "仅剩" + (vo.stock ?: 0) + "件"
            val specificationAddCart: ImageView = dialogView.findViewById(R.id.specificationAddCart)
            val specificationBuyCart: GradientButton = dialogView.findViewById(R.id.specificationBuyCart)
            val specificationReduceCart: ImageView = dialogView.findViewById(R.id.specificationReduceCart)
            val specificationCountCart: TextView = dialogView.findViewById(R.id.specificationCountCart)
            // Every rebind resets the quantity to 1, so the minus icon is set to its disabled look
            // to match.
            specificationCountCart.text = "1"

            specificationReduceCart.setImageResource(R.drawable.waredetail_ic_list_count_sub_disable_icon)
            // 促销标签
            val specificationCouponLayout: FlowView = dialogView.findViewById(R.id.specificationCouponLayout)
            specificationCouponLayout.setMaxLine(1)
            specificationCouponLayout.removeAllViews()
            val promotionTags: List<String>? = vo.promotionTags
            // Hidden by default. A null tag list keeps it hidden, and it becomes visible only when
            // at least one tag was added; INVISIBLE keeps the row's height either way.
            specificationCouponLayout.visibility = View.INVISIBLE
            if (promotionTags != null) {
                val params = FrameLayout.LayoutParams(-2, -2)
                params.rightMargin = 10.dp
                params.topMargin = 1.dp
                params.bottomMargin = 1.dp
                promotionTags.size.room {
                    val label = TextView(context)
                    label.text = promotionTags[it]
                    label.setTextColor(Color.WHITE)
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    label.setBackgroundResource(R.drawable.waredetail_shape_backgound_spec_tag)
                    label.setPadding(5.dp, 1.dp, 5.dp, 1.dp)
                    specificationCouponLayout.addView(label, params)
                }
                if (promotionTags.isNotEmpty()) {
                    specificationCouponLayout.visibility = View.VISIBLE
                }
            }
            // The grey disabled colour is set first, so statuses 0 and 3 keep it, while 1, 2 and 5
            // override it with transparent. Any other status, including null, changes neither
            // enabled state nor text and keeps whatever the previous bind set.
            specificationBuyCart.setButtonDisableColor(Color.parseColor("#dddddd"))
            // 0 and 3 are handled identically and are the only statuses that enable buying; the
            // stepper and buy listeners below check the same pair.
            when (vo.wareStatus) {
                0 -> {
                    specificationBuyCart.isEnabled = true
                    if (inSkuCount == -1L) {
                        specificationBuyCart.text = "加入购物车"
                    } else {
                        specificationBuyCart.text = "确定"
                    }

                }
                3 -> {
                    specificationBuyCart.isEnabled = true
                    if (inSkuCount == -1L) {
                        specificationBuyCart.text = "加入购物车"
                    } else {
                        specificationBuyCart.text = "确定"
                    }
                }
                2 -> {
                    // 商品已下架
                    specificationBuyCart.setButtonDisableColor(Color.TRANSPARENT)
                    specificationBuyCart.isEnabled = false
                    specificationBuyCart.text = "商品已下架"
                }
                1 -> {
                    // 商品补货中
                    specificationBuyCart.setButtonDisableColor(Color.TRANSPARENT)
                    specificationBuyCart.isEnabled = false
                    specificationBuyCart.text = "商品补货中"
                }
                5 -> {
                    // 商品不存在
                    specificationBuyCart.setButtonDisableColor(Color.TRANSPARENT)
                    specificationBuyCart.isEnabled = false
                    specificationBuyCart.text = "商品不存在"
                }
            }

            val stock = vo.stock ?: 0L
            // The stepper starts at 1, so with stock 0 or 1 there is no room to increase and the
            // plus icon starts disabled.
            if (stock == 1L || stock == 0L) {
                specificationAddCart.setImageResource(R.drawable.waredetail_ic_list_count_add_disable_icon)
            } else {
                specificationAddCart.setImageResource(R.drawable.waredetail_ic_list_count_add_normal_icon)
            }

            specificationBuyCart.setOnClickListener {
                // Zero stock ignores the tap entirely, before any status or selection check.
                if (stock == 0L) {
                    return@setOnClickListener
                }
                if (vo.wareStatus == 0 || vo.wareStatus == 3) {
                    val num = specificationCountCart.text
                    if (num.trim().isNotEmpty()) {
                        // The count is read back from the displayed text, the only place the
                        // stepper keeps it. This method only ever writes digits there, so toLong
                        // parses it.
                        selectSkuCount = num.trim().toString().toLong()
                        //判断是否全部已选择
                        var isAllSelect = true
                        userCheckList.checkForEach { _, specPropValueVO, _, _ ->
                            if (!specPropValueVO!!.checked) {
                                isAllSelect = false
                            }
                        }
                        // Every slot must hold a checked value; a placeholder left by an unchosen
                        // group shows the prompt instead.
                        if (isAllSelect) {
                            // Detail mode reports the stepper count. Other modes ignore it,
                            // because the stepper is hidden, and report inSkuCount capped at
                            // stock, so stock 3 with inSkuCount 5 reports 3.
                            if (inSkuCount == -1L) {
                                // The Triple holds userCheckList itself, not a copy, so later
                                // clicks or a new fetch in this dialog change what the receiver
                                // holds.
                                onItemResult?.onItemSuccess(Triple(selectedSkuId, selectSkuCount, userCheckList))
                                onItemResult?.onItemFinish(Triple(selectedSkuId, selectSkuCount, userCheckList))
                            } else {
                                //当剩余货物比已有货物少时.添加以剩余货物为最大值
                                val count = stock.coerceAtMost(inSkuCount)

                                onItemResult?.onItemSuccess(Triple(selectedSkuId, count, userCheckList))
                                onItemResult?.onItemFinish(Triple(selectedSkuId, count, userCheckList))
                            }
                            // onAddCart gets finish before success, the reverse of the
                            // onItemResult order, and receives the header image view with its URL.
                            onAddCart?.onItemFinish(Pair(specificationIcon, vo.imgUrl!!))
                            onAddCart?.onItemSuccess(Pair(specificationIcon, vo.imgUrl!!))
                            dialog.dismiss()
                            dismissLambda?.invoke()
                            isShowLambda?.invoke(false)

                        } else {
                            toast(context, "请选择商品属性")
                        }

                    } else {
                        toast(context, "请输入加购数量")
                    }
                } else {
                    // A tap while the status forbids buying only resets both stepper icons to
                    // disabled.
                    specificationReduceCart.setImageResource(R.drawable.waredetail_ic_list_count_sub_disable_icon)
                    specificationAddCart.setImageResource(R.drawable.waredetail_ic_list_count_add_disable_icon)
                    return@setOnClickListener
                }
            }
            specificationReduceCart.setOnClickListener {
                if (vo.wareStatus != 0 && vo.wareStatus != 3) {
                    return@setOnClickListener
                }
                val num = specificationCountCart.text
                if (num.trim().isNotEmpty()) {
                    selectSkuCount = num.trim().toString().toLong()
                    // The count never drops below 1; each change re-derives both icons from the
                    // new value.
                    if (selectSkuCount > 1) {
                        selectSkuCount--
                        specificationCountCart.text = selectSkuCount.toString()
                        updateCartButton(specificationReduceCart, specificationAddCart, stock)
                    }
                }
            }

            specificationAddCart.setOnClickListener {
                if (vo.wareStatus != 0 && vo.wareStatus != 3) {
                    return@setOnClickListener
                }
                val num = specificationCountCart.text
                if (num.trim().isNotEmpty()) {
                    selectSkuCount = num.trim().toString().toLong()
                    // The count never exceeds stock. With stock 3 and count 2, the tap gives 3,
                    // and updateCartButton then disables the plus icon.
                    if (selectSkuCount < stock) {
                        selectSkuCount++
                        specificationCountCart.text = selectSkuCount.toString()
                        updateCartButton(specificationReduceCart, specificationAddCart, stock)
                    }

                }
            }
        }
    }

    // Chooses the stepper icons from selectSkuCount: exactly 1 disables minus, and exactly
    // maxCount disables plus. Callers must update selectSkuCount first, since this reads the field
    // rather than the displayed text.
    internal fun updateCartButton(specificationReduceCart: ImageView, specificationAddCart: ImageView, maxCount: Long) {
        if (selectSkuCount == 1L) {
            specificationReduceCart.setImageResource(R.drawable.waredetail_ic_list_count_sub_disable_icon)
        } else {
            specificationReduceCart.setImageResource(R.drawable.waredetail_ic_list_count_sub_normal_icon)
        }
        if (selectSkuCount == maxCount) {
            specificationAddCart.setImageResource(R.drawable.waredetail_ic_list_count_add_disable_icon)
        } else {
            specificationAddCart.setImageResource(R.drawable.waredetail_ic_list_count_add_normal_icon)
        }
    }
}
