/*
 * Shows a centred, non-cancelable dialog with a title, a message and two buttons, sized and
 * animated the same way as the other centred dialogs. bindData copies text from a
 * UserPrivacyAlertPo onto the public views and leaves the layout's text wherever a field is empty.
 * Neither button gets a listener here, so callers wire the public button fields themselves.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.UserPrivacyAlertPo;

public class UserPrivacyCancelDialog extends DMDialog {

    public TextView positiveButton;
    public TextView cancelButton;
    private Context context;

    public TextView titleView;
    public TextView messageView;

    public UserPrivacyCancelDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_user_privacy_cancel);
        positiveButton = findViewById(R.id.tv_positive);
        cancelButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        // Uses level 99, as UserPrivacyProtectDialog does, unlike the 0 used by CallPhoneDialog.
        setLevel(99);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Same width rule as the other centred dialogs: screen width minus 70 dp, so 870 px on
            // a 1080 px screen at a density of 3.0.
            lp.width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(getContext(), 70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * A null po changes nothing, and an empty title or message keeps what the layout already
     * shows.
     */
    public void bindData(UserPrivacyAlertPo po) {
        if (po != null) {
            if (!TextUtils.isEmpty(po.title)) {
                titleView.setText(po.title);
            }
            if (!TextUtils.isEmpty(po.message)) {
                messageView.setText(po.message);
            }
            if (po.buttons != null && po.buttons.size() > 0) {
                int size = po.buttons.size();
                // One label goes to the cancel button. Two labels fill cancel first, then
                // positive. Three or more match no case, so both buttons keep their text.
                switch (size) {
                    case 1:
                        cancelButton.setText(po.buttons.get(0));
                        break;
                    case 2:
                        cancelButton.setText(po.buttons.get(0));
                        positiveButton.setText(po.buttons.get(1));
                        break;
                }
            }
        }
    }
}
