/*
 * Shows recommended products as a paged carousel. setData numbers each item's position, splits the
 * list into pages of six, sets a new adapter, sizes the container in dp from the item count and
 * number of pages, and tracks the selected page in a line indicator. The adapter builds a
 * WareDetailRecommendPageView for each page on demand, and that view splits its six items into two
 * rows of three. The cell click listener is read when a page is created, so it must be set before
 * pages are instantiated.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.waredetailapi.guess.LineIndicator;

import java.util.LinkedHashMap;
import java.util.List;

public class WareDetailRecommendView extends FrameLayout {
    @BindView(R.id.vp_pager)
    AutoScrollViewPager pager;

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.l_indicator)
    LineIndicator lIndicator;

    RecommendPagerAdapter adapter;

    /**
     * Maps page index to that page's sublist; the LinkedHashMap keeps insertion order, with keys 0
     * to pageCount - 1.
     */
    private LinkedHashMap<Integer, List<MoreSurprise>> pageMap;

    private WareDetailRecommendCellView.OnCellClickListener cellClickListener;

    private final int pageSize = 6;
    private int pageCount = 0;
    /**
     * True for three items or fewer, which fit in a single row, so setData uses the shorter
     * container height.
     */
    private boolean fewItems;

    public WareDetailRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.waredetail_recommand, this);
        ButterKnife.bind(this, rootView);
    }

    private void buildPages(List<MoreSurprise> list){
        pageMap = new LinkedHashMap<>();

        if(list.size() <= 3){
            fewItems = true;
        }else {
            fewItems = false;
        }

        // Ceiling division: for example 13 items give (13 + 5) / 6 = 3 pages covering items 0-5,
        // 6-11 and 12. The sublists are views of the caller's list, not copies.
        pageCount = (list.size() + (pageSize - 1)) / pageSize;
        for (int i = 0; i < pageCount; i++) {
            int start = i * pageSize;
            int end = start + pageSize;
            if(end >= list.size()){
                end = list.size();
            }
            List<MoreSurprise> page = list.subList(start, end);
            pageMap.put(i, page);
        }

        // The indicator is shown only with more than one page, with one dot per page.
        if(pageCount > 1){
            lIndicator.setVisibility(VISIBLE);
            lIndicator.setDotCount(pageCount);
        }else {
            lIndicator.setVisibility(GONE);
        }
    }

    public void setData(List<MoreSurprise> list){

        // Writes each item's index in the full list into its position field, which changes the
        // caller's objects.
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).position = i;
            }
        }

        buildPages(list);
        adapter = new RecommendPagerAdapter();
        pager.setAdapter(adapter);

        int height = 0;
        Context context = getContext();
        // Container height in dp: 222 for a single row; otherwise 432 for two rows, plus 23 when
        // the indicator is visible or 10 when it is not. Example: 8 items give two pages and 432 +
        // 23 = 455dp before conversion to pixels.
        if(fewItems){
            height += 222;
        }else {
            height += 432;
            if(pageCount > 1){
                height += 23;
            }else {
                height += 10;
            }
        }
        height = AndroidUtil.dp2px(context, height);
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        params.height = height;
        rlContainer.setLayoutParams(params);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // With a single page the indicator is hidden, so it is updated only when there are
                // several pages.
                if(pageCount > 1) {
                    lIndicator.setCurrentIndex(position - 1);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener listener){
        this.cellClickListener = listener;
    }

    private class RecommendPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Each page is built on demand from pageMap. Every page after the first is passed
         * multiPage = true, so a short page is padded to two-row height.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = new View(container.getContext());
            if(position >= 0){
                List<MoreSurprise> list = pageMap.get(position);
                WareDetailRecommendPageView page = new WareDetailRecommendPageView(getContext());
                v = page;
                page.setOnCellClickListener(cellClickListener);
                page.bindData(list, pageCount != 1);
                container.addView(v);
            }
            return v;
        }

        /**
         * Removing the view is enough because instantiateItem returns the page view itself as its
         * key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
