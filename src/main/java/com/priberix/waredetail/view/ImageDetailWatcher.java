/*
 * Full-screen gallery overlay that pages through a list of ware images, where every video item
 * shares one video player. show() makes the overlay visible, installs a fresh adapter and page
 * listener, and jumps to the start index. The adapter builds a zoomable PhotoView for each image
 * page, or moves the shared player into a square container for a video page. The first page it
 * builds plays the slide-in animation and a fade to black. Each page selection updates the
 * counter, shows the add-to-cart button only on video pages, and starts, resumes or pauses the
 * video. Tapping an image or calling handleBackPress runs viewOut, which slides the overlay out,
 * detaches the player and reports the last page to the caller's listeners.
 */
package com.priberix.waredetail.view;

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

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.priberix.media.picker.view.photoview.HackyViewPager;
import com.priberix.media.picker.view.photoview.PhotoView;
import com.priberix.media.picker.view.photoview.PhotoViewAttacher;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayer;
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayerController;
import com.wm.priberix.waredetailapi.page.NumberIndicator;
import com.priberix.waredetailapi.utils.GlobalManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ImageDetailWatcher extends FrameLayout {
    HackyViewPager vPager;
    NumberIndicator numIndicator;
    View tvCartAdd;

    /**
     * Mirrors the last color passed to setBackgroundColor, so a new fade starts from the color on
     * screen; the initial 0 is fully transparent in ARGB.
     */
    private int mBackgroundColor = 0;

    /**
     * The only background fade allowed to run; it is cancelled before a new one starts and when
     * the view is detached.
     */
    private ValueAnimator animBackground;
    /**
     * Screen width in pixels, read once in init and used as both width and height of the square
     * video box.
     */
    private int imageWidthAndHeight;
    /**
     * Last selected page index, reported to outListener when the gallery closes.
     */
    int currentPosition;
    public BasePage basePage;
    private Context mContext;

    private int mOriginIndex;

    private ArrayList<WareImgVO> mUrlList;
    /**
     * Caller's pager listener; only its onPageSelected is called, once per close, with
     * currentPosition.
     */
    ViewPager.OnPageChangeListener outListener;
    /**
     * Kept so the next show() can remove it before adding a new one, so listeners from earlier
     * shows do not pile up.
     */
    private ViewPager.OnPageChangeListener innerPageListener;

    //视频相关
    private ImageView videoBack;
    private WareBannerVideoPlayer ncVideoPlayer;
    private RelativeLayout videoContainer;
    private RelativeLayout videoRl;
    private View.OnClickListener videoAddCartListener;

    public ImageDetailWatcher(Context context) {
        super(context);
        init(context);
    }

    public ImageDetailWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageDetailWatcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Inflates the layout into this view and leaves the whole overlay and counter hidden until
     * show(); pages are spaced 10dp apart.
     */
    private void init(final Context context) {
        this.mContext = context;
        inflate(context, R.layout.waredetail_layout_imagedetail_watcher, this);
        vPager = (HackyViewPager) findViewById(R.id.detail_pager);
        numIndicator = (NumberIndicator) findViewById(R.id.num_indicator);
        tvCartAdd = findViewById(R.id.detail_cart_add);
        // The cart listener is looked up at click time, so one set after init still works; with
        // none set, a click does nothing.
        tvCartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != videoAddCartListener) {
                    videoAddCartListener.onClick(tvCartAdd);
                }
            }
        });
        vPager.setPageMargin(AndroidUtil.dp2px(getContext(), 10));
        numIndicator.setVisibility(View.GONE);
        setVisibility(View.GONE);
        imageWidthAndHeight = AndroidUtil.getScreenWidth(getContext());
    }


    /**
     * No-op until show() has supplied a page.
     */
    private void setStatusBarDarkFont(boolean flag) {
        if (basePage != null) {
            basePage.setStatusBarDarkFont(flag);
        }
    }

    /**
     * urlList must not be null because its size is read; an originIndex at or past its end only
     * skips the cart-button step.
     */
    public void show(BasePage basePage, int originIndex, final ArrayList<WareImgVO> urlList, ViewPager.OnPageChangeListener outListener) {
        this.basePage = basePage;
        mOriginIndex = originIndex;
        mUrlList = urlList;
        this.outListener = outListener;
        setVisibility(View.VISIBLE);
        // Mode 11 is the same mode setNcVideoPlayer sets; viewOut switches the player to 10.
        if (null != ncVideoPlayer) {
            ncVideoPlayer.setCurrentMode(11);
        }

        // A new adapter per call resets isAnimationDone, so the slide-in plays on every show.
        vPager.setAdapter(new ImagePagerAdapter());
        vPager.removeOnPageChangeListener(innerPageListener);
        innerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                numIndicator.checkIndexView(position);
                handleVideoIfNeed(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vPager.addOnPageChangeListener(innerPageListener);
        // setCurrentItem reports a selection only when the index differs from the current one, so
        // this call is made directly when they match. For example, with a start index of 0 on a
        // pager already at 0, this call is the only selection event.
        if (vPager.getCurrentItem() == mOriginIndex) {
            innerPageListener.onPageSelected(mOriginIndex);
        }
        vPager.setCurrentItem(mOriginIndex);

        // The counter is sized to the list and set to the start page; showNumIndicator still hides
        // it for lists of one item or none.
        numIndicator.initTabCount(mUrlList.size());
        numIndicator.checkIndexView(originIndex);
        showNumIndicator(true);

        if (mOriginIndex < urlList.size()) {
            WareImgVO curImgVO = mUrlList.get(mOriginIndex);
            setCartViewVisiable(curImgVO.isVideoType());
        }

        // Notified only after all setup above is done.
        if (showStateChangeListener != null) {
            showStateChangeListener.showStateChange(true);
        }
    }


    /**
     * Hidden whenever the list has fewer than two items, whatever show is.
     */
    private void showNumIndicator(boolean show) {
        if (mUrlList.size() > 1) {
            numIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            numIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Also catches every per-frame color from the fade animator, so mBackgroundColor always holds
     * the color actually applied.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fade so no more color updates reach a detached view.
        if (animBackground != null) {
            animBackground.cancel();
        }
        animBackground = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fades over 300ms from the current background to colorResult, and returns at once if they are
     * already equal. The start color is captured once, so the interpolation endpoints stay fixed
     * even though each frame changes mBackgroundColor.
     */
    private void animBackgroundTransform(final int colorResult) {
        if (colorResult == mBackgroundColor) {
            return;
        }
        if (animBackground != null) {
            animBackground.cancel();
        }
        final int mCurrentBackgroundColor = mBackgroundColor;
        animBackground = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
        animBackground.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = ((Float) animator.getAnimatedValue());
                setBackgroundColor(mColorEvaluator.evaluate(fraction, mCurrentBackgroundColor, colorResult));
            }
        });
        animBackground.start();
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. For example, at fraction
     * 0.5 from TRANSPARENT (0,0,0,0) to BLACK (255,0,0,0), alpha is 0 + 255 × 0.5 = 127.5, so the
     * result is (127,0,0,0).
     */
    final TypeEvaluator<Integer> mColorEvaluator = new TypeEvaluator<Integer>() {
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
     * Does nothing for an out-of-range position or before a player exists. On a video page, an
     * idle or failed player is set up again with the proxied URL, a new controller and a cover
     * image. A player paused by a scroll rather than a click is restarted. Leaving for an image
     * page pauses a playing video and marks it as paused by scroll, so coming back restarts it.
     */
    private void handleVideoIfNeed(int pos) {
        if (pos < 0 || pos >= mUrlList.size()) {
            return;
        }

        if (ncVideoPlayer == null) {
            return;
        }


        WareImgVO curImgVo = mUrlList.get(pos);
        if (curImgVo.isVideoType()) {
            setCartViewVisiable(true);
            if (ncVideoPlayer.isIdle() || ncVideoPlayer.isError()) {
                final String proxyUrl = GlobalManager.getInstance().getCacheProxy()
                        .getProxyUrl(curImgVo.videoUrl);
                ncVideoPlayer.setUp(proxyUrl, null);
                final WareBannerVideoPlayerController controller = new WareBannerVideoPlayerController(mContext);
                controller.setTitle("");
                ncVideoPlayer.setController(controller);


                // The cover comes from the item's image url and loads asynchronously; on failure
                // the controller's image stays empty.
                ImageUtils.loadBitmap(getContext(), curImgVo.url, new OnImageStateListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        controller.imageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        controller.imageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else if (ncVideoPlayer.isPaused() && !ncVideoPlayer.isPauseByClick()) {
                ncVideoPlayer.restart();
            }
            ncVideoPlayer.setPauseByScroll(false);

        } else {
            setCartViewVisiable(false);
            if (ncVideoPlayer != null && ncVideoPlayer.isPlaying()) {
                ncVideoPlayer.setPauseByScroll(true);
                ncVideoPlayer.pause();
            }
        }
    }

    /**
     * 显示/隐藏加入购物车按钮
     *
     * @param visiable
     */
    public void setCartViewVisiable(boolean visiable) {
        if (tvCartAdd != null) {
            if (visiable) {
                tvCartAdd.setVisibility(View.VISIBLE);
            } else {
                tvCartAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the video container once and reuses it after that. The back button and taps on the
     * root exit full screen, but only while in full screen. The container is detached from any
     * earlier page so it can be added again. contentView must have no parent, which
     * instantiateItem ensures, because a view can belong to only one parent.
     */
    private RelativeLayout getVideoRl(Context context, View contentView) {
        if (videoContainer == null) {
            videoContainer = (RelativeLayout) View.inflate(context, R.layout.waredetail_layout_video_container, null);
            videoRl = (RelativeLayout) videoContainer.findViewById(R.id.view_root);
            videoBack = (ImageView) videoContainer.findViewById(R.id.back);
            videoBack.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_back));
            videoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ncVideoPlayer.isFullScreen()) {
                        ncVideoPlayer.exitFullScreen();
                    }
                }
            });
            videoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ncVideoPlayer.isFullScreen()) {
                        ncVideoPlayer.exitFullScreen();
                    }
                }
            });
        }

        if (videoContainer.getParent() != null) {
            ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
        }
        videoRl.setGravity(Gravity.CENTER);
        // The video gets a square box whose side is the screen width, centred in the root.
        videoRl.addView(contentView, new ViewGroup.LayoutParams(imageWidthAndHeight, imageWidthAndHeight));
        return videoContainer;
    }

    /**
     * greenrobot EventBus delivers this on the main thread. A toast shows only when the action
     * changed, the overlay is visible and the type is 1.
     */
    public void onEventMainThread(CartActionEvent event) {
        if (event.isActionChange() && getVisibility() == View.VISIBLE) {
            if (event.type == 1) {
                ToastUtil.showSuccessToast(getContext(), "商品已添加到购物车", 0);
            }
        }
    }

    /**
     * getCount reads mUrlList live. isAnimationDone makes only the first page built by this
     * adapter start the slide-in.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private boolean isAnimationDone = false;

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            WareImgVO curImgInfo = mUrlList.get(position);
            View view = null;
            // Every video item reuses one player and one container; a player is created here only
            // if none was set or created before.
            if (curImgInfo.isVideoType()) {
                View contentView;
                if (ncVideoPlayer == null) {
                    ncVideoPlayer = new WareBannerVideoPlayer(container.getContext());
                    contentView = ncVideoPlayer;
                } else {
                    contentView = ncVideoPlayer;
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                }
                view = getVideoRl(container.getContext(), contentView);
            } else {
                final PhotoView photoView = new PhotoView(container.getContext());
                ImageUtils.loadBitmap(container.getContext(), curImgInfo.url, new OnImageStateListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        photoView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError() {
                    }
                });
                // A tap on the photo or outside it closes the gallery.
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        viewOut();
                    }
                });
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        viewOut();
                    }
                });
                view = photoView;
            }
            container.addView(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            if (isAnimationDone == false) {
                isAnimationDone = true;
                slidein(vPager);
            }
            return view;
        }

        /**
         * Video pages are not removed, which leaves the shared container in place until getVideoRl
         * or viewOut detaches the player. Positions outside the current list are also left
         * untouched.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position >= 0 && position < mUrlList.size()) {
                WareImgVO curImgInfo = mUrlList.get(position);
                if (curImgInfo.isVideoType()) {
                    return;
                }

                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Fades the background to black and plays the enter animation on the pager. The counter is
     * hidden while the animation runs and shown when it ends, and the status bar switches to light
     * text.
     */
    private void slidein(View view) {
        animBackgroundTransform(Color.BLACK);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.waredetail_anim_view_translate_alpha_animtion_int);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                showNumIndicator(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                showNumIndicator(true);
            }
        });
        view.setVisibility(VISIBLE);
        view.startAnimation(anim);
        setStatusBarDarkFont(false);
    }

    /**
     * Hides the cart button, fades to transparent and plays the exit animation; the whole overlay
     * becomes GONE only when that animation ends. The dark status-bar font is set at once.
     */
    private void slideout(View view) {
        setCartViewVisiable(false);
        animBackgroundTransform(Color.TRANSPARENT);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.waredetail_anim_view_translate_alpha_animtion_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                showNumIndicator(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ImageDetailWatcher.this.setVisibility(View.GONE);
            }
        });
        view.startAnimation(anim);
        setStatusBarDarkFont(true);
    }

    /**
     * Returns false when it closed the visible gallery, consuming the press; returns true when the
     * gallery is already hidden, so the caller should handle back itself.
     */
    public boolean handleBackPress() {
        if (ImageDetailWatcher.this.getVisibility() == View.VISIBLE) {
            viewOut();
            return false;
        }
        return true;
    }

    /**
     * Starts the slide-out, switches the player to mode 10 and detaches it from the container. It
     * then reports currentPosition to the caller's pager listener and finally signals hide.
     */
    private void viewOut() {
        slideout(vPager);
        if (null != ncVideoPlayer) {
            ncVideoPlayer.setCurrentMode(10);
            if (ncVideoPlayer.getParent() != null) {
                ((ViewGroup) ncVideoPlayer.getParent()).removeView(ncVideoPlayer);
            }
        }

        if (null != outListener) {
            outListener.onPageSelected(currentPosition);
        }

        if (showStateChangeListener != null) {
            showStateChangeListener.showStateChange(false);
        }
    }

    /**
     * Lets the caller pass in an existing player for the gallery to reuse; null is accepted, and
     * the adapter then creates one.
     */
    public void setNcVideoPlayer(WareBannerVideoPlayer player) {
        ncVideoPlayer = player;
        if (ncVideoPlayer != null) {
            ncVideoPlayer.setCurrentMode(11);
        }
    }

    public void setVideoAddCartListener(OnClickListener listener) {
        this.videoAddCartListener = listener;
    }

    /**
     * currentPosition changes only here and when a page is selected, including the start page of show().
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    /**
     * Receives true at the end of show() and false at the end of viewOut.
     */
    public interface ShowStateChangeListener {
        void showStateChange(boolean isShow);
    }

    private ShowStateChangeListener showStateChangeListener;

    public void setShowStateChangeListener(ShowStateChangeListener showStateChangeListener) {
        this.showStateChangeListener = showStateChangeListener;
    }


}
