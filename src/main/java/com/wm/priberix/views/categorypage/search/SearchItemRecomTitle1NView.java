/*
 * Shows a single title line for a recommendation block in search results. Its layout is inflated
 * into the view itself and bound, then the background is made transparent and all padding removed
 * so the parent decides spacing.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class SearchItemRecomTitle1NView extends RelativeLayout {

    @BindView(R.id.tv_title)
    public
    TextView tvTitle;

    public SearchItemRecomTitle1NView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemRecomTitle1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_search_item_recom_title_1n, this);
        ButterKnife.bind(this, this);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    public void setTitle(String title) {
        // Assumes initView has already bound tvTitle, which both constructors guarantee.
        tvTitle.setText(title);
    }

}
