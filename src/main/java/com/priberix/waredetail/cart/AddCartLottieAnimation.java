/*
 * Plays add-to-cart feedback: a round snapshot of a view flies along a curved path into a cart
 * view, and when the flight ends the snapshot is removed and the cart's Lottie animation plays.
 * The playing Lottie view, the cart view and the busy flag are static, so a new flight cancels the
 * previous cart animation even from another instance, and isAnimating reports the flag.
 * animateView separately pops a view in with a bouncing scale.
 */
package com.priberix.waredetail.cart;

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
import com.priberix.garouter.animation.KeyframeAnimation;
import com.priberix.garouter.animation.PathAnimation;
import com.priberix.garouter.navigator.GANavigator;

public class AddCartLottieAnimation {
    /**
     * Shared by all instances and set while a cart's Lottie animation plays, so the next one can
     * cancel it.
     */
    private static LottieAnimationView lottieView = null;
    /**
     * Set when a Lottie animation starts, and cleared on its cancel or end and by the delayed
     * reset in animateView.
     */
    private static boolean cartAnimating = false;
    private static AnimationCartView mLastCartView = null;

    public static void animate(View view, View box) {
        // Without a target box no flight is drawn, and the top page shows its loading dialog if it
        // is a BasePage.
        if (box == null) {
            Page topPage = (Page) GANavigator.getInstance().getTopPage();
            if (topPage instanceof BasePage) {
                ((BasePage) topPage).showLoadingDialog();
            }
        } else {
            AddCartLottieAnimation addCartLottieAnimation = new AddCartLottieAnimation();
            addCartLottieAnimation.animateDropView(view, box, null);
        }
    }


    public void animateDropView(final View dropView, final View collectView, View container) {
        if (dropView == null || collectView == null) {
            return;
        }
        final ViewGroup containerView;
        if (container == null) {
            // The default container is the parent of the nearest GANavigator ancestor of the
            // dropped view.
            containerView = getContainer(dropView);
        } else {
            containerView = (ViewGroup) container;
        }
        if (containerView == null) {
            return;
        }
        final ImageView targetView = copy(dropView);
        containerView.addView(targetView, new ViewGroup.LayoutParams(dropView.getWidth(), dropView.getHeight()));
        targetView.setAlpha(0.8f);
        // Curved drop path from the dropped view to the cart view
        Path path = new Path();
        // getCenter uses coordinates relative to the view's parent, so each parent is the source
        // when converting into container coordinates.
        PointF startPointF = convertPoint(containerView, (View) dropView.getParent(), getCenter(dropView));
        PointF endPointF = convertPoint(containerView, (View) collectView.getParent(), getCenter(collectView));
        int screenWidth = AndroidUtil.getScreenWidth(dropView.getContext());
        // An x past the screen edge is wrapped back onto the screen, so 1500 on a 1080px screen
        // becomes 420.
        if (startPointF.x > screenWidth) {
            startPointF.x = startPointF.x % screenWidth;
        }
        PointF controlPointF = new PointF();
        // When the start is above the end, the apex is a quarter of the way from start toward end
        // and 50dp above the start. Otherwise it is a quarter back from the end and 50dp above the
        // end. For example, start (100, 800) and end (900, 1600) at density 3 give apex (300,
        // 650).
        if (startPointF.y < endPointF.y) {
            controlPointF.set(startPointF.x + (endPointF.x - startPointF.x) / 4f, startPointF.y - AndroidUtil.dp2px(dropView.getContext(), 50));
        } else {
            controlPointF.set(endPointF.x - (endPointF.x - startPointF.x) / 4f, endPointF.y - AndroidUtil.dp2px(dropView.getContext(), 50));
        }

        path.moveTo(startPointF.x, startPointF.y);
        // Two quadratic segments: a rise from the start to the apex, then a fall that ends 10dp
        // above the cart's center.
        path.quadTo(startPointF.x, controlPointF.y + (startPointF.y - controlPointF.y) / 2f, controlPointF.x, controlPointF.y);
        path.quadTo(endPointF.x - (endPointF.x - controlPointF.x) * 3f / 5f, controlPointF.y, endPointF.x, endPointF.y - AndroidUtil.dp2px(dropView.getContext(), 10));

        // Smallest scale, so the snapshot shrinks to about 10dp wide: 30px at density 3 over a
        // 300px-wide view gives 0.1.
        final float toScale = (float) AndroidUtil.dp2px(dropView.getContext(), 10) / dropView.getWidth();
        PathAnimation animation = new PathAnimation() {
            @Override
            public void applyAnimate(PointF point, float progress) {
                targetView.setX(point.x - targetView.getWidth() / 2);
                targetView.setY(point.y - targetView.getHeight() / 2);
                targetView.setPivotX(targetView.getWidth() / 2);
                targetView.setPivotY(targetView.getHeight() / 2);
                float fromScale = 1.0f - progress;
                fromScale = fromScale < toScale ? toScale : fromScale;
                targetView.setScaleX(fromScale);
                targetView.setScaleY(fromScale);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted when the flight ends. Any exception from the removal
                // or the cart animation is caught and dropped.
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            containerView.removeView(targetView);
                            // The cart animation starts only after the snapshot is gone.
                            startCartAnimation(collectView, containerView);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The curve input^(1 + (input - 0.2) * 1.1) keeps 0 and 1 fixed and equals the
                // input at 0.2, then lags behind: 0.5 maps to about 0.40, so the flight speeds up
                // toward the cart.
                return (float) Math.pow(input, 1 + (input - 0.2f) * 1.1d);
            }
        });

