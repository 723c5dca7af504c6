/*
 * Flies a round snapshot of a tapped view along a two-segment curve into a target, then plays the
 * Lottie animation that the target supplies. startDrop shows the top page's loading dialog when
 * there is no target; otherwise it builds a new instance. animateDrop adds the snapshot to the
 * navigator's parent and, when the 500ms flight ends, calls showLottieCartAnimation. The static
 * lottieView, cartItem and animating fields are shared across instances, and the Lottie listener
 * clears them when playback ends.
 */
package com.wm.priberix.views.cart;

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

public class LottieCartAnimation {

    private Handler handler = new Handler();
    private static LottieAnimationView lottieView;
    private static LottieCartTarget cartItem;
    private static boolean animating;

    public static void startDrop(View startView, View targetView) {
        if (targetView == null) {
            Page builder = (Page) GANavigator.getInstance().getTopPage();
            if (builder instanceof BasePage) {
                ((BasePage) builder).showLoadingDialog();
            }
        } else {
            new LottieCartAnimation().animateDrop(startView, targetView, null);
        }
    }

    /**
     * Target for the Lottie stage: isReady gates it, getLottieView supplies the view to play, and
     * getCountView's pending animation is cleared before play.
     */
    public interface LottieCartTarget {
        boolean isReady();

        LottieAnimationView getLottieView();

        TextView getCountView();
    }

