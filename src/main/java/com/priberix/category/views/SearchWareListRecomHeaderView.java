/*
 * Header for the recommendation list. It inflates its layout into this RelativeLayout and binds
 * the link text view, which stays public so callers can set its text or its click handling.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;

/**
 * 商品列表推荐头部
 */
public class SearchWareListRecomHeaderView extends RelativeLayout {

    @BindView(R2.id.recommend_empty_link)
    public TextView mRecommendLink;

    private LayoutInflater layoutInflater;

    public SearchWareListRecomHeaderView(Context context) {
        super(context);
        init();
    }

    public SearchWareListRecomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchWareListRecomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so mRecommendLink is bound by the time any constructor returns;
     * binding before inflating would fail because the view would not yet exist.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.waresearch_recommend_list_header, this);
        ButterKnife.bind(this, this);
    }

}
