/*
 * Lists the small-amount password-free payment channels, lets the user start signing for each one
 * or open the page of a channel already signed, and refreshes their state after the user returns
 * from an external payment app. A post to the page URL returns a FreePayBean, and its
 * thirdpayFreeInfo rows feed the adapter while its description text fills the footer. Tapping an
 * unsigned row posts to the bind URL, and the response launches Alipay or WeChat through
 * SettingFreePayManager, or the 翼支付 app through startActivityForResult. Results come back through
 * onResume, a FreePaySignResultEvent on EventBus, or onActivityResult. curPayWay records the last
 * channel bound so the reload that follows knows which success toast to show.
 */
package com.priberix.setting.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.adapter.FreePayAdapter;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.event.FreePaySignResultEvent;
import com.priberix.setting.manager.SettingFreePayManager;
import com.wm.priberix.business.http.param.FreePayParams;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.priberix.setting.po.freepay.BestSignRequest;
import com.wm.priberix.business.dto.FreePayBean;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.setting.utils.UnionYsfUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The page is its own action bar listener: the back button leaves the page, and the menu title
 * opens the rules URL from the last load.
 */
public class DMFreePaySignPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
    private CustomActionBar mCustomActionBar;
    private ListView mFreePayView;
    private FreePayAdapter mFreePayAdapter;
    private GAEmptyView mEmptyView;
    private FreePayBean mFreePayBean;
    private TextView mFreePayDesc;
    private boolean mAlipaySignState = false;//true-支付宝签约成功，false-支付宝签约中断（默认false）
    private boolean mAlipaySuccessBack = false;//支付宝是否成功返回
    /**
     * Set to true just before an external sign app is launched; onResume reads it and clears it.
     */
    private boolean mFirstBackgroundToForeground = false;//app第一次回到前台
    private String sysMethod;//类型forward/replace
    /**
     * Page opened by checkSignedJump after a successful sign, in the way sysMethod names.
     */
    private String successUrl;
    /**
     * When non-empty, it is copied into page and bind requests; bind requests then also carry the
     * store and vender ids.
     */
    private String fromAutoCharge;
    private boolean isFreeAndPay;
    private CommonDialog mCloseDialog;
    /**
     * Channel code of the last bind request, which decides which success toast a later reload may
     * show; it stays 0 until the first bind.
     */
    private int curPayWay;
    /**
     * Makes onPageDidShown use the loading view only for the first load.
     */
    private boolean isFirstLoading = true;

    public DMFreePaySignPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Paired with unregister in onPageDestroy; onEventMainThread gets events only while the
        // page is registered.
        EventBus.getDefault().register(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // The footer holds the channel description, which is set from thirdpayDesc after each
        // successful load.
        View view = View.inflate(getContext(), R.layout.setting_freepay_footer_view, null);
        mFreePayDesc = (TextView) view.findViewById(R.id.free_pay_desc);
        mFreePayView.addFooterView(view);
        mFreePayView.setSelector(android.R.color.transparent);
        mFreePayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer is a list row too, so its position equals the list size and is
                // dropped here, as are clicks made before any data has loaded.
                if (mFreePayBean == null || mFreePayBean.thirdpayFreeInfo == null || mFreePayBean.thirdpayFreeInfo.size() == 0 || i >= mFreePayBean.thirdpayFreeInfo.size()) {
                    return;
                }
                FreePayInfo content = mFreePayBean.thirdpayFreeInfo.get(i);
                //13-支付宝，23-微信支付
                if (content.payWay == 13) {
                    BuryPointApi.onElementClick("","freepay_alipay","小额免密支付-支付宝");
                    // Status 2 is the signed state (the success toasts check for it), so the
                    // detail page opens; status 3 shows a processing toast and reloads without the
                    // loading view.
                    if (content.status == 2) {
                        getNavigator().forward("app://DMFreeAlipaySignPage?mAlipaySignState=true&mAlipayLogoUrl=" + Uri.encode(content.thirdpayLogo));
                    } else if(content.status == 3){
                        showAlertToast("正在处理中");
                        sendRequestForPage(false, false);
                    } else {
                        // Any other status starts signing, and the bind response launches the
                        // payment app.
                        sendRequestForBind(13);
                    }
                } else if (content.payWay == 23) {
                    BuryPointApi.onElementClick("","freepay_wechatpay","小额免密支付-微信");
                    if (content.status == 2) {
                        getNavigator().forward("app://DMFreeWxpaySignPage?mWxpaySignState=true&mWxpayLogoUrl=" + Uri.encode(content.thirdpayLogo));
                    } else if (content.status == 3) {
                        showAlertToast("正在处理中");
                        sendRequestForPage(false, false);
                    } else {
                        // No bind request is sent when WeChat is not installed; isWxpayAvailable
                        // shows a toast instead.
                        if (isWxpayAvailable()) {
                            sendRequestForBind(23);
                        }
                    }
                } else if (content.payWay == 24) {
                    // Channels 24 and 321 send no bind request: signed rows open the card list,
                    // and others open the add-card URL the server gave.
                    if (content.status == 2) {
                        getNavigator().forward("app://DMCardBankListPage?payWay=24");
                    } else {
                        getNavigator().forward(content.bankAddUrl);
                    }
                } else if (content.payWay == 321) {
                    if (content.status == 2) {
                        getNavigator().forward("app://DMCardBankListPage?payWay=321");
                    } else {
                        getNavigator().forward(content.bankAddUrl);
                    }
                } else if (content.payWay == 420) {
                    BuryPointApi.onElementClick("","freepay_unionpay","小额免密支付-云闪付");
                    if (content.status == 2) {
                        forwardCommonSignPage(content);
                    } else {
                        // Unsigned 云闪付 hands off to UnionYsfUtil.sign; the result arrives in
                        // onActivityResult and is parsed by UnionYsfUtil.dealResult.
                        UnionYsfUtil.sign((Activity) getContext());
                    }
                } else if (content.payWay == 410) {// 翼支付
                    BuryPointApi.onElementClick("","freepay_bestpay","小额免密支付-翼支付");
                    if (content.status == 2) {
                        forwardCommonSignPage(content);
                    } else {
                        sendRequestForBind(content.payWay);
                    }
                } else {
                    // Channels without a special case open the server-given forwardUrl.
                    getNavigator().forward(content.forwardUrl);
                }
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failed load, shown with the loading view.
                sendRequestForPage(false, true);
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The first show loads with the loading view. Later shows reload silently, unless an
        // Alipay result event is pending, which onResume applies from local state instead.
        if (isFirstLoading){
            isFirstLoading = false;
            sendRequestForPage(false, true);
        } else {
            if (!mAlipaySuccessBack){
                sendRequestForPage(false, false);
            }
        }
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void clickMenuTitle() {
        // The rules link opens only once a load has supplied a non-empty rule URL.
        if (mFreePayBean != null && !TextUtils.isEmpty(mFreePayBean.thirdpayRuleUrl)) {
            BuryPointApi.onElementClick(mFreePayBean.thirdpayRuleUrl,"freepay_rules","小额免密支付-免密规则");
            getNavigator().forward(mFreePayBean.thirdpayRuleUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after a bind launched Alipay or WeChat, so this resume is the return from that
        // app; it is cleared at once so later resumes take the silent reload.
        if (mFirstBackgroundToForeground) {
            mFirstBackgroundToForeground = false;
            if (curPayWay == 13) {
                if (mAlipaySuccessBack) {//mAlipaySuccessBack为true说明从onEventMainThread回调
                    mAlipaySuccessBack = false;
                    if (mAlipaySignState) {
                        showSuccessToast("成功开通支付宝免密服务");
                        checkSignedJump(); // 签约成功后按配置跳转
                    }
                    // The Alipay row is patched locally from the event result instead of
                    // reloading: a true result sets status 2, a false one sets 1, and the adapter
                    // redraws.
                    if (mFreePayBean != null && mFreePayBean.thirdpayFreeInfo != null) {
                        List<FreePayInfo> list = mFreePayBean.thirdpayFreeInfo;
                        for (FreePayInfo info : list) {
                            if (info.payWay == 13) {
                                info.status = mAlipaySignState ? 2 : 1;
                                break;
                            }
                        }
                        mFreePayAdapter.setFreePayInfos(list);
                    }
                } else {
                    // No event arrived, so the server status decides whether the success toast
                    // shows.
                    sendRequestForPage(true, false);//支付宝，带toast
                }
            } else if (curPayWay == 23) {
                sendRequestForPage(true, false);//微信支付，带toast
            }
        } else {
            sendRequestForPage(false, false);//不带toast
        }
    }

    /**
     * Only events tagged for this page count. The result and flag are stored here, and the
     * following onResume applies them rather than reloading.
     */
    public void onEventMainThread(FreePaySignResultEvent event) {
        if ("DMFreePaySignPage".equals(event.mCurrentPage)) {
            mAlipaySignState = event.mSignResult;
            mAlipaySuccessBack = true;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isWxpayAvailable() {
        if (!SettingFreePayManager.getInstance().isWXAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
            return false;
        }
        return true;
    }

    /**
     * isShowToast: after a sign attempt, toast success for curPayWay's channel if its reloaded
     * status is 2. showLoading: drive the empty view through loading, success and failure; without
     * it, failures show as a toast and the list keeps its old data.
     */
    private void sendRequestForPage(final boolean isShowToast, final boolean showLoading) {
        FreePayParams freePayParams = new FreePayParams(pageStoreId, pageVenderId);
        if (!TextUtils.isEmpty(fromAutoCharge)) {
            freePayParams.fromAutoCharge = fromAutoCharge;
        }

        RequestManager.getInstance().post(SettingApi.FreePay.PAGE_URL, freePayParams.toJsonString(), FreePayBean.class, new RequestListener<FreePayBean>() {
            @Override
            public void onLoading() {
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onSuccess(FreePayBean freePayBean) {
                // A null body shows the failure view only when showLoading is set; otherwise
                // nothing changes.
                if (freePayBean == null) {
                    if (showLoading) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                    return;
                }
                if (!AndroidUtil.hasKitkat()){
                    // 4.4 版本以下去除云闪付
                    Iterator<FreePayInfo> iterator = freePayBean.thirdpayFreeInfo.iterator();
                    while (iterator.hasNext()){
                        if (iterator.next().payWay == 420){
                            iterator.remove();
                        }
                    }
                }
                mFreePayBean = freePayBean;
                // The adapter is created on the first successful load and reused after that, with
                // only its data swapped.
                if (mFreePayAdapter == null) {
                    mFreePayAdapter = new FreePayAdapter(getContext(), freePayBean.thirdpayFreeInfo);
                    mFreePayView.setAdapter(mFreePayAdapter);
                } else {
                    mFreePayAdapter.setFreePayInfos(freePayBean.thirdpayFreeInfo);
                }
                // Falls back to a fixed menu title when the server gives no rule text.
                if (!TextUtils.isEmpty(freePayBean.thirdpayRuleText)) {
                    mCustomActionBar.setMenuTitle(freePayBean.thirdpayRuleText);
                } else {
                    mCustomActionBar.setMenuTitle("免密规则");
                }
                mFreePayDesc.setText(freePayBean.thirdpayDesc);
                if (isShowToast) {
                    // Every row is checked, but each branch also tests curPayWay, so only rows of
                    // the channel last bound can toast. For example, curPayWay 23 with a WeChat
                    // row at status 2 shows the WeChat toast and runs checkSignedJump. Only the
                    // Alipay branch writes mAlipaySignState, and it writes false as well.
                    for (FreePayInfo freePayInfo : freePayBean.thirdpayFreeInfo) {
                        if (freePayInfo.payWay == 13 && curPayWay == 13) {
                            if (freePayInfo.status == 2) {
                                mAlipaySignState = true;
                                showSuccessToast("成功开通支付宝免密服务");
                                checkSignedJump(); // 签约成功后按配置跳转
                            } else {
                                mAlipaySignState = false;
                            }
                        } else if (freePayInfo.payWay == 23 && freePayInfo.status == 2 && curPayWay == 23) {
                            showSuccessToast("成功开通微信免密服务");
                            checkSignedJump(); // 签约成功后按配置跳转
                        } else if (freePayInfo.payWay == 420 && freePayInfo.status == 2 && curPayWay == 420){
                            showSuccessToast("成功开通云闪付免密服务");
                        } else if (freePayInfo.payWay == 410 && freePayInfo.status == 2 && curPayWay == 410){
                            showSuccessToast("成功开通翼支付免密服务");
                        }
                    }
                }
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                // A silent reload reports its error as a toast, so the list on screen stays as it
                // was.
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                } else {
                    showAlertToast(msg);
                }
            }
        });
    }

    private void sendRequestForBind(int payWay) {
        sendRequestForBind(payWay, null);
    }

    /**
     * curPayWay is set before the request so a reload started later by onResume or by an activity
     * result knows which channel to toast for. authCode is null except in the second 云闪付 step,
     * where dealYsfSign passes the code that app returned.
     */
    private void sendRequestForBind(int payWay, String authCode) {
        curPayWay = payWay;
        final int payworld = payWay;
        // Only Alipay gets a return URL; other channels send an empty string.
        String url = "";
        if (payWay == 13) {
            url = "dmallalipay://DMFreePaySignPage";//支付宝签约回跳url
        }
        FreePaySignParams params = new FreePaySignParams(url, "app", payWay, authCode);
        if (!TextUtils.isEmpty(fromAutoCharge)) {
            params.fromAutoCharge = fromAutoCharge;
            params.pageVenderId = pageVenderId;
            params.pageStoreId = pageStoreId;
        }
        RequestManager.getInstance().post(SettingApi.FreePay.BIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(FreePaySignBean freePaySignBean) {
                // An empty resultMsg means there is nothing to launch, and nothing happens. For
                // Alipay, WeChat and 翼支付 it carries the sign payload. For 420 the bind already
                // carried the authcode, so a reload with toast and loading view shows the outcome.
                if (!TextUtils.isEmpty(freePaySignBean.resultMsg)) {
                    if (payworld == 13) {
                        // Set before launching, so the onResume after returning from the app takes
                        // the post-sign branch.
                        mFirstBackgroundToForeground = true;
                        SettingFreePayManager.doAlipayFree(getContext(), freePaySignBean.resultMsg);
                    } else if (payworld == 23) {
                        mFirstBackgroundToForeground = true;
                        SettingFreePayManager.getInstance().sendSign(freePaySignBean.resultMsg);
                    }else if (payworld == 420){
                        sendRequestForPage(true, true);
                    }else if (payworld == 410){
                        // 翼支付：解析签约参数后拉起客户端
                        Gson gson = new Gson();
                        // resultMsg is JSON here, and Gson maps it onto BestSignRequest;
                        // doBestSign ignores a null request.
                        BestSignRequest request = gson.fromJson(freePaySignBean.resultMsg, BestSignRequest.class);
                        doBestSign(request);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                showAlertToast(msg);
            }
        });
    }

    /**
     * LOADING only shows progress over the list. LOAD_SUCCESS shows the list and hides the empty
     * view. LOAD_FAILED replaces the list and footer text with a network-error view that has a
     * retry button.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mFreePayView.setVisibility(View.VISIBLE);
                mFreePayDesc.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.net_work_try));
                mFreePayView.setVisibility(View.GONE);
                mFreePayDesc.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 410 is the request code doBestSign uses when it launches the 翼支付 app.
        if (requestCode == 410){
            dealBestSign(data);
        }
        // Every result, whatever its request code, also goes through UnionYsfUtil.dealResult; a
        // null map makes dealYsfSign return at once.
        HashMap<String, String> map = UnionYsfUtil.dealResult(data);
        dealYsfSign(map);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dealYsfSign(HashMap<String, String> map) {
        if (map == null){
            return;
        }
        String status_code = map.get("status_code");
        int status;
        switch (status_code){
            case "00":// 成功
                status = 1;
                break;
            case "01":// 取消
                status = 0;
                break;
            case "02":// 失败
                status = 2;
                break;
            default:
                status = -1;
                break;
        }
        // For example, status_code "00" reaches case 1, which sends the returned authcode in a
        // second bind request for 420; the success of that bind then reloads with toast.
        switch (status){
            case 0:
                showAlertToast("签约已取消");
                break;
            case 1:
                sendRequestForBind(420, map.get("authcode"));
                break;
            case 2:
                String errormsg = map.get("errormsg");
                String errorcode = map.get("errorcode");
                // Error code "98" gets the dialog asking the user to install the app; other
                // failures toast the message that came back.
                if (errorcode.equals("98")){
                    showCloseDialog("您还没有安装银联云闪付APP，安装成功后才可设置免密支付");
                } else {
                    showAlertToast(errormsg);
                }
                break;
            default:
                showAlertToast("未知错误");
                break;
        }
    }

    private void forwardCommonSignPage(FreePayInfo content) {
        if (content == null){
            return;
        }
        // Builds the shared detail-page link from the row's payWay, title, logo and background
        // color.
        String url = "app://DMFreePayCommonDetailPage?payWay=" + content.payWay + "&title="
                + content.title + "&logo=" + content.thirdpayLogo + "&color=" + content.backgroundColor;
        getNavigator().forward(url);
    }

    private void doBestSign(BestSignRequest request){
        if (request == null){
            return;
        }
        // The app is launched only when the 翼支付 client package is installed; its result comes back
        // under request code 410 and reaches dealBestSign.
        if (AndroidUtil.hasInstallPackage(getContext(), "com.chinatelecom.bestpayclient")){
            String uri = request.buildAppUri();
            DMLog.d("best sign uri = " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.putExtra("EXTERNAL", true);
            ((Activity)getContext()).startActivityForResult(intent, 410);
        } else {
            showCloseDialog("您还没有安装翼支付APP，安装成功后才可设置免密支付");
        }
    }

    private void dealBestSign(Intent intent){
        if (intent == null){
            return;
        }
        String status = intent.getStringExtra("status");
        // "1" reloads with toast and loading view so the server status decides the success toast;
        // "0" shows the app's errorDesc; "2" means the user cancelled; any other value does
        // nothing.
        if ("1".equals(status)){
            sendRequestForPage(true, true);
        } else if ("0".equals(status)){
            showAlertToast(intent.getStringExtra("errorDesc"));
        } else if ("2".equals(status)){
            showAlertToast("翼支付签约已取消");
        }
    }

    private void showCloseDialog(String text) {
        // One dialog is created on first use and reused; later calls only change its text before
        // showing it.
        if (mCloseDialog == null) {
            mCloseDialog = new CommonDialog(getContext());
            mCloseDialog.setContent(text);
            mCloseDialog.setViewButtonDividerLine(true);
            mCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mCloseDialog.setRightButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseDialog.dismiss();
                }
            });
        } else {
            mCloseDialog.setContent(text);
        }
        mCloseDialog.show();
    }

    private void checkSignedJump(){
        DMLog.d("checkSignedJump sysMethod = " + sysMethod + ", successUrl = " + successUrl);
        // Both values must be non-empty. "replace" swaps the current page for successUrl,
        // "forward" pushes it, and any other method does nothing.
        if (!TextUtils.isEmpty(sysMethod) && !TextUtils.isEmpty(successUrl)){
            if ("replace".equals(sysMethod)){
                getNavigator().replace(successUrl, null,null);
            }
            // 不要else 不排斥两个情况都要处理
            if ("forward".equals(sysMethod)){
                getNavigator().forward(successUrl);
            }
        }
    }
}
