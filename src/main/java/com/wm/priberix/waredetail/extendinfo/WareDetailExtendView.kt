/*
 * Fills one product detail panel from several data sources: coupon labels, a prepaid-card entry,
 * sale packages, related specs, a summary of the chosen spec, service tags with a bottom-sheet
 * dialog, brand info, store views and a promotion view. All sections share one root layout.
 * `rootHidden` starts true and is cleared by any section that has content, and
 * `refreshRootVisibility` applies it; nothing here sets it back to true. `updateDetail` stores the
 * page, sku, vender and shop ids that later calls read for tracking, highlighting and events. It
 * should therefore run before `updateExtendData` and `updateBizView`. Taps on packages and specs
 * are reported through EventBus events rather than handled here.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.StringUtil
import com.priberix.garouter.navigator.GANavigator
import com.dranevia.dialog.wrapper.DialogWrapper
import com.dranevia.tool.density.DensityConverter
import com.dranevia.tool.iteration.ListIteration
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.business.dto.BrandFollowVo
import com.wm.priberix.business.event.WarePackageClickEvent
import com.wm.priberix.business.event.WareSpecSelectEvent
import com.wm.priberix.business.tracking.WareDetailTracker
import com.wm.priberix.pages.web.IntroduceWebViewPage
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean
import com.wm.priberix.waredetailapi.extendinfo.BrandWaredetailInfo
import com.wm.priberix.waredetailapi.extendinfo.RelatedWareVO
import com.wm.priberix.waredetailapi.extendinfo.ServerInfoVO
import com.wm.priberix.waredetailapi.extendinfo.ServiceInfoItem
import com.wm.priberix.waredetailapi.extendinfo.ServiceInfoVO
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO
import com.wm.priberix.waredetailapi.specification.SpecInfoVO
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.dialog_type_of_service.view.*
import kotlinx.android.synthetic.main.view_waredetail_extend.view.*

/**
 * 商详额外内容view
 */
class WareDetailExtendView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null): FrameLayout(mContext, attrs) {
    // Service dialog view and wrapper are created on the first open and reused for every later
    // open.
    private var serviceDialogView:View? = null
    private var serviceDialog:DialogWrapper? = null
    // Kept so that a repeated `updateServiceInfo` can remove the previous height-capping listener
    // before adding a new one, which stops listeners piling up on the tree observer.
    private var serviceListLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // House id of the brand last bound in `updateBrand`; `updateBrandFollow` ignores any response
    // for a different id.
    private var brandHouseId:String? = null

    // `page`, `shopId`, `venderId` and `sku` are set by `updateDetail`. They are read by the brand
    // tracker, the pop-store view, the related-ware binding and the spec change event.
    private var page:BasePage? = null
    private var shopId:String? = null
    private var venderId:String? = null
    private var sku:String? = null

    // Cleared when coupons, packages, related wares or the promotion view have content.
    private var noContent: Boolean = true

    // True right after inflation; each section with data sets it false, and
    // `refreshRootVisibility` maps it onto `rootLayout`.
    private var rootHidden:Boolean = false
    // Set by service tags, packages, related wares and the spec summary; `updateExtendData` uses
    // it to show or hide the trailing `space`.
    private var hasSection: Boolean = false

    init {
        inflateLayout(mContext)
    }

    // Looked up with `findViewById` on every access rather than cached.
    val specChooseLayout: RelativeLayout
        get() = findViewById(R.id.specChooseLayout)

