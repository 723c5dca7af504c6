/*
 * Gathers the static creators of the five dialogs in this package in one place. Each method
 * forwards to that dialog's own create, so callers still configure the result through its chained
 * setters before they show it.
 */
package com.example.administrator.duolai.a;

import android.content.Context;

/**
 * Each method returns a new dialog.
 */
public class DialogFactory {
    public static SelectFileDialog createFilePickDialog(Context context) {
        return SelectFileDialog.create(context);
    }

    public static SelectPhotoDialog createSelectPhotoDialog(Context context) {
        return SelectPhotoDialog.create(context);
    }

    public static SelectVideoDialog createSelectVideoDialog(Context context) {
        return SelectVideoDialog.create(context);
    }

    public static PermissionDialog createPermissionDialog(Context context) {
        return PermissionDialog.create(context);
    }

    /**
     * Returns a ConfirmDialog with nothing set. Title, content, button text and listener must be
     * set before show.
     */
    public static ConfirmDialog createConfirmDialog(Context context) {
        return ConfirmDialog.create(context);
    }

}
