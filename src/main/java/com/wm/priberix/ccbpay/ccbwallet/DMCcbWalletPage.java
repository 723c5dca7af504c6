/*
 * Runs the wallet entry flow. While a looping Lottie wait animation plays, it posts the user's id,
 * phone and member type to the dictionary URL and keeps the returned CcbWalletGetParamResult in
 * mParam. After 1.5 seconds it initializes the RALMETRA SDK and its face extension from mParam.
 * The SDK answers through this page as SDKInitListener: onSuccess builds parameterMap and opens
 * the SDK's custom H5 activity, and onFailed shows a toast with the response info or the retry
 * view. While the H5 flow runs, the SDK calls invokeOtherSDKWithHandle, and successful account
 * openings or face-payment settings are posted to the save URL.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.ralmetra.api.RALMETRA;
import com.ralmetra.api.ResponseThirdSDKListener;
import com.ralmetra.api.SDKInitListener;
import com.ralmetra.entity.ExtensionConfig;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.widget.GAEmptyView;
import com.google.gson.Gson;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DMCcbWalletPage extends BasePage implements SDKInitListener, CustomActionBar.BackListener {
    private static final String TAG = "DMCcbWalletPage";
    /**
     * Sent as the system mark in both the parameter request and the save request.
     */
    private static final String SYS_MARK = "priberix_ccb_wallet";
    private static final String OPEN_ACCOUNT = "openAccount";
    private static final String PAYMENT_SETTING = "paymentSetting";
    private CustomActionBar mActionBar;
    private Context mContext;
    private GAEmptyView mEmptyView;
    private LinearLayout mWaitLayout;
    private TextView mTitleView;
    private TextView mHintView;
    private LottieAnimationView mLottieAnimationView;
    private CcbWalletGetParamResult mParam;

    /**
     * Filled by startSDK and handed to the SDK as is, so a renamed key changes what the H5 side
     * receives.
     */
    private Map parameterMap = new HashMap();
    private String userId;
    private String mobileNo;
    /**
     * Fully qualified name of the activity the SDK opens for its H5 pages; it is a plain string,
     * so moving or renaming that class needs this literal changed too.
     */
    private String customActivity = "com.wm.priberix.ccbpay.ccbwallet.CCBH5CustomActivity";
    private String productId = "DigtAccWlt";
    private String sceneId = "Main";
    private String gpsLocation;
    private String device;
    private String deviceId;
    /**
     * A non-empty value at initData time switches the page to the long-member variant: the other
     * animation, member type "2", and this id as Digt_Acc_Ar_ID.
     */
    private String longMemberId="";
    private boolean isLongMember=false;
    /**
     * Set in startSDK once the H5 activity is opened and cleared in onPageDestroy; while true,
     * onResume no longer restarts the flow and onPause and back no longer cancel the delayed
     * start.
     */
    private boolean mSDKJump;
    /**
     * One shared instance, so removeCallbacks in onPause and back cancels exactly the post made by
     * paramObtained.
     */
    private DelayRunnable mSdkDelay = new DelayRunnable();

    /**
     * The three values go into the route query as given, without URL encoding.
     */
    public static void actionPageIn(String productId, String sceneId, String longMemberId) {
        String host = "app://DMCcbWalletPage?productId=" + productId + "&sceneId=" + sceneId + "&longMemberId=" + longMemberId;
        Main.getInstance().getGANavigator().forward(host);
    }

    public DMCcbWalletPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initData();
        initView();
    }

    private void initData() {
        mContext = PriberixApplication.getContext();
        if (!TextUtils.isEmpty(longMemberId)){
            isLongMember=true;
        }
        // Builds the default location as "+lat/-lon"; latitude 31.2 and longitude 121.5 give
        // "+31.2/-121.5". startSDK replaces it with mParam.gpsLocation when that is non-empty.
        gpsLocation = "+" + PriberixPrefs.getLocationLatitude() + "/-" + PriberixPrefs.getLocationLongitude();
        deviceId = GAStorageHelper.getUUID();
        userId = UserManager.getInstance().getUserInfo().id;
        mobileNo = UserManager.getInstance().getUserInfo().phone;
        device = Build.MODEL;
        // Reset so that a fresh init lets onResume run the delayed SDK start again.
        mSDKJump = false;
        start();
    }

    private void initView() {
        mActionBar.setBackListener(this);
        showLottieView();
    }

    /**
     * 显示动画
     */
    private void showLottieView() {
        // The early return when the animation is already playing keeps the call from
        // onPageDidShown, after initView, from restarting it.
        if (mLottieAnimationView == null || mLottieAnimationView.isAnimating()) {
            return;
        }
        mLottieAnimationView.setVisibility(View.VISIBLE);
        // Loaded synchronously from the asset zip. If loading fails, the view stays visible but
        // nothing plays.
        LottieResult<LottieComposition> result = LottieUtils.getZipStreamResultSync(getContext(), isLongMember?"lottie/loading/ccb_longmember_wait.zip":"lottie/loading/ccb_wallet_wait.zip");
        if (result == null || result.getValue() == null) {
            return;
        }
        mLottieAnimationView.setComposition(result.getValue());
        // 无限循环
        mLottieAnimationView.setRepeatCount(-1);
        mLottieAnimationView.playAnimation();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        showLottieView();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    public void start() {
        // Member type is "2" for a long member and "1" otherwise.
        CcbWalletGetParamReq param = new CcbWalletGetParamReq(SYS_MARK, userId, mobileNo, isLongMember?"2":"1");

        RequestManager.getInstance().post(ServerConfig.getSysDictionaryUrl(), param.toJsonString(),
            CcbWalletGetParamResult.class, new RequestListener<CcbWalletGetParamResult>() {
                @Override
                public void onLoading() {
                    DMLog.d("onDebugData onLoading ");
                }

                @Override
                public void onSuccess(CcbWalletGetParamResult model) {
                    DMLog.d("Get ralmeTraParam onSuccess ");
                    // A null model leaves the wait animation running, with no retry view and no
                    // SDK start.
                    if (model != null) {
                        mParam = model;
                        DMLog.d("Get ralmeTraParam = " + mParam.toString());
                        paramObtained();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    DMLog.d("onDebugData errorMsg = " + errorMsg);
                    showEmpty();
                }
            });
    }

    private void paramObtained() {
        // Also called from onResume with the cached mParam, which re-posts the delayed start that
        // onPause cancelled.
        mTitleView.setText(mParam.guideTitle);
        mHintView.setText(mParam.leadHint);
        // The 1500 ms delay keeps the wait screen up before the SDK takes over.
        Main.getInstance().getHandler().postDelayed(mSdkDelay, 1500);
    }

    private void showEmpty() {
        mWaitLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.hideProgress();
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.getSubContentView().setVisibility(View.GONE);
        mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
        // Retry hides the error view and restarts only when a network is available; otherwise it
        // shows a toast and stays on the error view.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                hideEmpty();
                start();
            }
        });
    }

    private void hideEmpty() {
        mWaitLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void initFace() {
        // Runs after initSDK inside DelayRunnable. Both read mParam, so neither may run before the
        // parameter request has succeeded.
        ExtensionConfig config = new ExtensionConfig();
        config.setApplication(baseActivity.getApplication());
        config.setFaceSDK_appSecretS(mParam.eSafeKey);
        config.setFaceSDK_safeConsoleAddr(mParam.faceUrl);
        RALMETRA.configureExtendFuncParam(config);
    }

    private void initSDK() {
        // Passes this page as the listener, so the SDK's result arrives in onSuccess or onFailed
        // below.
        RALMETRA.instance().initSDK(baseActivity, mParam.appKey, mParam.bPublicUrl, mParam.bPublicKey, mParam.sPublicUrl, mParam.sPublicKey, this);
    }

    private void startSDK() {
        // A non-empty server-supplied location takes the place of the one built in initData.
        if (!mParam.gpsLocation.isEmpty()) {
            gpsLocation = mParam.gpsLocation;
        }

        parameterMap.put("Prtn_Mbsh_ID", userId);
        parameterMap.put("Prtn_Chnl_ID", mParam.channelCode);
        // Long members send their own id; others send the account id from mParam.
        parameterMap.put("Digt_Acc_Ar_ID", isLongMember?longMemberId:mParam.digtAccArId);
        parameterMap.put("mblphNo", mobileNo);
        parameterMap.put("UQPSGPS_Lo", gpsLocation);
        parameterMap.put("UQPS_Eqmt_Modl", device);
        parameterMap.put("UQPS_Eqmt_No", deviceId);
        parameterMap.put("APP_VNo", "4.8.4");
        parameterMap.put("UQPSIP_Adr", AndroidUtil.getIPAddress(mContext));
        parameterMap.put("UQPSMAC_Adr", AndroidUtil.getMacAddress());
        DMLog.d(TAG, "parameterMap = " + parameterMap);

        // Pops this page before the H5 activity starts. mSDKJump is set so that onResume and
        // onPause on the way out neither restart nor cancel anything.
        backward();
        mSDKJump = true;
        RALMETRA.instance().intoCustomizedH5Activity(baseActivity, productId, sceneId, parameterMap, customActivity);
    }

    /**
     * Gson target for the SDK's event parameters. Field names match the JSON keys exactly, so
     * renaming a field stops it from being filled. toString leaves out the member type,
     * face-payment flag and type.
     */
    public class CcbWalletUserInfo {
        String Digt_Acc_Ar_ID;
        String Prtn_Mbsh_ID;
        String Prtn_Chnl_ID;
        String Digt_Acc_Mbsh_TpCd;
        String FcSwpng_Py_Opn_Ind;
        String type;
        String Txn_Rsp_Inf;
        String Txn_Rsp_Cd_Dsc;

        @Override
        public String toString() {
            return "CcbWalletUserInfo{" + "Digt_Acc_Ar_ID='" + Digt_Acc_Ar_ID + '\'' + ", Prtn_Chnl_ID='" + Prtn_Chnl_ID
                    + '\'' + ", Prtn_Mbsh_ID='" + Prtn_Mbsh_ID + '\'' + ", Txn_Rsp_Inf='" + Txn_Rsp_Inf + '\''
                    + ", Txn_Rsp_Cd_Dsc='" + Txn_Rsp_Cd_Dsc + '\'' + '}';
        }
    }

    /**
     * action is used only in the log; the request carries the info fields and a fixed 1. The
     * response is only logged, so a failed save is neither retried nor shown.
     */
    private void saveWalletInfo(String action, CcbWalletUserInfo info) {
        if (info == null) {
            return;
        }
        DMLog.d("DMCcbWalletPage" + "saveWalletInfo action = " + action);

        CcbWalletSaveInfoReq param = new CcbWalletSaveInfoReq(SYS_MARK,
                info.Prtn_Chnl_ID,
                info.Digt_Acc_Ar_ID, info.Prtn_Mbsh_ID,
                info.Digt_Acc_Mbsh_TpCd,
                info.FcSwpng_Py_Opn_Ind, 1);

        RequestManager.getInstance().post(ServerConfig.getSaveBankUserInfoUrl(), param.toJsonString(), CcbWalletSaveInfoResult.class,
                new RequestListener<CcbWalletSaveInfoResult>() {
                    @Override
                    public void onLoading() {
                        DMLog.d("invokeOtherSDKWithHandle" + " onLoading ");
                    }

                    @Override
                    public void onSuccess(CcbWalletSaveInfoResult model) {
                        DMLog.d("invokeOtherSDKWithHandle" + " response = " + model);
                        DMLog.d(TAG, "save onSuccess: " + param.toJsonString());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DMLog.d("invokeOtherSDKWithHandle" + " fail = " + errorMsg);
                    }
                });
    }


    @Override
    public void onSuccess(String successInfo) {
        DMLog.d(TAG + " successInfo = " + successInfo);
        startSDK();
    }

    /**
     * Hold the values from the last failure parsed by onFailed.
     */
    String sysEvtTraceId;
    String Txn_Rsp_Inf;
    String Txn_Rsp_Cd_Dsc;
    JSONObject jsonObject;

    @Override
    public void onFailed(String failedInfo) {
        DMLog.d(TAG, "验证开发者失败回调结果 failedInfo: " + failedInfo);
        // If the text is not JSON or "Head" or any of the three keys is missing, a JSONException
        // is caught and the retry view is shown instead of a toast.
        try {
            jsonObject = new JSONObject(failedInfo);
            // Only the nested Head object is read.
            jsonObject = jsonObject.getJSONObject("Head");
            sysEvtTraceId = (String) jsonObject.get("Sys_Evt_Trace_Id");
            Txn_Rsp_Inf = (String) jsonObject.get("Txn_Rsp_Inf");
            Txn_Rsp_Cd_Dsc = (String) jsonObject.get("Txn_Rsp_Cd_Dsc");
            if (TextUtils.isEmpty(sysEvtTraceId)) {
                sysEvtTraceId = "无";
            }
            // The composed text with trace id, code and info is only logged; the user sees just
            // Txn_Rsp_Inf.
            String errorInfo = "全局跟踪号:" + sysEvtTraceId + ",响应码:" + Txn_Rsp_Cd_Dsc + ",响应信息:" + Txn_Rsp_Inf;
            DMLog.d(TAG, "errorInfo = " + errorInfo);
            ToastUtil.showNormalToast(getContext(), Txn_Rsp_Inf, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            showEmpty();
        }
    }

    /**
     * SDK回调
     *
     * @param eventId  事件标识：openAccount 开户，paymentSetting 设为支付方式
     * @param m_params 入参 转CcbWalletUserInfo
     * @param listener ResponseThirdSDKListener.onRespSDKWithHandle(successInfo); 通知sdk调用成功
     */
    @Override
    public void invokeOtherSDKWithHandle(String eventId, String m_params, ResponseThirdSDKListener listener) {
        DMLog.d(TAG + "invokeOtherSDKWithHandle" + " eventId = " + eventId + ", fromH5params = " + m_params);
        // Acknowledges the SDK before parsing, so the SDK is told "succ" even when the parameters
        // are empty or nothing is saved.
        listener.onRespSDKWithHandle("succ");
        Gson gson = new Gson();
        // Gson returns null for empty input, which is handled below.
        CcbWalletUserInfo info = gson.fromJson(m_params, CcbWalletUserInfo.class);
        if (info == null) {
            return;
        }
        DMLog.d(TAG + "invokeOtherSDKWithHandle" + " info = " + info.toString());

        // Any other eventId is only logged.
        if (OPEN_ACCOUNT.equals(eventId)) {
            if ("success".equals(info.Txn_Rsp_Inf)) {//成功
                saveWalletInfo(OPEN_ACCOUNT, info);
                DMLog.d(TAG + "invokeOtherSDKWithHandle" + " openAccount, info: " + info.toString());
            }
        } else if (PAYMENT_SETTING.equals(eventId)) {//支付设置
            if ("facePayment".equals(info.type)) {//刷脸付款
                saveWalletInfo(PAYMENT_SETTING, info);
                DMLog.d(TAG + "invokeOtherSDKWithHandle" + " paymentSetting, info: " + info.toString());
            }
        }
    }

    @Override
    public void invokeOtherSDKWithHandle(String productId, String sceneId, String m_params, Map m_parameter) {
        // Lets the SDK open a further product or scene in the same custom activity, using the map
        // it supplies.
        RALMETRA.instance().intoCustomizedH5Activity(baseActivity, productId, sceneId, m_parameter, customActivity);
    }

    @Override
    public void onReceiveH5Result(String m_params) {
        DMLog.d(TAG, "onReceiveH5Result H5页面关闭传过来的数据: " + m_params);
    }

    @Override
    public void onResume() {
        // Before the SDK jump, a resume either refetches the parameters when none arrived yet or
        // re-posts the delayed SDK start.
        if (!mSDKJump){
            if (mParam==null){
                start();
            }else {
                paramObtained();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (!mSDKJump) {
            Main.getInstance().getHandler().removeCallbacks(mSdkDelay);
        }
        super.onPause();
    }

    @Override
    public void back() {
        if (!mSDKJump) {
            Main.getInstance().getHandler().removeCallbacks(mSdkDelay);
        }
        backward();
    }

    @Override
    public boolean onEnableBackPressed() {
        // Routes the system back through back(), so the pending SDK start is cancelled the same
        // way as for the action bar back.
        back();
        return false;
    }

    @Override
    public void onPageDestroy() {
        mSDKJump = false;
        super.onPageDestroy();
    }

    /**
     * Posted only by paramObtained; initSDK runs before initFace.
     */
    class DelayRunnable implements Runnable {
        @Override
        public void run() {
            initSDK();
            initFace();
        }
    }
}
