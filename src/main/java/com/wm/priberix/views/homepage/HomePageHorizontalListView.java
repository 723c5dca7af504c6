/*
 * A floor holding a horizontal RecyclerView backed by HorizontalAdapter, sized to the full screen
 * width with a height chosen by floor type. setData hands the page name, list and business info to
 * the adapter. For type 26 it may also play a one-time slide that scrolls the list by one screen
 * width over four seconds as a hint. The HAD_SLIDE preference keeps that slide from playing again.
 * A touch-down on the floor or on the list cancels the slide. onTouch always returns false, so the
 * touch still reaches normal scrolling and click handling.
 */
package com.wm.priberix.views.homepage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.prefs.PreferenceUtils;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

/**
 * 横向滑动列表楼层
 */
public class HomePageHorizontalListView extends HomePageListItemView implements View.OnTouchListener {

    /**
     * Per-instance guard for the slide. The HAD_SLIDE preference is the guard that lasts across
     * instances and launches.
     */
    private boolean hasAnimated;
    public int contentWidth;
    public int viewType;
    
    private RecyclerView recyclerView;
    private HorizontalAdapter adapter;
    
    private ValueAnimator slideAnimator;
    
    /**
     * viewType must be assigned before initView, which reads it to choose the list height.
     */
    public HomePageHorizontalListView(Context context, int type) {
        super(context);
        this.viewType = type;
        initView(context);
        
        setOnTouchListener(this);
        recyclerView.setOnTouchListener(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // Only the RecyclerView is taken from the inflated layout; it is then added to
        // contentLayout.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.homepage_listview_horizontal_listview, null)
                .findViewById(R.id.mRecyclerView);
        
        adapter = new HorizontalAdapter();
        recyclerView.setAdapter(adapter);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        contentLayout.addView(recyclerView);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each item is a third of the content width, for example 360 px on a 1080 px screen. The
        // list height is the design item height scaled by scaleValue to that width. Types 41 and
        // 17 and all other types use the same dimensions; type 26 uses the taller height.
        contentWidth = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = contentWidth;
        if (viewType == 41 || viewType == 17) {
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_width);
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_height);
            lp.height = scaleValue(itemWidth, itemHeight, contentWidth / 3); 
        } else if (viewType == 26) {
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_width);
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3N_height_add);
            lp.height = scaleValue(itemWidth, itemHeight, contentWidth / 3);
        } else {
            int itemWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_width);
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_height);
            lp.height = scaleValue(itemWidth, itemHeight, contentWidth / 3);
        }
        ViewSizeHelper.setSize(recyclerView, lp.width, lp.height);
    }

    public void setData(List<IndexConfigPo> list) {
        adapter.setData(super.pageName, list, super.businessInfo);
        adapter.notifyDataSetChanged();
        // The flag is written before the animation starts, so a slide cancelled by a touch is
        // still never replayed.
        boolean isAnim = PreferenceUtils.getBoolean("HAD_SLIDE");
        if (!hasAnimated && viewType == 26 && !isAnim) {
            // 首次展示时自动滑动一屏作为提示，只播放一次
            PreferenceUtils.putBoolean("HAD_SLIDE", true);
            hasAnimated = true;
            // The value counts up to contentWidth. Each update scrolls only by the increase since
            // the last frame, for example values 0, 120, 250 scroll by 120 and then 130, so the
            // total scroll adds up to one screen width.
            slideAnimator = ValueAnimator.ofInt(contentWidth);
            slideAnimator.setDuration(4000);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int scrollX = (Integer) animation.getAnimatedValue();
                    recyclerView.scrollBy(scrollX - lastScrollX, 0);
                    lastScrollX = scrollX;
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Previous animated value, used to turn the absolute animator value into a per-frame scroll
     * step.
     */
    private int lastScrollX = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is checked. Cancelling stops further updates and leaves the list
        // wherever the slide had reached.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (hasAnimated) {
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
            }
        }
        return false;
    }

}
