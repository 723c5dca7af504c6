/*
 * Supplies ViewPager pages that each show one image URL, and reuses page views. Destroyed pages go
 * into a queue, and new pages take from that queue before any new view is created.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class WareImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    /**
     * Views removed by destroyItem wait here, and instantiateItem takes the oldest one first.
     */
    private LinkedList<WareImageView> recycled;

    public WareImagePagerAdapter(Context context) {
        this.context = context;
        recycled = new LinkedList<WareImageView>();
    }

    /**
     * Only replaces the list; the pager picks up the new count after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WareImageView imageView = null;
        if (recycled.isEmpty()) {
            imageView = new WareImageView(context);
        } else {
            imageView = recycled.remove();
        }
        imageView.setData(urls.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WareImageView ware = (WareImageView) object;
        container.removeView(ware);
        recycled.add(ware);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

}
