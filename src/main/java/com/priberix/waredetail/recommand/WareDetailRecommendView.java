/*
 * Shows the recommendation list as a pager whose pages hold up to six cells each, with a line
 * indicator when there is more than one page. updateRecommend numbers the items, splits them into
 * pages with initData, installs a new adapter and sizes the container from the row count. The
 * adapter then builds a WareDetailRecommendPageView for each page on demand. The cell listener is
 * read when each page is built, so only pages created after it is set pass it on to their cells.
 */
package com.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.R;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.priberix.waredetailapi.guess.LineIndicator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.LinkedHashMap;
import java.util.List;

public class WareDetailRecommendView extends FrameLayout {
    RelativeLayout rlContainer;
    ViewPager pager;
    LineIndicator lIndicator;
    RecommendAdapter adapter;
    private WareDetailRecommendCellView.OnCellClickListener onCellClickListener;
    private final  int PAGE_SIZE = 6;
    /**
     * Maps each page index to that page's slice of the list; the slices are subList views and
     * share the caller's list.
     */
    private LinkedHashMap<Integer, List<MoreSurprise>> map;
    private int size = 0;
    private boolean oneLine;

    public WareDetailRecommendView(Context context) {
        super(context);

        init(context);
    }

    public WareDetailRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_recommand, this);
        pager = (ViewPager) convertView.findViewById(R.id.vp_pager);
        rlContainer = convertView.findViewById(R.id.rl_container);
        lIndicator = (LineIndicator) convertView.findViewById(R.id.l_indicator);
    }

    private void initData(List<MoreSurprise> list) {

        map = new LinkedHashMap<>();
        oneLine = list.size() <= 3;
        // Ceiling division: 14 items give (14 + 5) / 6 = 3 pages, covering 0–6, 6–12 and 12–14.
        size = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for(int i = 0; i < size; i++){
            int fromIndex = i * PAGE_SIZE;
            int toIndex = fromIndex + PAGE_SIZE;
            // Clamps the last page's end index to the list size.
            if(toIndex >= list.size()){
                toIndex = list.size();
            }
            map.put(i, list.subList(fromIndex, toIndex));
        }
        // The indicator shows only when there is more than one page, and it starts on page 0.
        if (size > 1) {
            lIndicator.setVisibility(View.VISIBLE);
            lIndicator.initTabCount(size);
            lIndicator.checkIndexView(0);
        } else {
            lIndicator.setVisibility(View.GONE);
        }
    }

    public void updateRecommend(List<MoreSurprise> recommendList) {
        //平台标记位置
        if(recommendList != null){
            // Each item's position is its index in the whole list, not within its page.
            for(int i = 0; i < recommendList.size(); i++){
                MoreSurprise surprise = recommendList.get(i);
                surprise.position = i;
            }
        }
        initData(recommendList);
        adapter = new RecommendAdapter();
        pager.setAdapter(adapter);

        // Container height in dp: 222 for a single row. Two rows add 210, plus 23 for the
        // indicator when there are several pages or 10 for the divider otherwise. Five items give
        // 222 + 210 + 10 = 442 dp; seven give 222 + 210 + 23 = 455 dp.
        int heightDp = 222;
        if(!oneLine){
            heightDp += 210;
            if(size > 1){
                heightDp  += 23;//indicator
            }else{
                heightDp += 10;//divider
            }
        }

        int height = AndroidUtil.dp2px(getContext(), heightDp);
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        params.height = height;
        rlContainer.setLayoutParams(params);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Moves the indicator to the selected page; with one page the indicator is hidden
                // and left alone.
                if(size > 1){
                    lIndicator.checkIndexView(position);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class RecommendAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = new View(container.getContext());
            if(position >= 0){
                // Takes this page's slice from the map; a page the pager destroyed is rebuilt from
                // the same slice when it is needed again.
                List<MoreSurprise> list = map.get(position);
                WareDetailRecommendPageView pageView = new WareDetailRecommendPageView(getContext());
                view = pageView;
                pageView.setOnCellClickListener(onCellClickListener);
                //多页时 不足一行的页面补占位行
                pageView.update(list, size != 1);
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its view object, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public int getCount() {
            // Page count computed by initData; updateRecommend installs a new adapter after
            // recomputing it.
            return size;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener onCellClickListener) {
        // Stored for pages built afterward; pages that already exist keep the listener they
        // received.
        this.onCellClickListener = onCellClickListener;
    }
}
