/*
 * Simple text dialog built on BaseDialog. The constructor inflates a layout with one scrollable
 * text view and installs it as the container content. show() lets the base class show the dialog,
 * then sets the window width to three quarters of the screen width.
 */
package com.priberix.framework.views.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.R;

/**
 * 通用dialog, 只需要设置内容文字以及按钮的文字和监听事件
 */
public class CommonDialog extends BaseDialog {
    private TextView tv_content;

    public CommonDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.framework_dialog_common, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Lets the text scroll when it is longer than the view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        setContainerView(view);
    }

    /**
     * 显示 Dialog
     */
    @Override
    public void show() {
        //将弹窗宽度设置为屏幕的3/4
        super.show();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Divides before multiplying, so the result is truncated: 1080px gives 810, and 1081px
        // also gives 270 * 3 = 810.
        p.width = dm.widthPixels / 4 * 3;
        getWindow().setAttributes(p);
    }

    /**
     * Null or empty content is ignored and the previous text stays.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (tv_content != null) {
                tv_content.setText(content);
            }
        }
    }

    public void setContent(SpannableString spannableString) {
        tv_content.setText(spannableString);
    }

    public void setContentGravity(int gravity) {
        tv_content.setGravity(gravity);
    }
}
