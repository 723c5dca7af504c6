package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.views.dialog.BaseDialog;
import com.wm.priberix.R;

/**
 * A message dialog that also shows the error code the server gave with it (small, under the
 * message), so the user can quote it.
 */
public class MsgWithCodeDialog extends BaseDialog {

    private final TextView messageView;
    private final TextView codeView;

    public MsgWithCodeDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_msg_with_code, null);
        messageView = (TextView) view.findViewById(R.id.tv_content);
        codeView = (TextView) view.findViewById(R.id.tv_code);
        setContainerView(view);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * An empty code hides the code line.
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code)) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setText(getContext().getString(R.string.msg_with_code_format, code));
            codeView.setVisibility(View.VISIBLE);
        }
    }
}
