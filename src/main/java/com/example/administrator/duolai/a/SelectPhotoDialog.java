/*
 * Shows a bottom sheet with three choices: take a photo, pick from the album, or cancel. Callers
 * call setListener and applyWindowLayout and then show it. onCreate binds the buttons so that each
 * one dismisses the sheet and then calls its listener method. The listener is used without a null
 * check, so it must be set before the user can tap anything.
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

public class SelectPhotoDialog extends Dialog {
    private Context context;
    private View takePicButton;
    private View albumButton;
    private View cancelButton;
    /**
     * Starts false and is never changed here, so the sheet always ignores back presses and outside
     * taps.
     */
    private Boolean cancelable = false;
    private OnSelectPhotoListener listener;

    /**
     * Private, so create is the only way to build one; the PictureDialog style is applied here.
     */
    private SelectPhotoDialog(Context context) {
        super(context, R.style.PictureDialog);
        this.context = context;
    }

    public static SelectPhotoDialog create(final Context context) {
        return new SelectPhotoDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);

        // These IDs are looked up in dialog_select_photo; if one is missing, findViewById returns
        // null and setting its click listener below fails.
        takePicButton = findViewById(R.id.btn_take_pic);
        albumButton = findViewById(R.id.btn_get_album_pic);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The sheet is dismissed before the callback in all three handlers, so the
                // callback never runs with the sheet still showing.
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
                listener.onTakePhoto();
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

    public SelectPhotoDialog setListener(OnSelectPhotoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Docks the sheet at the bottom, full-width and as tall as its content, with the bottom
     * animation. The context must be an Activity because of the cast below.
     */
    public SelectPhotoDialog applyWindowLayout() {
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
        // The false branch always runs here, so the sheet is closed only through one of its three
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
     * The caller handles each of the three choices; exactly one method runs per tap.
     */
    public interface OnSelectPhotoListener {
        void onTakePhoto();

        void onPickFromAlbum();

        void onCancel();
    }
}
