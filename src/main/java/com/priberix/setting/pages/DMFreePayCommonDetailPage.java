/*
 * Detail page for one password-free pay way chosen by the payWay field, showing the logo, title
 * and background colour held in the logo, title and color_2 fields. Its query, resume and event
 * handling follow the same steps as DMFreeAlipaySignPage, but the switch can only unbind: tapping
 * it while unsigned just shows a toast. The switch starts on because mSignState defaults to true,
 * and the plain query on resume corrects it. A successful unbind disables the switch and leaves
 * the page 500 ms later.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.setting.event.FreePaySignResultEvent;
import com.wm.priberix.business.http.param.FreePaySignParams;
import com.wm.priberix.business.http.param.FreePayUnSignParams;
import com.wm.priberix.business.dto.FreePayInfo;
import com.wm.priberix.business.dto.FreePayQueryBean;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.ui.dialog.CommonDialog;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class DMFreePayCommonDetailPage extends BasePage implements CustomActionBar.BackListener {
    //布局中的控件
    private CustomActionBar mActionBar;
    private ToggleButton mSwitchCompat;
    private GAImageView mLogoImage;
    //对话框
    private CommonDialog mResultDialog;
    private CommonDialog mCloseDialog;
    //支付状态
    private boolean mSignState = true;
    /**
     * True after a plain query returns status 3; taps then re-query instead of opening the close
     * dialog.
     */
    private boolean mSignStating = false;
    /**
     * Set by a sign-result event for this page and read once by onResume when the resume flag is
     * set.
     */
    private boolean mSuccessBack = false;
    /**
     * Set only by a bind reply that carries a message; onResume clears it on its next run.
     */
    private boolean mFirstBackgroundToForeground = false;

    private String logo;
    private String title;
    private String color_2;

    /**
     * Selects which query entry this page follows and which pay way the unbind and bind params
     * name.
     */
    private int payWay;

    private RelativeLayout mPayLayout;

    public DMFreePayCommonDetailPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        EventBus.getDefault().register(this);

        //加载图标
        int width = AndroidUtil.dp2px(getContext(), 30);
        int height = AndroidUtil.dp2px(getContext(), 30);
        mLogoImage.setNormalImageUrl(logo, width, height);

        mActionBar.setBackListener(this);
        mActionBar.setTitle(title);

        // color_2 must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        mPayLayout.setBackgroundColor(Color.parseColor(color_2));

        //默认签约状态
        mSwitchCompat.setToggleOn();
        // Returning true consumes every touch, so the toggle never flips by itself; only ACTION_UP
        // is acted on.
        mSwitchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mSignStating) {
                        if (mSignState) {
                            showCloseDialog();
                        } else {
                            // An unsigned switch cannot sign from this page, so no request is
                            // sent.
                            showAlertToast("该界面不支持签约");
                        }
                    } else {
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

        // Post-bind path if the flag is set: use the event result if one came, otherwise run a
        // first query; any other resume runs a plain query.
        if (mFirstBackgroundToForeground) {
            mFirstBackgroundToForeground = false;

            if (mSuccessBack) {
                mSuccessBack = false;

                setSwitchState();

                if (mSignState) {
                    showSuccessToast("成功开通免密服务");
                }
            } else {
                sendRequestForQuery(true);
            }
        } else {
            sendRequestForQuery(false);
        }
    }

    /**
     * Only events naming this page are taken; the switch is redrawn later by onResume.
     */
    public void onEventMainThread(FreePaySignResultEvent event) {
        if ("DMFreePayCommonDetailPage".equals(event.mCurrentPage)) {
            mSignState = event.mSignResult;
            mSuccessBack = true;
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
        if (mSignState) {
            mSwitchCompat.setToggleOn();
        } else {
            mSwitchCompat.setToggleOff();
        }
    }

    /**
     * 查询免密支付签约状态
     */
    private void sendRequestForQuery(final boolean isFirstQuery) {
        // Example: with payWay 13 and entries for pay way 5 then for 13 with status 3, the first
        // is skipped, the second sets pending and redraws, and the loop stops. Entries after the
        // first match are never read.
        RequestManager.getInstance().post(SettingApi.FreePay.QUERY_URL, null, FreePayQueryBean.class, new RequestListener<FreePayQueryBean>() {
            @Override
            public void onSuccess(FreePayQueryBean result) {
                if (result == null) {
                    return;
                }

                for (FreePayInfo info : result.resultList) {
                    if (info.payWay != payWay) {
                        continue;
                    }

                    // First query after a bind: status 2 marks signed and toasts, status 1 opens
                    // the result dialog, any other status changes nothing.
                    if (isFirstQuery) {
                        if (info.status == 2) {//已签约
                            mSignState = true;
                            setSwitchState();
                            showSuccessToast("成功开通免密服务");
                        } else if (info.status == 1) {//请刷新结果
                            showResultDialog();
                        }
                    } else {
                        // Status 2 or 1 sets signed or unsigned and ends pending; status 3 only
                        // sets pending; the switch is redrawn for any status.
                        if (info.status == 2) {//已签约
                            mSignState = true;
                            mSignStating = false;
                        } else if (info.status == 1) {//未签约
                            mSignState = false;
                            mSignStating = false;
                        } else if (info.status == 3) {//处理中
                            mSignStating = true;
                        }
                        setSwitchState();
                    }
                    break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors only show the message; state stays unchanged.
                showAlertToast(errorMsg);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 免密签约
     */
    private void sendRequestForBind() {
        // A reply message only sets the resume flag; nothing is launched from here.
        FreePaySignParams params = new FreePaySignParams("dmallalipay://DMFreePayCommonDetailPage", "app", payWay);
        RequestManager.getInstance().post(SettingApi.FreePay.BIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onSuccess(FreePaySignBean result) {
                if (!TextUtils.isEmpty(result.resultMsg)) {
                    mFirstBackgroundToForeground = true;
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
     * 免密解约
     */
    private void sendRequestForUnbind() {
        FreePayUnSignParams params = new FreePayUnSignParams(payWay);
        RequestManager.getInstance().post(SettingApi.FreePay.UNBIND_URL, params.toJsonString(), FreePaySignBean.class, new RequestListener<FreePaySignBean>() {
            @Override
            public void onLoading() {
                // Shown while the unbind runs; both the success and error callbacks dismiss it.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(FreePaySignBean result) {
                dismissLoadingDialog();
                mSignState = false;
                setSwitchState();
                // Disabled so no further taps reach the handler during the wait before leaving the
                // page.
                mSwitchCompat.setEnabled(false);
                showSuccessToast("解约成功");
                // A Handler made with no Looper argument posts to the calling thread's Looper, so
                // backward runs there after 500 ms, after the success toast has been shown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backward();
                    }
                }, 500);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                showAlertToast(errorMsg);
            }
        });
    }

    /**
     * 结果弹窗
     */
    private void showResultDialog() {
        // Built once and reused; refresh runs a plain query, close only dismisses.
        if (mResultDialog == null) {
            mResultDialog = new CommonDialog(getContext());
            mResultDialog.setContent("抱歉，暂未获取签约结果");
            mResultDialog.setViewButtonDividerLine(true);
            mResultDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mResultDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mResultDialog.setLeftButton("刷新结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultDialog.dismiss();
                    sendRequestForQuery(false);
                }
            });
            mResultDialog.setRightButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultDialog.dismiss();
                }
            });
        }

        mResultDialog.show();
    }

    /**
     * 关闭弹窗
     */
    private void showCloseDialog() {
        // Built once and reused; confirm dismisses and sends the unbind, cancel only dismisses.
        if (mCloseDialog == null) {
            mCloseDialog = new CommonDialog(getContext());
            mCloseDialog.setContent("您是否确认关闭免密支付服务");
            mCloseDialog.setViewButtonDividerLine(true);
            mCloseDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            mCloseDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
            mCloseDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseDialog.dismiss();
                }
            });
            mCloseDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseDialog.dismiss();
                    sendRequestForUnbind();
                }
            });
        }

        mCloseDialog.show();
    }
}
