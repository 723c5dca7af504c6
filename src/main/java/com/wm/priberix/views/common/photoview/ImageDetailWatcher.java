/*
 * Full-screen viewer for a product's images and videos. show() fills a pager with photo pages and
 * video pages that share one player, then fades the pager in over a background animated to black.
 * While open, it keeps a page counter, the add-to-cart button and the player's play state in step
 * with the selected page. Tapping a photo or pressing back runs hide(), which fades out to
 * transparent, puts the player back in its normal mode and detaches it, then reports the last
 * position and the hidden state to the listeners. show() must run before paging or hiding, since
 * the adapter, the counter and the video logic all read the images list it sets.
 */
package com.wm.priberix.views.common.photoview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayer;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayerController;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.wm.priberix.waredetailapi.page.NumberIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 商品大图浏览组件.
 *
 */
public class ImageDetailWatcher extends FrameLayout {
    private Context context;
    @BindView( R.id.detail_pager )
    HackyViewPager vPager;
    // 商品图片/视频列表
    private ArrayList<WareImgVO> images;
    @BindView( R.id.num_indicator )
    NumberIndicator numIndicator;
    /**
     * Mirrors the last colour passed to setBackgroundColor; animateBackgroundTo starts from it and
     * skips the animation when the target already matches.
     */
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Page requested by the latest show(); it sets the initial selection and the first state of
     * the cart button.
     */
    private int startPosition;
    /**
     * Cached screen width in pixels, used as both the width and the height of the square video
     * area.
     */
    private int screenWidth;
    private ValueAnimator backgroundAnimator;
    @BindView( R.id.detail_cart_add )
    View tvCartAdd;
    /**
     * One player shared by every video page, supplied through setNcVideoPlayer or created when the
     * first video page is built.
     */
    private WareBannerVideoPlayer videoPlayer;
    /**
     * Last page reported to innerPageListener, or a value set through setCurrentPosition; hide()
     * passes it to pageChangeListener.
     */
    int currentPosition;
    /**
     * Outside listener; in this class it only receives the final position on hide(), not each page
     * change.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Kept so the next show() can remove it before registering a new one, which stops listeners
     * piling up across shows.
     */
    private ViewPager.OnPageChangeListener innerPageListener;
    // 视频模块需要
    private RelativeLayout videoContainer;
    private RelativeLayout videoRoot;
    private View backButton;
    /**
     * Handler for the cart button; cartAdd forwards clicks to it and does nothing while it is
     * null.
     */
    private View.OnClickListener videoAddCartListener;

    /**
     * Page whose status bar font is switched on fade in and fade out; while it is null the switch
     * is skipped.
     */
    public BasePage page;

    public void setVideoAddCartListener(View.OnClickListener videoAddCartListener) {
        this.videoAddCartListener = videoAddCartListener;
    }

    public ImageDetailWatcher(Context context) {
        super(context);
        initView(context);
    }

    public ImageDetailWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageDetailWatcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setNcVideoPlayer(WareBannerVideoPlayer player) {
        videoPlayer = player;
        if (videoPlayer != null) {
            // 切换为大图模式
            videoPlayer.setCurrentMode(11);
        }
    }

