/*
 * Draws the image so that its vertical centre lines up with the centre of the text glyphs, midway
 * between ascent and descent around the baseline.
 */
package com.priberix.gaauthentication.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 解决富文本中ImageSpan居中不对齐问题
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetrics fm = paint.getFontMetrics();
        //计算y方向的位移
        int transY = (int) ((y + fm.descent + y + fm.ascent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
        canvas.save();
        //绘制图片位移一段距离
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

}
