/*
 * A bottom-anchored comment editor that enables its send control only for non-empty text of at
 * most 300 characters, with a countdown bubble near that limit. Views are looked up in onCreate,
 * so the watcher and click handler exist only once the dialog has been created by its first show.
 * show raises the keyboard after a short delay, and dismiss hides it and clears the text, so each
 * opening starts empty. Submitting passes the text to the listener but leaves the dialog open, so
 * the caller decides when to dismiss.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CommentDialog extends Dialog {

    private EditText editText;
    private TextView bubbleView;
    private TextView sendView;
    private OnCommentSubmitListener listener;

    public CommentDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_comment);

        bubbleView = (TextView) findViewById(R.id.tv_bubble);
        sendView = (TextView) findViewById(R.id.send_comment);
        editText = (EditText) findViewById(R.id.edit_comment);
        // The multi-line flag together with setSingleLine(false) lets long text wrap and accept
        // line breaks instead of scrolling along one line.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four bands by length: 0 hides the bubble and disables send; 1 to 289 enables
                // send with no bubble; 290 to 300 enables send and shows the characters left (295
                // shows 5, 300 shows 0); above 300 disables send. The watcher runs only on
                // changes, so the state before the first edit is whatever the layout defines.
                if (s.length() == 0) {
                    bubbleView.setVisibility(View.GONE);
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    sendView.setEnabled(false);
                } else if (s.length() >= 290 && s.length() <= 300) {
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleView.setText((300 - s.length()) + "");
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_title_important));
                    sendView.setEnabled(true);
                } else if (s.length() > 300) {
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleView.setText((300 - s.length()) + "");
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    sendView.setEnabled(false);
                } else {
                    bubbleView.setVisibility(View.GONE);
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_title_important));
                    sendView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The text is sent exactly as typed, with no trimming, and the dialog stays open
                // after the callback.
                String content = editText.getText().toString();
                if (listener != null) {
                    listener.onSubmit(content);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with a MATCH_PARENT width makes a full-width bar at the bottom, and
            // FLAG_DIM_BEHIND darkens the screen behind it.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        // The keyboard is requested only after super.show, once the window exists.
        super.show();
        focusInput();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit text still has a window
        // token. Clearing the text also fires the watcher with length 0, so send starts disabled
        // on the next opening.
        hideInputAndClear();
        super.dismiss();
    }

    private void focusInput() {
        // The 100 ms delay gives the newly shown window time to attach and take focus before the
        // keyboard is requested for the edit text.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.setFocusable(true);
                editText.requestFocus();
                if(imm != null){
                    imm.showSoftInput(editText, 0);
                }
            }
        }, 100);
    }

    private void hideInputAndClear() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        editText.setText("");
    }

    public interface OnCommentSubmitListener {
        void onSubmit(String comment);
    }

    public void setListener(OnCommentSubmitListener listener) {
        this.listener = listener;
    }
}
