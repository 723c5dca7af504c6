/*
 * Shows one row per ware in an order rating list, where the user picks a star level, picks tags
 * for that level, types a comment and attaches photos. The results are written back into the
 * WareItem objects of orderRate. A star change runs bindStarScores, which rebuilds the tag list
 * for the new level. Adding photos runs permission request, picker, processing task and upload in
 * that order, and the results land in two SparseArrays keyed by row position. hasAllTags and
 * hasAllImages check every row, so callback hears of a tag or image reward when a change makes all
 * rows qualify or stops them qualifying.
 */
package com.wm.priberix.pages.category.adapter

import android.Manifest
import android.content.Context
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
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.PermissionUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.utils.ViewUtil
import com.priberix.garouter.view.DMViewUtil
import com.priberix.image.main.GAImageView
import com.priberix.media.picker.config.impl.ImagePickConfig
import com.priberix.media.picker.image.extend.imagePick
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.dranevia.task.config.ProcessModel
import com.dranevia.task.extend.startProcessTask
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.business.dto.UploadPath
import com.wm.priberix.business.dto.evalute.ConfigNormVO
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.business.dto.evalute.WareItem
import com.wm.priberix.business.dto.showvision.UploadImgResult
import com.wm.priberix.business.http.api.ApiEndpoints as ApiConfig
import com.wm.priberix.business.util.KeyboardHeightWatcher
import com.wm.priberix.pages.category.evalute.OrderEvaluateCallback
import com.wm.priberix.pages.photo.PhotoSelectConfig
import com.wm.priberix.pages.photo.adapter.PictureAdapter
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia
import com.wm.priberix.views.RatingBarView
import com.wm.priberix.views.flowlayout.FlowLayout
import com.wm.priberix.views.flowlayout.TagAdapter
import com.wm.priberix.views.flowlayout.TagFlowLayout
import java.io.File

/**
 * 每个商品对应的条目
 */
