/*
 * Animates one falling bitmap sprite along a straight line from just above the top edge to the
 * bottom edge of a view of the given size. The static create picks a random scale, and the
 * constructor scales and randomly rotates a copy of the bitmap. It then starts an ObjectAnimator
 * that feeds points into setPathPoint through PathEvaluator. Each time a fall ends, the listener
 * picks a new random start, drift and duration and starts again, until end() sets endAnim. The
 * host view calls draw(canvas) on each frame, and nothing is drawn before the animator reports its
 * start.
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

/**
 * 描述: 雪花从上方往下方移动，运动路径为直线
 */
public class FallFlake implements INoConfuse, FlakeEffect {

    /**
     * 雪花从上移动到下方的总时间， 目前定为2.5-4秒
     */
    private final static int DURATION_MIN = 2500;
    private final static int DURATION_MAX = 4000;

    /**
     * 大小因子 60%-100%
     */
    private final static float FLAKE_SIZE_LOWER = 0.6f;
    private final static float FLAKE_SIZE_UPPER = 1f;

    /**
     * 雪花飞到最下方时候的水平偏移最大最小量(dp)
     */
    private final static float OFFSET_HORIZONTAL_MIN = -30f;
    private final static float OFFSET_HORIZONTAL_MAX = 30f;

    /**
     * 雪花初始角度
     */
    private final static float FLAKE_ANGLE_INIT_MIN = -40f;
    private final static float FLAKE_ANGLE_INIT_MAX = 40f;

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

    //雪花图片的宽高
    private int bmWidth;
    private int bmHeight;

    //控制雪花是否开始和结束
    private boolean startAnim;
    private boolean endAnim;

    /**
     * mLine sets the delay before each fall starts (mLine * 200 ms), and mLineCount is used as a
     * divisor in resetAnimParams, so it must not be zero.
     */
    private int mLine;
    private int mLineCount;

    private FallFlake(Context mContext, int viewWidth, int viewHeight, float mFlakeScale, Paint mPaint, String mTag, Bitmap mBitmap,int line,int lineCount) {
        this.mContext = mContext;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.mFlakeScale = mFlakeScale;
        this.mTag = mTag;
        this.mBitmap = mBitmap;
        this.mLine = line;
        this.mLineCount = lineCount;
        init(mContext);
    }

    /**
     * Order matters here: the bitmap is transformed before bmWidth and bmHeight are read, and
     * those sizes must be set before resetAnimParams uses them to place the path.
     */
    private void init(Context mContext) {
        startAnim = false;
        endAnim = false;

        // Scale, then rotate by a random angle from -40 to 40 degrees; createBitmap with this
        // matrix returns a new bitmap sized to the rotated bounds, so bmWidth and bmHeight include
        // the extra space the rotation adds.
        matrix = new Matrix();
        matrix.postScale(mFlakeScale, mFlakeScale);
        matrix.postRotate(RandomRange.random(FLAKE_ANGLE_INIT_MIN, FLAKE_ANGLE_INIT_MAX));

        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

        bmWidth = mBitmap.getWidth();
        bmHeight = mBitmap.getHeight();

        animator = new ObjectAnimator();
        // The animator finds setPathPoint by the property name "pathPoint", so renaming that
        // method stops the flake from moving.
        animator.setTarget(this);
        animator.setPropertyName("pathPoint");
        resetAnimParams(true);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(mLine * 200);
        animator.start();
        animator.addListener(fallAnimatorListenerAdapter);
    }

    /**
     * onAnimationStart switches drawing on, and onAnimationEnd loops the fall with fresh random
     * values unless end() has already set endAnim.
     */
    private AnimatorListenerAdapter fallAnimatorListenerAdapter = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator a) {
            startAnim = true;
        }

        @Override
        public void onAnimationEnd(Animator a) {
            if (!endAnim) {
                // the listener stays attached, so the animation restarts without adding it again
                resetAnimParams(false);
                animator.setRepeatCount(0);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }

        @Override
        public void onAnimationRepeat(Animator a) {
        }
    };

    private void resetAnimParams(boolean isFirst) {
        // The random offset is cast to int before conversion, so -12.7 becomes -12.
        offsetHorizontal = AndroidUtil.dp2px(mContext, (int) RandomRange.random(OFFSET_HORIZONTAL_MIN, OFFSET_HORIZONTAL_MAX));
        int duration = RandomRange.random(DURATION_MIN, DURATION_MAX);
        int mItemWidth = (viewWidth - bmWidth) / mLineCount;

        //从屏幕上方的随机位置出发
        float fromX = RandomRange.random(viewWidth - bmWidth);
        // Both bounds are negative, so the flake starts above the top edge; with bmHeight 50 they
        // are -51 and -100.
        float fromY = RandomRange.random(0 - bmHeight - 1,  0 - bmHeight*2);
        // The drift shifts x over the whole fall, so fromX 200 and an offset of 30 give toX 230.
        float toX = fromX + offsetHorizontal;
        // The top-left corner ends on the bottom edge, so the bitmap has just left the view when
        // the fall ends.
        float toY = viewHeight;
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(fromX, fromY);
        pathBuilder.lineTo(toX, toY);
        // There are two values, a MOVE start and a LINE end, and PathEvaluator reads the end's
        // type to interpolate linearly between them.
        animator.setObjectValues(pathBuilder.getPoints().toArray());
        animator.setEvaluator(new PathEvaluator());
        animator.setDuration(duration);
    }
    
    /**
     * The animator calls this on each frame, and pathX and pathY become the bitmap's top-left
     * corner in draw.
     */
    public void setPathPoint(PathPoint point) {
        pathX = point.x;
        pathY = point.y;
    }

    private float pathX;

    private float pathY;

    public void start() {

    }

    public static FallFlake create(Context mContext, int viewWidth, int viewHeight, Paint mPaint, String mTag, Bitmap mBitmap,int line ,int lineCount) {
        // The scale is chosen here, from 0.6 to 1, because mFlakeScale is final and must be passed
        // to the constructor.
        float mFlakeScale = RandomRange.random(FLAKE_SIZE_LOWER, FLAKE_SIZE_UPPER);
        return new FallFlake(mContext, viewWidth, viewHeight, mFlakeScale, mPaint, mTag, mBitmap,line,lineCount);
    }

    @Override
    public void draw(Canvas canvas) {
        // During the start delay, pathX and pathY still hold 0, so drawing waits for
        // onAnimationStart.
        if (!startAnim) {
            return;
        }
        canvas.drawBitmap(mBitmap, pathX, pathY, null);
    }


    @Override
    public void end() {
        // endAnim must be set before animator.end(), because end() fires onAnimationEnd and the
        // listener would otherwise start a new fall.
        endAnim = true;

        if (animator != null) {
            animator.end();
        }
    }

}
