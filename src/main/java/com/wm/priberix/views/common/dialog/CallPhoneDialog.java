/*
 * Shows a centred phone-call confirmation dialog loaded from dialog_call_phone. The button and
 * message views are public fields for callers to fill in. Only the cancel button gets a listener
 * here, and it dismisses the dialog. Back presses and outside touches cannot close it. show()
 * refuses when AndroidUtil.canShowDialog rejects the context and otherwise sizes the window after
 * showing it.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CallPhoneDialog extends DMDialog {

    public TextView positiveButton;
    public TextView cancelButton;
    public TextView messageView;
    private Context context;

    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_call_phone);
        positiveButton = findViewById(R.id.tv_positive);
        cancelButton = findViewById(R.id.tv_cancel);
        messageView = findViewById(R.id.tv_message_phone);
        setLevel(0);
        // The positive button gets no listener here; callers attach one through the public field.
        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void show() {
        // When the context cannot host a dialog, nothing is shown and no window attributes change.
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width leaves a 70 dp margin in total: on a 1080 px screen at a density of 3.0
            // this is 1080 − 210 = 870 px.
            lp.width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(getContext(), 70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
            dialogWindow.setAttributes(lp);
        }
    }
}
