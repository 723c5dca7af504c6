/*
 * Renders the delivery part of an order review as a FrameLayout: a row of star levels, a tag flow
 * for the chosen level, a comment box and an optional image grid whose pictures are uploaded.
 * setDeliveryData must run first, since it stores the OrderRateModel that the click handlers
 * dereference with !!, and it builds the star adapter. A click on a star row goes through
 * onImgClick, which writes the score into the model and swaps in that level's tags; tag picks are
 * joined into selectedTagListStr. Picked images run through processTask and uploadPhotoMulti
 * before their URLs reach the model and the grid. Reward gains and losses for tags and images are
 * reported to rewardChangedListener.
 */
package com.priberix.order.orderevaluation

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.RenderMode
import com.wm.priberix.business.dto.UploadPath
import com.priberix.framework.decoration.GridItemDecoration
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.wm.priberix.business.util.KeyboardUtil
import com.priberix.framework.utils.PermissionUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.utils.ViewUtil
import com.priberix.framework.views.DMLottieAnimationView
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
import com.wm.priberix.business.dto.evalute.ConfigStarVO
import com.wm.priberix.business.dto.evalute.OrderRateModel
import com.wm.priberix.business.dto.showvision.UploadImgResult
import com.priberix.ui.dialog.manager.LoadingDialogMananger
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.string.StringUtil2
import com.dranevia.task.extend.processTask
import com.wm.priberix.pages.photo.PhotoSelectConfig as PictureSelectorManager
import com.wm.priberix.pages.photo.adapter.PictureAdapter as PublishImageGridAdapter
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia
import java.io.File

/**
 * 订单评价－配送服务
 */
