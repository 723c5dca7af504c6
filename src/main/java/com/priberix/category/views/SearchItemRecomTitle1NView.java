/*
 * Plain title row for recommendation sections. init inflates the layout, binds tvTitle and forces
 * a transparent background with no padding; update only sets the text.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;

/**
 * 推荐标题页面
 */
public class SearchItemRecomTitle1NView extends RelativeLayout {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public SearchItemRecomTitle1NView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemRecomTitle1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_search_item_recom_title_1n, this);
        ButterKnife.bind(this, this);
        // Runs after super(context, attrs), so it overrides any background or padding coming from
        // XML attributes.
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    public void update(String title) {
        // A null title shows empty text.
        tvTitle.setText(title);
    }
}
