/*
 * Flies a round snapshot of a product view along a two-segment curve into a cart view, shrinking
 * it on the way, then plays the cart's Lottie animation. flyToCart creates an instance and calls
 * flyAlongPath. flyAlongPath copies the source into an oval-clipped ImageView, adds it to a
 * container, converts both view centres into container coordinates and drives a PathAnimation over
 * 500 ms. When that animation ends, the snapshot is removed and playTargetAnimation runs on the UI
 * thread. The static fields hold the current cart animation across all instances, so a new arrival
 * can cancel the previous one.
 */
package com.wm.priberix.groupbuy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.animation.PathAnimation;
import com.priberix.garouter.navigator.GANavigator;

public class ProductFlyAnimator {

    /**
     * Set true when a cart Lottie animation starts, and set false when it ends or is cancelled.
     */
    private static boolean animating;

    /**
     * Lottie view whose animation was started most recently. It is cleared only on a normal end,
     * so a cancelled one stays here until the next arrival replaces it.
     */
    private static LottieAnimationView cartAnimView;

    /**
     * Target whose Lottie view is playing; it is reset to null when that animation ends normally.
     */
    private static FlyAnimTarget currentTarget;

    /**
     * 商品移动到购物车动画；购物车为空时显示加载框
     */
    public static void flyToCart(final View v, final View titleCart) {
        // Without a cart view there is nothing to fly to, so the top page shows its loading dialog
        // if it is a BasePage, and no animation runs.
        if (titleCart == null) {
            final Page topPage = (Page) GANavigator.getInstance().getTopPage();
            if (topPage instanceof BasePage) {
                ((BasePage) topPage).showLoadingDialog();
            }
            return;
        }
        final ProductFlyAnimator animator = new ProductFlyAnimator();
        // Passing null as the container makes flyAlongPath search the source's ancestors for one.
        animator.flyAlongPath(v, titleCart, null);
    }

    private Handler handler = new Handler();

    public ProductFlyAnimator() {
    }

    /**
     * 将view顺着抛物线路径移动
     */
    public void flyAlongPath(final View sourceView, final View targetView, View container) {
        if (sourceView == null || targetView == null) {
            return;
        }
        // Parent that hosts the flying snapshot; all path coordinates are expressed relative to
        // it.
        ViewGroup giver;
        if (container == null) {
            giver = findContainer(sourceView);
        } else {
            giver = (ViewGroup) container;
        }
        // No GANavigator ancestor was found, so there is nowhere to attach the snapshot.
        if (giver == null) {
            return;
        }
        final ImageView snapshot = snapshotView(sourceView);
        // The snapshot keeps the source's size, and the scale applied during the flight shrinks
        // it.
        giver.addView(snapshot, new ViewGroup.LayoutParams(sourceView.getWidth(), sourceView.getHeight()));

        snapshot.setAlpha(0.8f);
        Path path = new Path();

        // 起点p0和终点p2换算到容器坐标
        final PointF p0 = toLocalPoint(giver, (View) sourceView.getParent(), centerOf(sourceView));
        // centerOf returns coordinates in the view's parent, so the parent is passed to
        // toLocalPoint. For a parent at screen (0, 300), a container at (0, 100) and a centre of
        // (50, 40), the point becomes (50, 240).
        PointF p2 = toLocalPoint(giver, (View) targetView.getParent(), centerOf(targetView));

        int screenWidth = AndroidUtil.getScreenWidth(sourceView.getContext());
        // A start x beyond the screen width is folded back onto it, so 1500 on a 1080 px screen
        // becomes 420.
        if (p0.x > screenWidth) {
            p0.x %= screenWidth;
        }

        PointF p1 = new PointF();// 获取中间点的坐标(由点p0和点p2)
        // p1 is the apex, 50 dp above the higher end. For p0 (100, 800) and p2 (900, 100), the
        // else branch gives p1.x = 900 - 800 / 4 = 700, with p1.y 50 dp above 100.
        if (p0.y < p2.y) {// 起点在终点的上方
            p1.set(p0.x + (p2.x - p0.x) / 4, p0.y - AndroidUtil.dp2px(sourceView.getContext(), 50));// 斜着向上抛
        } else {
            p1.set(p2.x - (p2.x - p0.x) / 4, p2.y - AndroidUtil.dp2px(sourceView.getContext(), 50));// 斜着向上抛
        }

        path.moveTo(p0.x, p0.y);
        // The first curve rises from p0 to the apex. Its control point sits straight above p0,
        // halfway up to p1's height, so the start is nearly vertical.
        path.quadTo(p0.x, p1.y + (p0.y - p1.y) / 2, p1.x, p1.y);
        // The second curve levels off at the apex height and ends 10 dp above the cart's centre.
        path.quadTo(p2.x - (p2.x - p1.x) * 3f / 5, p1.y, p2.x, p2.y - AndroidUtil.dp2px(sourceView.getContext(), 10));

        // Smallest scale, chosen so the snapshot ends about 10 dp wide. A 300 px wide source at 3
        // px per dp gives 30 / 300 = 0.1.
        final float scale = AndroidUtil.dp2px(sourceView.getContext(), 10) / (float) sourceView.getWidth();

        PathAnimation pathAnim = new PathAnimation() {
            @Override
            public void applyAnimate(PointF point, float interpolatedTime) {
                // Offsetting by half the size makes the snapshot's centre, not its top-left
                // corner, follow the path point.
                snapshot.setX(point.x - snapshot.getWidth() / 2);
                snapshot.setY(point.y - snapshot.getHeight() / 2);

                snapshot.setPivotX(snapshot.getWidth() / 2);
                snapshot.setPivotY(snapshot.getHeight() / 2);

                // Scale falls linearly from 1 as the interpolated time grows and is held at the
                // minimum. At time 0.95 with a minimum of 0.1, the scale is 0.1 rather than 0.05.
                float f = 1 - interpolatedTime;
                if (f < scale) {
                    f = scale;
                }
                snapshot.setScaleX(f);
                snapshot.setScaleY(f);
            }
        };
        final ViewGroup group = giver;
        pathAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal and the cart animation are posted from onAnimationEnd, and any
                // exception there is ignored.
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            group.removeView(snapshot);

                            playTargetAnimation(targetView, group);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        pathAnim.setInterpolator(new Interpolator() {//插入器速度
            @Override
            public float getInterpolation(float input) {

                // The exponent grows from 0.78 at input 0 to 1.88 at input 1. Output therefore
                // runs above linear before input 0.2 and below it after: input 0.5 maps to about
                // 0.40, and input 1 still maps to 1.
                return (float) Math.pow(input, (input - 0.2f) * 1.1 + 1);
            }
        });

        pathAnim.setPath(path);
        pathAnim.setDuration(500);

        snapshot.startAnimation(pathAnim);
    }

