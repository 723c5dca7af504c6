/*
 * Animates a VIP level track. A wide ProgressBar in a horizontal scroll view, with one icon per
 * level at even steps, fills up to the user's points while scrolling, and the current level's icon
 * lights up. onXMLViewLoaded records the screen width first. initCurrentProgress then sizes the
 * bar, rebuilds the icons, converts level and points into progress units out of 500, and starts a
 * thread. That thread advances mProgress one unit every 10 ms and posts messages, which
 * ProgressHandler applies on its looper's thread. mPrecessing is set at start and cleared only by
 * the end message, so an init during a run is ignored.
 */
package com.wm.priberix.views.vip;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.gabridge.page.XMLView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipLevelRuleBean;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.AnimUtil;
import com.wm.priberix.business.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * vip等级进度条
 */
@Deprecated
public class DmVipLevelProgressBar extends XMLView {
    private static final String TAG = DmVipLevelProgressBar.class.getSimpleName();

    // 进度条最大值
    public static final int PROGRESSBAR_MAX_PROGRESS = 500;

    private ProgressBar mProgressBar;
    private RelativeLayout mProgressBarLayout;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Zero-based index of the user's level; its icon is child mCurrentLevelIndex + 1 of
     * mProgressBarLayout.
     */
    private int mCurrentLevelIndex;

    // 进度条总宽度,等于屏幕宽度+(等级数-1)*每段平均宽度
    private int mTotalWidth;

    // 屏幕宽度
    private int mFullScreenWidth;

    // 每阶段应有宽度,使用平均长度
    private int mAverageWidth;

    // 进度条当前长度
    private int mProgress = 0;

    // 当前点数对应的目标进度
    private int mCurrentExe;

    // 当前等级图标已点亮标志
    private volatile boolean mAlreadySet;

    // 当前等级对应的进度
    private int mCurrentLevelIndexExe;

    // 当前进度条滚动处理中标志
    private boolean mPrecessing;

    private int mBelowLevelShineCount;

    private int mAlreadyScrollCount;

    // 需要开始滚动位置
    private int mNeedStartScrollExe;

    public static final int MESSAGE_PROGRESS_BAR_GO = 1000;
    public static final int MESSAGE_PROGRESS_LEVEL_SHINE_BELOW = 1001;
    public static final int MESSAGE_PROGRESS_LEVEL_SHINE_CURRENT = 1002;
    public static final int MESSAGE_PROGRESS_SCROLL_NEXT = 1003;
    public static final int MESSAGE_PROGRESS_BAR_END = 1004;

    /**
     * Created with no Looper, so it posts to the looper of the thread that builds the view; the
     * counting thread only writes fields and sends messages here.
     */
    private ProgressHandler mHandler = new ProgressHandler(this);

    public DmVipLevelProgressBar(Context context) {
        this(context, null);
    }

