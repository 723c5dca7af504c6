/*
 * Copies the inflated child views of WareDetailPromotionProItemView into its fields by resource
 * id, and clears them again on unbind, in the shape of a ButterKnife binding class. Each lookup is
 * required, so a layout that lacks an id throws while binding, with the field name in the message.
 */
package com.wm.priberix.waredetail.extendinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class WareDetailPromotionProItemView_ViewBinding implements Unbinder {
    private WareDetailPromotionProItemView target;

    public WareDetailPromotionProItemView_ViewBinding(WareDetailPromotionProItemView target, View source) {
        this.target = target;

        target.rlPromotion = Utils.findRequiredViewAsType(source, R.id.rl_promotion, "field 'rlPromotion'",
                RelativeLayout.class);
        target.tvTitleView = Utils.findRequiredViewAsType(source, R.id.tv_promotion_title, "field 'tvTitleView'",
                TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_promotion_label, "field 'tvLabel'",
                TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_promotion_desc, "field 'tvDesc'",
                TextView.class);
        target.llPromotionGift = Utils.findRequiredViewAsType(source, R.id.ll_promotion_gift,
                "field 'llPromotionGift'",
                LinearLayout.class);
        // Untyped lookups return a plain View, matching the fields that are declared as View.
        target.ivArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
        target.vHolder = Utils.findRequiredView(source, R.id.v_holder, "field 'vHolder'");
    }

    /**
     * unbind works once: the target reference is cleared first, so a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        WareDetailPromotionProItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlPromotion = null;
        target.tvTitleView = null;
        target.tvLabel = null;
        target.tvDesc = null;
        target.llPromotionGift = null;
        target.ivArrow = null;
        target.vBottomLine = null;
        target.vHolder = null;
    }
}
