/*
 * Shows a loading dialog with an animated image and optional tip text, given a fixed level through
 * DMAlertDialog.setLevel, and shared through one static instance. getInstance creates the instance
 * on first use and returns it until the dialog is dismissed. After a dismiss, the dismiss listener
 * and dismiss() both clear the instance, so the next getInstance builds a new dialog for the
 * activity passed in.
 */
package com.wm.priberix.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMAlertDialog;
import com.wm.priberix.R;

public class TopmostLoadingDialog {

    private static TopmostLoadingDialog instance;
    /**
     * The activity is used only when no instance exists; a later call with a different activity
     * gets the dialog built for the first one.
     */
    public static TopmostLoadingDialog getInstance(Activity activity){

        if(instance==null){
            instance = new TopmostLoadingDialog(activity);
        }

        return instance;
    }

    private  DMAlertDialog dialog;

    private GAImageView gifView;

    private TextView contentView;


    public TopmostLoadingDialog(Context activity) {

        dialog = new DMAlertDialog(activity, R.style.base_alertdialog_style);
        View contentView = View.inflate(activity, R.layout.topmost_loading_dialog, null);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
        gifView = (GAImageView) contentView.findViewById(R.id.gif_view);
        gifView.setLocalImageUrl(R.raw.sys_update);

        dialog.setContentView(contentView);
        dialog.setView(contentView, 0, 0, 0, 0);
        dialog.setLevel(0x5a);
        // Clears the shared instance only while it still points at this object, so dismissing an
        // older dialog cannot drop a newer one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (instance == TopmostLoadingDialog.this) {
                    instance = null;
                }
            }
        });

    }



    public void show(String tip, Boolean canCancel) {


        // After dismiss() sets dialog to null, this object does nothing, and callers must fetch a
        // new one from getInstance.
        if (null != dialog) {

            // A call while the dialog is showing is ignored, so the old tip and cancelable setting
            // stay.
            if (!dialog.isShowing()) {
                if(!TextUtils.isEmpty(tip)){
                    this.contentView.setText(tip);
                    this.contentView.setVisibility(View.VISIBLE);
                }else{
                    this.contentView.setVisibility(View.GONE);
                }
                // canCancel is unboxed here, so passing null throws a NullPointerException.
                dialog.setCancelable(canCancel);
                dialog.show();

                DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The width is three quarters of the screen width, set after show; a 720 px screen
                // gives (720 / 4) * 3 = 540 px.
                params.width = (dm.widthPixels / 4) * 3;
                dialog.getWindow().setAttributes(params);
            }
        }
    }

    public void dismiss() {
        // If the dialog closes another way, such as a cancel when canCancel was true, only the
        // listener runs and dialog stays non-null, so this object can still be shown again.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            instance = null;
        }

    }
}
