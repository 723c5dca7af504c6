/*
 * Builds one rating card for an order's delivery service: a header for the courier, station or
 * shop, a row of rating icons, rating tags, a comment box and a photo grid whose images are
 * uploaded. setDeliveryData must run first, because it stores the OrderRateModel that the click,
 * tag, delete and upload callbacks read (several of them with !!) and write in place. A tap on an
 * icon goes through StarAdapter into onStarSelected, which updates the model, shows the tag list
 * and reports the change to rewardChangedListener. Adding a picture runs a permission request,
 * then the image picker, then file processing, then the upload. Only a successful upload replaces
 * the model's image URLs and the grid.
 */
package com.wm.priberix.pages.category.evalute.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.airbnb.lottie.RenderMode
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.framework.utils.PermissionUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.utils.ViewUtil
import com.priberix.framework.views.DMLottieAnimationView
import com.priberix.media.picker.config.impl.ImagePickConfig
import com.priberix.media.picker.image.extend.imagePick
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.dranevia.task.extend.processTask
import com.dranevia.tool.density.dpToPxRounded
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.base.BaseActivity
import com.wm.priberix.business.dto.UploadPath
import com.wm.priberix.business.dto.evalute.ConfigNormVO
import com.wm.priberix.business.dto.evalute.ConfigStarVO
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.business.dto.showvision.UploadImgResult
import com.wm.priberix.business.http.api.ApiEndpoints as ApiConfig
import com.wm.priberix.business.util.KeyboardUtil
import com.wm.priberix.pages.category.adapter.WareRateAdapter2
import com.wm.priberix.pages.category.evalute.OrderEvaluateCallback
import com.wm.priberix.pages.photo.PhotoSelectConfig
import com.wm.priberix.pages.photo.adapter.PictureAdapter
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia
import com.wm.priberix.views.flowlayout.FlowLayout
import com.wm.priberix.views.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.item_order_evaluate_for_delivery_service.*

import java.io.File

/**
 * 外卖服务评价
 */
class OrderEvaluateItemForDeliveryService(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs) {
    /**
     * The three arrays are indexed by rating position: 0, 1 and 2 give the bad, medium and good
     * icon, animation and asset folder. StarViewHolder.bind styles only positions below
     * starIconDrawables.size, which is 3.
     */
    companion object {
        // 星级评价图标
        val starIconDrawables = arrayOf(
            R.drawable.selector_bad_comment,
            R.drawable.selector_medium_comment,
            R.drawable.selector_good_comment)

        /**
         * 不同评价星级所对应的动画
         */
        val animationRawIds = arrayOf(
            R.raw.order_evalutaion_chaping,
            R.raw.order_evalutaion_yiban,
            R.raw.order_evalutaion_manyi
        )
        /**
         * 不同评价星级所对应的动画素材文件夹
         */
        val animationFolders = arrayOf(
            "orderevationanims/chaping/images",
            "orderevationanims/yiban/images",
            "orderevationanims/manyi/images"
        )
    }

    /**
     * MyTagAdapter uses this inflater to create each tag view.
     */
    var layoutInflater: LayoutInflater? = null

    var adapter: StarAdapter? = null
    var myTagAdapter: MyTagAdapter? = null

    /**
     * Filled from model.configStarList in setDeliveryData, and StarAdapter's item count comes from
     * it.
     */
    private var starConfigs: List<ConfigStarVO>? = null
    /**
     * Set by the star click handler just before onStarSelected. The tag listener looks up tag
     * names in its normVOs by index.
     */
    private var selectedStar: ConfigStarVO? = null
    private var rateModel: OrderRateModel? = null
    var baseActivity: BaseActivity? = null
    /**
     * Reused buffer that is cleared and rebuilt on every tag selection change.
     */
    private val selectedTags: StringBuilder = StringBuilder()
    var rewardChangedListener: OrderEvaluateCallback? = null

    /**
     * -1 means no rating is chosen yet. No adapter position equals it, so the first tap always
     * goes through onStarSelected.
     */
    var selectedPos = -1

