/*
 * Builds a single-line field and a send button in one horizontal row, docked to the bottom of the
 * window at full width. A TextWatcher holds the field to maxLength characters by cutting off the
 * excess after each edit and calling onHaveMax. The send button trims the text, passes it to
 * onTextSend, clears the field, hides the soft keyboard and dismisses. Both listener calls are
 * skipped when no listener is set.
 */
package com.priberix.live.zhibo.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The audience's comment box at the bottom of the live room: a text field of at most maxLength
 * characters and a send button. Sending hands the trimmed text to the listener and closes the box;
 * typing past the limit tells the listener (onHaveMax) and keeps the text at the limit.
 */
public class LiveAudienceInputDialogV2 extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void onHaveMax();
    }

    /**
     * Counted in chars as Editable.length() reports them, before any trimming, so spaces count
     * toward the limit.
     */
    private final int maxLength;
    private final EditText editText;
    private OnTextSendListener listener;

    public LiveAudienceInputDialogV2(Context context, int maxLength, int theme) {
        super(context, theme);
        this.maxLength = maxLength;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        content.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        content.addView(send);
        setContentView(content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > LiveAudienceInputDialogV2.this.maxLength) {
                    // Deleting from the Editable fires afterTextChanged again, but by then the
                    // length equals maxLength, so the second call does nothing and onHaveMax runs
                    // once per over-long edit. Example: with maxLength 20, pasting 25 chars
                    // deletes chars 20 to 24.
                    s.delete(LiveAudienceInputDialogV2.this.maxLength, s.length());
                    if (listener != null) {
                        listener.onHaveMax();
                    }
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (listener != null) {
                    listener.onTextSend(msg);
                }
                editText.setText("");
                // Called before dismiss, while the field still has a window token to pass to the
                // input method manager.
                hideSoft();
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    /**
     * Public so the page can close the keyboard too; it does nothing if the input method service
     * is missing.
     */
    public void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
