package com.wm.priberix.views.common.dialog;

import android.content.Context;

/**
 * The older coupon page's name of {@link RulesDialog}: a title and a text of rules.
 */
public class ContentDialog extends RulesDialog {

    public ContentDialog(Context context) {
        super(context);
    }

    public void setContentText(String content) {
        setContent(content);
    }
}
