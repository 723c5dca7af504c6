/*
 * Flies a round snapshot of a tapped view along a curved path into a cart view, then bounces the
 * cart. animateDropView finds a container, adds the snapshot from copy to it, and converts both
 * views' centres into the container's coordinates with convertPoint. It builds two joined
 * quadratic curves through a raised control point and drives the snapshot along them with a
 * PathAnimation that shrinks it. When the flight ends, the listener removes the snapshot and calls
 * startBoxSpringAnimation on the cart.
 */
package com.priberix.appframework.animation;

import android.content.Context;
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
 * 模拟添加到购物车的掉落动画 {@code DropBoxAnimation}
 */
public class DropBoxAnimation {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50 dp at density 2.75 is 137.5,
     * giving 138.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void animate(View triggerView, View shoppingCart) {
        animate(triggerView, shoppingCart, null);
    }

    /**
     * Drop动画入口 {@code dropview}
     *
     * @param triggerView  需要操作动画的View，掉落触发View
     * @param shoppingCart 购物车View，动画结束View
     * @param container    上级容器 null 默认向上找到第一个Navigator的父容器
     */
    public static void animate(View triggerView, View shoppingCart, View container) {
        DropBoxAnimation boxAnimation = new DropBoxAnimation();
        boxAnimation.animateDropView(triggerView, shoppingCart, container);
    }

    /**
     * Drop动画入口
     *
     * @param triggerView  需要操作动画的View
     * @param shoppingCart 购物车View
     * @param container    上级容器 null 默认向上找到第一个Navigator的父容器
     */
    public void animateDropView(View triggerView, View shoppingCart, View container) {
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

        // The walk up the hierarchy found no Navigator, so there is no layer to draw the snapshot
        // in.
        if (ct == null) {
            return;
        }

        final ImageView targetView = copy(triggerView);
        ct.addView(targetView, new ViewGroup.LayoutParams(triggerView.getWidth(), triggerView.getHeight()));
        // The flying copy is drawn slightly transparent for the whole flight.
        targetView.setAlpha(0.8f);

        Path path = new Path();

        // getCenter uses getX and getY, which are in the parent's coordinates, so the parent is
        // passed as the source space for conversion.
        PointF triggerViewPoint = getCenter(triggerView);
        PointF start = convertPoint(ct, (View) triggerView.getParent(), triggerViewPoint);

        PointF end = convertPoint(ct, (View) shoppingCart.getParent(), getCenter(shoppingCart));

        PointF control = new PointF();
        // Screen y grows downward, so start.y < end.y means the cart is below the trigger: the
        // apex sits a quarter of the way across from the start and 50 dp above it. Otherwise it
        // sits a quarter back from the end and 30 dp above the cart.
        if(start.y < end.y){
            control.set(
                    start.x + (end.x - start.x) / 4,
                    start.y - dip2px(triggerView.getContext(), 50)
            );
        } else {
            control.set(
                    end.x - (end.x - start.x) / 4,
                    end.y - dip2px(triggerView.getContext(), 30)
            );
        }
        path.moveTo(start.x, start.y);
        // The first curve rises from the start to the apex, bending through a point halfway
        // between the start and apex heights at the start's x.
        path.quadTo(
                start.x,
                control.y + (start.y - control.y) / 2,
                control.x,
                control.y
        );
        // The second curve leaves the apex level, bending at the apex height three fifths of the
        // way back from the end, and drops into the cart's centre.
        path.quadTo(
                end.x - (end.x - control.x) * 3 / 5,
                control.y,
                end.x,
                end.y);

        // Smallest scale the snapshot may reach, equal to 10 dp: a 100 px wide view at density 2
        // gives 20 / 100 = 0.2.
        final float toScale = (float) dip2px(triggerView.getContext(), 10) / triggerView.getWidth();

        PathAnimation pathAnimation = new PathAnimation() {
            @Override
            public void applyAnimate(PointF current, float progress) {
                targetView.setX(current.x - targetView.getWidth() / 2);
                targetView.setY(current.y - targetView.getHeight() / 2);
                targetView.setPivotX(targetView.getWidth() / 2);
                targetView.setPivotY(targetView.getHeight() / 2);
                // Scale shrinks linearly with progress but is floored at toScale, so the snapshot
                // stays visible as it lands.
                float scale = 1 - progress < toScale ? toScale : 1 - progress;
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
            }
        };
        final ViewGroup finalContainer = ct;
        pathAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is only needed for the flight; removing it here keeps repeated taps
                // from leaving copies in the container.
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
        pathAnimation.setDuration(520);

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
        return triggerView.getParent() instanceof View ? getContainer((View) (triggerView.getParent())) : null;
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
    public static void startBoxSpringAnimation(final View box) {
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
