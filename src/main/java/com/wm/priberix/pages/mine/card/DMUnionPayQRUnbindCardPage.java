/*
 * Shows one bound card's logo, name, type name and suffix on the card's own background color, and
 * unbinds it after the user confirms. forwardToMe packs six values into the route, and onPageInit
 * reads the matching fields to fill the views. onClickUnbind opens a non-cancelable confirm
 * dialog; its confirm button sends the unbind request with the card's sign serial number and the
 * saved phone. Success returns to the previous page, and failure stays here and shows a toast.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.param.pay.UnionPayQRUnBindParams;
import com.wm.priberix.business.user.UserManager;

import java.util.Map;

public class DMUnionPayQRUnbindCardPage extends BasePage {

    /**
     * Identifies the card in the unbind request; it is passed in through the signSerialNo route
     * value.
     */
    private String signSerialNo;
    public String bankCardName;
    public String bankCardTypeName;
    public String bankCardSuffix;
    public String bankCardLogoUrl;
    /**
     * Parsed with Color.parseColor in onPageInit, so it must be a color string such as "#262524".
     * A value that cannot be parsed makes onPageInit throw.
     */
    public String backgroundColor;
    private LinearLayout mBankCardInfoView;
    private GAImageView mBankCardLogo;
    private TextView mBankCardName;
    private TextView mBankCardNum;
    private TextView mBankCardTypeName;
    private CustomActionBar mCustomActionBar;
    private CommonDialog mUnBindCardDialog;
    /**
     * The logo's square size in pixels, taken from 40dp. At a density of 3 that gives 120.
     */
    private int widthAndHeight;

    public DMUnionPayQRUnbindCardPage(Context context) {
        super(context);
    }

    /**
     * Values are encoded before they are appended, so they may contain reserved characters.
     * The parameter order here must match the caller's argument order.
     */
    public static void forwardToMe(GANavigator navigator, String signSerialNo,
                                   String bankCardLogoUrl, String bankCardName, String bankCardTypeName,
                                   String bankCardSuffix, String backgroundColor) {
        //拼接跳转地址
        String path = "app://DMUnionPayQRUnbindCardPage?signSerialNo=" + Uri.encode(signSerialNo) + "&" +
                "bankCardLogoUrl=" + Uri.encode(bankCardLogoUrl) + "&" + "bankCardName=" + Uri.encode(bankCardName) + "&" +
                "bankCardTypeName=" +
                Uri.encode(bankCardTypeName) + "&" + "bankCardSuffix=" + Uri.encode(bankCardSuffix) + "&" + "backgroundColor=" +
                Uri.encode(backgroundColor);
        // Because of the encoding, a name such as "A&B" travels as "A%26B" and cannot split into
        // an extra query parameter.
        navigator.forward(path);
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
        // The action bar and the card panel share one color so they read as a single block.
        mCustomActionBar.setBackgroundColor(Color.parseColor(backgroundColor));
        mBankCardInfoView.setBackgroundColor(Color.parseColor(backgroundColor));
        widthAndHeight = DMViewUtil.dip2px(40);
        mBankCardLogo.setNormalImageUrl(bankCardLogoUrl, widthAndHeight, widthAndHeight);
        mBankCardName.setText(bankCardName);
        mBankCardTypeName.setText(bankCardTypeName);
        mBankCardNum.setText(bankCardSuffix);
    }

    private void onClickUnbind() {
        // A new dialog is built on every call. The field keeps the latest one so both button
        // listeners can dismiss it.
        mUnBindCardDialog = new CommonDialog(getContext());
        mUnBindCardDialog.setTitle("");
        mUnBindCardDialog.setContent("解除绑定后将不可使用该银行卡进行快捷支付");
        // Back presses and outside touches are both disabled, so the dialog closes only through
        // one of its two buttons.
        mUnBindCardDialog.setCancelable(false);
        mUnBindCardDialog.setCanceledOnTouchOutside(false);
        mUnBindCardDialog.setViewButtonDividerLine(true);
        mUnBindCardDialog.setLeftButtonColor(getContext().getResources().getColor(R.color
                .color_title_important));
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
                // The dialog is closed before the request starts, so a slow request leaves no
                // dialog open.
                mUnBindCardDialog.dismiss();
                sendRequestForUnbindBankCard();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mUnBindCardDialog.show();
    }

    private void sendRequestForUnbindBankCard() {
        UnionPayQRUnBindParams param = new UnionPayQRUnBindParams(signSerialNo, UserManager.getInstance().getSavedPhone());
        Map<String,String> params = ApiClientRequestParams.getClientRequestParam(getContext(),"unionpayQr/unbindCard",param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class,
                new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BasePo) data);
                    }

                    @Override
                    public void onLoading() {

                    }

                    public void handleResponse(BasePo response) {
                        // Any successful reply, even a null body, goes back. The card list page
                        // then runs a quiet refresh because its first-load flag is already
                        // cleared.
                        backward();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure the page stays open and the card stays shown, so the user can
                        // try again.
                        showAlertToast(errorMessage);
                    }
                });
    }
}
