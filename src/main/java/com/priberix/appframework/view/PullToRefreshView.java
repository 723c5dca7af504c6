/*
 * Pull-to-refresh container: its first child is a header it creates itself, holding a background
 * image or GIF and an arrow, and its second child is the content. A downward drag while the
 * content sits at its top moves both by 30% of the finger travel through updatePullOffsetY, which
 * clamps the offset, lays the children out by hand and tells the header how far it is pulled. On
 * release the offset either animates to the full header height and fires onRefresh, or animates
 * back to zero. notifyDataLoaded ends a refresh, and touches are dropped while either animation
 * runs.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.appframework.log.Logger;

import java.io.InputStream;

public class PullToRefreshView extends FrameLayout {



    public PullToRefreshView(Context context) {
        super(context);
        createInnerViews();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createInnerViews();
    }

    /**
     * Receives pull begin, pull end and refresh events; may stay null, since each call site checks
     * it.
     */
    private PullToRefreshViewListener pullToRefreshViewListener;
    /**
     * Told the clamped offset after every update, including each frame of the expand and collapse
     * animations.
     */
    private PullToRefreshViewScrollChangeListener pullToRefreshViewScrollChangeListener;

    public void setPullToRefreshViewListener(PullToRefreshViewListener pullToRefreshViewListener) {
        this.pullToRefreshViewListener = pullToRefreshViewListener;
    }

    public void setPullToRefreshViewScrollChangeListener(PullToRefreshViewScrollChangeListener pullToRefreshViewScrollChangeListener) {
        this.pullToRefreshViewScrollChangeListener = pullToRefreshViewScrollChangeListener;
    }

    /**
     * Read by the header's layout: the arrow's drawn height and its gap above the header's bottom
     * edge, in pixels. Changes show at the header's next layout.
     */
    private int arrowHeight = DMViewUtil.dip2px(30);
    private int arrowMarginBottom = DMViewUtil.dip2px(10);
    private int headerHeight = DMViewUtil.dip2px(300);

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    public void setArrowMarginBottom(int arrowMarginBottom) {
        this.arrowMarginBottom = arrowMarginBottom;
    }

    /**
     * Shows a still image and hides the GIF; the image's height-to-width ratio then sets the
     * header height through getHeaderHeight.
     */
    public void setHeaderBackgroundImage(Bitmap bitmap) {
        header.setBackgroundImage(bitmap);
    }

    /**
     * Shows a GIF read from the stream instead of the still image; the ratio comes from its first
     * frame.
     */
    public void setHeaderBackgroundGif(InputStream is) {
        header.setBackgroundGif(is);
    }

    public void setHeaderArrowImage(Bitmap bitmap) {
        header.setArrowImage(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        if (pullOffsetY > 0) {
            /**
             * Normally the layout function is like this
             *
             * <pre><code>
             * @Override
             * protected void onLayout(boolean changed, int l, int t, int r, int b) {
             *      super.onLayout(changed, l, t, r, b);  // layout my container's children
             * }
             * </code></pre>
             *
             * But when the pull down distance greater than 0,
             * we must layout my children manually.
             */
            layoutMePlease(l, t, r, b);
        } else {
            // Unless the global log level is 5, each normal layout logs the chain of framework
            // parents and every list child with its adapter class.
            if (Logger.getGlobalLevel() != 5) {
                Log.e("!!!!!xxx!!!!!", "onLayout[tag:" + this.getTag() + "]-->" + getParents(this, ""));
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) != null && getChildAt(i) instanceof AbsListView) {
                        String tag = "list=" + getChildAt(i).getClass().getSimpleName();
                        if (((AbsListView) getChildAt(i)).getAdapter() != null) {
                            tag += ",adapter=" + ((AbsListView) getChildAt(i)).getAdapter().getClass().getSimpleName();
                        }
                        Log.e("!!!!!xxx!!!!!", tag);
                    }
                }

            }

            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Walks up the parent chain and joins, with "->", the simple class names of those parents
     * whose package name contains "priberix", nearest first. Other classes are skipped but the walk
     * still continues past them.
     */
    private String getParents(ViewParent parent, String ret) {
        if (parent != null) {
            if (parent.getClass().getPackage().getName().contains("priberix")) {
                if (!TextUtils.isEmpty(ret)) {
                    ret += "->";
                }
                ret += parent.getClass().getSimpleName();

            }
            return getParents(parent.getParent(), ret);
        }
        return ret;
    }

    /**
     * The content keeps its current width and height and is shifted down by pullOffsetY, while the
     * header is placed so its bottom edge sits at pullOffsetY; with an offset of 200 and a header
     * height of 540 the header spans -340 to 200. Of the passed bounds only r - l is used.
     */
    private void layoutMePlease(int l, int t, int r, int b) {
        View contentView = getContentView();
        if (contentView != null) {
            // 1. layout my content view
            int top = pullOffsetY;
            int left = 0;
            int right = left + contentView.getWidth();
            int bottom = top + (contentView.getHeight());
            if (contentView.isLayoutRequested()) { // a layout it asked for (its data changed) is done here, not dropped
                contentView.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            }
            contentView.layout(left, top, right, bottom);
        }
        int headerHeight = getHeaderHeight();
        // 2. layout my header view
        header.layout(0, -headerHeight + pullOffsetY, r - l, pullOffsetY);
        // Drives the header's alpha, arrow rotation and pull begin/end events from the same
        // offset.
        header.setPullLength(pullOffsetY);
    }

    /**
     * Height follows the width and the background's ratio: a width of 1080 and a ratio of 0.5 give
     * 540. With no background set the ratio stays 0, so 140 dp is used.
     */
    private int getHeaderHeight() {
        int headerHegiht;
        if (Float.compare(0, header.gethwRate()) != 0) {
            headerHegiht = (int) (getWidth() * header.gethwRate());
        } else {
            headerHegiht = dip2px(getContext(), 140);
        }
        return headerHegiht;
    }

    // my content view is the second child in my children
    private View getContentView() {
        // The header is added in the constructor, before any child from a layout file, so it is
        // child 0 and the content is child 1. Returns null if no content child was added.
        return getChildAt(1);
    }

    /**
     * Used as the test for whether the content is at its top: 0 lets a pull start. For lists the
     * distance is estimated as if every row were as tall as the first visible one: rows of 50 px,
     * first visible position 3 and a top of -20 give 150 + 20 = 170.
     */
    private int getContentViewScrollY() {
        View view = getContentView();

        int scrollY;
        if (view instanceof AbsListView) {
            AbsListView lv = ((AbsListView) view);
            // get index of the first visiable item
            int firstVisiblePosition = lv.getFirstVisiblePosition();
            // get the view that the index is 0
            View v = lv.getChildAt(0);
            // An empty list has no row view, so it counts as not scrolled.
            if (v == null) {
                scrollY = 0;
            } else {
                // get the y of the listview scrolled
                scrollY = v.getHeight() * firstVisiblePosition - v.getTop();
            }
        } else {
            scrollY = view.getScrollY();
        }
        return scrollY;
    }

    private void updatePullOffsetY(int pullOffsetY) {
        // The value is clamped between 0 and the header's laid-out height.
        if (pullOffsetY > header.getHeight()) {
            // The limit is the header's current laid-out height, not getHeaderHeight(): with a
            // header laid out 540 tall, a request of 700 stores 540.
            pullOffsetY = header.getHeight();
        }
        if (pullOffsetY < 0) {
            pullOffsetY = 0;
        }
        this.pullOffsetY = pullOffsetY;
        // Lays out right away instead of requesting a layout, so the move shows on this frame; the
        // listener then gets the clamped value, not the requested one.
        layoutMePlease(0, 0, getWidth(), getHeight());


        if (pullToRefreshViewScrollChangeListener != null) {
            pullToRefreshViewScrollChangeListener.onScrollChange(pullOffsetY);
        }
    }

    public int getPullOffsetY() {
        return pullOffsetY;
    }

    /**
     * Animates the offset from its current value to 0 over 400 ms with touches blocked throughout.
     * callback must not be null; each caller in this class passes one.
     */
    private void unexpand(final Runnable callback) {

        final float startValue = pullOffsetY;
        final float endValue = 0;
        // create animation
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame calls updatePullOffsetY, so layout, header state and the scroll
                // listener all follow the animation.
                float value = startValue
                        + (endValue - startValue) * interpolatedTime;
                // 2. do layout again,
                updatePullOffsetY((int) value);
            }
        };

        // set interpolator
        animation.setInterpolator(new DecelerateInterpolator(1.2f));
        animation.setDuration(400);

        // start animation
        touchEnable = false;
        // The Animation serves only as a frame clock: it leaves the Transformation untouched, so
        // this view itself is not moved or faded by it.
        startAnimation(animation);

        // wait for end
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on a Handler of the calling thread once the animation's duration has
                // passed; setting 0 again makes the rest position exactly zero even if the last
                // frame stopped short.
                updatePullOffsetY(0);
                clearAnimation();
                callback.run();
                // Touch comes back only after the callback, so the callback runs while touches are
                // still dropped.
                touchEnable = true;
            }
        }, animation.getDuration());
    }

    /**
     * Same frame-driven animation as unexpand, but toward the header's laid-out height; the end
     * value is not set again afterwards, so the last frame's value stands.
     */
    private void expand(final Runnable callback) {

        final float startValue = pullOffsetY;
        final float endValue = header.getHeight();
        // create animation
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                float value = startValue
                        + (endValue - startValue) * interpolatedTime;
                // 2. do layout again,
                updatePullOffsetY((int) value);

            }
        };

        // set interpolator
        animation.setInterpolator(new DecelerateInterpolator(1.2f));
        animation.setDuration(400);

        // start animation
        touchEnable = false;
        startAnimation(animation);

        // wait for end
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                callback.run();
                touchEnable = true;
            }
        }, animation.getDuration());
    }


    /**
     * 添加是否有开启下拉刷新
     */
    private boolean pullEnable = true;

    public void setPullEnable(boolean pullEnable) {
        this.pullEnable = pullEnable;
    }

    public boolean isPullEnable() {
        return pullEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns false without dispatching anything while touchEnable is false, so children see
        // no events during expand or collapse animations.
        boolean dispatch = false;
        // lock for touch event
        if (touchEnable) {
            //如果没有开启下拉刷新
            if (!pullEnable) {
                dispatch = super.dispatchTouchEvent(event);
            } else {
                int y = (int) event.getY();
                int x = (int) event.getX();
                // user scroll listview
                if (getContentViewScrollY() > 0 || event.getAction() == MotionEvent.ACTION_DOWN) {
                    // SUPPORT PULL UP AND DOWN:
                    touchDownY = y;
                    touchDownX = x;
                    // While the content is scrolled, the touch-down point moves with each event,
                    // so once the content reaches its top the pull distance is measured from
                    // there, not from the original press.
                    touchDownPullOffsetY = pullOffsetY;
                    dispatch = super.dispatchTouchEvent(event);
                } else if (
                        (((y - touchDownY > touchSlop) && (Math.abs(x - touchDownX) < Math.abs(y - touchDownY))) || touchDownPullOffsetY > 0)) {
                    // SUPPORT PULL DOWN:
                    pulling = true;
                    // 1. update my offset
                    int updateY = (int) ((0.3f * (y - touchDownY)) + touchDownPullOffsetY);
                    // Finger travel counts 30% on top of the offset at touch down: a press at y
                    // 100 dragged to 300 with no prior offset gives 60. A drag that began with the
                    // header already out keeps pulling even when it moves up, since
                    // touchDownPullOffsetY > 0.
                    updatePullOffsetY(updateY);

                    // user has lift the finger
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // test the offset and do animation
                        boolean inNotify = (pullOffsetY > header.getHeight() * 2 / 3 || (loading && touchDownPullOffsetY == 0));
                        // Refresh fires past two thirds of the header height, e.g. above 360 for
                        // 540, or on any release that started from 0 while a refresh is still
                        // loading.
                        if (inNotify) {
                            // Stays set until notifyDataLoaded clears it.
                            loading = true;
                            // expand / unexpand
                            expand(new Runnable() {
                                @Override
                                public void run() {
                                    // notify listener to refresh
                                    if (pullToRefreshViewListener != null) {
                                        // onRefresh comes only after the expand animation has
                                        // ended.
                                        pullToRefreshViewListener.onRefresh();
                                    }

                                }
                            });
                        } else {
                            // unexpand
                            unexpand(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        pulling = false;
                    }
                    // 2. clear my children's "press" state
                    MotionEvent cancel = MotionEvent.obtain(event);
                    // Children got the ACTION_DOWN earlier, so a cancel ends their press or scroll
                    // handling while this view takes the gesture.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();

                    // 3. consume this event
                    dispatch = true;
                } else {
                    // SHOULD NOT PULL DOWN:
                    // 1. just dispatch this event to my children
                    // 2. reset pull offset y to zero
                    if (pullOffsetY != 0) {
                        // A touch that is neither a scroll nor a pull snaps an open header shut
                        // without animation.
                        updatePullOffsetY(0);
                    }
                    dispatch = super.dispatchTouchEvent(event);
                }
            }
        }
        return dispatch;
    }

    /**
     * Created in the constructor and never replaced.
     */
    private Header header;
    private int paddingTop = 0;
    /**
     * Distance the content is pushed down and the header pulled out, in pixels; kept between 0 and
     * the header's height by updatePullOffsetY.
     */
    private int pullOffsetY = 0;

    /**
     * Runs from each constructor, so the header exists before any child from a layout file is
     * added.
     */
    private void createInnerViews() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();

        int initTopMargin = dip2px(getContext(), 140);
        // The initial 140 dp height and negative top margin keep the header just above the visible
        // area until a pull lays it out by hand.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, initTopMargin);
        // first header will be away from top
        lp.topMargin = -initTopMargin;
        // create header
        header = new Header(getContext());
        header.setBackgroundColor(Color.RED);
        addView(header, lp);

    }

    /**
     * Position and offset captured at the last touch-down or scrolled-content event; pull distance
     * and direction are measured against them.
     */
    private int touchDownY = 0;
    private int touchDownX = 0;
    private int touchDownPullOffsetY = 0;
    /**
     * Minimum downward travel, in pixels, before a drag from the top counts as a pull.
     */
    private int touchSlop;

    private boolean pulling = false;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 140 dp at density 2.75 is 385 + 0.5, which truncates to
        // 385.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * True from a release that starts a refresh until notifyDataLoaded.
     */
    private boolean loading = false;

    /**
     * If the content was scrolled meanwhile, the header is left where it is and touch is
     * re-enabled at once; otherwise the header collapses and the GIF stops and callback runs after
     * the animation. callback may be null.
     */
    public void notifyDataLoaded(final Runnable callback) {
        loading = false;
        if (getContentViewScrollY() > 0)  //如果scrollview里面有滚动
        {
            header.stopAnimation();
            if (callback != null) {
                callback.run();
            }
            touchEnable = true;

        } else {
            unexpand(new Runnable() {
                @Override
                public void run() {
                    header.stopAnimation();
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }
    }

    public void notifyDataLoaded() {
        notifyDataLoaded(null);
    }

    /** Puts the header back at its first position, pulled out by nothing. */
    public void pullheaderInitPosition() {
        updatePullOffsetY(0);
    }

    // the GIF view for header show
    private class Header extends FrameLayout {

        /**
         * Background image and GIF both fill the header; one is shown and the other hidden by
         * setBackgroundImage or setBackgroundGif.
         */
        private ImageView backgroundImageView;
        private GifView gifView;

        public Header(Context context) {
            super(context);
            createInnerViews();
        }

        public Header(Context context, AttributeSet attrs) {
            super(context, attrs);
            createInnerViews();
        }

        /**
         * Keeps the arrow image's aspect ratio and scales from the outer arrowHeight field. For
         * example, 30 px and an image 40 wide and 20 high give 60. Without an image the width
         * is 30 px.
         */
        private int getArrowWidth() {
            int ret = 30;
            if (arrowImage != null) {
                float rateHW = arrowImage.getHeight() * 1.0f / arrowImage.getWidth();
                ret = (int) (arrowHeight / rateHW);
            }
            return ret;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top,
                                int right, int bottom) {
            backgroundImageView.layout(0, 0, right - left, bottom - top);
            gifView.layout(0, 0, right - left, bottom - top);



            int arrowHeight = PullToRefreshView.this.arrowHeight;
            int arrowWidth = getArrowWidth();
            // Centered horizontally: width 1080 and arrow width 60 give a left of 540 - 30 = 510.
            // The arrow's bottom sits arrowMarginBottom above the header's bottom, e.g. a top of
            // 540 - 10 - 30 = 500.
            int arrowLeft = (int) ((right - left) / 2.0f - arrowWidth / 2);
            int arrowTop = bottom - top - PullToRefreshView.this.arrowMarginBottom
                    - arrowHeight;

            arrowImageView.layout(arrowLeft, arrowTop, arrowLeft + arrowWidth, arrowTop
                    + arrowHeight);

        }

        /**
         * Child order sets drawing order: background, then GIF, then the arrow on top.
         */
        private void createInnerViews() {

            // create background with scale:fit_xy
            backgroundImageView = new ImageView(getContext());
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(backgroundImageView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            gifView = new GifView(getContext());
            addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // create arrow
            arrowImageView = new ImageView(getContext());
            addView(arrowImageView);
        }

        /**
         * Height divided by width of the current background; 0 until a background is set, which
         * makes getHeaderHeight fall back to 140 dp.
         */
        private float hwRate;

        public void setBackgroundImage(Bitmap image) {
            gifView.setVisibility(View.INVISIBLE);
            backgroundImageView.setVisibility(View.VISIBLE);
            hwRate = image.getHeight() * 1.0f / image.getWidth();
            backgroundImageView.setImageBitmap(image);
        }

        public void setBackgroundGif(InputStream is) {
            gifView.setVisibility(View.VISIBLE);
            backgroundImageView.setVisibility(View.INVISIBLE);
            gifView.loadSrc(is);
            hwRate = gifView.getFirstFrameBitmap().getHeight() * 1.0f / gifView.getFirstFrameBitmap().getWidth();
        }

        public float gethwRate() {
            return hwRate;
        }

        public void stopAnimation() {
            gifView.stop();
        }

        /**
         * Plays the GIF in a loop; called by setPullLength when a pull begins. This no-argument
         * method is separate from View.startAnimation(Animation).
         */
        public void startAnimation() {
            gifView.playLoop();
        }

        public void setArrowImage(Bitmap arrowImage) {
            // Kept so getArrowWidth can scale the arrow to its aspect ratio.
            this.arrowImage = arrowImage;
            arrowImageView.setImageBitmap(arrowImage);
        }

        /**
         * True while the header is not pulled past half its height; flips once per crossing so
         * each rotation runs once.
         */
        private boolean isArrowDown = true;
        /**
         * Last offset passed to setPullLength.
         */
        private int pullLength = 0;
        /**
         * Make onPullBegin and onPullEnd fire once per transition; since pullEndNotified starts
         * false, the first call with 0 fires onPullEnd.
         */
        private boolean pullBeginNotified = false;
        private boolean pullEndNotified = false;
        private ImageView arrowImageView;
        private Bitmap arrowImage;

        private boolean isPulledOut() {
            // Pulled past half the header's laid-out height, e.g. more than 270 of 540.
            return pullLength > getHeight() / 2;
        }


        private boolean isPulled() {
            return pullLength > 0;
        }

        public void setPullLength(int pullLength) {
            this.pullLength = pullLength;


            float arrowTop = getHeight() - pullLength;
            float arrowLeft = getWidth() / 2.0f;
            float arrowBottom = getHeight();
            // invalidate
            this.invalidate();


            // alpha
            float alpha = (float) pullLength / (header.getHeight() * 2 / 3);

            // alpha不超过1
            if (alpha > 1) alpha = 1;
            // Fades in over the first two thirds of the header height, the same point that
            // triggers a refresh: 180 of a 540 header gives 180 / 360 = 0.5. The outer header
            // field is this same instance, the only Header created.
            setAlpha(alpha);

            // show arrow
            boolean down = isPulledOut();
            // A change in isPulledOut shows as down == isArrowDown; the flag then flips and the
            // matching rotation runs.
            if (down == isArrowDown) {
                isArrowDown = !down;
                if (isArrowDown) {
                    // arrow up to down
                    rotateArrowDown();
                } else {
                    // arrow down to up
                    rotateArrowUp();
                }

            }

            // check pull begin & end
            if (pullLength > 0) {
                // First positive length after zero: notify begin and start the GIF; clearing
                // pullEndNotified lets the next return to 0 notify end.
                if (!pullBeginNotified) {
                    pullBeginNotified = true;
                    if (pullToRefreshViewListener != null) {
                        pullToRefreshViewListener.onPullBegin();
                    }
                    header.startAnimation();
                }
                pullEndNotified = false;
            } else {
                if (!pullEndNotified) {
                    pullEndNotified = true;
                    if (pullToRefreshViewListener != null) {
                        pullToRefreshViewListener.onPullEnd();
                    }
                    header.stopAnimation();
                }
                pullBeginNotified = false;
            }
        }

        private void rotateArrowUp() {
            // arrow down to up
            RotateAnimation anim = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            // fillAfter keeps the arrow turned 180 degrees after the animation; rotateArrowDown
            // turns it back from 180 to 0.
            anim.setFillAfter(true);
            arrowImageView.startAnimation(anim);
        }

        private void rotateArrowDown() {
            // arrow up to down
            RotateAnimation anim = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            arrowImageView.startAnimation(anim);
        }

    }

    /**
     * False during expand and unexpand; dispatchTouchEvent then drops every event.
     */
    private boolean touchEnable = true;

    public interface PullToRefreshViewScrollChangeListener {
        /**
         * Receives the clamped pull offset in pixels.
         */
        public void onScrollChange(int scrollY);
    }

    /**
     * the listener to listen
     */
    public interface PullToRefreshViewListener {
        /**
         * Called once when the header goes from 0 to pulled, and onPullEnd once when it returns to
         * 0.
         */
        public void onPullBegin();

        public void onPullEnd();

        /**
         * Called after the expand animation when a release passed the refresh threshold; loading
         * stays set and the header stays open until notifyDataLoaded is called.
         */
        public void onRefresh();
    }
}
