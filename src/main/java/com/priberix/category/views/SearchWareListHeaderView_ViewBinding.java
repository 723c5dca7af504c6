/*
 * Looks up the nine annotated views of SearchWareListHeaderView by id, assigns them to the
 * target's fields, and clears those fields in unbind. The nested header views brandView and
 * popView are found here as ready instances, since each ran init, inflating and binding its own
 * children, in its constructor.
 */
package com.priberix.category.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchWareListHeaderView_ViewBinding implements Unbinder {
    private SearchWareListHeaderView target;

    public SearchWareListHeaderView_ViewBinding(SearchWareListHeaderView target) {
        this(target, target);
    }

    public SearchWareListHeaderView_ViewBinding(SearchWareListHeaderView target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        // The typed lookups fail with an exception naming the field if the layout declares another
        // class for the id, for example if v_brand were not a SearchWareListHeaderBrandView.
        target.brandView = Utils.findRequiredViewAsType(source, R.id.v_brand, "field 'brandView'", SearchWareListHeaderBrandView.class);
        target.popView = Utils.findRequiredViewAsType(source, R.id.v_popstore, "field 'popView'", SearchWareListHeaderPopstoreView.class);
        target.barParent = Utils.findRequiredViewAsType(source, R.id.rl_bar_parent, "field 'barParent'", ViewGroup.class);
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.v_barLayout, "field 'barLayout'", CategoryFilterBar.class);
        target.filterPromotionView = Utils.findRequiredViewAsType(source, R.id.v_filter_promo, "field 'filterPromotionView'", SearchFilterPromotionView.class);
        target.llRecall = Utils.findRequiredViewAsType(source, R.id.ll_recall, "field 'llRecall'", LinearLayout.class);
        target.tvRecall = Utils.findRequiredViewAsType(source, R.id.tv_recall, "field 'tvRecall'", TextView.class);
        // vRuler is taken as a plain View, so only its presence is checked.
        target.vRuler = Utils.findRequiredView(source, R.id.v_ruler, "field 'vRuler'");
    }

    @Override
    public void unbind() {
        SearchWareListHeaderView target = this.target;
        // unbind works once; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.brandView = null;
        target.popView = null;
        target.barParent = null;
        target.barLayout = null;
        target.filterPromotionView = null;
        target.llRecall = null;
        target.tvRecall = null;
        target.vRuler = null;
    }
}
