/*
 * Shows a horizontally scrolling, snapping list of store cards inside a scroll view inflated into
 * the floor's content area. setData passes the config's sub-config list to the adapter and opens
 * the content area to 100dp with the title shown. When that list is null or empty, it instead
 * collapses the area to zero height and hides the title. A repeated call with the same config
 * object is skipped.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.focus.adapter.decoration.AdapterSpacingDecoration;
import com.wm.priberix.views.homepage.adapter.PopLessStoreAdapter;
import com.wm.priberix.views.horizontal.ReboundHorizontalScrollView;

public class HomePageListItemPopLessStoreFloor extends HomePageListItemView {

    private IndexConfigPo configPo;

    ReboundHorizontalScrollView scrollView;

    RecyclerView recyclerView;
    
    private PopLessStoreAdapter adapter;

    public HomePageListItemPopLessStoreFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        inflate(context, R.layout.homepage_listview_pop_less_store_floor, contentLayout);
        scrollView = (ReboundHorizontalScrollView) findViewById(R.id.pop_less_store_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.pop_less_store_recycler_view);

        initRecycler();

        scrollView.setShowMore(false);
    }

    private void initRecycler(){
        adapter = new PopLessStoreAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The spacing decoration is given the adapter as well as the context.
        recyclerView.addItemDecoration(new AdapterSpacingDecoration(getContext(), adapter));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // After a fling, the snap helper settles the list so that one item lines up with the
        // list's center.
        LinearSnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void setData(IndexConfigPo configPo){
        // Compared by reference, so a different object with equal contents is still applied.
        if(this.configPo == configPo){
            return;
        }

        this.configPo = configPo;

        // A null configPo on the first call never reaches this line, because the stored config
        // starts out null and the check above returns.
        if(configPo.subConfigList == null || configPo.subConfigList.size() == 0){
            hideFloor();
            return;
        }

        showFloor();
        adapter.setData(configPo.subConfigList);
    }

    private void showFloor(){
        // The cast assumes the content area's parent is a LinearLayout.
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        llParams.height = AndroidUtil.dp2px(getContext(), 100);
        contentLayout.setLayoutParams(llParams);

        titleLayout.setVisibility(View.VISIBLE);
    }

    private void hideFloor(){
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        llParams.height = 0;
        contentLayout.setLayoutParams(llParams);

        titleLayout.setVisibility(View.GONE);
    }
}
