/*
 * Builds a home page whose header changes as its scroll view moves. A text label fades and slides
 * right while a search input slides left and down until it sits centered inside a buy bar. That
 * bar is placed by hand so it stops at the viewport's top once the scroll passes its placeholder.
 * createLoadedView inflates the layout, wires click listeners, and feeds both the scroll view and
 * a global layout listener into onScroll. onScroll takes a type code: 3 measures geometry during
 * the initial load, 1 moves the views, and 2 resets them at or above the top. The type-3
 * measurements must exist before type 1 scales against them.
 */
package com.wm.priberix.activity.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.view.HomePageScrollView;
import com.wm.priberix.view.LoadingPage;

public class HomeFragment extends BaseFragment implements HomePageScrollView.OnScrollListener{

    private static final String TAG = HomeFragment.class.getSimpleName();

    private View mRootView;
    
    private LinearLayout mBuyLayout;
    
    private RelativeLayout mTopBuyLayout;

    private RelativeLayout llInputLayout;
    
    private TextView tView;
    
    private Button mButton;
    
    /**
     * Content y of the mBuyLayout placeholder, read at the initial layout; the scroll range over
     * which the label and input animate. While it is 0, the test nowY > 0 && nowY <= mMaxViewDis
     * cannot pass, so the divisions by it in onScroll are never reached.
     */
    private int mMaxViewDis = 0;
    
    /**
     * True until the first type-1 scroll; while true, each layout pass re-measures the geometry in
     * onScroll.
     */
    private boolean isHinitLoad = true;
    
    private float moveYdis = 0;
    private float moveXdis = 0;
    
    /**
     * Downward distance that centers the input vertically inside the top bar; see the type-3 case.
     */
    private int mSearchMaxDis = 0;
    /**
     * The input's starting left offset, which is also the full leftward shift it reaches by the
     * end of the animation.
     */
    private float inputLeftDis = 0;
    
    /**
     * Latest scroll position reported to onScroll; layout passes and the search icon reuse it.
     */
    private int mCnewScroll = 0;
    private int mColdScroll = 0;
    
    private HomePageScrollView myScrollView;
    private ImageView ivIconImageView;
    private ImageView ivSearcImg;
    private EditText etInput;

