/*
 * Flies a round snapshot of a tapped view along a two-segment curve into a cart button, then plays
 * a one-shot add-to-cart image over the button and bounces its count badge. startDrop picks the
 * route. animateDropView builds the curve in the coordinates of the navigator's parent and, when
 * the flight ends, calls showAddCartAnimation. That stage either hands off to bounceView or clears
 * the state itself. The static animView, cartItem and animating fields are shared by every
 * instance, so a new drop detaches the previous overlay, and dismiss or resetState can end the
 * sequence from outside.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.animation.KeyframeAnimation;
import com.priberix.garouter.animation.PathAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.OnImageLoaderListener;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

public class CartDropAnimation extends DropBoxAnimation {

    /**
     * Per-instance handler; bounceView clears it before queuing its reset, so only a pending reset
     * from this same instance is ever cancelled.
     */
    private Handler handler = new Handler();
    /**
     * Overlay for the add-to-cart image; static so that a later drop, dismiss or resetState on any
     * instance reaches the one currently shown.
     */
    private static GAImageView animView;
    private static CartButtonView cartItem;
    /**
     * Set when the overlay is shown and cleared by the bounce reset, by the no-count branch of the
     * delayed runnable, or by resetState.
     */
    private static boolean animating;

    /**
     * With no cart view, the top page's loading dialog is shown and nothing flies. A
     * CartButtonView in state 1 while the main nav bar is showing goes to animate(view, cartView).
     * Any other cart view gets the curve built by animateDropView with no explicit root.
     */
    public static void startDrop(View view, View cartView) {
        if (cartView == null) {
            Page builder = (Page) GANavigator.getInstance().getTopPage();
            if (builder instanceof BasePage) {
                ((BasePage) builder).showLoadingDialog();
            }
        } else if ((cartView instanceof CartButtonView)
                && ((CartButtonView) cartView).getState() == 1
                && Main.getInstance().getNavBarView().isShowing()) {
            animate(view, cartView);
        } else {
            new CartDropAnimation().animateDropView(view, cartView, null);
        }
    }

    /**
     * Cart target used by showAddCartAnimation: isReady gates the sequence, getCartView is hidden
     * under the overlay and used to size and place it, and getCountView is the badge that is
     * hidden and later bounced.
     */
    public interface CartButtonView {
        boolean isReady();

        int getState();

        View getCartView();

        TextView getCountView();
    }

    //dp2px
    public static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: with density 3.0, 50dp gives 150.5 truncated to 150, and
        // 10.2dp gives 30.6 + 0.5 = 31.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void animateDropView(final View view, final View cartView, View root) {

        // Both views are needed for the start and end points, so either one null is a silent
        // no-op.
        if (view == null || cartView == null) {
            return;
        }
        final ViewGroup navigatorGroup;
        // Without a root, the snapshot goes into the parent of the nearest GANavigator ancestor,
        // so it can draw across the whole page.
        if (root == null) {
            navigatorGroup = findNavigatorParent(view);
        } else {
            navigatorGroup = (ViewGroup) root;
        }

        if (navigatorGroup == null) { //未找到上级
            return;
        }

        // The snapshot starts at the source view's size, so scale 1 matches the source on the
        // first frame.
        final ImageView dropImage = createCircleImage(view);
        navigatorGroup.addView(dropImage, new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
        dropImage.setAlpha(0.8f);
        final Path path = new Path();
        // getCenterPoint is in parent coordinates, so each point is converted from its view's
        // parent into navigatorGroup.
        PointF p1 = convertToScreen(navigatorGroup, (View) view.getParent(), getCenterPoint(view));
        PointF p2 = convertToScreen(navigatorGroup, (View) cartView.getParent(), getCenterPoint(cartView));
        //右边界判断
        int screenWidth = AndroidUtil.getScreenWidth(view.getContext());
        // A start x beyond the screen width is wrapped back, e.g. 1500 on a 1080-px screen becomes
        // 420.
        if (p1.x > screenWidth) {
            p1.x = p1.x % screenWidth;
        }
        PointF controlPoint = new PointF();
        // When the start is above the target, the apex sits 50dp above the start, a quarter of the
        // way toward the target. Otherwise it sits 50dp above the target, a quarter of the way
        // back toward the start. With density 3, p1 (100,800) and p2 (900,1600) give an apex of
        // (300,650).
        if (p1.y < p2.y) { //上升下降
            controlPoint.set(p1.x + (p2.x - p1.x) / 4, p1.y - dp2px(view.getContext(), 50));
        } else {
            controlPoint.set(p2.x - (p2.x - p1.x) / 4, p2.y - dp2px(view.getContext(), 50));
        }
        // The first segment climbs to the apex with its control straight above the start, halfway
        // up. The second leaves the apex level and ends 10dp above the target centre. In the
        // example the controls are (100,725) and (540,650), and the end is (900,1570).
        path.moveTo(p1.x, p1.y);
        path.quadTo(p1.x, controlPoint.y + (p1.y - controlPoint.y) / 2.0f, controlPoint.x, controlPoint.y);
        path.quadTo(p2.x - (p2.x - controlPoint.x) * 3.0f / 5.0f, controlPoint.y, p2.x, p2.y - dp2px(view.getContext(), 10));

        // Floor for the shrink, so the image never drops below 10dp wide: a 300-px view at density
        // 3 gives 30/300 = 0.1.
        final float minScale = (float) dp2px(view.getContext(), 10) / view.getWidth();
        PathAnimation animation = new PathAnimation() {
            @Override
            public void applyAnimate(PointF target, float interpolatedTime) {
                // target is a point on the path, so the image is positioned by its centre, and the
                // centred pivot keeps scaling from shifting it.
                dropImage.setX(target.x - dropImage.getWidth() / 2);
                dropImage.setY(target.y - dropImage.getHeight() / 2);

                dropImage.setPivotX(dropImage.getWidth() / 2);
                dropImage.setPivotY(dropImage.getHeight() / 2);
                // Size falls linearly with interpolated time, e.g. 0.6 at time 0.4, until it
                // reaches minScale.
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
                // Removing the snapshot and starting the overlay stage are posted to the UI
                // thread, where view changes must run.
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        navigatorGroup.removeView(dropImage);
                        showAddCartAnimation(cartView, navigatorGroup);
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
                // The exponent 1 + 1.1(input - 0.2) is below 1 early and above 1 later. The image
                // therefore leaves fast, lags behind linear through the middle and catches up at
                // the end: 0.1 maps to about 0.13, 0.2 to 0.2, 0.5 to about 0.40 and 1 to 1.
                return (float) Math.pow(input, 1 + 1.1 * (input - 0.2f));
            }
        });

        animation.setPath(path);
        animation.setDuration(520);
        dropImage.startAnimation(animation);
    }

    /**
     * Draws the view into an oval-clipped bitmap of its own size, giving a round copy that can
     * move freely. Bitmap.createBitmap throws if the view has no non-zero laid-out width and
     * height.
     */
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
        // Recurses up one parent per call and returns the GANavigator's own parent, not the
        // navigator itself.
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
        // getX is parent-relative and includes translation, and width / 2 is integer division, so
        // an odd 101-px width adds 50.
        return view.getX() + view.getWidth() / 2;
    }

    private float getCenterY(View view) {
        return view.getY() + view.getHeight() / 2;
    }

    /**
     * 将view内的坐标转换为group内的坐标
     */
    private PointF convertToScreen(View group, View view, PointF point) {
        // Adds the offset between the two views' screen positions, so point must be in view's
        // coordinates. With view at screen (0,400), group at (0,100) and point (50,60), the result
        // is (50,360).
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

    public static boolean isAnimating() {
        return animating;
    }

    /**
     * Acts only while an overlay exists. With animate set, it slides the overlay by y pixels over
     * 400ms and then calls resetState; otherwise it resets at once.
     */
    public static void dismiss(boolean animate, int y) {
        if(animView != null) {
            if(animate) {
                TranslateAnimation trans = new TranslateAnimation(0, 0, 0, y);
                trans.setDuration(400);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ThreadUtils.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                resetState();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animView.startAnimation(trans);
            } else {
                resetState();
            }
        }
    }

    /**
     * Stops and detaches the overlay, shows the cart view again, shows the badge only if it has
     * text, and clears the shared flag.
     */
    private static void resetState() {
        if(animView != null) {
            animView.stop();
            animView.setVisibility(View.GONE);
            if(animView.getParent() != null) {
                ((ViewGroup) animView.getParent()).removeView(animView);
            }
            animView = null;
        }
        if(cartItem != null) {
            if(!TextUtils.isEmpty(cartItem.getCountView().getText())) {
                cartItem.getCountView().setVisibility(View.VISIBLE);
            }
            if(cartItem.getCartView() != null) {
                cartItem.getCartView().setVisibility(View.VISIBLE);
                cartItem = null;
            }
        }
        animating = false;
    }

    /**
     * Runs only for a ready CartButtonView. A previous overlay is stopped and detached but kept in
     * animView, so the image load and its success listener are set up only when no overlay exists
     * yet. Either way the overlay is added and placed below.
     */
    private void showAddCartAnimation(View view, final ViewGroup root) {
        if (view instanceof CartButtonView) {
            CartButtonView item = (CartButtonView) view;
            if (item.isReady()) {
                cartItem = item;
                final TextView countView = cartItem.getCountView();
                if (animView != null) {
                    animView.stop();
                    animView.setVisibility(View.INVISIBLE);
                    root.removeView(animView);
                }
                countView.clearAnimation();
                // The badge stays hidden until the delayed runnable bounces it in.
                countView.setVisibility(View.INVISIBLE);
                animating = true;
                final View cartView = cartItem.getCartView();

                if (animView == null) {
                    animView = new GAImageView(root.getContext());
                    ImageLoaderOptions options = new ImageLoaderOptions
                            .Builder(animView, R.raw.add_cart_anim)
                            .loopCount(1)
                            .setOnImageLoaderListener(new OnImageLoaderListener() {
                                @Override
                                public void onSuccess() {
                                    // 1040ms after the one-loop image loads, the overlay is
                                    // dropped and the cart shown. A badge with text is bounced,
                                    // and the bounce clears the state when it ends; with an empty
                                    // badge the state is cleared here.
                                    root.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animView != null) {
                                                animView.setVisibility(View.INVISIBLE);
                                                root.removeView(animView);
                                            }
                                            animView = null;
                                            cartView.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(countView.getText())) {
                                                bounceView(countView);
                                            } else {
                                                animating = false;
                                                cartItem = null;
                                            }
                                        }
                                    }, 1040);
                                }

                                @Override
                                public void onError() {

                                }
                            })
                            .build();
                    animView.setImageUrl(options);
                }

                int animViewWidth = DMViewUtil.dip2px(90);
                int animViewHeight = DMViewUtil.dip2px(75);
                // The overlay is 90x75dp for a 45dp cart view and scales with its width: a 60dp
                // cart gives a factor of 1.33 and 120x100dp. The int *= truncates the result.
                float factor = (float) cartView.getWidth() / DMViewUtil.dip2px(45);
                animViewWidth *= factor;
                animViewHeight *= factor;
                root.addView(animView, new ViewGroup.LayoutParams(animViewWidth, animViewHeight));
                // Gets the cart's bottom centre in root coordinates. The overlay's bottom centre
                // is placed there, and the cart view is hidden so only the overlay shows.
                PointF pt = convertToScreen(root, cartView, new PointF(cartView.getWidth() / 2, cartView.getHeight()));
                animView.setX(pt.x - animViewWidth / 2);
                animView.setY(pt.y - animViewHeight);
                animView.setVisibility(View.VISIBLE);
                cartView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Pops the badge from 0.1 through eight keyframes in 150ms. A handler runnable with the same
     * delay then clears the shared state and pins the scale at 1.
     */
    public void bounceView(final View view) {
        view.clearAnimation();
        // Cancels a pending reset from an earlier bounce on this instance so it cannot fire
        // mid-animation.
        handler.removeCallbacksAndMessages(null);
        // Set before the start so the first visible frame matches the first keyframe.
        view.setScaleX(0.1f);
        view.setScaleY(0.1f);
        view.setVisibility(View.VISIBLE);
        final KeyframeAnimation keyAnim = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float progress, float value) {
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                view.setScaleX(value);
                view.setScaleY(value);
            }
        };
        keyAnim.setKeyframes(new float[]{0.1f, 0.5f, 0.8f, 1.0f, 0.8f, 1.05f, 0.9f, 1.0f});
        keyAnim.setDuration(150);
        keyAnim.setFillAfter(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                cartItem = null;
                view.clearAnimation();
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }, keyAnim.getDuration());

        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(keyAnim);
            }
        });
    }
}
