/*
 * Inflates a header layout for the search recommendation list and exposes its link label as the
 * public field mRecommendLink, which callers fill and wire themselves.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class SearchWareListRecomHeaderView extends RelativeLayout {

    @BindView(R.id.recommend_empty_link)
    public TextView mRecommendLink;

    private LayoutInflater inflater;

    public SearchWareListRecomHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchWareListRecomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchWareListRecomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so mRecommendLink is bound before any caller can reach the
     * view.
     */
    public void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.waresearch_recommend_list_header, this);
        ButterKnife.bind(this, this);
    }
}
