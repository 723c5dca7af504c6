/*
 * Shows one bound bank card and lets the user unbind it. The public fields carry the card's
 * details under the same names as the query values DMCardBankListPage puts in its forward URL.
 * onPageInit copies those fields into the header views and colours. onClickUnbind asks for
 * confirmation in a dialog, then sends the unbind request to one of two endpoints chosen by
 * payWay. A success returns to the previous page, and a failure shows a toast while the page stays
 * open.
 */
package com.priberix.mine.pages;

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
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.pay.CashierBankCardParam;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.base.SettingApi;
import com.wm.priberix.business.dto.FreePaySignBean;
import com.priberix.ui.dialog.CommonDialog;

import java.util.Map;

public class DMCardBankDetailPage extends BasePage {
	
	private CustomActionBar mCustomActionBar;
	
	/** 银行卡信息区域 */
	private LinearLayout mBankCardInfoView;
	
	private GAImageView mBankCardLogo;

	private TextView mBankCardName;
	
	private TextView mBankCardTypeName;

	private TextView mBankCardNum;
	
	/** 解除绑定的对话框 */
    private CommonDialog mUnBindCardDialog;
	
	/**
	 * Read in onPageInit and in the unbind requests, so they must be filled before the page is
	 * initialised; bankCardId and payWay identify the card to the server.
	 */
	public String bankCardId;
	public String bankCardLogoUrl;
	public String bankCardName;
	public String bankCardTypeName;
	public String bankCardSuffix;
	public String backgroundColor;
	public int payWay;
	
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
		// backgroundColor must be a string Color.parseColor accepts, such as #RRGGBB, or
		// parseColor throws and setup stops here; the same colour tints both the action bar and
		// the card area.
		mCustomActionBar.setBackgroundColor(Color.parseColor(backgroundColor));
		mBankCardInfoView.setBackgroundColor(Color.parseColor(backgroundColor));
		// The 40 dp size is converted once and used as both the width and the height of the logo.
		widthAndHeight = AndroidUtil.dp2px(getContext(), 40);
		mBankCardLogo.setNormalImageUrl(bankCardLogoUrl, widthAndHeight, widthAndHeight);
		mBankCardName.setText(bankCardName);
		mBankCardTypeName.setText(bankCardTypeName);
		mBankCardNum.setText(bankCardSuffix);
	}

	private void onClickUnbind() {
		// A new dialog is built on each call, replacing the previous reference.
		mUnBindCardDialog = new CommonDialog(getContext());
        mUnBindCardDialog.setTitle("");
        mUnBindCardDialog.setContent("解除绑定后将不可使用该银行卡进行快捷支付");
        // Neither back nor an outside touch cancels it, so it closes only through one of its two
        // buttons.
        mUnBindCardDialog.setCancelable(false);
        mUnBindCardDialog.setCanceledOnTouchOutside(false);
        mUnBindCardDialog.setViewButtonDividerLine(true);
        mUnBindCardDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
        mUnBindCardDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
        mUnBindCardDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnBindCardDialog.dismiss();
            }
        });
        mUnBindCardDialog.setRightButton("确认解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and no progress is shown while the
                // request runs.
                mUnBindCardDialog.dismiss();
                // pay way 24 is unbound via the cashier, others via the free-pay service
                if (payWay == 24) {
                    sendRequestForUnbindBankCard();
                } else {
                    sendRequestForUnbindUnionCard();
                }
            }
        });
        mUnBindCardDialog.show();
	}

	private void sendRequestForUnbindBankCard() {
		String id = UserManager.getInstance().getUserInfo().id;
		CashierBankCardParam cardParam = new CashierBankCardParam(id, bankCardId, payWay);
		// Posted to the pay URL with client request parameters built for
		// bankCardPay/unBindBankCard.
		Map<String, String> urlMaps = ApiClientRequestParams.getClientRequestParam(getContext(), "bankCardPay/unBindBankCard", cardParam);
		RequestManager.getInstance().post(Api.URLS.URL_PAY, urlMaps, BasePo.class,
				new RequestListener<BasePo>() {

			@Override
			public void onLoading() {
			}

			@Override
			public void onSuccess(BasePo bankCardBean) {
                // Success leaves this page and returns to the one that opened it.
                backward();
			}

			@Override
			public void onError(String resultCode, String errorMsg) {
				// On failure the page stays open with the card still shown, so the user can try
				// again.
				showAlertToast(errorMsg);
			}
		});
	}
	
    private void sendRequestForUnbindUnionCard() {
        String id = UserManager.getInstance().getUserInfo().id;
        CashierBankCardParam cardParam = new CashierBankCardParam(id, bankCardId, payWay);
        // Uses the same parameter object as the cashier path, but posts it as a JSON body to the
        // free-pay unbind URL and parses the reply as FreePaySignBean.
        RequestManager.getInstance().post(SettingApi.FreePay.UNBIND_URL, cardParam.toJsonString(), FreePaySignBean.class,
                new RequestListener<FreePaySignBean>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(FreePaySignBean bankCardBean) {
                backward();
            }

            @Override
            public void onError(String resultCode, String errorMsg) {
                showAlertToast(errorMsg);
            }
        });
    }

}
