/*
 * A vertical index bar that draws the 27 entries of LETTERS in cells of equal height. While a
 * finger is down it maps the touch Y to a cell. A letter is reported only when it differs from the
 * last one reported in the same gesture. Up or cancel clears lastLetter, so the next press reports
 * again even on the same letter.
 */
package com.symetor.framework.ui.component.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条，按下或滑过某个字母时回调 LetterClickListener
 */
public class IndexView extends View {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterClickListener letterClickListener;
    private String lastLetter;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setLetterClickListener(LetterClickListener listener) {
        this.letterClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at three quarters of each cell so the glyph lands roughly in the
            // middle of its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastLetter = null;
            return true;
        }
        // Before layout the height is 0, and dividing by it gives no usable index, so the touch is
        // consumed without reporting.
        if (getHeight() <= 0) return true;
        // Example: height 540 and y 100 give 100/540*27 = 5.0, so index 5 ("F"). A drag above or
        // below the view is clamped to the first or last entry.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        // Moving within one cell repeats the same letter, and this check keeps it from reaching
        // the listener twice.
        if (!letter.equals(lastLetter)) {
            lastLetter = letter;
            if (letterClickListener != null) {
                letterClickListener.letterClicked(letter);
            }
        }
        return true;
    }
}
