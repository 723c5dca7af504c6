/*
 * Runs the self-checkout scan screen: a barcode comes from the camera or is typed in, and the code
 * looks for it first in the cart parsed from cartData and otherwise asks the server through the
 * tryGet request. The ware is then shown in CheckoutAddCartDialog, where the count can be changed
 * before the add or update request is posted. Store and user ids come from the fields or from
 * GAStorage, and every request carries extraHeaders built by buildGaryHeader. onPageInit wires the
 * action-bar toggle between scan and manual input, and onPageWillForwardToMe loads the cached
 * cart, the ids and the slide animations. Each confirmed add updates the badge, shows a floating
 * notice for two seconds and writes the ware back into the cached cart, and analytics events go
 * out as JSON on the default EventBus.
 */
package com.wm.priberix.pages.selfcheckout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.rexnjc.ui.as.tool.ScanInputSwitchListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.selfcheckout.SelfCheckoutCartDto;
import com.wm.priberix.business.dto.selfcheckout.SelfCheckoutStore;
import com.wm.priberix.business.event.SelfCheckoutReportEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.SelfCheckoutTryGetParam;
import com.wm.priberix.business.http.param.SelfCheckoutUpdateParam;
import com.wm.priberix.business.http.param.SelfCheckoutWareListParam;
import com.wm.priberix.business.http.param.SelfCheckoutWareParam;
import com.wm.priberix.pages.home.scan.BaseCommonScanPage;
import com.wm.priberix.pages.home.scan.DMCommonScanLayout;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 无人购物车 - addcart页面
 */

public class DMCheckoutScanPage extends BaseCommonScanPage implements CustomActionBar.BackListener, ScanInputSwitchListener {
    private static final String TAG = DMCheckoutScanPage.class.getSimpleName();

    /**
     * Copied into the tryGet param in queryGood and into each ware param in comfimrCheckoutCart.
     */
    private String freeVersion;

    /**
     * Slide animations for mAddCartLayout, loaded in onPageWillForwardToMe; their listeners show
     * the layout when the in animation starts and hide it when the out animation ends.
     */
    private Animation translateTopIn;
    private Animation translateTopOut;

    private boolean mIsNeedSwithIn;

    /**
     * A new dialog is built on every showDialogGoods call; comfimrCheckoutCart reads the count
     * from it and its success handler dismisses it.
     */
    private CheckoutAddCartDialog mCheckoutCartDialog;

    /**
     * SCAN_TYPE and INPUT_TYPE are the only two values currentType takes.
     */
    private static final int SCAN_TYPE = 10;
    private static final int INPUT_TYPE = 20;
    /**
     * currentType records which view is active and picks the success path in comfimrCheckoutCart;
     * operationType holds the same choice as "scan" or "input" for the analytics reports.
     */
    private int currentType = SCAN_TYPE;
    private String operationType = "scan";
    public static void actionPageIn(GANavigator navigator) {
        navigator.pushFlow();
        navigator.forward("app://DMCheckoutScanPage");
    }

    private String carSumNumber = "0";

    public DMCheckoutScanPage(Context context) {
        super(context);
    }