    /**
     * Binding must come after inflate because it looks up views in the inflated layout; the
     * watcher and its counter both start GONE until show() is called.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_waredetail_watcher, this);
        ButterKnife.bind(this);
        vPager.setPageMargin(AndroidUtil.dp2px(getContext(), 10));
        numIndicator.setVisibility(GONE);
        this.setVisibility(GONE);
        screenWidth = AndroidUtil.getScreenWidth(getContext());
    }

    private void setStatusBarDarkFont(boolean isDarkFont) {
        if (page != null) {
            page.setStatusBarDarkFont(isDarkFont);
        }
    }

    /**
     * 显示商品大图.
     */
    public void show(BasePage page, int position, ArrayList<WareImgVO> images, ViewPager.OnPageChangeListener pageChangeListener) {
        // Everything below reads these fields, so they are stored first; images must not be null,
        // because getCount and the counter logic call size() on it.
        this.page = page;
        this.startPosition = position;
        this.images = images;
        this.pageChangeListener = pageChangeListener;
        this.setVisibility(VISIBLE);
        // 视频模式切换为走宽屏播放的模式
        if (videoPlayer != null) {
            videoPlayer.setCurrentMode(11);
        }
        // A new adapter also resets its pagerReady flag, so the fade-in plays again on each show.
        vPager.setAdapter(new WatcherPagerAdapter());
        // Removing the listener registered by the previous show keeps only one registered.
        vPager.removeOnPageChangeListener(innerPageListener);
        innerPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The enter and exit calls bracket the handler for instrumentation; the work
                // between them syncs the counter, the video state and currentPosition.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                numIndicator.showPage(position);
                updateVideoForPage(position);
                currentPosition = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        };
        vPager.addOnPageChangeListener(innerPageListener);
        // setCurrentItem does not report a page that is already current, so that case is fired by
        // hand; for example, reopening at page 0 while the pager already sits on 0 still updates
        // the video and cart state.
        if (vPager.getCurrentItem() == startPosition) {
            innerPageListener.onPageSelected(startPosition);
        }
        vPager.setCurrentItem(startPosition);
        // The total is set even for a single image, but updateIndicatorVisibility keeps the
        // counter hidden unless there are at least two.
        numIndicator.setTotal(images.size());
        numIndicator.showPage(position);
        updateIndicatorVisibility(true);
        // Skips the cart update when the start position is past the end of the list; an empty list
        // leaves the button as it was.
        if (startPosition < images.size()) {
            setCartViewVisiable(images.get(startPosition).isVideoType());
        }
        if (showStateListener != null) {
            showStateListener.onShowStateChanged(true);
        }
    }

    /**
     * With zero or one image the counter stays hidden whatever the argument is; for example, 3
     * images with show=false hides it, and 1 image with show=true also hides it.
     */
    private void updateIndicatorVisibility(boolean show) {
        if (images.size() > 1) {
            numIndicator.setVisibility(show ? VISIBLE : GONE);
        } else {
            numIndicator.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops the view from registering twice on the event bus when it is attached
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops frame callbacks from setting the colour on a detached view;
        // unregistering stops cart events from reaching it.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        backgroundAnimator = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick( R.id.detail_cart_add )
    public void cartAdd() {
        if (videoAddCartListener != null) {
            videoAddCartListener.onClick(tvCartAdd);
        }
    }

    /**
     * Builds each position fresh, except that video positions reuse the single player and its
     * container.
     */
    private class WatcherPagerAdapter extends PagerAdapter {
        /**
         * Flag held per adapter, so only the first page created starts the pager fade-in.
         */
        private boolean pagerReady;

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Positions outside the current list are ignored, so no view is removed for them.
            if (position >= 0 && position < images.size()) {
                WareImgVO img = images.get(position);
                if (!img.isVideoType()) {
                    // 视频页复用同一个播放器,不在此移除
                    container.removeView((View) object);
                }
            }
        }

        public View createItemView(@NonNull ViewGroup container, int position) {
            View item;
            // A video item gets the shared player inside the shared container; any other item gets
            // a new zoomable photo view that loads img.url asynchronously.
            WareImgVO img = images.get(position);
            if (img.isVideoType()) {
                View videoView;
                // The first video page creates the player if none was supplied through
                // setNcVideoPlayer.
                if (videoPlayer == null) {
                    videoPlayer = new WareBannerVideoPlayer(container.getContext());
                    videoView = videoPlayer;
                } else {
                    videoView = videoPlayer;
                    // A view can have only one parent, so the player is detached from wherever it
                    // sits before it is wrapped again.
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                }
                item = wrapInVideoContainer(container.getContext(), videoView);
            } else {
                PhotoView photoView = new PhotoView(container.getContext());
                // If loading fails, the photo view stays empty, because onError does nothing.
                ImageUtils.loadBitmap(container.getContext(), img.url, new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object resource) {
                        photoView.setImageBitmap((Bitmap) resource);
                    }

                    @Override
                    public void onError() {

                    }
                });
                // Both tap variants close the viewer.
                photoView.setOnPhotoTapListener(new PhotoViewCallbacks.OnPhotoTapListener() {

                    @Override
                    public void onTap(View view, float x, float y) {
                        hide();
                    }

                    @Override
                    public void onTap() {
                        hide();
                    }

                });
                item = photoView;
            }
            // For video pages this adds the shared container, which wrapInVideoContainer has just
            // detached from any earlier parent.
            container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!pagerReady) {
                pagerReady = true;
                fadeInView(vPager);
            }
            return item;
        }

    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result to int; for example,
     * halfway from transparent (alpha 0) to black (alpha 255) gives alpha 127 with RGB 0.
     */
    final TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = startValue;
            int endInt = endValue;
            return Color.argb((int) (Color.alpha(startInt) + (Color.alpha(endInt) - Color.alpha(startInt)) * fraction),
                    (int) (Color.red(startInt) + (Color.red(endInt) - Color.red(startInt)) * fraction),
                    (int) (Color.green(startInt) + (Color.green(endInt) - Color.green(startInt)) * fraction),
                    (int) (Color.blue(startInt) + fraction * (Color.blue(endInt) - Color.blue(startInt))));
        }
    };

    /**
     * 动画改变背景色.
     */
    private void animateBackgroundTo(final int color) {
        // 防止不断绘制
        if (color == backgroundColor) {
            return;
        }
        // Cancelling any running animation and then starting from the current colour lets a
        // reversed fade continue from wherever the first one stopped.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        final int startColor = backgroundColor;

        // Animates a fraction from 0 to 1 over 300 ms, and each frame maps it to a colour between
        // startColor and the target.
        backgroundAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Goes through the overridden setBackgroundColor, so backgroundColor follows the
                // animation.
                setBackgroundColor(colorEvaluator.evaluate(value, startColor, color));
            }
        });
        backgroundAnimator.start();
    }

    /**
     * Returns early for out-of-range positions and when there is no player, so image-only lists
     * never touch video state.
     */
    private void updateVideoForPage(int position) {
        if (position < 0 || position >= images.size()) {
            return;
        }
        if (videoPlayer == null) {
            return;
        }

        WareImgVO item = images.get(position);
        if (item.isVideoType()) {
            setCartViewVisiable(true);
            // An idle or finished player is set up again with a URL from the video cache proxy and
            // a new controller whose cover shows item.url, fitted to the centre.
            if (videoPlayer.isIdle() || videoPlayer.isCompleted()) {
                // 重新设置数据源和控制器
                String url = VideoCacheManager.getInstance().getProxy().getProxyUrl(item.videoUrl);
                videoPlayer.setUp(url, null);
                final WareBannerVideoPlayerController controller = new WareBannerVideoPlayerController(context);
                controller.setTitle("");
                videoPlayer.setController(controller);
                ImageUtils.loadBitmap(getContext(), item.url, new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object resource) {
                        applyBitmap((Bitmap) resource);
                    }

                    private void applyBitmap(Bitmap bitmap) {
                        controller.getCoverView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        controller.getCoverView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else if (videoPlayer.isPaused()) {
                // A pause made by the user stays paused; any other pause resumes playback when the
                // video page is selected again.
                if (!videoPlayer.isUserPaused()) {
                    videoPlayer.restart();
                }
            }
            // Clears the scroll-pause mark that is set when leaving the video page.
            videoPlayer.setPauseByScroll(false);
        } else {
            setCartViewVisiable(false);
            // Leaving a playing video pauses it and marks the pause as caused by scrolling rather
            // than by the user.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.setPauseByScroll(true);
                videoPlayer.pause();
            }
        }
    }

    /**
     * Does nothing when the button is not bound, for example after unbind.
     */
    public void setCartViewVisiable(boolean visiable) {
        if (tvCartAdd != null) {
            if (visiable) {
                tvCartAdd.setVisibility(VISIBLE);
            } else {
                tvCartAdd.setVisibility(GONE);
            }
        }
    }

    @NonNull
    private RelativeLayout wrapInVideoContainer(Context ctx, @NonNull View child) {
        // The container and its click handlers are built once and then reused for every video
        // page.
        if (videoContainer == null) {
            videoContainer = (RelativeLayout) View.inflate(ctx, R.layout.ware_video_container, null);
            videoRoot = videoContainer.findViewById(R.id.view_root);
            backButton = videoContainer.findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Clicks have an effect only while the player is in full screen.
                    if (videoPlayer.isFullScreen()) {
                        videoPlayer.exitFullScreen();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            videoRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (videoPlayer.isFullScreen()) {
                        videoPlayer.exitFullScreen();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        // 移除已有父容器,避免重复添加
        if (videoContainer.getParent() != null) {
            ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
        }
        // The player is added as a square of screenWidth by screenWidth, centred in the root.
        videoRoot.setGravity(Gravity.CENTER);
        videoRoot.addView(child, new ViewGroup.LayoutParams(screenWidth, screenWidth));
        return videoContainer;
    }

    /**
     * Event-bus handler called on the main thread; it shows a toast only for add-to-cart events
     * and only while the viewer is visible.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        if (this.getVisibility() == VISIBLE) {
            if (event.type == CartUpdateEvent.TYPE_ADD) {
                ToastUtil.showSuccessToast(getContext(), "商品已添加到购物车", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Animates the background to black and switches to light status bar text; the counter is
     * hidden while the animation runs and shown when it ends.
     */
    private void fadeInView(final View v) {
        animateBackgroundTo(Color.BLACK);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_alpha_animtion_int);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                updateIndicatorVisibility(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateIndicatorVisibility(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.setVisibility(VISIBLE);
        v.startAnimation(anim);
        setStatusBarDarkFont(false);
    }

    /**
     * Reverse of fadeInView: the cart button is hidden first, the background fades to transparent,
     * and the whole watcher turns GONE only after the animation ends.
     */
    private void fadeOutView(final View v) {
        setCartViewVisiable(false);
        animateBackgroundTo(Color.TRANSPARENT);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_alpha_animtion_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                updateIndicatorVisibility(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);

            }
        });
        v.startAnimation(anim);
        setStatusBarDarkFont(true);
    }

    /**
     * Returns false when it handles the press by closing the viewer, and true when the viewer is
     * not shown, leaving the press to the caller.
     */
    public boolean handleBackPressed() {
        if (getVisibility() == VISIBLE) {
            hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 隐藏大图界面.
     */
    private void hide() {
        // The fade starts at once, but visibility turns GONE only when it ends, so getVisibility()
        // still reports VISIBLE during the fade.
        fadeOutView(vPager);
        if (videoPlayer != null) {
            // 恢复为普通模式
            videoPlayer.setCurrentMode(10);
            // 将播放器从大图界面的父容器中移除
            if (videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
        }
        // 通知外部同步当前位置
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentPosition);
        }
        if (showStateListener != null) {
            showStateListener.onShowStateChanged(false);
        }
    }

    /**
     * Notified with true at the end of show() and with false in hide().
     */
    private ShowStateListener showStateListener;

    public void setShowStateChangeListener(ShowStateListener showStateListener) {
        this.showStateListener = showStateListener;
    }

    /**
     * Sets the position that hide() will report, until the next page selection replaces it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public interface ShowStateListener {
        void onShowStateChanged(boolean show);
    }
}
