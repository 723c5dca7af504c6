/*
 * Builds a bottom sheet of similar wares that slides up over the page, opens half expanded, and
 * can be dragged or tapped between expanded, half expanded and collapsed. initExpandView sizes the
 * sheet, starts the slide-in and sets up the three-column grid. setData must run next, because it
 * supplies the backdrop layout and cart view that the listeners and the animation end use, then
 * registers the listeners and loads the wares. Sheet state changes keep the backdrop's tint, its
 * clickability and the arrow icon in step, while isHalf and isClick steer the drag snapping in
 * onSlide. The first collapse reports how long the sheet was shown.
 */
package com.priberix.waredetail.similar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.R;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.waredetail.cart.AddCartLottieAnimation;
import com.priberix.waredetail.page.WareDetailSimilarityViewAdapter;
import com.priberix.waredetail.view.DividerGridSpacingItemDecorationV2;
import com.wm.priberix.waredetailapi.baseinfo.SimiWareInfoBean;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.Map;

public class ExpandView extends FrameLayout {
    private TextView mTitle;
    private ImageView mArrowIcon;
    private RelativeLayout mExpandLayout;
    private RelativeLayout mWareCartView;
    private WareDetailSimilarityViewAdapter mAdapter;
    private BottomSheetBehavior mBottomSheetBehavior;
    private Context mContext;
    private LinearLayout llContentBottomSheet;
    /**
     * Sheet height in pixels: the real screen height less 100dp, so the sheet stops short of the
     * top of the screen.
     */
    private int heigh;
    private long startTime;
    private long countdownTime;
    /**
     * Cleared on the first collapse so that the impression is reported only once per view.
     */
    private boolean isFirstCollapse = true;
    /**
     * True while the sheet sits half expanded, so that a further drag down collapses it in
     * onSlide.
     */
    private boolean isHalf;
    /**
     * Set by expand and collapse. While it is true, onSlide does not snap a drag to half expanded.
     * It is cleared when the sheet settles expanded or collapsed.
     */
    private boolean isClick;
    /**
     * Product id sent with the impression event.
     */
    private String sku;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initExpandView();
    }

    private void initExpandView() {
        heigh = AndroidUtil.getRealScreenHeight(mContext) - AndroidUtil.dp2px(mContext, 100);
        LayoutInflater.from(getContext()).inflate(R.layout.waredetail_layout_expand, this, true);
        llContentBottomSheet = findViewById(R.id.ll_content_bottom_sheet);
        mArrowIcon = findViewById(R.id.img);
        mTitle = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        ViewGroup.LayoutParams layoutParams = llContentBottomSheet.getLayoutParams();
        layoutParams.height = heigh;
        layoutParams.width = AndroidUtil.getScreenWidth(mContext);
        llContentBottomSheet.setLayoutParams(layoutParams);
        // Slides the sheet up from one full height of its own below its laid-out position to that
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Tints the backdrop once the sheet has arrived; mExpandLayout comes from setData,
                // which therefore has to run before the 300 ms animation ends.
                mExpandLayout.setBackgroundColor(Color.parseColor("#96222222"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llContentBottomSheet.startAnimation(translateAnimation);
        mBottomSheetBehavior = BottomSheetBehavior.from(llContentBottomSheet);
        // The half expanded position is set at 82 percent of the parent height, and the sheet
        // starts there.
        mBottomSheetBehavior.setHalfExpandedRatio(0.82f);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        mAdapter = new WareDetailSimilarityViewAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // The adapter's bottom view fills a whole row of three cells, and each ware takes one
        // cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isBottomView(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerGridSpacingItemDecorationV2(3, AndroidUtil.dp2px(mContext, 6), AndroidUtil.dp2px(mContext, 10), true));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Registers the cart animation, the sheet state callback and the tap toggle; it needs
     * mExpandLayout and mWareCartView from setData.
     */
    private void setListener() {
        mAdapter.setAddToCartClickListener(new WareDetailSimilarityViewAdapter.OnAddToCartClickListener() {
            @Override
            public void onAddToCart(View view) {
                // Plays the add-to-cart animation from the tapped item toward the cart view.
                AddCartLottieAnimation.animate(view, mWareCartView);
            }
        });
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    isHalf = false;
                    isClick = false;
                    // Half expanded is only a valid resting state when fitToContents is false, so
                    // it is switched off here and back on for collapsed.
                    mBottomSheetBehavior.setFitToContents(false);
                    mExpandLayout.setBackgroundColor(Color.parseColor("#96222222"));
                    mExpandLayout.setClickable(true);
                    mArrowIcon.setImageResource(R.drawable.waredetail_ic_icon_similar_collapse);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Runs before the flags reset, and reports the impression only on the first
                    // collapse.
                    BuryPointSubmit();
                    isHalf = false;
                    isClick = false;
                    mBottomSheetBehavior.setFitToContents(true);
                    mExpandLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mExpandLayout.setClickable(false);
                    mArrowIcon.setImageResource(R.drawable.waredetail_ic_icon_similar_expand);
                } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    isHalf = true;
                    mExpandLayout.setBackgroundColor(Color.parseColor("#96222222"));
                    mExpandLayout.setClickable(true);
                    mArrowIcon.setImageResource(R.drawable.waredetail_ic_icon_similar_collapse);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Only acts while the user is dragging the sheet.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                    // A drag passing through offsets between 0.6 and 0.68, when neither tap-driven
                    // nor starting from half, snaps to half expanded. For example, dragging up
                    // from collapsed to an offset of 0.65 lands at half instead of going on to
                    // full.
                    if (slideOffset > 0.6 && slideOffset < 0.68 && !isClick && !isHalf) {
                        mBottomSheetBehavior.setFitToContents(false);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    } else if (slideOffset < 0.8 && isHalf) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }
        });


        llContentBottomSheet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the sheet collapses it when it is expanded or half expanded, and expands
                // it from any other state.
                if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED && mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    expand();
                } else {
                    collapse();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * expandLayout is the backdrop behind the sheet and mWareCartView is the target of the cart
     * animation. Each call also restarts the shown-time measurement.
     */
    public void setData(RelativeLayout expandLayout, RelativeLayout mWareCartView, SimiWareInfoBean simiWareInfoBean, String sku) {
        this.sku = sku;
        mExpandLayout = expandLayout;
        this.mWareCartView = mWareCartView;
        setListener();
        // An empty or null title falls back to the sold-out string.
        String title = TextUtils.isEmpty(simiWareInfoBean.title) ? getResources().getString(R.string.goods_sold_out) : simiWareInfoBean.title;
        mTitle.setText(title);
        mAdapter.setData(simiWareInfoBean.warelist);
        // Start of the shown time that BuryPointSubmit measures.
        startTime = System.currentTimeMillis();
    }

    /**
     * Moves to collapsed and clears the backdrop at once, rather than waiting for the state
     * callback. isClick keeps onSlide from snapping to half on the way down.
     */
    public void collapse() {
        isClick = true;
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mExpandLayout.setClickable(false);
        mExpandLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mArrowIcon.setImageResource(R.drawable.waredetail_ic_icon_similar_expand);
    }

    private void expand() {
        isClick = true;
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mExpandLayout.setClickable(true);
        mExpandLayout.setBackgroundColor(Color.parseColor("#96222222"));
        mArrowIcon.setImageResource(R.drawable.waredetail_ic_icon_similar_collapse);
    }

    /**
     * Sends the popup impression with its start time and its shown duration in milliseconds; for
     * example, a startTime of 1000 and a first collapse at 4500 give 3500.
     */
    private void BuryPointSubmit() {
        if (isFirstCollapse) {
            isFirstCollapse = false;
            countdownTime = System.currentTimeMillis() - startTime;
            HashMap<String, String> map = new HashMap<>();
            map.put("sku_id", sku);
            BuryPointApi.onElementImpression("", "detail_FindSimilar_popupExpo", "商品详情页_无货找相似弹窗_曝光", startTime + "", countdownTime + "", map);
        }
    }
}
