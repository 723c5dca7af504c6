/*
 * Handles a long press on the cart list. Out of manage mode, a press on a ware row opens the
 * single-ware delete confirmation for that ware and its store. Presses on headers and store rows,
 * and every press in manage mode, are not consumed.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * A long press on a ware row, out of manage mode, asks whether to delete the ware from its store.
 */
final class WareLongClickListener implements AdapterView.OnItemLongClickListener {

    private final ShopcartPage page;

    WareLongClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false in manage mode leaves the press unconsumed, so no delete dialog competes
        // with the manage selection.
        if (page.mIsEdit) {
            return false;
        }
        // The flat list position is turned into a packed group and child position. Type group
        // headers and store rows are both groups, so both are rejected by the type check.
        long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        int group = ExpandableListView.getPackedPositionGroup(packed);
        int child = ExpandableListView.getPackedPositionChild(packed);
        // A child position exists only under a store row, because headers report zero children, so
        // both casts match the adapter's rows.
        RespCartStore store = (RespCartStore) page.mCartWareAdapter.getGroup(group);
        RespCartWare ware = (RespCartWare) page.mCartWareAdapter.getChild(group, child);
        page.showConfirmDeleteWareDialog(page.mContext.getString(R.string.cart_delete_confirm),
                page.mContext.getString(R.string.cart_delete_cancel), page.mContext.getString(R.string.cart_delete_sure), ware, store.storeId);
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
