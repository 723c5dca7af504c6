/*
 * Shows a horizontal, snapping list of recommended topics inside a rebound scroll view with a
 * vertical "more" label; releasing the scroll view opens the floor's target through
 * HomePageGotoManager. Construction inflates the layout, binds the views, then styles the label
 * and the list, and both steps depend on useShadow. setData gives the sub-configs to the adapter
 * and then either fixes the floor height and shows the title, or collapses the floor when the list
 * is empty.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.focus.adapter.RecommendTopicAdapter;
import com.wm.priberix.pages.focus.adapter.decoration.AdapterEdgeSpacingDecoration;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.horizontal.ReboundHorizontalScrollView;
import com.wm.priberix.views.horizontal.VerticalTextView;

import java.util.List;

/**
 * 首页 -- 专题 -- 横向 -- cell
 *
 */
public class HomePageListItemRecommendTopicFloor extends HomePageListItemView {

    @BindView(R.id.recommend_topic_scroll_view)
    ReboundHorizontalScrollView mScrollView;

    @BindView(R.id.recommend_topic_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.recommend_topic_more_view)
    VerticalTextView mMoreView;

    private IndexConfigPo data;
    /**
     * Field initializers run after super(context), so the two-argument constructor must assign
     * useShadow before calling initView, which reads it.
     */
    private boolean useShadow = false;
    private RecommendTopicAdapter adapter;

    public HomePageListItemRecommendTopicFloor(Context context) {
        super(context);
        initView(context);
    }

    public HomePageListItemRecommendTopicFloor(Context context, boolean useShadow) {
        super(context);
        this.useShadow = useShadow;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_recommend_topic_floor, contentLayout);
        // Binding must follow inflation, because the @BindView fields stay null until then and the
        // setup methods below use them.
        ButterKnife.bind(this, this);

        this.setupMoreView();
        this.setupRecyclerView();

        mScrollView.setOnReleaseListener(new ReboundHorizontalScrollView.OnReleaseListener() {
            @Override
            public void onRelease() {
                // Reads data when the release happens, so navigation follows the latest bind;
                // business info comes from StoreManager, not the inherited field.
                BusinessInfo businessInfo = StoreManager.getInstance().getBusinessOrDefault();
                HomePageGotoManager.getInstance().handleGoto(data, businessInfo);
            }
        });
    }

    //设置"更多"控件
    private void setupMoreView() {
        int left = AndroidUtil.dp2px(getContext(), 5);
        int top = AndroidUtil.dp2px(getContext(), 2);
        int right = 0;
        int bottom = AndroidUtil.dp2px(getContext(), 8);
        mMoreView.setPadding(left, top, right, bottom);

        // useShadow picks the label background, and the same flag is handed to the adapter in
        // setupRecyclerView.
        if(useShadow){
            mMoreView.setBackgroundResource(R.drawable.common_card_view_shadow_other_bg);
        } else {
            mMoreView.setBackgroundResource(R.drawable.common_card_view_white_other_bg);
        }
    }

    //视图列表
    private void setupRecyclerView() {
        adapter = new RecommendTopicAdapter(getContext(), useShadow);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new AdapterEdgeSpacingDecoration(getContext(), adapter));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // LinearSnapHelper settles the list so that an item comes to rest centered after a fling.
        new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    public void setData(IndexConfigPo data) {
        //数据没变化的话复用
        if(this.data == data){
            return;
        }
        this.data = data;
        List<IndexConfigPo> subConfigList = data.subConfigList;
        // A null or empty list collapses the floor and hides the title, and the adapter keeps its
        // previous items.
        if(subConfigList == null || subConfigList.size() == 0){
            hideFloor();
            return;
        }

        showFloor();
        adapter.setItems(subConfigList);
        // showMore is passed false only when there is exactly one topic.
        mScrollView.setShowMore(subConfigList.size() != 1);
    }

    private void showFloor() {
        // Fixed height of 98 + 10 + 50 = 158 dp converted to pixels; it does not depend on the
        // number of topics.
        int height = AndroidUtil.dp2px(getContext(), 98 + 10 + 50);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);

        titleLayout.setVisibility(View.VISIBLE);
    }

    private void hideFloor() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = 0;
        contentLayout.setLayoutParams(lp);

        titleLayout.setVisibility(View.GONE);
    }

}
