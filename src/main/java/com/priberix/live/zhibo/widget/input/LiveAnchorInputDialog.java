/*
 * Builds its row in code, without a layout file: the danmu switch, a single-line field that takes
 * the width left over, and a send button. All three sit in one horizontal LinearLayout that
 * becomes the dialog's content, and the window is docked to the bottom at full width. A tap on
 * send is the only path out to the listener, carrying the trimmed text and whether the switch is
 * checked.
 */
package com.priberix.live.zhibo.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The anchor's message box in the live room: a text field, a switch that sends the text as a
 * bullet comment (danmu) and a send button. Sending hands the trimmed text to the listener and
 * closes the box.
 */
public class LiveAnchorInputDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean isDanmu);
    }

    private final EditText editText;
    private final CheckBox danmuSwitch;
    private OnTextSendListener mOnTextSendListener;

    public LiveAnchorInputDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        danmuSwitch = new CheckBox(context);
        danmuSwitch.setText("弹幕");
        content.addView(danmuSwitch);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Width 0 with weight 1 gives the field whatever width the switch and the button leave.
        content.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        content.addView(send);
        setContentView(content);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editText.getText().toString().trim();
                // Blank input such as "   " trims to empty, so nothing is sent and the dialog
                // stays open.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg, danmuSwitch.isChecked());
                }
                // The field is cleared before closing so a reopened dialog starts empty, while the
                // switch keeps its state. Both steps run even when no listener is set.
                editText.setText("");
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }
}
