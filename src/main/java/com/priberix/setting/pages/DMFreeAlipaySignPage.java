/*
 * Shows and changes the password-free signing state for pay way 13 through a single switch, whose
 * touch handler decides on each finger lift whether to confirm an unbind, start a bind, or
 * re-query while a result is pending. A bind reply with a non-empty message is handed to
 * SettingFreePayManager, and a flag is set so the next onResume takes the post-bind path. On that
 * path onResume either uses a FreePaySignResultEvent received in the meantime, or runs a first
 * query that only reports success or offers a refresh dialog. Every other resume runs a plain
 * query that rewrites both state flags and redraws the switch.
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
import com.priberix.setting.event.FreePaySignResultEvent;
import com.priberix.setting.manager.SettingFreePayManager;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.wm.priberix.business.http.param.FreePayUnSignParams;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePayQueryBean;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.ui.dialog.CommonDialog;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

/**
 * 支付宝免密签约解约
 */
public class DMFreeAlipaySignPage extends BasePage implements CustomActionBar.BackListener {
    //布局中的控件
    private CustomActionBar mActionBar;
    private ToggleButton mSwitchCompat;
    private GAImageView mAlipayImage;
    //对话框
    private CommonDialog mAlipayResultDialog;
    private CommonDialog mAlipayCloseDialog;
    //支付宝状态
    private boolean mAlipaySignState = false;
    /**
     * True after a plain query returns status 3; while it is set, taps re-query instead of binding
     * or unbinding.
     */
    private boolean mAlipaySignStating = false;
    /**
     * Set by the sign-result event and read once by onResume after a bind.
     */
    private boolean mAlipaySuccessBack = false;
    /**
     * Set only when a bind reply carries a message; onResume clears it, so only the first resume
     * afterwards takes the post-bind path.
     */
    private boolean mFirstBackgroundToForeground = false;
    private String mAlipayLogoUrl;

    public DMFreeAlipaySignPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Paired with the unregister in onPageDestroy; EventBus finds onEventMainThread by its
        // name and calls it on the main thread.
        EventBus.getDefault().register(this);

        //加载支付宝图标
        int width = AndroidUtil.dp2px(getContext(), 30);
        int height = AndroidUtil.dp2px(getContext(), 30);
        mAlipayImage.setNormalImageUrl(mAlipayLogoUrl, width, height);

        mActionBar.setBackListener(this);

