/*
 * Zoomable image view fed by two detectors: pinch events go to onScale, while scroll, fling,
 * single and double taps go through a GestureDetector only when no pinch is in progress. The first
 * pinch switches from FIT_CENTER to MATRIX, seeding the matrix with the fitted image's own; zoom
 * steps and drags then post onto that matrix, and reset returns to FIT_CENTER. The scale field
 * tracks zoom relative to the fitted size and decides whether drags apply and whether the parent
 * may intercept touches.
 */
package com.priberix.media.picker.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.priberix.media.picker.view.photoview.gestures.OnGestureListener;

/**
 * The picker's preview image: pinch to zoom (between 1x and 3x of the fitted size, about the
 * fingers), drag to move a zoomed image; a double tap goes back to the fitted size. A single tap on
 * the picture goes to the OnPhotoTapListener, elsewhere on the view to the OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

    /**
     * Upper limit of scale; the lower limit is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE; 1 means FIT_CENTER is in
     * use.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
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
                // GestureDetector reports scroll distance as previous minus current position, so
                // it is negated to move the image with the finger.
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
                // A double tap returns to the fitted size from any zoom.
                reset();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can follow a pinch; the gesture detector is
        // skipped mid-pinch so the pinch isn't also read as a scroll.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // A zoomed image keeps the gesture; at the fitted size a pager around it may take a swipe.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The event is always consumed so that later moves and the final up keep arriving here.
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        startMatrixMode();
        // Clamped product: at scale 2 a factor of 2 gives 3 (MAX_SCALE), and a factor of 0.4 gives
        // 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        // The matrix gets only the step left after clamping: going from 2 to a target of 3 posts a
        // factor of 1.5.
        float factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        // At 1 the matrix is dropped for FIT_CENTER, so the image goes back to its fitted place
        // rather than where earlier drags left it.
        if (scale == 1f) {
            reset();
            return;
        }
        setImageMatrix(matrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At the fitted size the image can't be moved.
        if (scale <= 1f) {
            return;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * A fling moves no further than the drag before it did.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    private void onSingleTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (photoTapListener != null && drawable != null) {
            // The drawable's bounds mapped through the current image matrix give where the picture
            // is drawn; padding is added because the matrix works inside the padded area.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
            if (rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
                // Tap as fractions of the drawn picture: in a 200-wide rect starting at x=50, a
                // tap at 150 gives 0.5.
                photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        // Taps off the picture, or with no photo listener or no drawable, go to the view listener.
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /** Back to the fitted size. */
    public void reset() {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Takes the fitted image's matrix as the start of zooming. */
    private void startMatrixMode() {
        // Runs only on the first zoom step after a reset; later steps keep building on the same
        // matrix.
        if (getScaleType() != ScaleType.MATRIX) {
            Drawable drawable = getDrawable();
            // Read before switching to MATRIX, while getImageMatrix still holds the FIT_CENTER
            // fit, so zooming starts without a jump.
            matrix.set(drawable == null ? new Matrix() : getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }
}
