/*
 * Fills the sections of one inflated layout from beans the page supplies through separate update
 * calls. The sections are coupons, prepaid card, packages, related specs, selected spec, services,
 * brand, business info and promotions. The flags allLineEmpty, isShowSpace, isShowTopSpace and
 * isShowCoupTopSpace persist between those calls. Each section that gets content clears
 * allLineEmpty, and showRoot hides the whole rootLayout while it is still true. Both
 * updateExtendData and updateBaseData set the top separator, and whichever runs last decides it
 * using the flag the other left behind. Package and spec taps are posted to EventBus, while other
 * taps forward a route through GANavigator or open a bottom sheet listing services.
 */
package com.priberix.waredetail.extendinfo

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

import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.ResUtils
import com.priberix.framework.utils.StringUtil
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.priberix.waredetail.view.AutoChangeLineViewGroup
import com.priberix.waredetail.view.BrandFollowButtonView
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean
import com.wm.priberix.business.event.WarePackageClickEvent
import com.wm.priberix.business.event.WareSpecSelectEvent
import com.wm.priberix.waredetailapi.extendinfo.ActivityItemVO
import com.wm.priberix.waredetailapi.extendinfo.BrandWaredetailInfo
import com.wm.priberix.waredetailapi.extendinfo.RelatedWareVO
import com.wm.priberix.waredetailapi.extendinfo.ServiceInfoVO
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.dranevia.dialog.wrapper.DialogWrapper
import com.dranevia.tool.density.DensityConverter

import de.greenrobot.event.EventBus
import java.net.URLEncoder

/**
 * 商品详情页扩展信息
 */
class WareDetailExtendView : FrameLayout {
    /**
     * Assigned in the two-argument constructor before init runs, so every later method can use it.
     */
    private lateinit var mContext: Context
    /**
     * Stored by updateBaseData; nothing else in this class reads it.
     */
    private var page: BasePage? = null
    /**
     * The service dialog's content view is inflated once, on the first showServiceListDialog call,
     * and then kept for reuse.
     */
    private var serviceView: View? = null
    /**
     * Built lazily around serviceView and reused, so its listeners and list are rewired on each
     * show.
     */
    private var serviceDialog: DialogWrapper? = null
    /**
     * Holds the current layout listener so that the next showServiceList call can detach it before
     * adding a new one.
     */
    private var serviceListLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set by the service, package, spec and selected-spec sections and read only for the space
     * view; no code here sets it back to false.
     */
    private var isShowSpace = false
    /**
     * Set to true only in init; every section that has content clears it, and showRoot reads it.
     */
    private var allLineEmpty = false
    /**
     * Stored by updateBaseData and handed to the pop-up business view for non-main stores.
     */
    private var pageStoreId: String? = null
    private var pageVenderId: String? = null
    /**
     * Current sku from updateBaseData; spec taps compare against it and it is passed to each spec
     * item view.
     */
    internal var mSkuId: String? = null
    /**
     * Brand id from the last updateBaseData-independent brand bind; updateBrandFollow ignores
     * updates whose id differs.
     */
    private var brandHouseId: String? = null

    //促销区域是否显示上部分隔线
    private var isShowCoupTopSpace = false

    //优惠券、预付卡区域是否显示上部分隔线
    private var isShowTopSpace = false

    /**
     * Inflates into this FrameLayout and marks every section empty until an update call supplies
     * content.
     */
    private fun init(context: Context?) {
        View.inflate(context, R.layout.waredetail_layout_extend, this)
        allLineEmpty = true
    }

