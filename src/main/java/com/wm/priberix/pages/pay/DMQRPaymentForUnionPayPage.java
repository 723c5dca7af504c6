/*
 * Drives a payment-code page. It fetches the user's payable card list and walks the response
 * through authorization, password and device checks. It then requests a code for the chosen card
 * and renders it as a barcode and a QR bitmap. The bitmaps are built on pool threads and handed
 * back through PageHandler, which stores them in the fields that the tap-to-enlarge overlays later
 * read. Each successful code response schedules the next request after the code's validity time,
 * and each generated code starts order polling 1.5 s later through one lazily created
 * PayResultPoller. Lifecycle callbacks pause, resume and finally destroy that polling, and
 * onPageDestroy clears pending mHandler tasks and leaves the event bus that onPageInit joined.
 */
package com.wm.priberix.pages.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.dto.OfflineVendorBean;
import com.wm.priberix.business.dto.pay.qrforunionpay.CooperateVendorResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.GetCardListResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.QueryQRForUnionPayResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.TextAndUrlInfo;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQRCardInfo;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrCardChangeResponse;
import com.wm.priberix.business.event.EmptyEvent;
import com.wm.priberix.business.http.param.pay.QueryCardListParam;
import com.wm.priberix.business.http.param.pay.QueryQRForUnionPayParam;
import com.wm.priberix.business.screenshot.ScreenshotShareManager;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.ThreadPoolManager;
import com.wm.priberix.pages.home.DMScanBarCodePage;
import com.wm.priberix.pages.home.adapter.CoopVenderAdapter;
import com.wm.priberix.pages.home.adapter.GridDividerDecoration;
import com.wm.priberix.pages.home.adapter.OfflineActivityPagerAdapter;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.WarpperGridLayoutManager;
import com.wm.priberix.pages.mine.order.PayResultPoller;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.views.common.dialog.BankListBottomDialog;
import com.wm.priberix.views.common.dialog.MoreInfoBottomDialog;
import com.wm.priberix.views.common.dialog.ScreenShotDialog;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 银联二维码付款
 */
public class DMQRPaymentForUnionPayPage extends BasePage {

    public static final String TAG = DMScanBarCodePage.class.getSimpleName();
    
    /**授权协议 */
    private View flProtocolCB;
    /**
     * Checkbox image for protocol consent; setProtocolChecked only swaps its drawable, so the
     * image and isChecked are kept in step by onClickProtocolCB.
     */
    private ImageView ivProtocolCB;
    private TextView tvProtocolTip;
    /**是否同意协议 */
    private boolean isChecked;
    /**
     * Link taken from the server's authProtocol in showAuthorityUI and opened by onClickProtocol;
     * it stays null until an unauthorized response carries one.
     */
    private String protocolUrl;
    
    private CirclePageIndicator mActivityBannerIndicator;
    private AutoScrollViewPager mActivityBannerViewPager;
    private RelativeLayout mActivityBannerLayout;
    /**
     * Replaced with a new adapter on every banner update; the page-click listener asks it for the
     * tapped activity.
     */
    private OfflineActivityPagerAdapter mPagerAdapter;
    
    private TextView mVenderName;
    private RecyclerView mCoopVenderView;
    private LinearLayout mCoopVenderLayout;
    /**
     * Created with the first non-empty vendor list and reused afterwards through setVendors.
     */
    private CoopVenderAdapter mCoopVenderAdapter;
    
    private LinearLayout mCodeView;
    /**
     * Root of whichever enlarge overlay is currently in the window; each overlay call replaces it,
     * and removeViewInWindow removes the one held here.
     */
    private RelativeLayout mQRCodeContentView;
    /**
     * Placeholder over the code area: it shows progress while a code loads and the tap-to-reload
     * state set by showQRLoadError.
     */
    private GAEmptyView qrEmptyView;
    private NestedScrollView mNestedScrollView;

    /**条形码/二维码 */
    private ImageView mBarcodeImage;
    private ImageView mQRCodeImage;
    private LinearLayout mScanBarCodeView;
    
    /**
     * Shown when the account has not authorized the feature; its visibility also decides whether a
     * screenshot triggers a code refresh.
     */
    private View rlAuthorityMask;
    
    /**扫码条形码 */
    private int barcodeWidth;
    /**
     * True from the moment an overlay is added to the window until removeViewInWindow takes it
     * out; while true, no second overlay can be opened.
     */
    private boolean isAddToWindow;
    /**
     * True while the 500 ms enlarge animation runs; taps that would open or close an overlay are
     * ignored until onAnimationEnd clears it.
     */
    private boolean isAnimatorPlaying;
    
    /**
     * Latest code bitmaps, written by PageHandler on the handler's thread; the overlays return
     * early while the bitmap they need is still null.
     */
    private Bitmap barcodeBitmap = null;
    private Bitmap qrcodeBitmap = null;
    
    private static final int MSG_UPDAT_BARCODE = 1000; // message  update barcodeImage
    private static final int MSG_UPDAT_QRCODE = 2000;
    
    /**页面 handler */
    private Handler mHandler;

    private View mRootView;
    private CustomActionBar mCustomActionBar;
    
