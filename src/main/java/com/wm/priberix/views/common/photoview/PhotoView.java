/*
 * Displays a drawable through three matrices: a base one that fits the image into the padded view,
 * a supplementary one holding the user's zoom and pan, and their product, which is what gets
 * drawn. Touches feed a scale detector and a gesture detector. Pinches and double taps change the
 * supplementary scale, while drags and flings translate it, and each change goes through
 * applyMatrix, which pulls the image back against the view edges. A new drawable or a size change
 * resets both matrices, dropping any zoom.
 */
package com.wm.priberix.views.common.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (pinch, double tap: 1x to 3x) and moved while
 * zoomed. Taps go to the OnPhotoTapListener and the OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView implements PhotoViewGestureListener {

    /**
     * Scales are relative to the fitted image, as read from the supplementary matrix, so 1 means
     * fitted.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private PhotoViewCallbacks.OnPhotoTapListener photoTapListener;
    private PhotoViewCallbacks.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed so that setImageMatrix decides how the drawable is
        // drawn.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap cycles the zoom: below 1.75 it goes to 1.75, below 3 to 3, otherwise
                // back to 1. For example, from 1.75 the factor is 3 / 1.75, about 1.71, around the
                // tap point.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                onScale(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewCallbacks.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewCallbacks.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set the image before the matrices exist.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // Let the pager have horizontal swipes while the photo is not zoomed.
        if (getParent() != null) {
            // The scale is read after both detectors have handled this event, so a pinch that
            // returns to 1 frees the parent on the same touch.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        return handled || super.onTouchEvent(event);
    }

    private void onSingleTap(float x, float y) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
        if (photoTapListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(x, y)) {
                // The position is given as fractions of the displayed image: with a rect from 0 to
                // 400 wide, a tap at x 100 gives 0.25.
                photoTapListener.onTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            } else {
                photoTapListener.onTap();
            }
        }
    }

    @Override
    public void onDrag(float diffX, float diffY) {
        // An unzoomed photo does not move, so drags at scale 1 change nothing.
        if (getScale() <= MIN_SCALE) {
            return;
        }
        suppMatrix.postTranslate(diffX, diffY);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fling moves a zoomed photo on by a tenth of a second of its speed.
        onDrag(velocityX / 10f, velocityY / 10f);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to 1..3 and only the remaining ratio is applied. For example, at
        // 2.5 a factor of 1.5 would give 3.75, so 3 is used and the matrix scales by 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the x scale is read; every scale applied here uses the same factor on both axes, so
        // it stands for both.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the base matrix and then the supplementary
        // one, giving where the image shows in view coordinates. The same RectF is reused, so the
        // result changes on the next call.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a laid-out size or positive intrinsic sizes, the base stays
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed photo over the view (or centred where it is smaller) and shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                // If the image is smaller than the view it is centred: a view 400 wide with an
                // image 300 wide at left 20 gives dx = 50 - 20 = 30. If it is larger, any gap at
                // the left or right edge is closed.
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into the supplementary matrix, so later drags start from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        // drawMatrix is rebuilt here because getDisplayRect computed it before the correction.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
