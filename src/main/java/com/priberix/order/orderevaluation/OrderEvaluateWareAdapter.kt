/*
 * Drives the per-product rows of an order evaluation form. Each row binds one WareItem from
 * orderRate.wareRates to a star rating, a tag group that depends on the chosen star, a text box
 * and an image grid, and writes the user's input straight back into that WareItem. Images go from
 * the grid's add button through a storage permission request, the media picker, a processTask pass
 * and a multi-file upload; the returned URLs then replace the item's selectedImgList, and the
 * picked media are kept per row position. Tag and image reward state is recomputed across all
 * products, stored on orderRate and reported to rewardChangedListener when every product starts or
 * stops qualifying. The host RecyclerView is scrolled when the soft keyboard would cover a focused
 * text box.
 */
package com.priberix.order.orderevaluation

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.wm.priberix.business.dto.UploadPath
import com.priberix.framework.decoration.GridItemDecoration
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.wm.priberix.business.util.KeyboardUtil
import com.wm.priberix.business.util.KeyboardUtil.KeyboardChangeListener
import com.priberix.framework.utils.PermissionUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.utils.ViewUtil
import com.priberix.garouter.view.DMViewUtil
import com.priberix.image.main.GAImageView
import com.priberix.media.picker.config.impl.ImagePickConfig
import com.priberix.media.picker.image.extend.imagePick
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.order.R
import com.priberix.order.api.OrderApi
import com.wm.priberix.views.flowlayout.FlowLayout
import com.wm.priberix.views.flowlayout.TagAdapter
import com.wm.priberix.views.flowlayout.TagFlowLayout
import com.wm.priberix.business.dto.evalute.ConfigNormVO
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.business.dto.showvision.UploadImgResult
import com.wm.priberix.business.dto.evalute.WareItem
import com.priberix.order.view.RatingBarView
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.dranevia.task.config.ProcessModel
import com.dranevia.task.extend.processTask
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.pages.photo.PhotoSelectConfig as PictureSelectorManager
import com.wm.priberix.pages.photo.adapter.PictureAdapter as PublishImageGridAdapter
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia

import java.io.File

/**
 * 订单评价列表
 */
