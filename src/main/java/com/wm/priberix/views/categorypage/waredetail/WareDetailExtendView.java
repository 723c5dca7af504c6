/*
 * Builds the extended section of a ware detail screen: coupon labels, sell packages, related-spec
 * choices, service tags with a bottom-sheet dialog, a business info block, promotions and a brand
 * row with a follow button. Callers feed data through the public bind methods. bindBaseDetail
 * stores the page, sku, store id and trace id that later binds and click handlers read, so it
 * should run before them. Sections that have content clear two shared flags, linesHidden and
 * topSpaceHidden, which decide whether the divider lines and the top spacer show. Package and
 * related-spec clicks are posted as EventBus events rather than handled here.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.dialog.widget.impl.DMDialog;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.waredetail.extendinfo.WareDetailPackageItemView;
import com.wm.priberix.waredetailapi.extendinfo.RelatedWareVO;
import com.wm.priberix.waredetailapi.extendinfo.ServiceInfoItem;
import com.wm.priberix.waredetailapi.extendinfo.ServiceInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO;
import com.wm.priberix.business.dto.brand.BrandWaredetailInfo;
import com.wm.priberix.business.event.WarePackageClickEvent;
import com.wm.priberix.business.event.WareSpecSelectEvent;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WareDetailExtendView extends FrameLayout {

    /**
     * Divider block whose visibility updateLinesVisibility sets from linesHidden.
     */
    @BindView(R.id.ll_lines)
    View llLines;

    @BindView(R.id.coupon_label_root_layout)
    View couponRootLayout;

    @BindView(R.id.coupon_label_title)
    TextView tvCouponTitle;

    @BindView(R.id.coupon_label_layout)
    RelativeLayout rlCouponLayout;

    @BindView(R.id.waredetail_package_root_layout)
    View packageRootLayout;

    @BindView(R.id.package_layout)
    View packageLayout;

    @BindView(R.id.package_title)
    TextView tvPackageTitle;

    @BindView(R.id.package_choose_layout)
    RelativeLayout packageChooseLayout;

    @BindView(R.id.mPromotionView)
    WareDetailPromotionView mPromotionView;

    @BindView(R.id.mBizView)
    WareDetailBizView mBizView;

    @BindView(R.id.mBizNewView)
    WareDetailBizPopView mBizNewView;

    @BindView(R.id.waredetail_spec_root_layout)
    View specChooseRootLayout;

    @BindView(R.id.waredetail_spec_choose_layout)
    RelativeLayout specChooseContentLayout;

    @BindView(R.id.waredetail_extra_root_layout)
    View extraRootLayout;

    @BindView(R.id.tv_extra_content)
    TextView tvExtraContent;

    @BindView(R.id.tv_extra)
    TextView tv_extra;

    @BindView(R.id.layoutServiceList)
    FlowLayout layoutServiceList;

    /**
     * Spacer that bindServiceInfo hides while topSpaceHidden is still true.
     */
    @BindView(R.id.topSpace)
    TextView topSpace;

    @BindView(R.id.v_bottom)
    View vBottom;

    @BindView(R.id.ll_brand)
    ViewGroup llBrand;

    @BindView(R.id.iv_brand_logo)
    NetImageView ivBrandLogo;

    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;

    @BindView(R.id.tv_brand_fans)
    TextView tvBrandFans;

    @BindView(R.id.v_follow_bt)
    BrandFollowButtonView btFollow;

    /**
     * Starts true, and set to false by the coupon, package and related-spec sections and by
     * bindBaseDetail. No shown code sets it back to true, so once cleared the spacer is no longer
     * hidden on later binds.
     */
    private boolean topSpaceHidden = true;
    
    /**
     * Set to true in init and cleared by any section that shows content. No shown code sets it
     * back to true, so after one non-empty bind the lines stay visible.
     */
    private boolean linesHidden;

    /**
     * Kept so that the previous height-capping listener can be removed before a new one is added
     * on rebind.
     */
    private ViewTreeObserver.OnGlobalLayoutListener serviceListLayoutListener;

    private Context context;

    private BasePage page;

    LayoutInflater inflater;

    /**
     * Current ware's sku, set by bindBaseDetail. Related-spec items compare against it to decide
     * highlight and whether a spec change event is posted.
     */
    private String sku;

    /**
     * Brand this view shows. bindBrand sets it, and updateBrandFollow uses it to ignore follow
     * updates for other brands.
     */
    private String brandHouseId;
    private String storeId;
    private String traceId;

    public WareDetailExtendView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and then binds the annotated fields. Binding must
     * come after inflation, or the required views are not found.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_waredetail_extend_category, this);
        ButterKnife.bind(this, this);
        inflater = LayoutInflater.from(context);
        linesHidden = true;
    }

    /**
     * Hides the service row first, so a null or empty service info leaves it hidden. It is shown
     * again, with a click that opens the service dialog, only when the list has at least one item.
     * Tags whose title is null are skipped. In bindDetailExtend this runs after the other sections
     * have had a chance to clear topSpaceHidden.
     */
    private void bindServiceInfo(ServiceInfoVO serviceInfo) {
        extraRootLayout.setVisibility(View.GONE);
        if (topSpaceHidden) {
            topSpace.setVisibility(View.GONE);
        }
        // Clearing old tags keeps a rebind from appending duplicates.
        layoutServiceList.removeAllViews();
        if (serviceInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(serviceInfo.serviceTitle)) {
            tv_extra.setText(serviceInfo.serviceTitle);
        }
        // Returning here leaves the old layout listener in place, because a new one is only
        // registered further down.
        final List<ServiceInfoItem> serviceInfoItemList = serviceInfo.items;
        if (serviceInfoItemList == null)
            return;
        int serviceSize = serviceInfoItemList.size();
        if (serviceSize > 0) {
            linesHidden = false;
            extraRootLayout.setVisibility(View.VISIBLE);
            extraRootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServiceDialog(serviceInfo);
                }
            });
        }
        for (int i = 0; i < serviceSize; i++) {
            ServiceInfoItem serviceInfoItem = serviceInfoItemList.get(i);
            // Each tag is inflated with no parent and then added to the flow layout, so only the
            // tags that have titles end up in it.
            View serviceTagLayout = LayoutInflater.from(context).inflate(R.layout.item_service_tag_layout, null);
            TextView severTagTitle = (TextView) serviceTagLayout.findViewById(R.id.serviceTagTitle);
            String item_title = serviceInfoItem.title;
            if (item_title != null) {
                severTagTitle.setText(item_title);
            } else {
                continue;
            }
            layoutServiceList.addView(serviceTagLayout);
        }
        // Limit the tag list to 48dp in height once it has been laid out
        layoutServiceList.getViewTreeObserver().removeOnGlobalLayoutListener(serviceListLayoutListener);
        serviceListLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With no tags there is nothing to measure, so the listener is dropped.
                if (layoutServiceList.getChildCount() == 0) {
                    layoutServiceList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // A height of 0 means layout has not finished yet, so the listener stays
                // registered and checks again on the next pass. Once it has a real height it caps
                // the list at 48dp (about one row of tags) and removes itself, so the check runs
                // once per bind.
                if (layoutServiceList.getHeight() != 0) {
                    if (layoutServiceList.getHeight() > dpToPx(context, 48f)) {
                        layoutServiceList.setLayoutParams(new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(context, 48f)));
                    }
                    layoutServiceList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        layoutServiceList.getViewTreeObserver().addOnGlobalLayoutListener(serviceListLayoutListener);
    }

    /**
     * Converts dp to pixels with rounding. For example, at density 2.0, 48dp gives 48 * 2 + 0.5 =
     * 96.5, and the int cast at the call site yields 96. The 0.5 makes that truncation round to
     * the nearest pixel.
     */
    public static float dpToPx(Context context, Float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * Builds a bottom dialog listing each service item. Items with a url show an arrow and open
     * that url in the web page on tap. Items with a description show it, and the rest hide the
     * detail text. Three controls dismiss the dialog.
     */
    private void showServiceDialog(ServiceInfoVO serviceInfoVO) {
        if (serviceInfoVO == null)
            return;
        View view =LayoutInflater.from(context).inflate(R.layout.dialog_type_of_service, null);
        final DMDialog dialog = new DMDialog(context, view) ;
        view.findViewById(R.id.topLine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.serviceCloseIcon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView closeTxt = (TextView) view.findViewById(R.id.serviceTypeFinish);
        closeTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (serviceInfoVO.serviceTitle!=null){
         ((TextView) view.findViewById(R.id.serviceTypeTitle)).setText(serviceInfoVO.serviceTitle);
        }
        LinearLayout serviceListLayout = (LinearLayout)view.findViewById(R.id.serviceList);
        final List<ServiceInfoItem> serviceInfoItemList = serviceInfoVO.items;
        // With a null item list the method returns before showBottom, so no dialog appears.
        if (serviceInfoItemList==null){
            return;
        }
        int serviceSize = serviceInfoItemList.size();
        for (int i = 0;i<serviceSize;i++){
            ServiceInfoItem serviceInfoItem = serviceInfoItemList.get(i);
            final String url = serviceInfoItem.url;
            String item_title = serviceInfoItem.title;
            View serviceItemLayout = LayoutInflater.from(context).inflate(R.layout.item_waredetail_service_layout, null);
            TextView serviceItemTitle =  (TextView)serviceItemLayout.findViewById(R.id.serviceItemTitle);
            if (!TextUtils.isEmpty(item_title)){
                serviceItemTitle.setText(item_title);
            }
            ImageView serviceItemArrow = (ImageView)serviceItemLayout.findViewById(R.id.serviceItemArrow);
            if (!TextUtils.isEmpty(url)){
                serviceItemArrow.setVisibility(View.VISIBLE);
                serviceItemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntroduceWebViewPage.actionToVipIntroduction(url);
                    }
                });
            }else{
                serviceItemArrow.setVisibility(View.GONE);
            }
            String desc = serviceInfoItem.desc;
            TextView serviceItemDetail = (TextView)serviceItemLayout.findViewById(R.id.serviceItemDetail);
            if (!TextUtils.isEmpty(desc)){
                serviceItemDetail.setVisibility(View.VISIBLE);
                serviceItemDetail.setText(desc);
            }else {
                serviceItemDetail.setVisibility(View.GONE);
            }
            serviceListLayout.addView(serviceItemLayout);
        }
       dialog.showBottom();
    }
    
    /**
     * Shows the brand row for non-null info and hides it for null. The logo is a 56dp square drawn
     * as a circle with a 1dp border. Tapping navigates only when toGoUrl is non-empty, but the
     * click is tracked either way. The tracker reads page, storeId, traceId and sku at tap time,
     * so they reflect the latest bindBaseDetail.
     */
    public void bindBrand(final BrandWaredetailInfo info) {
        if (info != null) {
            llBrand.setVisibility(View.VISIBLE);
            int logoSize = AndroidUtil.dp2px(getContext(), 56);
            ivBrandLogo.setImageUrl(info.logo, logoSize, logoSize);
            int width = AndroidUtil.dp2px(getContext(), 1);
            ivBrandLogo.setCircle("#FFEEEEEE", width, "#FFFFFF");
            tvBrandName.setText(info.name);
            llBrand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(info.toGoUrl)) {
                        GANavigator.getInstance().forward(info.toGoUrl);
                    }
                    new WareDetailTracker(getContext(), page, storeId, traceId, sku).trackFlagClick("查看品牌");
                }
            });
            if (!StringUtils.isEmpty(info.followerNumText)) {
                tvBrandFans.setVisibility(View.VISIBLE);
                tvBrandFans.setText(info.followerNumText);
            } else {
                tvBrandFans.setVisibility(View.GONE);
            }
            // Saved so that later follow events can be matched to this brand.
            brandHouseId = info.brandHouseId;
            btFollow.bind(brandHouseId, info.isFollowing(), info.followText);
        } else {
            llBrand.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the follower count and follow button when an event is for the brand shown here. It
     * calls equals on brandHouseId, so bindBrand must already have stored a non-null id. A null
     * BrandFollowVo changes nothing.
     */
    public void updateBrandFollow(String eventBrandHouseId, BrandFollowVo brandFollowVo) {
        if (!brandHouseId.equals(eventBrandHouseId)) {
            return;
        }
        if (brandFollowVo != null) {
            if (!StringUtils.isEmpty(brandFollowVo.followerNumText)) {
                tvBrandFans.setVisibility(View.VISIBLE);
                tvBrandFans.setText(brandFollowVo.followerNumText);
            } else {
                tvBrandFans.setVisibility(View.GONE);
            }
            btFollow.bind(brandHouseId, brandFollowVo.isFollowing(), brandFollowVo.followText);
        }
    }

    /**
     * Shows or hides the coupon, package and related-spec sections depending on whether each list
     * is non-empty, then binds services and refreshes the divider lines. The services step must
     * come after the three sections, because it hides the top spacer only if none of them cleared
     * topSpaceHidden.
     */
    public void bindDetailExtend(WareDetailExtendBean wareDetailExtendBean) {
        if (wareDetailExtendBean == null) {
            return;
        }

        if (wareDetailExtendBean.couponInfoVO != null
                && wareDetailExtendBean.couponInfoVO.couponLabelList != null
                && wareDetailExtendBean.couponInfoVO.couponLabelList.size() > 0) {
            linesHidden = false;
            couponRootLayout.setVisibility(View.VISIBLE);
            bindCouponLabels(wareDetailExtendBean.couponInfoVO.couponLabelList);
            topSpaceHidden =false;
        } else {
            couponRootLayout.setVisibility(View.GONE);
        }

        if (wareDetailExtendBean.wareSellPackageList != null
                && wareDetailExtendBean.wareSellPackageList.size() > 0) {
            linesHidden = false;
            packageRootLayout.setVisibility(View.VISIBLE);
            bindPackages(wareDetailExtendBean.packageTitle, wareDetailExtendBean.wareSellPackageList);
            topSpaceHidden =false;
        } else {
            packageRootLayout.setVisibility(View.GONE);
        }

        if (wareDetailExtendBean.relatedWareList != null
                && wareDetailExtendBean.relatedWareList.size() > 0) {
            linesHidden = false;
            specChooseRootLayout.setVisibility(View.VISIBLE);
            bindRelatedWares(wareDetailExtendBean.relatedWareList);
            topSpaceHidden =false;
        } else {
            specChooseRootLayout.setVisibility(View.GONE);
        }

        bindServiceInfo(wareDetailExtendBean.serviceInfo);

        updateLinesVisibility();
    }

    /**
     * The service row is shown when serverInfoList is non-empty. Exactly one of the two business
     * views is then shown: the main-store one, or the other one, which also takes storeId and
     * traceId from bindBaseDetail. Both stay hidden when the value is null.
     */
    public void bindBizInfo (WareBizDisplayVO wareBizDisplayVO) {
         if(wareBizDisplayVO != null && wareBizDisplayVO.serverInfoList != null && wareBizDisplayVO.serverInfoList.size() > 0){
             linesHidden = false;
             extraRootLayout.setVisibility(View.VISIBLE);
         }else{
             extraRootLayout.setVisibility(View.GONE);
         }
         
         mBizView.setVisibility(View.GONE);
         mBizNewView.setVisibility(View.GONE);
         if (wareBizDisplayVO != null) {
             if (wareBizDisplayVO.isMainStore()) {
                 mBizView.setVisibility(View.VISIBLE);
                 mBizView.setData(wareBizDisplayVO);
             } else {
                 mBizNewView.setVisibility(View.VISIBLE);
                 mBizNewView.setData(wareBizDisplayVO, storeId, traceId);
             }
         }
        updateLinesVisibility();
    }

    /**
     * Shows only the main-store business view. A null argument returns early and leaves both
     * views' visibility unchanged.
     */
    public void bindMainStoreBiz(WareBizDisplayVO wareBizDisplayVO) {
        if(wareBizDisplayVO == null) {
            return;
        }
        mBizView.setVisibility(View.GONE);
        mBizNewView.setVisibility(View.GONE);
        if (wareBizDisplayVO != null) {
            mBizView.setVisibility(View.VISIBLE);
            mBizView.setData(wareBizDisplayVO);
        }
    }

    /**
     * Stores the ids that the tracker, the business pop view and the related-spec items use later.
     * wareDetailBean must be non-null because its sku is read directly.
     */
    public void bindBaseDetail(WareDetailBean wareDetailBean, BasePage page, String categoryId, String storeId, String traceId) {
        this.page = page;
        this.sku = wareDetailBean.sku;
        this.storeId = storeId;
        this.traceId = traceId;
        mPromotionView.setData(wareDetailBean, page, categoryId, storeId, traceId, false);
        // When the promotion view reports isEmpty(), both the lines and the top spacer are marked
        // to show.
        if (mPromotionView.isEmpty()) {
            linesHidden = false;
            topSpaceHidden = false;
        }
        updateLinesVisibility();
    }

    private void updateLinesVisibility() {
        if (linesHidden) {
            llLines.setVisibility(GONE);
        } else {
            llLines.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the coupon area in a wrapping row with 8dp spacing on both axes. Empty labels are
     * skipped. Removing the old children first keeps rebinds from stacking groups.
     */
    private void bindCouponLabels(List<String> couponLabels) {
        tvCouponTitle.setText("优惠券");
        AutoChangeLineViewGroup autoChangeLineViewGroup = new AutoChangeLineViewGroup(getContext());
        autoChangeLineViewGroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        autoChangeLineViewGroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
        for (int i = 0; i < couponLabels.size(); i++) {
            String label = couponLabels.get(i);
            if (!TextUtils.isEmpty(label)) {
                autoChangeLineViewGroup.addView(createCouponLabelView(label, autoChangeLineViewGroup));
            }
        }
        rlCouponLayout.removeAllViews();
        rlCouponLayout.addView(autoChangeLineViewGroup);
    }
    
    private View createCouponLabelView(String label, ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // the label is added only once, by the caller.
        View itemView = inflater.inflate(R.layout.ware_coupon_label_item_view, parent, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(label);
        return itemView;
    }

    /**
     * Each package view carries its VO as a tag so one shared listener can read it on click.
     * Packages that are not for sale ignore taps. The others post a WarePackageClickEvent on the
     * default EventBus.
     */
    private void bindPackages(String title, List<WareSellPackageVO> wareSellPackageList) {
        packageLayout.setVisibility(View.VISIBLE);
        tvPackageTitle.setText(title);
        AutoChangeLineViewGroup autoChangeLineViewGroup = new AutoChangeLineViewGroup(getContext());
        autoChangeLineViewGroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        autoChangeLineViewGroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
        for (int i = 0; i < wareSellPackageList.size(); i++) {
            View itemView = createPackageItem(wareSellPackageList.get(i));
            itemView.setTag(wareSellPackageList.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WareSellPackageVO wareSellPackage = (WareSellPackageVO)v.getTag();
                    if (!wareSellPackage.sell) {
                        return;
                    }
                    EventBus.getDefault().post(new WarePackageClickEvent(wareSellPackage));
                }
            });
            autoChangeLineViewGroup.addView(itemView);
        }
        packageChooseLayout.removeAllViews();
        packageChooseLayout.addView(autoChangeLineViewGroup);
    }

    private View createPackageItem(WareSellPackageVO wareSellPackage) {
        WareDetailPackageItemView wareDetailPackageItemView = new WareDetailPackageItemView(getContext());
        wareDetailPackageItemView.bindSellPackage(wareSellPackage);
        return wareDetailPackageItemView;
    }

    /**
     * Lays out the related specs in a wrapping row. A tap on a spec that is for sale highlights
     * it. A spec-change event is posted only when its skuId differs from the current sku, compared
     * case-insensitively.
     */
    private void bindRelatedWares(final List<RelatedWareVO> relatedWares) {
        final AutoChangeLineViewGroup autoChangeLineViewGroup = new AutoChangeLineViewGroup(getContext());
        autoChangeLineViewGroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        autoChangeLineViewGroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
        for (int i = 0; i < relatedWares.size(); i++) {
            final WareDetailPackageItemView item = createRelatedItem(relatedWares.get(i));
            item.setTag(relatedWares.get(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded before the sell check, so taps on unsellable specs are
                    // tracked too.
                    BuryPointApi.onElementClick("", "detail_params", "商详页_规格参数");
                    RelatedWareVO wareVO = (RelatedWareVO)v.getTag();
                    if (!wareVO.sell) {
                        return;
                    }
                    // Children were added in list order, so child i matches relatedWares.get(i).
                    // Each child is reset to its own sellable state, and then the tapped one is
                    // highlighted.
                    for (int i = 0; i < autoChangeLineViewGroup.getChildCount(); i++) {
                        WareDetailPackageItemView itemView = (WareDetailPackageItemView)autoChangeLineViewGroup.getChildAt(i);
                        if (itemView != null) {
                            itemView.setSepcHighlight(relatedWares.get(i).sell, false);
                        }
                    }
                    item.setSepcHighlight(true, true);
                    if (!wareVO.skuId.equalsIgnoreCase(sku)) {
                        WareSpecSelectEvent event = new WareSpecSelectEvent(sku, wareVO.skuId);
                        EventBus.getDefault().post(event);
                    }
                }
            });
            autoChangeLineViewGroup.addView(item);
        }
        specChooseContentLayout.removeAllViews();
        specChooseContentLayout.addView(autoChangeLineViewGroup);
    }

    /**
     * Passes the current sku so the item can render against it. sku must therefore be set by
     * bindBaseDetail before bindDetailExtend.
     */
    private WareDetailPackageItemView createRelatedItem(RelatedWareVO wareSellPackage) {
        WareDetailPackageItemView wareDetailPackageItemView = new WareDetailPackageItemView(getContext());
        wareDetailPackageItemView.bindRelatedWare(wareSellPackage, sku);
        return wareDetailPackageItemView;
    }

    /**
     * The listener goes on the whole coupon row, not on individual labels.
     */
    public void setCouponOnClickListener(OnClickListener onClickListener) {
        couponRootLayout.setOnClickListener(onClickListener);
    }

    public void setPromotionOnClickListener(OnClickListener onClickListener) {
        mPromotionView.setPromotionOnClickListener(onClickListener);
    }
}
