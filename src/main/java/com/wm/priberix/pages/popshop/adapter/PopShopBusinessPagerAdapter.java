/*
 * Backs a ViewPager with one page view per business, keeping each BusinessInfo and its
 * CommonBusinessBaseView at the same index. setBusinesses moves the current views into a recycle
 * pool, then takes a pooled view of the matching kind or creates one for each business, and loads
 * the business url into it. The pager reads pages through the PagerAdapter callbacks.
 * activateView, deactivateView and createTabView address a page or its tab by the same index.
 */
package com.wm.priberix.pages.popshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.common.CommonBusinessActivityView;
import com.wm.priberix.pages.common.CommonBusinessBaseView;
import com.wm.priberix.pages.common.CommonBusinessNativeView;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.pages.main.Main;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopShopBusinessPagerAdapter extends PagerAdapter {
    private Context context;
    private BasePage page;
    /**
     * Kept parallel to views: index i of both lists belongs to the same business, which
     * createTabView relies on.
     */
    private List<BusinessInfo> businessInfos = new ArrayList();
    private List<CommonBusinessBaseView> views = new ArrayList();
    // Views released by a previous data set, reused by show type
    private LinkedList<CommonBusinessBaseView> recycledViews = new LinkedList<>();

    public PopShopBusinessPagerAdapter(Context context) {
        this.context = context;
        // Read once, at construction, from the navigator's top page, and passed to every H5 view
        // this adapter creates.
        this.page = (BasePage) Main.getInstance().getGANavigator().getTopPage();
    }

    public void setBusinesses(List<BusinessInfo> list) {
        if (this.businessInfos.size() > 0) {
            this.businessInfos.clear();
        }
        if (list != null) {
            int size = this.views.size();
            int i = 0;
            // Every current view, native ones after recycle(), goes into the pool before the list
            // is cleared; pooled views not taken below stay there for later calls.
            for (int index = 0; index < size; index++) {
                CommonBusinessBaseView commonBusinessBaseView = this.views.get(index);
                if (commonBusinessBaseView instanceof CommonBusinessNativeView) {
                    ((CommonBusinessNativeView) commonBusinessBaseView).recycle();
                }
                this.recycledViews.add(commonBusinessBaseView);
            }
            this.views.clear();
            for (BusinessInfo businessInfo : list) {
                // Reuses a pooled view of the same kind. For example, two native businesses
                // replacing one native and one H5 business reuse the native view, create one new
                // native view and leave the H5 view pooled.
                CommonBusinessBaseView commonBusinessBaseViewTakeRecycledView = takeRecycledView(businessInfo.showType);
                // The native show type gets a native view, any other an H5 view (as on the home
                // page), so each business, and so each tab, has its page.
                if (commonBusinessBaseViewTakeRecycledView == null) {
                    if (businessInfo.showType == BusinessInfo.BUSINESS_TYPE_NATIVE) {
                        commonBusinessBaseViewTakeRecycledView = new CommonBusinessNativeView(this.context);
                    } else {
                        commonBusinessBaseViewTakeRecycledView = new CommonBusinessActivityView(this.context, this.page);
                    }
                }
                this.views.add(commonBusinessBaseViewTakeRecycledView);
                this.businessInfos.add(businessInfo);
            }
            // Urls are loaded only after all views are in place, each view getting the url of the
            // business at its own index.
            while (i < this.businessInfos.size()) {
                this.views.get(i).setData(this.businessInfos.get(i).url);
                i++;
            }
        } else {
            // A null list empties both lists without pooling the old views, so getCount becomes 0.
            this.views.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Removes and returns the first pooled view whose class matches the show type. Returns null
     * for an empty pool, no match or any other show type, and the caller then creates a view.
     */
    private CommonBusinessBaseView takeRecycledView(int showType) {
        if (this.recycledViews.size() == 0) {
            return null;
        }
        int index = 0;
        if (showType == BusinessInfo.BUSINESS_TYPE_NATIVE) {
            int size = this.recycledViews.size();
            while (index < size) {
                CommonBusinessBaseView commonBusinessBaseView = this.recycledViews.get(index);
                if (commonBusinessBaseView instanceof CommonBusinessNativeView) {
                    this.recycledViews.remove(commonBusinessBaseView);
                    return commonBusinessBaseView;
                }
                index++;
            }
        } else if (showType == BusinessInfo.BUSINESS_TYPE_H5) {
            int size = this.recycledViews.size();
            while (index < size) {
                CommonBusinessBaseView commonBusinessBaseView = this.recycledViews.get(index);
                if (commonBusinessBaseView instanceof CommonBusinessActivityView) {
                    this.recycledViews.remove(commonBusinessBaseView);
                    return commonBusinessBaseView;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Exceptions, such as an index out of range, are printed and ignored; deactivateView does the
     * same.
     */
    public void activateView(int i) {
        try {
            this.views.get(i).activate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deactivateView(int i) {
        try {
            this.views.get(i).deactivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        List<CommonBusinessBaseView> list = this.views;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager drops every
        // page and instantiates it again, showing replaced views.
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = this.views.get(i);
        ViewParent parent = view.getParent();
        // A view can have only one parent, so a reused view still attached elsewhere is detached
        // by clearing every child of its old parent.
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        viewGroup.addView(view);
        return this.views.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        try {
            View view = (View) obj;
            if (view.isFocused()) {
                viewGroup.clearChildFocus(view);
            }
            viewGroup.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads businessInfos, so i must be below getCount.
     */
    public View createTabView(int i) {
        HomeBusinessTabView homeBusinessTabView = new HomeBusinessTabView(this.context);
        homeBusinessTabView.setLaberColors(-1, -1);
        homeBusinessTabView.setData(this.businessInfos.get(i));
        return homeBusinessTabView;
    }
}
