/*
 * Fills the child view fields of WareDetailPromotionView by resource id and clears them on unbind,
 * following the ButterKnife binding pattern. Every id is looked up as required, so a layout that
 * lacks one throws during construction, naming the field. Views declared as plain View use the
 * untyped lookup, and the rest are cast to their declared widget type.
 */
package com.wm.priberix.waredetail.extendinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class WareDetailPromotionView_ViewBinding implements Unbinder {
    private WareDetailPromotionView target;

    /**
     * These lookups run when ButterKnife.bind is called from initView, so every field is set
     * before the view's own bind() reads them.
     */
    public WareDetailPromotionView_ViewBinding(WareDetailPromotionView target, View source) {
        this.target = target;

        target.vgRoot = Utils.findRequiredViewAsType(source, R.id.vgRoot, "field 'vgRoot'",
                ViewGroup.class);
        target.promotionContentLayout = Utils.findRequiredViewAsType(source, R.id.promotionContentLayout,
                "field 'promotionContentLayout'", LinearLayout.class);
        target.mPromotionFlag = Utils.findRequiredViewAsType(source, R.id.mPromotionFlag,
                "field 'mPromotionFlag'",
                TextView.class);
        target.suitContentLayout = Utils.findRequiredViewAsType(source, R.id.suitContentLayout,
                "field 'suitContentLayout'", RelativeLayout.class);
        target.suitLayoutHolder = Utils.findRequiredView(source, R.id.suitLayoutHolder, "field 'suitLayoutHolder'");
        target.suitLabel = Utils.findRequiredViewAsType(source, R.id.suitLabel, "field 'suitLabel'",
                TextView.class);
        target.suitDesc = Utils.findRequiredViewAsType(source, R.id.suitDesc, "field 'suitDesc'",
                TextView.class);
        target.suitNumber = Utils.findRequiredViewAsType(source, R.id.suitNumber, "field 'suitNumber'",
                TextView.class);
        target.rlSuitTop = Utils.findRequiredView(source, R.id.rlSuitTop, "field 'rlSuitTop'");
        target.extraLayout = Utils.findRequiredViewAsType(source, R.id.extraLayout, "field 'extraLayout'",
                RelativeLayout.class);
        target.waredetailListview = Utils.findRequiredViewAsType(source, R.id
                        .waredetailListview,
                "field 'waredetailListview'", WareDetailSuitListView.class);
    }

    /**
     * The target reference is cleared before the fields are nulled, so a second unbind throws
     * instead of repeating the work.
     */
    @Override
    public void unbind() {
        WareDetailPromotionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, every view field is null, so the view must not be bound or configured again.
        target.vgRoot = null;
        target.promotionContentLayout = null;
        target.mPromotionFlag = null;
        target.suitContentLayout = null;
        target.suitLayoutHolder = null;
        target.suitLabel = null;
        target.suitDesc = null;
        target.suitNumber = null;
        target.rlSuitTop = null;
        target.extraLayout = null;
        target.waredetailListview = null;
    }
}