    public void animateDrop(final View startView, final View targetView, View root) {

        // A null start or target is a silent no-op.
        if (startView == null || targetView == null) {
            return;
        }
        final ViewGroup navigatorGroup;
        if (root == null) {
            navigatorGroup = findNavigatorParent(startView);
        } else {
            navigatorGroup = (ViewGroup) root;
        }

        if (navigatorGroup == null) { //未找到上级
            return;
        }

        final ImageView dropImage = createCircleImage(startView);
        navigatorGroup.addView(dropImage, new ViewGroup.LayoutParams(startView.getWidth(), startView.getHeight()));
        dropImage.setAlpha(0.8f);
        final Path path = new Path();
        // Centres are in parent coordinates, so each is converted from its view's parent into
        // navigatorGroup.
        PointF p1 = convertToScreen(navigatorGroup, (View) startView.getParent(), getCenterPoint(startView));
        PointF p2 = convertToScreen(navigatorGroup, (View) targetView.getParent(), getCenterPoint(targetView));
        //右边界判断
        int screenWidth = AndroidUtil.getScreenWidth(startView.getContext());
        // A start x beyond the screen width wraps back, e.g. 1500 on a 1080-px screen gives 420.
        if (p1.x > screenWidth) {
            p1.x = p1.x % screenWidth;
        }
        PointF controlPoint = new PointF();
        // The apex is 50dp above the start when the start is higher, otherwise 50dp above the
        // target, and a quarter of the way toward the other point in x. At density 2, start
        // (100,800) and target (500,1200) give (200,700).
        if (p1.y < p2.y) { //上升下降
            controlPoint.set(p1.x + (p2.x - p1.x) / 4, p1.y - AndroidUtil.dp2px(startView.getContext(), 50));
        } else {
            controlPoint.set(p2.x - (p2.x - p1.x) / 4, p2.y - AndroidUtil.dp2px(startView.getContext(), 50));
        }
        // The first control is straight above the start, halfway up to the apex. The second is
        // level with the apex, three fifths of the way back from the target's x toward it. The end
        // is 10dp above the target centre.
        path.moveTo(p1.x, p1.y);
        path.quadTo(p1.x, controlPoint.y + (p1.y - controlPoint.y) / 2.0f, controlPoint.x, controlPoint.y);
        path.quadTo(p2.x - (p2.x - controlPoint.x) * 3.0f / 5.0f, controlPoint.y, p2.x, p2.y - AndroidUtil.dp2px(startView.getContext(), 10));

        // Shrink floor of 10dp: a 200-px start view at density 2 gives 20/200 = 0.1. The scale is
        // 1 minus the interpolated time, held at that floor.
        final float minScale = (float) AndroidUtil.dp2px(startView.getContext(), 10) / startView.getWidth();
        PathAnimation animation = new PathAnimation() {
            @Override
            public void applyAnimate(PointF target, float interpolatedTime) {
                dropImage.setX(target.x - dropImage.getWidth() / 2);
                dropImage.setY(target.y - dropImage.getHeight() / 2);

                dropImage.setPivotX(dropImage.getWidth() / 2);
                dropImage.setPivotY(dropImage.getHeight() / 2);
                float scale = 1 - interpolatedTime;
                if (scale < minScale) {
                    scale = minScale;
                }
                dropImage.setScaleX(scale);
                dropImage.setScaleY(scale);
            }
        };


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The drop image is removed and the Lottie animation started when the path
                // animation ends. Any exception from either step is dropped.
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            navigatorGroup.removeView(dropImage);
                            showLottieCartAnimation(targetView, navigatorGroup);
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
                // The exponent is below 1 before input 0.2 and above 1 after it, so motion leaves
                // fast, lags in the middle and catches up at the end; 0.5 maps to about 0.40.
                return (float) Math.pow(input, 1 + 1.1 * (input - 0.2f));
            }
        });
        animation.setPath(path);
        animation.setDuration(500);
        dropImage.startAnimation(animation);
    }

    private ImageView createCircleImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.addOval(new RectF(0, 0, view.getWidth(), view.getHeight()), Path.Direction.CCW);
        canvas.clipPath(path);
        view.draw(canvas);
        ImageView imageView = new ImageView(view.getContext());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * 查找Navigator的父View(寻找动画显示的父级viewGroup)
     */
    private ViewGroup findNavigatorParent(View view) {
        if (view == null) return null;
        if (view instanceof GANavigator) {
            return (ViewGroup) view.getParent();
        } else {
            return findNavigatorParent((View) view.getParent());
        }
    }

    private PointF getCenterPoint(View view) {
        return new PointF(getCenterX(view), getCenterY(view));
    }

    private float getCenterX(View view) {
        return view.getX() + view.getWidth() / 2;
    }

    private float getCenterY(View view) {
        return view.getY() + view.getHeight() / 2;
    }

    /**
     * 将view内的坐标转换为group内的坐标
     */
    private PointF convertToScreen(View group, View view, PointF point) {
        int[] viewPositin = new int[2];
        view.getLocationOnScreen(viewPositin);
        int currentx = viewPositin[0];
        int currenty = viewPositin[1];

        int[] groupPositin = new int[2];
        group.getLocationOnScreen(groupPositin);
        int currentx1 = groupPositin[0];
        int currenty1 = groupPositin[1];

        PointF re = new PointF();
        re.set((point.x + currentx - currentx1), (point.y + currenty - currenty1));
        return re;
    }

    /**
     * Plays only for a ready LottieCartTarget. A Lottie view still held from an earlier drop is
     * cancelled and hidden before the target's own view is taken and played. This view belongs to
     * the target and is never added to root.
     */
    private void showLottieCartAnimation(View targetView, final ViewGroup root) {
        if (targetView instanceof LottieCartTarget) {
            LottieCartTarget item = (LottieCartTarget) targetView;
            if (item.isReady()) {
                cartItem = item;
                final TextView countView = cartItem.getCountView();
                if (lottieView != null) {
                    lottieView.cancelAnimation();
                    lottieView.setVisibility(View.GONE);
                }
                countView.clearAnimation();
                lottieView = cartItem.getLottieView();
                lottieView.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The flag and visibility follow the actual start of playback, not the
                        // call to playAnimation.
                        animating = true;
                        lottieView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener removes itself so repeated drops on the same view do not
                        // stack listeners; a normal end clears all shared state.
                        item.getLottieView().removeAnimatorListener(this);
                        lottieView = null;
                        animating = false;
                        cartItem = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancel removes the listener and clears only the flag; lottieView and
                        // cartItem are left as they are.
                        item.getLottieView().removeAnimatorListener(this);
                        animating = false;
                    }
                });
                lottieView.playAnimation();
            }
        }
    }

}
