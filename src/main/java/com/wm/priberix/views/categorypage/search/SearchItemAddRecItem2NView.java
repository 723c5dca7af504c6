/*
 * Two-column variant of the recommended-ware row. It inflates the two-column item layout, binds
 * the inherited view fields, and sets the image size that bindWare uses to 65dp. Unlike the
 * single-column row, it sets no background.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * 搜索页推荐栏方案(商品为2列)
 */
public class SearchItemAddRecItem2NView extends SearchItemAddRecItemBaseView {

    public SearchItemAddRecItem2NView(Context context) {
        super(context);
    }

    public SearchItemAddRecItem2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        this.context = context;

        isTwoColumn = true;
        View.inflate(context, R.layout.view_search_item_add_rec_2n_item, this);
        // Fills the inherited view fields that bindWare later uses. It must follow the inflate so
        // that the ids exist under this view.
        ButterKnife.bind(this, this);
        itemSize = AndroidUtil.dp2px(getContext(), 65);
    }

}
