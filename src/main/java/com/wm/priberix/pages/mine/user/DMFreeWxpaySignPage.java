/*
 * Shows a page with a toggle that opens or closes WeChat password-free payment and keeps the
 * toggle in step with the server. Touches never flip the toggle directly. On release, a touch asks
 * to confirm closing, starts a sign request whose returned string is handed to WeChat, or
 * re-queries if a signing is pending. The sign path sets a flag so the next onResume queries in
 * manual-refresh mode and reports the outcome, while other resumes run a plain query that only
 * updates state. All callbacks share the two booleans and the switch, and setSwitchState must
 * follow any change to mWxpaySignState for the toggle to match.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePayQueryBean;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.wm.priberix.business.http.param.FreePayUnSignParams;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.homepage.MagicMoveDataProvider;
import com.wm.priberix.wxapi.WxApiHelper;
import com.zcw.togglebutton.ToggleButton;

public class DMFreeWxpaySignPage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mActionBar;
    private ToggleButton mSwitchCompat;
    private NetImageView mWxpayImage;

    /**
     * True when the service is treated as opened. The switch shows this value through
     * setSwitchState, and touch handling uses it to choose between closing and opening.
     */
    private boolean mWxpaySignState = false;
    /**
     * True after a non-manual query reports status 3. In that state a touch only shows a toast and
     * re-queries instead of signing or closing. It is cleared only by a non-manual query that
     * returns status 2 or 1.
     */
    private boolean mWxpaySignStating = false;
    private String mWxpayLogoUrl;
    /**
     * Set just before WeChat is launched for signing and consumed by the next onResume, so only
     * that one return triggers a manual-refresh query.
     */
    private boolean mFirstBackgroundToForeground = false;
    /**
     * Both dialogs are built on first use and then reused on later calls.
     */
    private CommonDialog mWxpayResultDialog;
    private CommonDialog mWxpayCloseDialog;

    public DMFreeWxpaySignPage(Context context) {
        super(context);
    }

    public static void actionToWxpaySignPage(boolean flag, String url) {
        // The query keys have the same names as the fields mWxpaySignState and mWxpayLogoUrl; url
        // is appended URI-encoded.
        MagicMoveDataProvider.getInstance().getRouter().forward("app://DMFreeWxpaySignPage?mWxpaySignState=" + flag + "&mWxpayLogoUrl="
                + Uri.encode(url));
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Both sides are 30 dp converted to pixels for the current density, for example 90 px at a
        // density of 3.
        int iconWidth = DensityUtil.dpToPx(getContext(), 30);
        int iconHeight = DensityUtil.dpToPx(getContext(), 30);
        mWxpayImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        mWxpayImage.setImageUrl(mWxpayLogoUrl, iconWidth, iconHeight);
        mActionBar.setBackListener(this);
        // Returning true consumes every touch event, so the toggle's own handling never runs. It
        // changes appearance only through setSwitchState, after a request settles. Only ACTION_UP
        // acts; down and move events are swallowed with no effect.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!mWxpaySignStating) {
                            if (mWxpaySignState) {
                                showWxpayCloseDialog();
                            } else {
                                // Opening requires WeChat to be installed. Otherwise
                                // isWxpayAvailable shows a toast and no request is sent.
                                if (isWxpayAvailable()) {
                                    sendRequestForBind();
                                }
                            }
                        } else {
                            showAlertToast("结果正在处理中...");
                            sendRequestForQuery(false);
                        }
                        break;
                }
                return true;
            }
        });
        // Shows the initial state before any query has returned.
        setSwitchState();
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return from the WeChat signing flow checks the result in manual mode, which reports
        // success or offers a retry dialog. Any other resume quietly resyncs the fields and the
        // switch.
        if (mFirstBackgroundToForeground) {
            mFirstBackgroundToForeground = false;
            sendRequestForQuery(true);
        } else {
            sendRequestForQuery(false);
        }
    }

    /**
     * 设置开关状态
     */
    private void setSwitchState() {
        if (mWxpaySignState) {
            mSwitchCompat.setToggleOn();
        } else {
            mSwitchCompat.setToggleOff();
        }
    }

    /**
     * 微信免密支付服务状态查询
     */
    private void sendRequestForQuery(final boolean isManualRefresh) {
        // Sends no body and expects a FreePayQueryBean. Errors only show a toast and leave the
        // fields and switch unchanged.
        HttpRequestManager.getInstance().request(ApiEndpoints.FreePay.QUERY, null, FreePayQueryBean
                .class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleQueryResult((FreePayQueryBean) data);
            }

            @Override
            public void onError(int type, String error) {
                showAlertToast(error);
            }

            @Override
            public void onLoading() {

            }

            public void handleQueryResult(FreePayQueryBean freePayQueryBean) {
                if (freePayQueryBean != null) {
                    // Only the first entry with payWay 23 is used, because the break stops the
                    // scan. When no entry matches, nothing changes.
                    for (FreePayInfo freePayInfo : freePayQueryBean.resultList) {
                        // 23: 微信支付
                        if (freePayInfo.payWay == 23) {
                            // In manual mode, status 2 turns the switch on with a success toast
                            // and status 1 opens the retry dialog. mWxpaySignStating is left as it
                            // was, and other statuses do nothing.
                            if (isManualRefresh) {
                                if (freePayInfo.status == 2) {
                                    mWxpaySignState = true;
                                    setSwitchState();
                                    showSuccessToast("成功开通微信免密服务");
                                } else if (freePayInfo.status == 1) {
                                    showWxpayResultDialog();
                                }
                            } else {
                                if (freePayInfo.status == 2) {
                                    //免密签约状态
                                    mWxpaySignState = true;
                                    //签约中状态
                                    mWxpaySignStating = false;
                                } else if (freePayInfo.status == 1) {
                                    mWxpaySignState = false;
                                    mWxpaySignStating = false;
                                } else if (freePayInfo.status == 3) {
                                    // Status 3 keeps mWxpaySignState unchanged and only marks the
                                    // signing as pending.
                                    mWxpaySignStating = true;
                                }
                                // Runs for every matched status in non-manual mode, including
                                // unlisted ones, so the switch reflects mWxpaySignState after each
                                // such query.
                                setSwitchState();
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 微信免密支付服务签约
     */
    private void sendRequestForBind() {
        // The 23 matches the payWay that the query result is checked against.
        FreePaySignParams params = new FreePaySignParams("", "app", 23);
        HttpRequestManager.getInstance().request(ApiEndpoints.FreePay.SIGN,
                params.toJsonString(), FreePaySignBean.class, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSignResult((FreePaySignBean) data);
                    }

                    @Override
                    public void onError(int type, String error) {
                        showAlertToast(error);
                    }

                    @Override
                    public void onLoading() {

                    }

                    public void handleSignResult(FreePaySignBean freePaySignBean) {
                        // An empty resultMsg ends the flow without launching WeChat and without
                        // setting the resume flag.
                        if (!TextUtils.isEmpty(freePaySignBean.resultMsg)) {
                            // Must be set before launchPay so that the page's next onResume, after
                            // leaving for WeChat, queries in manual mode.
                            mFirstBackgroundToForeground = true;
                            WxApiHelper.getInstance().launchPay(freePaySignBean.resultMsg);
                        }
                    }
                });
    }

    /**
     * 微信免密支付服务解约
     */
    private void sendRequestForUnbind() {
        FreePayUnSignParams params = new FreePayUnSignParams(23);
        HttpRequestManager.getInstance().request(ApiEndpoints.FreePay.UNSIGN,
                params.toJsonString(), FreePaySignBean.class, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUnbindResult((FreePaySignBean) data);
                    }

                    @Override
                    public void onError(int type, String error) {
                        showAlertToast(error);
                    }

                    @Override
                    public void onLoading() {

                    }

                    public void handleUnbindResult(FreePaySignBean freePayBean) {
                        // Any successful response turns the switch off; the bean's content is not
                        // inspected.
                        mWxpaySignState = false;
                        setSwitchState();
                    }
                });
    }

    /**
     * 判断是否是安装微信
     */
    private boolean isWxpayAvailable() {
        // Starts as true and becomes false only when WeChat is not installed, in which case the
        // user also sees a toast.
        boolean wxpayState = true;
        if (!WxApiHelper.getInstance().isWxAppInstalled()) {
            showAlertToast("请先安装最新的微信客户端");
            wxpayState = false;
        }
        return wxpayState;
    }

    private void showWxpayResultDialog() {
        if (mWxpayResultDialog == null) {
            mWxpayResultDialog = new CommonDialog(getContext());
            mWxpayResultDialog.setMessage("抱歉，暂未获取签约结果");
            mWxpayResultDialog.setCancelable(true);
            mWxpayResultDialog.setMessageColor(getContext().getResources().getColor(R.color.color_title_important));
            mWxpayResultDialog.setButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            // The refresh button dismisses the dialog and reruns the manual query, which can
            // reopen this same dialog if the status is still 1.
            mWxpayResultDialog.setLeftButton("刷新结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWxpayResultDialog.dismiss();
                    sendRequestForQuery(true);
                }
            });
            mWxpayResultDialog.setRightButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWxpayResultDialog.dismiss();
                }
            });
        }
        mWxpayResultDialog.show();
    }

    private void showWxpayCloseDialog() {
        if (mWxpayCloseDialog == null) {
            mWxpayCloseDialog = new CommonDialog(getContext());
            mWxpayCloseDialog.setMessage("您是否确认关闭微信免密支付服务");
            mWxpayCloseDialog.setCancelable(true);
            mWxpayCloseDialog.setMessageColor(getContext().getResources().getColor(R.color.color_title_important));
            mWxpayCloseDialog.setButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            mWxpayCloseDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWxpayCloseDialog.dismiss();
                }
            });
            // Only the confirm button sends the unsign request, and the switch stays on until that
            // request succeeds.
            mWxpayCloseDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWxpayCloseDialog.dismiss();
                    sendRequestForUnbind();
                }
            });
        }
        mWxpayCloseDialog.show();
    }
}
