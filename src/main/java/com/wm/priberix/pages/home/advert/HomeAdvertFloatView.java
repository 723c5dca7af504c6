/*
 * Floating advert image over the home page that the user can drag; on release it snaps to the
 * nearer side edge, and it can slide two thirds out of view. Its size comes from the advert's
 * intrinsic size or from the loaded bitmap, halved and treated as dp. DragTouchListener moves the
 * image by raw screen coordinates inside a vertical band set by the top and bottom padding, and a
 * quick tap becomes a click that notifies both callbacks. Exposure time runs from a start mark
 * until reportExposure, which sends it to the tracking API and clears the mark.
 */
package com.wm.priberix.pages.home.advert;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeAdvertFloatView extends FrameLayout {
    private static final String TAG = HomeAdvertFloatView.class.getSimpleName();
    /**
     * Sent with each exposure report; set by the five-argument setImageAdvertUrl.
     */
    public String advertId;
    @BindView(R.id.view_float)
    GAImageView imageFloatView;
    private int screenWidth;
    private int screenHeight;
    private AdvertCallback2 callBack;
    private AdvertVisibilityListener dragListener;
    /**
     * Posted by scheduleAutoHide to slide the image partly out of view.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            slideImage(false);
        }
    };
    /**
     * Press time of the current gesture, or -1 when no press is pending; the release handler
     * resets it so that each press is judged only once.
     */
    private long touchDownTime = -1;

    /**
     * Pixel forms of the dp paddings, which bound how high and how low the image may be dragged.
     */
    private int topPaddingPx;
    private int bottomPaddingPx;

    private int defaultMarginTop;
    private int defaultPaddingTop;
    private int defaultPaddingBottom;

    /**
     * 0 means no exposure is being timed; reportExposure reports only while this is nonzero.
     */
    private long exposureStartTime = 0;
    private String advertCode;
    private long impressionDuration;

    /**
     * The image's layout params as first set up, kept so resetImageLayoutParams can put them back.
     */
    private FrameLayout.LayoutParams imageLayoutParams;

    public HomeAdvertFloatView(Context context) {
        this(context, null);
    }

    /**
     * Screen height leaves out the status bar, and the default top margin is two thirds of it: a
     * 1920 px screen with a 60 px status bar gives 1860 and 1240. The attributes are read by index
     * with getInt, so the paddings stay in dp, with a default of 48, until initViews converts
     * them.
     */
    public HomeAdvertFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        screenWidth = d.widthPixels;
        screenHeight = d.heightPixels - AndroidUtil.getStatusBarHeight(context);

        int defaultMarginTopPx = (screenHeight * 2) / 3;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeAdvertFloatView);
        defaultMarginTop = a.getInt(0, defaultMarginTopPx);
        defaultPaddingTop = a.getInt(2, 48);
        defaultPaddingBottom = a.getInt(1, 48);
        a.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating and binding must come first, because imageFloatView is null until
        // ButterKnife.bind fills it.
        inflate(context, R.layout.homepage_advert_float_view, this);
        ButterKnife.bind(this);

        DMLog.e(TAG, "======> defaultMarginTop is " + defaultMarginTop);
        DMLog.e(TAG, "======> defaultPaddingTop is " + defaultPaddingTop);
        DMLog.e(TAG, "======> defaultPaddingBottom is " + defaultPaddingBottom);

        DMLog.e(TAG, "screen width =" + screenWidth + ",screen height=" + screenHeight);
        topPaddingPx = AndroidUtil.dp2px(context, defaultPaddingTop);
        bottomPaddingPx = AndroidUtil.dp2px(context, defaultPaddingBottom);
        // 默认显示在屏幕右侧
        int imageLeft = screenWidth - imageFloatView.getWidth();
        int imageRight = screenWidth;
        int imageTop = defaultMarginTop;
        int imageBottom = imageTop + imageFloatView.getHeight();

        imageLayoutParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        imageLayoutParams.topMargin = defaultMarginTop;
        imageFloatView.setLayoutParams(imageLayoutParams);
        imageFloatView.layout(imageLeft, imageTop, imageRight, imageBottom);
        imageFloatView.setOnTouchListener(new DragTouchListener());
        // onTouch consumes every event, so this runs only through performClick in the tap branch.
        // Both callbacks are optional and are told in this order.
        imageFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callBack != null) {
                    callBack.onComplete();
                }
                if (clickCallBack != null) {
                    clickCallBack.onAdvertClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * These setters edit the params the image holds now and reapply them so the change is laid
     * out.
     */
    public void setImageMarginTop(int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        imageFloatView.setLayoutParams(layoutParams);
    }

    public void setImageMarginBottom(int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        imageFloatView.setLayoutParams(layoutParams);
    }

    public void setImageGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
        layoutParams.gravity = gravity;
        imageFloatView.setLayoutParams(layoutParams);
    }

    public int getImageTop() {
        return imageFloatView.getTop();
    }

    public View getImageView() {
        return imageFloatView;
    }

    /**
     * Reapplies the saved params only when the image holds a different params object.
     */
    public void resetImageLayoutParams() {
        if (imageLayoutParams != null && imageLayoutParams != imageFloatView.getLayoutParams()) {
            imageFloatView.setLayoutParams(imageLayoutParams);
        }
    }

    public void setCallBack(AdvertCallback2 callBack) {
        this.callBack = callBack;
    }

    private AdvertCallBack clickCallBack;

    /**
     * Separate from setCallBack(AdvertCallback2): this one receives onAdvertClick and the other
     * receives onComplete, and both may be set at once.
     */
    public void setCallBack(AdvertCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setImageAdvertUrl(String url) {
        setImageAdvertUrl(url, 0, 0);
    }

    public void setDragListener(AdvertVisibilityListener listener) {
        this.dragListener = listener;
    }

    /**
     * 设置广告图
     *
     * @param pageCode pageCode
     * @param id       id
     * @param url      url
     */
    public void setImageAdvertUrl(String pageCode, String id, String url, int advertIntrinsicWidth,
                                  int advertIntrinsicHeight) {
        this.advertId = id;
        this.advertCode = pageCode;
        setImageAdvertUrl(url, advertIntrinsicWidth, advertIntrinsicHeight);
    }

    /**
     * Intrinsic pixel sizes are halved with integer division and the halves are used as dp.
     * Example: 300 x 201 gives 150 x 100 dp, which is 450 x 300 px at density 3. A zero width or
     * height switches to loading the bitmap first and sizing from it in the same way.
     */
    public void setImageAdvertUrl(String url, int advertIntrinsicWidth, int advertIntrinsicHeight) {
        if (advertIntrinsicWidth == 0 || advertIntrinsicHeight == 0) {
            DMLog.e("setImageAdvertUrl  called...");
            ImageUtils.loadBitmap(getContext(), url, new OnImageStateListener() {
                @Override
                public void onSuccess(Object resource) {
                    showBitmap((Bitmap) resource);
                }

                public void showBitmap(Bitmap bitmap) {
                    DMLog.e("onSuccess   resource====" + bitmap);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Only this bitmap path starts the exposure clock; a null or recycled
                        // bitmap leaves the size, the image and the clock unchanged.
                        exposureStartTime = System.currentTimeMillis();
                        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
                        int imageWidth = AndroidUtil.dp2px(HomeAdvertFloatView.this.getContext(), bitmap.getWidth() / 2);
                        int imageHeight = AndroidUtil.dp2px(HomeAdvertFloatView.this.getContext(), bitmap.getHeight() / 2);
                        imageViewParams.width = imageWidth;
                        imageViewParams.height = imageHeight;
                        DMLog.e("width====" + imageViewParams.width + "---height===" + imageViewParams.height);
                        imageFloatView.setLayoutParams(imageViewParams);
                        imageFloatView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError() {
                    DMLog.e("onFailure   ");
                }
            });
        } else {
            int imageWidth = AndroidUtil.dp2px(getContext(), advertIntrinsicWidth / 2);
            int imageHeight = AndroidUtil.dp2px(getContext(), advertIntrinsicHeight / 2);
            FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) imageFloatView.getLayoutParams();
            imageViewParams.width = imageWidth;
            imageViewParams.height = imageHeight;
            imageFloatView.setLayoutParams(imageViewParams);
            imageFloatView.setNormalImageUrl(url, imageWidth, imageHeight);
        }
    }

    /**
     * 半隐藏or 显示广告图
     *
     * @param isShow 是否显示
     */
    public void slideImage(boolean isShow) {
        int width = getImageView().getWidth();
        float curX = getImageView().getTranslationX();
        ObjectAnimator animator = null;
        if (getImageView().getLeft() == 0) {
            if (isShow && curX != 0) {//移到显示
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", curX, 0);
            } else if (!isShow && curX == 0) {//移到隐藏
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", 0, -(width * 2 / 3));
            }
        } else {
            if (isShow && curX != 0) {//移到显示
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", curX, 0);
            } else if (!isShow && curX == 0) {//移到隐藏
                animator = ObjectAnimator.ofFloat(getImageView(), "translationX", 0, (width * 2 / 3));
            }
        }
        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        //5秒后自动隐藏
        if (isShow) {
            scheduleAutoHide();
        }
    }

    /**
     * Removing the pending hide first keeps at most one queued, so each call restarts the
     * five-second wait; posting on the image runs it on the UI thread.
     */
    public void scheduleAutoHide() {
        imageFloatView.removeCallbacks(autoHide);
        imageFloatView.postDelayed(autoHide, 5000);
    }

    public void markExposureStart() {
        exposureStartTime = System.currentTimeMillis();
    }

    /**
     * Duration is now minus the start mark: a start at 1000 ms and a report at 4500 ms sends 3500,
     * with both numbers sent as strings. The mark is cleared even when nothing was sent, so a
     * second report needs a new start from markExposureStart or from a bitmap load.
     */
    public void reportExposure(String code, String name) {
        if (exposureStartTime != 0) {
            long exposureStopTime = System.currentTimeMillis();
            impressionDuration = exposureStopTime - exposureStartTime;
            BuryPointApi.onElementImpression(advertCode, code, name, exposureStartTime + "",
                    impressionDuration + "", null, advertId);
        }
        exposureStartTime = 0;
    }

    /**
     * Moves the image directly with layout() rather than through layout params, and tracks the
     * last raw pointer position between events.
     */
    private class DragTouchListener implements OnTouchListener {
        int lastRawX;
        int lastRawY;
        boolean dockedRight;

        public DragTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            DMLog.e(TAG, "Touch:" + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a gesture: the time decides tap versus drag, the raw point is the
                    // base for the first move, and the listener is told the image is being
                    // touched.
                    touchDownTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    if (dragListener != null) {
                        dragListener.onShow();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (touchDownTime != -1) {
                        // A release within 120 ms of the press counts as a tap, however far the
                        // finger moved; a cancel is no tap.
                        if (System.currentTimeMillis() - touchDownTime < 120) {
                            touchDownTime = -1;
                            if (dragListener != null) {
                                dragListener.onHide();
                            }
                            if (action == MotionEvent.ACTION_UP) {
                                v.performClick();
                            }
                        } else {
                            // After a drag, the image snaps to the side nearer the last pointer
                            // position: with screenWidth 1080, a pointer at 600 docks it right at
                            // 1080 minus its width, and one at 400 docks it left at 0.
                            touchDownTime = -1;
                            int rawX = lastRawX;
                            // Vertical movement since the last MOVE, because lastRawY was updated
                            // there; the clamps that follow keep the image inside the padding
                            // band.
                            int rawY = (int) event.getRawY() - lastRawY;
                            if (lastRawX >= screenWidth / 2) {
                                lastRawX = screenWidth;
                                dockedRight = true;
                            } else if (lastRawX < screenWidth / 2) {
                                lastRawX = 0;
                                dockedRight = false;
                            }
                            int finalLeft = v.getLeft();
                            int finalTop = v.getTop() + rawY;
                            int finalRight = v.getRight();
                            int finalBottom = v.getBottom() + rawY;
                            if (finalTop < topPaddingPx) {
                                finalTop = topPaddingPx;
                                finalBottom = finalTop + v.getHeight();
                            }
                            if (finalBottom > screenHeight - bottomPaddingPx) {
                                finalBottom = screenHeight - bottomPaddingPx;
                                finalTop = finalBottom - v.getHeight();
                            }
                            if (dockedRight) {
                                finalLeft = screenWidth - v.getWidth();
                                finalRight = screenWidth;
                            } else {
                                finalLeft = 0;
                                finalRight = 0 + v.getWidth();
                            }
                            // Clears any slide offset so the image lands fully visible at its
                            // edge, and a left of 0 there is what slideImage reads as docked left.
                            v.setTranslationX(0);
                            v.layout(finalLeft, finalTop, finalRight, finalBottom);
                            DMLog.e(TAG, "  ACTION_UP  position is = >> " + finalLeft + ", " + finalTop + ", " + finalRight + ", " + finalBottom);
                            if (dragListener != null) {
                                dragListener.onHide();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are taken from the previous event, not from the press, because
                    // lastRawX and lastRawY are updated after each move.
                    int movedDistanceX = (int) event.getRawX() - lastRawX;
                    int movedDistanceY = (int) event.getRawY() - lastRawY;
                    int finalLeft = v.getLeft() + movedDistanceX;
                    int finalTop = v.getTop() + movedDistanceY;
                    int finalRight = v.getRight() + movedDistanceX;
                    int finalBottom = v.getBottom() + movedDistanceY;
                    // Each clamp moves the opposite edge too, so the size is kept: a top of 100
                    // under a 144 px padding (48 dp at density 3) becomes 144, and the bottom
                    // moves down to match.
                    if (finalLeft < 0) {
                        finalLeft = 0;
                        finalRight = finalLeft + v.getWidth();
                    }
                    if (finalRight > screenWidth) {
                        finalRight = screenWidth;
                        finalLeft = finalRight - v.getWidth();
                    }
                    if (finalTop < topPaddingPx) {
                        finalTop = topPaddingPx;
                        finalBottom = finalTop + v.getHeight();
                    }
                    final int maxBottom = screenHeight - bottomPaddingPx;
                    if (finalBottom > maxBottom) {
                        finalBottom = maxBottom;
                        finalTop = finalBottom - v.getHeight();
                    }
                    //上下左右不能超边界
                    v.layout(finalLeft, finalTop, finalRight, finalBottom);
                    DMLog.e(TAG, "  ACTION_MOVE  position is = >> " + finalLeft + ", " + finalTop + ", " + finalRight + ", " + finalBottom);
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
            }

            return true;
        }
    }
}
