/*
 * Hosts a single ArticleContentItemView as the floor's content, at full width with a height that
 * follows the content. setData passes the config straight to that view.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.views.ArticleContentItemView;

/**
 * 文章内容
 */

public class HomePageListItemArticleContentFloor extends HomePageListItemView {

    private ArticleContentItemView contentView;

    public HomePageListItemArticleContentFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        contentView = new ArticleContentItemView(context);
        addContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * No caching here; every call rebinds the inner view with the given config.
     */
    public void setData(IndexConfigPo po) {
        contentView.setData(po);
    }

}