    public DmVipLevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // Must precede initCurrentProgress: with a zero width, every derived width is zero and the
        // division by mTotalWidth there throws ArithmeticException.
        mFullScreenWidth = DensityUtils.getScreenWidth(this.getContext());
        mHorizontalScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        mHorizontalScrollView.setSmoothScrollingEnabled(true);
    }

    /**
     * 初始化本页面
     *
     * @param segmentCount 需要分割的进度段数
     * @param totalLevel   当前总共等级
     * @param currentLevel 当前等级
     * @param currentExe   当前点数
     * @param levelExe     下一等级额度
     */

    public void initCurrentProgress(int segmentCount, int totalLevel, int currentLevel,
                                    int currentExe, int levelExe, ArrayList<VipLevelRuleBean> levelRuleList) {
        // levelRuleList is not checked here and must hold at least totalLevel entries, or the icon
        // loop fails on get(index).
        if (segmentCount > totalLevel || currentLevel >= totalLevel ||
                currentExe > levelExe || levelExe <= 0) {
            LogUtil.debug(TAG, "Init level progressbar error");
            return;
        }
        // Calls that arrive while an earlier fill is still running are dropped, not queued.
        if (mPrecessing) {
            LogUtil.debug(TAG, "Init level progressbar blocked");
            return;
        }
        mPrecessing = true;
        mProgress = 0;
        mAlreadySet = false;
        mCurrentLevelIndex = currentLevel;
        // 总应有宽度,等于初始屏幕宽度+每阶段宽度 * (等级数-1)
        mAverageWidth = mFullScreenWidth / segmentCount;
        // Example: screen 1080, segmentCount 3 and totalLevel 5 give mAverageWidth 360 and
        // mTotalWidth 1080 + 360 * 4 = 2520, so three levels fit on screen and the rest need
        // scrolling.
        mTotalWidth = mFullScreenWidth + mAverageWidth * (totalLevel - 1);
        ViewGroup.LayoutParams paramsProgress = mProgressBar.getLayoutParams();
        paramsProgress.width = mTotalWidth;
        mProgressBar.setLayoutParams(paramsProgress);
        mProgressBar.setMax(PROGRESSBAR_MAX_PROGRESS);

        // Child 0 is kept and everything after it is removed, so a repeated init does not stack a
        // second set of level icons; level i then sits at child i + 1.
        if (mProgressBarLayout.getChildCount() > 1) {
            mProgressBarLayout.removeViews(1, mProgressBarLayout.getChildCount() - 1);
        }
        for (int index = 0; index < totalLevel; index++) {
            View levelView = View.inflate(getContext(), R.layout.vip_level_icon, null);
            ImageView vipIcon = (ImageView) levelView.findViewById(R.id.vip_level_icon);
            vipIcon.setImageResource(getSmallVipIconImageId(index));
            TextView vipName = (TextView) levelView.findViewById(R.id.vip_level_name);
            vipName.setText(levelRuleList.get(index).levelName);
            TextView vipExe = (TextView) levelView.findViewById(R.id.vip_level_exe);
            vipExe.setText(levelRuleList.get(index).displayPoint);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mAverageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With the numbers above, level 0 gets margin 360, which centers its 360-wide cell on
            // a 1080 screen; each following level shifts by 360.
            params.leftMargin = (mFullScreenWidth - mAverageWidth)/2 + mAverageWidth * index;
            mProgressBarLayout.addView(levelView, params);
        }

        // 需要开始滚动位置
        mNeedStartScrollExe = mFullScreenWidth * PROGRESSBAR_MAX_PROGRESS / (mTotalWidth * 2);
        // 当前级别位置
        mCurrentLevelIndexExe = PROGRESSBAR_MAX_PROGRESS * (mFullScreenWidth / 2 + mAverageWidth * mCurrentLevelIndex) / mTotalWidth;
        // 升级点数
        if (currentExe > 0) {
            // Long arithmetic keeps the product of width, constant and points within range.
            // Example with the numbers above, level 2, currentExe 50, levelExe 100:
            // mNeedStartScrollExe = 540000 / 5040 = 107, mCurrentLevelIndexExe = 500 * 1260 / 2520
            // = 250, v1 = 1242000000 / 55440000 = 22, v2 = 9360000 / 554400 = 16, so mCurrentExe =
            // 288.
            long v1 = (mAverageWidth * 69000L * (long) currentExe) / (mTotalWidth * 220L * (long) levelExe);
            long v2 = (mAverageWidth * 26000L) / (mTotalWidth * 220L);
            mCurrentExe = (int)(v1 + v2) + mCurrentLevelIndexExe;
        }
        else {
            // Reached only for currentExe of zero or below; with zero, the target equals the
            // current level's own position.
            mCurrentExe = PROGRESSBAR_MAX_PROGRESS * (mAverageWidth * currentExe) / (mTotalWidth * levelExe) + mCurrentLevelIndexExe;
        }
        progressStart();
    }

    private void progressStart() {
        // Each step sleeps 10 ms, so the 288-unit example takes about 2.9 s. GO messages carry no
        // value; the handler reads mProgress when it runs, so it may see a later value than the
        // one that triggered it.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    while (mProgress < mCurrentExe) {
                        mProgress += 1;
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PROGRESS_BAR_GO));
                        Thread.sleep(10);
                        // mAlreadySet is set here before sending, so the current level is lit once
                        // the bar reaches its position.
                        if (!mAlreadySet && mProgress >= mCurrentLevelIndexExe) {
                            mAlreadySet = true;
                            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PROGRESS_LEVEL_SHINE_CURRENT));
                        }
                        // Fires on the final step, since the loop stops as soon as mProgress
                        // reaches mCurrentExe.
                        if (mProgress >= mCurrentExe) {
                            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PROGRESS_BAR_END));
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Holds the view through a SoftReference, so pending messages do not keep it strongly
     * reachable; a message arriving after it is collected is ignored.
     */
    private static class ProgressHandler extends Handler {
        private SoftReference<DmVipLevelProgressBar> barRef;

        public ProgressHandler(DmVipLevelProgressBar vipProgressBar) {
            barRef = new SoftReference<DmVipLevelProgressBar>(vipProgressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DmVipLevelProgressBar vipLevelProgressBar = barRef.get();
            if (vipLevelProgressBar != null) {
                switch (msg.what) {

                    case MESSAGE_PROGRESS_BAR_GO: {
                        // 更新进度
                        vipLevelProgressBar.mProgressBar.setProgress(vipLevelProgressBar.mProgress);
                        // mNeedStartScrollExe is the progress at which the filled end reaches
                        // mid-screen. Between that point and the current level, scrolling keeps
                        // the end centered; after that, the view stays put while the bar fills
                        // toward mCurrentExe.
                        if (vipLevelProgressBar.mProgress >= vipLevelProgressBar.mNeedStartScrollExe &&
                                vipLevelProgressBar.mProgress <= vipLevelProgressBar.mCurrentLevelIndexExe) {
                            // Example: progress 250 gives 2520 * 143 / 500 = 720, and the viewport
                            // center 720 + 540 = 1260 matches the center of level 2's cell at 1080
                            // + 180.
                            vipLevelProgressBar.mHorizontalScrollView.scrollTo(
                                    (vipLevelProgressBar.mTotalWidth * (vipLevelProgressBar.mProgress - vipLevelProgressBar.mNeedStartScrollExe) / PROGRESSBAR_MAX_PROGRESS), 0);
                        }
                        break;
                    }

                    case MESSAGE_PROGRESS_LEVEL_SHINE_CURRENT: {
                        // 亮灯
                        RelativeLayout levelLayout = (RelativeLayout) vipLevelProgressBar.mProgressBarLayout.getChildAt(vipLevelProgressBar.mCurrentLevelIndex+1);
                        // The index is level + 1 because child 0 survives the rebuild; the cast
                        // requires the root of vip_level_icon to be a RelativeLayout.
                        final ImageView vipIcon = (ImageView) levelLayout.findViewById(R.id.vip_level_icon);
                        vipIcon.setImageResource(vipLevelProgressBar.getBigVipIconImageId(vipLevelProgressBar.mCurrentLevelIndex));
                        TextView vipName = (TextView) levelLayout.findViewById(R.id.vip_level_name);
                        vipName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        vipName.setTextColor(Color.parseColor("#ffffff"));
                        TextView vipExe = (TextView) levelLayout.findViewById(R.id.vip_level_exe);
                        vipExe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        vipExe.setTextColor(Color.parseColor("#ffffff"));
                        vipName.getPaint().setFakeBoldText(true);
                        vipExe.getPaint().setFakeBoldText(true);

                        // When the loaded animation ends, the listener hands over to AnimUtil's
                        // scale animation on the same icon.
                        final Animation currentAnim = AnimationUtils.loadAnimation(vipLevelProgressBar.getContext(),
                                R.anim.dm_vip_level_icon_ami);
                        vipIcon.setAnimation(currentAnim);

                        currentAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AnimUtil.startScaleAnimation(vipIcon, 0.9f, 1.1f, 3, 500);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        currentAnim.start();
                        vipLevelProgressBar.mAlreadySet = true;
                        break;
                    }

                    case MESSAGE_PROGRESS_BAR_END: {
                        // Lets the next initCurrentProgress call through.
                        vipLevelProgressBar.mPrecessing = false;
                        break;
                    }

                    default: {
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves the scroll view to the x offset passed as scrollDirection over mAverageWidth
     * milliseconds. Each tick places it at that offset minus the time left, so with width 360 and
     * offset 1000 it starts near 640, and onFinish lands exactly on 1000.
     */
    private void slowScrollTo(final int scrollDirection) {

        final int top = scrollDirection;
        new CountDownTimer( mAverageWidth, 1) {

            @Override
            public void onFinish() {
                mHorizontalScrollView.scrollTo(top, 0);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                mHorizontalScrollView.scrollTo((int) (top - millisUntilFinished), 0);
            }
        }.start();
    }

    /**
     * 取小等级vip图片
     */
    private int getSmallVipIconImageId(int currentLevel) {

        // Levels 0 to 3 map to their own drawables; any other value, including 4 and above or a
        // negative one, gets the v4 image.
        return currentLevel == 0 ? R.drawable.priberix_myvip_v0_small
                : currentLevel == 1 ? R.drawable.priberix_myvip_v1_small
                : currentLevel == 2 ? R.drawable.priberix_myvip_v2_small
                : currentLevel == 3 ? R.drawable.priberix_myvip_v3_small : R.drawable.priberix_myvip_v4_small;
    }

    /**
     * 取大等级vip图片
     */
    private int getBigVipIconImageId(int currentLevel) {

        return currentLevel == 0 ? R.drawable.priberix_myvip_v0_big
                : currentLevel == 1 ? R.drawable.priberix_myvip_v1_big
                : currentLevel == 2 ? R.drawable.priberix_myvip_v2_big
                : currentLevel == 3 ? R.drawable.priberix_myvip_v3_big : R.drawable.priberix_myvip_v4_big;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued messages so no UI work runs after detach; it does not interrupt the
        // counting thread, which keeps posting until it reaches its target.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