class OrderEvaluateWareAdapter(
    var rvContent: RecyclerView,
    var context: Context,
    var orderRate: OrderRateModel,
    var rewardChangedListener: OrderEvaluationChangedListener?
) :
    RecyclerView.Adapter<OrderEvaluateWareAdapter.MyViewHolder>() {

    /**
     * 每个商品选择的图片对像 列表
     * 比如第一个商品选中 3张图片，第二个商品选中3张图片，
     * 则sparseArray有两个元素，key为第几个商品（默认从0开始），value为对应的选中的图片列表
     * */
    var sparseArray: SparseArray<List<LocalMedia>>? = SparseArray<List<LocalMedia>>()
    /**
     * Picker models keyed by row position, handed back to the picker as its current selection on
     * the next pick. It is written together with sparseArray only after an upload succeeds, and
     * onItemDeleteClick removes the entry at the deleted index from it.
     */
    var gaMediaModelSparseArray: SparseArray<MutableList<GAMediaModel>>? = SparseArray<MutableList<GAMediaModel>>()

    /**
     * Shared by all rows. Each tag selection callback clears it before joining that row's tag
     * names, so it carries nothing from one call to the next.
     */
    private val stringBuilder = StringBuilder()

    /**
     * Resets the shared picture selector singleton before any row is bound and empties both
     * per-position maps.
     */
    init {
        //初始化图片选择模块
        PictureSelectorManager.getInstance().reset()
        sparseArray?.clear()
        gaMediaModelSparseArray?.clear()
    }

    /**
     * Looks up each row's views once. Every field is nullable, so later code reaches them through
     * safe calls or !!.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nivWare: GAImageView? = null
        var wareName: TextView? = null
        var ratingbar: RatingBarView? = null
        var flowLayout: TagFlowLayout? = null
        var etContent: EditText? = null
        var tvIndicator: TextView? = null
        var rvImgGrid: RecyclerView? = null
        var tvRatingDes: TextView? = null
        var rlETAndImgs: View? = null
        var divider: View? = null

        init {
            nivWare = itemView.findViewById(R.id.net_image_view)
            wareName = itemView.findViewById(R.id.tv_ware_name)
            ratingbar = itemView.findViewById(R.id.rating_bar)
            flowLayout = itemView.findViewById(R.id.flow_layout)
            etContent = itemView.findViewById(R.id.et_content)
            tvIndicator = itemView.findViewById(R.id.tv_indicator)
            rvImgGrid = itemView.findViewById(R.id.recycler_view)
            tvRatingDes = itemView.findViewById(R.id.tv_rating_des)
            rlETAndImgs = itemView.findViewById(R.id.rl_et_imgList)
            divider = itemView.findViewById(R.id.divider)

            //初始化图片列表 设置图片之间的间距，分隔线透明
            val decoration = GridItemDecoration
                .Builder(context)
                .setHorizontalSpan(GALLERY_SPAN_PADDING)
                .setVerticalSpan(GALLERY_SPAN_PADDING)
                .setColor(Color.TRANSPARENT).build()
            // The decoration is added in the holder's init rather than on bind, so recycling a
            // holder does not stack extra spacing on the grid.
            rvImgGrid?.addItemDecoration(decoration)
            // Nested scrolling is off so the inner grid does not take scroll gestures from the
            // outer list. Change animations are disabled for the refreshes the grid receives after
            // uploads.
            rvImgGrid?.setNestedScrollingEnabled(false)
            (rvImgGrid?.getItemAnimator() as SimpleItemAnimator)
                .setSupportsChangeAnimations(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(
                R.layout.order_adapter_order_evaluate_ware, parent,
                false
            )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero rows when wareRates is null, so onBindViewHolder is then never asked for a
        // position.
        return orderRate.wareRates?.size ?: 0
    }

    /**
     * Binds one row in a fixed order: divider, name and picture, rating and tags, text box with
     * its watcher and keyboard listener, then the image grid and section visibility. The listeners
     * capture this call's item and position, so each one is rebuilt on every bind instead of being
     * reused from a recycled holder.
     */
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        //当前行数据
        val item = orderRate.wareRates!![position]
        // Only the last row hides its divider. With 3 products, positions 0 and 1 show it and
        // position 2 hides it.
        if ((position + 1) == orderRate.wareRates!!.size) {
            viewHolder.divider?.visibility = View.GONE
        } else {
            viewHolder.divider?.visibility = View.VISIBLE
        }
        viewHolder.wareName?.text = item?.wareName
        viewHolder.nivWare?.setNormalImageUrl(item?.wareImg)
        //置评价hint
        viewHolder.etContent?.hint = orderRate.negativeHintDesc
        //点击星星回调
        viewHolder.ratingbar?.setOnRatingListener(object : RatingBarView.OnRatingListener {
            override fun onRating(score: Int) {
                // Only a changed score resets tags; if a tag was selected and every item had tags,
                // the reward listener is told it was removed, because setStarAndTagData clears the
                // tags.
                if (item == null || item.selectedPos != score) {
                    item?.selectedPos = score
                    if (item!!.hasTagSelected) {
                        if (reachGetTagReward()) {
                            orderRate.hasClickTag = false
                            rewardChangedListener?.onTagRewardChanged(
                                orderRate.tagAwards,
                                true
                            )
                        }
                        item.hasTagSelected = false
                    }
                    setStarAndTagData(item, score, viewHolder)
                }
            }
        })
        // Each bind puts the rating bar's default fill count into selectedPos and rebuilds the
        // tags for that score. A rebound row therefore shows the default star and an empty tag
        // string, not the earlier choice.
        if (item != null) {
            item.selectedPos = viewHolder.ratingbar!!.getDefaultStarFillCount()
        }
        setStarAndTagData(item, viewHolder.ratingbar!!.getDefaultStarFillCount(), viewHolder)

        // A recycled EditText still carries the watcher of the item it showed before. Removing
        // that watcher first stops it from writing this row's text into the other item.
        val oldWatcher: Any? = viewHolder.etContent?.getTag(R.id.tag_text_watcher)
        if (oldWatcher is TextWatcher) {
            viewHolder.etContent?.removeTextChangedListener(oldWatcher)
        }
        // Same reuse check for the keyboard listener stored on the view, done before a new
        // listener is registered below.
        val oldKeyboardListener: Any? = viewHolder.etContent?.getTag(R.id.tag_keyboard_listener)
        if (oldKeyboardListener is KeyboardChangeListener) {
            KeyboardUtil.getInstance().removeOnKeyboardChangeListener()
        }
        //文本输入
        var lines = 0
        // lines belongs to this bind and starts at 0, so the first text change always positions
        // the counter.
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (lines != viewHolder.etContent?.lineCount ?: 1) {
                    //获取行数
                    lines = viewHolder.etContent?.lineCount ?: 1
                    val layoutParams =
                        viewHolder.tvIndicator?.getLayoutParams() as RelativeLayout.LayoutParams
                    //一行14像素
                    val height = (lines * (viewHolder.etContent?.lineHeight ?: 14))
                    // The counter's top margin follows the text height up to a cap. With a 40 px
                    // line height, 3 lines give 120 px; 5 lines give 200 px, which at density 3 is
                    // cut to the 162 px that 54 dp yields.
                    layoutParams.topMargin = Math.min(height, DensityConverter.dpToPxRounded(54.0f))
                }
                viewHolder.tvIndicator?.setText("${s?.length}/$MAX_INPUT")
            }

            // Stores the text on every edit, so the item always holds the latest text without
            // anyone reading the view.
            override fun afterTextChanged(s: Editable?) {
                //时时记录文本数据
                item?.evalutionContent = s.toString()
            }
        }
        // The saved text is set before the new watcher is attached, so restoring it does not
        // trigger the watcher.
        viewHolder.etContent?.setText(item?.evalutionContent)
        viewHolder.etContent?.addTextChangedListener(watcher)
        // 用于下次复用时候移除旧的watcher
        viewHolder.etContent?.setTag(R.id.tag_text_watcher, watcher)

        // While the text box can still scroll vertically, the parent is kept from intercepting the
        // gesture until ACTION_UP releases it. Returning false leaves normal EditText touch
        // handling in place.
        viewHolder.etContent?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                //可滚动，禁止嵌套recycleview 事件丢失
                if (ViewUtil.canVerticalScroll(viewHolder.etContent)) {
                    v?.let {
                        //如果当前View可滚动，则不允许父布局拦截触摸事件
                        v.getParent()?.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v?.let {
                            v.getParent()?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return false
            }
        })

        //爲了滑動到不被鍵盤遮盖
        val keyboardChangeListener = object : KeyboardChangeListener {
            // The focus check keeps rows whose text box is not focused from acting on the same
            // keyboard event.
            override fun onKeyboardShow(keyboardHeight: Int) {
                if (viewHolder.etContent?.hasFocus() == true) {
                    viewHolder.tvIndicator?.visibility = View.VISIBLE
                    viewHolder.etContent?.setPadding(0, 0, 0, DensityConverter.dpToPxRounded(13.0f))
                    val screenHeight = AndroidUtil.getScreenHeight(context)
                    val outRect = AndroidUtil.getLocationInWindowPosition(viewHolder.etContent as View)
                    // visibleFocus is the space from the box's top to the screen bottom, and
                    // insetTop is how far the keyboard reaches above the box's bottom. For
                    // example, screen 2000, top 1500, height 200 and keyboard 800 give 800 - (500
                    // - 200) = 500, so the list scrolls up 500 px. Zero or less means the box is
                    // already clear.
                    val visibleFocus = screenHeight - outRect[1]
                    val insetTop: Int = keyboardHeight - (visibleFocus - (viewHolder.etContent!!.height))
                    //判断当前软键盘抬起时是否有被遮挡，如果被遮挡，则设置recyclerview上移
                    if (insetTop > 0)
                    //移动剩余遮挡高度
                        rvContent.scrollBy(0, insetTop)
                }
            }

            // Hiding the keyboard drops focus, moves the caret to the start and removes the bottom
            // padding that was added on show.
            override fun onKeyboardHide() {
                viewHolder.tvIndicator?.visibility = View.GONE
                viewHolder.etContent?.clearFocus()
                viewHolder.etContent?.setSelection(0)
                viewHolder.etContent?.setPadding(0, 0, 0, 0)
            }
        }
        // The listener is also kept as a tag, so the next bind of this holder can detect it and
        // call the removal first.
        KeyboardUtil.getInstance().addOnKeyboardChangeListener(keyboardChangeListener)
        //用于下次复用时候交验和移除
        viewHolder.etContent?.setTag(R.id.tag_keyboard_listener, keyboardChangeListener)

        // Replaced on every bind. It only hides the counter; showing the counter is left to the
        // keyboard listener.
        viewHolder.etContent?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    viewHolder.tvIndicator?.visibility = View.GONE
                }
            }

        if (orderRate.isUploadImg) {
            //设置图片列表
            viewHolder.rvImgGrid?.visibility = View.VISIBLE
            // Every bind, a recycled holder's too, gets a new grid adapter, so its listeners use
            // this position and item.
            initImageGrid(viewHolder, position, item)
        } else {
            // The grid is INVISIBLE rather than GONE, so it keeps its space, while the text box is
            // fully removed when messages are off.
            viewHolder.rvImgGrid?.visibility = View.INVISIBLE
        }
        if (orderRate.isMessage) {
            viewHolder.etContent?.visibility = View.VISIBLE
        } else {
            viewHolder.etContent?.visibility = View.GONE
        }
        // The shared container is hidden only when neither images nor text are enabled.
        if (orderRate.isUploadImg || orderRate.isMessage) {
            viewHolder.rlETAndImgs?.visibility = View.VISIBLE
        } else {
            viewHolder.rlETAndImgs?.visibility = View.GONE
        }
    }

    /**
     * 根据当前评分设置文案，水签，商品评论
     * @param starScore 评论分数
     */
    private fun setStarAndTagData(item: WareItem?, starScore: Int, viewHolder: MyViewHolder) {
        // Rebuilds a row's rating text and tag group for one score and clears any stored tag
        // string, so tag choices never survive a star change. starScore is 1-based: a score of 3
        // reads configStarList[2].
        val starList = item?.configStarList
        val starVo = if (item != null && starList != null) {
            starList[starScore - 1]
        } else null
        // Without an item or a star list, the score falls back to 0 and the tag group gets a null
        // list.
        item?.selectedStarScore = starVo?.score ?: 0
        item?.selectedTagListStr = ""
        //设置文字描述
        viewHolder.tvRatingDes?.text = starVo?.scoreDesc
        //设置水签
        viewHolder.flowLayout?.adapter = object :
            TagAdapter<ConfigNormVO>(starVo?.normVOs) {
            // Each tag is inflated from the label layout and shows only its normName.
            override fun getView(
                parent: FlowLayout?,
                position: Int, t: ConfigNormVO?
            ): View {
                val labelView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.order_view_tag_label,
                        parent, false
                    ) as TextView
                labelView.text = t?.normName
                return labelView
            }
        }
        // Order matters here. On select, hasTagSelected is set before reachGetTagReward runs so
        // this row counts, and the reward is granted only on the first tag (set size 1). On
        // unselect, the check runs before the flag is cleared, so a reward held while all rows had
        // tags is withdrawn when this row's last tag goes.
        viewHolder.flowLayout?.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: Set<Int?>?, isUnSelect: Boolean, v: View?) {
                //选中监听
                stringBuilder.clear()
                if (isUnSelect) {
                    if (selectPosSet!!.size == 0) {
                        if (reachGetTagReward()) {
                            orderRate.hasClickTag = false
                            rewardChangedListener?.onTagRewardChanged(
                                orderRate.tagAwards,
                                isUnSelect,
                                v
                            )
                        }
                        item?.hasTagSelected = false
                    }
                } else {
                    item?.hasTagSelected = true
                    if (selectPosSet!!.size == 1 && reachGetTagReward()) {
                        //获取标签奖励列表
                        orderRate.hasClickTag = true
                        rewardChangedListener?.onTagRewardChanged(
                            orderRate.tagAwards,
                            isUnSelect,
                            v
                        )
                    }
                }

                // Names are joined with | in the set's iteration order, and empty names are
                // skipped. For example, tags 0 and 2 named Fast and Fresh give Fast|Fresh.
                for (selectIndex in selectPosSet) {
                    if (starVo?.normVOs?.get(selectIndex!!)?.normName.isNullOrEmpty().not()) {
                        if (stringBuilder.isNotEmpty()) {
                            stringBuilder.append("|")
                        }
                        stringBuilder.append("${starVo?.normVOs?.get(selectIndex!!)?.normName}")
                    }
                }
                // The string is recomputed from the current set each time, so it never keeps a tag
                // that was deselected.
                item?.selectedTagListStr = stringBuilder.toString()
            }
        })
    }

    /**
     * 构造图片列表
     */
    private fun initImageGrid(viewHolder: MyViewHolder, pos: Int, item: WareItem?) {
        // Cell width splits the screen width, minus 80 dp and the gaps between columns, among
        // gridSpanCount columns. A 1080 px screen at density 3 with 3 columns gives (1080 - 240 -
        // 2 * 24) / 3 = 264 px.
        val publishCount = PictureSelectorManager.getInstance().gridSpanCount
        val imageWidth = (AndroidUtil.getScreenWidth(context)
                - DensityConverter.dpToPxRounded(80.0f)
                - (publishCount - 1) * GALLERY_SPAN_PADDING) / publishCount
        // The adapter field only keeps the most recent grid adapter. The upload callback reaches a
        // row's grid adapter through viewHolder.rvImgGrid instead.
        adapter = PublishImageGridAdapter(context, imageWidth, MAX_SELECTED_IMG_NUMBERS, object :
            PublishImageGridAdapter.AddPicListener {
            override fun onAddPicClick() {
                requestPermissionForCamera(pos, item, viewHolder)
            }
        })
        // Shows the LocalMedia stored for this row position; a row with nothing stored yet gets
        // null.
        adapter?.setPictures(sparseArray?.get(pos))
        viewHolder.rvImgGrid?.adapter = adapter
        adapter?.setOnPictureActionListener(object : PublishImageGridAdapter.PictureActionListener {
            override fun onItemClick(position: Int, v: View?) {

            }

            override fun onItemDeleteClick(position: Int) {
                // The reward check runs before removal. If this was the item's last image while
                // every product had images, the image reward is withdrawn, because the item is
                // about to have none.
                if (item?.selectedImgList!!.size == 1 && reachGetImgReward()) {
                    // 删除最后一张图片前已达到图片奖励条件，通知界面奖励状态改变
                    orderRate.imgAwardReach = false
                    rewardChangedListener?.onImgGridRewardChanged(orderRate.imgAwards, true)
                }
                //删除
                if (item?.selectedImgList?.size!! > position) {
                    item?.selectedImgList?.removeAt(position)
                }
                //删除后必须记得移除
                if (gaMediaModelSparseArray?.get(pos)!!.size > position) {
                    gaMediaModelSparseArray?.get(pos)!!.removeAt(position)
                }
            }
        })
    }

    /**
     * Asks for storage write permission. Both the granted and the refused callback open the
     * picker, so the add button always leads to image selection.
     */
    private fun requestPermissionForCamera(pos: Int, item: WareItem?, viewHolder: MyViewHolder) {
        PermissionUtil.requestPermission(context, object : PermissionUtil.IPermission {
            override fun onPermissionSuccess(notGrand: List<String>) {
                forwardToPictureSelectorPage(pos, item, viewHolder)
            }

            override fun onPermissionFali() {
                forwardToPictureSelectorPage(pos, item, viewHolder)
            }
        }, *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /**
     * 调用图片框架选择图片
     */
    private fun forwardToPictureSelectorPage(
        pos: Int,
        item: WareItem?,
        viewHolder: MyViewHolder
    ) {
        // The picker gets this row's stored models as its current selection, so the returned list
        // is the row's whole new selection, not an addition. The upload result later replaces
        // selectedImgList accordingly.
        val config = ImagePickConfig.Builder()
            //最多6张图片
            .setCount_2(MAX_SELECTED_IMG_NUMBERS)
            .setSelectList_2(gaMediaModelSparseArray?.get(pos)?.toList() ?: listOf())
            .build()
        // An empty or null result leaves everything unchanged and shows no loading dialog.
        context.imagePick(config, listCallback = { list ->
            //当前选择图片处理返回列表
            if (!list.isNullOrEmpty()) {
                // The loading dialog shown below is dismissed by the upload callbacks.
                val currentGAMediaModels = list.toMutableList()
                //临时list
                val currentList = mutableListOf<LocalMedia>()
                LoadingDialogMananger.showLoadingDialog(
                    context,
                    false
                )
                // Each picked model becomes a checked LocalMedia with its path and size, in picked
                // order, for the grid and the processTask pass.
                for (item in list) {
                    DMLog.e("size===${list.size}")
                    val localMedia = LocalMedia()
                    localMedia.path = item.getPath()
                    localMedia.width = item.getWidth()
                    localMedia.height = item.getHeight()
                    localMedia.isChecked = true
                    currentList.add(localMedia)
                }
                // processTask runs on a copy of the list. onFinish hands both finished and
                // unfinished results to onFinishAction, along with this call's row, holder and
                // lists.
                currentList.toList().processTask {
                    onFinish { finishResult, unFinishResult ->
                        onFinishAction(
                            unFinishResult, finishResult, item, viewHolder, pos, currentList,
                            currentGAMediaModels
                        )
                    }
                }
            }
        })
    }

    /**
     * 压缩完成后，取压缩后的文件上传
     */
    fun onFinishAction(
        unFinishResult: List<ProcessModel<LocalMedia, File>>?,
        finishResult: List<ProcessModel<LocalMedia, File>>?,
        item: WareItem?,
        viewHolder: MyViewHolder,
        pos: Int,
        currentList: List<LocalMedia>?,
        currentGAMediaModels: MutableList<GAMediaModel>?
    ) {
        // Finished results come first and unfinished ones follow. With 4 pictures of which 1 did
        // not finish, that one is the fourth file sent.
        val allResult = finishResult?.toMutableList()
        if (unFinishResult.isNullOrEmpty().not()) {
            allResult?.addAll(unFinishResult!!)
        }
        var temp: Array<File?>? = null
        // Each result's file goes into the array in result order, an unfinished one's own source
        // file in place of the target it lacks; with a null finishResult nothing is uploaded.
        allResult?.let { result ->
            temp = arrayOfNulls<File>(result.size)
            result.forEachIndexed { index, file ->
                temp!![index] = file?.target ?: File(file?.source?.path.orEmpty())
            }
        }
        temp?.let {
            uploadPhotoMulti(
                it, item, viewHolder, pos, currentList,
                currentGAMediaModels
            )
        }
    }

    /**
     * 上传多张图片，用返回的图片链接替换当前item对应的选中图片链接列表
     */
    private fun uploadPhotoMulti(
        compressedFileList: Array<File?>?,
        item: WareItem?,
        viewHolder: MyViewHolder,
        pos: Int,
        currentList: List<LocalMedia>?,
        currentGAMediaModels: MutableList<GAMediaModel>?
    ) {
        // Sends all files in one multi-file request to the default upload path; the response's
        // data list supplies the image URLs.
        RequestManager.getInstance().uploadFiles(
            OrderApi.UploadIcon.URL_MULTI,
            UploadPath.DEFAULT.getPath(),
            compressedFileList, UploadImgResult::class.java,
            object : RequestListener<UploadImgResult> {
                override fun onSuccess(responseEntity: UploadImgResult) {
                    LoadingDialogMananger.dismissLoadingDialog()
                    // A success with empty or null data closes the dialog but changes nothing in
                    // the item or in the stored selections.
                    if (responseEntity.data.isNullOrEmpty() == false) {
                        val result = responseEntity.data
                        //当前选择的图片列表集合为空，则表示第一次追加
                        if (item != null && item.selectedImgList?.size == 0) {
                            // The image reward is only checked when the item had no images before
                            // this upload. Only then can this upload be what makes every product
                            // have images.
                            item.selectedImgList?.clear()
                            result.forEach {
                                item.selectedImgList?.add(it.imageUrl)
                            }
                            //原无图片，上传后若达到图片奖励条件，则通知界面
                            if (reachGetImgReward()) {
                                orderRate.imgAwardReach = true
                                //通知，当前评价中，图片选择已达到上传图片奖励规则
                                rewardChangedListener?.onImgGridRewardChanged(
                                    orderRate.imgAwards,
                                    false
                                )
                            }
                        } else {
                            //清空之前选中的图片
                            item?.selectedImgList?.clear()
                            // An item that already had images has its URL list swapped for the new
                            // result. Its count stays above zero, so the reward state needs no
                            // change.
                            result.forEach {
                                item?.selectedImgList?.add(it.imageUrl)
                            }
                        }
                        // Both per-position maps are overwritten only after a successful upload,
                        // so a failed upload leaves the grid and the next picker preselection as
                        // they were.
                        currentGAMediaModels?.let {
                            gaMediaModelSparseArray?.put(pos, currentGAMediaModels)
                        }
                        currentList?.let {
                            sparseArray?.put(pos, currentList)
                            //更行临时集合为选中的图片列表
                            (viewHolder.rvImgGrid?.adapter as PublishImageGridAdapter)
                                .setPictures(sparseArray?.get(pos))
                            // The grid adapter is taken from the holder captured when the pick
                            // began, and the refresh goes to that holder's grid.
                            viewHolder.rvImgGrid?.adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // A failed upload only closes the dialog and shows the server message if it is not
                // empty; the item keeps its earlier images.
                override fun onError(errorNo: String, strMsg: String) {
                    //关闭等待弹框
                    LoadingDialogMananger.dismissLoadingDialog()
                    if (!StringUtil.isEmpty(strMsg)) {
                        ToastUtil.showAlertToast(context, strMsg, 0)
                    }
                }

                override fun onLoading() {

                }
            })
    }

    /**
     * 是否图片达到输出标准
     * 整个最后一级列表中所有商品，选中的图片列表，都不能为空
     */
    private fun reachGetImgReward(): Boolean {
        // True only when every product has at least one image URL; an empty or null wareRates also
        // yields true. Three products with 2, 0 and 1 images give false.
        orderRate.wareRates?.forEach {
            val selectedImgList = it?.selectedImgList
            if (selectedImgList.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * 是否所有商品都已选择标签
     */
    private fun reachGetTagReward(): Boolean {
        // True only when every product has hasTagSelected set; a null wareRates yields true.
        orderRate.wareRates?.forEach {
            if (!it?.hasTagSelected!!) {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * Used here only in the counter text; this adapter does not cap the input length itself.
         */
        const val MAX_INPUT = 100
        /**
         * The same cap is passed to both the grid adapter and the picker.
         */
        const val MAX_SELECTED_IMG_NUMBERS = 6
        //图片列表grid间距 单位px
        val GALLERY_SPAN_PADDING = DMViewUtil.dip2px(8.0f)
    }

    /**
     * Rewritten by every initImageGrid call, so it refers to the grid adapter of the last bound
     * row.
     */
    private var adapter: PublishImageGridAdapter? = null
}
