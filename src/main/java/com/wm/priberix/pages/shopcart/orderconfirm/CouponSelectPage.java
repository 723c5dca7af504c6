/*
 * Runs the checkout coupon picker: a static helper builds the forward URL from the checkout
 * modules, and on init the page takes the valid and invalid coupon lists from TempDataStore, keeps
 * a copy of the valid list, and binds each list to its own CouponSelectView in one container. Two
 * tabs switch which view is visible. CheckCouponEvent messages arrive through EventBus and either
 * update the header total, show an error dialog that leaves the page, or briefly show a tip.
 * Confirming returns the checked coupon codes, comma-joined, to the previous page, while back
 * returns the codes marked checked in the copy taken at init.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.CheckCouponReqParam;
import com.wm.priberix.business.dto.checkout.Coupon;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.Valid;
import com.wm.priberix.business.tracking.CouponsEvent;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.views.cart.coupon.CouponSelectView;
import com.wm.priberix.views.common.dialog.RulesDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择界面
 */
public class CouponSelectPage extends BasePage implements CustomActionBar.BackListener {
    private CustomActionBar mCustomActionBar;
    private RelativeLayout rlContainer;
    private View vTagLine0;
    private View vTagLine1;
    private TextView mRightTips;

    private CouponSelectView mViewValidCoupon;// 可用优惠券合集
    private CouponSelectView mViewInvalidCoupon;// 不可用优惠券合集
    private ArrayList<Valid> avaiableList;// 可用优惠券
    /**
     * Read only by back(), which builds the returned coupon codes from the checked flags held here
     * rather than from the list views.
     */
    private List<Valid> avaiableOrigList;// 可用优惠券，原始备份
    private ArrayList<Valid> unAvaiableList;// 不可用优惠券

    /**
     * 0 means the valid tab is showing and 1 the invalid tab; initView sets -1 so the first
     * tagSwitch0 call is not cut short by its early return.
     */
    private int currentTag;

    private TextView tvTag0;
    private TextView tvTag1;

    private RelativeLayout rlCouponTips;
    private TextView tvCouponTips;
    private GradientButton btSelectRecommendCoupon;
    /**
     * Parsed as a long by formatPrice; a null or non-numeric value is shown as 0.
     */
    public String usedAmounts;//选中优惠券共抵扣金额
    public int checkedCouponAmount;//选中优惠卷张数

    private long orderPrice;
    private String venderId;
    private String storeId;

    private int shipmentType;// 配送类型
    private String tradeConfId;// 交易配置id
    private String latitude;
    private String longitude;
    private String shipmentDate;// 配送日期
    private String shipmentTime;// 配送时间
    private int timeInfoType;// 时间类型
    private String shipmentOption;// 配送方式

    public boolean waste;// 是否浪费

    private boolean isGroupBuy;// 是否是团购
    private String selectedDeliveryType;//配送方式
    private String selectedStationStoreId;//自提点对应的门店id
    private String useInstructionsTitle;//使用规则标题
    private String useManual;//使用规则说明

    private RelativeLayout rlBottom;

    public CouponSelectPage(Context context) {
        super(context);
    }

