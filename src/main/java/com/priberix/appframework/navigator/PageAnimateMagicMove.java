/*
 * Runs a "magic move" page transition: the old page fades out while the new one fades in, and each
 * element that both pages list under the same key flies from its old place and size to its new
 * one. animate lays out the new page, starts the cross-fade, pairs the two pages' MagicMoveSet
 * entries into MagicCell records, and gives each pair a combined scale, flip and translate. Every
 * animated view is recorded so cancel can stop them all. The single completion callback sits in a
 * field that fireCallbackOnce runs and then clears.
 */
package com.priberix.appframework.navigator;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageAnimateMagicMove implements PageAnimate {
    /**
     * Length in milliseconds shared by the fade and every move animation, so they all finish
     * together.
     */
    private final static long DURATION = 400;
    /**
     * Strength passed to DecelerateInterpolator; a value above 1 makes the slowdown near the end
     * more pronounced.
     */
    private final static float FACTOR = 1.4f;

    /**
     * Each view given an animation since creation or the last cancel; cancel walks this list to
     * strip them.
     */
    private ArrayList<View> animatedViewList = new ArrayList<>();
    /**
     * Completion callback still waiting to run; null once it has run or when none was given.
     */
    private Runnable callback;

    @Override
    public void animate(View from, View to, Runnable callback) {
        // Phase - I, dispatch fade transparent

        if (from == null) {
            // With no previous page there is nothing to match, so the new page only fades in and
            // the callback fires at the end of that fade.
            startAlphaAnimation(to, 0.0f, 1.0f, DURATION, callback);
            return;
        }

        final int w = from.getWidth();
        final int h = from.getHeight();

        // only layout once
        to.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the new page at exactly the old page's size before anything
        // starts gives its children real sizes and screen positions, which MagicCell reads for
        // offsets and scale ratios; a page not yet laid out reports zero sizes.
        to.layout(0, 0, w, h);

        // The old page's fade takes no callback and must start before the new page's, because
        // startAlphaAnimation overwrites the callback field; swapping the two calls would leave it
        // null.
        startAlphaAnimation(from, 1.0f, 0.0f, DURATION, null);
        startAlphaAnimation(to, 0.0f, 1.0f, DURATION, callback);

        // Phase - II, dispatch move animation
        Map<String, Object> magicActorsFrom = null;
        // A page takes part in element matching only if it implements MagicMoveSet; its map ties
        // keys to a View or a MagicMoveCell.
        if (from instanceof MagicMoveSet) {
            magicActorsFrom = ((MagicMoveSet) from).magicMoveSet();
        }

        Map<String, Object> magicActorsTo = null;
        if (to instanceof MagicMoveSet) {
            magicActorsTo = ((MagicMoveSet) to).magicMoveSet();
        }

        // If either page gives no map, only the cross-fade runs.
        if ( magicActorsFrom == null || magicActorsTo == null ) {
            return;
        }

        HashMap<String, MagicCell> magicCells = new HashMap<>();
        // Pairs are built from the old page's keys; a key missing from the new page, or mapped to
        // null on either side, is skipped, so only elements present on both pages move.
        for ( Map.Entry<String, Object> fromCell : magicActorsFrom.entrySet() ) {
            String fromKey = fromCell.getKey();
            Object fromValue = fromCell.getValue();
            Object toValue = magicActorsTo.get(fromKey);
            if ( fromValue == null || toValue == null ) {
                continue;
            }
            MagicCell cell = new MagicCell();
            cell.key = fromKey;
            cell.fromView = fromValue;
            cell.toView = toValue;
            magicCells.put(fromKey, cell);
        }
        for ( Map.Entry<String, MagicCell> magicCell : magicCells.entrySet() ) {
            MagicCell m = magicCell.getValue();

            // Old element: moves from its own place (0,0) to the new element's offset, scales from
            // 1 to the size ratio, and turns 0 to 180 degrees if a flip axis is set.
            startTranlateAndScaleAnimation(
                    m.getFromView(),
                    m.getFromSourceLocation(),
                    m.getFromTargetLocation(),
                    0,
                    m.getNeedRotate3DByX(),
                    m.getNeedRotate3DByY(),
                    1.0f, m.getFromScaleX(),
                    1.0f, m.getFromScaleY(),
                    DURATION
            );

            // New element: starts at the old element's offset and size and turns -180 to 0, ending
            // unrotated at scale 1 in its own layout place; for an old width of 100 and a new
            // width of 200 its scale runs 0.5 to 1 while the old one runs 1 to 2.
            startTranlateAndScaleAnimation(
                    m.getToView(),
                    m.getToSourceLocation(),
                    m.getToTargetLocation(),
                    -180,
                    m.getNeedRotate3DByX(),
                    m.getNeedRotate3DByY(),
                    m.getToScaleX(), 1.0f,
                    m.getToScaleY(), 1.0f,
                    DURATION
            );
        }
    }

    @Override
    public void cancel() {
        // Clearing each recorded view's animation stops the fades and moves; the callback still
        // fires so the caller learns the transition ended.
        for ( View view : animatedViewList ) {
            view.setAnimation(null);
        }
        animatedViewList.clear();
        fireCallbackOnce();
    }

    // private methods for view animaiton

    private void fireCallbackOnce() {
        // Runs the callback at most once, whether the fade ends first or cancel does, by nulling
        // it right after the run.
        if ( callback != null ) {
            callback.run();
            callback = null;
        }
    }

    private void startAlphaAnimation(View view, float from, float to, long duration, Runnable callback) {
        // Recorded for cancel; the stored callback is also replaced, even by null.
        animatedViewList.add(view);
        this.callback = callback;

        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setInterpolator(getInterpolator());
        // Only the fade that carries a callback gets a listener, and its end triggers
        // fireCallbackOnce.
        if ( callback != null ) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fireCallbackOnce();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.startAnimation(animation);
    }

    private Interpolator getInterpolator() {
        // A fresh interpolator for each animation, all with the same factor.
        return new DecelerateInterpolator(FACTOR);
    }

    private void startTranlateAndScaleAnimation(View from, Point sourceLocation, Point targetLocation,
                                                float startDegree, boolean needRotate3DByX, boolean needRotate3DByY,
                                                float startScaleX, float endScaleX, float startScaleY, float endScaleY,
                                                long duration) {
        animatedViewList.add(from);

        // Passing true makes the set's interpolator apply to every child, so scale, flip and
        // translate all decelerate together.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(duration);
        animationSet.setInterpolator(getInterpolator());
        ScaleAnimation scaleAnim = new ScaleAnimation(startScaleX, endScaleX, startScaleY, endScaleY);
        scaleAnim.setDuration(duration);
        animationSet.addAnimation(scaleAnim);
        // The pivot is the view's centre at this moment; depth 0 keeps the camera from moving
        // along z, so only the rotation applies, and with neither axis flag set the view is left
        // unrotated.
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(
                needRotate3DByX,
                needRotate3DByY,
                startDegree,
                startDegree + 180,
                from.getWidth() / 2,
                from.getHeight() / 2,
                0,
                false);
        animationSet.addAnimation(rotate3dAnimation);

        // Deltas are in pixels relative to the view's own layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(sourceLocation.x, targetLocation.x, sourceLocation.y, targetLocation.y);
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(translateAnimation);
        from.startAnimation(animationSet);
    }

    // 3D rotation animation
    public class Rotate3dAnimation extends Animation {
        /**
         * Start and end angles in degrees; the current angle is interpolated linearly between them
         * by the animation's progress.
         */
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        /**
         * Camera z offset; it shrinks from this value to zero over the run, or grows from zero to
         * it when mReverse is set.
         */
        private final float mDepthZ;
        private final boolean mReverse;
        private final boolean mAxisX;
        private final boolean mAxisY;
        /**
         * Created in initialize, so applyTransformation depends on the framework calling
         * initialize first.
         */
        private Camera mCamera;

        public Rotate3dAnimation(boolean xbyY, boolean ybyZ, float fromDegrees, float toDegrees,
                                 float centerX, float centerY, float depthZ, boolean reverse) {
            mAxisX = xbyY;
            mAxisY = ybyZ;
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float ratio, Transformation transformation) {
            final float fromDegrees = mFromDegrees;
            // For example, -180 to 0 at ratio 0.25 gives -135.
            float degrees = fromDegrees
                    + ((mToDegrees - fromDegrees) * ratio);

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = transformation.getMatrix();

            // save and restore bracket the changes so each frame starts from an untouched camera
            // instead of stacking rotations.
            camera.save();
            if (mReverse) {
                camera.translate(0.0f, 0.0f, mDepthZ * ratio);
            } else {
                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - ratio));
            }

            // Both flags may be set, applying the X turn then the Y turn; with neither, the matrix
            // carries only the z translation.
            if ( mAxisX ) {
                camera.rotateX(degrees);
            }
            if ( mAxisY ) {
                camera.rotateY(degrees);
            }
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // turn happen about (centerX, centerY) rather than the top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    // Magic Cell
    private static class MagicCell {
        /**
         * fromView and toView each hold a View or a MagicMoveCell taken from the pages' maps; key
         * is the key they share.
         */
        public String key;
        public Object fromView;
        public Object toView;

        /**
         * The old page's MagicMoveCell decides whenever there is one, even when it answers false;
         * the new page's is asked only otherwise.
         */
        public boolean getNeedRotate3DByX() {
            if ( fromView instanceof MagicMoveCell) {
                return ((MagicMoveCell) fromView).isRotate3DByX();
            }
            if ( toView instanceof MagicMoveCell) {
                return ((MagicMoveCell) toView).isRotate3DByX();
            }
            return false;
        }

        public boolean getNeedRotate3DByY() {
            if ( fromView instanceof MagicMoveCell) {
                return ((MagicMoveCell) fromView).isRotate3DByY();
            }
            if ( toView instanceof MagicMoveCell) {
                return ((MagicMoveCell) toView).isRotate3DByY();
            }
            return false;
        }

        /**
         * Unwraps a MagicMoveCell to its view; any other object yields null.
         */
        public View getFromView() {
            if ( fromView instanceof View) {
                return (View) fromView;
            }
            if ( fromView instanceof MagicMoveCell) {
                return ((MagicMoveCell) fromView).getView();
            }
            return null;
        }

        public View getToView() {
            if ( toView instanceof View) {
                return (View) toView;
            }
            if ( toView instanceof MagicMoveCell) {
                return ((MagicMoveCell) toView).getView();
            }
            return null;
        }

        /**
         * The old element starts where it already sits, so its source offset is zero.
         */
        public Point getFromSourceLocation() {
            return new Point(0, 0);
        }

        /**
         * Offset of the new element from the old one on screen, so the old element ends over the
         * new one's place.
         */
        public Point getFromTargetLocation() {
            return convertLocation(getToView(), getFromView());
        }

        /**
         * The reverse offset places the new element over the old one's spot at the start.
         */
        public Point getToSourceLocation() {
            return convertLocation(getFromView(), getToView());
        }

        public Point getToTargetLocation() {
            return new Point(0, 0);
        }

        public float getFromScaleX() {
            // The 1.0f factor forces float division; widths must be non-zero. A new width of 150
            // over an old width of 100 gives 1.5.
            return 1.0f * getToView().getWidth() / getFromView().getWidth();
        }

        public float getFromScaleY() {
            return 1.0f * getToView().getHeight() / getFromView().getHeight();
        }

        public float getToScaleX() {
            // Inverse of the old element's ratio: 100 over 150 gives about 0.667, so the new
            // element starts at the old one's size.
            return 1.0f * getFromView().getWidth() / getToView().getWidth();
        }

        public float getToScaleY() {
            return 1.0f * getFromView().getHeight() / getToView().getHeight();
        }

        /**
         * Screen positions keep the offset valid across the two pages: a child at (300,500) and a
         * target at (100,200) give (200,300), how far the target must move to reach the child.
         */
        private static Point convertLocation(View child, View target) {
            int[] childPosition = new int[2];
            child.getLocationOnScreen(childPosition);
            int childX = childPosition[0];
            int childY = childPosition[1];

            int[] targetPosition = new int[2];
            target.getLocationOnScreen(targetPosition);
            int targetX = targetPosition[0];
            int targetY = targetPosition[1];

            int x = childX - targetX;
            int y = childY - targetY;

            return new Point(x, y);
        }
    }

    private static class Rect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