@Suppress("PrivatePropertyName")
class WareRateAdapter2(
    val context: Context,
    var orderRate: OrderRateModel,
    val callback: OrderEvaluateCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Grid gap in pixels. The holder's spacing decoration and the cell width sum in
         * bindImageGrid both use it, so the two stay in step.
         */
        val itemSpacing = DMViewUtil.dip2px(8f)
    }

    /**
     * 商品图片列表
     */
    private var imageAdapter: PictureAdapter? = null

    /**
     * key:WareItem的位置
     * value:已选的图片列表
     */
    val selectedMedia = SparseArray<List<LocalMedia>>()
    /**
     * 已选择的图片列表
     */
    val selectedGaMedia = SparseArray<MutableList<GAMediaModel>>()

    /**
     * Shared by every row's tag listener. It is cleared at the start of each selection callback
     * before the chosen names are joined.
     */
    private val tagBuilder = StringBuilder()
    
    /**
     * Resets the shared photo selection config, whose gridSpanCount later sizes the image grid
     * cells.
     */
    init {
        PhotoSelectConfig.getInstance().reset()
        selectedMedia.clear()
        selectedGaMedia.clear()
    }

    /**
     * The cast holds because onCreateViewHolder always builds a WareViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindWareViewHolder(holder as WareViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createWareViewHolder(parent, viewType)
    }

    fun createWareViewHolder(parent: ViewGroup, viewType: Int): WareViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_order_evaluate_ware,
            parent, false)
        return WareViewHolder(view)
    }

    /**
     * Zero when wareRates is null, so bindWareViewHolder never runs and its non-null assertions
     * are not reached.
     */
    override fun getItemCount(): Int = orderRate.wareRates?.run { size } ?: 0

    /**
     * 绑定商品视图和数据
     */
    fun bindWareViewHolder(viewHolder: WareViewHolder, position: Int) {
        // Elements of wareRates may be null, so item is used through safe calls below.
        val item = orderRate.wareRates!![position]
        // Hides the divider under the last row, for example position 2 of 3 wares.
        if (position + 1 == orderRate.wareRates!!.size) {
            viewHolder.divider?.visibility = View.GONE
        } else {
            viewHolder.divider?.visibility = View.VISIBLE
        }
        viewHolder.wareName?.text = item?.wareName
        viewHolder.wareImage?.setNormalImageUrl(item?.wareImg)

        //设置默认的提示语
        viewHolder.commentInput?.hint = orderRate.negativeHintDesc
        //星级变化
        viewHolder.ratingBar?.setOnRatingListener(object : RatingBarView.RatingListener {
            override fun onRatingChanged(rating: Int) {
                // The listener acts only when the rating actually changes. Because the tag list is
                // rebuilt for the new level, earlier tag selections are given up, and the reward
                // is withdrawn if every row had tags.
                if (item == null || item.selectedPos != rating) {
                    item?.selectedPos = rating
                    //之前选过标签时，通知标签奖励变化
                    if (item!!.hasTagSelected) {
                        if (hasAllTags()) {
                            orderRate.hasClickTag = false
                            callback?.onTagRewardChanged(orderRate.tagAwards, true)
                        }
                        item.hasTagSelected = false
                    }
                    bindStarScores(item, rating, viewHolder)
                }
            }
        })
        // Each bind sets selectedPos to the bar's default fill count and rebuilds scores. This
        // clears selectedTagListStr, so a rebound row starts over at the default level.
        if (item != null) {
            item.selectedPos = viewHolder.ratingBar!!.defaultStarFillCount
        }
        bindStarScores(item, viewHolder.ratingBar!!.defaultStarFillCount, viewHolder)
        //避免重新绑定导致监听器变化
        if (viewHolder.commentInput?.getTag(R.id.tag_text_watcher) is TextWatcher) {
            val preWatcher = viewHolder.commentInput?.getTag(R.id.tag_text_watcher) as TextWatcher
            viewHolder.commentInput?.removeTextChangedListener(preWatcher)
        }
        if (viewHolder.commentInput?.getTag(R.id.tag_keyboard_listener) is KeyboardHeightWatcher.KeyboardListener) {
            val preListener = viewHolder.commentInput?.getTag(
                R.id.tag_keyboard_listener) as KeyboardHeightWatcher.KeyboardListener
            KeyboardHeightWatcher.getInstance().removeListener(preListener)
        }
        //输入框的行数
        var lineCount = 0
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                count: Int) {
                // Moves the counter only when the line count changes. Its top margin is lines
                // times line height, capped at 54dp; for example 3 lines of 40px give 120px when
                // 54dp is 162px.
                if (lineCount != viewHolder.commentInput?.lineCount ?: 1) {
                    //计算提示语位置
                    lineCount = viewHolder.commentInput?.lineCount ?: 1
                    val params = viewHolder.indicator?.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = Math.min(lineCount * (viewHolder.commentInput?.lineHeight
                        ?: 14), DensityConverter.dpToPxRounded(54f))
                }
                // Shows the typed length against 100, for example "37/100". The length is not
                // limited here.
                viewHolder.indicator?.text = "${s?.length}/100"
            }

            override fun afterTextChanged(s: Editable?) {
                //保存内容
                item?.evalutionContent = s.toString()
            }
        }
        // The text is restored before the watcher is added, so restoring does not trigger the
        // watcher.
        viewHolder.commentInput?.setText(item?.evalutionContent)
        viewHolder.commentInput?.addTextChangedListener(watcher)
        viewHolder.commentInput?.setTag(R.id.tag_text_watcher, watcher)
        // While the input can scroll, the parent list is told not to intercept the touch until
        // ACTION_UP, so the field scrolls on its own. Returning false leaves normal EditText
        // handling in place.
        viewHolder.commentInput?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (ViewUtil.canVerticalScroll(viewHolder.commentInput)) {
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }

        })

        //键盘布局变化
        val keyboardListener = object : KeyboardHeightWatcher.KeyboardListener {
            // Shows the counter and adds 13dp bottom padding only for the input that has focus
            // when the keyboard opens.
            override fun onKeyboardShown(keyboardHeight: Int) {
                if (viewHolder.commentInput?.hasFocus() == true) {
                    viewHolder.indicator?.visibility = View.VISIBLE
                    viewHolder.commentInput?.setPadding(0, 0, 0, DensityConverter.dpToPxRounded(13f))
                }
            }

            // When the keyboard closes, this drops focus, moves the caret to the start and removes
            // the padding.
            override fun onKeyboardHidden() {
                viewHolder.indicator?.visibility = View.GONE
                viewHolder.commentInput?.clearFocus()
                viewHolder.commentInput?.setSelection(0)
                viewHolder.commentInput?.setPadding(0, 0, 0, 0)
            }
        }
        KeyboardHeightWatcher.getInstance().addListener(keyboardListener)
        // Stored so the next bind of this holder can unregister it from the watcher singleton.
        viewHolder.commentInput?.setTag(R.id.tag_keyboard_listener, keyboardListener)

        //焦点变化
        var focusListener: View.OnFocusChangeListener? = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    viewHolder.indicator?.visibility = View.GONE
                }
            }
        }
        // Losing focus hides the counter even when the keyboard stays open.
        viewHolder.commentInput?.onFocusChangeListener = focusListener


        if (orderRate.isUploadImg) {
            viewHolder.imageList?.visibility = View.VISIBLE
            // Every bind, a recycled holder's too, gets a new grid adapter, so its listeners use
            // this position and item.
            bindImageGrid(viewHolder, position, item)
        } else {
            // INVISIBLE keeps the grid's space in the layout, unlike GONE.
            viewHolder.imageList?.visibility = View.INVISIBLE
        }
        //消息留言评价
        if (orderRate.isMessage) {
            viewHolder.commentInput?.visibility = View.VISIBLE
        } else {
            viewHolder.commentInput?.visibility = View.GONE
        }
        //设置评价备注、图片上传、评论模块是否显示
        if (orderRate.isUploadImg || orderRate.isMessage) {
            // The footer holds both the comment and image modules, so it shows when either one is
            // enabled.
            viewHolder.footer?.visibility = View.VISIBLE
        } else {
            viewHolder.footer?.visibility = View.GONE
        }
    }

    /**
     * Picks the config for the chosen level at index starCount - 1, so 1 star reads entry 0. It
     * resets the row's score and tag string, then installs a fresh tag adapter built from that
     * level's normVOs.
     */
    private fun bindStarScores(item: WareItem?, starCount: Int,
        viewHolder: WareViewHolder) {
        val vo = item?.configStarList?.let {
            it[starCount - 1]
        }
        //星级分值
        item?.selectedStarScore = vo?.score ?: 0
        //所有已选标签
        item?.selectedTagListStr = ""
        //设置评分描述
        viewHolder.scoreDesc?.text = vo?.scoreDesc
        //绑定标签
        viewHolder.tagLayout?.setAdapter(object : TagAdapter<ConfigNormVO>(vo?.normVOs) {
            override fun getView(layout: FlowLayout, position: Int, vo: ConfigNormVO?): View {
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.view_tag_label, layout,
                    false) as TextView
                view.text = vo?.normName
                return view
            }
        })
        //标签选择变化
        viewHolder.tagLayout?.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            // With selectState true and an empty set, the row has lost its last tag, and the
            // reward is withdrawn if every row had tags. Otherwise the row is marked as tagged,
            // and the first tag (set size 1) grants the reward once all rows are tagged. The
            // chosen names are then joined with "|", for example indices {0,2} naming A and C give
            // "A|C".
            override fun onSelected(set: Set<Int>, selectState: Boolean,view: View?) {
                tagBuilder.clear()
                if (selectState){
                    //取消标签得到奖励
                    //有标签被勾选过，判断是否从有标签都选择变成了没有标签
                    if (set.size == 0){
                        if (hasAllTags()) {
                            orderRate.hasClickTag = false
                            callback?.onTagRewardChanged(orderRate.tagAwards, selectState,view)
                        }
                        item?.hasTagSelected = false
                    }
                }else{
                    //获得标签
                    //没有标签被勾选过，判断是否每个item都勾选了标签
                    item?.hasTagSelected = true
                    if (set.size == 1&&hasAllTags()){
                        orderRate.hasClickTag = true
                        callback?.onTagRewardChanged(orderRate.tagAwards, selectState,view)
                    }
                }
                for (value in set) {
                    val tag = vo?.normVOs?.let {
                        it[value]?.normName
                    }
                    if (StringUtil2.isNotEmpty(tag)) {
                        if (tagBuilder.isNotEmpty()) {
                            tagBuilder.append("|")
                        }
                        tagBuilder.append(tag)
                    }
                }
                item?.selectedTagListStr = tagBuilder.toString()

            }
        })
    }

    /**
     * 绑定mediaList的适配器
     * viewHolder viewHolder
     * position 列表位置
     * item 商品item
     */
    private fun bindImageGrid(viewHolder: WareViewHolder, position: Int, item: WareItem?) {
        //计算item宽度
        val spanCount = PhotoSelectConfig.getInstance().gridSpanCount
        // Cell width is the screen width minus 80dp minus the gaps, divided by the span. For
        // example, 1080px at density 3 with 4 columns gives (1080 - 240 - 3*24) / 4 = 192px.
        val itemSize = (AndroidUtil.getScreenWidth(
            context) - DensityConverter.dpToPxRounded(80f) - (spanCount - 1) * itemSpacing) / spanCount
        // A new adapter is built on every bind, with a limit of 6 that matches the picker count.
        // The field keeps only the latest one, so the upload code reads the grid's adapter from
        // its view instead.
        imageAdapter = PictureAdapter(context, itemSize, 6,
            object : PictureAdapter.AddPicListener {
                override fun onAddPicClick() {
                    requestPhotoPermission(position, item, viewHolder)
                }
            })
        // Shows the processed media already stored for this row position, if any.
        imageAdapter?.setPictures(selectedMedia.get(position))
        //将适配器传进去
        viewHolder.imageList?.adapter = imageAdapter
        imageAdapter?.setOnPictureActionListener(object : PictureAdapter.PictureActionListener {
            override fun onItemClick(position: Int, v: View) {
            }

            // If the image being deleted is the row's only one while all rows have images, the
            // image reward is withdrawn first. The image at index is then removed from both the
            // URL list and the picker list when the index is in range.
            override fun onItemDeleteClick(index: Int) {
                //判断商品是否有图片，如果原来有，现在没有了，则处理
                //有图片被勾选过，判断是否从都有变成了有没有
                if (item?.selectedImgList!!.size == 1&&hasAllImages()){
                    orderRate.imgAwardReach = false
                    callback?.onRewardTagsChanged(orderRate.imgAwards, true)
                }
                //移除列表图片
                if (item?.selectedImgList!!.size > index) {
                    item?.selectedImgList!!.removeAt(index)
                }
                //GaMedia也移除一下
                if (selectedGaMedia[position]!!.size > index) {
                     selectedGaMedia[position]!!.removeAt(index)
                }

            }
        })
    }

    /**
     * 请求图片选择权限
     */
    private fun requestPhotoPermission(position: Int, item: WareItem?,
        viewHolder: WareViewHolder) {
        // Asks for external storage write permission. Both the success and failure callbacks open
        // the picker.
        PermissionUtil.requestPermission(context, object : PermissionUtil.IPermission {
            override fun onPermissionSuccess(permissions: MutableList<String>) {
                launchImagePicker(position, item, viewHolder)
            }

            override fun onPermissionFali() {
                launchImagePicker(position, item, viewHolder)
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 打开图片
     */
    private fun launchImagePicker(position: Int, item: WareItem?, viewHolder: WareViewHolder) {
        // Preselects the row's current picker list, so the returned list is the full new selection
        // and replaces the old one. The loading dialog opened here is closed in the upload
        // callbacks.
        context.imagePick(ImagePickConfig.Builder().setCount(6).setSelectList(
                selectedGaMedia.get(position)?.toList() ?: emptyList()).build(), listCallback = {
            if (it.isNotEmpty()) {
                val gaMediaList = it.toMutableList()

                val mediaList = ArrayList<LocalMedia>()
                LoadingDialogMananger.showLoadingDialog(context, false)
                // Turns each picked model into a checked LocalMedia that carries its path and
                // size, for processing and display.
                for (model in it) {
                    DMLog.e("size===" + it.size)
                    LocalMedia().run {
                        path = model.path
                        width = model.width
                        height = model.height
                        isChecked = true
                        mediaList.add(this)
                    }
                }
                // Processes the media off the picker callback. onFinish hands over source and
                // target result lists, which are passed on in swapped argument order to match the
                // signature.
                startProcessTask(mediaList.toList()) {
                    onFinish { source, target ->
                        attachProcessedFiles(target, source, item, viewHolder, position, mediaList,
                            gaMediaList)
                    }
                }

            }
        })
    }


    /**
     * 绑定处理后的图片并上传
     */
    private fun attachProcessedFiles(targetFiles: List<ProcessModel<LocalMedia, File>>?,
        sourceFiles: List<ProcessModel<LocalMedia, File>>?, item: WareItem?,
        viewHolder: WareViewHolder, position: Int,
        mediaList: MutableList<LocalMedia>?, gaMediaList: MutableList<GAMediaModel>?) {
        // The unfinished ones go with the finished, each with its own source file in place of the
        // target it lacks.
        val originFiles = sourceFiles?.toMutableList()
        if (targetFiles != null && targetFiles.isNotEmpty()) {
            originFiles?.addAll(targetFiles)
        }
        // Each entry becomes its processed target file, or a file at its source path when there is
        // no target.
        val target = originFiles?.run { map { it.target ?: File(it.source.path.orEmpty()) }.toTypedArray() }
        if (target != null) {
            uploadFiles(target, item, viewHolder, position, mediaList, gaMediaList)
        }
    }

    /**
     * 上传文件
     */
    private fun uploadFiles(target: Array<File>, item: WareItem?, viewHolder: WareViewHolder,
        position: Int, mediaList: MutableList<LocalMedia>?,
        gaMediaList: MutableList<GAMediaModel>?) {
        // On success, the row's URL list is replaced by the returned image URLs. If the list was
        // empty before and every row now has images, the image reward is granted. Then both media
        // arrays are updated for this position and the grid is refreshed. An empty response closes
        // the dialog and leaves everything as it was.
        object : RequestListener<UploadImgResult> {
            override fun onSuccess(response: UploadImgResult) {
                LoadingDialogMananger.dismissLoadingDialog()
                val data = response.data
                if (data != null && data.isNotEmpty()) {
                    val selectedImgList = item?.selectedImgList
                    //判断当前图行列表是否为空
                    if (item != null && selectedImgList != null && selectedImgList.size == 0){
                        //没有图片被勾选过，判断是否每个item都有了图片
                        selectedImgList.clear()
                        for (uploadIconBean in data) {
                            selectedImgList.add(uploadIconBean.imageUrl)
                        }
                        if (hasAllImages()){
                            orderRate.imgAwardReach = true
                            callback?.onRewardTagsChanged(orderRate.imgAwards, false)
                        }
                    }else{
                        selectedImgList?.clear()
                        for (uploadIconBean in data) {
                            selectedImgList?.add(uploadIconBean.imageUrl)
                        }
                    }
                    //更新GaMedia
                    if (gaMediaList != null) {
                        selectedGaMedia.put(position, gaMediaList)
                    }
                    //使用新的
                    if (mediaList != null) {
                        selectedMedia.put(position, mediaList)
                        (viewHolder.imageList?.adapter as PictureAdapter).setPictures(
                            selectedMedia.get(position))
                        viewHolder.imageList?.adapter?.notifyDataSetChanged()
                    }

                }

            }

            /**
             * Closes the loading dialog and shows the server message only when one is present.
             */
            override fun onError(errorCode: String, errorMsg: String) {
                LoadingDialogMananger.dismissLoadingDialog()
                if (!StringUtil.isEmpty(errorMsg)) {
                    ToastUtil.showAlertToast(context, errorMsg, 0)
                }
            }

            override fun onLoading() {
            }

        }.run {
            // run passes the listener in as this, so the upload request reports to the handlers
            // above.
            RequestManager.getInstance().uploadFiles(ApiConfig.ImageUrls.imagesUrl,
                UploadPath.SHOW_VISION.path, target, UploadImgResult::class.java, this)
        }
    }

    /**
     * False when any row is null or has a null or empty image list. True when wareRates is null or
     * empty.
     */
    private fun hasAllImages(): Boolean {
        orderRate.wareRates?.forEach {
            if (it?.selectedImgList == null || it.selectedImgList!!.isEmpty()){
                return false
            }
        }
        return true
    }

    /**
     * False only when some row's flag is explicitly false. Null rows are skipped, and an absent or
     * empty list gives true.
     */
    private fun hasAllTags(): Boolean {
        orderRate.wareRates?.forEach {
            if (it?.hasTagSelected == false){
                return false
            }
        }
        return true
    }


    /**
     * item的ViewHolder
     */
    inner class WareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and may be null if the layout lacks them.
         */
        val wareImage: GAImageView?
        val wareName: TextView?
        val ratingBar: RatingBarView?
        val tagLayout: TagFlowLayout?
        val commentInput: EditText?
        val indicator: TextView?
        val imageList: RecyclerView?
        val scoreDesc: TextView?
        val footer: View?
        val divider: View?

        init {
            wareImage = itemView.findViewById(R.id.iv_ware_image)
            wareName = itemView.findViewById(R.id.tv_ware_name)
            ratingBar = itemView.findViewById(R.id.rating_bar)
            tagLayout = itemView.findViewById(R.id.flow_layout)
            commentInput = itemView.findViewById(R.id.et_comment_input)
            indicator = itemView.findViewById(R.id.tv_indicator)
            imageList = itemView.findViewById(R.id.recycler_view)
            scoreDesc = itemView.findViewById(R.id.tv_score_desc)
            footer = itemView.findViewById(R.id.footer_layout)
            divider = itemView.findViewById(R.id.divider)
            // The spacing decoration is added once per holder, since adding it on every bind would
            // stack the gaps. Nested scrolling is turned off so the grid moves with the outer
            // list, and change animations are turned off for notifyDataSetChanged refreshes.
            val decoration = GridSpacingDecoration.Builder(
                context).setHorizontalSpacing(itemSpacing).setVerticalSpacing(itemSpacing).build()
            imageList?.addItemDecoration(decoration)
            imageList?.isNestedScrollingEnabled = false
            (imageList?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }
}
