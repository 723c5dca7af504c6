/*
 * Draws a loading indicator of four short arcs a quarter turn apart on one shared square, animated
 * by a four-phase cycle that runs from onDraw itself. onSizeChanged derives the ring sizes from
 * the view width and calls resetAnimation, which creates arcBounds, so a size change must come
 * before the first draw. Each onDraw paints the arcs with an alpha taken from the current bounds
 * width, then advanceAnimation moves the bounds or angles one step and schedules the next frame.
 * The ring grows, its arcs spin and lengthen, spin back and shorten, then it shrinks and the cycle
 * repeats.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DMLoadingView extends View {
    private RectF arcBounds;
    /**
     * viewSize is the largest diameter the ring reaches and ringSize, a quarter of it, the
     * smallest; both are in pixels.
     */
    private int viewSize, strokeWidth, ringSize, alpha;
    /**
     * Per frame the start angles move angleStep degrees, each side of arcBounds moves sizeStep
     * pixels, and the sweep changes by sweepStep, which is 8 / 5 = 1.6 degrees.
     */
    private float angleStep, sizeStep, arcStartOne, arcStartTwo, arcStartThree, arcStartFour, sweepAngle, sweepStep;
    private AnimationPhase phase;
    private Paint paint;
    private boolean animating = true;
    private int arcColor;
    private boolean running = true;
    /**
     * The cycle runs ChangeSizeBigger, ChangeArcBigger, ChangeArcSmaller, ChangeSizeSmaller and
     * back, not in declaration order.
     */
    private enum AnimationPhase {
        ChangeSizeBigger, // 将宽度变大过程
        ChangeArcBigger, // 将弧长变大过程
        ChangeSizeSmaller, // 将宽度变小过程
        ChangeArcSmaller // 将弧长变小过程
    }

    public DMLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public DMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DMLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        arcColor = Color.parseColor("#99FFFFFF");
        strokeWidth = dpToPx(context, 2);
        angleStep = 8.0f;
        sizeStep = dpToPx(context, 1);
        sweepStep = angleStep / 5;
        // 初始化画笔
        paint = new Paint();
        paint.setColor(arcColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);//切角
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, w 200, stroke 4 px and padding 10 give 200 - 16 - 20 = 164, so ringSize is
        // 41.
        viewSize = w - strokeWidth * 4 - (this.getPaddingTop() * 2);
        ringSize =  viewSize/4;
        resetAnimation();
    }

    private void resetAnimation(){
        alpha = 255;
        phase = AnimationPhase.ChangeSizeBigger;
        sweepAngle = 1;
        // Builds a square of side ringSize centred at w / 2; with the numbers above, the integer
        // halves give 82 - 20 + 8 + 10 = 80 to 120, a width of 40.
        arcBounds = new RectF(viewSize / 2 - ringSize /2 + strokeWidth * 2 + this.getPaddingTop(),
                viewSize / 2 - ringSize /2 + strokeWidth * 2 + this.getPaddingTop(),
                viewSize / 2 + ringSize /2 + strokeWidth * 2 + this.getPaddingTop(),
                viewSize / 2 + ringSize /2 + strokeWidth * 2 + this.getPaddingTop());
        // Each start sits half a degree before 270, 0, 90 and 180, so with sweep 1 the four arcs
        // are dots centred at top, right, bottom and left.
        arcStartOne = 269.5f;
        arcStartTwo = -0.5f;
        arcStartThree = 89.5f;
        arcStartFour = 179.5f;
    }

    private int computeAlpha(){
        // 透明度逐渐变化，当宽度逐渐变小时，透明度变低。当宽度变大到合适时，透明度从0变成255
        alpha= (int)(((arcBounds.width() - ringSize) / (viewSize - ringSize)) * 255);
        if(alpha>255){
            alpha = 255;
        }else if(alpha<0){
            alpha = 0;
        }
        return alpha;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //透明度逐渐变化，当宽度逐渐变小时，透明度变低。当宽度变大到合适时，透明度从0变成255
        paint.setColor(arcColor);
        // setAlpha after setColor replaces arcColor's own alpha, so only its RGB reaches the arcs.
        paint.setAlpha(computeAlpha());
        canvas.drawArc(arcBounds,arcStartOne,sweepAngle,false,paint);
        canvas.drawArc(arcBounds,arcStartTwo,sweepAngle,false,paint);
        canvas.drawArc(arcBounds,arcStartThree,sweepAngle,false,paint);
        canvas.drawArc(arcBounds,arcStartFour,sweepAngle,false,paint);
        if(animating){
            advanceAnimation();
        }
    }

    private void advanceAnimation() {
        if(phase == AnimationPhase.ChangeSizeBigger){ // 由小圆渐变成大圆
            // Each frame widens the square by 2 * sizeStep; from 40 with step 2 it stops at 168,
            // the first width where 168 - 4 is no longer below 164.
            if(arcBounds.width() - sizeStep*2 < viewSize){
                arcBounds.set(arcBounds.left - sizeStep,
                        arcBounds.top - sizeStep,
                        arcBounds.right + sizeStep,
                        arcBounds.bottom + sizeStep);
            }else{
                phase = AnimationPhase.ChangeArcBigger;
            }
        }else if(phase == AnimationPhase.ChangeArcBigger){ // 由中间断开渐变成弧
            // Starting at -0.5, arcStartTwo rises 8 per frame for 45 frames to 359.5, while the
            // sweep grows to 1 + 45 * 1.6 = 73.
            if(arcStartTwo + angleStep < 360){
                arcStartOne += angleStep;
                arcStartTwo += angleStep;
                arcStartThree += angleStep;
                arcStartFour += angleStep;
                sweepAngle += sweepStep;
            }else{
                // Pins the angles exactly one turn past the start and the sweep at 72, so the
                // reverse spin always begins from fixed values.
                arcStartOne = 629.5f;
                arcStartTwo = 359.5f;
                arcStartThree = 449.5f;
                arcStartFour = 539.5f;
                sweepAngle = 72.0f;
                phase = AnimationPhase.ChangeArcSmaller;
            }
        }else if(phase == AnimationPhase.ChangeArcSmaller){
            // From 359.5 the angles fall 8 per frame for 44 frames to 7.5, while the sweep drops
            // to 72 - 44 * 1.6 = 1.6.
            if(angleStep > 0 && arcStartTwo - angleStep > 0){
                arcStartOne -= angleStep;
                arcStartTwo -= angleStep;
                arcStartThree -= angleStep;
                arcStartFour -= angleStep;
                sweepAngle -= sweepStep;
            }else{
                arcStartOne = 269.5f;
                arcStartTwo = -0.5f;
                arcStartThree = 89.5f;
                arcStartFour = 179.5f;
                sweepAngle = 1;
                phase = AnimationPhase.ChangeSizeSmaller;
            }
        }else if(phase == AnimationPhase.ChangeSizeSmaller){
            // Shrinks by 2 * sizeStep while the next size stays above ringSize; from 168 it ends
            // at 36, below ringSize, where alpha clamps to 0.
            if(sizeStep > 0 && arcBounds.width() + sizeStep * 2 > ringSize){
                arcBounds.set(arcBounds.left + sizeStep,arcBounds.top + sizeStep,arcBounds.right - sizeStep,arcBounds.bottom - sizeStep);
            }else{
                phase = AnimationPhase.ChangeSizeBigger;
            }
        }
        // A zero delay redraws on the next frame, so each draw schedules the one after it.
        postInvalidateDelayed(0);
    }
    /**
     * No redraw is requested; the running animation picks up the new color on its next frame.
     */
    public void setColor(int color) {
        arcColor = color;
    }

    public int getColor() {
        return arcColor;
    }

    /**
     * The result is truncated, e.g. 1 dp at density 1.5 gives 1 px.
     */
    public int dpToPx(Context context, float dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context
                .getResources()
                .getDisplayMetrics());
    }
}
