/*
 * Shows a floating advert image that the user can drag, that snaps to the nearer side edge on
 * release, and that calls HomeAdvertViewCallBack.forwardAdvert when tapped. The constructor reads
 * the screen size and the XML attributes. initViews then places the image and adds a touch
 * listener that both moves the view and turns a short press into a click. animatorAdvertView
 * slides the image two thirds past its edge or back, and each show starts a 5 s timer that hides
 * it again. startTime times each impression for BuryPointApi: onFloatViewShow or a successful
 * bitmap load sets it, and onFloatViewHidden clears it.
 */
package com.priberix.order.orderlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.order.R;
import com.wm.priberix.business.dto.homepage.HomeAdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HomeAdvertFloatView extends FrameLayout {
    private static final String TAG = HomeAdvertFloatView.class.getSimpleName();

    /**
     * The params object the image holds after initViews sets its top margin; resetLayout puts it
     * back on the image.
     */
    private FrameLayout.LayoutParams initParams;
    /**
     * 屏幕的宽高
     */
    private int screenWidth, screenHeight;
    /**
     * Initial top margin of the image, applied directly as pixels; it falls back to two thirds of
     * the usable screen height.
     */
    private int defaultMarginTop;
    /**
     * Top and bottom no-drag bands in dp; initViews converts them to pixels in topHeight and
     * bottomHeight.
     */
    private int defaultPaddingTop;
    private int defaultPaddingBottom;
    /**
     * 该view上下的遮挡
     */
    private int bottomHeight, topHeight;

    @BindView(R.id.view_float)
    GAImageView imageFloatView;

    private HomeAdvertViewCallBack callBack;

    private HomeAdvertViewDragListener dragListener;

    private HomeAdvertInfo homeAdvertInfo;

    /**
     * Impression tracking URL that onFloatViewHidden passes to BuryPointApi; the five-argument
     * setImageAdvertUrl sets it.
     */
    public String showTrackUrl;

    public String clickTrackUrl;

    //开始显示时间
    private long startTime;

    //显示时长
    private long countdownTime;

    /**
     * Advert resource identifier reported with each impression.
     */
    private String resource;

    /**
     * hidePageAdvertView posts this on imageFloatView; it slides the image out and does not post
     * itself again, because animatorAdvertView only restarts the timer when showing.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            HomeAdvertFloatView.this.animatorAdvertView(false);
        }
    };

    public void setCallBack(HomeAdvertViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDragListener(HomeAdvertViewDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public HomeAdvertFloatView(Context context) {
        this(context, null);
    }

    /**
     * Press time of the current gesture, or -1 when no press is pending; ACTION_UP ignores a
     * release while it is -1 and resets it after handling one.
     */
    private long currentClickDownTimes = -1;

    public HomeAdvertFloatView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        startTime = 0;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Usable height leaves out the status bar, so the drag limits and the default margin are
        // measured within it.
        screenHeight = dm.heightPixels - AndroidUtil.getStatusBarHeight(context);
        // Fallback top margin, e.g. a 1920 px screen with a 60 px status bar gives 1860 * 2 / 3 =
        // 1240 px.
        int defaultMarginTop = screenHeight * 2 / 3;

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeAdvertFloatView);
        // All three attributes are read as plain integers; the margin is used as pixels while the
        // two paddings are treated as dp.
        this.defaultMarginTop = typedArray.getInt(R.styleable.HomeAdvertFloatView_floatMarginTop, defaultMarginTop);
        this.defaultPaddingTop = typedArray.getInt(R.styleable.HomeAdvertFloatView_floatPaddingTop, 48);
        this.defaultPaddingBottom = typedArray.getInt(R.styleable.HomeAdvertFloatView_floatPaddingBottom, 48);
        typedArray.recycle();

        initViews(context);
    }

    private void initViews(final Context context) {
        // ButterKnife.bind must follow the inflate, because it fills imageFloatView from the
        // inflated layout.
        inflate(context, R.layout.order_homepage_advert_float_view, this);
        ButterKnife.bind(this);

        DMLog.e(TAG, "======> defaultMarginTop is " + defaultMarginTop);
        DMLog.e(TAG, "======> defaultPaddingTop is " + defaultPaddingTop);
        DMLog.e(TAG, "======> defaultPaddingBottom is " + defaultPaddingBottom);
        DMLog.e(TAG, "screen width =" + screenWidth + ",screen height=" + screenHeight);
        //拖动时上下不可进入的遮挡高度
        this.topHeight = AndroidUtil.dp2px(context, defaultPaddingTop);
        this.bottomHeight = AndroidUtil.dp2px(context, defaultPaddingBottom);
        int left = screenWidth - imageFloatView.getWidth();
        int right = screenWidth;
        int top = defaultMarginTop;
        int bottom = defaultMarginTop + imageFloatView.getHeight();
        // The same object stays on the image, so while the image still holds it the margin and
        // gravity setters below also edit initParams.
        initParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        initParams.topMargin = defaultMarginTop;

        imageFloatView.setLayoutParams(initParams);
        imageFloatView.layout(left, top, right, bottom);
        // The touch listener consumes every event, so the click listener below runs only through
        // performClick after a short press.
        imageFloatView.setOnTouchListener(new TouchListener());
        imageFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (HomeAdvertFloatView.this.callBack != null) {
                    HomeAdvertFloatView.this.callBack.forwardAdvert();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Edits the image's current LayoutParams in place and sets them again so the change is laid
     * out; the two setters below work the same way.
     */
    public void setImageMarginTop(int marginTop) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        params.topMargin = marginTop;
        imageFloatView.setLayoutParams(params);
    }

    public void setImageMarginBottom(int marginBottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        params.bottomMargin = marginBottom;
        imageFloatView.setLayoutParams(params);
    }

    public void setImageGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        params.gravity = gravity;
        imageFloatView.setLayoutParams(params);
    }

    /**
     * Reflects the last drag or snap, because the touch listener moves the view with layout() and
     * not with margins.
     */
    public int getImageTop() {
        return imageFloatView.getTop();
    }

    public View getImageView() {
        return imageFloatView;
    }

    /**
     * Puts initParams back only when the image holds a different params object; if it still holds
     * initParams, changes made through the setters stay.
     */
    public void resetLayout() {
        if (initParams != null && initParams != imageFloatView.getLayoutParams()) {
            imageFloatView.setLayoutParams(initParams);
        }
    }

    /**
     * Stores the tracking URL and the resource that onFloatViewHidden reports later, then sizes
     * and loads the image.
     */
    public void setImageAdvertUrl(String resource, String showTrackUrl, String url, int originWidth, int originHeight) {
        this.showTrackUrl = showTrackUrl;
        this.resource = resource;
        setImageAdvertUrl(url, originWidth, originHeight);
    }

    /**
     * Sizes the image as half its source pixel size read as dp, e.g. a 300 x 120 source gives
     * dp2px(150) x dp2px(60); integer division makes 301 give 150 as well.
     */
    public void setImageAdvertUrl(String url, int originWidth, int originHeight) {
        // When either size is zero the bitmap is loaded first and measured; only this path starts
        // the impression timer.
        if (originWidth == 0 || originHeight == 0) {
            DMLog.e("setImageAdvertUrl  called...");
            ImageUtils.loadBitmap(getContext(), url, new OnImageStateListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap resource) {
                    DMLog.e("onSuccess   resource====" + resource);
                    // A null or recycled bitmap leaves the size, the image and the timer
                    // unchanged.
                    if (resource != null && !resource.isRecycled()) {
                        startTime = System.currentTimeMillis();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
                        params.width = AndroidUtil.dp2px(getContext(), resource.getWidth() / 2);
                        params.height = AndroidUtil.dp2px(getContext(), resource.getHeight() / 2);
                        DMLog.e("width====" + params.width + "---height===" + params.height);
                        imageFloatView.setLayoutParams(params);
                        imageFloatView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onError() {
                    DMLog.e("onFailure   ");
                }
            });
        } else {
            // With known sizes the layout is set at once, and the loader gets the same pixel size.
            int widthPx = AndroidUtil.dp2px(getContext(), originWidth / 2);
            int heightPx = AndroidUtil.dp2px(getContext(), originHeight / 2);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;
            imageFloatView.setLayoutParams(params);
            imageFloatView.setNormalImageUrl(url, widthPx, heightPx);
        }
    }


    /**
     * Starts an animation only for a change of state: showing when the image is offset, or hiding
     * when it sits at 0; any other call starts none.
     */
    public void animatorAdvertView(boolean isShow) {
        int maxWidth = getImageView().getWidth();
        float translationX = getImageView().getTranslationX();
        ObjectAnimator animator = null;
        // A left of 0 means the image is docked at the left edge, so hiding slides it left; any
        // other left slides it right.
        if (getImageView().getLeft() == 0) {
            if (isShow && translationX != 0) {
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", translationX, 0);
            } else if (!isShow && translationX == 0) {
                // A 150 px wide image gives -150 * 2 / 3 = -100, which leaves 50 px on screen.
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", 0, -maxWidth * 2 / 3);
            }
        } else {
            if (isShow && translationX != 0) {
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", translationX, 0);
            } else if (!isShow && translationX == 0) {
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", 0, maxWidth * 2 / 3);
            }
        }

        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        // Every show schedules the slide-out 5 s later, in place of one still pending.
        if (isShow) {
            hidePageAdvertView();
        }
    }

    /**
     * Removing first keeps at most one pending hide on the view.
     */
    public void hidePageAdvertView() {
        imageFloatView.removeCallbacks(hideRunnable);
        imageFloatView.postDelayed(hideRunnable, 5000);
    }

    public void onFloatViewShow() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Reports only after a start was recorded, e.g. start 10000 and now 13500 give 3500 ms;
     * clearing startTime stops a second call from reporting again.
     */
    public void onFloatViewHidden(String customPageCd, String pageName) {
        if (startTime != 0) {
            countdownTime = System.currentTimeMillis() - startTime;
            BuryPointApi.onElementImpression(resource, customPageCd, pageName, "" + startTime, "" + countdownTime, null, showTrackUrl);
        }
        startTime = 0;
    }


    /**
     * lastX and lastY carry the pointer position between events, so each move applies only the
     * offset since the event before.
     */
    private class TouchListener implements OnTouchListener {

        int lastX, lastY;  //记录移动的最后的位置
        boolean mIsRight = false;  //记录是否应该向右移动

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            DMLog.e(TAG, "Touch:" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:  //按下
                    currentClickDownTimes = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    if (dragListener != null) dragListener.DragStart();
                    break;
                case MotionEvent.ACTION_MOVE: {  //移动
                    //计算手指的移动距离
                    int offsetX = (int) event.getRawX() - lastX;
                    int offsetY = (int) event.getRawY() - lastY;
                    // The offset is applied to the current frame, then each edge is clamped
                    // horizontally to 0..screenWidth and vertically to topHeight..screenHeight -
                    // bottomHeight, keeping the size.
                    int left = v.getLeft() + offsetX;
                    int top = v.getTop() + offsetY;
                    int right = v.getRight() + offsetX;
                    int bottom = v.getBottom() + offsetY;
                    //设置不能出界
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < topHeight) {
                        top = topHeight;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight - bottomHeight) {
                        bottom = screenHeight - bottomHeight;
                        top = bottom - v.getHeight();
                    }
                    // Moves the view with layout() and leaves its LayoutParams unchanged.
                    v.layout(left, top, right, bottom);

                    DMLog.e(TAG, "  ACTION_MOVE  position is = >> " + left + ", " + top + ", " + right + ", " + bottom);
                    //将当前的位置再次设置
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
                // A cancel is handled the same way as a release, including the tap case.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: { //弹起
                    if (currentClickDownTimes == -1) {
                        break;
                    }
                    // A release within 120 ms of the press counts as a tap even if the finger
                    // moved; any distance already dragged is kept.
                    if (System.currentTimeMillis() - currentClickDownTimes < 120) {
                        //点击
                        currentClickDownTimes = -1;
                        if (dragListener != null) dragListener.DragEnd();
                        v.performClick();
                        break;
                    }
                    currentClickDownTimes = -1;

                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - lastX;
                    int movedY = nowY - lastY;

                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    // The side comes from the last recorded pointer X, not from the view's
                    // position, e.g. with screenWidth 1080 a pointer at 540 or more snaps right.
                    if (lastX >= screenWidth / 2) {
                        lastX = screenWidth;
                        mIsRight = true;
                    } else if (lastX < screenWidth / 2) {
                        mIsRight = false;
                        lastX = 0;
                    }

                    // Only the vertical movement since the last move is added, and unlike
                    // ACTION_MOVE it is not clamped to the top and bottom bands.
                    top = v.getTop() + movedY;
                    bottom = v.getBottom() + movedY;
                    if (mIsRight == true) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    } else {
                        left = 0;
                        right = left + v.getWidth();
                    }

                    // Clearing the translation brings back an image that was slid out, so it ends
                    // fully visible at the edge.
                    v.setTranslationX(0);
                    v.layout(left, top, right, bottom);
                    DMLog.e(TAG, "  ACTION_UP  position is = >> " + left + ", " + top + ", " + right + ", " + bottom);
                    if (dragListener != null) dragListener.DragEnd();
                    break;
                }
            }
            // Returning true consumes the whole gesture, so the view's own click handling never
            // fires.
            return true;
        }
    }


}
