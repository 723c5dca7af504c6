/*
 * Connects the annotated fields of WareDetailSuitDetailItemView to views in an inflated layout,
 * and clears them later. The constructor looks up each id in source and assigns the match to the
 * target field; the field name is used in the error when a required view is missing or has the
 * wrong type. unbind sets the same seven fields to null and drops the target, so calling it a
 * second time throws.
 */
package com.wm.priberix.waredetail.recommand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class WareDetailSuitDetailItemView_ViewBinding implements Unbinder {
    private WareDetailSuitDetailItemView target;

    public WareDetailSuitDetailItemView_ViewBinding(WareDetailSuitDetailItemView target, View source) {
        this.target = target;

        // mTitle is fetched untyped to match its View field, while the other six fields are
        // checked against their declared types.
        target.mTitle = Utils.findRequiredView(source, R.id.ware_suit_detail_item_title_layout, "field 'mTitle'");
        target.mSuitName = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_title_name, "field 'mSuitName'", TextView.class);
        target.mSuitTag = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_title_tag, "field 'mSuitTag'", TextView.class);
        target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_title_arrow, "field 'mExpandIcon'", ImageView.class);
        target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_horizontal_list, "field 'mHorizontalScrollView'", WareDetailSuitHorizontalScrollView.class);
        target.mWareItemLayout = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_ware_detail, "field 'mWareItemLayout'", LinearLayout.class);
        target.mSuitActionLayout = Utils.findRequiredViewAsType(source, R.id.ware_suit_detail_item_action_layout, "field 'mSuitActionLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WareDetailSuitDetailItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so this binding cannot be used again.
        this.target = null;

        target.mTitle = null;
        target.mSuitName = null;
        target.mSuitTag = null;
        target.mExpandIcon = null;
        target.mHorizontalScrollView = null;
        target.mWareItemLayout = null;
        target.mSuitActionLayout = null;
    }
}
