/*
 * Shows an error message with a single button that dismisses the dialog and then calls the
 * supplied OnCancelListener. The cancelable flag and the listener are handed to DMDialog's
 * constructor. The content view is attached in show(), after super.show(), with the width set to
 * three quarters of the screen.
 */
package com.priberix.module.im.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.module.im.R;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class IMErrorDialog extends DMDialog {
    private Context mContext;
    private View viewRoot;
    private TextView tv_content;
    private Button btn_cancel;

    public IMErrorDialog(Context context, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        // Unlike the other dialogs, this passes cancelable and cancelListener straight to the
        // DMDialog constructor instead of calling setCancelable.
        super(context, cancelable, cancelListener);
        mContext = context;
        viewRoot = View.inflate(mContext, R.layout.priberix_module_im_error_dialog, null);
        tv_content = (TextView) viewRoot.findViewById(R.id.tv_content);
        btn_cancel = (Button) viewRoot.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // cancelListener must be non-null; it is called right after dismiss.
                cancelListener.onCancel(IMErrorDialog.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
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
        // Integer math: 1080 px gives 1080/4*3 = 810.
        params.width = dm.widthPixels / 4 * 3;
        getWindow().setAttributes(params);
    }

    public void setContent(final String content) {
        // Null or empty content leaves the text already shown by the layout or by an earlier call.
        if (!TextUtils.isEmpty(content) && tv_content != null) {
            tv_content.setText(content);
        }
    }
}
