package com.wm.priberix.pages.shopcart;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Taps on a list group don't collapse it: the store header's own controls do.
 */
final class WareGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final ShopcartPage page;

    WareGroupClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
