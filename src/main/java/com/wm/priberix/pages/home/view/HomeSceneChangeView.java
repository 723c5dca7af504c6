/*
 * A pull-out tab whose width the user can drag sideways between minWidth and maxWidth. The store
 * icon and the title image move and scale in proportion to where the width sits in that range.
 * setStoreSceneInfo sets the shadow color and the images, taken either from the info or from
 * default drawables chosen by StoreManager's online state, and resets the transforms to the
 * collapsed width. Touches are handled only after setPullEnabled(true). A sideways drag past the
 * touch slop resizes the tab. Release animates it back to minWidth and calls the PullListener if
 * the width was over 80% of maxWidth, while a touch without a drag becomes performClick.
 */
package com.wm.priberix.pages.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreSceneInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 *
 * 首页场景花样切换
 */
public class HomeSceneChangeView extends RelativeLayout {

    public static final String TAG = HomeSceneChangeView.class.getSimpleName();

    private GAImageView storeView;//背景icon
    private GAImageView titleView;//文字
    private HomeSceneShadowView shadowView;

    /**
     * Pixel bounds for dragging; the transform factor is 0 at minWidth and 1 at maxWidth.
     */
    private int minWidth;
    private int maxWidth;
    private int touchSlop;
    private int shadowRadius;
    private int storeWidth;
    private int storeHeight;
    private int titleWidth;
    private int titleHeight;

    /**
     * Set on down and cleared once a drag starts; it decides whether the release counts as a
     * click.
     */
    private boolean tapPending;
    /**
     * Stays true from the first accepted drag step until release, so later steps skip the slop
     * check.
     */
    private boolean moved;
    private int lastX = 0;
    private int lastY = 0;

    private boolean pullEnabled;
    private PullListener pullListener;

    public HomeSceneChangeView(Context context) {
        this(context, null);
    }

