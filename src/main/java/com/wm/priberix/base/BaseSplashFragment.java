/*
 * Shows a full-screen splash as a ViewPager of pages, each showing an image or a video, with a
 * page-dot bar, a skip button, a volume toggle and a four-second skip countdown. A subclass
 * supplies the pages through createPages, and setupPager wires them into SplashPagerAdapter. Page
 * changes go through onPageSelected to switchPage, which moves the single shared
 * SplashAdVideoPlayer between video pages. The skip click, the countdown finish, a drag held at
 * the last page's edge and the end of a single-page video each report onPageLeave with the index
 * in currentPage and the time since pageStartTime. These paths share currentPage, pageStartTime
 * and the skipped flag.
 */
package com.wm.priberix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WelcomePage;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.views.media.splash.SplashAdVideoPlayer;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Splash fragment showing a pager of image or video pages with a skip button and countdown.
 */
public class BaseSplashFragment extends Fragment implements View.OnClickListener {
    /**
     * Carries the frame capture and the delayed alpha restore posted from switchPage;
     * cancelSkipTimer drops every pending message on it.
     */
    private Handler handler = new Handler();

    /**
     * A flag of whether the splash is currently being dragged around
     */
    private boolean dragging;

    /**
     * A flag of whether the splash is at the edge of the last page while being dragged around
     */
    private boolean atLastPageEdge;

    /**
     * A flag of whether a page has been left; stops the countdown label from updating
     */
    protected boolean skipped;

    /**
     * Starts at 0 to match setCurrentItem(0) in setupPager, and moves only at the end of
     * onPageSelected. The timer, the skip click and the edge-drag check all read it to decide
     * which page is being left.
     */
    private int currentPage = 0;
    protected RelativeLayout skipButton;
    private ViewPager viewPager;
    private SplashPagerAdapter pagerAdapter;
    /**
     * Stays null until showSkipCountdown(true) creates it, and is nulled again by cancelSkipTimer.
     */
    private SkipCountDownTimer skipTimer;
    /**
     * Reset whenever a page becomes current; each duration passed to onPageLeave or
     * onPageLeaveIdle is the current time minus this value.
     */
    private long pageStartTime;
    private ImageView volumeIcon;
    /**
     * One player serves every video page, so switchPage must pause it for the page being left
     * before the next page uses it.
     */
    private SplashAdVideoPlayer videoPlayer;
    private Bitmap firstFrame;
    /**
     * Holds the frame grabbed at the video's duration when playback is prepared; the completion
     * listener falls back to it if the player returns no current frame.
     */
    private Bitmap lastFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.wm.priberix.base.BaseSplashFragment", container);
        View view = inflater.inflate(R.layout.base_splash, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.wm.priberix.base.BaseSplashFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no countdown tick or posted runnable touches views of a
        // destroyed layout.
        cancelSkipTimer();

        super.onDestroyView();
    }

    protected void cancelSkipTimer() {
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }

