/*
 * Shows a centered prompt that asks the user to grant a permission in system settings.
 * setPermissionType chooses the message from a code. applyWindowLayout sizes the window to 90% of
 * the display width and turns cancelling off. onCreate binds the message and the two buttons.
 * Cancel reports to the listener when one is present and then dismisses. Confirm dismisses, opens
 * this app's details page in system settings, and then reports onOpenSettings.
 */
package com.example.administrator.duolai.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.duolai.R;
import com.example.administrator.duolai.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 申请权限的对话窗
 */

public class PermissionDialog extends Dialog {
    private Context context;
    /**
     * Starts false and this class never changes it, so back press and outside touches cannot close
     * the prompt.
     */
    private Boolean cancelable = false;
    private PermissionDialog.OnPermissionListener listener;
    /**
     * Stays null until setPermissionType matches a known code. It is read once in onCreate, so the
     * type must be set before the first show.
     */
    String message;

    //view
    LinearLayout container;
    /**
     * The three views are public, but they are null until onCreate has run.
     */
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView messageText;


    private PermissionDialog(Context context) {
        super(context, R.style.PictureDialog);
        this.context = context;
    }

    public static PermissionDialog create(final Context context) {
        return new PermissionDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_set_item);
        container = (LinearLayout) findViewById(R.id.ll_night);
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cannel);
        messageText = (TextView) findViewById(R.id.tv_permissions);

        // A null message leaves the text defined in the layout in place.
        if (!StringUtils.isEmpty(message)) {
            messageText.setText(message);
        }

        //cancel;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel calls back before it dismisses, which is the reverse of the order on the
                // confirm path.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();

                // open setting
                Intent localIntent = new Intent();
                // This settings action, paired with a package URI built from this app's package
                // name, opens the system details page for this app, where its permissions can be
                // changed.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(localIntent);

                //回调
                if(listener != null){
                    // Runs after startActivity has been called, so the settings screen has already
                    // been requested when the listener is notified.
                    listener.onOpenSettings();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public PermissionDialog setPermissionType(int type) {
        // Code 1 asks for camera, 2 for storage, 3 for contacts and 4 for location permission, and
        // 12 asks for camera and memory-card reading together. Any other code leaves message as it
        // was, so type 5, for example, keeps the earlier text or the layout's text.
        switch (type) {
            case 1:
                message = "亲爱的用户您好，为了正常使用相关功能，请在设置-应用管理-选择本应用-权限中开启相机权限";
                break;
            case 2:
                message = "亲爱的用户您好，为了正常使用相关功能，请在设置-应用管理-选择本应用-权限中开启存储权限";
                break;
            case 3:
                message = "亲爱的用户您好，为了正常使用相关功能，请在设置-应用管理-选择本应用-权限中开启通讯录权限";
                break;
            case 4:
                message = "亲爱的用户您好，为了正常使用相关功能，请在设置-应用管理-选择本应用-权限中开启位置权限";
                break;
            case 12:
                message = "亲爱的用户您好，为了正常使用相关功能，请在设置-应用管理-选择本应用-权限中开启相机和内存卡读取权限";
                break;
        }
        return this;
    }


    /**
     * The context must be an Activity because of the cast below. A 720-pixel-wide display gives a
     * window 648 pixels wide.
     */
    public PermissionDialog applyWindowLayout() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置位置
        window.setGravity(Gravity.CENTER);
        //设置动画
        window.setWindowAnimations(R.style.CenterAnim);
        //获取设备宽度。高度
        WindowManager widon = ((Activity) context).getWindowManager();
        Display display = widon.getDefaultDisplay();
        //设置布局
        WindowManager.LayoutParams params = window.getAttributes();
        //获取屏幕宽度
        int width = display.getWidth();
        // 自适应90%
        params.width = (int) (((double) width) * 0.9d);
        window.setAttributes(params);
        if (cancelable) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        return this;
    }

    /**
     * Exactly one of the two methods runs for each button press.
     */
    public interface OnPermissionListener {
        void onOpenSettings();

        void onCancel();
    }
}
