/*
 * Runs a camera scan page that sends each scanned or typed code to one of three places, chosen by
 * scanType. For the H5 type it returns the code to the caller as an escaped scanResult string. For
 * the UnionPay type it queries the order and opens a payment page. For every other type it posts
 * the code to the common scan endpoint with the current store's ids. Each time the page is shown
 * it requests pre-scan data for that store, which fills the tip text, a sized ad banner and a cart
 * badge. The store comes from StoreManager when the page is forwarded to, and again from
 * store-change events received over EventBus between onPageInit and onPageDestroy.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageLoaderListener;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.utils.ShortCutUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.rexnjc.ui.as.tool.ScanInputSwitchListener;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.CommonScanBean;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrQueryResponse;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CommonScanParam;
import com.wm.priberix.business.http.param.pay.UnionPayQrQueryParam;
import com.wm.priberix.business.tracking.ScanTracker;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.user.DMUnionScanPaymentPage;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 摄像头扫描页
 */
public class DMScanPage extends BaseCommonScanPage implements CustomActionBar.BackListener, ScanInputSwitchListener, SwitchListener {
    private static final String TAG = DMScanPage.class.getSimpleName();
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Values of scanType as put in the page route; TYPE_COMMON, TYPE_COUPON and TYPE_BIND_CARD all
     * take the common scan request path in requestScanResult, and only TYPE_BIND_CARD adds a card
     * bind type to it.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_BIND_CARD = 2;
    public static final int TYPE_SCAN_FOR_H5 = 3;
    public static final int TYPE_UNION_CARD = 4;      //银联扫码

    /**
     * Set to 1 by permissionOkAndSwitchScan and to 2 by switchInputCodeView, so each common scan
     * request reports whichever input mode was entered last.
     */
    public int scanSource = 1;  //CommonScanParam中的scanSource字段: 1 扫码, 2 手动输入, 默认 1
    public static void actionPageIn(GANavigator navigator, int scanType) {
        navigator.forward("app://DMScanPage?scanType=" + scanType);
    }

    public static void actionPageIn(GANavigator navigator, int scanType, int cardType) {
        navigator.forward("app://DMScanPage?scanType=" + scanType + "&cardType=" + cardType);
    }
    private DMCommonScanLayout mCommonScanView;
    private View mScanPageAdLayout;
    private GAImageView mScanPageAdImage;
    /**
     * Time the ad image finished loading; 0 means no ad loaded during the current showing, which
     * suppresses the impression report in onPageDidHidden.
     */
    private long startTime;
    /**
     * Milliseconds the loaded ad stayed on screen, computed when the page is hidden.
     */
    private long countdownTime;
    /**
     * Target of the ad banner; set to null when there is no ad or its image fails, which turns
     * actionAdImage into a tracking-only tap.
     */
    private String mAdImgJumpurl;
    /**
     * Both tracking URLs are only overwritten when a pre-scan response carries a non-empty value,
     * so otherwise they keep the last values received.
     */
    public String clickTrackUrl;
    public String showTrackUrl;

    private ScanInputCodeView mScanInputCodeView;
    private View mScanActionLayout;
    private TextView mScanTipTv;
    /**
     * Card bind type sent only for TYPE_BIND_CARD; updated from the input view by switchScan and
     * onInputSure.
     */
    private int cardType;

    private CustomActionBar mCustomActionBar;

    private TextView mStoreNameTV;
    private View mStoreLayout;
    private GAImageView mStoreIcon;
    private TextView mStoreNoticeTV;
    private TextView mAddShortCut;

    private View mFreegoCart;
    private TextView mCartCount;
    /**
     * Set only when the cart badge is shown; actionFreegoCart navigates only if it is non-empty.
     */
    private String mCartJumpurl;

    /**
     * Store snapshot used by both requests; while it is null the pre-scan and common scan requests
     * are skipped and a toast is shown instead.
     */
    private StoreInfo currentStore;

    @Override
    protected DMCommonScanLayout getDMCommonScanLayout() {
        return mCommonScanView;
    }

    public DMScanPage(Context context) {
        super(context);
    }

