/*
 * Drives one toggle that mirrors whether pay way 13 is signed for password-free payment, and lets
 * the user sign or unsign it. Known state sits in three flags: mAlipaySignState (signed),
 * mAlipaySignStating (result pending) and mAlipaySuccessBack (a sign-result event arrived). A
 * touch on the toggle starts a bind request, a confirm-then-unbind dialog or a status query, and
 * the toggle is changed only by setSwitchState. onResume reconciles state each time the page
 * shows: after a bind whose reply carried a message it trusts a received event or queries in
 * return mode, otherwise it runs a plain query. The EventBus registration made in onPageInit is
 * undone in onPageDestroy.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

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
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.homepage.MagicMoveDataProvider;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class DMFreeAlipaySignPage extends BasePage implements CustomActionBar.BackListener
{
    /**
     * Returned by getActionBarView and given this page as back listener; it is not assigned in
     * this class.
     */
    private CustomActionBar mActionBar;
    
    /**
     * Not assigned in this class; onPageInit loads mAlipayLogoUrl into it at 30 dp square.
     */
    private NetImageView mAlipayImage;
    
    private ToggleButton mSwitchCompat;
    
    /**
     * Last known signed state; the toggle shows it only after setSwitchState runs. It is changed
     * by a plain query, by a return query with status 2, by a matching event and by a successful
     * unbind.
     */
    private boolean mAlipaySignState = false;
    
    /**
     * True while the server reports status 3. While it is set, touches only re-query and never
     * bind or unbind. Only a plain query reporting status 2 or 1 clears it.
     */
    private boolean mAlipaySignStating = false;
    
    /**
     * Set by a FreePaySignResultEvent for this page; onResume then shows mAlipaySignState as the
     * event left it instead of querying. Cleared by onResume and before each bind request.
     */
    private boolean mAlipaySuccessBack = false;
    
    private String mAlipayLogoUrl;
    
    /**
     * Built on first use and reused on later shows, like mAlipayCloseDialog.
     */
    private CommonDialog mAlipayResultDialog;
    
    private CommonDialog mAlipayCloseDialog;
    
    /**
     * Set when a bind reply carries a non-empty resultMsg; the next onResume consumes it and takes
     * the return path.
     */
    private boolean mFirstBackgroundToForeground = false;
    
    public DMFreeAlipaySignPage(Context context)
    {
        super(context);
    }
    
    /**
     * The query keys are spelled as the fields mAlipaySignState and mAlipayLogoUrl; unlockState is
     * appended as the text true or false, alipayLogo URI-encoded.
     */
    public static void actionToAlipaySignPage(boolean unlockState, String alipayLogo)
    {
        MagicMoveDataProvider.getInstance()
            .getNavigator()
            .forward("app://DMFreeAlipaySignPage?" + "mAlipaySignState=" + unlockState + "&mAlipayLogoUrl="
                + Uri.encode(alipayLogo));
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
        
        mAlipayImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        mAlipayImage.setImageUrl(mAlipayLogoUrl, durationWidth, durationHeight);
        
        mActionBar.setBackListener(this);
        // Returning true for every event keeps the toggle from flipping by itself, so its look
        // changes only when setSwitchState applies a server or event result.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Acts once per gesture, when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (!mAlipaySignStating)
                    {
                        // Signed asks for confirmation before unbinding; unsigned binds at once.
                        if (mAlipaySignState)
                        {
                            showAlipayCloseDialog();
                        }
                        else
                        {
                            sendRequestForBind();
                        }
                    }
                    else
                    {
                        // While a result is pending, neither bind nor unbind is sent; a plain
                        // query may clear the pending flag.
                        showAlertToast("结果正在处理中...");
                        sendRequestForQuery(false);
                    }
                }
                return true;
            }
        });
        
        // Shows mAlipaySignState as it stands at init, before any query answers.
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
        // Return path, armed only by a bind reply with a message. If an event for this page
        // arrived meanwhile, its result is shown without asking the server. Otherwise the server
        // is queried in return mode, which can open the not-yet-signed dialog.
        if (mFirstBackgroundToForeground)
        {
            mFirstBackgroundToForeground = false;
            if (mAlipaySuccessBack)
            {
                mAlipaySuccessBack = false;
                setSwitchState();
                if (mAlipaySignState)
                {
                    showSuccessToast("成功开通支付宝免密服务");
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
     * Runs on the main thread under greenrobot EventBus's onEventMainThread convention. Only
     * events naming this page count, the same literal that sendRequestForBind passes to
     * FreePaySignParams. It changes flags only; the toggle is updated later in onResume.
     */
    public void onEventMainThread(FreePaySignResultEvent event)
    {
        if ("DMFreeAlipaySignPage".equals(event.mCurrentPage))
        {
            mAlipaySignState = event.mSignResult;
            mAlipaySuccessBack = true;
        }
    }
    
    @Override
    public void onPageDestroy()
    {
        super.onPageDestroy();
        // Pairs with the register in onPageInit, so the bus stops delivering events to a destroyed
        // page.
        EventBus.getDefault().unregister(this);
    }
    
    private void setSwitchState()
    {
        if (mAlipaySignState)
        {
            mSwitchCompat.setToggleOn();
        }
        else
        {
            mSwitchCompat.setToggleOff();
        }
    }
    
    /**
     * isBack chooses the mode. Return mode reacts only to status 2, with a toast, or status 1,
     * with a dialog, and leaves mAlipaySignStating alone. Plain mode rewrites the flags and always
     * refreshes the toggle. A null response does nothing, and an error shows the server message.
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
                        // Only the first entry with payWay 13 is used, because the break ends the
                        // scan; with no such entry nothing changes.
                        if (info.payWay == 13)
                        {
                            // status: 2 signed, 1 not signed, 3 in progress
                            if (isBack)
                            {
                                if (info.status == 2)
                                {
                                    mAlipaySignState = true;
                                    setSwitchState();
                                    showSuccessToast("成功开通支付宝免密服务");
                                }
                                else if (info.status == 1)
                                {
                                    showAlipayResultDialog();
                                }
                            }
                            else
                            {
                                // Example: status 3 sets the pending flag but keeps
                                // mAlipaySignState, so a signed toggle stays on while touches are
                                // held back. A status outside 1 to 3 changes no flag but still
                                // re-applies the toggle.
                                if (info.status == 2)
                                {
                                    mAlipaySignState = true;
                                    mAlipaySignStating = false;
                                }
                                else if (info.status == 1)
                                {
                                    mAlipaySignState = false;
                                    mAlipaySignStating = false;
                                }
                                else if (info.status == 3)
                                {
                                    mAlipaySignStating = true;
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
        // The first argument is the same literal that onEventMainThread matches against
        // event.mCurrentPage; 13 is the pay way the query looks for.
        FreePaySignParams params = new FreePaySignParams("DMFreeAlipaySignPage", "app", 13);
        // Clears any earlier event result, so the next return path trusts only an event that
        // arrives after this request.
        mAlipaySuccessBack = false;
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
                // A non-empty resultMsg is toasted and arms the return path for the next onResume.
                // An empty one leaves state as it is, so the next resume runs a plain query.
                if (!TextUtils.isEmpty(response.resultMsg))
                {
                    mFirstBackgroundToForeground = true;
                    ToastUtil.show(getContext(), response.resultMsg);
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
        FreePayUnSignParams params = new FreePayUnSignParams(13);
        // The reply body is not read: any success marks the way unsigned and turns the toggle off,
        // while an error leaves state as it is and shows the message.
        HttpRequestManager.getInstance().send(ApiEndpoints.FreePay.UNSIGN, params.toJsonString(), FreePaySignBean.class, new HttpCallback()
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
                mAlipaySignState = false;
                setSwitchState();
            }
            
            @Override
            public void onError(int code, String message)
            {
                showAlertToast(message);
            }
        });
    }
    
    /**
     * Opened only in return mode on status 1. The left button re-queries in plain mode; the right
     * one only closes.
     */
    private void showAlipayResultDialog()
    {
        if (mAlipayResultDialog == null)
        {
            mAlipayResultDialog = new CommonDialog(getContext());
            mAlipayResultDialog.setContent("抱歉，暂未获取签约结果");
            mAlipayResultDialog.setContentVisible(true);
            mAlipayResultDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mAlipayResultDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            
            mAlipayResultDialog.setLeftButton("刷新结果", new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mAlipayResultDialog.dismiss();
                    sendRequestForQuery(false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            
            mAlipayResultDialog.setRightButton("关闭", new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mAlipayResultDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        
        mAlipayResultDialog.show();
    }
    
    /**
     * Cancel only dismisses; confirm dismisses and then sends the unbind request.
     */
    private void showAlipayCloseDialog()
    {
        if (mAlipayCloseDialog == null)
        {
            mAlipayCloseDialog = new CommonDialog(getContext());
            mAlipayCloseDialog.setContent("您是否确认关闭支付宝免密支付服务");
            mAlipayCloseDialog.setContentVisible(true);
            mAlipayCloseDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mAlipayCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
            
            mAlipayCloseDialog.setLeftButton("取消", new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mAlipayCloseDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            
            mAlipayCloseDialog.setRightButton("确定", new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mAlipayCloseDialog.dismiss();
                    sendRequestForUnbind();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        
        mAlipayCloseDialog.show();
    }
}
