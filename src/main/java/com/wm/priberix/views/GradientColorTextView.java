/*
 * Renders its text with a horizontal colour gradient instead of a flat colour, centred in the
 * view. onDraw measures the text, lazily builds a gradient as wide as the text and draws the text
 * itself. Any change of colours, text or layout drops the cached gradient so the next draw
 * rebuilds it.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wm.priberix.R;

public class GradientColorTextView extends AppCompatTextView {
    private LinearGradient gradient;
    private Rect textBounds = new Rect();
    private int startColor, endColor;

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView, defStyle, 0);
        // Index 1 gives the start colour and index 0 the end colour, each with a built-in default.
        startColor = a.getColor(1, 0xff6666ff);
        endColor = a.getColor(0, 0xff888888);
        a.recycle();
    }

    public GradientColorTextView(Context context) {
        this(context, null);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGradientColor(int startColor, int endColor) {
        // Dropping the cached gradient makes the next onDraw build one with the new colours.
        gradient = null;
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        gradient = null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        gradient = null;
    }

    private LinearGradient createGradient(int startColor, int endColor, int width) {
        return new LinearGradient(0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.REPEAT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text is drawn only here, with the gradient shader set
        // on the view's own paint.
        TextPaint paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (gradient == null) {
            // Built from the text width plus 10px, then cached until the next text, layout or
            // color change.
            gradient = createGradient(startColor, endColor, textBounds.width() + 10);
        }
        paint.setShader(gradient);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        // Puts the baseline where the text's vertical middle matches the view's middle.
        int baseY = (int) (getMeasuredHeight() / 2 - top / 2 - bottom / 2);
        canvas.save();
        // Shifts the canvas so the measured text bounds are centred horizontally; both halves use
        // integer division.
        canvas.translate(getMeasuredWidth() / 2 - textBounds.width() / 2, 0f);
        canvas.drawText(text, 0f, baseY, paint);
        canvas.restore();
    }
}