    @Override
    protected void loadMain() {
        mContentView.setState(99);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        mRootView = View.inflate(mActivity, R.layout.homepage_fragment_main, null);
        
        myScrollView = (HomePageScrollView) mRootView.findViewById(R.id.scrollView);
        mBuyLayout = (LinearLayout) mRootView.findViewById(R.id.no_use_buy);
        mTopBuyLayout = (RelativeLayout) mRootView.findViewById(R.id.top_buy_layout);
        llInputLayout = (RelativeLayout) mRootView.findViewById(R.id.input_layout);
        mButton = (Button) mRootView.findViewById(R.id.button1);
        ivIconImageView = (ImageView) mRootView.findViewById(R.id.test_inmg);
        ivSearcImg = (ImageView) mRootView.findViewById(R.id.input_search_icon);
        ivSearcImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, "search: " + mCnewScroll, Toast.LENGTH_LONG).show();
                // Scrolls 2 px past the last reported position.
                myScrollView.scrollTo(0, mCnewScroll + 2);
            }
        });
        etInput = (EditText) mRootView.findViewById(R.id.input_edit);
        mButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              // Lifts the input so its top meets its parent's top edge.
              ViewHelper.setTranslationY(llInputLayout, -llInputLayout.getTop());
            }
        });
        tView = (TextView) mRootView.findViewById(R.id.text_address);
        // The empty listener still makes the bar clickable, so taps on it stop there.
        mTopBuyLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        myScrollView.setOnScrollListener(this);
        
      
        // Runs on every layout pass of the parent, not just once. During the initial load it
        // re-measures and pins the bar through type 3. Afterwards type 3 only records the
        // position, and the content shifts 2 px back, the reverse of the search icon's offset.
        mRootView.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(mCnewScroll, 0, 3);
            
                if(!isHinitLoad){
                    myScrollView.scrollTo(0, mCnewScroll - 2);
                }

            }
        });

        return mRootView;
    }

    @Override
    public void onScroll(int nowY, int oldY, int type) {
        mCnewScroll = nowY;
        mColdScroll = oldY;
        
        
        switch (type) {
        case 3:
            if (isHinitLoad) {//ViewTree 完成
                mMaxViewDis = mBuyLayout.getTop();
                // Pins the bar at whichever is lower in the content, the placeholder's top or the
                // scroll y, so past the placeholder it sits at the viewport's top.
                mTopBuyLayout.layout(mTopBuyLayout.getLeft(), Math.max(mCnewScroll, mMaxViewDis), 
                        mTopBuyLayout.getLeft() + mTopBuyLayout.getWidth(), Math.max(mCnewScroll, mMaxViewDis) + mTopBuyLayout.getHeight());
                // Reads the bar's top just set by layout(). E.g. bar top 300, height 60, input top
                // 100, height 40: 300 - 100 + (60 - 40) / 2 = 210. Integer division drops half a
                // pixel on odd differences.
                mSearchMaxDis = mTopBuyLayout.getTop() - llInputLayout.getTop() + (mTopBuyLayout.getHeight() - llInputLayout.getHeight()) / 2;
                inputLeftDis = llInputLayout.getLeft();
            }
            break;
        case 2:
            // At or above the top, restores the resting state and clears the stored offsets.
            if (nowY <= 0) {
                ViewHelper.setTranslationX(tView, 0);
                ViewHelper.setTranslationX(llInputLayout, 0);
                ViewHelper.setTranslationY(llInputLayout, 0);
                moveXdis = 0;
                moveYdis = 0;
            }
            break;
        case 1:
            Log.i(TAG, "SCROLL_TYPE: " + nowY + "_" + oldY);
            // From here on, layout passes stop re-measuring, and mMaxViewDis and mSearchMaxDis
            // keep their first values.
            isHinitLoad = false;
            
            // Re-pins on every scroll, using mBuyLayout's current top rather than the stored
            // mMaxViewDis.
            mTopBuyLayout.layout(mTopBuyLayout.getLeft(), Math.max(nowY, mBuyLayout.getTop()), 
                    mTopBuyLayout.getLeft() + mTopBuyLayout.getWidth(), Math.max(nowY, mBuyLayout.getTop()) + mTopBuyLayout.getHeight());
            if (nowY > 0) {
                if (nowY <= mMaxViewDis) {
                    // Both offsets follow the scroll position itself, so a fling or a return
                    // to the top leaves nothing behind.
                    moveYdis = nowY;
                    // Float division: mSearchMaxDis of 0 gives Infinity or NaN. With inputLeftDis
                    // 40 and mSearchMaxDis 80, nowY 10 gives -5; kept within -inputLeftDis..0.
                    moveXdis = -nowY * inputLeftDis / mSearchMaxDis;
                    moveXdis = Math.max(-inputLeftDis, Math.min(0, moveXdis));
                    ViewHelper.setTranslationX(llInputLayout, moveXdis);
                    // Alpha runs from 1 at nowY 0 to 0 at mMaxViewDis; e.g. 50 of 200 gives 0.75.
                    ViewHelper.setAlpha(tView, 1 - (float)nowY / mMaxViewDis);
                    // This integer expression equals nowY, so the label moves right one pixel per
                    // pixel scrolled.
                    ViewHelper.setTranslationX(tView, mMaxViewDis * nowY / mMaxViewDis);
                    
                    if (nowY == mMaxViewDis) {//停止移动
                        ViewHelper.setAlpha(tView, 0);
                    }
                    
                    // Caps the drop at mSearchMaxDis, so the input stops at the bar's vertical
                    // center while the label keeps animating.
                    if (moveYdis <= mSearchMaxDis && moveYdis >= 0) {
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                        
                    }
                    if (moveYdis > mSearchMaxDis) {
                        moveYdis = mSearchMaxDis;
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                    }
                    if (moveYdis < 0) {
                        moveYdis = 0;
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                    }
                }else {//叠加移动searchview
                    // Past the placeholder the bar moves with the scroll, so the input's y is
                    // recomputed from nowY each time instead of using a capped offset.
                    ViewHelper.setAlpha(tView, 0);
                    moveXdis = -inputLeftDis;
                    ViewHelper.setTranslationX(llInputLayout, moveXdis);
                    // Centers the input on the bar pinned at nowY: bar height 60, input height 40
                    // and top 100 at nowY 500 give 10 + 500 - 100 = 410, placing the input at
                    // 510..550 inside 500..560.
                    ViewHelper.setTranslationY(llInputLayout, (mTopBuyLayout.getHeight() - llInputLayout.getHeight()) / 2 + nowY - llInputLayout.getTop());
                    
                }
            }else {
                // Zero or negative positions undo every offset, just as type 2 does.
                ViewHelper.setTranslationX(tView, 0);
                ViewHelper.setTranslationX(llInputLayout, 0);
                ViewHelper.setTranslationY(llInputLayout, 0);
                moveXdis = 0;
                moveYdis = 0;
            }
          
          break;
        default:
            break;
        }
    }

    @Override
    public void childViewUpdate() {
    }
}
