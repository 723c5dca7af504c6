/*
 * Home-page section that lists nearby stores. setData clears its vertical container and adds one
 * HomePageNearStoreItemView for each entry in info.storeNearby. Each row gets its index together
 * with the same business info and config. Because the list is rebuilt from scratch, calling
 * setData again replaces the rows instead of adding to them.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

/**
 * 首页面周边店铺显示
 */

public class HomePageNearStoreView extends FrameLayout {

    @BindView(R.id.homepage_nearstore_layout)
    LinearLayout mNearStoreLayout;

    public HomePageNearStoreView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageNearStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.homepage_near_store_view, this);
        ButterKnife.bind(this, this);
    }

    public void setData(BusinessInfo info, IndexConfigPo config) {
        bindStores(info, config);
    }

    /**
     * 绑定周边店铺信息
     */
    private void bindStores(BusinessInfo info, IndexConfigPo config) {
        // Clearing first means a null storeNearby list leaves an empty section rather than stale
        // rows from an earlier call.
        mNearStoreLayout.removeAllViews();
        if (info.storeNearby == null) {
            return;
        }
        for (int i = 0; i < info.storeNearby.size(); i++) {
            HomePageNearStoreItemView itemView = new HomePageNearStoreItemView(getContext());
            // The loop index becomes the row's position, which its tap sends as a string; the
            // third store gets position 2 and sends "2".
            itemView.setData(i, info.storeNearby.get(i), info, config);
            mNearStoreLayout.addView(itemView);
        }
    }

}
