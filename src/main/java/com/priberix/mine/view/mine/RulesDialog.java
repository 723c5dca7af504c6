/*
 * Dialog with a title, explanatory text and a single button that dismisses it. Its layout is
 * inflated once in the constructor but is only installed as content inside show(), after
 * super.show(). show() then sizes the window to three quarters of the screen width, centres it and
 * sets an animation. The text setters write straight to the cached views, so they work before or
 * after show.
 */
package com.priberix.mine.view.mine;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberix.mine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 规则dialog
 */

public class RulesDialog extends AlertDialog {
    private TextView mTitleTV, mExplainTV, mButton;
    private View viewRoot;

    public RulesDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
        viewRoot = View.inflate(context, R.layout.mine_layout_dialog_rules, null);
        mTitleTV = (TextView) viewRoot.findViewById(R.id.tv_title);
        mExplainTV = (TextView) viewRoot.findViewById(R.id.tv_explain);
        mButton = (TextView) viewRoot.findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the inflated layout replaces whatever content the dialog set
        // up while showing.
        setContentView(viewRoot);
        Window win = getWindow();
        if (getWindow() != null) {
            DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参值
            // The division happens before the multiplication. For example, a 1080 px wide screen
            // gives 1080/4*3 = 810; for widths not divisible by 4, the remainder is dropped first.
            lp.width = metric.widthPixels / 4 * 3;                      // 宽度设置为屏幕宽度的3/4
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;                     // 高度自适应
            getWindow().setAttributes(lp);
            win.setGravity(Gravity.CENTER);      //设置dialog 居中
            win.setWindowAnimations(R.style.dialogAnim); // 添加动画
            win.setAttributes(lp);
        }
    }

    public void setTitle(String string) {
        mTitleTV.setText(string);
    }

    @Override
    public void setTitle(int stringId) {
        mTitleTV.setText(getTextById(stringId));
    }

    public void setExplain(String string) {
        mExplainTV.setText(string);
    }

    public void setButtonText(String string) {
        mButton.setText(string);
    }

    public void setButtonText(int stringId) {
        mButton.setText(getTextById(stringId));
    }
    /**
     * -1 is a sentinel for no text and gives an empty string without a lookup; any other id must
     * exist, or Resources.getText throws.
     */
    private CharSequence getTextById(int stringId) {
        return stringId == -1 ? "" : getContext().getResources().getText(stringId);
    }
}