    /**
     * Compared against the TYPE_ constants to pick the title, the start mode, the pre-scan
     * behavior and the result routing.
     */
    private int scanType;

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        mCustomActionBar.setBackListener(this);
        // Registration is needed for onEventMainThread to receive store changes; it is undone in
        // onPageDestroy.
        EventBus.getDefault().register(this);

        String appName = getString(R.string.setting_short_cut_scan_app_name);
        // The add-to-desktop button is hidden once a shortcut with the scan app name exists.
        if (ShortCutUtil.isShortCutExist(getContext(), appName)) {
            mAddShortCut.setVisibility(View.GONE);
        } else {
            mAddShortCut.setVisibility(View.VISIBLE);
        }
        mScanInputCodeView.setSwitchListener(this);
        mScanInputCodeView.setDefaultCardType(cardType);
        // Camera results come back to this page through handleResult.
        mCommonScanView.setHandleScanResult(this);


        // Bind-card mode starts in manual input with the camera switched out; the other modes
        // start the camera after the inherited permission check.
        if (scanType == DMScanPage.TYPE_BIND_CARD) {
            mCustomActionBar.setTitle("绑卡");
            switchInputCodeView();
        } else {
            mCustomActionBar.setTitle("扫一扫");
            checkPermissionAndSwitchscan();
            // 去掉底部操作栏目
            if (scanType != DMScanPage.TYPE_SCAN_FOR_H5 && scanType != DMScanPage.TYPE_UNION_CARD) {
                mScanActionLayout.setVisibility(View.VISIBLE);
            } else {
                mScanActionLayout.setVisibility(View.GONE);
                mCommonScanView.setJustReturnString(true);
            }
        }

