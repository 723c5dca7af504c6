/*
 * A home-page list row that shows an optional background image, a content title and a horizontal
 * list of sub configs. initView inflates the layout into the inherited contentLayout, binds the
 * three views through ButterKnife, and attaches the adapter and a horizontal layout manager once.
 * setData then shows or hides each part for one config and resizes the list to the adapter's item
 * height.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

/**
 * 视频内容楼层：背景图、标题和横向列表
 *
 */

public class HomePageListItemVideoContentFloor extends HomePageListItemView {

    @BindView(R.id.video_content_bg_view)
    GAImageView mContentBgView;
    @BindView(R.id.content_title_view)
    HomePageListItemViewContentTitle mContentTitle;
    @BindView(R.id.video_content_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created once in initView and reused; setData only pushes new items into it.
     */
    private HomePageVideoContentAdapter adapter;

    public HomePageListItemVideoContentFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_video_content, contentLayout);
        // Must follow inflate, because binding looks up the views by id in the inflated layout.
        ButterKnife.bind(this, this);
        adapter = new HomePageVideoContentAdapter(context);
        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(IndexConfigPo po) {

        // The background shows only when the flag is set and a URL is present; otherwise it is
        // hidden.
        if (po.showBgImg && !TextUtils.isEmpty(po.bgImgUrl)) {
            mContentBgView.setVisibility(View.VISIBLE);
            int screenWidth = AndroidUtil.getScreenWidth(getContext());
            // The height comes from scaleValue with the 375 and 339 pair and the screen width.
            int screenHeight = scaleValue(375, 339, screenWidth);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentBgView.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            mContentBgView.setLayoutParams(params);
            mContentBgView.setNormalImageUrl(po.bgImgUrl, screenWidth, screenHeight);
        } else {
            mContentBgView.setVisibility(View.GONE);
        }

        mContentTitle.setData(po);

        // A null list leaves the recycler as it was, while an empty list hides it.
        if (po.subConfigList != null) {
            if (po.subConfigList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                adapter.updateItems(po.subConfigList);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The list height is fixed to the adapter's item height, so the horizontal list
                // does not wrap its content.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                params.height = adapter.getItemHeight();
                mRecyclerView.setLayoutParams(params);
            }
        }

    }
}
