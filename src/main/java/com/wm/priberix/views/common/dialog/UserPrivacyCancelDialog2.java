/*
 * Shows a centered dialog that the user cannot cancel, with a title, a message and two buttons.
 * These views are public so callers can attach their own listeners. fillAlert copies texts from a
 * UserPrivacyAlertPo into those views. show sizes the window only after checking that the context
 * can host a dialog.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.UserPrivacyAlertPo;

public class UserPrivacyCancelDialog2 extends DMDialog {

    public TextView positiveButton, cancelButton;
    public TextView titleView, messageView;

    private Context context;

    public UserPrivacyCancelDialog2(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_user_privacy_cancel_again);
        positiveButton = findViewById(R.id.tv_positive);
        cancelButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        // Level 99 is passed to the DMDialog base. Back press and outside touches cannot close the
        // dialog, so it closes only through code the caller attaches.
        setLevel(99);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // When AndroidUtil.canShowDialog rejects the context, show returns before super.show() and
        // no window is sized.
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        Window window = getWindow();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the screen width less 70dp. On a 1080-pixel screen at density 3, that is
            // 1080 - 210 = 870 pixels.
            lp.width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(getContext(), 70);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(lp);
        }
    }

    public void fillAlert(UserPrivacyAlertPo data) {
        // A null alert changes nothing. Each empty field keeps the layout's text, and the title
        // view becomes visible only for a non-empty title.
        if (data != null) {
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            }

            if (!TextUtils.isEmpty(data.message)) {
                messageView.setText(data.message);
            }

            // One entry labels the cancel button; two entries label cancel, then positive. Three
            // or more entries match no case and leave both labels as they are in the layout.
            if (data.buttons != null && data.buttons.size() > 0) {
                int size = data.buttons.size();
                switch (size) {
                    case 1:
                        cancelButton.setText(data.buttons.get(0));
                        break;
                    case 2:
                        cancelButton.setText(data.buttons.get(0));
                        positiveButton.setText(data.buttons.get(1));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
