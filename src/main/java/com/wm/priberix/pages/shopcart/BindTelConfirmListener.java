/*
 * Confirm button of the bind-phone dialog. It opens the phone binding page and closes the dialog.
 * When the binding page answers with success, the wares selected in manage mode are collected
 * through page.batchCollect.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;

import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import java.util.Map;

/**
 * The bind-phone question's confirm: opens the phone binding; once bound, the selected wares
 * are collected.
 */
final class BindTelConfirmListener implements View.OnClickListener {

    private final ShopcartPage page;
    private final ConfirmDialog dialog;

    BindTelConfirmListener(ShopcartPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before leaving the page, in the same way as the login path in ManageStateListener.
        page.mIsHiddenForLogin = true;
        page.forward("app://BindPhonePage", new PageCallback() {
            @Override
            public void callback(Map<String, String> params) {
                // The binding page answers through its params map. Only an explicit isSuccess of
                // "true" starts the collect, so a cancelled or failed binding leaves the selection
                // uncollected.
                if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                    page.batchCollect();
                }
            }
        });
        dialog.dismiss();
    }
}
