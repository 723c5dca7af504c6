/*
 * Generic detail page for the pay way named by the route's payWay, with title, logo and background
 * colour taken from route values; its toggle allows unsigning only. It follows the same state
 * scheme as DMFreeAlipaySignPage: mSignState, mSignStating and mSuccessBack hold known state,
 * touches act on finger lift, and onResume reconciles with the server through sendRequestForQuery.
 * mSignState starts true. Touching an unsigned toggle only shows a toast. A successful unbind
 * shows a loading dialog, disables the toggle and calls backward after 500 ms.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePayQueryBean;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.wm.priberix.business.event.FreePaySignResultEvent;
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
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class DMFreePayCommonDetailPage extends BasePage implements CustomActionBar.BackListener
{
    private RelativeLayout mPayLayout;

    private CustomActionBar mActionBar;

    private NetImageView mLogoImage;

    private ToggleButton mSwitchCompat;

    /**
     * Starts true so the toggle reads on until the first query answers, matching the setToggleOn
     * in onPageInit.
     */
    private boolean mSignState = true;

    /**
     * True while the server reports status 3 for payWay; while it is set, touches only re-query.
     */
    private boolean mSignStating = false;

    /**
     * Set by a FreePaySignResultEvent for this page; onResume then shows mSignState without
     * querying.
     */
    private boolean mSuccessBack = false;

    /**
     * When set, the next onResume clears it and either trusts a received event or queries in
     * return mode.
     */
    private boolean mFirstBackgroundToForeground = false;

    private String logo;

    private String title;

    /**
     * Must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or onPageInit
     * throws IllegalArgumentException.
     */
    private String color;

    /**
     * Not assigned in this class; the query matches it against FreePayInfo.payWay, and the unsign
     * request sends it.
     */
    private int payWay;

    private CommonDialog mResultDialog;

    private CommonDialog mCloseDialog;

    public DMFreePayCommonDetailPage(Context context)
    {
        super(context);
    }

    public static void actionToSignPage(int payway, String title, String logo, String color) {
        MagicMoveDataProvider.getInstance()
            .getNavigator()
            .forward("app://DMFreePayCommonDetailPage?" + "payWay=" + payway + "&title=" + title + "&logo=" + logo + "&color=" + color);
    }

    @Override
    public View getActionBarView()
    {
        return mActionBar;
    }

    @Override
    public void onPageInit()
    {
        super.onPageInit();
        EventBus.getDefault().register(this);
        // The logo is requested at 30 dp square, converted to pixels for the device density.
        int durationWidth = DensityUtil.dp2px(getContext(), 30);
        int durationHeight = DensityUtil.dp2px(getContext(), 30);

        mLogoImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        mLogoImage.setImageUrl(logo, durationWidth, durationHeight);

        mActionBar.setBackListener(this);
        mActionBar.setTitle(title);
        mPayLayout.setBackgroundColor(Color.parseColor(color));
        // Shown on at once, in line with the true default of mSignState; setSwitchState below
        // re-applies the field.
        mSwitchCompat.setToggleOn();
        // Returning true for every event keeps the toggle from flipping by itself; only
        // setSwitchState and the unbind path change it.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (!mSignStating)
                    {
                        // Signed asks for confirmation before unbinding; unsigned sends no request
                        // and only shows a toast.
                        if (mSignState)
                        {
                            showCloseDialog();
                        }
                        else
                        {
                            showAlertToast("该界面不支持签约");
                        }
                    }
                    else
                    {
                        // While a result is pending, nothing is bound or unbound; a plain query
                        // may clear the pending flag.
                        showAlertToast("结果正在处理中...");
                        sendRequestForQuery(false);
                    }
                }
                return true;
            }
        });

        setSwitchState();
    }

    @Override
    public void back()
    {
        backward();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Return path: an event for this page that arrived meanwhile is shown without asking the
        // server; otherwise a return-mode query runs, which can open the not-yet-signed dialog.
        if (mFirstBackgroundToForeground)
        {
            mFirstBackgroundToForeground = false;
            if (mSuccessBack)
            {
                mSuccessBack = false;
                setSwitchState();
                if (mSignState)
                {
                    showSuccessToast("成功开通免密服务");
                }
            }
            else
            {
                sendRequestForQuery(true);
            }
        }
        else
        {
            // Any other resume runs a plain query that refreshes both flags and the toggle.
            sendRequestForQuery(false);
        }
    }

    /**
     * Runs on the main thread under the onEventMainThread convention; only events naming this
     * page's literal count, so results meant for DMFreeAlipaySignPage are ignored.
     */
    public void onEventMainThread(FreePaySignResultEvent event)
    {
        if ("DMFreePayCommonDetailPage".equals(event.mCurrentPage))
        {
            mSignState = event.mSignResult;
            mSuccessBack = true;
        }
    }

    @Override
    public void onPageDestroy()
    {
        super.onPageDestroy();
        // Pairs with the register in onPageInit, so no events reach a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    private void setSwitchState()
    {
        if (mSignState)
        {
            mSwitchCompat.setToggleOn();
        }
        else
        {
            mSwitchCompat.setToggleOff();
        }
    }

    /**
     * isBack chooses return mode, which reacts only to status 2 with a toast or status 1 with a
     * dialog, or plain mode, which rewrites the flags and always refreshes the toggle. A null
     * response does nothing.
     */
    private void sendRequestForQuery(final boolean isBack)
    {
        HttpRequestManager.getInstance().send(ApiEndpoints.FreePay.QUERY, null, FreePayQueryBean.class, new HttpCallback()
        {
            @Override
            public void onLoading()
            {
            }

            @Override
            public void onSuccess(Object object)
            {
                onQueryResult((FreePayQueryBean)object);
            }

            public void onQueryResult(FreePayQueryBean response)
            {
                if (response != null)
                {
                    for (FreePayInfo info : response.resultList)
                    {
                        // Only the first entry whose payWay equals this page's payWay is used;
                        // with no match nothing changes.
                        if (info.payWay == payWay)
                        {
                            // status: 2 signed, 1 not signed, 3 in progress
                            if (isBack)
                            {
                                if (info.status == 2)
                                {
                                    mSignState = true;
                                    setSwitchState();
                                    showSuccessToast("成功开通免密服务");
                                }
                                else if (info.status == 1)
                                {
                                    showResultDialog();
                                }
                            }
                            else
                            {
                                // Example: status 3 sets the pending flag but keeps mSignState, so
                                // the toggle stays as it was while touches are held back.
                                if (info.status == 2)
                                {
                                    mSignState = true;
                                    mSignStating = false;
                                }
                                else if (info.status == 1)
                                {
                                    mSignState = false;
                                    mSignStating = false;
                                }
                                else if (info.status == 3)
                                {
                                    mSignStating = true;
                                }
                                setSwitchState();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message)
            {
                showAlertToast(message);
            }
        });
    }

    private void sendRequestForBind()
    {
        FreePaySignParams params = new FreePaySignParams("DMFreePayCommonDetailPage", "app", payWay);
        HttpRequestManager.getInstance().send(ApiEndpoints.FreePay.SIGN, params.toJsonString(), FreePaySignBean.class, new HttpCallback()
        {
            @Override
            public void onLoading()
            {

            }

            @Override
            public void onSuccess(Object object)
            {
                onBindResult((FreePaySignBean)object);
            }

            public void onBindResult(FreePaySignBean response)
            {
                if (!TextUtils.isEmpty(response.resultMsg))
                {
                    mFirstBackgroundToForeground = true;
                }
            }

            @Override
            public void onError(int code, String message)
            {
                showAlertToast(message);
            }
        });
    }

    private void sendRequestForUnbind()
    {
        FreePayUnSignParams params = new FreePayUnSignParams(payWay);
        // onLoading opens the loading dialog, and both success and error dismiss it. The reply
        // body is not read.
        HttpRequestManager.getInstance().send(ApiEndpoints.FreePay.UNSIGN, params.toJsonString(), FreePaySignBean.class, new HttpCallback()
        {
            @Override
            public void onLoading()
            {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object)
            {
                onBindResult((FreePaySignBean)object);
            }

            public void onBindResult(FreePaySignBean response)
            {
                dismissLoadingDialog();
                mSignState = false;
                setSwitchState();
                // A disabled view no longer passes touches to its OnTouchListener, so no dialog or
                // query can start in the 500 ms before backward runs.
                mSwitchCompat.setEnabled(false);
                showSuccessToast("解约成功");
                // backward is called 500 ms later through the Handler made here, so the success
                // toast shows before the page goes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backward();
                    }
                },500);
            }

            @Override
            public void onError(int code, String message)
            {
                // On failure the state and the toggle stay as they were, and only the message is
                // shown.
                dismissLoadingDialog();
                showAlertToast(message);
            }
        });
    }

    /**
     * Opened only in return mode on status 1; built once and reused. The left button re-queries in
     * plain mode; the right one only closes.
     */
    private void showResultDialog()
    {
        if (mResultDialog == null)
        {
            mResultDialog = new CommonDialog(getContext());
            mResultDialog.setContent("抱歉，暂未获取签约结果");
            mResultDialog.setContentVisible(true);
            mResultDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mResultDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));

            mResultDialog.setLeftButton("刷新结果", new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mResultDialog.dismiss();
                    sendRequestForQuery(false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mResultDialog.setRightButton("关闭", new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mResultDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        mResultDialog.show();
    }

    /**
     * Built once and reused. Cancel only dismisses; confirm dismisses and then sends the unbind
     * request.
     */
    private void showCloseDialog()
    {
        if (mCloseDialog == null)
        {
            mCloseDialog = new CommonDialog(getContext());
            mCloseDialog.setContent("您是否确认关闭免密支付服务");
            mCloseDialog.setContentVisible(true);
            mCloseDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));

            mCloseDialog.setLeftButton("取消", new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mCloseDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mCloseDialog.setRightButton("确定", new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mCloseDialog.dismiss();
                    sendRequestForUnbind();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        mCloseDialog.show();
    }
}
