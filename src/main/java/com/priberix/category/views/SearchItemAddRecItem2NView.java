/*
 * Configures the base recommendation item for the vertical list. It inflates the 2n item layout,
 * binds the shared views and sets a 65 dp image size, leaving the background unchanged, all before
 * update is called.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.framework.utils.AndroidUtil;

public class SearchItemAddRecItem2NView extends SearchItemAddRecItemBaseView {

    public SearchItemAddRecItem2NView(Context context) {
        super(context);
    }

    public SearchItemAddRecItem2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        is2N = true;
        inflate(context, R.layout.view_search_item_add_rec_2n_item, this);
        ButterKnife.bind(this, this);
        imgW = AndroidUtil.dp2px(getContext(), 65);
    }
}
