/*
 * Bottom sheet with four text rows, each of which dismisses the sheet when tapped. Depending on
 * the row, it then opens the caller-supplied page, a fixed consumption record page or the bank
 * card list, or nothing for cancel. The first row's text and URL come from the TextAndUrlInfo
 * passed in.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.qrforunionpay.TextAndUrlInfo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.mine.card.DMUnionPayQRCardListPage;

public class MoreInfoBottomDialog extends Dialog {
    @BindView(R.id.tv_use_information)
    TextView tvUseInformation;
    private String url;

    public MoreInfoBottomDialog(Context context, TextAndUrlInfo pageInfo) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_more_info);
        // Binding happens in the constructor, so tvUseInformation exists when its text is set just
        // below.
        ButterKnife.bind(this, this);
        // With a null pageInfo the row keeps its layout text and url stays null.
        if (pageInfo != null) {
            tvUseInformation.setText(pageInfo.text);
            url = pageInfo.url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Uses the full screen width and pins the sheet to the bottom edge; the height keeps
            // the window's existing value.
            layoutParams.width = AndroidUtil.getScreenWidth(getContext());
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
        }
    }

    @OnClick({R.id.tv_use_information, R.id.tv_consumption_record, R.id.tv_my_bank_card_list, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Dismissing before the switch means every row closes the sheet, and cancel only reaches
        // the default branch.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_use_information:
                GANavigator.getInstance().forward(url);
                break;
            case R.id.tv_consumption_record:
                GANavigator.getInstance().forward(ApiConfig.ApiEndpoints.UnionPayPageUrls.listPageUrl);
                break;
            case R.id.tv_my_bank_card_list:
                DMUnionPayQRCardListPage.forwardToMe(336);
                break;
            default:
                break;
        }
    }
}
