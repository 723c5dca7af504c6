/*
 * Wraps a BaseDialog around the inflated error-info layout and resizes its window each time it is
 * shown. The constructor hands the inflated view to setContainerView and keeps its content
 * TextView, which setMessage fills.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.ui.dialog.BaseDialog;
import com.wm.priberix.R;

public class ErrorInfoDialog extends BaseDialog {

    private TextView messageView;

    public ErrorInfoDialog(Context context) {
        super(context);
        View dialogView = View.inflate(context, R.layout.dialog_error_info, null);
        messageView = dialogView.findViewById(R.id.tv_content);
        setContainerView(dialogView);
    }

    @Override
    public void show() {
        // The size is applied after super.show(), once the window is showing. Integer division
        // runs first: on a 1080x1920 screen, width is 1080/5*4 = 864 and height is 1920/4*3 = 1440
        // pixels.
        super.show();
        DisplayMetrics pmt = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = pmt.widthPixels / 5 * 4;
        attrs.height = pmt.heightPixels / 4 * 3;
        getWindow().setAttributes(attrs);
    }

    public void setMessage(String text) {
        // Null or empty text is ignored, so the layout's existing text stays.
        if (!StringUtil.isEmpty(text) && messageView != null) {
            messageView.setText(text);
        }
    }
}
