/*
 * Single-column variant of the recommended-ware row. It inflates its own item layout, binds the
 * inherited view fields, gives itself a rounded white background, and sets the square image size
 * that bindWare later uses to 72dp.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class SearchItemAddRecItem1NView extends SearchItemAddRecItemBaseView {
    public SearchItemAddRecItem1NView(Context context) {
        super(context);
    }

    public SearchItemAddRecItem1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        // Runs from the base constructor, before any body of this class's constructors, so all
        // state the row needs is set up here.
        this.context = context;
        isTwoColumn = false;
        View.inflate(context, R.layout.view_search_item_add_rec_1n_item, this);
        ButterKnife.bind(this, this);

        setBackgroundResource(R.drawable.solid_white_corner_5);
        itemSize = AndroidUtil.dp2px(getContext(), 72);
    }
}
