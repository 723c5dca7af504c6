/*
 * AlertDialog variant that sends show and dismiss through the DMDialogManager singleton, so its
 * level and uniqueness decide whether it appears now, waits in a queue or is refused. Subclasses
 * that implement DMDialogRealShow also get realShow called right after the window appears and
 * before the manager records it.
 */
package com.priberix.framework.views.dialog.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DMAlertDialog extends AlertDialog implements DMDialogInterface {

    private int level = DMDialogManager.LEVEL_DEFAULT;
    private boolean unique = false;

    public DMAlertDialog(Context context) {
        super(context);
    }

    public DMAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DMAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DMDialogManager.getInstance().dialogDismiss(this);
    }

    @Override
    public void show() {
        // A refused or queued dialog returns here without showing. A queued one may be shown later
        // by the manager when a higher dialog is dismissed.
        if (!DMDialogManager.getInstance().canShowDialog(this)) {
            return;
        }
        super.show();
        if (this instanceof DMDialogRealShow) {
            ((DMDialogRealShow) this).realShow();
        }
        DMDialogManager.getInstance().dialogShown(this);
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    @Override
    public boolean isUnique() {
        return unique;
    }
}
