/*
 * Flies a round snapshot of a tapped view in a straight line into a cart view, fading it in and
 * out, then bounces the cart. animateUpDropView picks a container, adds the snapshot from copy to
 * it, and converts both centres into the container's coordinates with convertPoint. A
 * PathAnimation along the line moves and shrinks the snapshot, and the listener removes it on end
 * before calling startBoxSpringAnimation on the cart.
 */
package com.priberix.appframework.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.priberix.appframework.navigator.Navigator;

/**
 * 直线飘动 {@code FlyDirectAnimation}
 */
public class FlyDirectAnimation {
    /**
     * Drop动画入口 {@code dropview}
     *
     * @param triggerView  需要操作动画的View，掉落触发View
     * @param shoppingCart 购物车View，动画结束View
     */
    public static void animate(View triggerView, View shoppingCart) {
        FlyDirectAnimation boxAnimation = new FlyDirectAnimation();
        boxAnimation.animateUpDropView(triggerView, shoppingCart, null);
    }

    /**
     * Drop动画入口
     *
     * @param triggerView  需要操作动画的View
     * @param shoppingCart 购物车View
     * @param container    上级容器 null 默认向上找到第一个Navigator的父容器
     */
    public void animateUpDropView(View triggerView, View shoppingCart, View container) {
        // Either view missing means there is nothing to fly or nowhere to land, so no animation
        // starts.
        if (triggerView == null || shoppingCart == null) {
            return;
        }
        final ViewGroup ct;
        if (container == null) {
            ct = getContainer(triggerView);
        } else {
            ct = (ViewGroup) container;
        }
        // The snapshot is added at the trigger's size; applyAnimate then places it by its centre
        // on every frame.
        final ImageView targetView = copy(triggerView);
        ct.addView(targetView, new ViewGroup.LayoutParams(triggerView.getWidth(), triggerView.getHeight()));
        Path path = new Path();

        // getCenter uses getX and getY, which are in the parent's coordinates, so the parent is
        // passed as the source space for conversion.
        PointF triggerViewPoint = getCenter(triggerView);
        PointF start = convertPoint(ct, (View) triggerView.getParent(), triggerViewPoint);

        PointF end = convertPoint(ct, (View) shoppingCart.getParent(), getCenter(shoppingCart));
        path.moveTo(start.x, start.y);
        // A single straight segment, so progress along the path maps directly to distance between
        // the two centres.
        path.lineTo(end.x, end.y);

        PathAnimation pathAnimation = new PathAnimation() {
            @Override
            public void applyAnimate(PointF current, float progress) {
                targetView.setX(current.x - targetView.getWidth() / 2);
                targetView.setY(current.y - targetView.getHeight() / 2);
                targetView.setPivotX(targetView.getWidth() / 2);
                targetView.setPivotY(targetView.getHeight() / 2);
                // Scale falls linearly from full size to zero over the flight.
                targetView.setScaleX(1 - progress);
                targetView.setScaleY(1 - progress);
                // Alpha rises from 0 to 1 at half the flight and falls back to 0: progress 0.25
                // gives 0.5, 0.5 gives 1.
                targetView.setAlpha(1 - Math.abs(2 * progress - 1));
            }
        };
        final ViewGroup finalContainer = ct;
        pathAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is only needed for the flight, so it leaves the container as soon
                // as the path ends.
                finalContainer.removeView(targetView);
                startBoxSpringAnimation(shoppingCart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pathAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The exponent is 1 + (input - 0.2) * 1.1, so before 0.2 the motion runs ahead of
                // linear (0.1 maps to about 0.13) and after it lags (0.5 maps to about 0.40),
                // reaching 1 at the end.
                return (float) Math.pow(input, 1.0 + (input - 0.2f) * 1.1);
            }
        });
        pathAnimation.setPath(path);
        pathAnimation.setDuration(600);

        targetView.startAnimation(pathAnimation);
    }

    /**
     * Bitmap.createBitmap throws when the view has zero width or height, so the trigger must
     * already be laid out.
     */
    private ImageView copy(View originView) {
        // create new bitmap with oval config
        Bitmap bitmap = Bitmap.createBitmap(originView.getWidth(), originView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.addOval(new RectF(0, 0, originView.getWidth(), originView.getHeight()), Path.Direction.CCW);
        // Clipping to the inscribed oval before drawing makes the copy round, leaving the corners
        // transparent.
        canvas.clipPath(path);
        originView.draw(canvas);

        ImageView target = new ImageView(originView.getContext());
        target.setImageBitmap(bitmap);

        return target;
    }

    /**
     * 找到上级
     *
     * @param triggerView 需要获取容器的起始View
     * @return 容器View, container
     */
    private ViewGroup getContainer(View triggerView) {
        if (triggerView == null) {
            return null;
        }
        if (triggerView instanceof Navigator) {
            return (ViewGroup) (triggerView.getParent());
        }
        return getContainer((View) (triggerView.getParent()));
    }

    private PointF getCenter(View v) {
        return new PointF(getCenterX(v), getCenterY(v));
    }

    private float getCenterX(View v) {
        return v.getX() + v.getWidth() / 2;
    }

    private float getCenterY(View v) {
        return v.getY() + v.getHeight() / 2;
    }

    /**
     * 将P从ParentView坐标系转换到Target相同坐标系的点
     *
     * @param target     目标View
     * @param parentView 原始ParentView
     * @param p          原始ParentView中的点 {@code PointF}
     * @return 目标View中的点 {@code PointF}
     */
    private PointF convertPoint(View target, View parentView, PointF p) {
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int parentX = location[0];
        int parentY = location[1];

        target.getLocationOnScreen(location);
        int targetX = location[0];
        int targetY = location[1];

        PointF targetPoint = new PointF();
        targetPoint.set(
                parentX + p.x - targetX,
                parentY + p.y - targetY
        );
        return targetPoint;
    }

    /**
     * 购物车弹跳动画
     */
    private void startBoxSpringAnimation(final View box) {
        KeyframeAnimation animation = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float progress, float value) {
                box.setPivotX(box.getWidth() / 2);
                box.setPivotY(box.getHeight() / 2);
                box.setScaleX(value);
                box.setScaleY(value);
            }
        };
        animation.setKeyframes(new float[]{1.0f, 1.2f, 0.8f, 1.1f, 0.9f, 1.0f});
        animation.setDuration(600);
        box.startAnimation(animation);
    }
}
