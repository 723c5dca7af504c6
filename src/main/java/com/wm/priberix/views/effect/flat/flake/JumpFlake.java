/*
 * Animates one bitmap sprite that jumps up from the bottom edge of a view along a cubic curve and
 * lands just below that edge. The static create picks a random scale, and the constructor scales a
 * copy of the bitmap and starts an ObjectAnimator that drives setPathPoint through PathEvaluator.
 * After each jump the listener restarts the animator with new random values, until end() sets
 * endAnim. draw(canvas) paints the bitmap at the current point once the animator has started.
 */
package com.wm.priberix.views.effect.flat.flake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.priberix.android.INoConfuse;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.views.effect.flat.path.PathBuilder;
import com.wm.priberix.views.effect.flat.path.PathEvaluator;
import com.wm.priberix.views.effect.flat.path.PathPoint;
import com.wm.priberix.views.effect.resource.RandomRange;

public class JumpFlake implements INoConfuse, FlakeEffect {

    /**
     * A jump lasts a random 1.2 to 1.8 seconds, with linear timing along the curve.
     */
    private final static int DURATION_MIN = 1200;
    private final static int DURATION_MAX = 1800;

    /**
     * 大小因子 60%-100%
     */
    private final static float FLAKE_SIZE_LOWER = 0.6f;
    private final static float FLAKE_SIZE_UPPER = 1f;

    /**
     * Horizontal landing shift in dp, a range that reaches much further right than left.
     */
    private final static float OFFSET_HORIZONTAL_MIN = -40f;

    private final static float OFFSET_HORIZONTAL_MAX = 320f;

    /**
     * 贝塞尔控制点纵坐标的最大最小量(dp)
     */
    private final static float CONTROL_VERTICAL_MIN = -450f;
    private final static float CONTROL_VERTICAL_MAX = 200f;

    private Context mContext;
    private int viewWidth;
    private int viewHeight;

    private final float mFlakeScale;
    private String mTag;
    private Bitmap mBitmap;

    private ObjectAnimator animator = null;

    private Matrix matrix;

    //x轴偏移量
    private int offsetHorizontal;

    //y轴偏移量
    private int offsetVertical;

    //雪花图片的宽高
    private int bmWidth;
    private int bmHeight;

    //控制雪花是否开始和结束
    private boolean startAnim;
    private boolean endAnim;

    /**
     * Row index: each jump first waits mLine * 200 ms, so 2 gives 400 ms.
     */
    private int mLine;

    private JumpFlake(Context mContext, int viewWidth, int viewHeight, float mFlakeScale, Paint mPaint, String mTag, Bitmap mBitmap,int line) {
        this.mContext = mContext;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.mFlakeScale = mFlakeScale;
        this.mTag = mTag;
        this.mBitmap = mBitmap;
        this.mLine = line;
        init(mContext);
    }

    /**
     * Unlike the falling flake, the bitmap is only scaled and not rotated, and its size must be
     * known before resetAnimParams places the path.
     */
    private void init(Context mContext) {
        startAnim = false;
        endAnim = false;

        matrix = new Matrix();
        matrix.postScale(mFlakeScale, mFlakeScale);

        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

        bmWidth = mBitmap.getWidth();
        bmHeight = mBitmap.getHeight();

        animator = new ObjectAnimator();
        // The animator finds setPathPoint by the property name "pathPoint", so that method's name
        // must not change.
        animator.setTarget(this);
        animator.setPropertyName("pathPoint");
        resetAnimParams();
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(mLine * 200);
        animator.start();
        animator.addListener(jumpAnimatorListenerAdapter);
    }

    /**
     * onAnimationStart switches drawing on, and onAnimationEnd starts a new jump with fresh random
     * values unless end() has set endAnim.
     */
    private AnimatorListenerAdapter jumpAnimatorListenerAdapter = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator a) {
            startAnim = true;
        }

        @Override
        public void onAnimationEnd(Animator a) {
            if (!endAnim) {
                // the listener stays attached, so the animation restarts without adding it again
                resetAnimParams();
                animator.setRepeatCount(0);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }

        @Override
        public void onAnimationRepeat(Animator a) {
        }
    };

    private void resetAnimParams() {
        offsetHorizontal = AndroidUtil.dp2px(mContext, (int) RandomRange.random(OFFSET_HORIZONTAL_MIN, OFFSET_HORIZONTAL_MAX));
        // This value is used as the absolute y of the second control point and is not added to
        // fromY; a negative value puts that point above the top edge and pulls the arc high up the
        // view.
        offsetVertical = AndroidUtil.dp2px(mContext,(int) RandomRange.random(CONTROL_VERTICAL_MIN, CONTROL_VERTICAL_MAX));
        int duration = RandomRange.random(DURATION_MIN, DURATION_MAX);
        // Start x runs from a sixth of the width left of the view to three fifths across, using
        // integer division, so a width of 1080 gives bounds of -180 and 648.
        float fromX = RandomRange.random(0 - viewWidth / 6, viewWidth * 3 / 5);
        // The jump starts on the bottom edge and ends bmHeight lower; because the bitmap is drawn
        // from its top-left corner, it is out of view at both ends.
        float fromY = viewHeight;
        float toX = fromX + offsetHorizontal;
        float toY = fromY + bmHeight;
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(fromX, fromY);
        // The first control point equals the start, so the curve heads toward the second control
        // point at the horizontal midpoint; fromX 300 and toX 500 put it at x 400, y
        // offsetVertical.
        pathBuilder.cubicTo(fromX, fromY, (fromX + toX) / 2, offsetVertical, toX, toY);
        animator.setObjectValues(pathBuilder.getPoints().toArray());
        animator.setEvaluator(new PathEvaluator());
        animator.setDuration(duration);
    }

    public void setPathPoint(PathPoint point) {
        pathX = point.x;
        pathY = point.y;
    }

    private float pathX;

    private float pathY;

    public void start() {

    }

    public static JumpFlake create(Context mContext, int viewWidth, int viewHeight, Paint mPaint, String mTag, Bitmap mBitmap,int line) {
        float mFlakeScale = RandomRange.random(FLAKE_SIZE_LOWER, FLAKE_SIZE_UPPER);
        return new JumpFlake(mContext, viewWidth, viewHeight, mFlakeScale, mPaint, mTag, mBitmap,line);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until onAnimationStart, so the sprite does not show at 0,0 during the
        // start delay.
        if (!startAnim) {
            return;
        }
        canvas.drawBitmap(mBitmap, pathX, pathY, null);
    }


    @Override
    public void end() {
        // endAnim must be set first, because animator.end() fires onAnimationEnd, which would
        // otherwise start another jump.
        endAnim = true;

        if (animator != null) {
            animator.end();
        }
    }
}