    public HomeSceneChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSceneChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.view_home_scene_change, this);

        shadowView = rootView.findViewById(R.id.home_scene_shadow_view);
        storeView = rootView.findViewById(R.id.home_scene_store_view);
        titleView = rootView.findViewById(R.id.home_scene_title_view);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        shadowRadius = ScreenDimens.getInstance().dp24;
        minWidth = ScreenDimens.getInstance().dp80;
        maxWidth = ScreenDimens.getInstance().dp127;

        storeWidth = ScreenDimens.getInstance().dp44;
        storeHeight = ScreenDimens.getInstance().dp50;
        titleWidth = ScreenDimens.getInstance().dp53;
        titleHeight = ScreenDimens.getInstance().dp17;
    }

    public void setStoreSceneInfo(StoreSceneInfo info) {
        if (info == null) {
            // Null info falls back to a grey fill and to images picked by the store's online
            // state.
            shadowView.setColorRadius("#ECECEC", shadowRadius);
            storeView.setImageResource(getDefaultStoreRes());
            titleView.setImageResource(getDefaultTitleRes());
        } else {
            shadowView.setColorRadius(info.bakColor, shadowRadius);
            //根据后台返回的图片地址去设置图片
            storeView.setNormalImageUrl(info.icon, storeWidth, storeHeight);
            titleView.setNormalImageUrl(info.fontImg, titleWidth, titleHeight);
        }
        // Only the transforms are reset to the collapsed state here; the layout width itself is
        // left unchanged.
        updateStoreTransform(minWidth);
        updateTitleTransform(minWidth);
    }

    private int getDefaultStoreRes() {
        if (StoreManager.getInstance().isOnline()) {
            return R.drawable.ic_scene_online_store;
        }
        return R.drawable.ic_scene_offline_store;
    }

    private int getDefaultTitleRes() {
        if (StoreManager.getInstance().isOnline()) {
            return R.drawable.ic_scene_online_title;
        }
        return R.drawable.ic_scene_offline_title;
    }

    public void setPullEnabled(boolean enabled) {
        this.pullEnabled = enabled;
    }

    public void setPullListener(PullListener listener) {
        this.pullListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled) {
            // Returning false here, including on the down event, means the rest of that gesture
            // never reaches this view.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = getEventX(event);
                lastY = getEventY(event);
                tapPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = getEventX(event);
                int curY = getEventY(event);
                int deltaX = curX - lastX;
                int deltaY = curY - lastY;

                // Until a drag starts, lastX stays at the down point, so the total travel must beat
                // touchSlop and be more horizontal than vertical. After that every step resizes.
                if (moved || (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY))) {
                    lastX = curX;
                    lastY = curY;
                    resizeBy(deltaX);
                    moved = true;
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    // The release always animates from the current measured width back to
                    // minWidth. The measured width only changes after a layout pass, so curWidth
                    // still holds the width at release time.
                    animateWidthTo(getMeasuredWidth());
                    moved = false;

                    int curWidth = getMeasuredWidth();
                    // With a maxWidth of 127dp the threshold is 101.6dp, so releasing a tab
                    // dragged to 110dp calls onPulled.
                    if (pullListener != null && curWidth > maxWidth * 0.8f) {
                        pullListener.onPulled();
                    }
                } else {
                    // A release without a drag still snaps the tab back if it is not already
                    // collapsed.
                    if (getMeasuredWidth() != minWidth) {
                        animateWidthTo(getMeasuredWidth());
                    }
                    if (tapPending) {
                        // The gesture's result is whatever performClick returns, instead of true.
                        return performClick();
                    }
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void resizeBy(int deltaWidth) {
        int newWidth = getLayoutParams().width + deltaWidth;
        // A step that would go below minWidth is dropped, not clamped, while a step past maxWidth
        // is clamped. With minWidth 80dp, a width of 85dp and a delta of -10dp gives 75dp, which
        // is ignored, so the width stays at 85dp.
        if (newWidth < minWidth) {
            return;
        }
        if (newWidth >= maxWidth) {
            newWidth = maxWidth;
        }
        applyWidth(newWidth);
    }

    private void applyWidth(final int width) {
        // The new width, the transforms and requestLayout are posted, so they take effect on a
        // later pass of the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().width = width;
                updateStoreTransform(getLayoutParams().width);
                updateTitleTransform(getLayoutParams().width);
                requestLayout();
            }
        });
    }

    private void updateStoreTransform(int width) {
        // At a width halfway between min and max, multiple is 0.5. The store then shifts right by
        // deltaWidth plus 15dp, and down by half the shadow's visible height, which is the view
        // height minus both shadow radii minus 2dp.
        int deltaWidth = width - minWidth;
        int diff = maxWidth - minWidth;
        float multiple = (deltaWidth * 1f / diff);
        int shadowVisibleHeight = getHeight() - 2 * shadowRadius - ScreenDimens.getInstance().dp2;
        float transX = deltaWidth + ScreenDimens.getInstance().dp15;
        float transY = shadowVisibleHeight * multiple;

        storeView.setTranslationX(transX);
        storeView.setTranslationY(transY);
    }

    private void updateTitleTransform(int width) {
        int deltaWidth = width - minWidth;
        int diff = maxWidth - minWidth;
        float multiple = (deltaWidth * 1f / diff);

        // The scale runs from 0.7 at minWidth to 1.0 at maxWidth, and the offset shrinks from
        // (10dp, 48dp) to (2dp, 35dp).
        float scale = (float) (0.7 + 0.3f * multiple);
        float transX = ScreenDimens.getInstance().dp10 - multiple * ScreenDimens.getInstance().dp8;
        float transY = ScreenDimens.getInstance().dp48 - multiple * ScreenDimens.getInstance().dp13;

        titleView.setScaleX(scale);
        titleView.setScaleY(scale);
        titleView.setTranslationX(transX);
        titleView.setTranslationY(transY);
    }

    private void animateWidthTo(final int startWidth) {
        // For 400 ms each frame writes the width and the transforms directly, without going
        // through applyWidth's post.
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, minWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                getLayoutParams().width = width;
                updateStoreTransform(width);
                updateTitleTransform(width);
                requestLayout();
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    private int getEventX(MotionEvent event) {
        // Adding 0.5 before the cast rounds a non-negative coordinate to the nearest pixel instead
        // of truncating it.
        return (int) (event.getX() + 0.5f);
    }

    private int getEventY(MotionEvent event) {
        return (int) (event.getY() + 0.5f);
    }

    public interface PullListener {

        void onPulled();

    }
}