    public static String getForwardUrl(String venderId, String storeId, Modules modules, String tradeConfId, String shipmentType, String shipmentOption, String useInstructionsTitle, String useManual, boolean isGroupBuy, String selectedDeliveryType, String selectedStationStoreId) {
        long orderPrice = modules.bill.afterPromotionPrice;
        StringBuilder forward = new StringBuilder();
        forward.append("app://CouponSelectPage?orderPrice=" + orderPrice);
        if (modules.coupon != null && modules.coupon.coupon != null) {
            Coupon coupon = modules.coupon.coupon;
            forward.append("&usedAmounts=" + coupon.usedAmounts
                    + "&checkedCouponAmount=" + coupon.checkedCouponAmount
                    + "&waste=" + coupon.waste);
        }
        forward.append("&venderId=" + venderId
                + "&storeId=" + storeId
                + "&tradeConfId=" + tradeConfId
                + "&shipmentType=" + shipmentType);
        // Only home delivery type "1" sends coordinates; equals is called on shipmentType, so a
        // null type throws here.
        if (shipmentType.equals("1")) {
            forward.append("&latitude=" + modules.address.currentAddr.latitude
                    + "&longitude=" + modules.address.currentAddr.longitude);
        }
        // Only the first ship-time item and its first time entry are used, and shipmentTime and
        // timeInfoType are always added as a pair.
        if (modules.shipment.shipTime.currentShipTimeItem != null && !modules.shipment.shipTime.currentShipTimeItem.isEmpty()) {
            forward.append("&shipmentDate=" + modules.shipment.shipTime.currentShipTimeItem.get(0).date);
            if (modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_ != null && !modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.isEmpty()) {
                forward.append("&shipmentTime=" + modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).value + "&timeInfoType=" + modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).timeInfoType);
            }
        }
        forward.append("&shipmentOption=" + shipmentOption);

        // These two rule texts are the only values passed through UrlEncoder.escape, so characters
        // such as & or = inside them cannot split the query; every other value is appended as it
        // is.
        forward.append("&useInstructionsTitle=" + UrlEncoder.escape(useInstructionsTitle) + "&useManual=" + UrlEncoder.escape(useManual));

        forward.append("&isGroupBuy=" + isGroupBuy);
        forward.append("&selectedDeliveryType=" + selectedDeliveryType);
        forward.append("&selectedStationStoreId=" + selectedStationStoreId);
        return forward.toString();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registering first lets onEventMainThread receive check results. The calls after it must
        // keep this order: the lists are loaded before initView binds them, and the views exist
        // before the tab labels and header read them.
        EventBus.getDefault().register(this);
        initRuntimeParams();
        initView();
        iniTabView();
        refreshHeaderCoupon();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Logs a page view on each forward to this page, not only on first init.
        new CouponsEvent(getContext()).couponsPv();
    }

    private void showRulesDialog() {
        // Opening the rules also hides the floating tip raised by a type 2 event, so the two do
        // not overlap.
        if (mRightTips.getVisibility() != View.GONE) {
            mRightTips.setVisibility(View.GONE);
        }
        showRulesDialog(useInstructionsTitle, useManual);
    }

    private void showRulesDialog(String title, String explain) {
        RulesDialog rulesDialog = new RulesDialog(getContext());
        rulesDialog.setTitleText(title);
        rulesDialog.setExplainText(explain);
        rulesDialog.show();
    }


    private void initRuntimeParams() {
        // Either list is null when nothing is stored under its key; iniTabView and tagSwitch0
        // treat null as empty. The casts are unchecked.
        Object actUseCouponList_ = TempDataStore.take("key_checkout_coupon_list_avaliable");
        avaiableList = (ArrayList<Valid>) actUseCouponList_;
        actUseCouponList_ = TempDataStore.take("key_checkout_coupon_list_inavaliable");
        unAvaiableList = (ArrayList<Valid>) actUseCouponList_;
        if (avaiableList != null) {
            avaiableOrigList = ObjectCloner.deepCopy(avaiableList);
        }
    }

    private void initView() {
        currentTag = -1;
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                showRulesDialog();
                new CouponsEvent(getContext()).couponsClick("使用规则", null);
            }
        });
        mViewValidCoupon = new CouponSelectView(getContext());
        mViewInvalidCoupon = new CouponSelectView(getContext());
        // Both views stay in the container for the page's life; the tabs only toggle their
        // visibility.
        rlContainer.addView(mViewValidCoupon);
        rlContainer.addView(mViewInvalidCoupon);
        initData();
    }

    private void initData() {
        // Only the valid view gets this shipment context; the invalid view is bound with a null
        // param.
        CheckCouponReqParam param = new CheckCouponReqParam();
        param.venderId = venderId;
        param.storeId = storeId;
        param.tradeConfId = tradeConfId;
        param.shipmentType = shipmentType;
        param.shipmentDate = shipmentDate;
        param.shipmentTime = shipmentTime;
        param.timeInfoType = timeInfoType;
        param.shipmentOption = shipmentOption;
        param.latitude = latitude;
        param.longitude = longitude;
        param.selectedDeliveryType = selectedDeliveryType;
        param.selectedStationStoreId = selectedStationStoreId;

        mViewValidCoupon.bindData(this, avaiableList, true, param, isGroupBuy);
        mViewInvalidCoupon.bindData(this, unAvaiableList, false, null, isGroupBuy);
    }

    private void iniTabView() {
        // The count is placed in the label's format string; a null or empty list shows 0.
        tvTag0.setText(getResources().getString(R.string.coupon_avaliable_label,
                (avaiableList != null && !avaiableList.isEmpty()) ? avaiableList.size() : 0));
        tvTag1.setText(getResources().getString(R.string.coupon_inavaliable_label,
                (unAvaiableList != null && !unAvaiableList.isEmpty()) ? unAvaiableList.size() : 0));
        tagSwitch0();
    }

    /**
     * Type 1 carries a coupon check result: with a coupon it updates the totals and header, and
     * without one it shows the error text in a dialog whose button leaves the page with
     * "selected=error". Type 2 shows the rules tip for 3000 ms. Any other type is ignored.
     */
    public void onEventMainThread(CheckCouponEvent event) {
        if (event.type == 1) {
            if (event.coupon != null) {
                usedAmounts = event.coupon.usedAmounts;
                checkedCouponAmount = event.coupon.checkedCouponAmount;
                waste = event.coupon.waste;
                refreshHeaderCoupon();
            } else {
                String errorMsg = event.errorMsg;
                Resources r = getContext().getResources();
                final CommonDialog dialog = new CommonDialog(getContext());
                dialog.hideTitle();
                dialog.setContent(errorMsg);
                dialog.setLeftButtonColor(r.getColor(R.color.color_ff680a));
                dialog.setLeftButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        navigator.backward("selected=error");
                    }
                });
                dialog.show();
            }
        } else if (event.type == 2) {
            mRightTips.setVisibility(View.VISIBLE);
            mRightTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRulesDialog();
                }
            });
            // Each type 2 event posts its own hide task; onPageDestroy removes any that are still
            // pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRightTips.getVisibility() != View.GONE) {
                        mRightTips.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * page.
     */
    private Handler handler = new Handler();

    /**
     * 刷新顶部已选优惠券提示
     */
    private void refreshHeaderCoupon() {
        // State values come from the valid view. 0 asks the user to choose and shows the recommend
        // button. 1 reports the recommended selection and hides that button. Any other value shows
        // the count and total with the button visible.
        int state = mViewValidCoupon.getCheckedCouponState();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (state == 0) {
            builder.append("请选择优惠券");
            tvCouponTips.setText(builder);
            btSelectRecommendCoupon.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            String tips = "已为您勾选推荐优惠，使用" + checkedCouponAmount + "张优惠券，共抵扣";
            builder.append(tips);
            builder.append(formatPrice());
            int textColor = getResources().getColor(R.color.color_ff680a);
            // The span starts at tips.length(), so only the price is orange. Example: 2 coupons
            // and usedAmounts "500" give "使用2张优惠券，共抵扣" followed by PriceUtil.formatPrice(500),
            // with the color applied to the price part alone.
            builder.setSpan(new ForegroundColorSpan(textColor), tips.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(builder);
            btSelectRecommendCoupon.setVisibility(View.GONE);
        } else {
            String tips = "使用" + checkedCouponAmount + "张优惠券，共抵扣";
            builder.append(tips);
            builder.append(formatPrice());
            int textColor = getResources().getColor(R.color.color_ff680a);
            builder.setSpan(new ForegroundColorSpan(textColor), tips.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(builder);
            btSelectRecommendCoupon.setVisibility(View.VISIBLE);
        }
    }

    private String formatPrice() {
        long usedAmount_ = 0l;
        // A parse failure is swallowed so the header still renders with a zero amount.
        try {
            usedAmount_ = Long.parseLong(usedAmounts);
        } catch (Exception e) {
        }
        return PriceUtil.formatPrice(usedAmount_);
    }

    /**
     * Repeat taps on the active tab return early. The coupon tips and bottom bar appear only when
     * there is at least one valid coupon.
     */
    public void tagSwitch0() {
        if (currentTag == 0) {
            return;
        }
        currentTag = 0;
        if (avaiableList != null && !avaiableList.isEmpty()) {
            rlCouponTips.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            rlCouponTips.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
        }
        mViewValidCoupon.setVisibility(View.VISIBLE);
        mViewInvalidCoupon.setVisibility(View.GONE);

        vTagLine0.setVisibility(View.VISIBLE);
        vTagLine1.setVisibility(View.GONE);

        tvTag0.setTextColor(getResources().getColor(R.color.color_main_orange));
        tvTag1.setTextColor(getResources().getColor(R.color.color_text_annotation));
    }

    public void tagSwitch1() {
        if (currentTag == 1) {
            return;
        }
        currentTag = 1;
        // Logged only when the tab actually changes, since the early return skips repeat taps.
        ThrdStatisticsAPI.onEvent(getContext(), "coupon_unavailable_label");
        rlCouponTips.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        mViewValidCoupon.setVisibility(View.GONE);
        mViewInvalidCoupon.setVisibility(View.VISIBLE);

        vTagLine0.setVisibility(View.GONE);
        vTagLine1.setVisibility(View.VISIBLE);

        tvTag0.setTextColor(getResources().getColor(R.color.color_text_annotation));
        tvTag1.setTextColor(getResources().getColor(R.color.color_main_orange));
    }

    /**
     * 返回前界面
     */
    private void backToOrderConfirm(List<String> checkedCodeList) {
        // An empty or null list returns "selected=no". Otherwise codes are joined with commas, for
        // example ["A1","B2"] becomes "A1,B2", then escaped and returned as "&selected=A1%2CB2" or
        // however UrlEncoder encodes the comma.
        if (checkedCodeList == null || checkedCodeList.isEmpty()) {
            navigator.backward("selected=no");
            new CouponsEvent(getContext()).couponsClick("确认选择", null);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < checkedCodeList.size(); i++) {
                builder.append(checkedCodeList.get(i));
                if (i != checkedCodeList.size() - 1) {
                    builder.append(",");
                }
            }
            new CouponsEvent(getContext()).couponsClick("确认选择", builder.toString());
            navigator.backward("&selected=" + UrlEncoder.escape(builder.toString()));
        }
    }

    @Override
    public void onPageDestroy() {
        // Clears the whole TempDataStore, not just the two coupon keys taken at init.
        TempDataStore.clear();
        EventBus.getDefault().unregister(this);
        // Drops pending tip-hiding tasks so they cannot run after the page is gone.
        handler.removeCallbacksAndMessages(null);
        super.onPageDestroy();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    private void actionSelectRecommendCoupon() {
        mViewValidCoupon.selectBestCoupons();
    }

    private void actionConfirm() {
        // Codes come from the live checked state of the valid view, unlike back(), which reads the
        // copy taken at init.
        List<String> checkedCodeList = mViewValidCoupon.getCheckedCouponCodes();
        actionConfirmList(checkedCodeList);
    }

    private void actionConfirmList(List<String> checkedCodeList) {
        // An empty list is turned into null; backToOrderConfirm handles both the same way,
        // returning "selected=no".
        if ((checkedCodeList == null) || (checkedCodeList.size() == 0)) {
            backToOrderConfirm(null);
        } else {
            backToOrderConfirm(checkedCodeList);
        }
    }

    @Override
    public void back() {
        List<String> checkedCodeList = new ArrayList<>();
        // If no valid list was stored, checkedCodeList stays empty and the page returns
        // "selected=no".
        if (avaiableOrigList != null) {
            for (Valid coupon : avaiableOrigList) {
                // Null entries are skipped so a gap in the copied list cannot throw here.
                if ((coupon != null) && coupon.checked) {
                    checkedCodeList.add(coupon.couponCode);
                }
            }
        }
        actionConfirmList(checkedCodeList);
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back presses go through the same path as the action bar back button, so both return the
        // selection held in the copy.
        back();
        return false;
    }
}
