/*
 * Lets the user pick pickup coupons for an order in two tabs, usable and unusable, and returns the
 * chosen coupon codes to the caller through the navigator's backward result. A caller builds the
 * route with getForwardUrl and places the coupon lists in TempDataStore. onPageInit takes those
 * lists, keeps a deep copy of the usable list and binds both lists to two list views.
 * CheckLimitCardEvent results from the usable view update the totals and redraw the header tip. On
 * leaving, the result is a comma-joined code string, "selected=no" or "selected=error". On
 * destroy, pending requests, the temp store, the EventBus registration and the handler queue are
 * cleared.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.LimitCardItemVO;
import com.wm.priberix.business.dto.checkout.LimitCardReqParam;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.pages.shopcart.CheckLimitCardEvent;
import com.wm.priberix.views.cart.coupon.CouponGiftSelectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提货券选择页
 */
public class CouponGiftSelectPage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;
    private CouponGiftSelectView mViewValidCoupon;
    private CouponGiftSelectView mViewInvalidCoupon;
    private RelativeLayout rlBottom;
    private RelativeLayout couponTipsRel;
    private TextView tvCouponTips;
    private GradientButton recommendChooseBtn;

    private View vTagLine0;
    private View vTagLine1;
    private TextView tvTag0;
    private TextView tvTag1;
    private String pageTitle;
    private int currentTag;
    /**
     * Usable coupons handed over through TempDataStore; the usable view edits the checked state on
     * these objects.
     */
    private ArrayList<LimitCardItemVO> avaiableList;
    /**
     * Deep copy of the usable list taken before any edits, so back() can report the selection the
     * page was opened with.
     */
    private List<LimitCardItemVO> avaiableOrigList;
    /**
     * Coupon codes offered as the recommended choice; passed to both list views.
     */
    private List<String> recommendCouponNoList;
    private ArrayList<LimitCardItemVO> unAvaiableList;
    private RelativeLayout rlContainer;

    private String ruleUrl; // 说明
    /**
     * Public totals updated from each successful CheckLimitCardEvent and shown by
     * refreshHeaderCoupon through PriceUtil.
     */
    public long giftCouponDeductionAmount; // 优惠总金额
    public long giftCouponUnDeductionAmount; // 还差多少元
    public int checkedCouponAmount; // 已使用的优惠券张数

    private String storeId;
    private String tradeConfId;
    private String shipmentTime;
    private String shipmentDate;
    private int shipmentType;
    private String shipmentOption;
    private String latitude;
    private String longitude;
    private String selectedDeliveryType;
    private String selectedStationStoreId;
    /**
     * Comma-joined selected codes as placed in the route by getForwardUrl; initData splits it into
     * couponCodeList.
     */
    private String couponCodeListString;
    private List<String> couponCodeList; // 选中的优惠券码列表
    private int timeInfoType;
    private Handler handler = new Handler();

    public CouponGiftSelectPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);

        // Starting at -1 stops the guard in tagSwitch0 from skipping the first call made by
        // iniTabView.
        currentTag = -1;
        mCustomActionBar.setTitle(pageTitle);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleVisible(!StringUtil.isEmpty(ruleUrl));
        mCustomActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                GANavigator.getInstance().forward(ruleUrl);
            }
        });

        // take() reads each list by key; a missing key gives null, which the tab counts and back()
        // accept.
        avaiableList = (ArrayList<LimitCardItemVO>) TempDataStore.take("key_checkout_coupongift_list_avaliable");
        unAvaiableList = (ArrayList<LimitCardItemVO>) TempDataStore.take("key_checkout_coupongift_list_inavaliable");
        recommendCouponNoList = (ArrayList<String>) TempDataStore.take("key_checkout_coupongift_list_recommendCouponNoList");
        // 存放原始数据，用于 back 时返回数据避免引用错乱
        if (avaiableList != null) {
            // The copy must be taken before initData binds the list, because selection changes the
            // checked flags on the shared objects.
            avaiableOrigList = ObjectCloner.deepCopy(avaiableList);
        }

        mViewValidCoupon = new CouponGiftSelectView(getContext());
        mViewInvalidCoupon = new CouponGiftSelectView(getContext());
        rlContainer.addView(mViewValidCoupon);
        rlContainer.addView(mViewInvalidCoupon);

        // Binding comes first because refreshHeaderCoupon reads the checked state from the usable
        // view.
        initData();
        iniTabView();
        refreshHeaderCoupon();
    }

    /**
     * Builds the route to this page. ruleUrl is escaped; the other values are appended without
     * encoding, so a value containing "&" or "=" would split into extra parameters. The amount
     * parameters are added only when couponGiftVO exists. Coordinates are added only for
     * shipmentType "1". Only the first ship date and its first time slot are sent.
     */
    public static String getForwardUrl(String pageTitle, String ruleUrl, String storeId, Modules modules, String tradeConfId, String shipmentType, String selectedDeliveryType,
            String selectedStationStoreId, String couponCodeListString) {
        StringBuilder builder = new StringBuilder();
        builder.append("app://CouponGiftSelectPage?pageTitle=" + pageTitle);
        builder.append("&ruleUrl=" + UrlEncoder.escape(ruleUrl));
        if (modules != null && modules.couponGift != null && modules.couponGift.couponGiftVO != null) {
            builder.append("&giftCouponDeductionAmount=" + modules.couponGift.couponGiftVO.giftCouponDeductionAmount);
            builder.append("&giftCouponUnDeductionAmount=" + modules.couponGift.couponGiftVO.giftCouponUnDeductionAmount);
            builder.append("&checkedCouponAmount=" + modules.couponGift.couponGiftVO.checkedCouponAmount);
        }
        builder.append("&storeId=" + storeId + "&tradeConfId=" + tradeConfId + "&shipmentType=" + shipmentType);
        if (modules != null && shipmentType.equals("1")) {
            builder.append("&latitude=" + modules.address.currentAddr.latitude + "&longitude=" + modules.address.currentAddr.longitude);
        }
        if (modules != null && modules.shipment.shipTime.currentShipTimeItem != null && !modules.shipment.shipTime.currentShipTimeItem.isEmpty()) {
            builder.append("&shipmentDate=" + modules.shipment.shipTime.currentShipTimeItem.get(0).date);
            if (modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_ != null && !modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.isEmpty()) {
                builder.append("&shipmentTime=" + modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).value);
                builder.append("&timeInfoType=" + modules.shipment.shipTime.currentShipTimeItem.get(0).timeList_.get(0).timeInfoType);
            }
        }
        builder.append("&selectedDeliveryType=" + selectedDeliveryType);
        builder.append("&selectedStationStoreId=" + selectedStationStoreId);
        builder.append("&couponCodeListString=" + couponCodeListString);
        return builder.toString();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    /**
     * Builds the request for the usable view only; the unusable view gets a null request and the
     * false flag, so it only lists coupons.
     */
    private void initData() {
        LimitCardReqParam reqParam = new LimitCardReqParam();
        reqParam.storeId = storeId;
        reqParam.tradeConfId = tradeConfId;
        reqParam.shipmentType = shipmentType;
        reqParam.shipmentDate = shipmentDate;
        reqParam.shipmentTime = shipmentTime;
        reqParam.timeInfoType = timeInfoType;
        reqParam.latitude = latitude;
        reqParam.longitude = longitude;
        reqParam.selectedDeliveryType = selectedDeliveryType;
        reqParam.selectedStationStoreId = selectedStationStoreId;
        couponCodeList = new ArrayList<>();
        // "A,B" gives [A, B] as a fixed-size Arrays.asList list, "A" gives [A] in a growable
        // ArrayList, and null or "" leaves the empty list.
        if (!TextUtils.isEmpty(couponCodeListString)) {
            if (couponCodeListString.contains(",")) {
                couponCodeList = Arrays.asList(couponCodeListString.split(","));
            } else {
                couponCodeList.add(couponCodeListString);
            }
        }
        reqParam.couponCodeList = couponCodeList;
        mViewValidCoupon.bindData(this, reqParam, avaiableList, recommendCouponNoList, true);
        mViewInvalidCoupon.bindData(this, null, unAvaiableList, recommendCouponNoList, false);
    }

    private void iniTabView() {
        // A null or empty list shows a count of 0 in the tab label.
        tvTag0.setText(getResources().getString(R.string.coupon_avaliable_label, (avaiableList == null || avaiableList.isEmpty()) ? 0 : avaiableList.size()));
        tvTag1.setText(getResources().getString(R.string.coupon_inavaliable_label, (unAvaiableList == null || unAvaiableList.isEmpty()) ? 0 : unAvaiableList.size()));

        tagSwitch0();
    }

    public void tagSwitch0() {
        if (currentTag == 0) {
            return;
        }
        currentTag = 0;

        // The bottom bar and tip are shown only when there are usable coupons to choose from.
        if (avaiableList == null || avaiableList.isEmpty()) {
            rlBottom.setVisibility(View.GONE);
            couponTipsRel.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            couponTipsRel.setVisibility(View.VISIBLE);
        }

        mViewValidCoupon.setVisibility(View.VISIBLE);
        mViewInvalidCoupon.setVisibility(View.GONE);

        vTagLine0.setVisibility(View.VISIBLE);
        vTagLine1.setVisibility(View.GONE);
        tvTag0.setTextColor(getResources().getColor(R.color.color_main_orange));
        tvTag1.setTextColor(getResources().getColor(R.color.color_text_annotation));
    }

    /**
     * The unusable tab always hides the bottom bar and tip, since nothing there can be chosen.
     */
    public void tagSwitch1() {
        if (currentTag == 1) {
            return;
        }
        couponTipsRel.setVisibility(View.GONE);
        currentTag = 1;
        rlBottom.setVisibility(View.GONE);

        mViewValidCoupon.setVisibility(View.GONE);
        mViewInvalidCoupon.setVisibility(View.VISIBLE);

        vTagLine0.setVisibility(View.GONE);
        vTagLine1.setVisibility(View.VISIBLE);
        tvTag0.setTextColor(getResources().getColor(R.color.color_text_annotation));
        tvTag1.setTextColor(getResources().getColor(R.color.color_main_orange));
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    private void actionSelectRecommendCoupon() {
        // The usable view checks the recommended codes; its follow-up CheckLimitCardEvent then
        // refreshes the header.
        mViewValidCoupon.selectRecommendCoupons();

        // The analytics call is wrapped so a logging failure cannot break the selection.
        try {
            BuryPointApi.onElementClick("", "pay_coupon_recommend", "提货券页选择推荐优惠_点击");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新顶部提货券信息
     */
    private void refreshHeaderCoupon() {
        // State 0 shows a plain prompt, state 1 the recommended-selection text with the button
        // hidden, and any other value the plain totals text with the button shown.
        int state = mViewValidCoupon.getCheckedCouponState();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (state == 0) {
            ssb.append("请选择提货券");
            tvCouponTips.setText(ssb);
            recommendChooseBtn.setVisibility(View.VISIBLE);

        } else if (state == 1) {
            String couponText = "已为您勾选推荐优惠，共抵扣 " + formatPrice(giftCouponDeductionAmount);
            String notCouponText = couponText + "，还差 ";
            String text = notCouponText + formatPrice(giftCouponUnDeductionAmount);
            ssb.append(text);
            // Start 14 is the length of "已为您勾选推荐优惠，共抵扣 ", so only the deducted price is orange;
            // the second span colours the remaining price after "，还差 ".
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), 14, couponText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), notCouponText.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(ssb);
            recommendChooseBtn.setVisibility(View.GONE);

        } else {
            String couponText = "提货券共抵扣 " + formatPrice(giftCouponDeductionAmount);
            String notCouponText = couponText + "，还差 ";
            String text = notCouponText + formatPrice(giftCouponUnDeductionAmount);
            ssb.append(text);
            // Start 7 is the length of "提货券共抵扣 "; for example, with prices P1 and P2 the text is
            // "提货券共抵扣 P1，还差 P2" and only P1 and P2 are orange.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), 7, couponText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), notCouponText.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(ssb);
            recommendChooseBtn.setVisibility(View.VISIBLE);

        }

        // The impression is logged on every refresh that leaves the recommend button visible, not
        // only the first.
        if (recommendChooseBtn.getVisibility() == View.VISIBLE) {
            try {
                BuryPointApi.onElementImpression("", "pay_coupon_recommendExpo", "提货券页选择推荐优惠_曝光");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the onEventMainThread name;
     * only type 1 events are handled.
     */
    public void onEventMainThread(CheckLimitCardEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            if (event.coupon != null) {
                // A non-null coupon means the check succeeded, so the totals are copied before the
                // header is redrawn from them.
                checkedCouponAmount = event.coupon.checkedCouponAmount;
                giftCouponDeductionAmount = event.coupon.giftCouponDeductionAmount;
                giftCouponUnDeductionAmount = event.coupon.giftCouponUnDeductionAmount;
                refreshHeaderCoupon();

            } else {
                // A null coupon means the check failed: the dialog shows the error text and its
                // only button leaves with "selected=error".
                String errorMsg = event.errorMsg;
                Resources resources = getContext().getResources();
                final CommonDialog dialog = new CommonDialog(getContext());
                dialog.hideTitle();
                dialog.setContent(errorMsg);
                dialog.setLeftButtonColor(resources.getColor(R.color.color_ff680a));
                dialog.setLeftButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dialog.dismiss();
                        navigator.backward("selected=error");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Sends the codes currently checked in the usable view, unlike back(), which sends the entry
     * selection.
     */
    private void actionConfirm() {
        actionConfirmList(mViewValidCoupon.getSelectedCouponCodes());
    }

    /**
     * 格式化价格
     */
    private String formatPrice(long price) {
        return PriceUtil.formatPrice(price);
    }

    /**
     * Reads the deep copy, so any checks made on this page are dropped and the caller gets back
     * the selection it passed in.
     */
    @Override
    public void back() {
        // 返回时回传进入页面时已勾选的券
        List<String> selectedListCache = new ArrayList<>();
        if (avaiableOrigList != null) {
            for (LimitCardItemVO limitCardItemVO : avaiableOrigList) {
                if (limitCardItemVO != null) {
                    if (limitCardItemVO.checked) {
                        selectedListCache.add(limitCardItemVO.couponCode);
                    }
                }
            }
        }
        actionConfirmList(selectedListCache);
    }

    /**
     * A null or empty list both go the "selected=no" way.
     */
    private void actionConfirmList(List<String> couponCodeList) {
        if (couponCodeList == null || couponCodeList.size() == 0) {
            backToOrderConfirm(null);
        } else {
            backToOrderConfirm(couponCodeList);
        }
    }

    private void backToOrderConfirm(List<String> couponCodeList) {
        if (couponCodeList != null && !couponCodeList.isEmpty()) {
            // Codes are joined with commas and escaped; [A, B] is returned as "&selected="
            // followed by the escaped "A,B".
            StringBuilder len = new StringBuilder();
            for (int i = 0; i < couponCodeList.size(); i++) {
                len.append(couponCodeList.get(i));
                if (i != couponCodeList.size() - 1) {
                    len.append(",");
                }
            }
            navigator.backward("&selected=" + UrlEncoder.escape(len.toString()));
        } else {
            navigator.backward("selected=no");
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // back() already navigates away with the entry selection before false is returned.
        back();
        return false;
    }

    @Override
    public void onPageDestroy() {
        // Cleanup runs before super.onPageDestroy: the usable view's request is cancelled, clear()
        // is called on the temp store, and the EventBus registration ends so no event reaches this
        // page after it is destroyed.
        mViewValidCoupon.cancelRequest();
        TempDataStore.clear();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onPageDestroy();
    }
}
