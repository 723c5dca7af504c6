/*
 * Builds a centered alert with one button. Callers chain the setters to store the title, content,
 * button text and confirm callback, call applyWindowLayout to size and lock the window, and then
 * show it. onCreate copies the stored strings into the inflated views only once, so setter calls
 * made after the dialog is first shown do not change what it displays. Pressing the button
 * dismisses the dialog and then runs the callback, if one was set.
 */
package com.example.administrator.duolai.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.duolai.R;
import com.example.administrator.duolai.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 带有一个事件的Dialog
 */

public class ConfirmDialog extends Dialog {
    private Context context;
    /**
     * Starts false and nothing in this class changes it, so applyWindowLayout always blocks
     * cancelling by back press and by outside touch.
     */
    private Boolean cancelable = false;
    private OnConfirmListener listener;
    private String content;
    private String title;
    private String buttonText;

    private TextView okButton;
    private TextView titleText;
    private TextView contentText;

    /**
     * Private, so instances come only from create; the PictureDialog style is applied to the
     * window here.
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.PictureDialog);
        this.context = context;
    }

    public static ConfirmDialog create(final Context context) {
        return new ConfirmDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_dialog);

        okButton = (TextView) findViewById(R.id.btn_ok);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);


        // A null or empty value is skipped, so the view keeps the text defined in the layout.
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (!StringUtils.isEmpty(content)) {
            contentText.setText(content);
        }

        if (!StringUtils.isEmpty(buttonText)) {
            okButton.setText(buttonText);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the null check, so it closes whether or not a
                // listener was set.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public ConfirmDialog setTitleText(String titleText) {
        this.title = titleText;
        return this;
    }

    public ConfirmDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog applyWindowLayout() {
        // The context given to create must be an Activity, because the cast below reads the
        // display through its window manager.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置位置
        window.setGravity(Gravity.CENTER);
        //设置动画
        window.setWindowAnimations(R.style.CenterAnim);
        //获取设备宽度。高度
        WindowManager widon = ((Activity) context).getWindowManager();
        Display display = widon.getDefaultDisplay();
        //设置布局
        WindowManager.LayoutParams params = window.getAttributes();
        //获取屏幕宽度
        int width = display.getWidth();
        // 自适应90%
        params.width = (int) (((double) width) * 0.9d);
        // The width was set to 90% of the display width and truncated to an int: a display 1080
        // pixels wide gives 972, and 1081 gives 972.9, which becomes 972.
        window.setAttributes(params);
        if (cancelable) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
