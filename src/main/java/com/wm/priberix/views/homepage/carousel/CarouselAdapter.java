/*
 * Supplies banner carousel pages from a list of IndexConfigPo items. A new page view is built for
 * each position the ViewPager asks for, and it is removed when the pager destroys it. setData
 * copies the list and notifies the pager. The page class depends on whether a positive size was
 * given at construction.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.venderservice.BannerCarouselViewPagerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a banner carousel, one image per config item: full width pages, or pages of a
 * given size.
 */
public class CarouselAdapter extends PagerAdapter {

    private final Context context;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * The adapter's own copy of the items, so later changes to the caller's list reach the pager
     * only through another setData.
     */
    private final List<IndexConfigPo> data = new ArrayList<IndexConfigPo>();
    private int type;

    /**
     * A 0 x 0 size selects the full width page kind in instantiateItem.
     */
    public CarouselAdapter(Context context) {
        this(context, 0, 0);
    }

    /** Pages of {@code width} x {@code height}. */
    public CarouselAdapter(Context context, int width, int height) {
        this.context = context;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public void setData(List<IndexConfigPo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The items of a floor of this type. */
    public void setData(List<IndexConfigPo> list, int type) {
        // The type is stored before setData notifies, so anything reacting to the change already
        // sees the new getType.
        this.type = type;
        setData(list);
    }

    public int getType() {
        return type;
    }

    public IndexConfigPo getItem(int position) {
        // Out of range positions, including -1, give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // Both sizes must be positive to get the sized page; a 0 in either falls back to the other
        // page kind.
        if (itemWidth > 0 && itemHeight > 0) {
            BannerCarouselViewPagerItemView item = new BannerCarouselViewPagerItemView(context, itemWidth, itemHeight);
            item.setData(data.get(position));
            page = item;
        } else {
            HomePageCarouselViewPagerItemView item = new HomePageCarouselViewPagerItemView(context);
            item.setData(data.get(position));
            page = item;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
