/*
 * Supplies one page view per focus tab to a ViewPager and builds the matching tab headers. setTabs
 * pairs tabInfoList and viewList by index. It moves the previous views into a pool and reuses
 * pooled views of the right class before creating new ones. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild its pages from viewList. The
 * pause, start, stop and scroll calls forward to the view at a pager position and swallow any
 * exception.
 */
package com.wm.priberix.pages.focus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.pages.common.CommonBusinessActivityView;
import com.wm.priberix.pages.common.CommonBusinessBaseView;
import com.wm.priberix.pages.common.CommonBusinessNativeView;
import com.wm.priberix.pages.common.CommonBusinessShowView;
import com.wm.priberix.pages.common.CommonBusinessTabView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FocusTabPagerAdapter extends PagerAdapter {
    private Context context;
    private BasePage page;
    private List<FocusTabInfo> tabInfoList = new ArrayList<>();
    /**
     * Parallel to tabInfoList: the view at index i shows the tab at index i.
     */
    private List<CommonBusinessBaseView> viewList = new ArrayList<>();
    /**
     * Views from earlier setTabs calls that wait to be reused; obtainRecycledView takes entries
     * out of it.
     */
    private LinkedList<CommonBusinessBaseView> recycledViews = new LinkedList<>();

    public FocusTabPagerAdapter(Context context, BasePage page) {
        this.context = context;
        this.page = page;
    }

    /**
     * With a null list, current views are dropped rather than pooled, which leaves both lists
     * empty.
     */
    public void setTabs(List<FocusTabInfo> tabInfoList) {
        if (this.tabInfoList.size() > 0) {
            this.tabInfoList.clear();
        }

        CommonBusinessBaseView view;
        if (tabInfoList != null) {
            int size = viewList.size();
            // Every current view is moved into the pool, and native views first have their list
            // state reset so a reused one starts clean.
            for (int i = 0; i < size; i++) {
                view = viewList.get(i);
                if (view instanceof CommonBusinessNativeView) {
                    CommonBusinessNativeView rView = (CommonBusinessNativeView) view;
                    rView.resetListState();
                }
                recycledViews.add(view);
            }
            viewList.clear();
            // resource types: 1 native, 2 h5 activity, 3 diy show
            for (FocusTabInfo info : tabInfoList) {
                // A non-empty layoutStyle forces type 3 whatever type was sent, and this changes
                // the caller's FocusTabInfo object.
                if (!TextUtils.isEmpty(info.layoutStyle)) {
                    info.resourceType = 3;
                }
                // A pooled view of the right class is preferred. A type other than 1, 2 or 3 gets
                // no view, and that tab is left out of both lists.
                view = obtainRecycledView(info.resourceType);
                if (view == null) {
                    if (info.resourceType == 1) {
                        view = new CommonBusinessNativeView(context);
                    } else if (info.resourceType == 2) {
                        view = new CommonBusinessActivityView(context, page);
                    } else if (info.resourceType == 3) {
                        view = new CommonBusinessShowView(context);
                    }
                }
                if (view != null) {
                    viewList.add(view);
                    this.tabInfoList.add(info);
                }
            }
            // tabInfoList and viewList are paired by index, so only tabs that got a view are kept,
            // here and in the caller's list, which the page indexes by pager position.
            tabInfoList.retainAll(this.tabInfoList);
            // Data is bound only after both lists are final, so each view gets the resource of the
            // tab at its own index.
            for (int i = 0; i < this.tabInfoList.size(); i++) {
                FocusTabInfo info = this.tabInfoList.get(i);
                viewList.get(i).setData(info.resource);
            }
        } else {
            viewList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Removes and returns the first pooled view whose class matches type 1 (native), 2 (activity)
     * or 3 (show). Returns null for an empty pool, no match or any other type. The return right
     * after remove means the loop never continues over the shrunken list.
     */
    private CommonBusinessBaseView obtainRecycledView(int type) {
        if (recycledViews.size() == 0) {
            return null;
        }
        if (type == 1) {
            int size = recycledViews.size();
            for (int i = 0; i < size; i++) {
                CommonBusinessBaseView view = recycledViews.get(i);
                if (view instanceof CommonBusinessNativeView) {
                    recycledViews.remove(view);
                    return view;
                }
            }
        } else if (type == 2) {
            int size = recycledViews.size();
            for (int i = 0; i < size; i++) {
                CommonBusinessBaseView view = recycledViews.get(i);
                if (view instanceof CommonBusinessActivityView) {
                    recycledViews.remove(view);
                    return view;
                }
            }
        } else if (type == 3) {
            int size = recycledViews.size();
            for (int i = 0; i < size; i++) {
                CommonBusinessBaseView view = recycledViews.get(i);
                if (view instanceof CommonBusinessShowView) {
                    recycledViews.remove(view);
                    return view;
                }
            }
        }
        return null;
    }

    public void pauseItem(int position) {
        // An out-of-range position or a failing callback is printed and ignored; this one forwards
        // to onWillBeShown.
        try {
            viewList.get(position).onWillBeShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startItem(int position) {
        try {
            viewList.get(position).onDidShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopItem(int position) {
        try {
            viewList.get(position).onDidHidden();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the lookup or the call throws.
     */
    public int getItemScrollDy(int position) {
        try {
            return viewList.get(position).getScrollDy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A View can have only one parent, so a view still attached elsewhere is detached first by
        // clearing that parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(view);
        // The view itself is the page key, which isViewFromObject checks by identity.
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            View view = (View) object;
            // Focus is cleared before removal so the container does not keep a focused child that
            // has left it.
            if (view.isFocused()) {
                container.clearChildFocus(view);
            }
            container.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Builds a new header each call from the tab's name and its two colors; position must be
     * within tabInfoList.
     */
    public View createTabView(int position) {
        CommonBusinessTabView view = new CommonBusinessTabView(context);
        FocusTabInfo info = tabInfoList.get(position);
        view.setData(info.name, info.otherColor, info.tabColor);
        return view;
    }

    public void reloadItem(int position) {
        // Positions past the end are ignored; a valid one scrolls its page back to the top.
        if (viewList != null && viewList.size() > position) {
            viewList.get(position).scrollToTop();
        }
    }
}