    val prepaidLayout: LinearLayout
        get() = findViewById(R.id.prepaidLayout)

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.view_waredetail_extend, this)
        rootHidden = true //先默认隐藏
    }

    // Hides the section and clears old tags first, so a null vo or an empty item list leaves it
    // hidden. A tag view is added only for items whose title is non-null. A tap opens the full
    // dialog, with repeat taps inside 800 ms ignored.
    private fun updateServiceInfo(vo:ServiceInfoVO?) {
        extraRootLayout.visibility = View.GONE
        layoutServiceList.removeAllViews()
        if (vo != null) {
            tvExtra.text = vo.serviceTitle ?: ""
            val list: MutableList<ServiceInfoItem>? = vo.items
            if (list != null) {
                if (list.size > 0) {
                    hasSection = true
                    rootHidden = false
                    extraRootLayout.visibility = View.VISIBLE
                    extraRootLayout.setOnClickListener { if(!AndroidUtil.isFastClick(800)) showServiceDialog(vo) }
                    var serviceItemView: View
                    for (item in list) {
                        serviceItemView = LayoutInflater.from(mContext).inflate(R.layout.item_service_tag_layout, null)
                        val serviceTagTitle = serviceItemView.findViewById<TextView>(R.id.serviceTagTitle)
                        item.title?.let {
                            serviceTagTitle.text = it
                            layoutServiceList.addView(serviceItemView)
                        }
                    }
                }

                //标签区域最多显示48dp高
                serviceListLayoutListener?.let { layoutServiceList.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                // Caps the tag area's height once it is measured. For example, if the tags wrap
                // into rows totalling more than 48dp, the params are replaced by MATCH_PARENT
                // width and exactly 48dp height. The listener removes itself after it acts.
                serviceListLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // With no tags there is nothing to measure, so the listener is dropped.
                        if (layoutServiceList.childCount == 0) {
                            layoutServiceList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            return
                        }
                        // A height of 0 means the area has not been laid out yet, so the listener
                        // stays attached and checks again on the next layout pass.
                        if (layoutServiceList.height == 0) {
                            return
                        }
                        if (layoutServiceList.height > DensityConverter.dpToPx(48f)) {
                            layoutServiceList.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(48f).toInt())
                        }
                        layoutServiceList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
                serviceListLayoutListener?.let { layoutServiceList.viewTreeObserver.addOnGlobalLayoutListener(it) }
            }
        }
    }

    // Rebuilds the dialog rows from `vo` on each open and reattaches the three dismiss handlers.
    // The title is replaced only when non-empty, so an empty title keeps the previous text. The
    // dialog is shown from the bottom only when `items` is non-null.
    private fun showServiceDialog(vo: ServiceInfoVO?) {
        vo?:return
        serviceDialogView ?:kotlin.run {
            serviceDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type_of_service, null)
        }
        serviceDialogView?.let {dv ->
            serviceDialog ?:kotlin.run {
                serviceDialog = DialogWrapper(mContext, dv)
            }
            serviceDialog?.let { d ->
                dv.topLine.setOnClickListener { d.dismiss() }
                dv.serviceCloseIcon.setOnClickListener { d.dismiss() }
                dv.serviceTypeFinish.setOnClickListener { d.dismiss() }
                if (StringUtil2.isNotEmpty(vo.serviceTitle)) {
                    dv.serviceTypeTitle.text = vo.serviceTitle
                }
                val serviceList = dv.serviceList
                serviceList.removeAllViews()
                val items = vo.items
                if (items != null) {
                    // Each row shows an arrow and becomes tappable only when its url is non-empty;
                    // a tap dismisses the dialog before opening the web page. The description line
                    // is hidden when empty.
                    for (i in 0 until items.size) {
                        val serviceItem = items[i]
                        val itemTitle = serviceItem.title
                        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_waredetail_service_layout, null)
                        val title = itemView.findViewById<TextView>(R.id.serviceItemTitle)
                        if (StringUtil2.isNotEmpty(itemTitle)) {
                            title.text = itemTitle
                        }
                        val url = serviceItem.url
                        val arrow = itemView.findViewById<ImageView>(R.id.serviceItemArrow)
                        if (StringUtil2.isNotEmpty(url)) {
                            arrow.visibility = View.VISIBLE
                            itemView.setOnClickListener {
                                d.dismiss()
                                IntroduceWebViewPage.actionToVipIntroduction(url)
                            }
                        } else {
                            arrow.visibility = View.GONE
                        }
                        val itemDesc = serviceItem.desc
                        val desc = itemView.findViewById<TextView>(R.id.serviceItemDetail)
                        if (StringUtil2.isNotEmpty(itemDesc)) {
                            desc.visibility = View.VISIBLE
                            desc.text = itemDesc
                        } else {
                            desc.visibility = View.GONE
                        }
                        serviceList.addView(itemView)
                    }
                    d.showBottom()
                }
            }
        }
    }

    // The logo is drawn as a 40dp circle with a 1-wide `#EEEEEE` border. A tap forwards to
    // `toGoUrl` only when it is non-empty, but the click is tracked either way. A null brand hides
    // the block; the callback runs in both cases.
    fun updateBrand(brand: BrandWaredetailInfo?,callback:((Unit)->Unit)?) {
        if (brand != null) {
            llBrand.visibility = View.VISIBLE
            val logoWidth = DensityConverter.dpToPxRounded(40)
            val logoHeight = logoWidth
            ivBrandLogo.setCircleImageUrl(brand.logo, logoWidth, logoHeight, "#EEEEEE", 1)
            tvBrandName.text = brand.name
            llBrand.setOnClickListener{
                if(!StringUtil.isEmpty(brand.toGoUrl)){
                    GANavigator.getInstance().forward(brand.toGoUrl)
                }
                WareDetailTracker(mContext, page, venderId, shopId, sku).trackFlagClick("查看品牌")
            }
            if (!StringUtil.isEmpty(brand.followerNumText)) {
                tvBrandFans.visibility = View.VISIBLE
                tvBrandFans.text = brand.followerNumText
            } else {
                tvBrandFans.visibility = View.GONE
            }

            // Remembered so that later follow results from `updateBrandFollow` can be matched to
            // this brand.
            brandHouseId = brand.brandHouseId
            btFollow.bind(brandHouseId,brand.isFollowing,brand.followText)

        } else {
            llBrand.visibility = View.GONE
        }
        callback?.invoke(Unit)
    }

    // Refreshes only the fan count and follow button, and only when `houseId` equals the stored
    // one. A null vo changes nothing.
    fun updateBrandFollow(houseId:String, vo:BrandFollowVo?) {
        if(brandHouseId != houseId) return //不是当前品牌的数据则忽略

        vo?.let {
            if (!StringUtil.isEmpty(vo.followerNumText)) {
                tvBrandFans.visibility = View.VISIBLE
                tvBrandFans.text = vo.followerNumText
            } else {
                tvBrandFans.visibility = View.GONE
            }

            btFollow.bind(brandHouseId,vo.isFollowing,vo.followText)
        }
    }

    // Each section is handled on its own, so one missing section does not affect the others. A
    // null bean skips everything, but the callback still receives true. For coupons, a null label
    // list leaves the section's visibility as it was, while an empty list hides it.
    @JvmOverloads
    fun updateExtendData(wareData: WareDetailExtendBean?,callback: ((result:Boolean?)->Unit)? = null) {
        if (wareData != null) {
            //优惠券
            val coupon = wareData.couponInfoVO
            if (coupon != null) {
                val labels = coupon.couponLabelList
                if (labels != null) {
                    if (labels.size > 0) {
                        rootHidden = false
                        couponRootLayout.visibility = View.VISIBLE
                        showCouponLabels(labels)
                        noContent = false
                    } else {
                        couponRootLayout.visibility = View.GONE
                    }
                }
            }
            //预付卡
            prepaidLayout.visibility = View.GONE
            // Only the first activity item is used, and the entry is shown only when its label,
            // content and link are all non-empty. Otherwise it stays hidden.
            val activity = wareData.activityVO
            if (activity != null) {
                tvPrepaidTitle.text = activity.title?:""
                val itemList = activity.items
                if (itemList.size > 0) {
                    val actItem = itemList[0]
                    if (TextUtils.isEmpty(actItem.label) || TextUtils.isEmpty(actItem.content) || TextUtils.isEmpty(actItem.link)) {
                        prepaidLayout.visibility = View.GONE
                    } else {
                        rootHidden = false //有数据就不隐藏
                        prepaidLayout.visibility = View.VISIBLE
                        tvPrepaidLabel.text = actItem.label
                        tvPrepaidContent.text = actItem.content
                        rlPrepaidLayout.setOnClickListener {
                            onElementClick("activity_sales_yfk", "商详_活动区域_预付卡入口")
                            GANavigator.getInstance().forward(actItem.link)
                        }
                    }
                } else {
                    prepaidLayout.visibility = View.GONE
                }
            }

            // Packages are hidden by default and shown only for a non-empty list; a missing
            // `packageTitle` becomes an empty title.
            packageRootLayout.visibility = View.GONE
            val packages: List<WareSellPackageVO>? = wareData.wareSellPackageList
            if (packages != null) {
                if (!packages.isEmpty()) {
                    rootHidden = false
                    packageRootLayout.visibility = View.VISIBLE
                    showPackages(wareData.packageTitle ?: "", packages)
                    noContent = false
                    hasSection = true
                } else {
                    packageRootLayout.visibility = View.GONE
                }
            }
            // Unlike packages, a null related list leaves `specChooseRootLayout` visibility
            // untouched; only an empty list hides it.
            val relateds = wareData.relatedWareList
            if (relateds != null) {
                if (!relateds.isEmpty()) {
                    rootHidden = false
                    specChooseRootLayout.visibility = View.VISIBLE
                    showRelatedWares(relateds)
                    noContent = false
                    hasSection = true
                } else {
                    specChooseRootLayout.visibility = View.GONE
                }
            }

            //选购SKU
            specChooseLayout.visibility = View.GONE
            // Joins the chosen property values with " , " inside Chinese quotes. For example,
            // ["Red", "XL"] gives “Red , XL”, shown as 已选“Red , XL”. If `rootHidden` is still true
            // at this point, no earlier section is visible, so `topSpace` is hidden. The spec row
            // only appears when `propVals` is non-null.
            val specInfo:SpecInfoVO? = wareData.specInfo
            specInfo?.title?.let {
                spec_choose_name.text = it
            }
            val description = StringBuffer()
            specInfo?.propVals?.let {
                // The `!!` on `isFirst` and `isLast` relies on `ListIteration` always passing
                // non-null flags.
                ListIteration.forEachAnchor(it) { index: Int?, val1: String?, isFirst: Boolean?, isLast: Boolean? ->
                    if (isFirst!!) {
                        description.append("“")
                    }
                    description.append(val1 ?: "")
                    if (!isLast!!) {
                        description.append(" , ")
                    }
                    if (isLast) {
                        description.append("”")
                    }
                }
                specChooseLayout.visibility = View.VISIBLE
                hasSection = true
                if (rootHidden) {
                    topSpace.visibility = View.GONE
                }
                rootHidden = false
                chooseDesc.text = "已选$description"
            }

            //服务信息
            wareData.serviceInfo?.let {
                updateServiceInfo(it)
            }

            //根据需要决定是否显示空白区间
            space.visibility = if (hasSection) View.VISIBLE else View.GONE

            // Applies the result after all sections have been processed, so the root shows if any
            // one section cleared `rootHidden`.
            refreshRootVisibility()
        }
        callback?.invoke(true)
    }

    // A non-empty server list shows the service row but does not touch `hasSection`. For store
    // info, a main store with an empty vender name uses `mBizNewView` and other main stores use
    // `mBizView`. A non-main store uses `mBizPopView` with the ids stored by `updateDetail`.
    fun updateBizView(vo: WareBizDisplayVO?) {
        if(vo == null) return

        //服务信息
        val serverList: List<ServerInfoVO>? = vo.serverInfoList
        if (serverList != null) {
            if (serverList.size > 0) {
                rootHidden = false
                extraRootLayout.visibility = View.VISIBLE
            } else {
                extraRootLayout.visibility = View.GONE
            }
        }

        //门店信息
        mBizView.visibility = View.GONE
        mBizPopView.visibility = View.GONE
        mBizNewView.visibility = View.GONE
        if (vo.isMainStore) {
            if (vo.venderName.isNullOrEmpty()) {
                mBizNewView.visibility = View.VISIBLE
                mBizNewView.setData(vo)
            } else {
                mBizView.visibility = View.VISIBLE
                mBizView.setData(vo)
            }
        } else {
            mBizPopView.visibility = View.VISIBLE
            mBizPopView.setData(vo, venderId,shopId)
        }

        refreshRootVisibility()
    }

    // Shows only `mBizView` for a non-null vo. It never touches `mBizNewView` or `rootHidden`, so
    // a view shown earlier by `updateBizView` can stay visible.
    fun showBizView(vo: WareBizDisplayVO?) {
        mBizView.visibility = View.GONE
        mBizPopView.visibility = View.GONE
        if (vo == null) return
        mBizView.visibility = View.VISIBLE
        mBizView.setData(vo)
    }

    // Stores the page context for later calls before binding the promotion view. A non-empty
    // promotion is enough to reveal the root.
    fun updateDetail(detailBean: WareDetailBean, basePage: BasePage?, promotionParam: String?, venderId: String?, shopId: String?) {
        page = basePage
        sku = detailBean.sku
        this.venderId = venderId
        this.shopId = shopId

        mPromotionView.bind(detailBean, basePage, promotionParam, venderId, shopId,false)

        if (!mPromotionView.isEmpty()) {
            rootHidden = false
            noContent = false
        }
        refreshRootVisibility()
    }

    private fun refreshRootVisibility() {
        rootLayout.visibility = if (rootHidden) View.GONE else View.VISIBLE
    }

    // Builds a new wrapping container with 8dp gaps on each call and replaces whatever was shown
    // before. Null or empty labels are skipped.
    private fun showCouponLabels(labels: MutableList<String>) {
        tvCouponTitle.text="优惠券"
        val container = AutoChangeLineViewGroup(mContext)
        container.horizontalSpacing = DensityConverter.dpToPxRounded(8)
        container.verticalSpacing = DensityConverter.dpToPxRounded(8)
        for (i in 0 until labels.size) {
            val title: String? = labels[i]
            if (StringUtil2.isNotEmpty(title)) {
                container.addView(createCouponLabelView(title, container))
            }
        }
        rlCouponLayout.removeAllViews()
        rlCouponLayout.addView(container)
    }

    // Inflated against the container so it gets matching layout params, but not attached; the
    // caller adds it.
    private fun createCouponLabelView(title: String?, container: ViewGroup?): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ware_coupon_label_item_view, container, false)
        (view.findViewById<View?>(R.id.tv_title) as TextView).text = title
        return view
    }

    // Each package view carries its VO as its tag, so the shared `PackageClickListener` can read
    // the tapped package back.
    private fun showPackages(packageTitle: String, packages: List<WareSellPackageVO>) {
        packageLayout.visibility = View.VISIBLE
        tvPackageTitle.text = packageTitle
        val container = AutoChangeLineViewGroup(mContext)
        container.horizontalSpacing = DensityConverter.dpToPxRounded(8)
        container.verticalSpacing = DensityConverter.dpToPxRounded(8)

        for (pack in packages) {
            val packageView = createPackageView(pack)
            packageView.tag = pack
            packageView.setOnClickListener(PackageClickListener)
            container.addView(packageView)
        }
        packageChooseLayout.removeAllViews()
        packageChooseLayout.addView(container)
    }

    private fun createPackageView(wareSellPackageVO: WareSellPackageVO): View {
        val view = WareDetailPackageItemView(mContext)
        view.bindSellPackage(wareSellPackageVO)
        return view
    }

    // Child i of the container matches `relateds[i]`, because one view is added per entry in
    // order. A tap is tracked first, and unsellable wares stop there. Otherwise every item's
    // highlight is reset from its own sell flag and the tapped one is highlighted. The spec change
    // event is posted only when the tapped skuId differs from the current sku, ignoring case.
    private fun showRelatedWares(relateds: List<RelatedWareVO>) {
        val container = AutoChangeLineViewGroup(mContext)
        container.horizontalSpacing = DensityConverter.dpToPxRounded(8)
        container.verticalSpacing = DensityConverter.dpToPxRounded(8)
        for (relatedWare in relateds) {
            val item = createRelatedWareView(relatedWare)
            item.tag = relatedWare
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onElementClick("detail_params", "商详页_规格参数")
                    val rw = v!!.tag as RelatedWareVO
                    if (!rw.sell) return

                    //用于即时更新
                    for (i in 0 until container.childCount) {
                        // The cast holds because every child comes from `createRelatedWareView`.
                        val item = container.getChildAt(i) as WareDetailPackageItemView
                        item.setSepcHighlight(relateds[i].sell,false)
                    }
                    item.setSepcHighlight(true,true)

                    if (!rw.skuId.equals(sku, true)) {
                        EventBus.getDefault().post(WareSpecSelectEvent(sku, rw.skuId))
                    }
                }
            })
            container.addView(item)
        }
        specChooseContentLayout.removeAllViews()
        specChooseContentLayout.addView(container)
    }

    private fun createRelatedWareView(wareRelatedDataVO: RelatedWareVO): WareDetailPackageItemView {
        val view = WareDetailPackageItemView(mContext)
        // Gets the current `sku` to bind against, so it must already have been set by
        // `updateDetail`.
        view.bindRelatedWare(wareRelatedDataVO,sku)
        return view
    }

    // Replaces any listener set earlier on the whole coupon row.
    fun setCouponOnClickListener(listener: OnClickListener) {
        couponRootLayout.setOnClickListener(listener)
    }

    fun setPromotionOnClickListener(listener: OnClickListener) {
        mPromotionView.setPromotionOnClickListener(listener)
    }

    // One stateless listener shared by all package views; it reads the VO from the tag and posts
    // an event only for sellable packages.
    private object PackageClickListener : OnClickListener {
        override fun onClick(v: View) {
            val packageVO = v.tag as WareSellPackageVO
            if (!packageVO.sell) return
            EventBus.getDefault().post(WarePackageClickEvent(packageVO))
        }
    }
}
