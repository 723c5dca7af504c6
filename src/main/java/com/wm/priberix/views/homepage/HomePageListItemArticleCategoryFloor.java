/*
 * A floor that shows article categories in a horizontally scrolling RecyclerView, fed from the
 * config's subConfigList. The content area is fixed at 184dp, with a card-shaped shadow view
 * behind the list. setData does nothing when the same config object is passed again.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.adapter.decoration.AdapterSpaceDecoration;
import com.wm.priberix.views.homepage.adapter.ArticleCategoryAdapter;

/**
 * 文章分类
 */

public class HomePageListItemArticleCategoryFloor extends HomePageListItemView {

    @BindView(R.id.article_category_shadow_view) View mShadowView;
    @BindView(R.id.article_category_recycler_view) RecyclerView mRecyclerView;

    /**
     * Created once in initView; later bindings only replace its items.
     */
    private ArticleCategoryAdapter categoryAdapter;
    /**
     * Compared by reference, so object identity rather than contents decides whether the items are
     * reloaded.
     */
    private IndexConfigPo config;

    public HomePageListItemArticleCategoryFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_article_category_floor, contentLayout);
        ButterKnife.bind(this, this);
        setRecyclerLayout();
        setShadowMargins();

        categoryAdapter = new ArticleCategoryAdapter();
        mRecyclerView.setAdapter(categoryAdapter);
        mRecyclerView.addItemDecoration(
                new AdapterSpaceDecoration(getContext(), categoryAdapter, 0, 0, 10));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The horizontal orientation lets the categories scroll sideways inside the fixed-height
        // floor.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(IndexConfigPo po) {
        if (config == po) {
            return;
        }
        config = po;
        categoryAdapter.setItems(po.subConfigList);
    }

    private void setRecyclerLayout() {
        // Fixed height for the whole floor content. With the 22dp top and 28dp bottom margins set
        // below, 134dp of it is left for the list.
        int height = AndroidUtil.dp2px(getContext(), 184);
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        contentLayoutParams.height = height;
        contentLayout.setLayoutParams(contentLayoutParams);

        FrameLayout.LayoutParams rvLayoutParams = (FrameLayout.LayoutParams) mRecyclerView
                .getLayoutParams();
        rvLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 22);
        rvLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 20);
        rvLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 20);
        rvLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 28);
        mRecyclerView.setLayoutParams(rvLayoutParams);
    }

    private void setShadowMargins() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView
                .getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(layoutParams);
        // The shadow is inset 5dp at each side while the list is inset 20dp, so the card
        // background shows around the list.
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

}
