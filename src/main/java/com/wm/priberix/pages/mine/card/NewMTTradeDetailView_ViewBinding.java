/*
 * Looks up the list and empty view of a NewMTTradeDetailView by id in its inflated layout and
 * assigns them to its public fields.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class NewMTTradeDetailView_ViewBinding implements Unbinder {

    private NewMTTradeDetailView target;

    public NewMTTradeDetailView_ViewBinding(NewMTTradeDetailView target, View source) {
        this.target = target;

        // These ids match the charge detail view's because both views inflate
        // card_bag_new_mt_trade_view.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.mt_detail_listview, "field 'mListView'", JazzyListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mt_detail_emptyview, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        NewMTTradeDetailView target = this.target;
        // Calling unbind twice throws, since target is set to null on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
    }
}
