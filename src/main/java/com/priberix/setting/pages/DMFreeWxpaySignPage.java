/*
 * Shows whether WeChat password-free payment is signed and lets the user sign or cancel it through
 * a switch. The switch swallows every touch, so its look changes only through setSwitchState,
 * which draws from the server results held in mWxpaySignState and mWxpaySignStating. Signing posts
 * a bind request and hands the returned resultMsg to SettingFreePayManager.sendSign. The flag
 * mFirstBackgroundToForeground then makes the next onResume run a query in first-query mode that
 * reports the outcome. Other resumes refresh the state quietly, and cancelling goes through a
 * confirm dialog before the unbind request.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.manager.SettingFreePayManager;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.wm.priberix.business.http.param.FreePayUnSignParams;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePayQueryBean;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zcw.togglebutton.ToggleButton;

public class DMFreeWxpaySignPage extends BasePage implements CustomActionBar.BackListener{
    private CustomActionBar mActionBar;
    private ToggleButton mSwitchCompat;
    /**
     * Signed state as last reported by a query or a successful unbind; it is the only input
     * setSwitchState draws from.
     */
    private boolean mWxpaySignState = false;
    /**
     * True once a quiet query reports status 3; while it holds, taps only re-query instead of
     * binding or unbinding.
     */
    private boolean mWxpaySignStating = false;
    /**
     * Set once a bind result has been handed to sendSign. The first resume that reads it clears
     * it, so only that resume reports the outcome with a toast or dialog.
     */
    private boolean mFirstBackgroundToForeground = false;
    private CommonDialog mWxpayCloseDialog;

    //wxpay
    private CommonDialog mWxpayResultDialog;
    private String mWxpayLogoUrl;
    private GAImageView mWxpayImage;

    public DMFreeWxpaySignPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The logo is requested at 30 dp square, converted to pixels for this screen's density.
        int width = AndroidUtil.dp2px(getContext(), 30);
        int height = AndroidUtil.dp2px(getContext(), 30);
        mWxpayImage.setNormalImageUrl(mWxpayLogoUrl, width, height);
        mActionBar.setBackListener(this);
        // Returning true consumes every touch, so the switch never flips itself, and a declined
        // dialog or failed request leaves it where it was.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event acts, so one tap makes one decision.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(!mWxpaySignStating){
                        if(mWxpaySignState) {
                            showWxpayCloseDialog();
                        }else{
                            if(isWxpayAvailable()) {
                                sendRequestForBind();
                            }
                        }
                    }else{
                        // While a sign is pending, the tap shows a processing toast and runs a
                        // quiet query, which moves the switch if the server has settled.
                        showAlertToast("结果正在处理中...");
                        sendRequestForQuery(false);
                    }
                }
                return true;
            }
        });
        // Draws the initial off state until the query from onResume answers.
        setSwitchState();
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after a bind hands off to sendSign and the user returns, the flag is true, so
        // it is cleared and the query runs in first-query mode; later resumes take the quiet
        // branch.
        if(mFirstBackgroundToForeground) {
            mFirstBackgroundToForeground = false;
            sendRequestForQuery(true);
        }else{
            sendRequestForQuery(false);
        }
    }

    private void setSwitchState(){
        if(mWxpaySignState) {
            mSwitchCompat.setToggleOn();
        }else{
            mSwitchCompat.setToggleOff();
        }
    }

    /**
     * With isFirstQuery true, the query reports a bind outcome to the user; with false, it only
     * syncs the two state fields and redraws the switch.
     */
    private void sendRequestForQuery(final boolean isFirstQuery){
        RequestManager.getInstance().post(SettingApi.FreePay.QUERY_URL, null, FreePayQueryBean.class, new RequestListener<FreePayQueryBean>() {
            @Override
            public void onSuccess(FreePayQueryBean response) {
                if(response == null){
                    return;
                }
                // Only the first entry whose payWay is 23 is read, and the break ignores any later
                // match. A list with no such entry leaves the state untouched.
                for(FreePayInfo freePayInfo : response.resultList){
                    if(freePayInfo.payWay != 23){
                        continue;
                    }
                    // In first-query mode, status 2 turns the switch on with a success toast and
                    // status 1 opens the retry dialog. Any other status does nothing, and
                    // mWxpaySignStating is not changed on this path.
                    if(isFirstQuery) {
                        if(freePayInfo.status == 2){
                            mWxpaySignState = true;
                            setSwitchState();
                            showSuccessToast("成功开通微信免密服务");
                        }else if(freePayInfo.status == 1){
                            showWxpayResultDialog();
                        }
                    }else{
                        if(freePayInfo.status == 2){
                            mWxpaySignState = true;
                            mWxpaySignStating = false;
                        }else if(freePayInfo.status == 1){
                            mWxpaySignState = false;
                            mWxpaySignStating = false;
                        }else if(freePayInfo.status == 3){
                            mWxpaySignStating = true;
                        }
                        setSwitchState();
                    }
                    break;
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showAlertToast(errMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void sendRequestForBind(){
		// The bind request carries an empty first argument, the literal "app" and 23, the same
		// payWay the query filters on.
		FreePaySignParams params = new FreePaySignParams("", "app", 23);
        RequestManager.getInstance().post(SettingApi.FreePay.BIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onSuccess(FreePaySignBean response) {
                // An empty resultMsg ends the flow silently: no sign call is made and the resume
                // flag stays false.
                if(!TextUtils.isEmpty(response.resultMsg)) {
                    mFirstBackgroundToForeground = true;
                    SettingFreePayManager.getInstance().sendSign(response.resultMsg);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showAlertToast(errMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void sendRequestForUnbind(){
        // Unbind uses the same 23 value as bind and query.
        FreePayUnSignParams params = new FreePayUnSignParams(23);
        RequestManager.getInstance().post(SettingApi.FreePay.UNBIND_URL,
                params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
                    @Override
                    public void onSuccess(FreePaySignBean response) {
                        // Any success counts as unsigned without reading the response, and
                        // mWxpaySignStating keeps its value.
                        mWxpaySignState = false;
                        setSwitchState();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        showAlertToast(errMsg);
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    private boolean isWxpayAvailable(){
        // Returns false with a toast asking the user to install the latest WeChat client, which
        // stops the bind before any request is sent.
        if(!SettingFreePayManager.getInstance().isWXAppInstalled()){
            showAlertToast("请先安装最新的微信客户端");
            return false;
        }
        return true;
    }

    private void showWxpayResultDialog(){
        // Built once and reused; later calls only show it again.
        if(mWxpayResultDialog == null){
            mWxpayResultDialog = new CommonDialog(getContext());
            mWxpayResultDialog.setContent("抱歉，暂未获取签约结果");
            mWxpayResultDialog.setViewButtonDividerLine(true);
            mWxpayResultDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mWxpayResultDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mWxpayResultDialog.setLeftButton("刷新结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the handler body and should
                    // stay paired around any added code.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mWxpayResultDialog.dismiss();
                    // Refresh reruns the query in first-query mode, so a status still at 1 opens
                    // this dialog again.
                    sendRequestForQuery(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mWxpayResultDialog.setRightButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mWxpayResultDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mWxpayResultDialog.show();
    }

    private void showWxpayCloseDialog(){
        // Built lazily like the result dialog, so its buttons are wired only once.
        if(mWxpayCloseDialog == null){
            mWxpayCloseDialog = new CommonDialog(getContext());
            mWxpayCloseDialog.setContent("您是否确认关闭微信免密支付服务");
            mWxpayCloseDialog.setViewButtonDividerLine(true);
            mWxpayCloseDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mWxpayCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mWxpayCloseDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mWxpayCloseDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mWxpayCloseDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mWxpayCloseDialog.dismiss();
                    // The dialog is dismissed before the unbind; the switch turns off only when
                    // the unbind succeeds.
                    sendRequestForUnbind();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        mWxpayCloseDialog.show();
    }

}
