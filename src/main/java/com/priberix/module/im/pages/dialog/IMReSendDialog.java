/*
 * Asks whether to resend. cancel only dismisses, while resend dismisses and then calls the
 * supplied OnCancelListener, which is where the caller does the resend. The content view is
 * attached in show(), after super.show(), at nine tenths of the screen width.
 */
package com.priberix.module.im.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.module.im.R;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class IMReSendDialog extends DMDialog {
    private Context mContext;
    private View viewRoot;

    /**
     * cancelListener must be non-null because the resend click calls it unchecked; it is not
     * registered with the dialog itself.
     */
    public IMReSendDialog(Context context, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context);
        mContext = context;
        viewRoot = View.inflate(mContext, R.layout.priberix_module_im_resend_dialog, null);
        TextView cancel = (TextView) viewRoot.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView resend = (TextView) viewRoot.findViewById(R.id.resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                cancelListener.onCancel(IMReSendDialog.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Dismissing with the back key or an outside touch does not call cancelListener, so no
        // resend happens.
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(mContext)) {
            return;
        }
        super.show();
        getWindow().setContentView(viewRoot);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Division happens first: 1080 px gives 972, and any remainder below ten pixels is
        // dropped.
        params.width = dm.widthPixels / 10 * 9;
        getWindow().setAttributes(params);
    }
}
