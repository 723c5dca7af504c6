/*
 * Draws a vertical index of letters, A–Z and "#" by default, and reports the letter under a finger
 * dragged along it. onMeasure splits the height below a top padding into equal rows and places the
 * column near the right edge. onDraw draws one letter per row, and dispatchTouchEvent maps the
 * touch height to a list index and calls the listener when the index changes. setLetters can
 * replace the list.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;

import java.util.Arrays;
import java.util.List;

public class LetterIndexBar extends View {

    /**
     * 27 entries: the 26 capital letters followed by "#".
     */
    private final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> letters;
    private int currentIndex;
    /**
     * Index of the last letter reported to the listener, or -1 when none is selected or after a
     * cancel.
     */
    private int selectedIndex = -1;
    private int lastIndex;

    private OnTouchLetterChangeListener listener;

    private int viewWidth;
    private int viewHeight;
    private int letterHeight;

    private int topPadding;
    private int sidePadding;
    private int rightPadding;
    private int textSize;

    private int textColor;
    private float textX;

    private Paint paint = new Paint();

    public LetterIndexBar(Context context) {
        super(context);
        init(context);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The default list is backed by the array, so it has a fixed size: set works but add or
        // remove throws.
        letters = Arrays.asList(LETTERS);

        textColor = Color.parseColor("#222222");
        textSize = AndroidUtil.dp2px(context, 11);
        topPadding = AndroidUtil.dp2px(context, 10);
        rightPadding = AndroidUtil.dp2px(context, 10);
        sidePadding = AndroidUtil.dp2px(context, 10);

        setupPaint();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();

        lastIndex = selectedIndex;
        // The index is the touch's share of the full view height times the list size. Example:
        // height 540, 27 letters and y 100 give 100/540*27 = 5, which is "F".
        currentIndex = (int) (y / viewHeight * letters.size());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that starts more than 1.5 side paddings from the right edge is refused.
                // Returning false here means the rest of that gesture is not delivered to this
                // view.
                if (x < viewWidth - sidePadding * 1.5) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The listener fires only when the index differs from the last selection and lies
                // inside the list, so moving within one row or beyond either end reports nothing.
                if (lastIndex != currentIndex) {
                    if (currentIndex >= 0 && currentIndex < letters.size()) {
                        selectedIndex = currentIndex;
                        if (listener != null) {
                            listener.onLetterChanged(letters.get(selectedIndex));
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                break;
        }

        // Every event other than a refused press is consumed, so views below do not see it.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is taken straight from the measure spec and used as the full touch range.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Row height is the height left after the top padding divided by the number of letters, in
        // integer pixels.
        letterHeight = (viewHeight - topPadding) / letters.size();
        textX = viewWidth - rightPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
    }

    private void setupPaint() {
        paint.reset();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawLetters(Canvas canvas) {
        for (int i = 0; i < letters.size(); i++) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Equals the absolute value of bottom plus top, which with a negative top is the gap
            // between descent and ascent; half of it is added to each row's top to place the
            // baseline.
            float baselineY = Math.abs(-fontMetrics.bottom - fontMetrics.top);
            float y = letterHeight * i + baselineY / 2f + topPadding;
            canvas.drawText(letters.get(i), textX, y, paint);
        }
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener onTouchLetterChangeListener) {
        this.listener = onTouchLetterChangeListener;
    }

    public List<String> getLetters() {
        // Returns the live list, not a copy.
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChanged(String key);
    }
}