    private var photoGridAdapter: PictureAdapter? = null
    /**
     * list is what the grid shows and only changes after a successful upload. currentList holds
     * the LocalMedia built from the most recent picker result.
     */
    var list: MutableList<LocalMedia>? = mutableListOf()
    var currentList: MutableList<LocalMedia>? = mutableListOf()

    /**
     * Passed back to the picker as its preselection. It is kept index-aligned with
     * rateModel.selectedImgList, so a delete removes the same index from both.
     */
    private var selectedMedia: MutableList<GAMediaModel> = mutableListOf()
    private var screenWidth = 0
    private var screenHeight = 0

    init {
        // Resets the shared PhotoSelectConfig singleton before setupPhotoGrid reads gridSpanCount
        // from it.
        PhotoSelectConfig.getInstance().reset()
        screenWidth = AndroidUtil.getScreenWidth(context)
        screenHeight = AndroidUtil.getScreenHeight(context)

        layoutInflater = LayoutInflater.from(ctx)

        // Inflating with this as the parent attaches the layout, so the synthetic view references
        // such as rvContent resolve inside this view.
        layoutInflater?.inflate(R.layout.item_order_evaluate_for_delivery_service, this)

        // Nested scrolling is turned off so a scrolling parent handles vertical drags over the
        // rating row.
        rvContent?.isNestedScrollingEnabled = false

        val decoration = GridSpacingDecoration.Builder(context)
            .setHorizontalSpacing(WareRateAdapter2.itemSpacing)
            .setVerticalSpacing(WareRateAdapter2.itemSpacing)
            .setShowEdge(false)
            .build()

        rvImgGrid?.addItemDecoration(decoration)
        rvImgGrid?.isNestedScrollingEnabled = false
        val itemAnimator = rvImgGrid?.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        flowLayout?.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(set: Set<Int>?, isSelected: Boolean, view: View?) {

                // Tag names are joined with "|". For example, the set {0, 2} with the names "Fast"
                // and "Warm" gives "Fast|Warm". An empty name is skipped but still counted, so if
                // the last name is empty the string ends in "|".
                selectedTags.clear()
                var length = 0
                set?.forEach { i ->
                    val tagName: String? = selectedStar?.normVOs?.get(i)?.normName
                    length += 1
                    if (StringUtil2.isNotEmpty(tagName)) {
                        if (length == set.size) {
                            selectedTags.append(tagName)
                        } else {
                            selectedTags.append(tagName + "|")
                        }
                    }
                }
                rateModel?.selectedTagListStr = selectedTags.toString()
                // hasClickTag records whether the tag reward has been reported. An empty set with
                // isSelected true reports it and clears the flag. A set of exactly one with
                // isSelected false reports it and sets the flag. The flag stops the same
                // transition from being reported twice.
                if(isSelected){
                    if(set?.size == 0){
                        if(rateModel!!.hasClickTag){
                            rewardChangedListener?.onTagRewardChanged(rateModel?.tagAwards,isSelected,view)
                            rateModel!!.hasClickTag = false
                        }
                    }
                }else{
                    if(set?.size == 1){
                        if(rateModel!!.hasClickTag != true){
                            rewardChangedListener?.onTagRewardChanged(rateModel?.tagAwards,isSelected,view)
                            rateModel!!.hasClickTag = true
                        }
                    }
                }
            }
        })

    }

    private fun setupPhotoGrid() {
        val spanCount = PhotoSelectConfig.getInstance().gridSpanCount

        // The screen width, minus an 80dp margin and the gaps between columns, is split across the
        // columns. For example, with a 1080px screen, 80dp = 240px at density 3, 3 columns and
        // 12px spacing: (1080 - 240 - 24) / 3 = 272px.
        val width = (AndroidUtil.getScreenWidth(context) - 80f.dpToPxRounded() - (spanCount - 1) * WareRateAdapter2.itemSpacing) / spanCount

        // The 6 here is the same number the picker is given in setCount(6). Tapping the add cell
        // goes through the permission request.
        photoGridAdapter = PictureAdapter(context, width, 6, object : PictureAdapter.AddPicListener {
            override fun onAddPicClick() {
                requestStoragePermission()
            }
        })
        photoGridAdapter?.setPictures(list)
        rvImgGrid?.adapter = photoGridAdapter

        photoGridAdapter?.setOnPictureActionListener(object : PictureAdapter.PictureActionListener {
            override fun onItemClick(position: Int, v: View) {

            }

            // Removes the same index from the uploaded URLs and from the picker selection so the
            // two stay aligned. When no URLs remain, the image reward is reported with true.
            override fun onItemDeleteClick(index: Int) {
                // 移除源文件列表中的文件
                if(rateModel!!.selectedImgList!!.count() > index){
                    rateModel?.selectedImgList?.removeAt(index)
                }
                if (selectedMedia.size > index) {
                    selectedMedia.removeAt(index)
                }
                if(rateModel!!.selectedImgList!!.count() == 0 ){
                    rewardChangedListener?.onRewardTagsChanged(rateModel?.imgAwards,true)
                }
            }

        })
    }

    /**
     * 星级被选中
     */
    private fun onStarSelected(adapter: StarAdapter, position: Int, vo: ConfigStarVO?) {
        // Tapping the rating that is already selected does nothing.
        if (selectedPos == position) {
            return
        } else {
            //当图标取消高亮时，取消因其点亮的tag
            if(rateModel!!.hasClickTag){
                rewardChangedListener?.onTagRewardChanged(rateModel?.tagAwards,true)
                rateModel!!.hasClickTag = !rateModel!!.hasClickTag
            }
            if(rateModel?.isMessage ==  true){
                et_content.visibility = VISIBLE
                rl_et_imgList.visibility = VISIBLE
            }
            if(rateModel?.isUploadImg ==  true){
                rvImgGrid.visibility = VISIBLE
                rl_et_imgList.visibility = VISIBLE
            }
            selectedPos = position
            // The negative description is shown only for the first position, the "bad" icon.
            if (position == 0) {
                tv_rating_des.visibility = VISIBLE
                tv_rating_des.text = rateModel?.negativeStarDesc
            } else {
                tv_rating_des.visibility = GONE
            }
            flowLayout?.visibility = VISIBLE
            // starScore is the 1-based position, so position 2 gives 3. selectedStarScore comes
            // from the config's score, or 0 if vo is null. The tag string is reset because a new
            // tag set is about to be shown.
            rateModel?.starScore = position + 1
            rateModel?.selectedStarScore = vo?.score ?: 0
            rateModel?.selectedTagListStr = ""

            rewardChangedListener?.onRateChanged(rateModel, position)

            // 设置标签列表
            myTagAdapter = MyTagAdapter(vo?.normVOs)
            flowLayout?.adapter = myTagAdapter

            // A full rebind lets each holder compare itself with the new selectedPos: the old
            // choice goes back to its icon and the new one plays its animation.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 设置评价数据及店铺名称、图标
     */
    fun setDeliveryData(model: OrderRateModel?, shopName: String?, shopLogo : String?) {
        this.rateModel = model
        // Three header modes. "order_delivery" shows the courier's name and avatar plus the shop
        // name. "order_station" shows the station's name and logo. Any other typeCode, including a
        // null model, shows shopName and shopLogo.
        if(model?.typeCode == "order_delivery"){
            tv_address_shop.visibility = View.GONE
            ll_delivery_info.visibility = View.VISIBLE
            tv_name?.text = model?.disStaffInfo?.deliveryName
            tv_shop_name?.text = shopName
            net_image_view.setNormalImageUrl(model?.disStaffInfo?.headImgUrl,32f.dpToPxRounded(),32f.dpToPxRounded())
        } else {
            tv_address_shop.visibility = View.VISIBLE
            ll_delivery_info.visibility = View.GONE
            //如果是驿站则显示驿站的图片
            if(model?.typeCode ==  "order_station"){
                tv_address_shop.text = model?.stationName
                net_image_view.setNormalImageUrl(model?.stationLogo,32f.dpToPxRounded(),32f.dpToPxRounded())
            }else {
                net_image_view.setNormalImageUrl(shopLogo,32f.dpToPxRounded(),32f.dpToPxRounded())
                tv_address_shop.text = shopName
            }
        }

        // The card can be bound again with another model. The previous watcher is kept in a view
        // tag and removed here, so it stops writing into the old model.
        if (et_content?.getTag(R.id.tag_text_watcher) is TextWatcher) {
            et_content?.removeTextChangedListener(et_content?.getTag(R.id.tag_text_watcher) as TextWatcher)
        }

        //移除前一个键盘监听器
        if (et_content?.getTag(R.id.tag_keyboard_listener) is KeyboardUtil.KeyboardChangeListener) {
            // Calls KeyboardUtil's removal before a new keyboard listener is registered further
            // down.
            KeyboardUtil.getInstance().removeOnKeyboardChangeListener()
        }

        // Captured by the watcher. It holds the last line count, capped at 4.
        var lastLineCount = 0

        //评价内容输入变化监听器
        val contentWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit writes the full text into the model's evalutionContent.
                model?.evalutionContent = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Moves the counter down as the text grows. For example, with 3 lines and a 40px
                // line height the top margin is min(120, 54dp). At density 3, 54dp is 162px, so
                // the margin is 120px. Five lines are capped at 4, giving 160px.
                if (lastLineCount != et_content?.lineCount ?: 1) {
                    lastLineCount =
                        if ((et_content?.lineCount ?: 1) <= 4) {
                            (et_content?.lineCount ?: 1)
                        } else
                            4
                    (tv_content_indicator?.layoutParams as RelativeLayout.LayoutParams).topMargin = Math.min(
                        lastLineCount * (et_content?.lineHeight ?: 14), 54f.dpToPxRounded())
                }
                // The counter shows the current length against 100, for example "37/100".
                tv_content_indicator?.text = "${s?.length}/100"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        }

        et_content?.addTextChangedListener(contentWatcher) // 设置到EditText
        et_content?.setTag(R.id.tag_text_watcher, contentWatcher) // 保存到View的Tag以便后续移除监听器
        et_content.hint = model?.negativeHintDesc

        // Gaining focus adds the watcher again. Losing focus removes it and hides the counter.
        et_content?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            DMLog.e("hasFocus====" + hasFocus)
            if (hasFocus) {
                et_content?.addTextChangedListener(contentWatcher)
            } else {
                et_content?.removeTextChangedListener(contentWatcher)
                tv_content_indicator?.visibility = View.GONE
            }
        }

        //键盘弹出、收起监听器
        val keyboardListener = object : KeyboardUtil.KeyboardChangeListener {
            // The keyboard listener is registered on the shared KeyboardUtil instance, so the
            // counter and the bottom padding are applied only if this field has focus.
            override fun onKeyboardShow(keyboardHeight: Int) {
                if (et_content.hasFocus()) {
                    tv_content_indicator?.visibility = View.VISIBLE
                    et_content?.setPadding(0, 0, 0, 13f.dpToPxRounded())
                }
            }

            // When the keyboard closes, the field loses focus, the caret goes back to the start
            // and the padding is removed.
            override fun onKeyboardHide() {
                tv_content_indicator?.visibility = View.GONE
                et_content?.clearFocus()
                et_content?.setSelection(0)
                et_content?.setPadding(0, 0, 0, 0)
            }
        }
        KeyboardUtil.getInstance().addOnKeyboardChangeListener(keyboardListener)
        // Stored in a tag so the next setDeliveryData call can detect it and remove a listener
        // before adding a new one.
        et_content.setTag(R.id.tag_keyboard_listener, keyboardListener) // 保存到View的Tag以便后续移除监听器

        //内容可滚动时，禁止父布局拦截触摸事件
        et_content.setOnTouchListener { v, event ->
            if (ViewUtil.canVerticalScroll(et_content)) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    v?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

        // The photo grid is set up only when the model allows images. INVISIBLE otherwise keeps
        // the grid's space in the layout.
        if (model?.isUploadImg == true) {
            setupPhotoGrid()
        } else {
            rvImgGrid.visibility = View.INVISIBLE
        }
        // The rating row is bound last, after the model and starConfigs are in place.
        starConfigs = model?.configStarList
        adapter = StarAdapter()
        rvContent?.adapter = adapter
    }
    private fun requestStoragePermission() {
        // Both the success and the failure callback open the picker, so the picker opens whatever
        // the permission result is.
        PermissionUtil.requestPermission(context, object : PermissionUtil.IPermission {
            override fun onPermissionFali() {
                forwardToPictureSelectorPage()

            }

            override fun onPermissionSuccess(permissions: List<String>) {
                forwardToPictureSelectorPage()
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE")
    }
    private fun forwardToPictureSelectorPage() {
        // The picker starts with the media from the last successful upload already selected, and
        // allows up to 6.
        val settings = ImagePickConfig
            .Builder()
            .setCount(6)
            .setSelectList(selectedMedia.toMutableList())
            .build()
        context.imagePick(settings) { images ->
            currentList?.clear()
            if (images.isNotEmpty()) {
                val currentMediaModelList: MutableList<GAMediaModel> = images.toMutableList()
                LoadingDialogMananger.showLoadingDialog(context, false)
                images.forEach {
                    DMLog.e("size===" + images.size)
                    val localMedia = LocalMedia()
                    localMedia.context = context
                    localMedia.path = it.path
                    localMedia.width = it.width
                    localMedia.height = it.height
                    localMedia.isChecked = true
                    currentList?.add(localMedia)
                }
                // The media is processed on a copy of currentList. Each successful item's target
                // file is put into the files array in order, and the array goes to the upload
                // together with the picked models.
                currentList!!.toMutableList().processTask {
                    onComplete { success, failed ->
                        // success：成功的数组，failed：失败的数组
                        if (failed != null && failed.isNotEmpty() && success != null) {
                            success.toMutableList()?.addAll(failed)
                        }
                        if (success != null) {
                            val files = arrayOfNulls<File>(success.size)
                            success.forEachIndexed { index, processModel ->
                                processModel?.target
                                files[index] = processModel?.target!!
                            }
                            uploadFiles2(files, currentMediaModelList)
                        }
                    }
                }
            }
        }
    }
    /**
     * Sends the files to the image endpoint under the SHOW_VISION upload path. The loading dialog
     * shown before processing is dismissed in both onSuccess and onError.
     */
    private fun uploadFiles2(files: Array<File?>, currentMediaModelList: MutableList<GAMediaModel>) {
        RequestManager.getInstance().uploadFiles(
            ApiConfig.ImageUrls.imagesUrl,
            UploadPath.SHOW_VISION.path,
            files,
            UploadImgResult::class.java,
            object : RequestListener<UploadImgResult> {

                override fun onSuccess(response: UploadImgResult) {
                    LoadingDialogMananger.dismissLoadingDialog()
                    response.data?.let {
                        if (it.isNotEmpty()) {
                            // The image reward is reported with false only if there were no URLs
                            // before, that is, on the first successful upload.
                            if(rateModel?.selectedImgList?.size == 0){
                                rewardChangedListener?.onRewardTagsChanged(rateModel?.imgAwards, false)
                            }
                            // The URL list is replaced completely by the returned URLs, in
                            // response order. selectedMedia and list are then committed together,
                            // so the grid, the picker preselection and the URLs match.
                            rateModel?.selectedImgList?.clear()
                            it.forEach {
                                rateModel?.selectedImgList?.add(it.imageUrl)
                            }
                            selectedMedia = currentMediaModelList
                            list = currentList?.toMutableList()
                            photoGridAdapter?.setPictures(list)
                            photoGridAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    LoadingDialogMananger.dismissLoadingDialog()
                    // On failure the URLs and the grid keep their previous contents. Scaled files
                    // of the items in list are deleted, and a non-empty error message is shown as
                    // a toast.
                    clearScaledMedia()
                    if (!StringUtil.isEmpty(errorMsg)) {
                        ToastUtil.showAlertToast(context, errorMsg, 0)
                    }
                }

                override fun onLoading() {
                }
            })
    }

    private fun clearScaledMedia() {
        // For each item flagged isScale, the scalePath file is deleted if it exists and the flag
        // and path are reset.
        list?.forEach {
            if (it.isScale == true) {
                val file = File(it.scalePath)
                if (file.exists()) {
                    file.delete()
                }
                it.isScale = false
                it.scalePath = null
            }
        }
    }
    /**
     * Shows one item per star config. A click on an item's unselected icon stores that config as
     * selectedStar, then calls onStarSelected with this adapter and the position.
     */
    inner class StarAdapter : RecyclerView.Adapter<StarViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_indicator, parent, false)
            return StarViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return starConfigs?.size ?: 0
        }

        override fun onBindViewHolder(holder: StarViewHolder, position: Int) {
            val star: ConfigStarVO? = starConfigs?.get(position)
            holder.bind(star, position)
            holder.unselectedIcon?.setOnClickListener { v ->
                selectedStar = star
                onStarSelected(this, position, star)
            }
        }
    }

    inner class StarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unselectedIcon = itemView.findViewById<ImageView>(R.id.iv_indicator_unselected)
        private val selectedAnimation = itemView.findViewById<DMLottieAnimationView>(R.id.iv_indicator_selected)
        private val scoreText = itemView.findViewById<TextView>(R.id.tv_indicator)

        /**
         * The description text is always set, but icons and animations are applied only to
         * positions 0 to 2. The selected position hides its icon and plays its Lottie animation
         * once. The asset folder is set before setAnimation so the animation's images are found.
         * Every other position shows its selector drawable.
         */
        fun bind(vo: ConfigStarVO?, i: Int) {
            scoreText?.text = vo?.scoreDesc
            // 设置未选中和选中时的显示效果
                if (i < starIconDrawables.size) {
                    DMLog.e("selctedPos===$selectedPos")
                    if (i == selectedPos) {
                        scoreText?.isSelected = true
                        unselectedIcon?.visibility = View.GONE
                        selectedAnimation?.visibility = View.VISIBLE
                        //选中时播放动画
                        selectedAnimation?.imageAssetsFolder = animationFolders[i]
                        // The animation starts only when a raw id is present for this position.
                        if (animationRawIds[i] != -1) {
                            selectedAnimation?.setRenderMode(RenderMode.HARDWARE)
                            selectedAnimation?.repeatCount = 0
                            selectedAnimation?.setAnimation(animationRawIds[i])
                            selectedAnimation?.playAnimation()
                        }
                    } else {
                        scoreText?.isSelected = false
                        selectedAnimation?.visibility = View.GONE
                        unselectedIcon?.visibility = View.VISIBLE
                        unselectedIcon?.setImageResource(starIconDrawables[i])
                    }
                }
        }
    }

    /**
     * Inflates one TextView per ConfigNormVO, in list order. That order is what lets the tag
     * listener's index lookup into normVOs find the same tag.
     */
    inner class MyTagAdapter(names: List<ConfigNormVO>?) : com.wm.priberix.views.flowlayout.TagAdapter<ConfigNormVO>(names) {
        private val tagNames: List<ConfigNormVO>? = names

        override fun getView(layout: FlowLayout, i: Int, vo: ConfigNormVO?): View {
            val tv = layoutInflater?.inflate(R.layout.view_tag_label, layout, false) as TextView
            tv.text = vo?.normName
            return tv
        }
    }
}
