/*
 * One cell of a horizontal list that resizes itself before the parent fills its content. The width
 * is a third of the screen, and the height is derived from the design item size. Type 26 uses the
 * taller height dimension that the goods cell also uses.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

/**
 * 横向滑动列表中的单个条目
 */
public class HomePageHorizontalListItemView extends HomePageListItemViewChild {

    public HomePageHorizontalListItemView(Context context) {
        super(context);
    }

    /**
     * The design height is passed through proportionalValue with the design width and the real
     * width, for example 360 px on a 1080 px screen, and the result is applied as this view's
     * size.
     */
    private void updateItemLayout(int type) {
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        getContext().getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);

        int itemWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_width);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);
        if (type == 26) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3N_height_add);
        }
        itemHeight = proportionalValue(itemWidth, itemHeight, width);
        ViewSizeHelper.setSize(this, width, itemHeight);

    }

    /**
     * The size is set before super.setData so that the content is bound into a view that already
     * has its final dimensions.
     */
    @Override
    public synchronized void setData(String pageName, IndexConfigPo indexConfigPo, BusinessInfo businessInfo) {
        updateItemLayout(indexConfigPo.type);
        super.setData(pageName, indexConfigPo, businessInfo);
    }
}
