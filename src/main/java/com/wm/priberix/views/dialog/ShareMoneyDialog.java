/*
 * Offers a red-envelope share after a payment. Tapping the background logs a statistics event,
 * opens the share sheet for shareId with the share type and platforms set below, and closes the
 * dialog; the close button only closes it. ButterKnife.bind in the public constructor wires both
 * taps through ShareMoneyDialog_ViewBinding.
 */
package com.wm.priberix.views.dialog;

import android.app.Dialog;
import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.pages.main.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.wm.priberix.R;

public class ShareMoneyDialog extends Dialog {

    private BasePage page;
    private String shareId;

    @OnClick(R.id.share_background)
    void shareMoney() {
        // Without a page there is nothing to show the share sheet from, so the tap is ignored and
        // the dialog stays open.
        if (page == null) {
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "pay_success_grap_red_envelope");
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.shareId = shareId;
        shareInfoBean.shareType = "9";
        shareInfoBean.platform = "WX|WXPYQ";
        ShareBusiness.showShareDialog(page, shareInfoBean.transferShareData());
        dismiss();
    }

    @OnClick(R.id.btn_close)
    void closeDialog() {
        dismiss();
    }

    protected ShareMoneyDialog() {
        super(null);
    }

    /** The red-envelope offer after a payment: a tap shares shareId's envelope from page. */
    public ShareMoneyDialog(Context context, BasePage page, String shareId) {
        super(context, R.style.DialogStyle);
        this.page = page;
        this.shareId = shareId;
        setContentView(R.layout.dialog_share_money);
        ButterKnife.bind(this);
    }
}
