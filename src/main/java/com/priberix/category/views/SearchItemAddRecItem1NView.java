/*
 * Configures the base recommendation item for the horizontal strip. It inflates the 1n item
 * layout, binds the shared views, gives the item a rounded white background and sets a 72 dp image
 * size that update uses when loading the ware image.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.framework.utils.AndroidUtil;

public class SearchItemAddRecItem1NView extends SearchItemAddRecItemBaseView {

    public SearchItemAddRecItem1NView(Context context) {
        super(context);
    }

    public SearchItemAddRecItem1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        is2N = false;
        inflate(context, R.layout.view_search_item_add_rec_1n_item, this);
        ButterKnife.bind(this, this);
        setBackgroundResource(R.drawable.solid_white_corner_5);
        imgW = AndroidUtil.dp2px(getContext(), 72);
    }
}
