/*
 * Pages a ViewPager through theme recommendation tabs. setInfos builds one ThemeRecommendPagerView
 * per ThemeRecommendInfo up front, giving each the same themeId, themeCode, pageType and
 * RecycledViewPool. The pages live in pagerViews, so instantiateItem only attaches a ready view
 * and destroyItem only detaches it. createTabView builds a tab header for a position, and
 * refreshPage tells a page that it is shown.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.pages.home.view.ThemeRecommendPagerView;
import com.wm.priberix.pages.home.view.ThemeRecommendTabView;

import java.util.ArrayList;
import java.util.List;

public class ThemeRecommendPagerAdapter extends PagerAdapter {
    private Context context;
    private String themeId, themeCode;
    private int pageType;
    private List<ThemeRecommendInfo> infos;
    private List<ThemeRecommendPagerView> pagerViews;
    /**
     * One pool shared by all pages, so their inner RecyclerViews can reuse view holders across
     * pages.
     */
    private RecyclerView.RecycledViewPool viewPool;

    public ThemeRecommendPagerAdapter(Context context, String themeId, String themeCode, int pageType) {
        this.context = context;
        this.themeId = themeId;
        this.themeCode = themeCode;
        this.pageType = pageType;
        pagerViews = new ArrayList<>();
        viewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * infos must be non-null; all earlier pages are thrown away and rebuilt, even if the data is
     * unchanged.
     */
    public void setInfos(List<ThemeRecommendInfo> infos) {
        this.infos = infos;
        pagerViews.clear();
        for (int i = 0; i < infos.size(); i++) {
            ThemeRecommendPagerView pagerView = new ThemeRecommendPagerView(context);
            pagerView.setData(themeId, themeCode, pageType, infos.get(i), viewPool);
            pagerViews.add(pagerView);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views from an earlier setInfos are gone from pagerViews and report POSITION_NONE, so the
        // pager destroys them and asks for the new ones; current views keep their place.
        return pagerViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ThemeRecommendPagerView pagerView = pagerViews.get(position);
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // A focused page first has its focus cleared from the container, then it is removed.
        if (view.isFocused())
            container.clearChildFocus(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    public void refreshPage(int index) {
        // Any failure, such as an index with no page, is printed and swallowed, and the caller
        // carries on.
        try {
            pagerViews.get(index).onPageShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View createTabView(int position) {
        // A new tab view is built on each call; infos must be set and position in range.
        ThemeRecommendTabView tabView = new ThemeRecommendTabView(context);
        tabView.setData(infos.get(position));
        return tabView;
    }
}
