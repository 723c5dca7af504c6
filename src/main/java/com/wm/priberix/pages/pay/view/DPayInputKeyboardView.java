/*
 * Provides a numeric password keypad that forwards each press to a listener. The constructor
 * inflates the layout, binds the toggle and panel fields, and registers this view as the click
 * listener on the toggle, the ten digit keys and the delete key. onClick maps the key id to
 * onDigit with that digit as a string, to onDelete, or to showing and hiding the key panel.
 * Presses that arrive before setPwdListener is called are dropped, except the toggle, which needs
 * no listener.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class DPayInputKeyboardView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.toggleView)
    FrameLayout mToggleView;
    @BindView(R.id.inputParent)
    View mInputParent;

    /**
     * Only one listener is held; setPwdListener replaces it, and null silences the keys.
     */
    private KeyboardListener listener;

    public DPayInputKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public DPayInputKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.pay_custom_input, this);
        ButterKnife.bind(this, this);
        // The keys are registered after binding, so mInputParent is set before any click can
        // toggle it.
        findViewById(R.id.toggleView).setOnClickListener(this);
        findViewById(R.id.input0).setOnClickListener(this);
        findViewById(R.id.input1).setOnClickListener(this);
        findViewById(R.id.input2).setOnClickListener(this);
        findViewById(R.id.input3).setOnClickListener(this);
        findViewById(R.id.input4).setOnClickListener(this);
        findViewById(R.id.input5).setOnClickListener(this);
        findViewById(R.id.input6).setOnClickListener(this);
        findViewById(R.id.input7).setOnClickListener(this);
        findViewById(R.id.input8).setOnClickListener(this);
        findViewById(R.id.input9).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket every click, including ids the switch
        // does not handle.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.toggleView:
                toggleInputPanel();
                break;
            case R.id.input0:
                if (listener != null) {
                    // Each digit is sent as a one-character string, so "0" through "9" keep
                    // leading zeros when the listener appends them.
                    listener.onDigit("0");
                }
                break;
            case R.id.input1:
                if (listener != null) {
                    listener.onDigit("1");
                }
                break;
            case R.id.input2:
                if (listener != null) {
                    listener.onDigit("2");
                }
                break;
            case R.id.input3:
                if (listener != null) {
                    listener.onDigit("3");
                }
                break;
            case R.id.input4:
                if (listener != null) {
                    listener.onDigit("4");
                }
                break;
            case R.id.input5:
                if (listener != null) {
                    listener.onDigit("5");
                }
                break;
            case R.id.input6:
                if (listener != null) {
                    listener.onDigit("6");
                }
                break;
            case R.id.input7:
                if (listener != null) {
                    listener.onDigit("7");
                }
                break;
            case R.id.input8:
                if (listener != null) {
                    listener.onDigit("8");
                }
                break;
            case R.id.input9:
                if (listener != null) {
                    listener.onDigit("9");
                }
                break;
            case R.id.delete:
                if (listener != null) {
                    // Delete carries no value; the listener decides what to remove.
                    listener.onDelete();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void toggleInputPanel() {
        // Any state other than VISIBLE, INVISIBLE included, makes the panel visible. VISIBLE makes
        // it GONE, which also frees its space.
        if (mInputParent.getVisibility() == View.VISIBLE) {
            mInputParent.setVisibility(View.GONE);
        } else {
            mInputParent.setVisibility(View.VISIBLE);
        }
    }

    public void setPwdListener(KeyboardListener pwdListener) {
        this.listener = pwdListener;
    }


    /**
     * onDigit gets one of "0" to "9" per key press, and onDelete gets one call per press of the
     * delete key.
     */
    public interface KeyboardListener {
        void onDigit(String digit);

        void onDelete();
    }
}