        animation.setPath(path);
        animation.setDuration(500);
        targetView.startAnimation(animation);

    }

    private ImageView copy(View v) {
        // createBitmap throws for a zero width or height, so the dropped view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path roundCornerPath = new Path();
        roundCornerPath.addOval(new RectF(0, 0, v.getWidth(), v.getHeight()), Path.Direction.CCW);
        canvas.clipPath(roundCornerPath);
        v.draw(canvas);

        ImageView targetView = new ImageView(v.getContext());
        targetView.setImageBitmap(bitmap);

        return targetView;
    }

    /**
     * Walks up the parent chain to the first GANavigator and returns that navigator's parent, or
     * null if the chain ends first.
     */
    private ViewGroup getContainer(View v) {
        if (v == null) {
            return null;
        }
        if (v instanceof GANavigator) {
            return ((ViewGroup) v.getParent());
        }
        return getContainer((View) v.getParent());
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
     * Shifts a point by the difference of the two views' screen positions: from at (0, 300),
     * target at (0, 100) and point (50, 40) give (50, 240).
     */
    private PointF convertPoint(View target, View from, PointF fromPoint) {
        int[] location = new int[2];
        from.getLocationOnScreen(location);
        int fx = location[0];
        int fy = location[1];

        target.getLocationOnScreen(location);
        int tx = location[0];
        int ty = location[1];

        PointF pointF = new PointF();
        pointF.set(fromPoint.x + fx - tx, fromPoint.y + fy - ty);
        return pointF;
    }

    public static boolean isAnimating() {
        return cartAnimating;
    }

    private void startCartAnimation(View view, ViewGroup containerView) {
        if (view instanceof AnimationCartView) {
            final AnimationCartView cartView = (AnimationCartView) view;
            if (!cartView.canDoAnimation()) {
                return;
            }
            mLastCartView = cartView;
            final TextView countView = mLastCartView.getCountView();
            // A previous cart animation, possibly started by another instance, is cancelled before
            // the shared field is replaced.
            if (lottieView != null) {
                lottieView.cancelAnimation();
            }
            countView.clearAnimation();
            lottieView = mLastCartView.getLottieView();
            // The listener removes itself on cancel or end, so repeated plays on the same Lottie
            // view don't stack listeners.
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cartAnimating = true;
                    lottieView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cartView.getLottieView().removeAnimatorListener(this);
                    cartAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    cartView.getLottieView().removeAnimatorListener(this);
                    lottieView = null;
                    cartAnimating = false;
                    mLastCartView = null;
                }
            });
            lottieView.playAnimation();
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object.
     */
    private Handler numAnimHandler = new Handler();

    public void animateView(final View view) {
        view.clearAnimation();
        // Drops any pending reset from an earlier call on this instance before restarting from a
        // scale of 0.1.
        numAnimHandler.removeCallbacksAndMessages(null);
        view.setScaleX(0.1f);
        view.setScaleY(0.1f);
        view.setVisibility(View.VISIBLE);
        final KeyframeAnimation keyframeAnimation = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float progress, float frameProgress) {
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                view.setScaleX(frameProgress);
                view.setScaleY(frameProgress);
            }
        };
        // The scale keyframes grow to 1.0, dip to 0.8, overshoot to 1.05 and settle back at 1.0.
        keyframeAnimation.setKeyframes(new float[]{0.1f, 0.5f, 0.8f, 1.0f, 0.8f, 1.05f, 0.9f, 1.0f});
        keyframeAnimation.setDuration(150);
        keyframeAnimation.setFillAfter(true);
        // After the 150 ms duration, this clears the shared flags and restores full scale whether
        // or not the animation has visibly finished.
        numAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartAnimating = false;
                mLastCartView = null;
                view.clearAnimation();
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }, keyframeAnimation.getDuration());
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(keyframeAnimation);
            }
        });
    }

    /**
     * Implemented by a cart view, which gates the animation and supplies its Lottie view and count
     * text.
     */
    public interface AnimationCartView {
        boolean canDoAnimation();

        LottieAnimationView getLottieView();

        TextView getCountView();
    }
}
