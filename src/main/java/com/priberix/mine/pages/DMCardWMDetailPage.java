/*
 * Shows the details of one membership card, keyed by the mapId field. On init the page hides the
 * scroll view and posts a card-detail request. A non-null response is stored in respVipCardData,
 * and updateViews fills the title, level, score, card code, barcode, balances, logo and coupon
 * counts from it. A null response or an error shows the empty view in its network-error state,
 * whose retry button runs the same load again. Back from the action bar or the system posts a
 * RefreshModuleEvent before the page leaves the flow. The menu title opens the rule page only
 * after data has loaded.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.RefreshModuleEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.WMVipDetailParams;
import com.wm.priberix.business.dto.vip.RespVipCardData;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.business.util.RandomCodeEncoder;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 名   称：无门槛会员详情页
 * 描   述：无门槛会员详情页
 */
public class DMCardWMDetailPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
    /**
     * It is sent in the detail request and passed to every coupon page. It has the same name as
     * the query parameter that actionPageIn appends.
     */
    private String mapId;
    private CustomActionBar mCustomActionBar;

    private GAEmptyView mEmptyView;
    private ScrollView mScrollView;
    private TextView mTextBarCode;              // 无门槛会员卡号
    private ImageView mIvBarcode;               // 条形卡号
    private TextView mTextVipLevel;             // vip等级
    private TextView mTextScore;                // 积分
    private GAImageView mIconShop;              // 店铺logo
    private TextView mTextBalance;              // 赠币
    private TextView mTextValidDate;            // 有效期
    private TextView mTextRemain;               // 可用余额
    private TextView mTextCouponValidNum;       // 可用优惠券张数
    private TextView mTextCouponUsedNum;        // 已用优惠券张数
    private TextView mTextCouponOutOfDateNum;   // 过期优惠券张数

    /**
     * Holds the last response, or null before the first response. A null response replaces it, so
     * a failed reload turns off the rule-page menu again.
     */
    private RespVipCardData respVipCardData;

    public DMCardWMDetailPage(Context context) {
        super(context);
    }

    /**
     * Page页跳转入口
     */
    public static void actionPageIn(GANavigator animation, String mapId) {
        String parameters = "";
        if (mapId != null && mapId.length() > 0) {
            parameters = "?mapId=" + mapId;
        }
        animation.forward("app://" + DMCardWMDetailPage.class.getSimpleName() + parameters);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);

        // The content stays hidden until setEmptyViewState(LOAD_SUCCESS) reveals it, so empty
        // fields never show before data arrives.
        mScrollView.setVisibility(View.GONE);
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadVipData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The first load, and each retry-button load, goes through this same method.
        loadVipData();
    }

    /**
     * 根据mapId加载无门槛用户详细信息
     */
    private void loadVipData() {
        WMVipDetailParams params = new WMVipDetailParams(this.mapId);
        // onLoading hides the empty view, so a retry does not leave the old error message on
        // screen while the spinner runs.
        RequestManager.getInstance().post(ApiData.CardInfo.URL_VIP_INFO, params.toJsonString(), RespVipCardData.class, new RequestListener<RespVipCardData>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RespVipCardData data) {
                dismissLoadingDialog();
                // This is assigned before the null check, so clickMenuTitle sees null again after
                // an empty response.
                respVipCardData = data;
                if (data != null) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateViews();
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                showAlertToast(message);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    /**
     * 更新无门槛部分组件
     */
    private void updateViews() {
        mCustomActionBar.setTitle(respVipCardData.title);
        mTextVipLevel.setText(respVipCardData.levelTitle);
        mTextScore.setText(String.valueOf(respVipCardData.score));
        mTextBarCode.setText(respVipCardData.code);
        mTextRemain.setText(DecimalUtil.formatFenToYuan(respVipCardData.balance / 100.0));
        mTextValidDate.setText(respVipCardData.expiryTime);

        // The change amount is in hundredths and is formatted to two decimals. For example, 1234
        // becomes "12.34", and the buffer then holds "¥ 12.34".
        String moneyLower = new DecimalFormat("#0.00").format(respVipCardData.change / 100d);
        StringBuffer moneyBuffer = new StringBuffer();
        moneyBuffer.append("¥ ");
        moneyBuffer.append(moneyLower);

        SpannableString spanString = new SpannableString(moneyBuffer.toString());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
        // The span runs from index 1 to length minus 2, exclusive. For "¥ 12.34" (length 7) it
        // covers indices 1 to 4: the space, "12" and the point, at 17dp. The symbol and the last
        // two decimal digits keep the view's default size.
        spanString.setSpan(sizeSpan, 1, moneyBuffer.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextBalance.setText(spanString);

        // Errors from encoding or drawing the barcode are only printed. The logo and coupon views
        // below still update.
        try {
            if (!StringUtil.isEmpty(respVipCardData.code)) {
                // The barcode encodes the RandomCodeEncoder.encode result, not the plain code shown in
                // mTextBarCode; a null bitmap leaves the previous image in place.
                Bitmap barBitmap = BarcodeUtil.createBarcode(RandomCodeEncoder.encode(respVipCardData.code), 0xFF003588);
                if (barBitmap != null) {
                    mIvBarcode.setImageBitmap(barBitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logo is requested only when a URL is present. It is a 55dp square, and
        // mine_ic_wm_logo is its placeholder.
        if (respVipCardData.logo != null) {
            int width = AndroidUtil.dp2px(getContext(), 55);
            mIconShop.setNormalImageUrl(respVipCardData.logo, width, width, R.drawable.mine_ic_wm_logo);
        }

        mTextCouponValidNum.setText(String.valueOf(respVipCardData.couponValidAmount));
        // The valid-coupon count is shown only when it is positive, so zero or a negative count
        // hides it.
        if (respVipCardData.couponValidAmount > 0) {
            mTextCouponValidNum.setVisibility(View.VISIBLE);
        } else {
            mTextCouponValidNum.setVisibility(View.GONE);
        }
        mTextCouponUsedNum.setText(String.valueOf(respVipCardData.couponUsedAmount));
        mTextCouponOutOfDateNum.setText(String.valueOf(respVipCardData.couponExpiredAmount));

        // The used and expired counts receive their text but are then hidden whatever their values
        // are.
        mTextCouponUsedNum.setVisibility(View.GONE);
        mTextCouponOutOfDateNum.setVisibility(View.GONE);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        // The RefreshModuleEvent(true) is posted before popFlow, so the refresh event goes out
        // each time back runs.
        RefreshModuleEvent event = new RefreshModuleEvent(true);
        EventBus.getDefault().post(event);
        navigator.popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // System back goes through back(), so it also posts the refresh event.
        back();
        return false;
    }

    @Override
    public void clickMenuTitle() {
        // This does nothing until a response has been stored.
        if (respVipCardData == null) {
            return;
        }
        // rulePath is URI-encoded so that its own "?", "&" and "=" stay inside the webUrl
        // parameter and do not split the outer query.
        navigator.forward("app://IntroduceWebViewPage?mType=3&webUrl=" + Uri.encode(respVipCardData.rulePath));
    }

    private void clickWmCoupon() {
        clickWmCouponValid();
    }

    // 可用优惠券
    private void clickWmCouponValid() {
        // Each coupon page gets the same mapId plus a status string: "valid", "used" or "expired".
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "valid");
    }

    // 已用优惠券
    private void clickWmCouponUsed() {
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "used");
    }

    // 过期优惠券
    private void clickWmCouponOutOfDate() {
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "expired");
    }

    private void setEmptyViewState(EmptyStatus status) {
        // The empty view is made visible first. Each case then adjusts it: LOAD_SUCCESS hides it
        // again and shows the content, LOADING shows the progress indicator, and LOAD_FAILED shows
        // the retry button.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING: {
                mEmptyView.showProgress();
            }
            break;
            case LOAD_SUCCESS: {
                mScrollView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
            break;
            case LOAD_FAILED: {
                // The failed state stops the progress indicator, shows the network-error image and
                // retry text, hides the sub-content and shows the retry button.
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
            }
            break;
        }
    }
}