    /**
     * Delegates with null attrs so both constructors share the same init path.
     */
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(mContext)
    }

    /**
     * 服务区域
     */
    private fun showServiceList(serviceInfoVO: ServiceInfoVO?) {
        // Clears old tags before the null check, so a null bean also leaves the tag list empty and
        // repeated calls never stack tags.
        findViewById<FlowLayout>(R.id.layoutServiceList).removeAllViews()
        if (serviceInfoVO == null) {
            return
        }
        // A null title becomes an empty string rather than leaving the previous text.
        findViewById<TextView>(R.id.tvExtra).text = serviceInfoVO.serviceTitle ?: ""
        // Null items return here, before any layout listener is registered, although the title has
        // already been written.
        val validServices = serviceInfoVO.items ?: return
        // An empty list leaves extraRootLayout at whatever visibility the caller set;
        // updateExtendData hides it just before calling.
        if (validServices.size > 0) {
            isShowSpace = true
            allLineEmpty = false
            findViewById<LinearLayout>(R.id.extraRootLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.extraRootLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The 800 ms fast-click guard stops a double tap from opening the dialog
                    // twice.
                    if (!AndroidUtil.isFastClick(800)) {
                        showServiceListDialog(serviceInfoVO)
                    }
                }
            })
            for (wareDetailExtendItemVO in validServices) {
                // Inflated without a parent, so the XML root's layout params are not applied and
                // the FlowLayout supplies its own.
                val tagView = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_item_service_tag, null)
                val title = tagView.findViewById<TextView>(R.id.serviceTagTitle)
                // Items with a null title get no tag; an empty but non-null title still adds one.
                if (wareDetailExtendItemVO.title != null) {
                    title.text = wareDetailExtendItemVO.title
                    findViewById<FlowLayout>(R.id.layoutServiceList).addView(tagView)
                }
            }
        }
        // A new global-layout listener replaces the previous one on every call. It removes itself after a pass
        // where the list has a non-zero height, or at once when the list is empty, so passes before the list is
        // measured are skipped.
        val viewTreeObserver = findViewById<FlowLayout>(R.id.layoutServiceList).viewTreeObserver
        serviceListLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        serviceListLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // With no tags there is nothing to measure, so the listener is dropped.
                if (findViewById<FlowLayout>(R.id.layoutServiceList).childCount == 0) {
                    findViewById<FlowLayout>(R.id.layoutServiceList).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                if (findViewById<FlowLayout>(R.id.layoutServiceList).height != 0) {
                    // Once laid out, the service tag list is capped at the height DensityConverter.dpToPx(48f)
                    // gives, so long tag lists get clipped to that height. The new params are
                    // RelativeLayout params, so this relies on the list's parent being a
                    // RelativeLayout.
                    if (findViewById<FlowLayout>(R.id.layoutServiceList).height > DensityConverter.dpToPx(48f)) {
                        findViewById<FlowLayout>(R.id.layoutServiceList).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(48f).toInt())
                    }
                    findViewById<FlowLayout>(R.id.layoutServiceList).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
        serviceListLayoutListener?.let { viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    /**
     * Public as well as reached from the service row click; a null bean does nothing and shows no
     * dialog.
     */
    fun showServiceListDialog(serviceInfoVO: ServiceInfoVO?) {
        serviceInfoVO ?: return
        // The dialog view and the DialogWrapper are built once per view and reused. Each call rewires
        // the listeners and refills the list.
        if (serviceView == null) {
            serviceView = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_dialog_type_of_service, null)
        }
        // Both elvis returns only guard the nullable fields, which were just filled when null.
        val dialogView = serviceView ?: return
        if (serviceDialog == null) {
            serviceDialog = DialogWrapper(mContext, dialogView)
        }
        val dialog = serviceDialog ?: return
        // The top line, the close icon and the finish button each just dismiss the same reused
        // dialog.
        dialogView.findViewById<View>(R.id.topLine).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        val close = dialogView.findViewById<ImageView>(R.id.serviceCloseIcon)
        close.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_close_ware_coupon))
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialogView.findViewById<TextView>(R.id.serviceTypeFinish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        // The title is replaced only when non-empty, so an empty title keeps the text left by an
        // earlier call.
        if (com.dranevia.tool.string.StringUtil2.isNotEmpty(serviceInfoVO.serviceTitle)) {
            val title = dialogView.findViewById<TextView>(R.id.serviceTypeTitle)
            title.text = serviceInfoVO.serviceTitle
        }
        val serviceList = dialogView.findViewById<LinearLayout>(R.id.serviceList);
        // Required because the dialog view is reused; without it the items from every previous
        // call would stay in the list.
        serviceList.removeAllViews()
        // With null items the dialog is never shown, even though its listeners and title were
        // already set.
        val validServices = serviceInfoVO.items ?: return
        for (wareDetailExtendItemVO in validServices) {
            val title = wareDetailExtendItemVO.title
            val serviceItemView = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_item_waredetail_service, null)
            val serviceTitle = serviceItemView.findViewById<TextView>(R.id.serviceItemTitle)
            if (com.dranevia.tool.string.StringUtil2.isNotEmpty(title)) serviceTitle.text = title
            val url = wareDetailExtendItemVO.url
            val arrow = serviceItemView.findViewById<ImageView>(R.id.serviceItemArrow)
            arrow.background = ResUtils.getDrawableResById(context, R.drawable.common_ic_arrow_right_fresh_trial_rule)

            // Only items with a URL show the arrow and react to taps; the rest are plain text
            // rows.
            if (com.dranevia.tool.string.StringUtil2.isNotEmpty(url)) {
                arrow.visibility = View.VISIBLE
                serviceItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        // The url is URL-encoded and added as the webUrl query value.
                        val pageForward = "app://IntroduceWebViewPage?mType=3&webUrl=" + URLEncoder.encode(url ?: "", "UTF-8")
                        GANavigator.getInstance().forward(pageForward)
                    }
                })
            } else {
                arrow.visibility = View.GONE
            }
            val desc = wareDetailExtendItemVO.desc
            val detail = serviceItemView.findViewById<TextView>(R.id.serviceItemDetail)
            // A description row appears only for non-empty desc, so item heights vary with
            // content.
            if (com.dranevia.tool.string.StringUtil2.isNotEmpty(desc)) {
                detail.visibility = View.VISIBLE
                detail.text = desc
            } else {
                detail.visibility = View.GONE
            }
            serviceList.addView(serviceItemView)
        }
        // The sheet opens only after every item has been added.
        dialog.showBottom()
    }

    /**
     * A null info hides the brand row; the callback is invoked in both branches.
     */
    fun updateBrandData(info: BrandWaredetailInfo?, callback: ((Unit) -> Unit)? = null) {
        if (info != null) {
            with(findViewById<LinearLayout>(R.id.llBrand)) {
                visibility = View.VISIBLE
            }
            // The logo is requested at 40 dp, rounded to whole pixels, for both width and height.
            val width = DensityConverter.dpToPxRounded(40)
            findViewById<GAImageView>(R.id.ivBrandLogo).setCircleImageUrl(info.logo, width, width, "#EEEEEE", 1)
            findViewById<TextView>(R.id.tvBrandName).text = info.name
            // The listener captures this info; an empty toGoUrl makes the tap do nothing.
            findViewById<LinearLayout>(R.id.llBrand).setOnClickListener {
                if (!StringUtil.isEmpty(info.toGoUrl)) {
                    GANavigator.getInstance().forward(info.toGoUrl)
                }
            }

            // Fans text shows only when non-empty, which is the same rule updateBrandFollow
            // applies later.
            if (!StringUtil.isEmpty(info.followerNumText)) {
                with(findViewById<TextView>(R.id.tvBrandFans)) {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvBrandFans).text = info.followerNumText
            } else {
                with(findViewById<TextView>(R.id.tvBrandFans)) {
                    visibility = View.GONE
                }
            }
            // Kept so later follow updates can be matched to this brand.
            brandHouseId = info.brandHouseId
            findViewById<BrandFollowButtonView>(R.id.btFollow).switchState(brandHouseId, info.isFollowing, info.followText)
        } else {
            with(findViewById<LinearLayout>(R.id.llBrand)) {
                visibility = View.GONE
            }
        }
        callback?.invoke(Unit)
    }

    /**
     * Called for follow changes; it touches the row only when houseId equals the brand bound last.
     */
    fun updateBrandFollow(houseId: String, followerNumText: String, isFollowing: Boolean, followText: String) {
        // Kotlin != compares with equals, so ids match by value. Before any brand is bound
        // brandHouseId is null and never equals a non-null houseId.
        if (brandHouseId != houseId) return
        if (!StringUtil.isEmpty(followerNumText)) {
            with(findViewById<TextView>(R.id.tvBrandFans)) {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvBrandFans).text = followerNumText
        } else {
            with(findViewById<TextView>(R.id.tvBrandFans)) {
                visibility = View.GONE
            }
        }
        // Passes the stored id, which equals houseId here, along with the new state.
        findViewById<BrandFollowButtonView>(R.id.btFollow).switchState(brandHouseId, isFollowing, followText)
    }

    /**
     * 更新数据
     */
    @JvmOverloads
    fun updateExtendData(bean: WareDetailExtendBean?, callback: ((Boolean) -> Unit)? = null) {
        // Reset first so that only the coupon and prepaid sections of this bean decide it;
        // isShowCoupTopSpace from updateBaseData is kept.
        isShowTopSpace = false
        if (bean != null) {
            //优惠券
            val couponInfoVO = bean.couponInfoVO
            // A null couponInfoVO or a null label list leaves couponRootLayout visibility
            // unchanged; only an empty list hides it.
            if (couponInfoVO != null) {
                val couponLabelList = couponInfoVO.couponLabelList
                couponLabelList?.let {
                    if (it.size > 0) {
                        allLineEmpty = false
                        findViewById<LinearLayout>(R.id.couponRootLayout).visibility = View.VISIBLE
                        updateCouponLayout(it)
                        isShowTopSpace = true
                    } else {
                        findViewById<LinearLayout>(R.id.couponRootLayout).visibility = View.GONE
                    }
                }
            }
            //预付卡
            findViewById<LinearLayout>(R.id.prepaidLayout).visibility = View.GONE
            val activityVO = bean.activityVO
            if (activityVO != null) {
                val activityTitle = activityVO.title
                findViewById<TextView>(R.id.tvPrepaidTitle).text = activityTitle ?: ""
                val validActivityItems = activityVO.items
                // Only the first item counts. With items [A, B], A having label, content and link
                // set shows A. If A lacks a link, the row stays hidden even when B is complete.
                if (validActivityItems.size > 0) {
                    val first: ActivityItemVO = validActivityItems[0]
                    if (!TextUtils.isEmpty(first.label) &&
                            !TextUtils.isEmpty(first.content) &&
                            !TextUtils.isEmpty(first.link)) {
                        allLineEmpty = false
                        isShowTopSpace = true
                        findViewById<LinearLayout>(R.id.prepaidLayout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvPrepaidLabel).text = first.label
                        findViewById<TextView>(R.id.tvPrepaidContent).text = first.content
                        findViewById<RelativeLayout>(R.id.rlPrepaidLayout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Records the tap before navigating to the item's link.
                                onElementClick("activity_sales_yfk", "商详_活动区域_预付卡入口")
                                GANavigator.getInstance().forward(first.link)
                            }
                        })
                    } else {
                        findViewById<LinearLayout>(R.id.prepaidLayout).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.prepaidLayout).visibility = View.GONE
                }
            }
            //套餐区域
            findViewById<LinearLayout>(R.id.packageRootLayout).visibility = View.GONE
            val sellPackageList = bean.wareSellPackageList
            if (sellPackageList != null) {
                if (sellPackageList.isNotEmpty()) {
                    allLineEmpty = false
                    findViewById<LinearLayout>(R.id.packageRootLayout).visibility = View.VISIBLE
                    // A null packageTitle is shown as an empty title.
                    updatePackageLayout(bean.packageTitle ?: "", sellPackageList)
                    isShowSpace = true
                } else {
                    findViewById<LinearLayout>(R.id.packageRootLayout).visibility = View.GONE
                }
            }
            //规格参数
            val relatedWareList = bean.relatedWareList
            // This root is not hidden up front, so a null list keeps the visibility from the
            // previous call, while an empty list hides it.
            if (relatedWareList != null) {
                if (relatedWareList.isNotEmpty()) {
                    allLineEmpty = false
                    findViewById<LinearLayout>(R.id.specChooseRootLayout).visibility = View.VISIBLE
                    updateSpecChooseLayout(relatedWareList)
                    isShowSpace = true
                } else {
                    findViewById<LinearLayout>(R.id.specChooseRootLayout).visibility = View.GONE
                }
            }
            //已选规格
            findViewById<RelativeLayout>(R.id.specChooseLayout).visibility = View.GONE
            val specInfo = bean.specInfo
            if (specInfo != null) {
                val title = specInfo.title
                title?.let {
                    findViewById<TextView>(R.id.specChooseTitle).text = title
                }
                val values = specInfo.propVals
                // Builds the quoted text that follows the fixed prefix on chooseDesc.
                val show = StringBuffer()
                values?.let { validValues ->
                    // 拼接为 “值1 , 值2” 的形式
                    com.dranevia.tool.iteration.ListIteration.forEachAnchor(validValues) { _, item, isFirst, isLast ->
                        if (isFirst!!) {
                            show.append("“")
                        }
                        show.append(item ?: "")
                        if (!isLast!!) {
                            show.append(" , ")
                        }
                        if (isLast) {
                            show.append("”")
                        }
                    }
                    findViewById<RelativeLayout>(R.id.specChooseLayout).visibility = View.VISIBLE
                    isShowSpace = true
                    // Runs before allLineEmpty is cleared, so it applies only when no earlier
                    // section had content. The visibility set on the line after this block
                    // replaces it.
                    if (allLineEmpty) {
                        findViewById<TextView>(R.id.topSpace).visibility = View.GONE
                    }
                    allLineEmpty = false
                    findViewById<TextView>(R.id.chooseDesc).text = "已选$show"
                }
            }
            // Combines this call's coupon and prepaid result with the promotion result kept from
            // the last updateBaseData.
            findViewById<TextView>(R.id.topSpace).visibility = if (isShowTopSpace || isShowCoupTopSpace) View.VISIBLE else View.GONE
            //服务
            findViewById<LinearLayout>(R.id.extraRootLayout).visibility = View.GONE
            bean.serviceInfo?.let {
                showServiceList(it)
            }
            // Uses isShowSpace as accumulated over all calls, not only this bean.
            findViewById<View>(R.id.space).visibility = if (isShowSpace) View.VISIBLE else View.GONE
            // Called only when bean is non-null; a null bean leaves every section as it was.
            showRoot()
        }
        // The callback always gets true, including for a null bean.
        callback?.invoke(true)
    }

    /**
     * 经营方扩展信息
     */
    fun updateBizExtendData(wareBizDisplay: WareBizDisplayVO?) {
        if (wareBizDisplay != null) {
            // serverInfoList only toggles the service row; a non-empty list shows it again after
            // updateExtendData hid it, and only that list clears allLineEmpty here.
            wareBizDisplay.serverInfoList?.let {
                if (it.size > 0) {
                    allLineEmpty = false
                    findViewById<LinearLayout>(R.id.extraRootLayout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.extraRootLayout).visibility = View.GONE
                }
            }
            // All three business views are hidden, then exactly one is shown. A main store with an
            // empty venderName gets the new view, a main store with a name gets the standard view,
            // and any other store gets the pop view.
            findViewById<WareDetailBizView>(R.id.mBizView).visibility = View.GONE
            findViewById<WareDetailBizPopView>(R.id.mBizPopView).visibility = View.GONE
            findViewById<WareDetailBizNewView>(R.id.mBizNewView).visibility = View.GONE
            if (wareBizDisplay.isMainStore) {
                if (wareBizDisplay.venderName.isNullOrEmpty()) {
                    findViewById<WareDetailBizNewView>(R.id.mBizNewView).visibility = View.VISIBLE
                    findViewById<WareDetailBizNewView>(R.id.mBizNewView).setData(wareBizDisplay)
                } else {
                    findViewById<WareDetailBizView>(R.id.mBizView).visibility = View.VISIBLE
                    findViewById<WareDetailBizView>(R.id.mBizView).setData(wareBizDisplay)
                }
            } else {
                findViewById<WareDetailBizPopView>(R.id.mBizPopView).visibility = View.VISIBLE
                // Receives the ids from the last updateBaseData call, or null if it has not run
                // yet.
                findViewById<WareDetailBizPopView>(R.id.mBizPopView).setData(wareBizDisplay, pageStoreId, pageVenderId)
            }
            // showRoot reflects only flags cleared so far; showing a business view does not clear
            // allLineEmpty by itself.
            showRoot()
        }
    }

    /**
     * 拼团扩展信息
     */
    fun updateGroupBuyExtra(wareBizDisplayVO: WareBizDisplayVO?) {
        // Only the standard and pop views are reset; mBizNewView keeps its state and showRoot is
        // not called.
        findViewById<WareDetailBizView>(R.id.mBizView).visibility = View.GONE
        findViewById<WareDetailBizPopView>(R.id.mBizPopView).visibility = View.GONE
        wareBizDisplayVO?.let {
            findViewById<WareDetailBizView>(R.id.mBizView).visibility = View.VISIBLE
            findViewById<WareDetailBizView>(R.id.mBizView).setData(it)
        }

    }

    //根据数据决定整个根布局是否显示
    private fun showRoot() {
        // Every update path ends here, so the root stays hidden until at least one section has
        // cleared allLineEmpty.
        findViewById<LinearLayout>(R.id.rootLayout).visibility = if (allLineEmpty) View.GONE else View.VISIBLE
    }

    //优惠券
    private fun updateCouponLayout(couponLabelList: List<String?>) {
        // The coupon title is fixed text and does not come from the bean.
        findViewById<TextView>(R.id.tvCouponTitle).text = "优惠券"
        // A new wrapping group with 8 dp spacing is built on each call and replaces the old
        // content of rlCouponLayout.
        val viewGroup = AutoChangeLineViewGroup(mContext)
        viewGroup.setHorizontalSpacing(DensityConverter.dpToPxRounded(8))
        viewGroup.setVerticalSpacing(DensityConverter.dpToPxRounded(8))
        val size = couponLabelList.size
        for (index in 0 until size) {
            val couponLabel = couponLabelList[index]
            // Null and empty labels are skipped, so the group can be empty while the coupon row is
            // visible.
            if (com.dranevia.tool.string.StringUtil2.isNotEmpty(couponLabel)) {
                viewGroup.addView(getCouponView(couponLabel, viewGroup))
            }
        }
        findViewById<RelativeLayout>(R.id.rlCouponLayout).removeAllViews()
        findViewById<RelativeLayout>(R.id.rlCouponLayout).addView(viewGroup)
    }

    private fun getCouponView(label: String?, parent: ViewGroup): View {
        // Inflating against the parent without attaching keeps the item's XML layout params for
        // the wrapping group.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_coupon_label_item_view, parent, false)
        (inflate.findViewById<View>(R.id.tv_title) as TextView).text = label
        return inflate
    }

    //套餐区域
    private fun updatePackageLayout(title: String, packageVOList: List<WareSellPackageVO>) {
        // Its parent packageRootLayout is shown by updateExtendData before this runs.
        findViewById<RelativeLayout>(R.id.packageLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPackageTitle).text = title
        val viewGroup = AutoChangeLineViewGroup(mContext)
        viewGroup.setHorizontalSpacing(DensityConverter.dpToPxRounded(8))
        viewGroup.setVerticalSpacing(DensityConverter.dpToPxRounded(8))
        for (wareSellPackageVO in packageVOList) {
            val packageView = getPackageView(wareSellPackageVO)
            // The tag carries the package so the shared click code can read it back from the
            // tapped view.
            packageView.tag = wareSellPackageVO
            packageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val wareVO: WareSellPackageVO = v.tag as WareSellPackageVO
                    // A sell value that is null or false makes the tap do nothing.
                    if (wareVO.sell != true) {
                        return
                    }
                    // The tap is posted on the default EventBus; the subscribers that handle it
                    // are not in this class.
                    EventBus.getDefault().post(WarePackageClickEvent(wareVO))
                }
            })
            viewGroup.addView(packageView)
        }
        findViewById<RelativeLayout>(R.id.packageChooseLayout).removeAllViews()
        findViewById<RelativeLayout>(R.id.packageChooseLayout).addView(viewGroup)
    }

    private fun getPackageView(wareSellPackageVO: WareSellPackageVO): View {
        val packageItemView = WareDetailPackageItemView(mContext)
        packageItemView.updatePackage(wareSellPackageVO)
        return packageItemView
    }

    //规格区域
    private fun updateSpecChooseLayout(relatedWareVOList: List<RelatedWareVO>) {
        // The group is a local that the click listeners capture, which lets each tap reset its
        // siblings.
        val specChooseViewGroup = AutoChangeLineViewGroup(mContext)
        specChooseViewGroup.setHorizontalSpacing(DensityConverter.dpToPxRounded(8))
        specChooseViewGroup.setVerticalSpacing(DensityConverter.dpToPxRounded(8))
        for (relatedWareVO in relatedWareVOList) {
            val specItemView = getRelatedView(relatedWareVO)
            specItemView.tag = relatedWareVO
            specItemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onElementClick("detail_params", "商详页_规格参数")
                    val relatedVO: RelatedWareVO = v.tag as RelatedWareVO
                    if (relatedVO.sell != true) {
                        return
                    }
                    // Child i matches list index i because items are added in list order. The cast
                    // holds because getRelatedView always returns a WareDetailPackageItemView.
                    val childCount = specChooseViewGroup.childCount
                    for (index in 0 until childCount) {
                        val child = specChooseViewGroup.getChildAt(index) as WareDetailPackageItemView
                        // Every item is redrawn with its own sell value as unselected, then the
                        // tapped one is selected.
                        child.setSepcHighlight(relatedWareVOList[index].sell, false)
                    }
                    specItemView.setSepcHighlight(true, true)
                    // A case-insensitive match with the current sku skips the event, so tapping
                    // the current spec only re-highlights it. mSkuId itself changes only in
                    // updateBaseData.
                    if (!relatedVO.skuId.equals(mSkuId, ignoreCase = true)) {
                        EventBus.getDefault().post(WareSpecSelectEvent(mSkuId, relatedVO.skuId))
                    }
                }
            })
            specChooseViewGroup.addView(specItemView)
        }
        findViewById<RelativeLayout>(R.id.specChooseContentLayout).removeAllViews()
        findViewById<RelativeLayout>(R.id.specChooseContentLayout).addView(specChooseViewGroup)
    }

    private fun getRelatedView(relatedWareVO: RelatedWareVO): WareDetailPackageItemView {
        val specItemView = WareDetailPackageItemView(mContext)
        // The current sku is passed so the item view can decide how to show it.
        specItemView.updateSpec(relatedWareVO, mSkuId)
        return specItemView
    }

    /**
     * sduId is passed only to the promotion view. The store and vendor ids are also kept for
     * updateBizExtendData.
     */
    fun updateBaseData(detailBean: WareDetailBean, page: BasePage?, sduId: String?, storeId: String?, venderId: String?) {
        // Reset so that only this call's promotion data decides the flag.
        isShowCoupTopSpace = false
        this.page = page
        mSkuId = detailBean.sku
        pageStoreId = storeId
        pageVenderId = venderId
        findViewById<WareDetailPromotionView>(R.id.mPromotionView).updateUI(detailBean, page, sduId, storeId, venderId, false)
        // Non-empty promotion data clears allLineEmpty and requests the top separator.
        if (!findViewById<WareDetailPromotionView>(R.id.mPromotionView).isEmptyData()) {
            allLineEmpty = false
            isShowCoupTopSpace = true
        }
        // Same rule as in updateExtendData, using the isShowTopSpace value left by the last
        // updateExtendData call.
        findViewById<TextView>(R.id.topSpace).visibility = if (isShowTopSpace || isShowCoupTopSpace) View.VISIBLE else View.GONE
        showRoot()
    }

    /**
     * Attaches to the whole coupon row, replacing any listener set earlier.
     */
    fun setCouponOnClickListener(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.couponRootLayout).setOnClickListener(listener)
    }

    /**
     * Forwarded to the promotion view, which decides where the listener attaches.
     */
    fun setPromotionOnClickListener(listener: View.OnClickListener) {
        findViewById<WareDetailPromotionView>(R.id.mPromotionView).setPromotionOnClickListener(listener)
    }

    /**
     * Exposes the selected-spec row, which updateExtendData shows only for a non-null propVals.
     */
    fun getSpecChooseLayout(): RelativeLayout{
        return findViewById(R.id.specChooseLayout)
    }

    /**
     * Exposes the prepaid row, which is visible only when the first activity item has a label,
     * content and a link.
     */
    fun getPrepaidLayout(): LinearLayout {
        return findViewById(R.id.prepaidLayout)
    }
}
