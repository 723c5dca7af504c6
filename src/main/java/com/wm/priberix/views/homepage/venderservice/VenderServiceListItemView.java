/*
 * Base view for service list floors: initView inflates a layout with a title and a content frame,
 * and the one-argument addView is redirected into that content frame. setData(IndexConfigPo)
 * ignores null or the already stored object, stores the group, shows or hides its title, then
 * passes the group's sub-config list to the matching subclass's own setData.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class VenderServiceListItemView extends FrameLayout {
    protected IndexConfigPo config;
    private TextView titleView;
    private FrameLayout contentLayout;

    public VenderServiceListItemView(Context context) {
        super(context);
    }

    protected void initView(Context context) {
        // Must run before any one-argument addView, which needs contentLayout; each subclass calls
        // super.initView first.
        LayoutInflater.from(context).inflate(R.layout.vender_service_item_view, this);
        this.titleView = (TextView) findViewById(R.id.floor_title);
        this.contentLayout = (FrameLayout) findViewById(R.id.content_layout);
    }

    public synchronized void setData(IndexConfigPo config) {
        // Reference comparison, so a new object with equal content still rebinds.
        if (config != null && config != this.config) {
            this.config = config;
            bindTitle(config);
            if (this instanceof QuickEntryFloor) {
                ((QuickEntryFloor) this).setData(config.subConfigList);
            } else if (this instanceof BannerFloor) {
                ((BannerFloor) this).setData(config.subConfigList);
            } else if (this instanceof TextFloor) {
                ((TextFloor) this).setData(config.subConfigList);
            }
        }

    }

    public synchronized void bindTitle(IndexConfigPo group) {

        // group must be non-null; setData calls this only after its null check.
        if (group.groupFeature != null && group.groupFeature.showTitle) {
            this.titleView.setVisibility(FrameLayout.VISIBLE);
            this.titleView.setText(group.groupFeature.titleNew);
        } else {
            this.titleView.setVisibility(FrameLayout.GONE);
        }
    }

    /**
     * Only this overload is redirected; other addView overloads still add straight to this frame.
     */
    @Override
    public synchronized void addView(View child) {
        contentLayout.addView(child);
    }
}