    /**
     * The base scan page is handed mCheckoutScanView as its scan layout.
     */
    @Override
    protected DMCommonScanLayout getDMCommonScanLayout(){
        return mCheckoutScanView;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();

    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        DMLog.d(TAG, "onPageInit");
        this.setStatusBarDarkValue(false);

        // An action-bar back press lands in back(), which reports click_flag "close" and then goes
        // back.
        mCustomActionBar.setBackListener(this);

        // Decoded codes come back through handleResult, which passes them on to queryGood.
        mCheckoutScanView.setHandleScanResult(this);
        mCheckoutScanView.disableNavigation();

        // The page starts in scan mode, with "扫描条形码" as the title and "手动输入" on the menu.
        mCustomActionBar.setTitle("扫描条形码");
        mCustomActionBar.setMenuTitle("手动输入");
        // Each tap flips the mode: the titles swap, the matching view is switched in, and the new
        // mode is reported as click_flag "input" or "scan".
        mCustomActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                if (currentType == SCAN_TYPE) {
                    mCustomActionBar.setMenuTitle("切换扫码");
                    mCustomActionBar.setTitle("手动输入");
                    currentType = INPUT_TYPE;
                    switchInputCodeView();
                    operationType = "input";
                }else {
                    mCustomActionBar.setMenuTitle("手动输入");
                    mCustomActionBar.setTitle("扫描条形码");
                    currentType = SCAN_TYPE;
                    switchScanView();
                    operationType = "scan";
                }
                reportScanClickEvent(operationType);
            }
        });

        checkPermissionAndSwitchscan();


        //========================●▬▬check请求头的各种id▬▬●==================================//
        if (buildGaryHeader()) return;
        //check
        DMLog.e(TAG, "carSumNumber="+carSumNumber);
        DMLog.e(TAG, "carCountNumber="+carCountNumber);
        DMLog.e(TAG, "storeCode="+storeCode);
        DMLog.e(TAG, "tempId="+tempId);
        DMLog.e(TAG, "carNumberMax="+carNumberMax);
        DMLog.e(TAG, "cart_show_price="+cart_show_price);
        DMLog.e(TAG, "dynamicParams="+dynamicParams);
    }
    /**
     * Returns true when no store is saved; the page goes back once it has come in
     * (onPageDidForwardToMe) and the caller must stop. The headers are rebuilt on each call, and each id is sent both as a gray header and as
     * a plain one.
     */
    private boolean buildGaryHeader() {
        extraHeaders = new HashMap<>();
        String storeDTOJson = GAStorage.getInstance().get("selfcheckout.address");

        if (StringUtil.isEmpty(storeDTOJson)) {
            showAlertToast("门店选择出错，请重新选择门店");
            return true;
        }
        Map<String, String> storeInfo = parseData(storeDTOJson);

        // A missing key becomes "", so no header value is null; for example {"storeId":"42"} gives
        // storeId "42" and venderId "".
        String storeId = storeInfo.get("storeId") == null ? "" : storeInfo.get("storeId");
        String venderId = storeInfo.get("venderId") == null ? "" : storeInfo.get("venderId");
        //开启灰度
        extraHeaders.put("grayStoreId", storeId);
        extraHeaders.put("grayVenderId", venderId);
        extraHeaders.put("venderId", venderId);
        extraHeaders.put("storeId", storeId);
        return false;
    }

    @Override
    public void back() {
        reportScanClickEvent("close");
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    protected boolean isScanAvailable() {
        // Camera results count only while the manual-input view is hidden; after the menu switches
        // to input, this returns false.
        return mCheckoutInputCodeView.getVisibility() != View.VISIBLE ;
    }

    @Override
    protected void permissionOkAndSwitchScan() {
        // Shows the scan view through switchScanView, which also sets scanSource back to 1.
        switchScanView();
    }
    /**
     * Without a saved store the page goes back here, once the navigator has put it on top.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        if (StringUtil.isEmpty(GAStorage.getInstance().get("selfcheckout.address"))) {
            navigator.backward();
        }
    }

    //======================●▬▬get数据▬▬●================================//
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        DMLog.d(TAG, "cartData=" + cartData);

        // A parse failure is swallowed and leaves cartDataByNative as it was; while it is null,
        // queryGood always asks the server.
        try {
            Gson gson = new Gson();
            cartDataByNative = NBSGsonInstrumentation.fromJson(gson, cartData, SelfCheckoutCartDto.class);
        } catch (Exception e) {
        }

        // The badge shows carCountNumber; a null, empty or "0" value hides it (see setSum).
        setSum(carCountNumber);

        // When no store code was passed in, the storeId saved at store selection is used. With
        // nothing saved, the animations are not loaded and the page goes back once it has come in.
        if (StringUtil.isEmpty(storeCode)) {
            // This is the same lookup buildGaryHeader makes, but only storeId is kept, and it is
            // kept as the store code.
            String storeDTOJson = GAStorage.getInstance().get("selfcheckout.address");
            if (StringUtil.isEmpty(storeDTOJson)) {
                showAlertToast("门店选择出错，请重新选择门店");
                return;
            }
            Map<String, String> storeInfo = parseData(storeDTOJson);

            storeCode = storeInfo.get("storeId");
        }

        // A tempId that is already set is kept; only an empty one falls back to the id saved under
        // selfcheckout.user.tempId.
        if (StringUtil.isEmpty(tempId)) {
            tempId = GAStorage.getInstance().get("selfcheckout.user.tempId");
        }

        translateTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom_alpha_in_anim);
        translateTopOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom_alpha_out_anim);
        translateTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The layout is made visible at the start so the slide-in can be seen.
                mAddCartLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        translateTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden at the end so it does not stay on screen after sliding out.
                mAddCartLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Returns to camera mode: the input view hides, the cart layout shows, the scanner is switched
     * in, and later requests send scanSource 1.
     */
    public void switchScanView() {

        mCheckoutInputCodeView.setVisibility(View.GONE);
        mCheckoutCartLayout.setVisibility(View.VISIBLE);
        mCheckoutScanView.switchIn();
        scanSource = 1;
    }

    /**
     * Switches to manual mode: the cart layout hides, the input view shows, the scanner is
     * switched out, and later requests send scanSource 2.
     */
    private void switchInputCodeView() {
        mCheckoutCartLayout.setVisibility(View.GONE);
        mCheckoutInputCodeView.setVisibility(View.VISIBLE);
        mCheckoutScanView.switchOut();
        scanSource = 2;
    }

    /**
     * Gives the per-ware limit from carNumberMax, or 12 when that is null or not an integer; for
     * example "5" gives 5 and "five" gives 12.
     */
    public int getCarNumberMax(){
        int max = 12;
        try{
            max = Integer.parseInt(carNumberMax);
        }catch (NumberFormatException e){
        }
        return max;
    }

    //======================●▬▬查询商品▬▬●================================//

    private String storeCode;
    /**
     * The user id sent with every cart request; onPageWillForwardToMe fills it from GAStorage when
     * it is empty.
     */
    private String tempId;
    /**
     * Passed unchanged into every request param.
     */
    private String dynamicParams;
    /**
     * The count sent with a server lookup in queryGood.
     */
    private int cartCountDef = 1;
    /**
     * Cart JSON that onPageWillForwardToMe parses into cartDataByNative.
     */
    private String cartData;

    // 1: scan, 2: manual input
    public int scanSource = 1;

    private String carCountNumber;
    private String carNumberMax;
    /**
     * Only the exact string "true" turns on prices, both in the dialog and in the floating notice.
     */
    private String cart_show_price;
    /**
     * Headers for every request, rebuilt by buildGaryHeader from the saved store's ids.
     */
    private HashMap<String, String> extraHeaders;

    @Override
    public void handleResult(String code) {

        queryGood(code);
    }

    @Override
    public void handleCameraError() {

    }
    public void handleResultError(){

    }

    /**
     * The whole cart parsed from cartData; queryGood checks it before asking the server, and each
     * successful add writes the ware back into it.
     */
    private SelfCheckoutCartDto cartDataByNative;
    /**
     * The single-ware cart that the dialog edits; every dialog action and report reads its first
     * ware.
     */
    private SelfCheckoutCartDto mSelfCheckoutCartDto;
    public void queryGood(final String code) {
        // Cache path: a ware already in the cart with the same wareCode is shown without any
        // request.
        if (cartDataByNative != null && cartDataByNative.store != null && cartDataByNative.store.wares != null &&cartDataByNative.store.wares.size() > 0) {
            for (int i = 0; i < cartDataByNative.store.wares.size(); i++) {
                if (cartDataByNative.store.wares.get(i).wareCode.equals(code)) {
                    try {
                        // The dialog works on a clone that is trimmed down to the one matching
                        // ware.
                        mSelfCheckoutCartDto = (SelfCheckoutCartDto) cartDataByNative.clone();
                        mSelfCheckoutCartDto.store.wares.clear();
                        mSelfCheckoutCartDto.store.wares.add(cartDataByNative.store.wares.get(i));
                        // A type 1 ware gets one more unit up front, so the dialog opens at the
                        // next count; for example a cached count of 2 opens at 3, while a count
                        // already at the limit (12 by default) stops with a toast and no dialog.
                        if (mSelfCheckoutCartDto.store.wares.get(0).type == 1) {
                            if (mSelfCheckoutCartDto.store.wares.get(0).count >= getCarNumberMax()) {
                                showAlertToast("该商品最多只能购买" + getCarNumberMax() +"个");
                                return;
                            } else {
                                mSelfCheckoutCartDto.store.wares.get(0).count++;
                            }
                        }
                        showDialogGoods(code);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // Returns after any match, even if the clone fails, so a cached ware never
                    // falls through to the server.
                    return;
                }
            }

        }

        // Server path: tryGet is asked for the ware with count cartCountDef, which is 1.
        SelfCheckoutTryGetParam cartParam = new SelfCheckoutTryGetParam();
        cartParam.dynamicParams = dynamicParams;
        cartParam.count = cartCountDef;
        cartParam.freeVersion = freeVersion;
        try {
            // A null or non-numeric storeCode stops here with a toast, and no request is sent.
            cartParam.storeId = Long.parseLong(storeCode);
        } catch (NumberFormatException e) {
            showAlertToast("门店选择出错，请返回重新选择");
            return;
        }
        cartParam.tempId = tempId;
        cartParam.wareCode = code;
        cartParam.scanSource = scanSource;

        RequestManager.getInstance().post(
                ApiConfig.CheckoutCartUrls.tryGetUrl,
                extraHeaders,
                false,
                cartParam.toJsonString(),
                SelfCheckoutCartDto.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCartResponse((SelfCheckoutCartDto) data);
                    }

                    @Override
                    public void onLoading() {
                        // The loading dialog goes on whatever page is on top of the navigator,
                        // which need not be this one.
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.showLoadingDialog(false);
                        }
                    }

                    public void handleCartResponse(SelfCheckoutCartDto cartDto) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                        }
                        // The response replaces the dialog's cart, and showDialogGoods then picks
                        // add or update from its first ware's count.
                        mSelfCheckoutCartDto = cartDto;
                        showDialogGoods(code);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                            // The scanned code is appended to the message; for example "not found"
                            // and code "123" give "not found(123)".
                            basePage.showAlertToast(errorMessage + "(" + code + ")");
                        }
                    }
                }
        );

    }

    /**
     * Builds a fresh dialog for the ware in mSelfCheckoutCartDto; the request URL and the button
     * label depend on whether the ware is new to the cart.
     */
    private void showDialogGoods(final String code) {
        String url = ApiConfig.CheckoutCartUrls.addUrl;
        mCheckoutCartDialog = new CheckoutAddCartDialog(getContext(), getCarNumberMax());
        mCheckoutCartDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel reports click_flag "2", and for a type 1 ware with a count above 1 it
                // takes back one unit, so the 3 that queryGood set from a cached 2 goes back to 2.
                reportUpdateCartEvent(code,"2");
                if (mSelfCheckoutCartDto.store.wares.get(0).type == 1 && mSelfCheckoutCartDto.store.wares.get(0).count > 1) {
                    mSelfCheckoutCartDto.store.wares.get(0).count--;
                }
                mCheckoutCartDialog.dismiss();
            }
        });
        String rightBtnName = "加入购物车";
        if (mSelfCheckoutCartDto != null && mSelfCheckoutCartDto.store != null && mSelfCheckoutCartDto.store.wares != null &&mSelfCheckoutCartDto.store.wares.size() > 0) {
            reportScanSuccessEvent(code);
            // A count of exactly 1 means the ware is new, which selects addUrl and "加入购物车"; any
            // other count, such as 3 after a cached 2, selects updateUrl and "更新购物车".
            if (mSelfCheckoutCartDto.store.wares.get(0).count == 1) {
                url = ApiConfig.CheckoutCartUrls.addUrl;
            } else {
                url = ApiConfig.CheckoutCartUrls.updateUrl;
                rightBtnName = "更新购物车";
            }
        }
        // Captured as final for the click listener; comfimrCheckoutCart still swaps it for addUrl
        // when the ware is type 2.
        final String requestUrl = url;
        mCheckoutCartDialog.setRightButton(rightBtnName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                comfimrCheckoutCart(code, requestUrl);

            }
        });

        // Runs before the count listeners are set and before the dialog is either shown or
        // confirmed, so the title, price and count already match the ware.
        updateDialog(mSelfCheckoutCartDto, mCheckoutCartDialog);

        mCheckoutCartDialog.setListener(new CheckoutAddCartDialog.CartCountListener() {
            @Override
            public void onPlus() {
                DMLog.d(TAG, "onAdd");

                // Plus reports action_type "1" and minus reports "2"; both change only the local
                // count and redraw, with no request.
                reportCartEvent(code,"1");
                mSelfCheckoutCartDto.store.wares.get(0).count++;
                changeCartCountByLoacl(mSelfCheckoutCartDto, mCheckoutCartDialog);

            }

            @Override
            public void onMinus() {
                DMLog.d(TAG, "onRemove");

                reportCartEvent(code,"2");
                // The minus button never takes the count below 1.
                if (mSelfCheckoutCartDto.store.wares.get(0).count <= 1) {
                    return;
                }
                mSelfCheckoutCartDto.store.wares.get(0).count--;
                changeCartCountByLoacl(mSelfCheckoutCartDto, mCheckoutCartDialog);

            }

            @Override
            public void onCountChanged(int count) {

                // A count entered in the dialog replaces the local count as it is.
                mSelfCheckoutCartDto.store.wares.get(0).count = count;
                changeCartCountByLoacl(mSelfCheckoutCartDto, mCheckoutCartDialog);
            }
        });
        // Only the two buttons close the dialog; the back button and taps outside it are ignored.
        mCheckoutCartDialog.setCancelable(false);
        mCheckoutCartDialog.setCanceledOnTouchOutside(false);
        mCheckoutCartDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The camera is switched out while the dialog is up and switched back in when it
                // is dismissed.
                mCheckoutScanView.switchOut();
            }
        });
        mCheckoutCartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCheckoutScanView.switchIn();
            }
        });
        // While the camera is scanning, the add or update is sent at once and the dialog is not
        // shown; otherwise the user confirms it in the dialog.
        if(mCheckoutScanView.isScanning()) {
            comfimrCheckoutCart(code, url);
        }else{
            mCheckoutCartDialog.show();
        }
    }

    /**
     * Posts the single ware to the cart with the count held by the dialog, then updates the badge,
     * the input field and the cached cart.
     */
    private void comfimrCheckoutCart(final String code,
                                     final String url) {
        reportUpdateCartEvent(code,"1");
        SelfCheckoutUpdateParam cartParam = new SelfCheckoutUpdateParam();
        cartParam.dynamicParams = dynamicParams;
        cartParam.simple = 1;
        cartParam.tempId = tempId;
        SelfCheckoutWareListParam warelistParam = new SelfCheckoutWareListParam();
        try {
            // storeCode is parsed twice, once for the ware-list entry and once for the top-level
            // param; either failure stops with a toast.
            warelistParam.storeId = Long.parseLong(storeCode);
        } catch (NumberFormatException e) {
            showAlertToast("门店选择出错，请返回重新选择");
            return;
        }
        try {
            cartParam.storeId = Long.parseLong(storeCode);
        } catch (NumberFormatException e) {
            showAlertToast("门店选择出错，请返回重新选择");
            return;
        }

        SelfCheckoutWareParam wareParam = new SelfCheckoutWareParam();
        // With no ware there is nothing to send, so the method returns before any request.
        if (mSelfCheckoutCartDto != null && mSelfCheckoutCartDto.store != null && mSelfCheckoutCartDto.store.wares != null &&mSelfCheckoutCartDto.store.wares.size() > 0) {
            wareParam.type = mSelfCheckoutCartDto.store.wares.get(0).type;
        } else {
            return;
        }

        wareParam.freeVersion = freeVersion;
        wareParam.count = mCheckoutCartDialog.getCount();
        DMLog.d(TAG, "wareParam.count = " + wareParam.count);
        // An empty uuid falls back to the wareCode as the ware's id.
        if (StringUtil.isEmpty(mSelfCheckoutCartDto.store.wares.get(0).uuid)) {
            wareParam.uuid = mSelfCheckoutCartDto.store.wares.get(0).wareCode;
        } else {
            wareParam.uuid = mSelfCheckoutCartDto.store.wares.get(0).uuid;
        }
        wareParam.wareCode = mSelfCheckoutCartDto.store.wares.get(0).wareCode;
        // wareParam goes into the list now, and the type 2 edits below still reach the request
        // because the list holds the same object.
        warelistParam.wares.add(wareParam);
        cartParam.wareList.add(warelistParam);
        String cartUrl = ApiConfig.CheckoutCartUrls.addUrl;
        // Type 1 uses the add or update URL chosen in showDialogGoods, and type 2 always adds one
        // unit with an empty uuid; any other type keeps addUrl with the dialog's count.
        if (mSelfCheckoutCartDto.store.wares.get(0).type == 1) {
            cartUrl = url;
        } else if (mSelfCheckoutCartDto.store.wares.get(0).type == 2) {
            cartUrl = ApiConfig.CheckoutCartUrls.addUrl;
            wareParam.count = 1;
            wareParam.uuid = "";
        }
        warelistParam.scanSource = scanSource;

        RequestManager.getInstance().post(
                cartUrl,
                extraHeaders,
                false,
                cartParam.toJsonString(),
                SelfCheckoutCartDto.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.showLoadingDialog(false);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleCartResponse((SelfCheckoutCartDto) data);
                    }

                    public void handleCartResponse(SelfCheckoutCartDto cartDto) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                        }
                        // Dismissing the dialog switches the scanner back in through its dismiss
                        // listener.
                        if (mCheckoutCartDialog != null && mCheckoutCartDialog.isShowing()) {
                            mCheckoutCartDialog.dismiss();
                        }
                        if(cartDto != null && cartDto.store != null) {
                            // The badge shows the cart total from the response; for example
                            // store.count 5 shows "5", and 0 hides the badge.
                            setSum(cartDto.store.count + "");
                        }
                        // input 请输入条形码字样
                        if(mCheckoutInputCodeView.mManualInputET != null){
                            mCheckoutInputCodeView.mManualInputET.setText("");
                        }
                        // In input mode the page toasts success and returns to scan mode,
                        // resetting the titles without an analytics report; in scan mode it shows
                        // the floating notice instead.
                        if (currentType == INPUT_TYPE) {
                            if(basePage != null) {
                                basePage.showSuccessToast("添加购物车成功");
                            }
                            switchScanView();
                            mCustomActionBar.setMenuTitle("手动输入");
                            mCustomActionBar.setTitle("扫描条形码");
                            currentType = SCAN_TYPE;
                        } else {
                            // The notice reads the dialog's cart, not the response, and passes
                            // unitOffPrice as the shown price and unitOriginPrice as the
                            // struck-through one.
                            String warename = mSelfCheckoutCartDto.store.wares.get(0).name;
                            double origin = mSelfCheckoutCartDto.store.wares.get(0).unitOriginPrice;
                            double unit = mSelfCheckoutCartDto.store.wares.get(0).unitOffPrice;
                            // Type 1 passes a count of 1, which shows "1 件"; other types pass 0,
                            // which hides the count.
                            int count = mSelfCheckoutCartDto.store.wares.get(0).type == 1 ? 1 : 0;
                            showAddcartFloatView("true".equals(cart_show_price),warename , unit, origin, count);
                        }
                        // Writes the confirmed ware into the cached cart, so the next scan of the
                        // same code takes the cache path in queryGood.
                        if (cartDataByNative != null) {
                            if (cartDataByNative.store == null) {
                                try {
                                    // When the cache has no store, it starts from a clone of the
                                    // dialog's store.
                                    cartDataByNative.store = (SelfCheckoutStore) mSelfCheckoutCartDto.store.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (cartDataByNative.store != null) {
                                if(cartDataByNative.store.wares == null) {
                                    cartDataByNative.store.wares = new ArrayList();
                                }
                                // An entry with the same wareCode is replaced and the handler
                                // ends; if none matches, the ware is appended.
                                for (int i = 0; i < cartDataByNative.store.wares.size(); i++) {
                                    if (cartDataByNative.store.wares.get(i).wareCode.equals(code)) {
                                        cartDataByNative.store.wares.set(i, mSelfCheckoutCartDto.store.wares.get(0));
                                        return;
                                    }
                                }
                                cartDataByNative.store.wares.add(mSelfCheckoutCartDto.store.wares.get(0));
                            }

                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                            basePage.showAlertToast(errorMessage);
                        }
                    }
                }
        );
    }

    /**
     * Only redraws the dialog; no request is sent when the count changes.
     */
    private void changeCartCountByLoacl(SelfCheckoutCartDto selfCheckoutCartDto, CheckoutAddCartDialog dialog) {
         updateDialog(selfCheckoutCartDto,dialog);
    }

    /**
     * Builds {"event":"priberix_go_add_cart","attrs":{...}} with page_type "2", the input code,
     * the ware's codes and name when known, and action_type, then posts it.
     */
    private void reportCartEvent(String inputCode,String actionType){
        DMLog.d(TAG, "reportCartEvent inputCode = " + inputCode + " actionType = " + actionType);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "priberix_go_add_cart");
        Map<String, String> attrsMap = new HashMap<>();
        attrsMap.put("page_type", "2");
        attrsMap.put("inputCode", inputCode);
        if(mSelfCheckoutCartDto != null && mSelfCheckoutCartDto.store != null && mSelfCheckoutCartDto.store.wares != null &&mSelfCheckoutCartDto.store.wares.size() > 0) {
           attrsMap.put("barCode", mSelfCheckoutCartDto.store.wares.get(0).barCode);
           attrsMap.put("wareCode", mSelfCheckoutCartDto.store.wares.get(0).wareCode);
           attrsMap.put("wareName", mSelfCheckoutCartDto.store.wares.get(0).name);
        }
        attrsMap.put("action_type", actionType);
        eventMap.put("attrs", attrsMap);
        Gson gson = new Gson();
        String attrs = NBSGsonInstrumentation.toJson(gson, eventMap);
        sendReportBoardCast(attrs);
    }

    /**
     * Reports action-bar and mode taps, with click_flag "input", "scan", "close" or "cart" from
     * its callers.
     */
    private void reportScanClickEvent(String clickFlag){
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "priberix_go_scan_click");
        Map<String, String> attrsMap = new HashMap<>();
        attrsMap.put("click_flag", clickFlag);
        eventMap.put("attrs", attrsMap);

        Gson gson = new Gson();
        String attrs = NBSGsonInstrumentation.toJson(gson, eventMap);
        sendReportBoardCast(attrs);
    }
    /**
     * Sent each time a dialog is built for a known ware, with the current mode as click_flag.
     */
    private void reportScanSuccessEvent(String inputCode){
        LogUtil.d(TAG, "reportScanSuccessEvent");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "priberix_go_scan");
        Map<String, String> attrsMap = new HashMap<>();
        attrsMap.put("inputCode", inputCode);
        if(mSelfCheckoutCartDto != null && mSelfCheckoutCartDto.store != null && mSelfCheckoutCartDto.store.wares != null &&mSelfCheckoutCartDto.store.wares.size() > 0) {
            attrsMap.put("barCode", mSelfCheckoutCartDto.store.wares.get(0).barCode);
            attrsMap.put("wareCode", mSelfCheckoutCartDto.store.wares.get(0).wareCode);
            attrsMap.put("wareName", mSelfCheckoutCartDto.store.wares.get(0).name);
        }
        attrsMap.put("click_flag", operationType);
        eventMap.put("attrs", attrsMap);

        Gson gson = new Gson();
        String attrs = NBSGsonInstrumentation.toJson(gson, eventMap);
        sendReportBoardCast(attrs);
    }
    /**
     * Reports confirm ("1") or cancel ("2"); page_type is "1" in scan mode and "2" otherwise.
     */
    private void reportUpdateCartEvent(String inputCode,String clickFlag){
        LogUtil.d(TAG, "reportUpdateCartEvent");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "priberix_go_submit");
        Map<String, String> attrsMap = new HashMap<>();
        attrsMap.put("inputCode", inputCode);
        if(mSelfCheckoutCartDto != null && mSelfCheckoutCartDto.store != null && mSelfCheckoutCartDto.store.wares != null &&mSelfCheckoutCartDto.store.wares.size() > 0) {
            attrsMap.put("barCode", mSelfCheckoutCartDto.store.wares.get(0).barCode);
            attrsMap.put("wareCode", mSelfCheckoutCartDto.store.wares.get(0).wareCode);
            attrsMap.put("wareName", mSelfCheckoutCartDto.store.wares.get(0).name);
        }
        attrsMap.put("click_flag", clickFlag);
        if("scan".equals(operationType)){
            attrsMap.put("page_type", "1");
        }else{
            attrsMap.put("page_type", "2");
        }
        eventMap.put("attrs", attrsMap);

        Gson gson = new Gson();
        String attrs = NBSGsonInstrumentation.toJson(gson, eventMap);
        sendReportBoardCast(attrs);
    }

    /**
     * Every report ends here: the JSON string is wrapped in a SelfCheckoutReportEvent and posted
     * on the default EventBus.
     */
    private void sendReportBoardCast(String data){
        EventBus eventBus = EventBus.getDefault();
        DMLog.d(TAG, "sendReportBoardCast : data = " + data);
        SelfCheckoutReportEvent reportEvent = new SelfCheckoutReportEvent(data);
        eventBus.post(reportEvent);
    }

    /**
     * Server-side count refresh: asks tryGet for the code, then replaces mSelfCheckoutCartDto with
     * the response and redraws the given dialog from it.
     */
    @Deprecated
    private void changeCartCount(String code, final CheckoutAddCartDialog dialog, boolean isAdd) {
        SelfCheckoutTryGetParam tryPlus = new SelfCheckoutTryGetParam();
        tryPlus.dynamicParams = dynamicParams;
        int count = dialog.getCount();
        DMLog.d(TAG, isAdd + " count:" + count);
        try {
            tryPlus.storeId = Long.parseLong(storeCode);
        } catch (NumberFormatException e) {
            showAlertToast("门店选择出错，请返回重新选择");
        }
        tryPlus.tempId = tempId;
        tryPlus.wareCode = code;
        tryPlus.scanSource = scanSource;

        RequestManager.getInstance().post(
                ApiConfig.CheckoutCartUrls.tryGetUrl,
                extraHeaders,
                false,
                tryPlus.toJsonString(),
                SelfCheckoutCartDto.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCartResponse((SelfCheckoutCartDto) data);
                    }

                    @Override
                    public void onLoading() {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.showLoadingDialog(false);
                        }
                    }

                    public void handleCartResponse(SelfCheckoutCartDto cartDto) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                        }
                        mSelfCheckoutCartDto = cartDto;
                        updateDialog(mSelfCheckoutCartDto, dialog);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePage basePage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                        if (basePage != null) {
                            basePage.dismissLoadingDialog();
                            basePage.showAlertToast(errorMessage);
                        }
                    }
                }
        );
    }

    /**
     * Fills the dialog from the first ware: type 1 shows the count selector, type 2 hides it, and
     * any other type leaves it as it was.
     */
    private void updateDialog(SelfCheckoutCartDto cartDto, CheckoutAddCartDialog dialog) {


        if (cartDto != null && cartDto.store != null && cartDto.store.wares != null &&cartDto.store.wares.size() > 0) {
            if (cartDto.store.wares.get(0).type == 1 ) {
                dialog.getSelectorLayout().setVisibility(View.VISIBLE);
            } else if(cartDto.store.wares.get(0).type == 2)  {
                dialog.getSelectorLayout().setVisibility(View.GONE);
            }
            if ("true".equals(cart_show_price)) {
                // Each price is the unit price times the count; for example unitOriginPrice 250
                // with count 3 passes 750 to get2DecimalsWithFen, and the off price is shown only
                // when it differs from the original.
                dialog.showPrice(StringUtil.get2DecimalsWithFen(cartDto.store.wares.get(0).unitOriginPrice * cartDto.store.wares.get(0).count));
                if (cartDto.store.wares.get(0).unitOriginPrice != cartDto.store.wares.get(0).unitOffPrice) {
                    dialog.showPrivilegePrice(StringUtil.get2DecimalsWithFen(cartDto.store.wares.get(0).unitOffPrice * cartDto.store.wares.get(0).count));
                }
            } else {
                dialog.hidePriceViews();
            }
            dialog.setTitle2(cartDto.store.wares.get(0).name);
            dialog.setCount(cartDto.store.wares.get(0).count);

        }

    }

    /**
     * Reads a flat JSON object into a String map; here it is used for the store saved under
     * selfcheckout.address.
     */
    private static Map<String, String> parseData(String data) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return (Map<String, String>) NBSGsonInstrumentation.fromJson(gson, data, type);
    }

    /**
     * Null, empty or "0" hides the badge; any other string, such as "7", is shown as it is.
     */
    public void setSum(String number) {
        if (StringUtil.isEmpty(number) || "0".equals(number)){
            mTvCartSum.setVisibility(View.GONE);
            return;
        }
        mTvCartSum.setVisibility(View.VISIBLE);
        mTvCartSum.setText(number);
    }
    private CustomActionBar mCustomActionBar;
    public DMCommonScanLayout mCheckoutScanView;//扫描view
    public TextView mTvCartSum; //购物车商品数量

    /**
     * Shown in scan mode and hidden in manual input.
     */
    private View mCheckoutCartLayout;
    private CheckoutInputCodeView mCheckoutInputCodeView;

    /**
     * The floating add-to-cart notice, whose views are filled by showAddcartFloatView.
     */
    RelativeLayout mAddCartLayout;
    TextView mWareNameTV;
    TextView mWareCountTV;
    TextView mOriginPriceTV;
    TextView mDisplayPriceTV;

    /**
     * Going to the cart is a backward navigation on the app navigator, followed by a "cart" click
     * report.
     */
    void mOnClickGotoCart() {
        Main.getInstance().getGANavigator().backward();
        reportScanClickEvent("cart");
    }

    /**
     * The notice shows the name, the price and the count: price is the shown price and unit the
     * original one, both divided by 100 before formatting, and weight carries a count.
     */
    public void showAddcartFloatView(boolean showPrice, String name, double price, double unit, int weight){
        mWareNameTV.setText(name);
        if (showPrice){
            mDisplayPriceTV.setVisibility(View.VISIBLE);
            String text = getContext().getResources().getString(R.string.currency_unit, price/100);
            SpannableString spannableString = new SpannableString(text);
            // In the formatted price the first character is 14sp and the rest is 20sp bold; for
            // example a price of 1990 passes 19.9 to currency_unit.
            spannableString.setSpan(new AbsoluteSizeSpan(14,true ),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(20,true ),1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDisplayPriceTV.setText(spannableString);

            // The struck-through original price appears only when it is non-zero and differs from
            // the shown price; for example 1990 against 2500 shows 25.0 crossed out.
            if (unit==0||unit == price) {//不显示划价
                mOriginPriceTV.setVisibility(View.GONE);
            }else {
                mOriginPriceTV.setVisibility(View.VISIBLE);
                mOriginPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mOriginPriceTV.setText(getContext().getResources().getString(R.string.currency_unit, unit/100));
            }
        }else {
            mDisplayPriceTV.setVisibility(View.GONE);
            mOriginPriceTV.setVisibility(View.GONE);
        }

        if (weight>0){
            String text = weight+" 件";
            SpannableString span = new SpannableString(text);
            // Only the last character, "件", is 13sp, grey and bold.
            span.setSpan(new AbsoluteSizeSpan(13,true ),text.length()-1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), text.length()-1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD),text.length()-1,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWareCountTV.setText(span);
            mWareCountTV.setVisibility(View.VISIBLE);
        }else {
            mWareCountTV.setVisibility(View.GONE);
        }
        // Slides in now and out 2000 ms later on the UI thread, so each add shows the notice for
        // about two seconds.
        mAddCartLayout.startAnimation(translateTopIn);
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                mAddCartLayout.startAnimation(translateTopOut);
            }
        },2000);
    }

}
