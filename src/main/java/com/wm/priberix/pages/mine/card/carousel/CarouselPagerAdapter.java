/*
 * Supplies one image page per RespHeadIcon to the carousel ViewPager and recycles page views.
 * destroyItem detaches a page and queues it. instantiateItem takes a queued view when one exists,
 * otherwise builds a new one, then rebinds it to the entry at that position and adds it to the
 * container. The list is held by reference from setData and must be set before the pager queries
 * getCount.
 */
package com.wm.priberix.pages.mine.card.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wm.priberix.business.dto.cardbag.RespHeadIcon;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CarouselPagerAdapter extends PagerAdapter {
    protected Context mContext;
    protected List<RespHeadIcon> mData;
    private Queue<CarouselViewPagerItemView> mRecycledViews; // item views removed from the pager, reused by instantiateItem

    public CarouselPagerAdapter(Context context) {
        mContext = context;
        mRecycledViews = new LinkedList<>();
    }

    public void setData(List<RespHeadIcon> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CarouselViewPagerItemView carouselView;
        if (!mRecycledViews.isEmpty()) {
            carouselView = mRecycledViews.remove();
        } else {
            carouselView = new CarouselViewPagerItemView(mContext);
        }

        carouselView.setData(mData.get(position));
        container.addView(carouselView);
        return carouselView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CarouselViewPagerItemView view =  (CarouselViewPagerItemView)object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    public RespHeadIcon getItem(int position) {
        return mData.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so an identity check is enough.
        return view == object;
    }
}
