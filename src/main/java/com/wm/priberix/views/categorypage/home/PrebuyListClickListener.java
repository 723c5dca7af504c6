package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareDetailSummary;

/**
 * CategoryPageMainNew: a tapped row (the list's position counts the header) keeps its picture,
 * name and price views for the page move, reports the click and opens the ware.
 */
class PrebuyListClickListener implements AdapterView.OnItemClickListener {
    private final CategoryPageMainNew page;

    PrebuyListClickListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - page.rwWareList.getHeaderViewsCount();
        if (index < 0 || index >= page.wareListData.size()) {
            return;
        }
        WareDetailSummary summary = page.wareListData.get(index);
        page.magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
        page.titleView = view.findViewById(R.id.cart_ware_name_tv);
        page.priceView = view.findViewById(R.id.cart_ware_price_tv);
        page.submitSearchClickStatistics(summary, position, "");
        page.jumpPage(summary);
    }
}