        // A null token removes every callback and message on the handler, so pending frame
        // captures and alpha restores are dropped as well.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because setupPager ends in switchPage, which uses videoPlayer
        // and volumeIcon.
        bindViews(view);
        setupPager(view);
    }

    private void bindViews(View view) {
        videoPlayer = view.findViewById(R.id.videoplayer);
        volumeIcon = view.findViewById(R.id.iv_volume);
        skipButton = view.findViewById(R.id.btn_skip);
        // The fragment itself handles the click; onClick checks the view id before acting.
        skipButton.setOnClickListener(this);
    }

    private void updateVolumeIcon() {
        // Shows the muted icon by default and swaps in the unmuted one only when the player
        // reports sound on.
        volumeIcon.setImageResource(R.drawable.ad_volume_off);
        if (!videoPlayer.isMuted()) {
            volumeIcon.setImageResource(R.drawable.ad_volume_on);
        }
    }

    /**
     * Hands the shared player from the page being left to the page being shown; either page may be
     * null, as in the first call from setupPager. A video page counts as finished once its
     * lastPausePosition is Integer.MAX_VALUE, and finished pages are neither paused nor restarted.
     */
    private void switchPage(final SplashPage previous, final SplashPage next) {
        // Hidden for every page; shown again below only when the next page is a video.
        volumeIcon.setVisibility(View.GONE);
        if (previous != null && previous.page.getType() == 2) {
            if (previous.page.lastPausePosition < Integer.MAX_VALUE) {
                videoPlayer.pause();
                // 趁暂停时，取一帧做背景
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = videoPlayer.getCurrentFrame();
                        if (bmp != null) {
                            ImageView iv = previous.pageView.findViewById(R.id.iv_netImageView);
                            iv.setImageBitmap(bmp);
                        }
                    }
                });
                previous.page.lastPausePosition = (int) videoPlayer.getCurrentPosition();
            }
        }

        if (next != null) {
            if (next.page != null) {
                if (next.page.getType() == 2) {
                    volumeIcon.setVisibility(View.VISIBLE);
                }
                // 播放视频或暂停视频
                if (next.page.getType() == 2 && next.page.lastPausePosition < Integer.MAX_VALUE) {
                    videoPlayer.requestFocus();
                    // An idle player gets the path, listeners and a start from the saved position;
                    // a paused player is only made visible and resumed.
                    if (videoPlayer.isIdle()) {
                        videoPlayer.setUpPath(next.page.getLocalPath());
                        videoPlayer.setOnCompletionListener(player -> {
                            // On completion the player is hidden, and the page's image view shows
                            // the final frame in its place.
                            videoPlayer.setAlpha(0f);
                            if (videoPlayer.getCurrentFrame() != null) {
                                lastFrame = videoPlayer.getCurrentFrame();
                            }
                            ImageView iv = next.pageView.findViewById(R.id.iv_netImageView);
                            iv.setImageBitmap(lastFrame);
                            // Marking the page finished keeps later switchPage calls from pausing
                            // or replaying it.
                            next.page.lastPausePosition = Integer.MAX_VALUE;
                            // With one page no swipe can trigger a leave, so the end of the video
                            // reports it here as a passive leave.
                            if (pagerAdapter.getCount() <= 1) {
                                // 只有一张时没有丝滑运动效果，故需要处理一下离开动作
                                onPageLeave(currentPage, System.currentTimeMillis() - pageStartTime, next.page, false);
                            }
                        });
                        videoPlayer.setOnPreparedListener(player -> {
                            // 处理图标
                            updateVolumeIcon();
                            // 视频恢复显示
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoPlayer.setAlpha(1f);
                                }
                            }, 100);
                            // 保存最后一桢画面
                            int len = (int) videoPlayer.getDuration();
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(next.page.getLocalPath());
                            lastFrame = mmr.getFrameAtTime(len * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            try {
                                mmr.release();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                            // Set again on each prepare; each tap flips the mute state, then
                            // redraws the icon from the player's new state.
                            volumeIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    if (videoPlayer.isMuted()) {
                                        videoPlayer.unmute();
                                    } else {
                                        videoPlayer.mute();
                                    }
                                    updateVolumeIcon();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        });
                        videoPlayer.startPlay(next.page.lastPausePosition);
                    } else if (videoPlayer.isPaused()) {
                        // 视频恢复显示
                        videoPlayer.setAlpha(1f);
                        videoPlayer.resume();
                    }
                } else {
                    // 视频停止显示
                    videoPlayer.setAlpha(0f);
                }
            }
        }
    }

    /**
     * Passing true starts a fresh timer on the countdown label each call. Passing false hides the
     * label and sets the skip text to 13 dp. Both return early when the view or the label is
     * absent.
     */
    protected void showSkipCountdown(boolean show) {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView timeView = view.findViewById(R.id.splash_skip_time_count);
        if (timeView == null) {
            return;
        }
        if (show) {
            timeView.setVisibility(View.VISIBLE);

            // Kept in the field so cancelSkipTimer and onDestroyView can stop it.
            skipTimer = new SkipCountDownTimer(timeView);
            skipTimer.start();
        } else {
            timeView.setVisibility(View.GONE);
            TextView skipText = view.findViewById(R.id.splash_skip_textview);
            skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    protected void setSkipVisible(boolean visible) {
        View view = getView();
        if (view == null) {
            return;
        }
        // Returns early when the view is gone, since the timer's onFinish may call this.
        skipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts down 4000 ms in 100 ms ticks, redraws the label only when the rounded second changes,
     * and reports a passive leave when time runs out.
     */
    private class SkipCountDownTimer extends CountDownTimer {
        /**
         * A weak reference, so the running timer does not keep the label view alive.
         */
        private WeakReference<TextView> labelRef;
        private int lastSecond = 0;

        public SkipCountDownTimer(final TextView label) {
            super(4000, 100);
            labelRef = new WeakReference<>(label);
            lastSecond = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once onPageLeave has set skipped, the label stops changing, though onFinish still
            // runs.
            if (skipped) {
                return;
            }
            // Example: 3950 ms left gives 3.95, which rounds to 4, differs from the initial 0 and
            // shows "4s"; 3450 ms gives 3 and shows "3s".
            float seconds = millisUntilFinished / 1000.f;
            if (Math.round(seconds) != lastSecond) {
                lastSecond = Math.round(seconds);
                TextView label = labelRef.get();
                if (label != null) {
                    label.setText(lastSecond + "s");
                }
            }
        }

        @Override
        public void onFinish() {
            // Sets "0s" even when ticks were frozen by skipped, then hides the skip button.
            TextView passTimeView = labelRef.get();
            if (passTimeView != null) {
                passTimeView.setText("0s");
            }
            setSkipVisible(false);
            // Guards against an empty adapter, where getPage would return null.
            if (currentPage < pagerAdapter.getCount() && pagerAdapter.getPage(currentPage) != null) {
                onPageLeave(currentPage,
                    System.currentTimeMillis() - pageStartTime,
                    pagerAdapter.getPage(currentPage).page,
                        false);
            }
        }
    }

    private boolean isLastPage() {
        // With one page this is true at index 0; with no pages the count minus one is -1, so it is
        // false.
        return currentPage == pagerAdapter.getCount() - 1;
    }

    private void setupPager(View view) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        viewPager = view.findViewById(R.id.splash_pager);
        // Keeps up to two pages on each side of the current one attached, so their views are not
        // destroyed by small swipes.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new SplashPagerAdapter(getActivity(), createPages(inflater, viewPager));
        viewPager.setAdapter(pagerAdapter);
        final int pageCount = pagerAdapter.getCount();

        // With zero or one page the dot bar is taken out of the layout entirely.
        final boolean noIndex = pageCount <= 1;
        final ViewGroup pointBar = view.findViewById(R.id.splash_index_panel);
        if (noIndex) {
            ((ViewGroup) pointBar.getParent()).removeView(pointBar);
        } else {
            pointBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                // One dot is inflated per page, so dot child i stands for page i in
                // onPageSelected.
                inflater.inflate(R.layout.base_splash_dot, pointBar, true);
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {
                if (isLastPage() && dragging) {
                    // On the last page a drag that leaves the offset at 0 means the pager cannot
                    // move further, which marks the edge.
                    if (positionOffsetPixels == 0) {
                        atLastPageEdge = true;
                    } else {
                        atLastPageEdge = false;
                    }
                }
            }

            @Override
            public void onPageSelected(final int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // A repeated selection of the current page changes nothing.
                if (position == currentPage) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }

                final SplashPage old = pagerAdapter.getPage(currentPage);
                // Runs before currentPage is updated, since the page being left is looked up by
                // the old index.
                switchPage(old, pagerAdapter.getPage(position));
                if (!noIndex) {
                    if (currentPage != -1) {
                        ImageView currentPoint = (ImageView) pointBar.getChildAt(currentPage);
                        if (currentPoint != null) {
                            currentPoint.setImageResource(R.drawable.as_dot_normal);
                        }
                    }

                    ImageView nextPoint = (ImageView) pointBar.getChildAt(position);
                    if (nextPoint != null) {
                        nextPoint.setImageResource(R.drawable.as_dot_pressed);
                    }
                }

                if (currentPage != -1) {
                    SplashPage old2 = pagerAdapter.getPage(currentPage);
                    if (old2 != null) {
                        View oldPage = old2.pageView;
                        if (oldPage != null && oldPage instanceof PageVisibilityListener) {
                            ((PageVisibilityListener) oldPage).onPageHidden();
                        }
                    }
                }

                SplashPage page = pagerAdapter.getPage(position);
                if (page != null) {
                    View newPage = page.pageView;
                    if (newPage != null && newPage instanceof PageVisibilityListener) {
                        ((PageVisibilityListener) newPage).onPageShown();
                    }

                    // Records a "start" event with the page's ids and its index for every newly
                    // shown page.
                    new AdTracker(getContext()).trackAdActivity(page.page.getWid(), page.page.getAction(), "start",
                            position);
                }

                // Updated only after every use of the old index above.
                currentPage = position;
                pageStartTime = System.currentTimeMillis();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: on the last of three pages the user drags further, the offset stays 0
                // and atLastPageEdge is set; on release the state goes idle and an active leave is
                // reported.
                if (state == ViewPager.SCROLL_STATE_IDLE && atLastPageEdge) { // 在最后一页边缘停住，视为主动离开
                    if (currentPage < pagerAdapter.getCount() && pagerAdapter.getPage(currentPage) != null) {
                        onPageLeave(currentPage,
                            System.currentTimeMillis() - pageStartTime,
                            pagerAdapter.getPage(currentPage).page,
                                true);
                    }
                }
                // Updated after the idle check, so the check above sees the state from before this
                // change.
                dragging = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });

        // currentPage is already 0, and onPageSelected returns early for the current position, so
        // the first page's start is tracked and played directly below.
        viewPager.setCurrentItem(0);
        pageStartTime = System.currentTimeMillis();
        // With no pages nothing is tracked; the later switchPage call with a null next page only
        // hides the volume icon.
        if (pagerAdapter.getCount() > 0) {
            SplashPage p = pagerAdapter.getPage(0);
            new AdTracker(getContext()).trackAdActivity(p.page.getWid(), p.page.getAction(), "start", 0);
        }
        if (!noIndex) {
            ((ImageView) pointBar.getChildAt(0)).setImageResource(R.drawable.as_dot_pressed);
        }

        // A null previous page skips the pause step and starts page 0's video if it has one.
        switchPage(null, pagerAdapter.getPage(0));
    }

    /**
     * Subclasses must override this to supply the pages to display.
     */
    protected SplashPage[] createPages(LayoutInflater inflater, ViewPager viewPager) {
        throw new RuntimeException("  you must give some view for display ");
    }

    /**
     * Callback when user leaves one page, for whatever reason, either the page timeout or
     * user manually flipping to next page.
     */
    protected void onPageLeave(int pageIndex, long duration, WelcomePage resource, boolean isActivelyLeave) {
        // The only place skipped is set, which freezes the countdown label; overrides that skip
        // super leave it running.
        skipped = true;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the skip button reports a leave here, marked as active, and only when the current
        // index is valid.
        if (v.getId() == R.id.btn_skip && currentPage < pagerAdapter.getCount() && pagerAdapter.getPage(currentPage) != null) {
            onPageLeave(currentPage,
                System.currentTimeMillis() - pageStartTime,
                pagerAdapter.getPage(currentPage).page, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hook called when a page view is tapped, with that page's index, data and time shown; the
     * base does nothing.
     */
    protected void onPageLeaveIdle(int pageIndex, long duration, WelcomePage resource) {

    }

    /**
     * Page views that implement this receive onPageHidden and onPageShown from onPageSelected as
     * the selection moves.
     */
    interface PageVisibilityListener {
        void onPageShown();

        void onPageHidden();
    }

    /**
     * Serves a fixed array of prebuilt page views: instantiateItem attaches the page's own view
     * and loads its media, and destroyItem detaches it.
     */
    class SplashPagerAdapter extends PagerAdapter {
        SplashPage[] pages;

        public SplashPagerAdapter(Context context, SplashPage[] pages) {
            this.pages = pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the SplashPage keeps it, so a later instantiateItem re-adds
            // the same view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final SplashPage splashPage = pages[position];
            ViewPager pager = (ViewPager) container;
            // The prebuilt view is added at index 0 rather than inflated again.
            pager.addView(splashPage.pageView, 0);
            splashPage.pageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The duration is measured from the start of the current page, which is the
                    // one on screen when tapped.
                    onPageLeaveIdle(position, System.currentTimeMillis() - pageStartTime, splashPage.page);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            String filePath = splashPage.page.getLocalPath();
            // An empty path leaves the image view untouched and hidden state unchanged.
            if (!TextUtils.isEmpty(filePath)) {
                GAImageView imageView = splashPage.pageView.findViewById(R.id.iv_netImageView);
                // 判断是否是视频，是就尝试取出第一帧
                if (splashPage.page.getType() == 2) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(filePath);
                        // 取视频第一桢
                        firstFrame = mmr.getFrameAtTime(0);
                        imageView.setImageBitmap(firstFrame);
                    } catch (Exception ex) {
                        imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
                    } finally {
                        try {
                            // Released in finally so the retriever is freed on both the success
                            // and failure paths.
                            mmr.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        File imgFile = new File(filePath);
                        // Only an existing, non-empty file is loaded; otherwise the image view
                        // keeps its current content.
                        if (imgFile.exists() && imgFile.length() > 0) {
                            imageView.setLocalImageUrl(imgFile);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } catch (Exception ex) {
                        imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
                    }
                }
                imageView.setVisibility(View.VISIBLE);
            }

            return splashPage.pageView;
        }

        public SplashPage getPage(int posistion) {
            // Returns null outside 0 to count minus one; callers check for null before use.
            if (posistion >= 0 && posistion < getCount()) {
                return pages[posistion];
            } else {
                return null;
            }
        }
    }

    /**
     * Pairs a page view with its data; the view must hold an iv_netImageView, since the adapter
     * and switchPage look it up by that id.
     */
    public class SplashPage {
        public View pageView;
        public WelcomePage page;

        public SplashPage(FrameLayout fl, WelcomePage resource) {
            pageView = fl;
            page = resource;
        }

    }

    @Override
    public void onPause() {
        // The session tracking calls here and in onResume, onCreate and onStart bracket the
        // matching super calls and add no page logic.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.wm.priberix.base.BaseSplashFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.wm.priberix.base.BaseSplashFragment");
    }

    @Override
    public void onCreate(Bundle args) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(args);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.wm.priberix.base.BaseSplashFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.wm.priberix.base.BaseSplashFragment");
    }
}
