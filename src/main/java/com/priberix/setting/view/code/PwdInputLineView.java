package com.priberix.setting.view.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The line under an input field: thin and grey, thick and orange while its field has the focus.
 * With hints set, the field shows the rule hint while focused and its own hint otherwise.
 */
public class PwdInputLineView extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#E5E5E5");
    private static final int COLOR_FOCUSED = Color.parseColor("#FF680A");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mFocused;
    private EditText mEditText;
    private String mFocusHint;
    private String mNormalHint;

    public PwdInputLineView(Context context) {
        this(context, null);
    }

    public PwdInputLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Follows the field's focus; the clear button is hidden when the field loses the focus.
     */
    public void bindEditText(final EditText editText, final View clearView) {
        mEditText = editText;
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFocused = hasFocus;
                if (clearView != null) {
                    clearView.setVisibility(hasFocus && editText.length() > 0 ? VISIBLE : GONE);
                }
                applyHint();
                invalidate();
            }
        });
    }

    public void setHints(String focusHint, String normalHint) {
        mFocusHint = focusHint;
        mNormalHint = normalHint;
        applyHint();
    }

    private void applyHint() {
        if (mEditText != null && (mFocusHint != null || mNormalHint != null)) {
            mEditText.setHint(mFocused ? mFocusHint : mNormalHint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mFocused ? 2 * mDensity : mDensity / 2;
        mPaint.setColor(mFocused ? COLOR_FOCUSED : COLOR_NORMAL);
        canvas.drawRect(0, getHeight() - stroke, getWidth(), getHeight(), mPaint);
    }
}