        // Acting only on ACTION_UP and returning true consumes every touch, so the toggle's own
        // handling never runs and its look changes only after a server reply.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mAlipaySignStating) {
                        if (mAlipaySignState) {
                            showAlipayCloseDialog();
                        } else {
                            sendRequestForBind();
                        }
                    } else {
                        // While a sign is pending, each tap runs a plain query, which ends the
                        // pending state once the server returns status 2 or 1.
                        showAlertToast("结果正在处理中...");
                        sendRequestForQuery(false);
                    }
                }

                return true;
            }
        });

        //设置switch状态
        setSwitchState();
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: a bind reply with a message sets the flag; if an event for this page then
        // arrived, the switch is redrawn from it and a toast shows only when signed, otherwise a
        // first query asks the server. With the flag unset, including the page's first resume, a
        // plain query runs.
        if (mFirstBackgroundToForeground) {
            mFirstBackgroundToForeground = false;

            if (mAlipaySuccessBack) {
                mAlipaySuccessBack = false;

                setSwitchState();

                if (mAlipaySignState) {
                    showSuccessToast("成功开通支付宝免密服务");
                }
            } else {
                sendRequestForQuery(true);
            }
        } else {
            sendRequestForQuery(false);
        }
    }

    /**
     * Only events tagged with this page's name count; state is updated but not drawn here, which
     * is left to onResume.
     */
    public void onEventMainThread(FreePaySignResultEvent event) {
        if ("DMFreeAlipaySignPage".equals(event.mCurrentPage)) {
            mAlipaySignState = event.mSignResult;
            mAlipaySuccessBack = true;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置免密签约状态
     */
    private void setSwitchState() {
        if (mAlipaySignState) {
            mSwitchCompat.setToggleOn();
        } else {
            mSwitchCompat.setToggleOff();
        }
    }

    /**
     * 查询免密支付签约状态
     */
    private void sendRequestForQuery(final boolean isFirstQuery) {
        // Posts with no body. Only the first entry with pay way 13 is handled and the loop then
        // stops, so later matching entries are ignored; a null result, or no matching entry,
        // leaves the state as it was.
        RequestManager.getInstance().post(SettingApi.FreePay.QUERY_URL, null, FreePayQueryBean.class, new RequestListener<FreePayQueryBean>() {
            @Override
            public void onSuccess(FreePayQueryBean result) {
                if (result == null) {
                    return;
                }

                for (FreePayInfo info : result.resultList) {
                    //支付宝免密
                    if (info.payWay != 13) {
                        continue;
                    }

                    // Post-bind query: status 2 marks signed, redraws and toasts, status 1 opens
                    // the result dialog, and any other status changes nothing; the pending flag is
                    // not touched here.
                    if (isFirstQuery) {
                        if (info.status == 2) {//已签约
                            mAlipaySignState = true;
                            setSwitchState();
                            showSuccessToast("成功开通支付宝免密服务");
                        } else if (info.status == 1) {//请刷新结果
                            showAlipayResultDialog();
                        }
                    } else {
                        // Plain query: status 2 or 1 sets signed or unsigned and ends pending,
                        // status 3 only sets pending and keeps the last signed value; the switch
                        // is redrawn for any status.
                        if (info.status == 2) {//已签约
                            mAlipaySignState = true;
                            mAlipaySignStating = false;
                        } else if (info.status == 1) {//未签约
                            mAlipaySignState = false;
                            mAlipaySignStating = false;
                        } else if (info.status == 3) {//处理中
                            mAlipaySignStating = true;
                        }
                        setSwitchState();
                    }
                    break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed query only shows the message; flags and switch keep their values.
                showAlertToast(errorMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 支付宝签约
     */
    private void sendRequestForBind() {
        FreePaySignParams params = new FreePaySignParams("dmallalipay://DMFreeAlipaySignPage", "app", 13);
        // Cleared before the request, so onResume only uses a sign-result event that arrives after
        // this bind starts.
        mAlipaySuccessBack = false;
        RequestManager.getInstance().post(SettingApi.FreePay.BIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onSuccess(FreePaySignBean result) {
                // An empty message starts nothing and leaves the resume flag unset, so the next
                // resume runs a plain query.
                if (!TextUtils.isEmpty(result.resultMsg)) {//进入支付宝程序
                    mFirstBackgroundToForeground = true;
                    SettingFreePayManager.doAlipayFree(getContext(), result.resultMsg);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showAlertToast(errorMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 支付宝解约
     */
    private void sendRequestForUnbind() {
        FreePayUnSignParams params = new FreePayUnSignParams(13);
        RequestManager.getInstance().post(SettingApi.FreePay.UNBIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onSuccess(FreePaySignBean result) {
                // Any successful reply counts as unsigned without reading its fields; on error the
                // switch keeps its old state.
                mAlipaySignState = false;
                setSwitchState();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showAlertToast(errorMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 支付宝免密结果弹窗
     */
    private void showAlipayResultDialog() {
        // Built once and reused; its refresh button runs a plain query, which, unlike the
        // post-bind query, can set the unsigned state.
        if (mAlipayResultDialog == null) {
            mAlipayResultDialog = new CommonDialog(getContext());
            mAlipayResultDialog.setContent("抱歉，暂未获取签约结果");
            mAlipayResultDialog.setViewButtonDividerLine(true);
            mAlipayResultDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mAlipayResultDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_text_main));
            mAlipayResultDialog.setLeftButton("刷新结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlipayResultDialog.dismiss();
                    sendRequestForQuery(false);
                }
            });
            mAlipayResultDialog.setRightButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlipayResultDialog.dismiss();
                }
            });
        }

        mAlipayResultDialog.show();
    }

    /**
     * 支付宝关闭弹窗
     */
    private void showAlipayCloseDialog() {
        // Built once and reused; only the confirm button sends the unbind, while cancel just
        // closes it.
        if (mAlipayCloseDialog == null) {
            mAlipayCloseDialog = new CommonDialog(getContext());
            mAlipayCloseDialog.setContent("您是否确认关闭支付宝免密支付服务");
            mAlipayCloseDialog.setViewButtonDividerLine(true);
            mAlipayCloseDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mAlipayCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mAlipayCloseDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlipayCloseDialog.dismiss();
                }
            });
            mAlipayCloseDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlipayCloseDialog.dismiss();
                    sendRequestForUnbind();
                }
            });
        }

        mAlipayCloseDialog.show();
    }
}
