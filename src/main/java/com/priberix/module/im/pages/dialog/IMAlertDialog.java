/*
 * Shows a confirmation dialog with a message and two buttons. cancel only dismisses, while moveon
 * dismisses and then calls the caller's OnCancelListener, so that listener acts as the "continue"
 * action. The content view is attached only in show(), after super.show(), and the window is sized
 * to nine tenths of the screen width.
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

public class IMAlertDialog extends DMDialog {
    private Context mContext;
    private View viewRoot;
    private TextView tvContent;

    /**
     * cancelListener must be non-null because the moveon click calls it without a check; it is
     * never registered with the dialog itself.
     */
    public IMAlertDialog(Context context, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context);
        mContext = context;
        viewRoot = View.inflate(mContext, R.layout.priberix_module_im_alert_dialog, null);
        TextView cancel = (TextView) viewRoot.findViewById(R.id.cancel);
        tvContent = (TextView) viewRoot.findViewById(R.id.tv_content);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView moveon = (TextView) viewRoot.findViewById(R.id.moveon);
        moveon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                cancelListener.onCancel(IMAlertDialog.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Dismissing with the back key or an outside touch does not reach cancelListener; only the
        // moveon button calls it.
        setCancelable(cancelable);
    }

    /**
     * 设置内容
     *
     * @param content 要设置的内容
     */
    public void setContent(final String content) {
        // tvContent is bound in the constructor, so this can be called before show().
        tvContent.setText(content);
    }

    @Override
    public void show() {
        // Nothing is shown when AndroidUtil.canShowDialog rejects the context.
        if (!AndroidUtil.canShowDialog(mContext)) {
            return;
        }
        super.show();
        getWindow().setContentView(viewRoot);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Division happens first, so the remainder is dropped: 1080 px gives 1080/10*9 = 972, and
        // 1085 px also gives 108*9 = 972.
        params.width = dm.widthPixels / 10 * 9;
        getWindow().setAttributes(params);
    }
}
