/*
 * Shows sub-config items in a horizontally scrolling RecyclerView laid over a card background view
 * inside contentLayout. initView creates both views before layoutViews sizes them, then attaches
 * the adapter and a horizontal LinearLayoutManager. setData hands the sub-config list,
 * storeAddress and businessInfo to the adapter, and skips the call when the same config object is
 * passed again.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.adapter.HomePageListAdapter;

/**
 * 首页列表的子组件 - 3个横图内容滑动布局
 *
 */
public class HomePageListItemHorizontal3NNewFloor extends HomePageListItemView {
    private RecyclerView recyclerView;
    private HomePageListAdapter adapter;
    private View backgroundView;
    private IndexConfigPo currentConfig;

    public HomePageListItemHorizontal3NNewFloor(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        backgroundView = new View(context);
        recyclerView = new RecyclerView(context);
        layoutViews();
        adapter = new HomePageListAdapter(context);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }


    public void setData(IndexConfigPo indexConfigPo) {
        // The check is by identity, so an equal but separate config object still reloads the
        // adapter, while changes made inside the same object are not picked up.
        if (currentConfig == indexConfigPo) {
            return;
        }
        currentConfig =  indexConfigPo;
        adapter.setData(storeAddress, indexConfigPo.subConfigList, businessInfo);
    }


    private void layoutViews() {
        // The image height comes from scaleValue applied to the width given by getWidthDivided(30,
        // 3.0F). contentLayout is then made 10 onePx taller than that.
        int imageHeight = scaleValue(125, 230, ScreenDimens.getInstance().getWidthDivided(30, 3.0F));
        int targetHeight = imageHeight + 10 * onePx;
        // The cast requires contentLayout to already hold LinearLayout.LayoutParams.
        LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        firstLayoutParams.height = targetHeight;
        contentLayout.setLayoutParams(firstLayoutParams);

        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroundParams.leftMargin = 5 * onePx;
        // The negative right margin places the background's right edge 15 onePx beyond the right
        // side of contentLayout.
        backgroundParams.rightMargin = -15 * onePx;
        backgroundView.setLayoutParams(backgroundParams);
        backgroundView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
        contentLayout.addView(backgroundView, backgroundParams);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
        params.leftMargin = 10 * onePx;
        // This top margin is 2 raw pixels, not scaled by onePx like the other margins.
        params.topMargin = 2;
        contentLayout.addView(recyclerView, params);
    }
}
