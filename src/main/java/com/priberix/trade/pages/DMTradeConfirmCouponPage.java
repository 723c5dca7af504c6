/*
 * Lets the user pick coupons for an order and then returns the chosen codes to the page that
 * opened it. parseData reads the cached TradeVO and splits its coupons into available and
 * unavailable lists. Each list is shown by its own TradeCouponSelectView, and two tabs switch
 * between them. A header line shows how many coupons are checked and how much they take off, and
 * it is refreshed from TradeCheckCouponEvent messages received through EventBus. Confirming, or
 * pressing back, joins the coupon codes into a backward navigation parameter, records a tracking
 * point and posts a TradeRefreshEvent. The page is registered with EventBus in onPageInit and
 * unregistered in onPageDestroy.
 */
package com.priberix.trade.pages;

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
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.trade.R;
import com.priberix.trade.cache.TradeMemoryCache;
import com.priberix.trade.dialog.trade.TradeRulesDialog;
import com.priberix.trade.event.TradeCheckCouponEvent;
import com.priberix.trade.event.TradeRefreshEvent;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeBuryPointUtils;
import com.priberix.trade.utils.TradeCollectionUtil;
import com.priberix.trade.views.coupon.TradeCouponSelectView;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.coupon.pop.TradeCouponVO;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择优惠券页面
 */
public class DMTradeConfirmCouponPage extends BasePage implements CustomActionBar.BackListener {
    private static final String TAG = DMTradeConfirmCouponPage.class.getSimpleName();
    private CustomActionBar mCustomActionBar;
    private RelativeLayout rlContainer;
    private TradeCouponSelectView mViewValidCoupon;
    private TradeCouponSelectView mViewInvalidCoupon;
    private TextView mRightTips;

    private RelativeLayout rlCouponTips;
    private TextView tvCouponTips;

    private GradientButton btSelectRecommendCoupon;

    private RelativeLayout rlBottom;
    private TextView tvTag0;
    private TextView tvTag1;
    private View vTagLine0;
    private View vTagLine1;
    /**
     * Number of checked coupons shown in the header text; set by parseData and then replaced by
     * each successful type-1 check event.
     */
    public int checkedCouponCount;
    /**
     * Deduction amount as a numeric string; formatPrice parses it as a long and falls back to 0 if
     * parsing fails.
     */
    public String userCouponForDisplay;
    /**
     * 可使用列表
     */
    private List<TradeCouponVO.CouponVOListBean> avaiableList = new ArrayList<>();
    /**
     * Filled from TradeCollectionUtil.deepCopy of the parsed available list; back() reads the
     * checked flags from here rather than from avaiableList.
     */
    private List<TradeCouponVO.CouponVOListBean> avaiableOrigList = new ArrayList<>();//原始数据
    private String useInstructionsTitle;
    private String useManual;
    /**
     * 不可使用列表
     */
    private ArrayList<TradeCouponVO.CouponVOListBean> unAvaiableList = new ArrayList<>();

    /**
     * 当前显示的页签
     */
    private int currentTag;
    /**
     * Created on the thread that builds the page; it runs the delayed hide of the tip, and
     * onPageDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * JSON read from the cached trade event data; stays null when the cache or the parse yields
     * nothing, and parseData then stops early.
     */
    private JsonObject eventData = null;

    /**
     * Passed to both coupon views and added as "is_pop" to every tracking map on this page.
     */
    private String isPop;

    public DMTradeConfirmCouponPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registered first so check events can reach onEventMainThread while the page is alive;
        // onPageDestroy removes the registration.
        EventBus.getDefault().register(this);
        // Set to -1 so the tagSwitch0 call from iniTabView is not cut off by its "already on tab
        // 0" early return.
        this.currentTag = -1;
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {

            @Override
            public void clickMenuTitle() {
                showRulesDialog();

            }
        });
        mViewValidCoupon = new TradeCouponSelectView(getContext());
        mViewInvalidCoupon = new TradeCouponSelectView(getContext());
        // Both views share rlContainer, and the tab methods decide which one is visible.
        rlContainer.addView(mViewValidCoupon);
        rlContainer.addView(mViewInvalidCoupon);
        // The order matters: parseData fills the lists that initData hands to the views, and
        // refreshHeaderCoupon reads the checked state that the valid view holds after initData.
        parseData();
        initData();
        iniTabView();
        refreshHeaderCoupon();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    /**
     * 使用说明
     */
    private void showRulesDialog() {
        // Hides the tip shown by a type-2 event once the user opens the instructions.
        if (mRightTips.getVisibility() != View.GONE) {
            mRightTips.setVisibility(View.GONE);
        }
        showRulesDialog(useInstructionsTitle, useManual);
    }

    private void showRulesDialog(String title, String explain) {
        TradeRulesDialog rulesDialog = new TradeRulesDialog(getContext());
        rulesDialog.setTitle(title);
        rulesDialog.setExplain(explain);
        rulesDialog.show();
    }

    private void initData() {
        // The boolean marks the valid list, and both views get the same copyRequestData object.
        mViewValidCoupon.initData(this, avaiableList, copyRequestData, true, isPop);
        mViewInvalidCoupon.initData(this, unAvaiableList, copyRequestData, false, isPop);
    }

    private String dataKey;
    private String requestKey;
    /**
     * Deep copy of the cached request JSON, so the views can edit it without touching
     * tradeVO.requestData until actionConfirm writes it back.
     */
    private JsonObject copyRequestData = null;
    private JsonObject dmCoupon = null;

    /**
     * Any exception is caught and printed, so on bad data the lists stay empty or partly filled
     * and the tabs show counts that match. A missing cache entry or missing event data also
     * returns early with empty lists.
     */
    private void parseData() {
        try {
            TradeVO tradeVO = (TradeVO) TradeMemoryCache.getLargeObject("TRADE_KEY_MAIN_DATA");

            if (tradeVO == null) {
                return;
            }

            JsonElement eventJsonElement = tradeVO.eventData;
            JsonElement requestJsonElement = tradeVO.requestData;
            TradeParseTask tradeParseTask = TradeParseTask.getInstance();
            if (eventJsonElement instanceof JsonObject) {
                eventData = tradeParseTask.parse(new TradeParseTask.ParseBuild<JsonObject>().setJsonObject(eventJsonElement).setKey(dataKey).setCls(JsonObject.class));
            }

            if (eventData == null) {
                return;
            }
            //使用说明
            try {
                // Each text field is read only while still empty and has its own try, so a value
                // that getAsString rejects (for example a JSON object) does not stop the coupon
                // lists from loading.
                if (TextUtils.isEmpty(useInstructionsTitle)) {
                    JsonElement jsonElement = eventData.get("useInstructionsTitle");
                    if (jsonElement != null) {
                        useInstructionsTitle = jsonElement.getAsString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (TextUtils.isEmpty(useManual)) {
                    JsonElement jsonElement = eventData.get("useManual");
                    if (jsonElement != null) {
                        useManual = jsonElement.getAsString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestJsonElement instanceof JsonObject) {
                copyRequestData = ((JsonObject) requestJsonElement).deepCopy();
                dmCoupon = tradeParseTask.parse(new TradeParseTask.ParseBuild<JsonObject>().setJsonObject(requestJsonElement).setKey(requestKey).setCls(JsonObject.class));
            }
            Gson gson = new Gson();
            // Gson maps the event JSON onto TradeCouponVO; the null checks below keep the defaults
            // if it returns null.
            TradeCouponVO tradeCouponVO = gson.fromJson(eventData, TradeCouponVO.class);
            if (tradeCouponVO != null) {
                userCouponForDisplay = tradeCouponVO.userCouponForDisplay;
            }
            if (tradeCouponVO != null) {
                checkedCouponCount = tradeCouponVO.checkedCouponCount;
            }
            // addAll is used because initData passes these same list instances to the views.
            if (tradeCouponVO != null && tradeCouponVO.availableCouponVOList != null && !tradeCouponVO.availableCouponVOList.isEmpty()) {
                avaiableList.addAll(tradeCouponVO.availableCouponVOList);
                avaiableOrigList = TradeCollectionUtil.deepCopy(avaiableList);
            }

            if (tradeCouponVO != null && tradeCouponVO.unavailableCouponVOList != null && !tradeCouponVO.unavailableCouponVOList.isEmpty()) {
                unAvaiableList.addAll(tradeCouponVO.unavailableCouponVOList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iniTabView() {
        // The count is put into the label's format string, for example 3 available coupons gives
        // the label with 3; an empty list gives 0.
        tvTag0.setText(getResources().getString(R.string.coupon_avaliable_label, avaiableList != null && !avaiableList.isEmpty() ? avaiableList.size() : 0));
        tvTag1.setText(getResources().getString(R.string.coupon_inavaliable_label, unAvaiableList != null && !unAvaiableList.isEmpty() ? unAvaiableList.size() : 0));
        tagSwitch0();
    }

    /**
     * EventBus calls this on the main thread. Type 1 is the result of a coupon check: with a
     * coupon it updates the header, and without one it shows errorMsg in a dialog whose button
     * goes back with "selected=error". Type 2 shows a tappable tip.
     */
    public void onEventMainThread(TradeCheckCouponEvent event) {
        if (event.type == 1) {
            if (event.coupon != null) {
                userCouponForDisplay = event.coupon.userCouponForDisplay;
                checkedCouponCount = event.coupon.checkedCouponCount;
                waste = event.coupon.waste;
                refreshHeaderCoupon();
            } else {
                String content = event.errorMsg;
                final Resources resources = getContext().getResources();
                final CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.hideTitle();
                commonDialog.setContent(content);
                commonDialog.setLeftButtonColor(resources.getColor(R.color.color_ff680a));
                commonDialog.setLeftButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        navigator.backward("selected=error");
                    }
                });
                commonDialog.show();
            }
        } else if (event.type == 2) {//提示,type = 2;
            mRightTips.setVisibility(View.VISIBLE);
            mRightTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRulesDialog();
                }
            });
            // The tip hides itself after 3000 ms unless something already hid it; the callback is
            // removed if the page is destroyed first.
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
     * State 0 asks the user to choose, and 1 means the recommended set is checked, so the
     * recommend button is hidden. Any other state shows the plain count. For example, state 1 with
     * checkedCouponCount 2 gives "已为您勾选推荐优惠，使用2张优惠券，共抵扣" followed by the formatted amount.
     */
    private void refreshHeaderCoupon() {
        int state = mViewValidCoupon.getCheckedCouponState();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (state == 0) {
            String tips = "请选择优惠券";
            ssb.append(tips);
            tvCouponTips.setText(ssb);
            btSelectRecommendCoupon.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            String tips = "已为您勾选推荐优惠，使用" + checkedCouponCount + "张优惠券，共抵扣";
            ssb.append(tips);
            ssb.append(formatPrice());
            // The span runs from the end of the prefix to the end of the builder, so only the
            // price is coloured.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), tips.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(ssb);
            btSelectRecommendCoupon.setVisibility(View.GONE);
        } else {
            String tips = "使用" + checkedCouponCount + "张优惠券，共抵扣";
            ssb.append(tips);
            ssb.append(formatPrice());
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), tips.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponTips.setText(ssb);
            btSelectRecommendCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or non-numeric userCouponForDisplay makes parseLong throw, so 0 is formatted instead.
     */
    private String formatPrice() {
        long userFlowMoneyForDisplayL = 0;
        try {
            userFlowMoneyForDisplayL = Long.parseLong(userCouponForDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PriceUtil.formatPrice(userFlowMoneyForDisplayL);
    }

    /**
     * Shows the available list. The early return stops repeated clicks from sending duplicate
     * tracking points, and the tips and bottom bar appear only when the list has items.
     */
    public void tagSwitch0() {
        if (currentTag == 0) {
            return;
        }
        currentTag = 0;
        if (avaiableList == null || avaiableList.isEmpty()) {
            rlCouponTips.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
        } else {
            rlCouponTips.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
        }

        mViewValidCoupon.setVisibility(View.VISIBLE);
        mViewInvalidCoupon.setVisibility(View.GONE);
        vTagLine0.setVisibility(View.VISIBLE);
        vTagLine1.setVisibility(View.GONE);

        tvTag0.setTextColor(getResources().getColor(R.color.color_main_orange));
        tvTag1.setTextColor(getResources().getColor(R.color.color_text_annotation));

        HashMap<String, String> map = new HashMap<>();
        map.put("is_pop", isPop);
        map.put("tab", "1");
        TradeBuryPointUtils.buryPoint("", "couponuselist_tab", "结算页-优惠券列表-列表选择", map);
    }

    /**
     * Shows the unavailable list and always hides the tips and bottom bar, since nothing on this
     * tab can be confirmed. It also sends an extra statistics event.
     */
    public void tagSwitch1() {
        if (currentTag == 1) {
            return;
        }
        currentTag = 1;
        ThrdStatisticsAPI.onEvent(getContext(), "coupon_unavailable_label");
        rlCouponTips.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        mViewValidCoupon.setVisibility(View.GONE);
        mViewInvalidCoupon.setVisibility(View.VISIBLE);
        vTagLine0.setVisibility(View.GONE);
        vTagLine1.setVisibility(View.VISIBLE);

        tvTag0.setTextColor(getResources().getColor(R.color.color_text_annotation));
        tvTag1.setTextColor(getResources().getColor(R.color.color_main_orange));


        HashMap<String, String> map = new HashMap<>();
        map.put("is_pop", isPop);
        map.put("tab", "2");
        TradeBuryPointUtils.buryPoint("", "couponuselist_tab", "结算页-优惠券列表-列表选择", map);
    }

    /**
     * 选择推荐券
     */
    private void actionSelectRecommendCoupon() {
        // Checking is handled by the valid view; this page only records the tracking point.
        mViewValidCoupon.actionSelectRecommendCoupon();

        HashMap<String, String> map = new HashMap<>();
        map.put("is_pop", isPop);
        TradeBuryPointUtils.buryPoint("", "couponuselist_recommend", "结算页-优惠券列表-最佳推荐", map);
    }

    /**
     * Commits the view's edited request JSON back into the cached TradeVO, so the order page reads
     * it, and then returns the currently checked codes. The write-back is skipped if the cache
     * does not hold a TradeVO.
     */
    private void actionConfirm() {
        Object object = TradeMemoryCache.getLargeObject("TRADE_KEY_MAIN_DATA");
        if (object instanceof TradeVO) {
            TradeVO tradeVO = (TradeVO) object;
            mViewValidCoupon.updateCopyRequestData();
            tradeVO.requestData = mViewValidCoupon.getCurrentCopyRequestData();
        }

        actionConfirmList(mViewValidCoupon.filterCheckedCouponCode());
    }

    public boolean waste;

    @Override
    public boolean onEnableBackPressed() {
        // back() already navigates away, so false is returned after it.
        back();
        return false;
    }

    @Override
    public void back() {
        // Going back drops any changes made on this page and resubmits the codes that were checked
        // when the data was parsed.
        List<String> commitCouponCodes = new ArrayList<>();

        if (avaiableOrigList != null) {
            for (TradeCouponVO.CouponVOListBean couponVOListBean : avaiableOrigList) {
                if (couponVOListBean != null && couponVOListBean.checked) {
                    commitCouponCodes.add(couponVOListBean.couponCode);
                }
            }
        }

        actionConfirmList(commitCouponCodes);
    }

    private void actionConfirmList(List<String> commitCouponCodes) {
        // Null and empty lists both go back as "no selection".
        if ((commitCouponCodes == null) || (commitCouponCodes.size() == 0)) {
            backToOrderConfirm(null);
            return;
        }

        backToOrderConfirm(commitCouponCodes);

    }

    /**
     * Joins the codes with commas, for example ["A","B"] becomes "A,B", and sends it escaped after
     * "&selected=". With no codes it sends "selected=no". Both branches record the full available
     * codes and the checked codes.
     */
    private void backToOrderConfirm(List<String> couponCodes) {
        if (couponCodes != null && !couponCodes.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < couponCodes.size(); i++) {
                sb.append(couponCodes.get(i));
                if (i != couponCodes.size() - 1) {
                    sb.append(",");
                }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("is_pop", isPop);
            map.put("use_list", mViewValidCoupon.getAllAvailableCodeString());
            map.put("check_list", sb.toString());
            TradeBuryPointUtils.buryPoint("", "couponuselist_confirm", "结算页-优惠券列表-确认", map);

            navigator.backward("&selected=" + UrlEncoder.escape(sb.toString()));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("is_pop", isPop);
            map.put("use_list", mViewValidCoupon.getAllAvailableCodeString());
            map.put("check_list", "");
            TradeBuryPointUtils.buryPoint("", "couponuselist_confirm", "结算页-优惠券列表-确认", map);

            navigator.backward("selected=no");
        }
        // Posted after navigation in both branches, so the page we return to refreshes whether or
        // not coupons were chosen.
        EventBus.getDefault().post(new TradeRefreshEvent(0));
    }

    @Override
    public void onPageDestroy() {
        // Unregistering and clearing the handler stop late events, or the delayed hide, from
        // touching this page's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onPageDestroy();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
}