class OrderEvaluateItemForDeliveryService(ctx: Context, attrs: AttributeSet) :
    FrameLayout(ctx, attrs) {

    /**
     * LocalMedia items built from the latest picker result; they are copied into list only after
     * the upload succeeds.
     */
    var currentList: MutableList<LocalMedia?>? = mutableListOf()
    /**
     * Picker models of the last successful upload, passed back to the picker as the preselection
     * and trimmed by the same position as selectedImgList on delete.
     */
    private var gaMediaModelList: MutableList<GAMediaModel>? = mutableListOf()
    /**
     * Position of the chosen star row; -1 means none, so every row draws its unselected icon.
     */
    var selectedPos: Int = -1
    /**
     * Rows of the star adapter; null yields zero rows.
     */
    private var configStarList: List<ConfigStarVO>? = null
    var layoutInflater: LayoutInflater? = null
    var adapter: MyAdatper? = null
    private var orderRateModel: OrderRateModel? = null
    /**
     * Pictures currently shown by the image grid adapter.
     */
    var list: MutableList<LocalMedia?>? = mutableListOf()
    var rewardChangedListener: OrderEvaluationChangedListener? = null
    var myTagAdapter: MyTagAdapter? = null
    private var publicImgGridAdapter: PublishImageGridAdapter? = null
    /**
     * Reused for each tag selection callback and cleared at its start.
     */
    private val stringBuilder = StringBuilder()


    companion object {
        // Indexed by star row position, like COMMENT_ANIM_IDS and COMMENT_ASSETS_DIRECTS; rows at
        // position 3 or above get no icon in setData.
        val COMMENT_IMG_IDS = arrayOf(
            R.drawable.order_selector_bad_comment,
            R.drawable.order_selector_medium_comment,
            R.drawable.order_selector_good_comment
        )

        // Lottie animations played once when the row at the same index is selected.
        val COMMENT_ANIM_IDS = arrayOf(
            R.raw.order_evalutaion_chaping,
            R.raw.order_evalutaion_yiban,
            R.raw.order_evalutaion_manyi
        )

        // Image asset folders for the Lottie animation at the same index.
        val COMMENT_ASSETS_DIRECTS = arrayOf(
            "orderevationanims/chaping/images",
            "orderevationanims/yiban/images",
            "orderevationanims/manyi/images"
        )

        const val MAX_SELECTED_IMG_NUMBERS =
            6 //允许选择的最大图片数
    }

    private var screenWidth: Int
    private var screenHeight: Int

    init {
        // Resets the shared picker singleton each time this view is created.
        PictureSelectorManager.getInstance().reset()
        screenWidth = AndroidUtil.getScreenWidth(context)
        screenHeight = AndroidUtil.getScreenHeight(context)
        layoutInflater = LayoutInflater.from(ctx)
        layoutInflater?.inflate(
            R.layout.order_item_order_evaluate_for_delivery_service,
            this
        )

        // The star list and image grid do not scroll on their own; the enclosing scroll container
        // scrolls them.
        findViewById<RecyclerView>(R.id.rvContent)?.isNestedScrollingEnabled = false

        // Same spacing constant as OrderEvaluateWareAdapter, which initImageGrid also subtracts
        // when sizing cells.
        val decoration =
            GridItemDecoration.Builder(context)
                .setHorizontalSpan(OrderEvaluateWareAdapter.GALLERY_SPAN_PADDING)
                .setVerticalSpan(OrderEvaluateWareAdapter.GALLERY_SPAN_PADDING)
                .setColor(Color.TRANSPARENT)
                .build()
        findViewById<RecyclerView>(R.id.rvImgGrid)?.addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rvImgGrid)?.isNestedScrollingEnabled = false
        (findViewById<RecyclerView>(R.id.rvImgGrid)?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )


        // Rebuilds the tag string on every selection change and reports the tag reward only when
        // the selection first becomes non-empty or becomes empty again.
        findViewById<TagFlowLayout>(R.id.flowLayout)?.setOnSelectListener(object :
            TagFlowLayout.OnSelectListener {
            override fun onSelected(
                selectPosSet: MutableSet<Int>?,
                isCheck: Boolean,
                v: View?
            ) {
                stringBuilder.clear()
                // index is the iteration order, value is a tag position within
                // currentConfigStarVO.normVOs; picking tags named A and C gives "A|C". An empty
                // name is skipped, so if the last selected name is empty the string ends in "|".
                selectPosSet?.forEachIndexed { index, value ->

                    val selectTag =
                        currentConfigStarVO?.normVOs?.get(value)?.normName

                    if (selectTag?.let { StringUtil2.isNotEmpty(it) } == true) {
                        if (index + 1 == selectPosSet.size) {
                            stringBuilder.append(selectTag)
                        } else
                            stringBuilder.append("$selectTag" + "|")
                    }
                }
                orderRateModel?.selectedTagListStr = stringBuilder.toString()

                // hasClickTag makes each report fire once per transition: a set of size 1 with
                // isCheck false reports and sets it true, and an emptied set with isCheck true
                // reports and clears it.
                if (isCheck) {
                    if (selectPosSet?.size == 0) {
                        if (orderRateModel!!.hasClickTag) {
                            rewardChangedListener?.onTagRewardChanged(
                                orderRateModel?.tagAwards,
                                isCheck, v
                            )
                            orderRateModel!!.hasClickTag = false
                        }
                    }
                } else {
                    if (selectPosSet?.size == 1) {
                        if (!orderRateModel!!.hasClickTag) {
                            rewardChangedListener?.onTagRewardChanged(
                                orderRateModel?.tagAwards,
                                isCheck, v
                            )

                            orderRateModel!!.hasClickTag = true
                        }
                    }
                }

            }
        })
    }

    /**
     * Cell width is the screen minus 80 dp and the gaps, split over the span count; with a 1080 px
     * screen, 80 dp converting to 240 px, span count 3 and gap p, each cell is (840 - 2p) / 3.
     */
    private fun initImageGrid() {
        val publishCount = PictureSelectorManager.getInstance().gridSpanCount
        val imgWidth =
            (AndroidUtil.getScreenWidth(context) - DensityConverter.dpToPxRounded(80f) - (publishCount - 1) * OrderEvaluateWareAdapter.GALLERY_SPAN_PADDING) / publishCount
        publicImgGridAdapter =
            PublishImageGridAdapter(context, imgWidth, MAX_SELECTED_IMG_NUMBERS,
                object : PublishImageGridAdapter.AddPicListener {
                    override fun onAddPicClick() {
                        // Adding a picture goes through the permission request, which opens the
                        // picker.
                        requestPermissionForCamera()
                    }
                })
        publicImgGridAdapter?.setPictures(list)
        findViewById<RecyclerView>(R.id.rvImgGrid)?.adapter = publicImgGridAdapter

        publicImgGridAdapter?.setOnPictureActionListener(object :
            PublishImageGridAdapter.PictureActionListener {
            override fun onItemClick(position: Int, v: View) {
            }

            // Removes the same position from the uploaded URL list and the picker models so both
            // stay aligned; positions past either end are ignored there.
            override fun onItemDeleteClick(position: Int) {
                if (orderRateModel?.selectedImgList!!.size > position) {
                    orderRateModel?.selectedImgList?.removeAt(position)
                }
                if (gaMediaModelList!!.size > position) {
                    gaMediaModelList!!.removeAt(position)
                }

                // Once no URLs remain, the image reward is reported with true, the opposite of the
                // false sent when the first upload succeeds.
                if (orderRateModel?.selectedImgList!!.size == 0) {
                    rewardChangedListener?.onImgGridRewardChanged(
                        orderRateModel?.imgAwards,
                        true
                    )
                }
            }
        })
    }

    /**
     * Set by the row click just before onImgClick; the tag listener resolves tag names against its
     * normVOs.
     */
    private var currentConfigStarVO: ConfigStarVO? = null

    /**
     * Acts only when a different row is picked; a repeated click on the selected row changes
     * nothing.
     */
    internal fun onImgClick(listAdapter: MyAdatper, pos: Int, configStarVO: ConfigStarVO?) {
        if (selectedPos != pos) {

            // The new tag adapter drops the old selection, so an earned tag reward is taken back
            // first.
            if (orderRateModel!!.hasClickTag) {
                rewardChangedListener?.onTagRewardChanged(
                    orderRateModel?.tagAwards,
                    true
                )
                orderRateModel!!.hasClickTag = false
            }

            // The comment box and image grid stay hidden until a first star is picked, and then
            // only if the model allows them.
            if (orderRateModel?.isMessage == true) {
                findViewById<EditText>(R.id.et_content).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_et_imgList).visibility =
                    View.VISIBLE
            }
            if (orderRateModel?.isUploadImg == true) {
                findViewById<RecyclerView>(R.id.rvImgGrid).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_et_imgList).visibility =
                    View.VISIBLE
            }

            selectedPos = pos

            // Only the first row, position 0, shows negativeStarDesc.
            if (pos == 0) {
                findViewById<TextView>(R.id.tv_rating_des).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_rating_des).text = orderRateModel?.negativeStarDesc
            } else {
                findViewById<TextView>(R.id.tv_rating_des).visibility = View.GONE
            }
            findViewById<TagFlowLayout>(R.id.flowLayout)?.visibility = View.VISIBLE

            // starScore is one-based: position 0 gives 1, position 2 gives 3. selectedStarScore
            // takes the configured score, or 0 when the row has none.
            orderRateModel?.starScore = pos + 1
            orderRateModel?.selectedStarScore = configStarVO?.score ?: 0
            orderRateModel?.selectedTagListStr = ""
            // Called after the model fields are updated so the listener reads the new values.
            rewardChangedListener?.onStarChanged(orderRateModel!!, pos)
            myTagAdapter = MyTagAdapter(configStarVO?.normVOs)
            findViewById<TagFlowLayout>(R.id.flowLayout)?.adapter = myTagAdapter
            // Full rebind so the previously selected row returns to its icon and the new row plays
            // its animation.
            listAdapter.notifyDataSetChanged()
        }
    }

    /*
     * 设置服务评价
     */
    fun setDeliveryData(
        orderRateModel: OrderRateModel?,
        shopName: String?,
        shopLogo: String?
    ) {
        // Stored first because every listener set up below reads this field.
        this.orderRateModel = orderRateModel

        // "order_delivery" shows the courier's name and head image with the shop name,
        // "order_station" shows the station name and logo, and any other type shows the shop name
        // and logo.
        if (orderRateModel?.typeCode == "order_delivery") {
            findViewById<TextView>(R.id.tv_address_shop).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_delivery_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name)?.text =
                orderRateModel?.disStaffInfo?.deliveryName
            findViewById<TextView>(R.id.tv_shop_name)?.text = shopName
            findViewById<GAImageView>(R.id.net_image_view).setNormalImageUrl(
                orderRateModel?.disStaffInfo?.headImgUrl,
                DensityConverter.dpToPxRounded(32f),
                DensityConverter.dpToPxRounded(32f)
            )
        } else {
            findViewById<TextView>(R.id.tv_address_shop).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_delivery_info).visibility = View.GONE
            if (orderRateModel?.typeCode == "order_station") {
                findViewById<TextView>(R.id.tv_address_shop).text =
                    orderRateModel?.stationName
                findViewById<GAImageView>(R.id.net_image_view).setNormalImageUrl(
                    orderRateModel?.stationLogo,
                    DensityConverter.dpToPxRounded(32f),
                    DensityConverter.dpToPxRounded(32f)
                )
            } else {
                findViewById<GAImageView>(R.id.net_image_view).setNormalImageUrl(
                    shopLogo,
                    DensityConverter.dpToPxRounded(32f),
                    DensityConverter.dpToPxRounded(32f)
                )
                findViewById<TextView>(R.id.tv_address_shop).text = shopName
            }
        }
        // Captured by the text watcher below and reset to 0 on each call.
        var lines = 0

        // A watcher from an earlier call is kept in the view tag and removed here, so repeated
        // calls do not stack watchers.
        if (findViewById<EditText>(R.id.et_content)?.getTag(R.id.tag_text_watcher) is TextWatcher) {
            findViewById<EditText>(R.id.et_content)?.removeTextChangedListener(
                findViewById<EditText>(
                    R.id.et_content
                )?.getTag(
                    R.id.tag_text_watcher
                ) as TextWatcher?
            )

        }
        // When an earlier call registered a keyboard listener, the KeyboardUtil singleton is asked
        // to drop it before a new one is added.
        if (findViewById<EditText>(R.id.et_content)?.getTag(R.id.tag_keyboard_listener) is KeyboardUtil.KeyboardChangeListener) {
            KeyboardUtil.getInstance().removeOnKeyboardChangeListener()
        }


        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                orderRateModel?.evalutionContent = "$s"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // The indicator sits below the text: lines is capped at 4 and the margin at
                // DensityConverter.dpToPxRounded(54f). With lineHeight 40 and 3 lines the margin is 120 before that cap
                // applies. lines starts at 0, so the first change always places it.
                if (lines != findViewById<EditText>(R.id.et_content)?.lineCount ?: 1) {
                    lines = findViewById<EditText>(R.id.et_content)?.lineCount?.coerceAtMost(4) ?: 1
                    (findViewById<TextView>(R.id.tv_content_indicator)?.layoutParams as RelativeLayout.LayoutParams).topMargin =
                        (lines * (findViewById<EditText>(R.id.et_content)?.lineHeight ?: 14)).coerceAtMost(
                            DensityConverter.dpToPxRounded(54f)
                        )
                }
                // Counter shows the current length against 100, e.g. 37 characters show "37/100".
                findViewById<TextView>(R.id.tv_content_indicator)?.text =
                    "${s?.length}/100"

            }
        }

        findViewById<EditText>(R.id.et_content)?.addTextChangedListener(textWatcher)
        // Kept in the tag so the next setDeliveryData call can find and remove it.
        findViewById<EditText>(R.id.et_content)?.setTag(R.id.tag_text_watcher, textWatcher)

        findViewById<EditText>(R.id.et_content)?.hint = orderRateModel?.negativeHintDesc
        // The watcher is attached while the field has focus and detached on blur, which also hides
        // the counter.
        findViewById<EditText>(R.id.et_content)?.setOnFocusChangeListener(object :
            View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                DMLog.e("hasFocus====" + hasFocus)
                if (hasFocus) {
                    findViewById<EditText>(R.id.et_content)?.addTextChangedListener(textWatcher)
                } else {
                    findViewById<EditText>(R.id.et_content)?.removeTextChangedListener(textWatcher)
                    findViewById<TextView>(R.id.tv_content_indicator)?.visibility = View.GONE
                }
            }

        })

        // The counter and a 13 dp bottom padding appear only while the comment field has focus;
        // hiding the keyboard reverses that.
        val keyboardListener = object : KeyboardUtil.KeyboardChangeListener {
            override fun onKeyboardShow(keyboardHight: Int) {

                if (((findViewById<EditText>(R.id.et_content))).hasFocus()) {
                    findViewById<TextView>(R.id.tv_content_indicator)?.visibility = View.VISIBLE
                    findViewById<EditText>(R.id.et_content)?.setPadding(0, 0, 0, DensityConverter.dpToPxRounded(13f))
                }

            }

            override fun onKeyboardHide() {
                findViewById<TextView>(R.id.tv_content_indicator)?.visibility = View.GONE
                // Clearing focus triggers the focus listener above, which detaches the text
                // watcher.
                findViewById<EditText>(R.id.et_content)?.clearFocus()
                findViewById<EditText>(R.id.et_content)?.setSelection(0)
                findViewById<EditText>(R.id.et_content)?.setPadding(0, 0, 0, 0)
            }
        }



        KeyboardUtil.getInstance().addOnKeyboardChangeListener(keyboardListener)
        findViewById<EditText>(R.id.et_content).setTag(
            R.id.tag_keyboard_listener,
            keyboardListener
        )
        // While the text can scroll, the parent may not steal the gesture until ACTION_UP;
        // returning false leaves normal EditText handling in place.
        findViewById<EditText>(R.id.et_content).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (ViewUtil.canVerticalScroll(findViewById<EditText>(R.id.et_content))) {
                    v?.parent?.requestDisallowInterceptTouchEvent(
                        true
                    )//手指选中时，请求父级不要拦截事件
                    if (event?.action == MotionEvent.ACTION_UP) {
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }

        })

        // INVISIBLE keeps the grid's space in the layout while showing nothing.
        if (orderRateModel?.isUploadImg == true) {

            initImageGrid()

        } else {
            findViewById<RecyclerView>(R.id.rvImgGrid).visibility = View.INVISIBLE
        }

        // Assigned before the adapter is built because getItemCount reads it.
        configStarList = orderRateModel?.configStarList
        adapter = MyAdatper()
        findViewById<RecyclerView>(R.id.rvContent)?.adapter = adapter
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE; granted or not, the picker opens.
     */
    private fun requestPermissionForCamera() {
        PermissionUtil.requestPermission(context, object :
            PermissionUtil.IPermission {
            override fun onPermissionSuccess(list: List<String>) {
                forwardToPictureSelectorPage()
            }

            override fun onPermissionFali() {
                forwardToPictureSelectorPage()
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The picker is capped at MAX_SELECTED_IMG_NUMBERS and starts from the last uploaded
     * selection. An empty result only clears currentList, while a non-empty one is processed and
     * uploaded as a whole.
     */
    private fun forwardToPictureSelectorPage() {
        val imagePickConfig = ImagePickConfig.Builder()
            .setCount_2(MAX_SELECTED_IMG_NUMBERS)
            .setSelectList_2(gaMediaModelList!!.toList())
            .build()

        context.imagePick(imagePickConfig) {
            currentList?.clear()
            if (it.isNotEmpty()) {

                val currentMediaModelList = it.toMutableList()
                // Shown here and dismissed in either upload callback.
                LoadingDialogMananger.showLoadingDialog(context, false)
                it.forEach { gaMediaModel ->
                    DMLog.e("size===" + it.size)
                    val localMedia = LocalMedia()
                    localMedia.context = context
                    localMedia.path = gaMediaModel.path
                    localMedia.width = gaMediaModel.width
                    localMedia.height = gaMediaModel.height
                    localMedia.isChecked = true
                    currentList?.add(localMedia)
                }
                currentList!!.toList().processTask {
                    onComplete { processSuccess, processFailed ->
                        //合并成功和失败的
                        val mutableSuccessList =
                            processSuccess?.toMutableList()?.apply {
                                processFailed?.let {
                                    if (it.isNotEmpty()) {
                                        addAll(it)
                                    }
                                }
                            }
                        //提取处理成功的文件File
                        val tempFiles =
                            processSuccess?.map { it?.target!! }?.toTypedArray()
                        tempFiles?.let {
                            uploadPhotoMulti(it, currentMediaModelList)
                        }
                    }
                }

            }
        }
    }

    /**
     * On success with data, the server URLs replace selectedImgList wholesale and the picker
     * models and LocalMedia become the grid's content. Empty or null data only dismisses the
     * dialog. On error the scaled files are deleted and a non-empty message is toasted.
     */
    internal fun uploadPhotoMulti(tempFiles: Array<File>, currentMediaModelList: MutableList<GAMediaModel>) {
        RequestManager.getInstance().uploadFiles(
            OrderApi.UploadIcon.URL_MULTI,
            UploadPath.DEFAULT.path,
            tempFiles,
            UploadImgResult::class.java,
            object : RequestListener<UploadImgResult> {
                override fun onSuccess(result: UploadImgResult) {
                    LoadingDialogMananger.dismissLoadingDialog()
                    val data = result.data
                    if (data != null && !data.isEmpty()) {
                        // Checked before clearing so it reflects the previous state: uploading 2
                        // images when none were held reports once, and re-uploading 3 over 2
                        // reports nothing.
                        if (orderRateModel?.selectedImgList?.size == 0) {
                            rewardChangedListener?.onImgGridRewardChanged(
                                orderRateModel?.imgAwards,
                                false
                            )
                        }
                        orderRateModel?.selectedImgList?.clear()
                        for (data1 in data) {
                            orderRateModel?.selectedImgList?.add(data1!!.imageUrl)
                        }

                        // Committed only after success, so a failed upload leaves the grid and
                        // preselection at the last successful state.
                        gaMediaModelList = currentMediaModelList
                        list = currentList?.toMutableList()
                        publicImgGridAdapter?.setPictures(list)
                        publicImgGridAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onLoading() {
                }

                override fun onError(errorCode: String?, msg: String?) {
                    LoadingDialogMananger.dismissLoadingDialog()
                    clearScaleImgCache()
                    if (!StringUtil.isEmpty(msg))
                        ToastUtil.showAlertToast(context, msg, Toast.LENGTH_SHORT)
                }
            })
    }

    /**
     * 删除缩放过的图
     */
    private fun clearScaleImgCache() {
        // Deletes the scaled copies made for items in the current list and resets their scale
        // flags.
        list?.apply {
            forEach {
                if (it?.isScale == true) {
                    val file = File(it.scalePath)
                    if (file.exists()) {
                        file.delete()
                    }
                    it.isScale = false
                    it.scalePath = null
                }
            }
        }
    }


    inner class MyTagAdapter(var names: List<ConfigNormVO>?) :
        TagAdapter<ConfigNormVO?>(names) {
        override fun getView(
            parent: FlowLayout?,
            position: Int,
            t: ConfigNormVO?
        ): View {
            // The tag label layout's root must be a TextView for this cast.
            val tv = layoutInflater?.inflate(
                R.layout.order_view_tag_label,
                parent,
                false
            ) as TextView
            tv.text = t?.normName
            return tv
        }
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var ivUnselcted: ImageView? = itemView.findViewById(R.id.iv_indicator_unselected)
        var lavSelected: DMLottieAnimationView? =
            itemView.findViewById(R.id.iv_indicator_selected)
        var tvText: TextView? = itemView.findViewById(R.id.tv_indicator)

        /**
         * The selected row hides its icon and plays its animation once, and other rows show the
         * static drawable for their position; from position 3 on, only the text is set.
         */
        fun setData(
            data: ConfigStarVO?,
            pos: Int
        ) {
            tvText?.text = data?.scoreDesc
            if (pos < COMMENT_IMG_IDS.size) {
                DMLog.e("selctedPos===$selectedPos")
                if (pos == selectedPos) {
                    tvText?.isSelected = true
                    ivUnselcted?.visibility = View.GONE
                    lavSelected?.visibility = View.VISIBLE
                    lavSelected?.setImageAssetsFolder(COMMENT_ASSETS_DIRECTS[pos])
                    if (-1 != COMMENT_ANIM_IDS[pos]) {
                        lavSelected?.setRenderMode(RenderMode.HARDWARE)
                        // A repeat count of 0 plays the animation a single time.
                        lavSelected?.setRepeatCount(0)
                        lavSelected?.setAnimation(COMMENT_ANIM_IDS[pos])
                        lavSelected?.playAnimation()
                    }
                } else {
                    tvText?.isSelected = false
                    lavSelected?.visibility = View.GONE
                    ivUnselcted?.visibility = View.VISIBLE
                    ivUnselcted?.setImageResource(COMMENT_IMG_IDS[pos])
                }
            }
        }
    }

    inner class MyAdatper : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, pos: Int
        ): MyViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.order_item_evaluate_indicator, parent, false
            )
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null star list shows no rows.
            return if (null == configStarList) 0 else {
                configStarList!!.size
            }
        }

        override fun onBindViewHolder(
            viewHolder: MyViewHolder,
            pos: Int
        ) {
            val configStarVO = configStarList?.get(pos)
            viewHolder.setData(configStarVO, pos)

            // Only the unselected icon takes clicks; currentConfigStarVO is set before onImgClick
            // so that the tag callbacks see the new row's tags.
            viewHolder.ivUnselcted?.setOnClickListener {
                currentConfigStarVO = configStarVO
                onImgClick(this, pos, configStarVO)
            }
        }
    }
}
