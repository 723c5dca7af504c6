/*
 * Shows a list of similar wares in a bottom sheet that slides up over the page. It dims a
 * caller-supplied mask view behind the sheet and moves between half-expanded, expanded and
 * collapsed states. The constructor inflates the layout, sizes the sheet, starts the entry
 * animation and sets up a three-column grid. setData then supplies the mask and cart views,
 * installs the listeners and fills the list, so it must run before any state change, and before
 * the entry animation ends, because both use maskView. Clicks, drag callbacks and expand/collapse
 * keep the mask, arrow icon and the isExpanded/isTransitioning flags in step, and the first
 * collapse reports one impression event.
 */
package com.wm.priberix.views;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.GridSpacingItemDecoration;
import com.wm.priberix.views.cart.LottieCartAnimation;
import com.wm.priberix.waredetail.page.SimilarWareAdapter;
import com.wm.priberix.waredetailapi.baseinfo.SimiWareInfoBean;

import java.util.HashMap;

public class ExpandView extends FrameLayout {
    private LinearLayout contentSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout maskView;
    private RelativeLayout cartView;
    /**
     * Sheet height in pixels: the real screen height minus 100dp, set once in initViews.
     */
    private int sheetHeight;
    private TextView titleView;
    /**
     * Cleared by the first trackExposure call, so the impression event is sent at most once per
     * view.
     */
    private boolean isFirstExpose = true;
    private String skuId;
    private SimilarWareAdapter adapter;
    /**
     * Time in milliseconds at which setData filled the list; the exposure duration is measured
     * from it.
     */
    private long loadTime;
    private long exposeDuration;
    private Context context;
    /**
     * True only after the sheet has settled half-expanded; reaching the expanded or collapsed
     * state resets it, and onSlide reads it to decide whether settling should end collapsed.
     */
    private boolean isExpanded;
    /**
     * Set by expand() and collapse() so onSlide does not redirect a move started in code; cleared
     * once the sheet reaches the expanded or collapsed state.
     */
    private boolean isTransitioning;
    private ImageView expandIcon;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The height comes from the real screen size, not the parent's size, so the sheet leaves a
        // 100dp gap on every screen.
        sheetHeight = AndroidUtil.getRealScreenHeight(context) - AndroidUtil.dp2px(context, 100);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, this, true);
        contentSheet = findViewById(R.id.ll_content_bottom_sheet);
        expandIcon = findViewById(R.id.img);
        titleView = findViewById(R.id.title);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);

        ViewGroup.LayoutParams tempParams = contentSheet.getLayoutParams();
        tempParams.height = sheetHeight;
        tempParams.width = AndroidUtil.getScreenWidth(context);
        contentSheet.setLayoutParams(tempParams);

        // Moves the sheet from one full own height below its place up to its resting position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask is dimmed only after the slide-in, so it must already have been set by
                // setData when the 300 ms ends.
                maskView.setBackgroundColor(Color.parseColor("#96222222"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentSheet.startAnimation(translateAnimation);

        // BottomSheetBehavior.from throws unless the sheet's layout params carry a
        // BottomSheetBehavior, which means its parent in layout_expand must be a
        // CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(contentSheet);
        // In the half-expanded state the sheet covers 82% of its parent's height; the sheet starts
        // in that state.
        bottomSheetBehavior.setHalfExpandedRatio(0.82f);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        adapter = new SimilarWareAdapter(context);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A footer row takes all three columns, and every ware cell takes one.
                return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AndroidUtil.dp2px(context, 6), AndroidUtil.dp2px(context, 10), true));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Called from setData, because the callbacks use maskView and cartView, which exist only after
     * setData.
     */
    private void initListeners() {
        adapter.setOnAddCartListener(new SimilarWareAdapter.OnAddCartListener() {
            @Override
            public void onAddCartClick(View view) {
                // Plays the drop animation from the tapped item toward the cart view passed to
                // setData.
                LottieCartAnimation.startDrop(view, cartView);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Fully expanded: fitToContents is turned off so the sheet can later rest at the
                // half-expanded height, and the mask is dimmed and blocks touches to the page
                // behind.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    isExpanded = false;
                    isTransitioning = false;
                    bottomSheetBehavior.setFitToContents(false);
                    maskView.setBackgroundColor(Color.parseColor("#96222222"));
                    maskView.setClickable(true);
                    expandIcon.setImageResource(R.drawable.icon_similar_collapse);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    trackExposure();
                    isExpanded = false;
                    isTransitioning = false;
                    bottomSheetBehavior.setFitToContents(true);
                    maskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    maskView.setClickable(false);
                    expandIcon.setImageResource(R.drawable.icon_similar_expand);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    isExpanded = true;
                    maskView.setBackgroundColor(Color.parseColor("#96222222"));
                    maskView.setClickable(true);
                    expandIcon.setImageResource(R.drawable.icon_similar_collapse);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // While settling, stop at the half-expanded state or fall back to collapsed
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    // A drag released between offsets 0.6 and 0.68 is caught and parked
                    // half-expanded, for example at 0.65 while not expanded and not moving in
                    // code. Once half-expanded, a settle that drops below 0.8 goes straight to
                    // collapsed.
                    if (slideOffset > 0.6 && slideOffset < 0.68 && !isTransitioning && !isExpanded) {
                        bottomSheetBehavior.setFitToContents(false);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    } else if (slideOffset < 0.8 && isExpanded) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                }

            }
        });

        contentSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the sheet toggles it: from expanded or half-expanded it collapses, and
                // from any other state it expands fully.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                        bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    collapse();
                } else {
                    expand();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Entry point after construction. It stores the skuId for the impression event, keeps the
     * caller's mask and cart views, and installs the listeners before the list is filled.
     */
    public void setData(RelativeLayout maskView, RelativeLayout cartView, SimiWareInfoBean bean, String skuId) {
        this.skuId = skuId;
        this.maskView = maskView;
        this.cartView = cartView;
        initListeners();
        String emptyTxt;
        // An empty or null title falls back to the sold-out string resource.
        if (!TextUtils.isEmpty(bean.title)) {
            emptyTxt = bean.title;
        } else {
            emptyTxt = getResources().getString(R.string.goods_sold_out);
        }
        titleView.setText(emptyTxt);
        adapter.setItems(bean.warelist);
        loadTime = System.currentTimeMillis();
    }

    /**
     * Public so the host can close the sheet. The mask and icon change at once instead of waiting
     * for the callback, and isTransitioning keeps onSlide from stopping the move half-way.
     */
    public void collapse() {
        isTransitioning = true;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        maskView.setClickable(false);
        maskView.setBackgroundColor(getResources().getColor(R.color.transparent));
        expandIcon.setImageResource(R.drawable.icon_similar_expand);
    }

    /**
     * Moves to the fully expanded state and dims the mask at once; isTransitioning keeps onSlide
     * from parking the sheet half-expanded on the way up.
     */
    private void expand() {
        isTransitioning = true;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        maskView.setClickable(true);
        maskView.setBackgroundColor(Color.parseColor("#96222222"));
        expandIcon.setImageResource(R.drawable.icon_similar_collapse);
    }

    // Reports the popup exposure only once, on the first collapse
    private void trackExposure() {
        if (isFirstExpose) {
            isFirstExpose = false;
            // Example: loadTime 1000 and a first collapse at 4500 give a duration of 3500 ms. Both
            // numbers are sent as decimal strings with the sku_id parameter.
            exposeDuration = System.currentTimeMillis() - loadTime;
            HashMap<String, String> params = new HashMap<>();
            params.put("sku_id", skuId);
            BuryPointApi.onElementImpression("",  "detail_FindSimilar_popupExpo", "\u5546\u54c1\u8be6\u60c5\u9875_\u65e0\u8d27\u627e\u76f8\u4f3c\u5f39\u7a97_\u66dd\u5149", loadTime + "", exposeDuration + "", params);
        }
    }
}
