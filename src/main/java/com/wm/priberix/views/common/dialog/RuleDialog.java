package com.wm.priberix.views.common.dialog;

import android.content.Context;

/**
 * The rules dialog ({@link RulesDialog}) as the order pages name it, with a confirm button text.
 */
public class RuleDialog extends RulesDialog {

    public RuleDialog(Context context) {
        super(context);
    }

    public void setConfirmText(String text) {
        setButtonText(text);
    }
}
