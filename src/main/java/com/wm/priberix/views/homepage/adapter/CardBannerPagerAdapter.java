/*
 * Builds an endlessly looping card banner for a ViewPager. It reports a huge page count and maps
 * each page position back onto the item list by remainder, creating a fresh CardBannerItemView per
 * page. setItems must be called before paging, because instantiateItem reads items directly.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.views.CardBannerItemView;

import java.util.List;

public class CardBannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<IndexConfigPo> items;

    public void setItems(List<IndexConfigPo> items) {
        this.items = items;
    }

    public CardBannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A non-empty list yields Integer.MAX_VALUE pages so the user can keep swiping; an empty
        // or null list yields no pages, so instantiateItem is never reached with an empty list.
        return items == null || items.size() <= 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("----", "  -pos- " + position);
        // Wraps the unbounded page position onto the list, e.g. 3 items and position 7 give index
        // 1.
        int index = position % items.size();
        if (index < 0) {
            index = 0;
        }
        CardBannerItemView text = new CardBannerItemView(context);
        text.setData(items.get(index), false);
        // The view id is the raw page position, not the wrapped index, so repeated items get
        // distinct ids.
        text.setId(position);
        Log.i("----", String.valueOf(items.get(index)) + "  -pos- " + index);
        container.addView(text);
        return text;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.i("----", "  -destroyItem pos- " + position);
    }
}
