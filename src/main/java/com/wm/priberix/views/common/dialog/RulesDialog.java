package com.wm.priberix.views.common.dialog;

import android.content.Context;

/**
 * The pages' name of the mine module's {@link com.priberix.mine.view.mine.RulesDialog}: a title,
 * the rules' text and one button that closes it; with the setter names the pages call.
 */
public class RulesDialog extends com.priberix.mine.view.mine.RulesDialog {

    public RulesDialog(Context context) {
        super(context);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setExplainText(String explain) {
        setExplain(explain);
    }

    public void setContent(String content) {
        setExplain(content);
    }
}
