/*
 * Draws six rounded square boxes in a row and shows one entered code character centred in each;
 * the characters are kept in textArray. A size change calls setup, which lays out the box
 * rectangles and builds one outline path; onDraw strokes that path and then draws each slot's text
 * inside its rectangle. The edit methods keep textArray as filled slots followed by empty ones,
 * which hasFullPassword relies on. Each edit ends with invalidate so the next draw shows it.
 */
package com.priberix.setting.view.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;

public class SmsCodeDisplayView extends View {

    /**
     * The box count; the spaceH * 5 term in setup and drawText is the number of gaps between these
     * six boxes.
     */
    private static final int FRAME_COUNT = 6;
    private Paint borderPaint;
    private Paint innerPaint;
    /**
     * One rectangle per box, allocated once in init, set in pixels by setup and read by drawText.
     */
    private RectF[] rectFS = new RectF[FRAME_COUNT];
    private Path path;
    private int spaceH;
    private int radius;
    private Context mContext;
    private int defaultHeight;
    private String passwordMark = "●";
    private Paint textPaint;
    private float textSize;
    private int px;
    /**
     * One slot per box; "" means the slot is empty.
     */
    private String[] textArray = {"", "", "", "", "", ""};

    public SmsCodeDisplayView(Context context) {
        this(context, null);
    }

    public SmsCodeDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCodeDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        getResources();
        defaultHeight = AndroidUtil.dp2px(context, 48);
        textSize =  AndroidUtil.sp2px(context,20);
        path = new Path();
        for (int i = 0; i < FRAME_COUNT; i++) {
            rectFS[i] = new RectF();
        }
        // Gap between boxes and corner radius, both converted from dp to pixels.
        spaceH = AndroidUtil.dp2px(mContext, 10);
        radius = AndroidUtil.dp2px(mContext, 4);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xFFDDDDDD);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The 0.5dp stroke width as a whole pixel count; setup insets each box by half of it so
        // the stroke stays inside the box.
        px = AndroidUtil.dp2px(context, 0.5f);
        borderPaint.setStrokeWidth(px);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(0xFFFFFFFF);
        innerPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF222222);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the height spec, despite the variable names.
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int realHeight = defaultHeight;
        // An exact height is raised to at least 48dp and any other mode becomes 48dp; the result
        // is always passed on as EXACTLY, and the width spec is passed through unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            realHeight = Math.max(widthSize, defaultHeight);
        }
         super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Box positions depend on width and padding, so they are rebuilt whenever the size
        // changes.
        setup();
    }

    private void setup() {
        final int width = getWidth();
        getHeight();
        int frameLen = rectFS.length;
        // Box width is what is left after five gaps and the side padding, split six ways with
        // integer division; e.g. width 400, spaceH 20, no padding gives (400 - 100) / 6 = 50.
        int singleWidth = (width - spaceH * 5- getPaddingLeft() - getPaddingRight()) / FRAME_COUNT;
        // Clears the old outlines so repeated size changes do not stack boxes in the path.
        path.reset();
        for (int i = 0; i < frameLen; i++) {
            RectF rect = rectFS[i];
            // Each box is square, with singleWidth as its height too, so box height follows the
            // view width rather than the measured height; px / 2 is integer division.
            rect.set(getPaddingLeft() + i * singleWidth + i * spaceH + px / 2,
                    getPaddingTop() + px / 2,
                    getPaddingLeft() +  (i + 1) * singleWidth+ i * spaceH - px / 2,
                    getPaddingTop() + singleWidth - px / 2);
            path.addRoundRect(rect, radius,
                    radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, borderPaint);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        final int width = getWidth();
        // Same formula as setup, divided as an int before widening to float, so the text x-centre
        // matches the box width.
        float singleWidth = (width - spaceH * 5- getPaddingLeft() - getPaddingRight()) / FRAME_COUNT;
        float fontTotalHeight = textPaint.descent() - textPaint.ascent();
        // ascent is negative, so descent - ascent is the full font height, and offY is the shift
        // from the middle of that height down to the baseline.
        float offY = fontTotalHeight / 2 - textPaint.descent();
        for (int i = 0; i < textArray.length; i++) {
            float evLeft = rectFS[i].left;
            canvas.save();
            // Moves the origin to the box's top-left corner, so x = singleWidth / 2 is the box's
            // horizontal centre.
            canvas.translate(evLeft, rectFS[i].top);

            // Empty slots are still drawn, but fully transparent.
            textPaint.setAlpha(TextUtils.isEmpty(textArray[i]) ? 0 : 255);
            // The baseline is measured from the box's vertical middle in the translated
            // coordinates, with offY-based terms and a fixed 6-pixel shift.
            float baseline = rectFS[i].height() / 2 + offY * 3 /2 - offY/5-6;
            canvas.drawText(textArray[i], singleWidth / 2, baseline, textPaint);
            canvas.restore();
        }
    }


    /**
     * add password
     */
    public void addPassword(String password) {
        int position = textArray.length;
        for (int i = 0; i < position; i++) {
            // Fills the first empty slot; adding "" leaves that slot empty, so the next call
            // targets the same slot.
            if (TextUtils.isEmpty(textArray[i])) {
                textArray[i] = password;
                break;
            } else {
                // When all six slots are full, the last one is overwritten, so the count never
                // exceeds six.
                if (i == position - 1 && !TextUtils.isEmpty(textArray[i])) {
                    textArray[i] = password;
                }
            }
        }

        invalidate();
    }


    /**
     * delete character
     */
    public void deletePassword() {
        // Clears only the last filled slot, keeping the filled-prefix order; when every slot is
        // empty, only the redraw happens.
        for (int i = textArray.length - 1; i >=0 ; i--) {
            if (!TextUtils.isEmpty(textArray[i])) {
                // 从末尾找到第一个不为空的字符串并清空
                textArray[i] = "";
                break;
            }
        }
        invalidate();
    }

    public void resetPassword() {
        for (int i = textArray.length - 1; i >=0 ; i--) {
            textArray[i] = "";
        }
        invalidate();
    }


    public String[] getPassword() {
        // Returns a copy, so callers cannot change the view's slots through the array.
        return textArray.clone();
    }


    /**
     * get the password string
     */
    public String getPasswordResult() {
        String[] items = getPassword();
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            builder.append(item);
        }
        return builder.toString();
    }


    public boolean hasFullPassword() {
        // Checking the last slot alone is enough, because slots fill front to back and clear back
        // to front.
        return !TextUtils.isEmpty(textArray[textArray.length - 1]);
    }

    public boolean isEmptyPwd(){
        // True only when every slot is empty.
        if (TextUtils.isEmpty(getPasswordResult())){
            return true;
        }else {
            return false;
        }
    }
}