        // 曝光
        new ScanTracker(getContext(), this).trackScanView();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The store is re-read on every forward, so a store chosen elsewhere is picked up before
        // onPageDidShown requests pre-scan data.
        currentStore = StoreManager.getInstance().currentStore;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Resetting here means a hide reports an impression only if the ad image loads again
        // during this showing.
        startTime = 0;
        requestPreScanData();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Example: an ad loaded at startTime 1000 and hidden at 4500 gives a countdownTime of
        // 3500, reported with the ad URL and showTrackUrl.
        if (startTime != 0) {
            countdownTime = System.currentTimeMillis() - startTime;
            BuryPointApi.onElementImpression(mAdImgJumpurl, "scan_yixing", "扫一扫页_异形", startTime + "", countdownTime + "", null, showTrackUrl);
        }

    }


    /**
     * Set when a store change arrives while the page is not in front.
     */
    private boolean needRefresh;

    @Override
    public void back() {
        backward();
    }


    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    protected boolean isScanAvailable() {
        // Scanning counts as available only while the manual input view is not visible.
        return mScanInputCodeView.getVisibility() != View.VISIBLE;
    }

    @Override
    protected void permissionOkAndSwitchScan() {
        // Hides the input view and its keyboard input before the camera is switched in, and marks
        // later scans as camera scans.
        mScanInputCodeView.setVisibility(View.GONE);
        mScanInputCodeView.hideInput();
        mCommonScanView.switchIn();
        scanSource = 1;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void handleResultError() {

    }

    @Override
    public void handleCameraError() {

    }


    @Override
    public void switchScan(int code) {
        // Stores the card type chosen in the input view before returning to the camera, so a later
        // scan in bind-card mode still sends it.
        cardType = code;
        checkPermissionAndSwitchscan();
    }

    @Override
    public void onInputSure(String code, int cardType) {
        // A manually typed code takes the same request path as a camera result, with the card type
        // chosen alongside it.
        this.cardType = cardType;
        requestScanResult(code);
    }

    @Override
    public void switchScanTip(String title) {
        // The tip text follows the input view only in bind-card mode; in other modes it keeps the
        // pre-scan text.
        if (scanType == TYPE_BIND_CARD) {
            mScanTipTv.setText(title);
        }
    }

    private void switchInputCodeView() {
        mScanInputCodeView.setVisibility(View.VISIBLE);
        // The card type selector is shown only in bind-card mode.
        mScanInputCodeView.setInputType(scanType == TYPE_BIND_CARD); // 只有type为银行卡的时候才显示卡类型选择
        mScanInputCodeView.showInput();
        // Switches the camera out and marks later submissions as manual input.
        mCommonScanView.switchOut();
        scanSource = 2;
    }


    void onClickStoreNotice() {
        // The notice stays hidden until the next requestPreScanData, which can show it again.
        mStoreNoticeTV.setVisibility(View.GONE);
    }

    void actionSwitchStore() {
        forward("app://DMOfflineSelectStorePage");
    }

    void actionManualInput() {
        switchInputCodeView();
    }


    void actionAddShortCut() {
        new ScanTracker(getContext(), this).trackScanClick("添加到桌面");
        final Intent cutIntent = ShortCutUtil.getCutIntentByPageCode(getContext(), 10000);
        final String appName = getString(R.string.setting_short_cut_scan_app_name);
        // Checked again on click because the shortcut may have been created after onPageInit set
        // the button's visibility.
        if (!ShortCutUtil.isShortCutExist(getContext(), appName)) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setContent("是否添加此快捷方式到桌面");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setViewButtonDividerLine(true);
            //设置左右按钮初始状态时的颜色
            dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            dialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton("立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BuryPointApi.onElementClick("", "scan_syskjfs", "扫一扫页-添加到桌面");
                    // The shortcut is added only after the user confirms in the dialog; cancelling
                    // just dismisses it.
                    ShortCutUtil.addShortcut(getContext(), cutIntent, appName, false, R.drawable.setting_laucher_scan);
                }
            });
            dialog.show();
        } else {
            ToastUtil.showNormalToast(getContext(), "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT);
            mAddShortCut.setVisibility(View.GONE);
        }
    }

    void actionFreegoCart() {
        if (!StringUtil.isEmpty(mCartJumpurl)) {
            navigator.forward(mCartJumpurl);
        }
    }

    void actionAdImage() {
        // The banner click is always tracked; the click report and navigation happen only when an
        // ad URL is set.
        new ScanTracker(getContext(), this).trackScanClick("banner");
        if (!StringUtil.isEmpty(mAdImgJumpurl)) {
            BuryPointApi.onElementClick(mAdImgJumpurl, "scan_yixing", "扫一扫页_异形", null, clickTrackUrl);
            navigator.forward(mAdImgJumpurl);
        }
    }

    @Override
    public void handleResult(String result) {

        requestScanResult(result);
    }

    /**
     * Routes one code by scanType: the H5 type returns it without a request, UnionPay queries the
     * order, and every other type posts it with the store's ids and flags.
     */
    private void requestScanResult(final String result) {
        if (scanType == DMScanPage.TYPE_SCAN_FOR_H5) {//如果给h5扫码的，不用请求接口直接返回结果
            backward("scanResult=" + UrlEncoder.escape(result));
        } else if (scanType == DMScanPage.TYPE_UNION_CARD) {
            queryUnionQrInfo(result);
        } else {
            // Without a store the code is dropped after the toast; the user has to scan again.
            if (currentStore == null) {
                ToastUtil.showNormalToast(getContext(), "未获取到门店信息，请稍后重试", Toast.LENGTH_SHORT);
            } else {
                CommonScanParam param = new CommonScanParam(currentStore.storeId, currentStore.venderId);
                param.setCode(result);
                param.setSelfCounter(currentStore.isSelfCounter);
                param.setSmartPurchase(currentStore.isSmartPurchase);
                param.setScanSource(scanSource);
                // The bind type is added only in bind-card mode, using the last card type reported
                // by the input view.
                if (scanType == DMScanPage.TYPE_BIND_CARD) {
                    param.setCardBindType(cardType);
                }

                RequestManager.getInstance().post(ApiEndpoints.CommonScanUrls.commonScanCodeUrl, param.toJsonString(), BasePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // On success the server's result text is shown as a success toast; on
                        // error the error message is shown as an alert toast.
                        handleBasePo((BasePo) object);
                    }

                    @Override
                    public void onError(String errNo, String errMsg) {
                        ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    }

                    void handleBasePo(BasePo basePo) {
                        ToastUtil.showSuccessToast(getContext(), basePo.result, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    /**
     * 请求预扫码接口
     */
    private void requestPreScanData() {
        // The H5 and UnionPay flows need no store and show no pre-scan content, so they return
        // before the store check.
        if (scanType == DMScanPage.TYPE_SCAN_FOR_H5 || scanType == DMScanPage.TYPE_UNION_CARD) {
            return;
        }
        if (currentStore == null) {
            ToastUtil.showNormalToast(getContext(), "未获取到门店信息，请稍后重试", Toast.LENGTH_SHORT);
        } else {
            // Bind-card mode hides the store header, notice and ad and returns before the request,
            // so the tip set by switchScanTip is not overwritten.
            if (scanType == TYPE_BIND_CARD) {
                mStoreLayout.setVisibility(View.GONE);
                mStoreNoticeTV.setVisibility(View.GONE);
                mScanPageAdLayout.setVisibility(View.GONE);
                return;
            }
            // The store header is shown only while StoreManager is not online; the notice is shown
            // only for stores that are not self-counter.
            if (!StoreManager.getInstance().isOnline()) {
                mStoreIcon.setCircleImageUrl(currentStore.storeLogo, ScreenDimens.getInstance().dp30, ScreenDimens.getInstance().dp30);
                mStoreNameTV.setText(currentStore.storeName);
                mStoreLayout.setVisibility(View.VISIBLE);
                if (currentStore.isSelfCounter) {
                    mStoreNoticeTV.setVisibility(View.GONE);
                } else {
                    mStoreNoticeTV.setVisibility(View.VISIBLE);
                }
            }
            CommonScanParam param = new CommonScanParam(currentStore.storeId, currentStore.venderId);
            param.setSelfCounter(currentStore.isSelfCounter);
            param.setSmartPurchase(currentStore.isSmartPurchase);
            RequestManager.getInstance().post(ApiEndpoints.PreCommonScanUrls.preCommonScanUrl, param.toJsonString(), CommonScanBean.class, new RequestListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(Object object) {
                    handlePreScanData((CommonScanBean) object);
                }

                @Override
                public void onError(String errNo, String errMsg) {

                }

                // Builds the tip from preScanText with canScanInfo appended and colors the first
                // occurrence of canScanInfo orange. Example: "Scan " plus "goods" gives "Scan
                // goods" with the span covering characters 5 to 10.
                void handlePreScanData(final CommonScanBean commonScanBean) {
                    String canScanInfo = commonScanBean.canScanInfo;
                    String preScanText = commonScanBean.preScanText;
                    if (!StringUtil.isEmpty(canScanInfo)) {
                        preScanText = (preScanText == null ? "" : preScanText) + commonScanBean.canScanInfo;
                    }

                    if (!StringUtil.isEmpty(preScanText)) {

                        if (!StringUtil.isEmpty(canScanInfo)) {
                            if (preScanText.contains(canScanInfo)) {
                                int startIndex = preScanText.indexOf(canScanInfo);
                                SpannableString ss = new SpannableString(preScanText);
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF8A00"));
                                ss.setSpan(span, startIndex, startIndex + canScanInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mScanTipTv.setText(ss);
                            } else {
                                mScanTipTv.setText(preScanText);
                            }
                        } else {
                            mScanTipTv.setText(preScanText);
                        }
                    } else {
                        // Falls back to a fixed tip when both texts are empty or null.
                        mScanTipTv.setText("请对准需要识别的条形码/二维码");
                    }

                    // The banner is hidden and its target cleared when there is no ad or it has no
                    // image URL.
                    if (commonScanBean.activityAdResult == null || StringUtil.isEmpty(commonScanBean.activityAdResult.imgUrl)) {
                        mAdImgJumpurl = null;
                        mScanPageAdLayout.setVisibility(View.GONE);
                    } else {
                        mAdImgJumpurl = commonScanBean.activityAdResult.url;
                        mScanPageAdLayout.setVisibility(View.VISIBLE);

                        final ActivityAdResultVO activityAdResultVO = commonScanBean.activityAdResult;
                        // The height is fixed at 60dp; the width is derived by ScreenDimens from
                        // the image's width and height and this height, using a 375 by 115 pair
                        // when either dimension is 0.
                        int height = AndroidUtil.dp2px(getContext(), 60);
                        int width;
                        if (activityAdResultVO.imageWidth == 0 || activityAdResultVO.imageHeight == 0) {
                            width = ScreenDimens.getInstance().inverseScaleByRatio(375, 115, height);
                        } else {
                            width = ScreenDimens.getInstance().inverseScaleByRatio(activityAdResultVO.imageWidth, activityAdResultVO.imageHeight, height);
                        }
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mScanPageAdImage.getLayoutParams();
                        p.width = width;
                        p.height = height;
                        mScanPageAdImage.setLayoutParams(p);
                        mScanPageAdImage.setNormalImageUrl(activityAdResultVO.imgUrl, width, height, new OnImageLoaderListener() {
                            @Override
                            public void onSuccess() {
                                // The impression timer starts only once the image has actually
                                // loaded.
                                startTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onError() {
                                // A failed image hides the banner and clears its target, so a tap
                                // no longer navigates.
                                mAdImgJumpurl = null;
                                mScanPageAdLayout.setVisibility(View.GONE);
                            }
                        });

                    }
                    if (commonScanBean.activityAdResult != null && !StringUtil.isEmpty(commonScanBean.activityAdResult.showTrackUrl)) {
                        showTrackUrl = commonScanBean.activityAdResult.showTrackUrl;
                    }
                    if (commonScanBean.activityAdResult != null && !StringUtil.isEmpty(commonScanBean.activityAdResult.clickTrackUrl)) {
                        clickTrackUrl = commonScanBean.activityAdResult.clickTrackUrl;
                    }
                    // The cart badge shows only for a store that is not online and has at least
                    // one ware; otherwise it is hidden, and mCartJumpurl keeps its previous value.
                    if (!StoreManager.getInstance().isOnline() && commonScanBean.waresCount > 0) {
                        mFreegoCart.setVisibility(View.VISIBLE);
                        mCartCount.setText(String.valueOf(commonScanBean.waresCount));
                        mCartJumpurl = commonScanBean.jumpCartUrl;
                    } else {
                        mFreegoCart.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Ignores events while StoreManager is online. On a store change with a store present, it
     * reloads pre-scan data at once if the page is in front, and otherwise only sets needRefresh.
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        if (StoreManager.getInstance().isOnline()) {
            return;
        }

        if (StoreBusinessEvent.isStoreChange(event)) {
            currentStore = StoreManager.getInstance().currentStore;
            if (currentStore != null) {
                if (isPageFront) {
                    requestPreScanData();
                } else {
                    needRefresh = true;
                }
            }
        }
    }

    /**
     * Wraps the scanned code in a UnionPay query, builds client request params for the
     * unionpayQr/queryOrder method and posts them to the pay URL. A response opens the payment
     * page; an error shows its message, or a default retry message when that is empty.
     */
    private void queryUnionQrInfo(String barCodeData) {
        UnionPayQrQueryParam apiParam = new UnionPayQrQueryParam(barCodeData);
        Map<String, String> paramMap = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/queryOrder", apiParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, paramMap, UnionPayQrQueryResponse.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object object) {
                handleUnionQrResponse((UnionPayQrQueryResponse) object);
            }

            @Override
            public void onError(String errNo, String errMsg) {
                if (StringUtil.isEmpty(errMsg)) {
                    errMsg = "扫描失败,请重试！";
                }
                showAlertToast(errMsg);
            }

            void handleUnionQrResponse(UnionPayQrQueryResponse response) {
                // A null response is ignored, so the user stays on the scan page with no message.
                if (response != null) {
                    DMUnionScanPaymentPage.actionPageIn(getNavigator(), response);
                }
            }
        });
    }
}
