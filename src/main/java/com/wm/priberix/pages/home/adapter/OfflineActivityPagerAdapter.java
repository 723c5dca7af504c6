/*
 * Feeds a ViewPager with corner-rounded images, one per OfflineActivityBean, and reports the
 * activity URLs to AdTracker whenever a non-empty list is set. Views that destroyItem detaches are
 * queued in recycledViews, and instantiateItem takes them back, so pages reuse image views instead
 * of building new ones. getItemPosition always answers POSITION_NONE, so each notifyDataSetChanged
 * makes the pager drop every live page and rebind images from the current list.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.BasePage;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OfflineActivityPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds views handed back by destroyItem; instantiateItem takes from the head and destroyItem
     * appends at the tail.
     */
    private LinkedList<GAImageView> recycledViews;
    private List<OfflineActivityBean> activities;
    private int itemWidth;
    private int itemHeight;
    /**
     * Built once in the constructor and shared by every image view this adapter creates.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    public OfflineActivityPagerAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        recycledViews = new LinkedList<>();
        itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    public void setActivities(List<OfflineActivityBean> activities) {
        // The caller's list is kept by reference, and a null list gives a count of zero.
        this.activities = activities;
        // The pager is notified before tracking, so it rebuilds even when the list is null or
        // empty; tracking is skipped in those cases.
        notifyDataSetChanged();
        if (activities != null && activities.size() > 0) {
            List<String> activityUrls = new ArrayList<>();
            for (OfflineActivityBean activity : activities) {
                // Entries with an empty url are left out, so three activities where one has no url
                // report two URLs.
                if (!TextUtils.isEmpty(activity.url))
                    activityUrls.add(activity.url);
            }
            // The tracker is tied to the page currently at the top of Main's navigator, cast to
            // BasePage.
            new AdTracker(context, (BasePage) Main.getInstance().getGANavigator().getTopPage())
                    .trackAdViewList(activityUrls, "scan");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GAImageView activityView;
        if (recycledViews.isEmpty()) {
            activityView = new GAImageView(context);
            activityView.setLayoutParams(itemLayoutParams);
        } else {
            // A recycled view already carries itemLayoutParams from its creation, so only the
            // image needs rebinding.
            activityView = recycledViews.remove();
        }
        activityView.setCornerImageUrl(activities.get(position).imgUrl, itemWidth, itemHeight,
                ScreenDimens.getInstance().dp8, R.drawable.framework_icon_default);
        container.addView(activityView);
        return activityView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GAImageView activityView = (GAImageView) object;
        container.removeView(activityView);
        recycledViews.add(activityView);
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    public OfflineActivityBean getActivity(int position) {
        // An unset list, or a position at or past the end, returns null instead of throwing.
        if (activities == null || activities.size() <= position)
            return null;
        else
            return activities.get(position);
    }
}
