/*
 * Builds a nearby-category action bar whose search area widens from a 50dp box to the title's
 * width and narrows back. Clicks on the back, search and switch views all pass through one onClick
 * to OnActionBarClickListener. setTranslateWithRate maps a 0 to 1 rate to the search area's width
 * and a cross-fade between the search bar and the search icon. The two animator methods drive that
 * rate over 500ms through one shared ValueAnimator, cancelling any running animation before
 * starting a new one.
 */
package com.wm.priberix.views.categorypage.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.DensityUtil;

public class NearByCategoryActionBar extends XMLView implements View.OnClickListener{

    private Context mContext;

    /**
     * The running width animator; each animator call cancels it and replaces it.
     */
    private ValueAnimator mPointAnim;

    /**
     * Start and end widths of the search area in pixels, 50dp and the title's current width;
     * setTranslateWithRate refreshes both on every call.
     */
    private int mPieceWidth, mWholeWidth;
    private ImageView mActionBack, mSearchIcon;
    private FrameLayout mMilldeBarLayout;
    private LinearLayout mSearchBarLayout;
    private RelativeLayout mActionSearchLayout;
    private TextView mActionSwitch, mActionTitle;

    private OnActionBarClickListener mOnActionBarClickListener;

    public NearByCategoryActionBar(Context context) {
        this(context, null);
    }

    public NearByCategoryActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        initView();
        initListener();
    }

    private void initView(){
        int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        // On API 19 and up the top padding equals the status bar height, so the bar's content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, statusBarHeight, 0, 0);
        }
        mActionBack = (ImageView) findViewById(R.id.action_back);
        mActionSearchLayout = (RelativeLayout) findViewById(R.id.nearby_search_layout);
        mActionSwitch = (TextView) findViewById(R.id.action_switch);
        mActionTitle = (TextView) findViewById(R.id.action_title);
        mMilldeBarLayout = (FrameLayout) findViewById(R.id.nearby_title_middle_layout);
        mSearchBarLayout = (LinearLayout) mMilldeBarLayout.findViewById(R.id.search_titlebar_layout);
        mSearchIcon = (ImageView) findViewById(R.id.action_search);
    }

    private void initListener(){
        mActionBack.setOnClickListener(this);
        mActionSearchLayout.setOnClickListener(this);
        mActionSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The listener must be set before any of these views is clicked; ids outside the three
        // cases do nothing.
        switch (view.getId()){
            case R.id.action_back:
                mOnActionBarClickListener.onBackClicked();
                break;
            case R.id.nearby_search_layout:
                mOnActionBarClickListener.onSearchClicked();
                break;
            case R.id.action_switch:
                mOnActionBarClickListener.onSwitchClicked();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnActionBarClickListener(OnActionBarClickListener onActionBarClickListener){
        this.mOnActionBarClickListener = onActionBarClickListener;
    }

    /**
     * Sets the title and shows the switch and the middle search area; the search width changes
     * only through setTranslateWithRate.
     */
    public void initNearbyActionBar(String frameTitle){
        mActionTitle.setText(frameTitle);
        mActionSwitch.setVisibility(View.VISIBLE);
        mMilldeBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Width is piece + (whole - piece) * rate, so rate 0 gives the 50dp box and rate 1 the title
     * width. With a 100px piece and a 400px title, rate 0.25 gives 175px, search bar alpha 0.25
     * and icon alpha 0.75.
     */
    public void setTranslateWithRate(float animatedRate){
        mPieceWidth = DensityUtil.dipToPx(getContext(), 50.0F);
        mWholeWidth = mActionTitle.getWidth();
        int pieceWidth = mPieceWidth;
        int wholeWidth = mWholeWidth;
        FrameLayout.LayoutParams searchLayoutParams = (FrameLayout.LayoutParams) mActionSearchLayout.getLayoutParams();
        int searchBarTranslate = (int) (pieceWidth + (wholeWidth-pieceWidth) * animatedRate);
        searchLayoutParams.width = searchBarTranslate;
        mActionSearchLayout.setLayoutParams(searchLayoutParams);

        mSearchBarLayout.setAlpha(animatedRate);
        mSearchIcon.setAlpha(1 - animatedRate);
    }

    /**
     * Shows the switch text and restores its click handling; setLeftLayoutParams makes it
     * transparent and removes the listener, so taps no longer reach onClick.
     */
    public void setRightLayoutParams() {
        mActionSwitch.setAlpha(1f);
        mActionSwitch.setOnClickListener(this);
    }

    public void setLeftLayoutParams() {
        mActionSwitch.setAlpha(0f);
        mActionSwitch.setOnClickListener(null);
    }

    public void setMiddleLayoutAnimatorUp(){
        mPieceWidth = DensityUtil.dipToPx(getContext(), 50.0F);
        mWholeWidth = mActionTitle.getWidth();
        // Widths are read now, but the animation starts in a posted Runnable on a later pass of
        // the UI thread's queue. Any running animator is cancelled first, so the old animation
        // stops updating the width.
        post(new Runnable() {
            @Override
            public void run() {
                if (mPointAnim != null) {
                    mPointAnim.cancel();
                }
                mPointAnim = ValueAnimator.ofInt(mPieceWidth, mWholeWidth);
                mPointAnim.setDuration(500L);
                mPointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentTranslate = (Integer) animation.getAnimatedValue();
                        // Turns the animated width back into a rate: 175px between 100 and 400
                        // gives 0.25. ofInt yields whole pixels, so the rate moves in steps of 1 /
                        // (whole - piece).
                        float translateWithRate = (float) (currentTranslate-mPieceWidth) / (mWholeWidth -mPieceWidth);
                        setTranslateWithRate(translateWithRate);
                    }
                });
                mPointAnim.start();
            }
        });
    }

    public void setMiddleLayoutAnimatorDown(){
        mPieceWidth = DensityUtil.dipToPx(getContext(), 50.0F);
        mWholeWidth = mActionTitle.getWidth();
        post(new Runnable() {
            @Override
            public void run() {
                if (mPointAnim != null) {
                    mPointAnim.cancel();
                }
                // Runs from the title width down to the piece width, so the rate goes from 1 to 0
                // and the search icon fades back in.
                mPointAnim = ValueAnimator.ofInt(mWholeWidth, mPieceWidth);
                mPointAnim.setDuration(500L);
                mPointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentTranslate = (Integer) animation.getAnimatedValue();
                        float translateWithRate = (float) (currentTranslate-mPieceWidth) / (mWholeWidth -mPieceWidth);
                        setTranslateWithRate(translateWithRate);
                    }
                });
                mPointAnim.start();
            }
        });
    }

    /**
     * Each callback comes from onClick, once per tap on the matching view.
     */
    public interface OnActionBarClickListener {
        void onBackClicked();
        void onSwitchClicked();
        void onSearchClicked();
    }
}
