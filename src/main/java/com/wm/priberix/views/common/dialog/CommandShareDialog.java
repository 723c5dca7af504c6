/*
 * Shows a share-command dialog: the sharer's avatar and nickname, a tip, the share text and a
 * button that opens the shared link. setShareInfo fills the views and keeps the info that the
 * positive button later reads. The positive button requires login and binding before it logs the
 * click, navigates to the link and overwrites the clipboard. The close button just dismisses and
 * overwrites the clipboard. show() does nothing unless AndroidUtil.canShowDialog allows it.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CommandShareResponsePo;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.pages.main.Main;

public class CommandShareDialog extends DMDialog {
    public TextView positiveButton;
    public ImageView closeButton;
    public GAImageView advertImage;
    public TextView userNameView;
    public TextView tipsView;
    public TextView shareContentView;

    /**
     * Set by setShareInfo and read later, when the positive button is clicked.
     */
    private CommandShareResponsePo shareInfo;

    private Context context;

    /**
     * initViews runs after the settings here and overrides them, so the dialog ends at level 99
     * and cannot be cancelled by back press or an outside touch.
     */
    public CommandShareDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        setLevel(52);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_command_share);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        advertImage = (GAImageView) findViewById(R.id.icon_advert);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        shareContentView = (TextView) findViewById(R.id.tv_share_context);
        setLevel(99);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // The close path always overwrites the clipboard with empty text, unlike the
                // positive path, which does so only after login succeeds.
                StringUtil.setTextToClipboard(context.getApplicationContext(), "Label", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed first, whether or not there is a link to follow.
                dismiss();
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.originalUrl)) {
                    // Without a link the click only dismisses, and the clipboard is left
                    // untouched.
                    LoginGate.requireLoginAndBindThen(context, Main.getInstance().getGANavigator(), new Runnable() {
                        @Override
                        public void run() {
                            // These steps run only once LoginGate lets the action through.
                            BuryPointApi.onElementClick(shareInfo.originalUrl, shareInfo.btnMsg, shareInfo.btnMsg);
                            Main.getInstance().getGANavigator().forward(shareInfo.originalUrl);
                            StringUtil.setTextToClipboard(context.getApplicationContext(), "Label", "");
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * shareInfo must be non-null; only the avatar step is inside the try, so a null would throw at
     * the nickname check.
     */
    public void setShareInfo(CommandShareResponsePo shareInfo) {
        this.shareInfo = shareInfo;
        try {
            // 54 dp converted to pixels sets both the width and the height of the round avatar.
            int size = AndroidUtil.dp2px(getContext(), 54);
            if (!TextUtils.isEmpty(shareInfo.userHeadImg)) {
                advertImage.setCircleImageUrl(shareInfo.userHeadImg, size, size, R.drawable.icon_avater);
            } else {
                advertImage.setLocalImageUrl(R.drawable.icon_avater);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(shareInfo.userNickName)) {
            userNameView.setText(shareInfo.userNickName);
        } else {
            // An empty nickname falls back to a generic "friend" label.
            userNameView.setText("好友");
        }
        // For the tips, the share text and the button label, empty values keep whatever text the
        // layout already had.
        if (!TextUtils.isEmpty(shareInfo.shareTokenAppTips)) {
            tipsView.setText(shareInfo.shareTokenAppTips);
        }
        if (!TextUtils.isEmpty(shareInfo.toastMsg)) {
            shareContentView.setText(shareInfo.toastMsg);
        }
        if (!TextUtils.isEmpty(shareInfo.btnMsg)) {
            positiveButton.setText(shareInfo.btnMsg);
        }
    }

    @Override
    public void show() {
        if (AndroidUtil.canShowDialog(context)) {
            super.show();
            Window dialogWindow = getWindow();
            if (getWindow() != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Screen width minus a 70 dp margin: on a 1080 px screen at density 3, 1080 - 210
                // = 870 px.
                lp.width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(getContext(), 70);
                // Wrapped height lets the window grow with the length of the share text.
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setWindowAnimations(R.style.dialogAnim);
                dialogWindow.setAttributes(lp);
            }
        }
    }
}