    private ImageView snapshotView(View v) {
        // Width and height must both be positive or createBitmap throws, so the source must
        // already be laid out.
        Bitmap createdBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createdBitmap);
        Path path = new Path();
        path.addOval(new RectF(0, 0, v.getWidth(), v.getHeight()), Path.Direction.CCW);
        // 裁剪成椭圆
        canvas.clipPath(path);
        // Drawing after the clip keeps only the oval inscribed in the view's bounds; pixels
        // outside it stay transparent.
        v.draw(canvas);

        ImageView image = new ImageView(v.getContext());
        image.setImageBitmap(createdBitmap);
        return image;
    }

    /**
     * Walks up the parent chain and returns the parent of the first GANavigator found, or null
     * when the chain ends without one.
     */
    private ViewGroup findContainer(View from) {
        if (from == null) {
            return null;
        }
        if (from instanceof GANavigator) {
            return (ViewGroup) from.getParent();
        } else {
            return findContainer((View) from.getParent());
        }
    }

    private PointF centerOf(View view) {
        return new PointF(centerX(view), centerY(view));
    }

    private float centerX(View view) {
        // getX is relative to the parent and includes translation; the integer division drops half
        // a pixel for odd widths.
        return view.getX() + view.getWidth() / 2;
    }

    private float centerY(View view) {
        return view.getY() + view.getHeight() / 2;
    }

    private PointF toLocalPoint(View giver, View view, PointF pointInView) {
        int[] location = new int[2];
        // Subtracting the two screen positions gives the offset from the container to the view's
        // parent, and that offset is added to the point.
        view.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        giver.getLocationOnScreen(location);
        int x2 = location[0];
        int y2 = location[1];

        PointF point = new PointF();
        point.set(pointInView.x + x1 - x2, pointInView.y + y1 - y2);
        return point;
    }

    private void playTargetAnimation(View targetView, ViewGroup group) {
        // Nothing plays unless the target implements FlyAnimTarget and isAnimating() returns true.
        if (targetView instanceof FlyAnimTarget) {
            final FlyAnimTarget target = (FlyAnimTarget) targetView;
            if (target.isAnimating()) {

                currentTarget = target;
                TextView textView = currentTarget.getTextView();
                // 当处于动画中时就停止动画
                if (cartAnimView != null) {
                    // The earlier arrival's Lottie view is stopped and hidden before the new
                    // target's view takes its place in the static field.
                    cartAnimView.cancelAnimation();
                    cartAnimView.setVisibility(View.GONE);
                }
                textView.clearAnimation();

                cartAnimView = currentTarget.getLottieView();
                // The listener removes itself on cancel or end, so repeated arrivals do not pile
                // up listeners on the same view.
                cartAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        target.getLottieView().removeAnimatorListener(this);
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        target.getLottieView().removeAnimatorListener(this);
                        cartAnimView = null;
                        animating = false;
                        currentTarget = null;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                        // Reads the static field, so it shows whichever Lottie view is current
                        // when playback starts.
                        cartAnimView.setVisibility(View.VISIBLE);
                    }
                });
                cartAnimView.playAnimation();
            }
        }
    }

    /**
     * Implemented by a cart view. It supplies the text view whose animation is cleared, the flag
     * that decides whether its Lottie animation plays, and the Lottie view itself.
     */
    public interface FlyAnimTarget {

        TextView getTextView();

        boolean isAnimating();

        LottieAnimationView getLottieView();

    }

}
