/*
 * Reads the page's mSafeTipContent at click time, so the dialog shows whichever tip the latest
 * trade response stored. The tip is parsed as HTML and wrapped in a SpannableString for
 * CommonDialog. Both buttons close the dialog; the right one first forwards through GANavigator to
 * the password manager route.
 */
package com.wm.priberix.pages.mine;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;

/**
 * The safe-tip click of {@link BalanceDetailPage}: the tip the last answer brought, in a dialog
 * whose right button leads to the password settings.
 */
class BalanceSafeTipClickListener implements View.OnClickListener {

    private final BalanceDetailPage page;

    BalanceSafeTipClickListener(BalanceDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens until a response has brought a non-empty tip.
        if (TextUtils.isEmpty(page.mSafeTipContent)) {
            return;
        }
        // Declared final so the button listeners can dismiss this same instance.
        final CommonDialog dialog = new CommonDialog(page.getContext());
        dialog.setTitle("资金安全提示");
        dialog.setContent(new SpannableString(Html.fromHtml(page.mSafeTipContent)));
        dialog.setRightButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GANavigator.getInstance().forward("app://DMPasswordManagerPage");
                dialog.dismiss();
            }
        });
        dialog.setLeftButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
