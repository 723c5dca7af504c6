/*
 * Drives a ViewPager of brand recommendation pages, one
 * HomePageListItemBrandRecommendFloorItemView per BrandInfoSku, with page widths under 1.0 so the
 * neighbouring page stays partly visible. setData stores the source name, business info and skus
 * and arms a refresh counter, which getItemPosition then spends to force a rebuild.
 * instantiateItem takes views that destroyItem parked in recycledViews before creating new ones,
 * so page views are reused rather than inflated each time.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.BrandInfoSku;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageListItemBrandRecommendFloorItemView;

import java.util.LinkedList;
import java.util.List;

public class BrandRecommendPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * FIFO pool: destroyItem appends to the tail and instantiateItem takes from the head.
     */
    private LinkedList<HomePageListItemBrandRecommendFloorItemView> recycledViews;
    /**
     * One pool created here and passed into every page's setData, so all pages share it.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private String sourceName;
    private BusinessInfo businessInfo;
    private List<BrandInfoSku> skus;
    private int pendingRefreshCount;
    private float normalPageWidth;
    private float lastPageWidth;

    public BrandRecommendPagerAdapter(Context context) {
        this.context = context;
        this.recycledViews = new LinkedList<>();
        viewPool = new RecyclerView.RecycledViewPool();

        int w = ScreenDimens.getInstance().getWidthMinus(5);
        // The integer division truncates the ratio to whole percent before scaling: with w = 1000
        // and 35dp = 105px, (895 * 100) / 1000 = 89, giving 0.89; 30dp = 90px gives 0.91 for the
        // last page.
        normalPageWidth = (float) ((w - AndroidUtil.dp2px(this.context, 35)) * 100 / w * 0.01);
        lastPageWidth = (float) ((w - AndroidUtil.dp2px(this.context, 30)) * 100 / w * 0.01);
    }

    public void setData(String sourceName, BusinessInfo businessInfo, List<BrandInfoSku> skus) {
        this.sourceName = sourceName;
        this.businessInfo = businessInfo;
        int oldCount = getCount();
        this.skus = skus;
        // The next oldCount calls to getItemPosition return POSITION_NONE, so the ViewPager
        // rebuilds its pages with the new skus instead of keeping stale ones.
        this.pendingRefreshCount = oldCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return skus == null ? 0 : skus.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The counter drops by one for each page queried; once it reaches zero, the PagerAdapter
        // default result applies again.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public float getPageWidth(int position) {
        int c = getCount();
        // A lone page fills the pager; otherwise the last page gets the wider fraction and every
        // other page the normal one.
        if (c <= 1) {
            return 1.0f;
        }
        if (position == c - 1) {
            return lastPageWidth;
        }
        return normalPageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HomePageListItemBrandRecommendFloorItemView view;
        if (recycledViews.isEmpty()) {
            view = new HomePageListItemBrandRecommendFloorItemView(context);
        } else {
            view = recycledViews.remove();
        }

        // The layout code follows the same cases as getPageWidth: 1 for a lone page, 3 for the
        // last page, 2 for the rest.
        int c = getCount();
        if (c == 1) {
            view.setLayoutParams(1);
        } else if (position == c - 1) {
            view.setLayoutParams(3);
        } else {
            view.setLayoutParams(2);
        }

        view.setData(sourceName, businessInfo, skus.get(position), viewPool);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the view itself, which is why isViewFromObject
        // compares by identity.
        HomePageListItemBrandRecommendFloorItemView view = (HomePageListItemBrandRecommendFloorItemView) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
