/*
 * A centered dialog with a confirm view, a cancel view and a message view, all exposed as public
 * fields. Only the cancel view gets a listener, which dismisses the dialog, and back-press and
 * outside-touch cancel are both off. show sizes the window to the screen width minus a 70 dp
 * margin and applies the dialog animation.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.order.R;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CallPhoneDialog extends DMDialog {
    public TextView sureBtn, cancelBtn, messagePhone;
    private Context mContext;

    public CallPhoneDialog(Context context) {
        super(context, R.style.order_DialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.order_dialog_call_phone);
        // sureBtn gets no listener here; as a public field, it is left to the caller to wire,
        // together with the text of messagePhone.
        sureBtn = (TextView) findViewById(R.id.tv_positive);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel);
        messagePhone = (TextView) findViewById(R.id.tv_message_phone);
        setLevel(0);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setData() {
    }

    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(mContext)) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: a 1080 px wide screen at density 3 loses 210 px, giving an 870 px wide
            // dialog, and the height wraps its content.
            lp.width = AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(getContext(), 70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.order_dialogAnim);
            dialogWindow.setAttributes(lp);
        }
    }
}
