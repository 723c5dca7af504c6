/*
 * Detail screen for one bound bank card, drawn from public fields whose names match the query
 * parameters that the bank card list page puts in its route. onPageInit colors the action bar and
 * card area with backgroundColor and fills in the logo, names and suffix. onClickUnbind asks for
 * confirmation in a dialog. It then sends the unbind request to one of two endpoints depending on
 * payWay, and on success the page goes back.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.base.SettingApi;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.param.pay.CashierBankCardParam;
import com.wm.priberix.business.user.UserManager;

import java.util.Map;

public class DMCardBankDetailPage extends BasePage {
    private CustomActionBar mCustomActionBar;
    private LinearLayout mBankCardInfoView;
    private GAImageView mBankCardLogo;
    private TextView mBankCardName;
    private TextView mBankCardTypeName;
    private TextView mBankCardNum;

    /**
     * onPageInit reads these public fields, so they must hold the card's values by the time init
     * runs.
     */
    public String bankCardLogoUrl;
    public String bankCardName;
    public String bankCardTypeName;
    public String bankCardSuffix;
    public String bankCardId;
    /**
     * Color.parseColor throws on a null or unparseable value, so this must be a color string it
     * accepts before onPageInit runs.
     */
    public String backgroundColor;
    /**
     * A value of 24 selects the bank card unbind endpoint; any other value selects the free-pay
     * unbind endpoint.
     */
    public int payWay;
    private CommonDialog mUnBindCardDialog;
    /**
     * The same pixel size from AndroidUtil.dp2px for 40 is used for both the logo's width and its
     * height.
     */
    private int widthAndHeight;

    public DMCardBankDetailPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // The action bar and the card info area share one parsed color, so the header and the card
        // read as a single block.
        mCustomActionBar.setBackgroundColor(Color.parseColor(backgroundColor));
        mBankCardInfoView.setBackgroundColor(Color.parseColor(backgroundColor));
        widthAndHeight = AndroidUtil.dp2px(getContext(), 40);
        mBankCardLogo.setNormalImageUrl(bankCardLogoUrl, widthAndHeight, widthAndHeight);
        mBankCardName.setText(bankCardName);
        mBankCardTypeName.setText(bankCardTypeName);
        mBankCardNum.setText(bankCardSuffix);
    }

    private void onClickUnbind() {
        // A new dialog is built on each call and replaces the field, so its buttons always dismiss
        // the current instance.
        mUnBindCardDialog = new CommonDialog(getContext());
        mUnBindCardDialog.setTitle("");
        mUnBindCardDialog.setContent("解除绑定后将不可使用该银行卡进行快捷支付");
        // Back press and touches outside are both disabled, so only the two buttons can close the
        // dialog.
        mUnBindCardDialog.setCancelable(false);
        mUnBindCardDialog.setCanceledOnTouchOutside(false);
        mUnBindCardDialog.setViewButtonDividerLine(true);
        mUnBindCardDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
        mUnBindCardDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
        mUnBindCardDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mUnBindCardDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mUnBindCardDialog.setRightButton("确认解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the request is sent. payWay then routes a value
                // of 24 to the bank card endpoint and everything else to the free-pay endpoint.
                mUnBindCardDialog.dismiss();
                if (payWay == 24) {
                    sendRequestForUnbindBankCard();
                } else {
                    sendRequestForUnbindUnionCard();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mUnBindCardDialog.show();
    }

    /**
     * 发送请求，解绑银行卡
     */
    private void sendRequestForUnbindBankCard() {
        // getUserInfo() is dereferenced without a check, so a logged-in user is required. The
        // user's id field, not loginId, goes into the request.
        String sLoginId = UserManager.getInstance().getUserInfo().id;
        CashierBankCardParam reqParam = new CashierBankCardParam(sLoginId, bankCardId, payWay);
        // The card id and payWay are wrapped into client request params for
        // "bankCardPay/unBindBankCard" and posted to the pay URL.
        Map<String, String> reqParams =
                ApiClientRequestParams.getClientRequestParam(getContext(), "bankCardPay/unBindBankCard", reqParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, BasePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onUnbindBankCardSuccess((BasePo) data);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String errCode, String errMsg) {
                // On failure the server message appears as a toast, and the page stays open so the
                // user can retry.
                showAlertToast(errMsg);
            }

            // The response body is not read; any success simply leaves the page.
            public void onUnbindBankCardSuccess(BasePo result) {
                backward();
            }
        });
    }

    /**
     * 发送请求，解绑银行卡
     */
    private void sendRequestForUnbindUnionCard() {
        String sLoginId = UserManager.getInstance().getUserInfo().id;
        CashierBankCardParam reqParam = new CashierBankCardParam(sLoginId, bankCardId, payWay);
        // Unlike the bank card path, the same param object is posted here as a JSON string to the
        // free-pay unbind URL, and the reply is parsed as FreePaySignBean.
        RequestManager.getInstance().post(SettingApi.FreePay.UNBIND_URL, reqParam.toJsonString(), FreePaySignBean.class,
                new RequestListener() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        showAlertToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onUnbindSuccess((FreePaySignBean) data);
                    }

                    // The parsed bean is not used; success only navigates back.
                    public void onUnbindSuccess(FreePaySignBean dataSource) {
                        backward();
                    }
                });
    }
}
