/*
 * Shows a centered rules dialog with a title, an explanation and one dismiss button, all inflated
 * once in the constructor. The setters write straight into these views and may be called before or
 * after show. show installs the custom view and sizes the window.
 */
package com.priberix.trade.dialog.trade;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberix.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Desc：规则说明弹窗
 */

public class TradeRulesDialog extends AlertDialog {

    private TextView mTitleTV, mExplainTV;
    private TextView mButton;

    private View viewRoot;

    /**
     * The view is inflated here but installed only in show.
     */
    public TradeRulesDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
        viewRoot = View.inflate(context, R.layout.trade_dialog_rules, null);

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
        // Set after super.show because AlertDialog installs its own layout when it is first
        // created; if this view were set earlier, that layout would replace it.
        setContentView(viewRoot);
        final Window window = getWindow();
        if (getWindow() != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Three quarters of the screen width, with the integer division done first; e.g.
            // 1080px gives 1080/4=270, times 3 is 810px.
            attributes.width = displayMetrics.widthPixels / 4 * 3;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnim);    //设置窗口弹出动画
            window.setAttributes(attributes);
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    @Override
    public void setTitle(int title) {
        mTitleTV.setText(getTextById(title));
    }

    public void setExplain(String explain) {
        mExplainTV.setText(explain);
    }

    public void setButtonText(String button) {
        mButton.setText(button);
    }

    public void setButtonText(int button) {
        mButton.setText(getTextById(button));
    }

    private CharSequence getTextById(int id) {
        switch (id) {
            // -1 stands for no text and gives an empty string; any other id is looked up as a
            // resource.
            case -1:
                return "";
            default:
                return getContext().getResources().getText(id);
        }
    }

}