    /**
     * Created by the first startPollOrder call; every other use checks for null because lifecycle
     * callbacks can run before any code has been generated.
     */
    private PayResultPoller mPayResultPollUtil;
    /**
     * Last list from the server; showQRUI reads index 0 and the change-card dialog lists every
     * entry.
     */
    private List<UnionPayQRCardInfo> cardList;
    /**
     * Set by onEvent and consumed by the next successful card-list response, which opens the card
     * chooser once and clears it.
     */
    private boolean bindCardSuccess;

    /**空数据页 */
    private GAEmptyView emptyView;
    
    
    /**
     * Opens this page through the navigator's route string instead of constructing it directly.
     */
    public static void forwardToMe() {
        GANavigator.getInstance().forward("app://DMQRPaymentForUnionPayPage");
    }

    /**
     * The handler is built here, before onPageInit, so it already exists when any request callback
     * or pool thread posts to it.
     */
    public DMQRPaymentForUnionPayPage(Context context) {
        super(context);
        mHandler = new PageHandler(this);
    }
    
    /**
     * Delivers bitmaps from pool threads to the looper of the thread that created the handler,
     * where views may be touched. Because it holds the page only through a SoftReference, messages
     * are dropped once the page has been collected.
     */
    static class PageHandler extends Handler{

        private SoftReference<DMQRPaymentForUnionPayPage> pageRef;

        public PageHandler(DMQRPaymentForUnionPayPage page) {
            pageRef = new SoftReference<DMQRPaymentForUnionPayPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DMQRPaymentForUnionPayPage page = pageRef.get();
            if (page != null) {
                switch (msg.what) {
                // A null bitmap still replaces the field, but the image view keeps the picture it
                // already shows.
                case MSG_UPDAT_BARCODE:
                    page.barcodeBitmap = (Bitmap) msg.obj;
                    if (page.barcodeBitmap != null) {
                        page.mBarcodeImage.setImageBitmap(page.barcodeBitmap);
                    }
                    break;
                // This case checks the view rather than the bitmap, so a null bitmap clears the
                // shown QR image; the case then falls through into default, which only breaks.
                case MSG_UPDAT_QRCODE:
                    page.qrcodeBitmap = (Bitmap) msg.obj;
                    if (page.mQRCodeImage != null) {
                        page.mQRCodeImage.setImageBitmap(page.qrcodeBitmap);
                    }
                default:
                    break;
                }
            }
        }
    };
    
    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(true);

        // Width handed to the barcode generator and derived from the screen width.
        barcodeWidth = ScreenDimens.getInstance().getWidthMinus(60);
        // One window manager and one full-screen layout params object are shared by both enlarge
        // overlays, so they must exist before onClickBarcode or onClickQRCode runs.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format = 1;
        
