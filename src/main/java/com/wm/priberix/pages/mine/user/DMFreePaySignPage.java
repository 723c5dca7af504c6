/*
 * Shows the user's no-password payment channels from a server query, and lets each row open a
 * management page if already signed or start signing if not. sendRequestForPage fetches the list,
 * and handleFreePay fills the adapter, the action bar menu title and the footer text.
 * sendRequestForBind records curPayWay and asks the server to start signing, then hands off per
 * channel: a toast, SettingFreePayManager, a re-query, or an external app. Results come back
 * through onResume, which uses flags set by the sign reply and by an EventBus event, or through
 * onActivityResult for pay ways 420 and 410. A re-query with checkSign compares server status
 * against curPayWay to show a success toast and possibly jump away.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.R;
import com.priberix.setting.po.freepay.BestSignRequest;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.constants.PayWayConstants;
import com.wm.priberix.business.dto.FreePayBean;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.wm.priberix.business.task.action.LogoutTask;
import com.wm.priberix.business.event.FreePaySignResultEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.FreePayParams;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.ToastUtil;
import com.priberix.setting.utils.UnionYsfUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.card.DMCardBankListPage;
import com.priberix.setting.adapter.FreePayAdapter;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.priberix.setting.manager.SettingFreePayManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DMFreePaySignPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    /**
     * Request code for the external app launched for pay way 410; onActivityResult matches it to
     * send the returned Intent to dealBestSign.
     */
    public static final int BEST_SIGN_REQ_CODE = 410;

    /**
     * Sign result for pay way 13, set by FreePaySignResultEvent or by a checkSign re-query;
     * onResume turns it into status 2 (true) or 1 (false) on the cached entry.
     */
    private boolean mAlipaySignState = false;
    /**
     * Set by FreePaySignResultEvent for this page; while set, onPageDidShown skips its refresh,
     * and onResume consumes and clears it.
     */
    private boolean mAlipaySuccessBack = false;
    /**
     * Set when a sign reply for pay way 13 or 23 hands off outside the page; the next onResume
     * clears it and runs the channel-specific check instead of a plain refresh.
     */
    private boolean mFirstBackgroundToForeground = false;
    /**
     * Last pay way passed to sendRequestForBind; decides which channel's success toast a checkSign
     * re-query may show and which branch onResume takes.
     */
    private int curPayWay;
    /**
     * Copied into both query and sign params only when non-empty.
     */
    private String fromAutoCharge;
    /**
     * sysMethod and successUrl are read only by checkSignedJump, and both must be non-empty for a
     * jump to happen.
     */
    private String sysMethod;
    private String successUrl;

    private CustomActionBar mCustomActionBar;
    private FreePayAdapter mFreePayAdapter;

    private ListView mFreePayView;
    private EmptyView mEmptyView;
    private TextView mFreePayDesc;
    /**
     * Latest successful query result; row clicks index its list by position and the menu title
     * reads its rule URL.
     */
    private FreePayBean mFreePayBean;

    /**
     * True until the first onPageDidShown, which loads with the full loading state.
     */
    private boolean isFirstLoading = true;

    /**
     * Built lazily by showCloseDialog and reused afterwards.
     */
    private CommonDialog mCloseDialog;
    private boolean isFreeAndPay;

    public DMFreePaySignPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {

        return mCustomActionBar;
    }

    /**
     * Registers for EventBus events, which onPageDestroy undoes, wires the action bar callbacks,
     * adds the description footer and the row and retry click handlers.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);

        // Footer view inflated once; its TextView receives thirdpayDesc on each successful query.
        View v = View.inflate(getContext(), R.layout.free_pay_sign_footer_view, null);
        mFreePayDesc = (TextView) v.findViewById(R.id.free_pay_desc);
        // Because a footer is added, clicks can report a position one past the list; the guard
        // below relies on that.
        mFreePayView.addFooterView(v);
        mFreePayView.setSelector(android.R.color.transparent);
        mFreePayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Ignores clicks before any data and on the footer: with 3 entries the footer is
                // position 3, which fails position < size.
                if (mFreePayBean != null && mFreePayBean.thirdpayFreeInfo != null && mFreePayBean.thirdpayFreeInfo.size() != 0 && position < mFreePayBean.thirdpayFreeInfo.size()) {
                    FreePayInfo info = mFreePayBean.thirdpayFreeInfo.get(position);
                    // For most channels status 2 means signed and opens a detail or card page,
                    // status 3 shows a processing toast and refreshes quietly, and anything else
                    // starts signing.
                    if (info.payWay == 13) {
                        if (info.status == 2) {
                            DMFreeAlipaySignPage.actionToAlipaySignPage(true, info.thirdpayLogo);
                        } else if (info.status == 3) {
                            showAlertToast("正在处理中");
                            sendRequestForPage(false, false);
                        } else {
                            sendRequestForBind(13);
                        }
                    } else if (info.payWay == 23) {
                        if (info.status == 2) {
                            DMFreeWxpaySignPage.actionToWxpaySignPage(true, info.thirdpayLogo);
                        } else if (info.status == 3) {
                            showAlertToast("正在处理中");
                            sendRequestForPage(false, false);
                        } else {
                            // Signing for pay way 23 only starts when the client app check passes;
                            // otherwise that check already showed a toast.
                            if (isWxpayAvailable()) {
                                sendRequestForBind(23);
                            }
                        }
                    } else if (info.payWay == 24) {
                        if (info.status == 2) {
                            // Pay ways 24 and 321 open the card list page with their code as the
                            // payWay query parameter when signed, else the entry's bankAddUrl.
                            getNavigator().forward("app://" + DMCardBankListPage.class.getSimpleName() + "?payWay=24");
                        } else {
                            getNavigator().forward(info.bankAddUrl);
                        }
                    } else if (info.payWay == 321) {
                        if (info.status == 2) {
                            getNavigator().forward("app://" + DMCardBankListPage.class.getSimpleName() + "?payWay=321");
                        } else {
                            getNavigator().forward(info.bankAddUrl);
                        }
                    } else if (info.payWay == 420) {
                        if (info.status == 2) {
                            forwardCommonSignPage(info);
                        } else {
                            // Unsigned 420 starts the external sign flow directly; its result
                            // returns through onActivityResult and dealYsfSign.
                            UnionYsfUtil.sign(baseActivity);
                        }
                    } else if (info.payWay == 410) {
                        if (info.status == 2) {
                            forwardCommonSignPage(info);
                        } else {
                            // Unsigned 410 asks the server for sign data, which handleSign parses
                            // and passes to doBestSign.
                            sendRequestForBind(info.payWay);
                        }
                    } else {
                        // Any other pay way forwards to the entry's forwardUrl whatever its
                        // status.
                        getNavigator().forward(info.forwardUrl);
                    }
                    // Runs after every handled row click, labelled with the entry's name plus a
                    // fixed suffix.
                    new LogoutTask(DMFreePaySignPage.this.getContext(), DMFreePaySignPage.this, info.thirdpayName + "免密").execute();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry from the error view reloads with the loading state shown.
                sendRequestForPage(false, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        new LogoutTask(getContext(), this).start();
    }

    /**
     * The first show loads with the loading UI; later shows refresh quietly unless a sign-result
     * event is waiting for onResume to apply.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        if (isFirstLoading) {
            isFirstLoading = false;
            sendRequestForPage(false, true);
        } else {
            if (!mAlipaySuccessBack) {
                sendRequestForPage(false, false);
            }
        }
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * Does nothing until a query has succeeded with a non-empty rule URL.
     */
    @Override
    public void clickMenuTitle() {
        if (mFreePayBean == null || TextUtils.isEmpty(mFreePayBean.thirdpayRuleUrl)) {
            return;
        }
        getNavigator().forward(mFreePayBean.thirdpayRuleUrl);
    }

    /**
     * With no external hand-off pending, this is a quiet refresh. Otherwise the flag is consumed
     * once and only pay ways 13 and 23 are checked; other values of curPayWay just clear it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mFirstBackgroundToForeground) {
            sendRequestForPage(false, false);
            return;
        }
        mFirstBackgroundToForeground = false;
        if (curPayWay == 13) {
            // When the event already arrived, the result is applied locally without a query: a
            // true result shows the toast and sets the first 13 entry to status 2, and a false
            // result sets it to 1. The adapter then gets the same list again.
            if (mAlipaySuccessBack) {
                mAlipaySuccessBack = false;
                if (mAlipaySignState) {
                    showSuccessToast("成功开通支付宝免密服务");
                }
                if (mFreePayBean == null || mFreePayBean.thirdpayFreeInfo == null) {
                    return;
                }
                List<FreePayInfo> thirdpayFreeInfo = mFreePayBean.thirdpayFreeInfo;
                for (FreePayInfo info : thirdpayFreeInfo) {
                    if (info.payWay == 13) {
                        info.status = mAlipaySignState ? 2 : 1;
                        break;
                    }
                }
                mFreePayAdapter.setFreePayInfos(thirdpayFreeInfo);
            } else {
                // No event arrived, so a checkSign re-query lets server status decide whether to
                // announce success.
                sendRequestForPage(true, false);
            }
        } else if (curPayWay == 23) {
            sendRequestForPage(true, false);
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only events tagged with
     * this page's name are taken, which is the same literal that sendRequestForBind sends as the
     * first sign parameter.
     */
    public void onEventMainThread(FreePaySignResultEvent event) {
        if ("DMFreePaySignPage".equals(event.mCurrentPage)) {
            this.mAlipaySignState = event.mSignResult;
            this.mAlipaySuccessBack = true;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false and shows the install prompt when the client app is missing.
     */
    private boolean isWxpayAvailable() {
        boolean ret = true;
        if (!SettingFreePayManager.getInstance().isWXAppInstalled()) {
            ret = false;
            showAlertToast("请先安装最新的微信客户端");
        }
        return ret;
    }

    /**
     * checkSign makes the result announce a newly signed curPayWay. showLoading drives the empty
     * view's loading, failed and success states; without it, errors only show a toast.
     */
    private void sendRequestForPage(final boolean checkSign, final boolean showLoading) {
        FreePayParams params = new FreePayParams(pageStoreId, pageVenderId);
        if (!TextUtils.isEmpty(fromAutoCharge)) {
            params.fromAutoCharge = fromAutoCharge;
        }
        HttpRequestManager.getInstance().request(ApiEndpoints.FreePay.QUERY, params.toJsonString(), FreePayBean.class, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleFreePay((FreePayBean) result);
            }

            @Override
            public void onLoading() {
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                } else {
                    showAlertToast(errorDesc);
                }
            }

            // A null result marks the page failed only in loading mode; a quiet refresh stays
            // silent.
            void handleFreePay(FreePayBean bean) {
                if (bean == null) {
                    if (showLoading) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                    return;
                }
                // Drop the cloud flash pay (420) entries when that channel is not enabled
                if (!DensityUtil.isYsfEnabled()) {
                    // Removing through the iterator edits the list in place before it is stored,
                    // so adapter rows and click positions both exclude these entries.
                    Iterator<FreePayInfo> iterator = bean.thirdpayFreeInfo.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().payWay == 420) {
                            iterator.remove();
                        }
                    }
                }
                // Stored before the adapter update, so click positions index the same list the
                // adapter shows.
                mFreePayBean = bean;
                if (mFreePayAdapter == null) {
                    mFreePayAdapter = new FreePayAdapter(getContext(), bean.thirdpayFreeInfo);
                    mFreePayView.setAdapter(mFreePayAdapter);
                } else {
                    mFreePayAdapter.setFreePayInfos(bean.thirdpayFreeInfo);
                }
                // Uses the server's menu title when given, else a fixed default label.
                if (!TextUtils.isEmpty(bean.thirdpayRuleText)) {
                    mCustomActionBar.setMenuTitle(bean.thirdpayRuleText);
                } else {
                    mCustomActionBar.setMenuTitle("免密规则");
                }
                mFreePayDesc.setText(bean.thirdpayDesc);
                if (checkSign) {
                    // Checks every entry, but only the one matching curPayWay with status 2
                    // toasts. Example: curPayWay 23 and entry 23 at status 2 gives a toast and
                    // checkSignedJump, while 420 and 410 toast without a jump. For 13 an unsigned
                    // status also records false.
                    for (FreePayInfo info : bean.thirdpayFreeInfo) {
                        if (info.payWay == 13 && curPayWay == 13) {
                            if (info.status == 2) {
                                mAlipaySignState = true;
                                showSuccessToast("成功开通支付宝免密服务");
                                checkSignedJump();
                            } else {
                                mAlipaySignState = false;
                            }
                        } else if (info.payWay == 23 && info.status == 2 && curPayWay == 23) {
                            showSuccessToast("成功开通微信免密服务");
                            checkSignedJump();
                        } else if (info.payWay == 420 && info.status == 2 && curPayWay == 420) {
                            showSuccessToast("成功开通云闪付免密服务");
                        } else if (info.payWay == 410 && info.status == 2 && curPayWay == 410) {
                            showSuccessToast("成功开通翼支付免密服务");
                        }
                    }
                }
                if (showLoading) {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
            }
        });
    }

    /**
     * Starts signing without an auth code, as row clicks do.
     */
    private void sendRequestForBind(@PayWayConstants.PayWayState int payWay) {
        sendRequestForBind(payWay, null);
    }

    /**
     * curPayWay is set before the request, so onResume and later checks refer to this channel even
     * if the request fails.
     */
    private void sendRequestForBind(final @PayWayConstants.PayWayState int payWay, String authCode) {
        curPayWay = payWay;
        FreePaySignParams params = new FreePaySignParams("DMFreePaySignPage", "app", payWay, authCode);
        if (!TextUtils.isEmpty(this.fromAutoCharge)) {
            params.fromAutoCharge = this.fromAutoCharge;
            params.pageVenderId = this.pageVenderId;
            params.pageStoreId = this.pageStoreId;
        }
        // Only pay way 13 keeps the returnPage value built by the params constructor.
        if (payWay != 13) {
            params.returnPage = "";
        }
        HttpRequestManager.getInstance().request(ApiEndpoints.FreePay.SIGN, params.toJsonString(), FreePaySignBean.class, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSign((FreePaySignBean) result);
            }

            @Override
            public void onLoading() {
                // NOOP
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                showAlertToast(errorDesc);
            }

            // An empty resultMsg ends here, so no flag is set and no hand-off happens.
            void handleSign(FreePaySignBean bean) {
                if (TextUtils.isEmpty(bean.resultMsg)) {
                    return;
                }
                // 13 flags the next onResume and shows resultMsg as a toast. 23 flags it and
                // passes resultMsg to SettingFreePayManager. 420, reached with an auth code,
                // re-queries with checkSign. 410 parses resultMsg as JSON into BestSignRequest and
                // launches the app.
                if (payWay == 13) {
                    mFirstBackgroundToForeground = true;
                    ToastUtil.showToast(getContext(), bean.resultMsg);
                } else if (payWay == 23) {
                    mFirstBackgroundToForeground = true;
                    SettingFreePayManager.getInstance().sendSign(bean.resultMsg);
                } else if (payWay == 420) {
                    sendRequestForPage(true, true);
                } else if (payWay == 410) {
                    Gson gson = new Gson();
                    BestSignRequest signRequest = NBSGsonInstrumentation.fromJson(gson, bean.resultMsg, BestSignRequest.class);
                    doBestSign(signRequest);
                }
            }
        });
    }

    /**
     * LOADING leaves the list's visibility unchanged, LOAD_SUCCESS shows the list and footer text
     * and hides the empty view, and LOAD_FAILED shows the network error view and hides both.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoading();
                break;
            case LOAD_SUCCESS:
                mFreePayView.setVisibility(View.VISIBLE);
                mFreePayDesc.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideLoading();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.icon_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mFreePayView.setVisibility(View.GONE);
                mFreePayDesc.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 410 request code goes to dealBestSign.
        if (requestCode == BEST_SIGN_REQ_CODE) {
            dealBestSign(data);
        }
        // Runs for every request code. Only a non-null map from UnionYsfUtil.dealResult is acted
        // on.
        dealYsfSign(UnionYsfUtil.dealResult(data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status "00" sends the returned authcode back as a second sign request for 420, "01" means
     * cancelled, and "02" shows errormsg unless errorcode is "98", which opens the install dialog
     * instead. Any other status gets a generic error toast.
     */
    private void dealYsfSign(HashMap<String, String> responseMap) {
        if (responseMap == null) {
            return;
        }
        String resultCode = responseMap.get("status_code");
        switch (resultCode) {
            case "00":
                String authCode = responseMap.get("authcode");
                sendRequestForBind(420, authCode);
                break;
            case "01":
                showAlertToast("签约已取消");
                break;
            case "02":
                String errorMsg = responseMap.get("errormsg");
                String errorCode = responseMap.get("errorcode");
                if (errorCode.equals("98")) {
                    showCloseDialog("您还没有安装银联云闪付APP，安装成功后才可设置免密支付");
                } else {
                    showAlertToast(errorMsg);
                }
                break;
            default:
                showAlertToast("未知错误");
                break;
        }
    }

    /**
     * Null info is ignored; otherwise it opens the shared detail page with the entry's pay way,
     * title, logo and background colour.
     */
    private void forwardCommonSignPage(FreePayInfo info) {
        if (info != null) {
            DMFreePayCommonDetailPage.actionToSignPage(info.payWay, info.title, info.thirdpayLogo, info.backgroundColor);
        }
    }

    /**
     * A null parse result does nothing. If the app with the checked package name is installed, it
     * opens the URI built from the request for a result under BEST_SIGN_REQ_CODE; otherwise the
     * install dialog appears.
     */
    private void doBestSign(BestSignRequest data) {
        if (data == null) {
            return;
        }
        boolean bestInstalled = DensityUtil.isAppInstalled(getContext(), "com.chinatelecom.bestpayclient");
        if (bestInstalled) {
            String uri = data.buildAppUri();
            LogUtils.log("best sign uri = " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The EXTERNAL extra is passed to the launched app along with the URI.
            intent.putExtra("EXTERNAL", true);
            baseActivity.startActivityForResult(intent, BEST_SIGN_REQ_CODE);
        } else {
            showCloseDialog("您还没有安装翼支付APP，安装成功后才可设置免密支付");
        }
    }

    /**
     * Status "1" re-queries with checkSign and loading, "0" shows the returned errorDesc, "2"
     * shows a cancelled toast, and a null Intent or any other status does nothing.
     */
    private void dealBestSign(Intent data) {
        if (data == null) {
            return;
        }
        String status = data.getStringExtra("status");
        if ("1".equals(status)) {
            sendRequestForPage(true, true);
        } else if ("0".equals(status)) {
            showAlertToast(data.getStringExtra("errorDesc"));
        } else if ("2".equals(status)) {
            showAlertToast("翼支付签约已取消");
        }
    }

    /**
     * Message, button and colour are set only when the dialog is first built; later calls show
     * that same dialog again.
     */
    private void showCloseDialog(String message) {
        if (mCloseDialog == null) {
            mCloseDialog = new CommonDialog(getContext());
            mCloseDialog.setMessage(message);
            mCloseDialog.setCancelable(true);
            mCloseDialog.setButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mCloseDialog.setButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mCloseDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mCloseDialog.show();
    }

    /**
     * Called only after a checkSign re-query finds pay way 13 or 23 newly signed. "replace" swaps
     * the current page for successUrl, "forward" pushes it, and any other sysMethod does nothing.
     */
    private void checkSignedJump() {
        LogUtils.log("checkSignedJump sysMethod = " + sysMethod + ", successUrl = " + successUrl);
        if (TextUtils.isEmpty(sysMethod) || TextUtils.isEmpty(successUrl)) {
            return;
        }
        if ("replace".equals(sysMethod)) {
            getNavigator().replace(successUrl, null, null);
        }
        if ("forward".equals(sysMethod)) {
            getNavigator().forward(successUrl);
        }
    }
}
