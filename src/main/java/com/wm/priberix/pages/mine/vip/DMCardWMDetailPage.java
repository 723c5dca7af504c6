/*
 * Shows a membership card's details for one mapId. onPageInit hides the scroll view, wires the
 * back, menu and retry actions, then calls loadVipData. The response is stored in respVipCardData,
 * which updateViews renders into text, a barcode bitmap, a logo and coupon counts; clickMenuTitle
 * reads the rule page path from it. setEmptyViewState swaps between the scroll view and the error
 * view. Leaving through back() posts a RefreshEvent before popping the flow, and the coupon
 * helpers route to DMCardWMCouponPage with a state string.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.vip.RespVipCardData;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.WMVipDetailParams;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.business.util.RandomCodeEncoder;
import com.wm.priberix.pages.web.IntroduceWebViewPage;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 会员卡详情页
 */
public class DMCardWMDetailPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
    private CustomActionBar mCustomActionBar;
    private TextView mTextVipLevel;
    private TextView mTextScore;
    private TextView mTextBarCode;
    private TextView mTextValidDate;
    private TextView mTextRemain;
    private TextView mTextBalance;
    private ImageView mIvBarcode;
    private GAImageView mIconShop;
    private TextView mTextCouponValidNum;
    private TextView mTextCouponUsedNum;
    private TextView mTextCouponOutOfDateNum;
    private ScrollView mScrollView;
    private GAEmptyView mEmptyView;

    private String mapId;
    /**
     * Null until a load succeeds, and set to null again by a null response; while null,
     * clickMenuTitle does nothing.
     */
    private RespVipCardData respVipCardData;

    public static void actionPageIn(GANavigator navigator, String mapId) {
        // A null or empty mapId gives the bare route with no query; otherwise mapId is appended as
        // is, without encoding.
        String param = (mapId == null || mapId.length() <= 0) ? "" : "?mapId=" + mapId;
        navigator.forward("app://DMCardWMDetailPage" + param);
    }

    public DMCardWMDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // Content stays hidden until setEmptyViewState(LOAD_SUCCESS) shows it.
        mScrollView.setVisibility(View.GONE);
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadVipData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loadVipData();
    }

    @Override
    public void back() { // 手动出栈
        // The event is posted on the default EventBus before the flow is popped, and every exit
        // through back() sends it.
        RefreshEvent event = new RefreshEvent(true);
        EventBus.getDefault().post(event);
        navigator.popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // System back runs the same path, so the RefreshEvent is posted whichever way the user
        // leaves.
        back();
        return false; // 不需要底层finish
    }

    private void loadVipData() {
        WMVipDetailParams params = new WMVipDetailParams(mapId);
        RequestManager.getInstance().post(ApiConfig.MemberCardUrls.huiYuanInfoUrl, params.toJsonString(), RespVipCardData.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                showVipCard((RespVipCardData) data);
            }

            public void onLoading() {
                showLoadingDialog();
                // Hiding the empty view here clears an earlier error state while the loading
                // dialog shows.
                mEmptyView.setVisibility(View.GONE);
            }

            public void showVipCard(RespVipCardData data) {
                dismissLoadingDialog();
                respVipCardData = data;
                // A successful call that delivers null data is treated like a failure.
                if (data != null) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateViews();
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                dismissLoadingDialog();
                // Errors show the server message as a toast and then the retry view.
                showAlertToast(msg);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void updateViews() {
        mCustomActionBar.setTitle(respVipCardData.title);
        mTextVipLevel.setText(respVipCardData.levelTitle);
        mTextScore.setText(String.valueOf(respVipCardData.score));
        mTextBarCode.setText(respVipCardData.code);
        // balance is divided by 100.0 before it is passed to formatFenToYuan.
        mTextRemain.setText(DecimalUtil.formatFenToYuan(respVipCardData.balance / 100.0));
        mTextValidDate.setText(respVipCardData.expiryTime);

        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String value = decimalFormat.format(respVipCardData.change / 100.0);
        StringBuffer buffer = new StringBuffer();
        buffer.append("\u00a5 ");
        buffer.append(value);
        SpannableString spannableString = new SpannableString(buffer.toString());
        // Example: change 1234 gives 12.34 and the text "¥ 12.34", length 7. The span covers
        // indices 1 to 5 (the space, "12" and the point) at 17 dp, leaving the sign and the two
        // decimals at the view's own size. The "#0.00" pattern always ends in two decimals, so
        // length minus 2 is where they start.
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 1, (buffer.length() - 2), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextBalance.setText(spannableString);

        // Any exception from encoding or drawing is printed and the image view keeps its earlier
        // content; a null bitmap also leaves it unchanged.
        try {
            // 生成条形码
            if(!StringUtil.isEmpty(respVipCardData.code)) {
                // The card code goes through RandomCodeEncoder.encode first, so the barcode
                // carries the encoded string, not the raw code.
                Bitmap bitmap = BarcodeUtil.createBarcode(RandomCodeEncoder.encode(respVipCardData.code), 0xFF003588);
                if (bitmap != null) {
                    mIvBarcode.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // logo
        if (respVipCardData.logo != null) {
            // 55 dp converted to pixels serves as both the width and the height requested for the
            // logo.
            int logoSize = AndroidUtil.dp2px(getContext(), 55);
            mIconShop.setNormalImageUrl(respVipCardData.logo, logoSize, logoSize, R.drawable.icon_wm_logo);
        }

        mTextCouponValidNum.setText(String.valueOf(respVipCardData.couponValidAmount));
        // Only the valid count is visible, and only when it is positive; a count of zero hides it.
        mTextCouponValidNum.setVisibility(respVipCardData.couponValidAmount > 0 ? View.VISIBLE : View.GONE);
        mTextCouponUsedNum.setText(String.valueOf(respVipCardData.couponUsedAmount));
        mTextCouponOutOfDateNum.setText(String.valueOf(respVipCardData.couponExpiredAmount));

        // 该页面不显示已使用和已过期的数量
        mTextCouponUsedNum.setVisibility(View.GONE);
        mTextCouponOutOfDateNum.setVisibility(View.GONE);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override public void clickMenuTitle() {
        // rulePath comes from the loaded card, so the menu does nothing before a successful load.
        if (respVipCardData == null) {
            return;
        }
        IntroduceWebViewPage.actionToVipIntroduction(respVipCardData.rulePath);
    }

    private void clickWmCoupon() {
        clickWmCouponValid();
    }

    private void clickWmCouponValid() { // 未使用
        // These state strings must match the ones initViewPager compares: "valid" opens tab 0,
        // "used" tab 1, and anything else the expired tab.
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "valid");
    }

    private void clickWmCouponUsed() { // 已使用
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "used");
    }

    private void clickWmCouponOutOfDate() { // 已过期
        DMCardWMCouponPage.actionPageIn(navigator, mapId, "expired");
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // Only three statuses are handled; any other, such as EMPTY, just leaves the empty view
        // visible as set here.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (emptyStatus) {
        case LOADING:
            mEmptyView.showProgress();
            break;
        case LOAD_SUCCESS:
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case LOAD_FAILED:
            mEmptyView.hideProgress();
            mEmptyView.setImage(R.drawable.framework_empty_network_error);
            mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
            mEmptyView.getSubContentView().setVisibility(GONE);
            mEmptyView.setButtonVisible(VISIBLE);
            mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
            break;
        }
    }
}