        setListener();
        
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retries the whole page load in the same order as onPageDidShown: the card list
                // first, then the vendor and banner request 300 ms later.
                sendGetCardListReq();
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGetCooperateVendorReq();
                    }
                }, 300);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        qrEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // After a failed card list there is no card to ask a code for, so the list is
                // fetched again; otherwise only the code for the last signNum is requested, with
                // the spinner shown.
                if (cardListHasError) {
                    sendGetCardListReq();
        }else{
                    sendGetQRDataReq(signNum, true, false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
         // Registration lets onEvent receive the post-binding event; onPageDestroy unregisters.
         EventBus.getDefault().register(this);
         // 默认不选中用户协议
         setProtocolChecked(false);
    }

    /**
     * Runs each time the page becomes visible, so returning from the bind-card or password pages
     * fetches the card list again and re-runs the checks in handleCardListResponse.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        AndroidUtil.starthHightlight(baseActivity);

        if (mPayResultPollUtil != null) {
            // Resumes with the current tradeNo and preTradeNo, which are still null before the
            // first code has been generated.
            mPayResultPollUtil.resumePolling(signNum, tradeNo,preTradeNo);
        }

        ViewUtil.requestDisallowAutoScroll(mRootView);

        if (NetworkUtil.isNetworkAvailable(baseActivity)) {
            // 获取卡列表
            sendGetCardListReq();

            // The vendor request is posted 300 ms after the card-list request and does not depend
            // on its result.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendGetCooperateVendorReq();// 获取 banner
                }
            }, 300);
        } else {
            showNetDisAvailbale();
        }
        
    }

    private void showNetDisAvailbale() {
        // Full-page offline state: the empty view is placed below the status bar plus 50 dp with a
        // retry button, and the mask, the code area and the root view are hidden.
        emptyView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        params.topMargin = AndroidUtil.getStatusBarHeight(getContext()) + AndroidUtil.dp2px(getContext(), 50);
        emptyView.setLayoutParams(params);

        emptyView.hideProgress();
        emptyView.setContent(getResources().getString(R.string.network_error_retry));
        emptyView.setImage(R.drawable.framework_empty_network_error);
        emptyView.setButtonVisible(View.VISIBLE);
        emptyView.setPbText(getResources().getString(R.string.net_work_try));

        rlAuthorityMask.setVisibility(View.GONE);
        mScanBarCodeView.setVisibility(View.GONE);
        mRootView.setVisibility(View.GONE);
    }
    
    private String barcodeNumber;
    private boolean cardListHasError; // 标记卡列表出错

    /**
     * 获取可支付的银行卡列表
     */
    private void sendGetCardListReq() {
        // Card-list request whose response decides which UI the page shows; onLoading shows the
        // loading dialog, and both the success and error paths dismiss it.
        QueryCardListParam busParam = new QueryCardListParam(336, UserManager.getInstance().getUserInfo().id);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/queryCardList", busParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, GetCardListResponse.class, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                handleCardListResponse((GetCardListResponse) object);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure the code area shows the reload state sized for a card-list error,
                // polling pauses and the server message is toasted; the root view stays visible so
                // the placeholder can be tapped.
                dismissLoadingDialog();
                cardListHasError = true;
                mRootView.setVisibility(View.VISIBLE);
                rlAuthorityMask.setVisibility(View.GONE);
                if (mPayResultPollUtil != null) {
                    mPayResultPollUtil.pausePolling();
                }
                showQRLoadError();
                ToastUtil.showNormalToast(getContext(), errorMsg, 0);
            }

            // 处理卡列表
            public void handleCardListResponse(GetCardListResponse response) {
                // The checks run in a fixed order and each failure returns early: authorization,
                // then password set, then trusted device, then a non-empty card list; showQRUI
                // runs only when all of them pass. For example, hasAuthor true, hasPassword true
                // and inputPassword false shows the new-device dialog and requests no code.
                cardListHasError = false;
                emptyView.setVisibility(View.GONE);
                mRootView.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                if (response != null) {
                    cardList = response.unionPayQRCardInfoList;
                    // After a card binding, the chooser opens once with the fresh list, before any
                    // check runs, and the flag is cleared so later refreshes do not reopen it.
                    if (bindCardSuccess) {
                        onClickChangeCardForPayment();
                        bindCardSuccess = false;
                    }
                    userGuide = response.useComment;
                    hasSetPwd = response.hasPassword;
                    if (response.hasAuthor) {
                        rlAuthorityMask.setVisibility(View.GONE);
                        mScanBarCodeView.setVisibility(View.VISIBLE);
                        if (!hasSetPwd) { // 如果没有设置过密码
                            showSetPwdDialog(response.settingPasswordContent);
                            return;
                        }
                        if (!response.inputPassword) {// 如果是新设备需要输密码
                            showInputPwdDialog(response.notCreditDeviceContent);
                            return;
                        }
                        // 卡列表为空
                        if (response.unionPayQRCardInfoList == null || response.unionPayQRCardInfoList.size() == 0) {
                            cardListHasError = true;
                            showQRLoadError();
                            return;
                        }
                        showQRUI();
                    } else {
                        showAuthorityUI(response);
                    }
                } else {
                    // A null response is shown as the full-page network error.
                    showNetDisAvailbale();
                }
            }
        });
    }

    private boolean hasSetPwd;

    /**
     * 显示 输入密码dialog
     * 
     * @param content
     */
    private void showInputPwdDialog(String content) {
        // Uses a built-in message when the server sends none. The dialog cannot be closed by back
        // or an outside tap: exit leaves the page, and continue opens password entry.
        if (StringUtil.isEmpty(content)) {
            content = "发现您在使用新的设备，必须输入支付密码完成身份验证后，才可使用银联二维码";
        }
        final CommonDialog dialog = new CommonDialog(baseActivity);
        dialog.setContent(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLeftButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                (DMQRPaymentForUnionPayPage.this).backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                showPayPwdDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * 显示 支付密码
     */
    private void showPayPwdDialog() {
        // Whether the password is completed, marked invalid or cancelled, the card list is fetched
        // again; if the server still reports the device as untrusted, that response shows the
        // new-device dialog again.
        final PayDialogFragment dialog = PayDialogFragment.newInstance(new PayDialogParam(null, 3));
        dialog.setCancelable(false);
        dialog.setPayListener(new PayDialogFragment.PaymentListener() {

            @Override
            public void onPasswordComplete(String password) {
                dialog.dismiss();
                sendGetCardListReq();
            }

            @Override
            public void onInvalidSure() {
                dialog.dismiss();
                sendGetCardListReq();
            }
        });
        dialog.setCancelListener(new PayDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                sendGetCardListReq();
            }
        });
        dialog.show(baseActivity.getSupportFragmentManager(), "PayDialog");
    }

    /**
     * Prompt for users without a payment password that cannot be closed by back or an outside tap.
     * Exit leaves the page; continue pushes a flow and opens the password page, and the checks run
     * again when this page is next shown through onPageDidShown.
     */
    private void showSetPwdDialog(String content) {
        if (StringUtil.isEmpty(content)) {
            content = "为确保您的账户安全，请您设置示例支付密码";
        }
        final CommonDialog dialog = new CommonDialog(baseActivity);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setLeftButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                (DMQRPaymentForUnionPayPage.this).backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                getNavigator().pushFlow();
                getNavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * 显示授权 UI 及协议的链接
     */
    private void showAuthorityUI(GetCardListResponse response) {
        // Shows the authorization mask and hides the code area; when the response has no
        // authProtocol, the previous protocol text and link are kept.
        rlAuthorityMask.setVisibility(View.VISIBLE);
        mScanBarCodeView.setVisibility(View.GONE);

        TextAndUrlInfo authProtocol = response.authProtocol;
        if (authProtocol != null) {
            tvProtocolTip.setText(authProtocol.text);
            protocolUrl = authProtocol.url;
        }
    }

    /**
     * 获取列表成功后 ，显示 QR 支付 UI
     */
    private void showQRUI() {
        // Always shows the first card, so cardList must be non-empty; handleCardListResponse
        // ensures that before calling.
        UnionPayQRCardInfo bankInfo = cardList.get(0);
        if (bankInfo != null) {
            showBankInfoUI(bankInfo);
            sendGetQRDataReq(bankInfo.signNum, false, false);
        }
    }

    /**
     * 显示银行信息 UI
     * 
     * @param bankInfo
     */
    private void showBankInfoUI(UnionPayQRCardInfo bankInfo) {
        // Marks the card as selected and builds its label as title, space, content, space, then
        // the suffix in brackets; empty content becomes one space, so title "A", empty content and
        // suffix "1234" give "A   (1234)".
        if (bankInfo == null) {
            return;
        }
        String content = bankInfo.bankCardContent;
        if (StringUtil.isEmpty(content)) {
            content = " ";
        }
        bankInfo.selected = true;
        tvBankCardName.setText(bankInfo.bankCardTitle + " " + content + " (" + bankInfo.cardSuffix + ")");
        nivBankCardLogo.setNormalImageUrl(bankInfo.bankIcon);
    }

    /**
     * 展示 合作商家和活动 banner , 如果数据为null 则不展示
     */
    private void sendGetCooperateVendorReq() {
        // Fetches cooperating vendors and banners; a failure or a null response hides both
        // sections instead of showing an error.
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/cooperateVendor", new ApiParam());
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, CooperateVendorResponse.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object object) {
                handleVendorResponse((CooperateVendorResponse) object);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mCoopVenderLayout.setVisibility(View.GONE);
                mActivityBannerLayout.setVisibility(View.GONE);
            }

            // 处理商家
            public void handleVendorResponse(CooperateVendorResponse response) {
                if (response != null) {
                    updateVendorLayout(response.vendorInfo, "合作商家");
                    updateBannerUI(response.booth);
                } else {
                    mCoopVenderLayout.setVisibility(View.GONE);
                    mActivityBannerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * request QRCode data.
     */
    private void sendGetQRDataReq(final String signNum, final boolean showLoding, final boolean isTrade) {
        // Stores signNum first so later refreshes, the placeholder tap and the poller callback
        // reuse it. showLoding turns on the placeholder spinner, and isTrade is passed to
        // generateCode, where it clears preTradeNo.
        this.signNum = signNum;
        if (showLoding) {
            qrEmptyView.setVisibility(View.VISIBLE);
            qrEmptyView.showProgress();
        }
        QueryQRForUnionPayParam busParam = new QueryQRForUnionPayParam(signNum);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/queryQrCode", busParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, QueryQRForUnionPayResponse.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object object) {
                handleQRResponse((QueryQRForUnionPayResponse) object);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed code request pauses polling and shows the reload placeholder; no
                // refresh is scheduled, so the shown code stays as it is until a tap, a resume or
                // another request.
                if (mPayResultPollUtil != null) {
                    mPayResultPollUtil.pausePolling();
                }
                showQRLoadError();
            }

            // 处理 二维码数据
            public void handleQRResponse(QueryQRForUnionPayResponse response) {
                DMLog.e("QueryQRForUnionPayResponse====" + response);
                qrEmptyView.hideProgress();
                qrEmptyView.setVisibility(View.GONE);
                if (response != null) {
                    // Bitmaps, polling and the grouped number come from generateCode; the validity
                    // is stored afterwards only for reference.
                    generateCode(response.qrNo, response.qrValidTime, response.tradeNo, signNum, isTrade);
                    qrValidTime = response.qrValidTime;
                    // Each success schedules the next request after the validity period, so
                    // qrValidTime 60 gives a 60000 ms delay and the code renews itself while the
                    // page lives. The runnable reads the signNum field when it fires, which picks
                    // up a card change made in between; each extra call of this method starts
                    // another such chain, and onPageDestroy clears them all.
                    mHandler.postDelayed(new Runnable() { // 重新请求二维码
                        @Override
                        public void run() {
                            sendGetQRDataReq(DMQRPaymentForUnionPayPage.this.signNum, false, false);
                        }
                    }, response.qrValidTime * 1000L);
                }
            }
        });
    }

    private void showQRLoadError() {
        // 没有卡，（没有卡可能会失败）
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) qrEmptyView.getLayoutParams();
        // The placeholder height depends on which request failed: 410 dp after a card-list error,
        // 350 dp otherwise.
        if (cardListHasError) {
            params.height = DMViewUtil.dip2px(410);
        }else{
            params.height = DMViewUtil.dip2px(350);
        }
        qrEmptyView.hideProgress();
        qrEmptyView.setVisibility(View.VISIBLE);
        qrEmptyView.setImage(R.drawable.icon_touch_reload);
        qrEmptyView.setContent(getString(R.string.net_error_touch_reload), false);
    }

    @Override
    public void onPageDidHidden() {
        // Hiding the page stops the highlight and pauses polling; the scheduled code refreshes on
        // mHandler keep running.
        super.onPageDidHidden();
        DMLog.e("onPageDidHidden  called...");
        AndroidUtil.stopHighlight(baseActivity);
        if (mPayResultPollUtil != null) {
            DMLog.e("GANavigator.getInstance().getTopPage()   不是...");
        	mPayResultPollUtil.pausePolling();
        }
    }
    
    @Override
    public void onPause() {
        // Same pause as onPageDidHidden, for when the host activity pauses.
        super.onPause();
        DMLog.e("onPause  called...");
        AndroidUtil.stopHighlight(baseActivity);
        if (mPayResultPollUtil != null) {
            mPayResultPollUtil.pausePolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while this page is on top; the new code then schedules its own renewal
        // like any other successful response.
        if (GANavigator.getInstance().getTopPage() instanceof DMQRPaymentForUnionPayPage) {
            AndroidUtil.starthHightlight(baseActivity);
            sendGetQRDataReq(signNum, false, false);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        if (mHandler != null) {
            // mHandler is cleared first so no queued refresh, bitmap delivery or poll start runs
            // against a destroyed page; then the screenshot callback, the poller and the event-bus
            // registration are released.
            mHandler.removeCallbacksAndMessages(null);
        }
        ScreenshotShareManager.getInstance().reset();
        if (mPayResultPollUtil != null) {
            mPayResultPollUtil.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sign number of the card behind the current code, reused by every refresh.
     */
    private String signNum;
    /**
     * Trade number of the current code; its old value becomes preTradeNo unless the request was a
     * trade refresh.
     */
    private String tradeNo;
    private String preTradeNo;
    /**
     * In seconds, since it is multiplied by 1000 to get the refresh delay.
     */
    private long qrValidTime;// 二维码有效时间

    /**
     * Generate barcode and qrcode according to number.
     * 
     * @param number
     * @param validTime qrcode valid time
     * @param tradeNo
     * @param signNum
     * @param isTrade: whether send trade
     */
    private void generateCode(final String number, long validTime, final String tradeNo, final String signNum, boolean isTrade) {
        // preTradeNo is read from the old tradeNo before that field is overwritten; a trade
        // refresh sets it to an empty string instead.
        this.preTradeNo = isTrade ? "" : this.tradeNo;
        this.tradeNo = tradeNo;
        try {
            // An empty or null number skips bitmap building and polling but still reaches the
            // grouping below, which throws for it, and the catch swallows the exception.
            if (!StringUtil.isEmpty(number)) {
                // Barcode and QR bitmaps are built on separate pool threads and may arrive in
                // either order; each is handed to mHandler as a message.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = BarcodeUtil.createBarcodeBitmap(number, Color.BLACK, barcodeWidth, AndroidUtil.dp2px(getContext(), 87));
                        Message message = Message.obtain();
                        message.what = MSG_UPDAT_BARCODE;
                        message.obj = bmp;
                        mHandler.sendMessage(message);
                    }
                });

                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(
                        	getContext().getResources(), R.drawable.icon_logo_union_pay);
                        Bitmap bmp = BarcodeUtil.createQrCodeWithSizeAndLogo(number, AndroidUtil.dp2px(getContext(), 175), logo);
                        Message message = Message.obtain();
                        message.what = MSG_UPDAT_QRCODE;
                        message.obj = bmp;
                        mHandler.sendMessage(message);
                    }
                });
                // Polling starts 1500 ms later with this code's signNum and tradeNo; preTradeNo is
                // read from the field when the runnable fires.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPollOrder(signNum, tradeNo, preTradeNo);
                    }
                }, 1500);
            }
            // Groups the digits in fours for the enlarged barcode's caption. Inserting at the
            // highest offset first keeps the lower offsets valid, so "12345678901234567890"
            // becomes "1234 5678 9012 3456 7890". A number shorter than 16 characters makes insert
            // throw, and barcodeNumber keeps its previous value.
            StringBuilder sb = new StringBuilder(number);
            sb.insert(16, " ");
            sb.insert(12, " ");
            sb.insert(8, " ");
            sb.insert(4, " ");
            barcodeNumber = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // 隐私权
        flProtocolCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onClickProtocolCB();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The action bar's back button leaves with the pop-from-bottom animation tag.
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                (DMQRPaymentForUnionPayPage.this).backward("@animate=popbottom");
            }
        });
        mActivityBannerViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(AutoScrollViewPager viewPager, int position) {
                // Records the click and opens the banner's URL only when it is non-empty.
                OfflineActivityBean activity = mPagerAdapter.getActivity(position);
                if (activity != null && !TextUtils.isEmpty(activity.url)) {
                    AdTracker adTracker = new AdTracker(getContext(), (BasePage) GANavigator.getInstance().getTopPage());
                    adTracker.trackAdClickRaw(activity.url, "scan");
                    Main.getInstance().getGANavigator().forward(activity.url);
                }
            }
        });
        // The screenshot manager is set up here and reset in onPageDestroy.
        ScreenshotShareManager.getInstance().init(baseActivity);
        ScreenshotShareManager.getInstance().setCallback(new ScreenshotShareManager.ScreenshotCallback() {
            @Override
            public void onScreenshot(String path) {
                // A screenshot taken while this page is on top and the mask is not shown brings up
                // the warning dialog and requests a new code as a trade refresh, which clears
                // preTradeNo.
                if (GANavigator.getInstance().getTopPage() instanceof DMQRPaymentForUnionPayPage && rlAuthorityMask.getVisibility() != View.VISIBLE) {
                    ScreenShotDialog dialog = new ScreenShotDialog(getContext());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    sendGetQRDataReq(signNum, false, true);
                }
            }
        }, false);
    }

    /**
     * 点击同意隐私权条款
     */
    private void onClickProtocolCB() {
        // The drawable is set for the new state first and the field flipped afterwards, because
        // setProtocolChecked does not store anything itself.
        setProtocolChecked(!isChecked);
        isChecked = !isChecked;
    }

    public void setProtocolChecked(boolean isChecked) {
        if (isChecked) {
            ivProtocolCB.setImageResource(R.drawable.setting_login_protocol_checked);
        } else {
            ivProtocolCB.setImageResource(R.drawable.setting_login_protocol_unchecked);
        }
    }

    public void onClickBarcode() {
        // Taps are ignored while an overlay is shown or animating; the barcode's window position,
        // less the status bar height, becomes the overlay's starting point.
        if (!isAddToWindow && !isAnimatorPlaying){
            int[] position = new int[2];
            mBarcodeImage.getLocationInWindow(position);
            addBarcodeView(position[0], position[1] - AndroidUtil.getStatusBarHeight(getContext()));
        }
    }

    public void onClickQRCode() {
        // Same guard as onClickBarcode; only the vertical position is passed because the QR
        // overlay centres itself horizontally.
        if (!isAddToWindow && !isAnimatorPlaying){
            int[] position = new int[2];
            mQRCodeImage.getLocationInWindow(position);
            addQRCodeView(position[1] - AndroidUtil.getStatusBarHeight(getContext()));
        }
    }

    /**
     * 点击授权按钮
     */
    private void onClickAuthority() {
        // Without consent, a dialog asks for it; agreeing ticks the box through onClickProtocolCB
        // but goes no further, so the user taps again to reach card binding.
        if (!isChecked) {
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setContent(getString(R.string.qr_for_union_pay_authority_tip));
            dialog.setLeftButton(getString(R.string.think_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.setRightButton(getString(R.string.agree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    onClickProtocolCB();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.show();
        } else {
            // The mask is hidden before leaving; the card list is fetched again when this page is
            // next shown.
            rlAuthorityMask.setVisibility(View.GONE);
            DMUnionPayQRBindCardPage.forwardToMe();
        }
    }

    /**
     * 点击跳转到收银扫码页
     */
    public void onClickScanCodeToPay() {
        DMScanPage.actionPageIn(GANavigator.getInstance(), 4);
    }

    /**
     * 更新banner
     * 
     * @param banners
     */
    private void updateBannerUI(List<OfflineActivityBean> banners) {
        // The banner size comes from the width: height is 30 percent of it, so a width of 1000 px
        // gives 300 px, and the same sizes go to the adapter. The indicator appears only for more
        // than one banner, and auto-scroll starts with a 4000 ms interval.
        if (banners != null && banners.size() != 0) {
            int bannerCount = banners.size();
            mActivityBannerLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActivityBannerLayout.getLayoutParams();
            params.width = ScreenDimens.getInstance().getWidthMinus(20);
            params.height = (int) (params.width * 0.3f);
            mActivityBannerLayout.setLayoutParams(params);
            mPagerAdapter = new OfflineActivityPagerAdapter(getContext(), params.width, params.height);
            mPagerAdapter.setActivities(banners);
            mActivityBannerViewPager.setAdapter(mPagerAdapter);
            mActivityBannerIndicator.setViewPager(mActivityBannerViewPager);
            mActivityBannerIndicator.setVisibility(mPagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            int fillColor = Color.parseColor("#FFFFFFFF");
            int selectColor = Color.parseColor("#44FFFFFF");
            int strokeColor = Color.parseColor("#44FFFFFF");
            mActivityBannerIndicator.setFillColor(fillColor);
            mActivityBannerIndicator.setPageColor(selectColor);
            mActivityBannerIndicator.setStrokeColor(strokeColor);
            mActivityBannerIndicator.setSnap(true, true, AndroidUtil.dp2px(getContext(), 8), AndroidUtil.dp2px(getContext(), 2), AndroidUtil.dp2px(getContext(), 4));
            mActivityBannerIndicator.setRight(true);
            mActivityBannerIndicator.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 16), 0);
            mActivityBannerViewPager.setScrollFactgor(bannerCount);
            // One more than the banner count, so every banner page stays loaded.
            mActivityBannerViewPager.setOffscreenPageLimit(bannerCount + 1);
            mActivityBannerViewPager.startAutoScroll(4000);
            mActivityBannerViewPager.setCurrentItem(0);
        } else {
            mActivityBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新vendor
     * 
     * @param list
     * @param name
     */
    private void updateVendorLayout(List<OfflineVendorBean> list, String name) {
        // Height is 50 dp per row of three, rounded up: (size + 2) / 3 gives 2 rows for 4 vendors,
        // so 100 dp. Scrolling is switched off on the grid, so this height has to hold every row.
        if (list != null && !list.isEmpty()) {
            mCoopVenderLayout.setVisibility(View.VISIBLE);
            mVenderName.setText(name);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCoopVenderView.getLayoutParams();
            params.height = AndroidUtil.dp2px(getContext(), 50) * ((list.size() + 2) / 3);
            mCoopVenderView.setLayoutParams(params);
            // The layout manager and divider are attached only with the first adapter, since each
            // addItemDecoration call adds another decoration.
            if (mCoopVenderAdapter == null) {
                mCoopVenderAdapter = new CoopVenderAdapter(getContext(), list);
                WarpperGridLayoutManager layoutManager = new WarpperGridLayoutManager(getContext(), 3);
                layoutManager.setScrollEnabled(false);
                mCoopVenderView.setLayoutManager(layoutManager);
                mCoopVenderView.setAdapter(mCoopVenderAdapter);
                mCoopVenderView.addItemDecoration(new GridDividerDecoration(getContext()));
            } else {
                mCoopVenderAdapter.setVendors(list);
            }
        } else {
            mCoopVenderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开始轮询查询订单状态
     * 
     * @param signNum
     * @param tradeNo
     * @param preTradeNo
     */
    private void startPollOrder(final String signNum, String tradeNo, String preTradeNo) {
        // The poller is created once. Its callback reads the signNum field when it fires.
        if (mPayResultPollUtil == null) {
            // Called by the poller when its payment dialog changes state: any enlarge overlay and
            // both bottom sheets are closed first, and when the dialog becomes visible a new code
            // is requested as a trade refresh.
            mPayResultPollUtil = new PayResultPoller(this, new PayResultPoller.PayDialogCallback(){
                @Override
                public void onPayDialogVisibility(boolean isVisible) {
                    removeViewInWindow();
                    dismissAllDialog();
                    if (isVisible) {
                        sendGetQRDataReq(DMQRPaymentForUnionPayPage.this.signNum, false, true);
                    }
                }
            });
        }
        // Polling restarts for every generated code, with that code's tradeNo and the one before
        // it.
        mPayResultPollUtil.startPolling(baseActivity, tradeNo, 2, signNum, preTradeNo);
    }
    
    /**
     * 关闭弹窗
     */
    private void dismissAllDialog(){
        // Either sheet may not have been created yet, hence the null checks.
        if(bankListBottomDialog != null&&bankListBottomDialog.isShowing()){
            bankListBottomDialog.dismiss();
        }
        if(moreInfoBottomDialog != null&&moreInfoBottomDialog.isShowing()){
            moreInfoBottomDialog.dismiss();
        }
    }
    
    /**
     * Set once in onPageInit; both overlays are added with these params.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    /**
     * 放大图片的弹窗
     * 
     * @param marginLeft
     * @param marginTop
     */
    private void addBarcodeView(int marginLeft, int marginTop) {
        // Builds a white full-screen overlay holding a warning text, a copy of the barcode at its
        // on-page size and the grouped number. It then rotates the content 90 degrees and scales
        // it by 1.36 while sliding it to the screen centre. Needs both barcodeNumber and
        // barcodeBitmap.
        if (barcodeNumber == null || barcodeBitmap == null){
            return ;
        }
        isAnimatorPlaying = true;
        mQRCodeContentView = new RelativeLayout(getContext());
        mQRCodeContentView.setBackgroundColor(Color.WHITE);
        setContentViewListener();
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The content starts 59 dp above the barcode so that the tip text sits above the copied
        // image.
        contentLayoutParams.topMargin = marginTop - AndroidUtil.dp2px(getContext(), 59);
        RelativeLayout contentView = new RelativeLayout(getContext());
        contentView.setLayoutParams(contentLayoutParams);
        contentView.setGravity(Gravity.CENTER);
        mQRCodeContentView.addView(contentView);
        
        RelativeLayout.LayoutParams tipLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView tipTextView = new TextView(getContext());
        tipTextView.setText("该条码具有支付功能，请勿截图或将会员码告诉他人");
        // Ids 1000 here and 2000 below serve only as anchors for the BELOW rules inside this
        // overlay.
        tipTextView.setId(1000);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tipTextView.setTextColor(getResources().getColor(R.color.color_main_orange));
        tipTextView.setCompoundDrawablePadding(5);
        tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_codepage_tip_safe), null, null, null);
        tipTextView.setLayoutParams(tipLayoutParam);
        contentView.addView(tipTextView);
        
        RelativeLayout.LayoutParams codeLayoutParam = new RelativeLayout.LayoutParams(mBarcodeImage.getWidth(),mBarcodeImage.getHeight());
        codeLayoutParam.topMargin = AndroidUtil.dp2px(getContext(), 40);
        codeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        codeLayoutParam.addRule(RelativeLayout.BELOW,1000);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setId(2000);
        imageView.setLayoutParams(codeLayoutParam);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(barcodeBitmap);
        contentView.addView(imageView);
        
        RelativeLayout.LayoutParams copyLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        copyLayoutParam.topMargin = AndroidUtil.dp2px(getContext(), 12);
        copyLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        copyLayoutParam.addRule(RelativeLayout.BELOW, 2000);
        TextView copyTextView = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            copyTextView.setLetterSpacing((float) 0.1);
        }
        copyTextView.setText(barcodeNumber);
        copyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        copyTextView.setTextColor(getResources().getColor(R.color.color_title_important));
        copyTextView.setLayoutParams(copyLayoutParam);
        contentView.addView(copyTextView);

        isAddToWindow = true;
        windowManager.addView(mQRCodeContentView, params);

        // The shifts move the content from the barcode's position to the centre; for example,
        // screen height 2000, status bar 80, bitmap height 200 and marginTop 600 give (2000 - 80)
        // / 2 - 100 - 600 = 260 px down. The horizontal shift also subtracts 10 dp.
        int end = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2 - barcodeBitmap.getHeight() / 2 - marginTop;
        int endLeftMargin = AndroidUtil.getScreenWidth(getContext()) / 2 - barcodeBitmap.getWidth() / 2 - marginLeft - AndroidUtil.dp2px(getContext(), 10);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0, 90);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.36f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.36f);
        PropertyValuesHolder pvhMarginLeft = PropertyValuesHolder.ofFloat("translationX", 0, endLeftMargin);
        PropertyValuesHolder pvhMarginTop = PropertyValuesHolder.ofFloat("translationY", 0, end);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        animator = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhRotation, pvhScaleX, pvhScaleY, pvhMarginLeft, pvhMarginTop,pvhAlpha).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatorPlaying = false;
            }
        });
        animator.start();
    }
    /**
     * Holds the most recently started enlarge animation.
     */
    private  ObjectAnimator animator;
    /**
     * 放大查看QRcode 的图片弹窗
     * 
     * @param marginTop
     */
    private void addQRCodeView(int marginTop) {
        // Simpler overlay holding only the QR bitmap, scaled by 1.2 and slid to the vertical
        // centre; horizontal centring comes from the layout rule.
        if (qrcodeBitmap == null){
            return;
        }
        isAnimatorPlaying = true;
        mQRCodeContentView = new RelativeLayout(getContext());
        mQRCodeContentView.setBackgroundColor(Color.WHITE);
        setContentViewListener();
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(qrcodeBitmap);
        mQRCodeContentView.addView(imageView);
        
        isAddToWindow = true;
        windowManager.addView(mQRCodeContentView, params);
        

        // For example, screen height 2000, status bar 80, bitmap height 400 and marginTop 500 give
        // (2000 - 80) / 2 - 200 - 500 = 260 px down.
        int end = (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext())) / 2 - qrcodeBitmap.getHeight() / 2 - marginTop;
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", 0, end);
        animator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleXHolder, alphaHolder, scaleYHolder, translationYHolder).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatorPlaying = false;
            }
        });
        animator.start();
    }

    /**
     * 设置弹出层的监听事件
     */
    private void setContentViewListener() {
        // Focus lets the overlay receive key events. Any tap closes it, and onKey returns true for
        // every key so none reaches the page while the overlay is shown; only back also closes it.
        mQRCodeContentView.setFocusable(true);
        mQRCodeContentView.setFocusableInTouchMode(true);
        mQRCodeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                removeViewInWindow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mQRCodeContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    removeViewInWindow();
                }
                return true;
            }
        });
    }

    /**
     * 移除屏幕显示
     */
    private void removeViewInWindow(){
        // Nothing is removed during the 500 ms animation because removal waits for
        // isAnimatorPlaying to clear; removeViewImmediate detaches the view synchronously.
        if (isAddToWindow && !isAnimatorPlaying){
            windowManager.removeViewImmediate(mQRCodeContentView);
            isAddToWindow = false;
        }
    }
    
    /**
     * 点击卡号 换卡
     */
    private BankListBottomDialog bankListBottomDialog;
    /**
     * Needs a loaded, non-empty card list, and returns early when isRapidClick(800L) reports a
     * rapid click.
     */
    private void onClickChangeCardForPayment() {
        if(cardList == null || cardList.size() == 0){
            return;
        }
        if (CommonUtils2.isRapidClick(800L)) {
            return;
        }
        // 打开卡列表
        bankListBottomDialog = new BankListBottomDialog(getContext(), cardList, null, 2, null,
                false, true);
        bankListBottomDialog.setChangeListener(new BankListBottomDialog.CardChangeListener() {
            @Override
            public void onCardChanged(UnionPayQRCardInfo cardInfo, UnionPayQrCardChangeResponse changeResponse) {
                // The chosen card is shown at once and the list is fetched again; that response
                // goes through handleCardListResponse, which ends in showQRUI for the first card
                // of the new list and a new code request.
                showBankInfoUI(cardInfo);
                sendGetCardListReq(); // 更新
            }
        });
        bankListBottomDialog.show();
    }
    
    /**
     * 查看更多
     */
    private MoreInfoBottomDialog moreInfoBottomDialog;
    /**
     * Help content from the card-list response, passed to the sheet opened by onClickMore.
     */
    private TextAndUrlInfo userGuide;
    private String mVipInfoUrl;
    private GAImageView nivBankCardLogo;
    private TextView tvBankCardName;
    /**
     * Called by the event bus for an EmptyEvent; it only sets the flag, leaving the chooser to the
     * next card-list response.
     */
    @SuppressWarnings("unused")
    public void onEvent(EmptyEvent emptyEvent) {
        bindCardSuccess = true;
    }

    /**
     * Builds a new sheet on every call and keeps it in moreInfoBottomDialog so dismissAllDialog
     * can close it.
     */
    @SuppressWarnings("unused")
    private void onClickMore() {
        moreInfoBottomDialog = new MoreInfoBottomDialog(getContext(), userGuide);
        moreInfoBottomDialog.show();
    }

    /**
     * Opens the protocol link from the last unauthorized response; it is null if no such response
     * has arrived.
     */
    private void onClickProtocol() {
        forward(protocolUrl);
    }
}
