/*
 * Shows a bottom sheet with four choices: take a picture, pick from the album, pick another file,
 * or cancel. Callers set the listener, call applyWindowLayout to dock the window full-width at the
 * bottom with a slide animation, and then show it. onCreate wires each button to dismiss the sheet
 * and then call the matching listener method. Every handler uses the listener without a null
 * check, so setListener must be called before any button can be pressed.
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

public class SelectFileDialog extends Dialog {
    private Context context;
    private View takePicButton;
    private View albumButton;
    private View cancelButton;
    private View otherButton;
    /**
     * Starts false and nothing here changes it, so applyWindowLayout always makes the sheet
     * non-cancelable.
     */
    private Boolean cancelable = false;
    private OnSelectFileListener listener;

    /**
     * Private, so instances come only from create, which DialogFactory also goes through.
     */
    private SelectFileDialog(Context context) {
        super(context, R.style.PictureDialog);
        this.context = context;
    }

    public static SelectFileDialog create(final Context context) {
        return new SelectFileDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo_file);

        takePicButton = findViewById(R.id.btn_take_pic);
        albumButton = findViewById(R.id.btn_get_album_pic);
        // The extra button that this sheet has and the photo sheet lacks; it routes to
        // onPickOther.
        otherButton = findViewById(R.id.btn_other);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each handler dismisses first, so the sheet is already closing when the listener
                // starts its own work, such as launching a camera or a picker.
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
                listener.onTakePicture();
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
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                listener.onPickOther();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public SelectFileDialog setListener(OnSelectFileListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context must be an Activity because of the cast below. Width is MATCH_PARENT and height
     * is WRAP_CONTENT, so the sheet spans the screen width and is only as tall as its buttons.
     */
    public SelectFileDialog applyWindowLayout() {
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
        // Because cancelable is false, back presses and outside taps do not close the sheet, and
        // the user leaves it through its buttons.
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
     * One method fires per button press, always after dismiss, and it matches the button that was
     * pressed.
     */
    public interface OnSelectFileListener {
        void onTakePicture();

        void onPickFromAlbum();

        void onPickOther();

        void onCancel();
    }
}
