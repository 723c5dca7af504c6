/*
 * Shows a bottom sheet for getting a video: record one, pick one from the album, or cancel. The
 * listener must be set with setListener before the sheet is shown, because every button handler
 * calls it without a null check. applyWindowLayout docks the window full-width at the bottom, and
 * onCreate binds each button so that it dismisses the sheet before it notifies the listener.
 */
package com.example.administrator.duolai.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.administrator.duolai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 视频对话窗
 */

public class SelectVideoDialog extends Dialog {

    private Context context;
    private View takePicButton;
    private View albumButton;
    private View cancelButton;
    /**
     * Initialized false and never reassigned here, so applyWindowLayout always turns off
     * cancelling by back press and by outside touch.
     */
    private Boolean cancelable = false;
    private SelectVideoDialog.OnSelectVideoListener listener;

    /**
     * Private constructor; build instances through create or
     * DialogFactory.createSelectVideoDialog.
     */
    private SelectVideoDialog(Context context) {
        super(context, R.style.PictureDialog);
        this.context = context;
    }

    public static SelectVideoDialog create(final Context context) {
        return new SelectVideoDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button IDs reuse the photo sheet's names, but here the capture button leads to
        // onTakeVideo.
        setContentView(R.layout.dialog_select_vedio);

        takePicButton = findViewById(R.id.btn_take_pic);
        albumButton = findViewById(R.id.btn_get_album_pic);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismiss comes first so the sheet is closing before the listener acts; the same
                // order holds in the other two handlers.
                dismiss();
                listener.onCancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // The button stored as takePicButton reports onTakeVideo, which is the only
                // difference in wiring from the photo sheet.
                listener.onTakeVideo();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                listener.onPickFromAlbum();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public SelectVideoDialog setListener(SelectVideoDialog.OnSelectVideoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context must be an Activity because of the cast below. Width is MATCH_PARENT and height
     * is WRAP_CONTENT, so the sheet fills the screen width at the bottom.
     */
    public SelectVideoDialog applyWindowLayout() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.BottomAnim);
        //获取设备宽度。高度
        WindowManager widon = ((Activity) context).getWindowManager();
        Display display = widon.getDefaultDisplay();
        //设置布局
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The false branch always runs, so the user leaves the sheet only by pressing one of its
        // buttons.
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
     * One method is called per button press, always after the sheet has been dismissed.
     */
    public interface OnSelectVideoListener {
        void onTakeVideo();

        void onPickFromAlbum();

        void onCancel();
    }
}
