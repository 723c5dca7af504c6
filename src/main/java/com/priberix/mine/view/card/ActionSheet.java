package com.priberix.mine.view.card;

import android.content.Context;

import com.wm.priberix.views.common.dialog.ActionSheetDialog;

/**
 * The mine module's bottom action sheet: the app's ActionSheetDialog under the module's member
 * names (cancel title, items, item click, cancel on touching outside, show).
 */
public class ActionSheet extends ActionSheetDialog {

    public ActionSheet(Context context) {
        super(context);
    }

    public void setCancelButtonTitle(String title) {
        setCancelText(title);
    }

    public void addItems(String... items) {
        setItems(items);
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setMaskCancelable(cancelable);
    }

    public void showMenu() {
        showSheet();
    }

    public interface MenuItemClickListener extends ActionSheetDialog.OnItemClickListener {
    }
}
