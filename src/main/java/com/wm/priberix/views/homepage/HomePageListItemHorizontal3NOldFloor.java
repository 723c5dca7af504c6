/*
 * Shows a floor's sub-configs as one horizontally scrolling RecyclerView row, created in code and
 * filled by a HomePageListAdapter. The constructor builds the row once through initView, and
 * setData then hands the sub-config list to the adapter together with the inherited storeAddress
 * and businessInfo.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.adapter.HomePageListAdapter;

public class HomePageListItemHorizontal3NOldFloor extends HomePageListItemView {

    private IndexConfigPo data;
    private HomePageListAdapter adapter;

    public HomePageListItemHorizontal3NOldFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        RecyclerView recyclerView = new RecyclerView(context);
        // Row height comes from scaleValue with 125 and 164 against a third of the screen width,
        // while the row itself spans the full screen width.
        int itemHeight = scaleValue(125, 164, screenWidth / 3);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, itemHeight);
        addContentView(recyclerView, layoutParams);

        adapter = new HomePageListAdapter(context);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setData(IndexConfigPo data) {
        // This is an identity check, so passing the same IndexConfigPo object again skips the
        // adapter update, and changes made inside that object are not pushed to the list.
        if (this.data == data) {
            return;
        }
        this.data = data;
        adapter.setData(storeAddress, data.subConfigList, businessInfo);
    }
}
