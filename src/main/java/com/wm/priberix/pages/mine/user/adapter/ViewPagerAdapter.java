/*
 * Serves a fixed list of prebuilt views as ViewPager pages, with optional titles. Each page view
 * is itself the key returned by instantiateItem, and isViewFromObject matches by identity.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * viewPager 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {


    private List<String> titles;
    private List<View> pages;

    public ViewPagerAdapter() {
        super();
    }

    public ViewPagerAdapter(List<View> pages) {
        super();
        this.pages = pages;
    }

    public ViewPagerAdapter(List<View> pages, List<String> titles) {
        super();
        this.pages = pages;
        this.titles = titles;
    }

    public ViewPagerAdapter(List<View> pages, String[] titles) {
        super();
        this.pages = pages;

        if (titles != null) {
            // Arrays.asList wraps the array as a fixed-size list backed by it.
            this.titles = Arrays.asList(titles);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (titles == null) {
            return "";
        }

        // When there are fewer titles than pages, the extra pages get an empty title; three pages
        // with two titles leave page 2 blank.
        if (titles.size() < (position + 1)) {
            return "";
        }

        CharSequence pageTitle = titles.get(position);

        return pageTitle;
    }


    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions beyond the current page list are skipped.
        if (pages != null && pages.size() > position) {
            View view = pages.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
