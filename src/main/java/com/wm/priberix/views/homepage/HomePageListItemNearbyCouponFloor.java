/*
 * Shows a horizontally scrolling row of coupon cards inside the floor's content area. The cards
 * come from an adapter that is fed by a config's sub-config list. The content area starts
 * collapsed to zero height, and only setData opens it. setData opens the floor when that list has
 * entries and passes the list with orderParentNo to the adapter. A null or empty list collapses
 * the floor again.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.adapter.decoration.AdapterSpaceDecoration;
import com.wm.priberix.views.homepage.adapter.NearbyCouponAdapter;

public class HomePageListItemNearbyCouponFloor extends HomePageListItemView {

    private RecyclerView recyclerView;
    private NearbyCouponAdapter adapter;

    public HomePageListItemNearbyCouponFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The list is 115dp tall with 3dp top and bottom margins, which is why showFloor opens the
        // content area to 121dp (115 + 3 + 3).
        recyclerView = new RecyclerView(getContext());
        int height = AndroidUtil.dp2px(getContext(), 115);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = AndroidUtil.dp2px(getContext(), 3);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
        addContentView(recyclerView, params);

        initAdapter();

        // Stays collapsed until setData receives a non-empty sub-config list, so a floor that
        // never gets data takes no vertical space.
        hideFloor();
    }

    private void initAdapter(){
        adapter = new NearbyCouponAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AdapterSpaceDecoration(getContext(), 0, 0, 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation turns the list into a single side-scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * configPo itself must not be null; only a null or empty subConfigList counts as the hide
     * case.
     */
    public void setData(IndexConfigPo configPo){
        if(configPo.subConfigList != null && configPo.subConfigList.size() > 0) {
            showFloor();
            adapter.setData(configPo.subConfigList, configPo.orderParentNo);
        }else{
            hideFloor();
        }
    }

    private void showFloor(){
        // The cast assumes the content area is laid out inside a LinearLayout.
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        llParams.height = AndroidUtil.dp2px(getContext(), 121);
        contentLayout.setLayoutParams(llParams);
    }

    private void hideFloor(){
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        llParams.height = 0;
        contentLayout.setLayoutParams(llParams);
    }
}
