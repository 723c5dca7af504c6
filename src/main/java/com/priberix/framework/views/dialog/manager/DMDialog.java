/*
 * Base Dialog whose show asks DMDialogManager for permission first and registers itself once
 * shown. Its dismiss unregisters it, which can bring up the next queued or hidden dialog. Level
 * and uniqueness are plain fields that the manager reads.
 */
package com.priberix.framework.views.dialog.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog基类，需要弹出Dialog的时候请继承这个类
 */
public class DMDialog extends Dialog implements DMDialogInterface {
    private int level = DMDialogManager.LEVEL_DEFAULT;
    private boolean unique = false;

    public DMDialog(Context context) {
        super(context);
    }

    public DMDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DMDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Notifying after super.dismiss means the manager already sees this dialog as closed when
        // it picks what to show next.
        DMDialogManager.getInstance().dialogDismiss(this);
    }

    @Override
    public void show() {
        if (!DMDialogManager.getInstance().canShowDialog(this)) {
            return;
        }
        // Registration comes after super.show because dialogShown hides every dialog already
        // tracked and then appends this one as the newest.
        super.show();
        DMDialogManager.getInstance().dialogShown(this);
    }

    /**
     * 设置弹窗等级
     * @param level 等级数值越大优先级大，等级相等时后来先显示，仅在等级相等时，所有待处理弹窗都会以将要显示的窗为准
     */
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

    /**
     * 设置是否需要唯一性，如果为唯一，则在相同弹窗已弹起状态下不会再弹起
     * @return true-唯一 不会弹两个相同的弹窗
     */
    @Override
    public boolean isUnique() {
        return unique;
    }
}
