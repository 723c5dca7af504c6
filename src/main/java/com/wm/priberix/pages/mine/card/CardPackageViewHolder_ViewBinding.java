/*
 * Connects CardPackageViewHolder's annotated view fields to the views inside its inflated layout
 * and releases them later. The constructor looks up each id in source and casts it to the field's
 * type, failing with an exception when a view is absent or of another type. unbind nulls the
 * fields and the target reference so the holder no longer holds the views, and it may be called
 * only once.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CardPackageViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null, which also marks the bindings as cleared.
     */
    private CardPackageViewHolder target;

    public CardPackageViewHolder_ViewBinding(CardPackageViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error message raised when the id is not found in
        // source or has the wrong type.
        target.textLabel = Utils.findRequiredViewAsType(source, R.id.text_label_remain, "field 'textLabel'", TextView.class);
        target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_card_balance, "field 'textBalance'", TextView.class);
        target.textCardName = Utils.findRequiredViewAsType(source, R.id.text_card_type_name_no, "field 'textCardName'", TextView.class);
        target.textDeadline = Utils.findRequiredViewAsType(source, R.id.text_dead_line, "field 'textDeadline'", TextView.class);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.card_item_view_line, "field 'ivLine'", ImageView.class);
        target.tvRemindDays = Utils.findRequiredViewAsType(source, R.id.text_remind_days, "field 'tvRemindDays'", TextView.class);
        target.tvTotalMoneyLabel = Utils.findRequiredViewAsType(source, R.id.text_total_money_label, "field 'tvTotalMoneyLabel'", TextView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.text_total_money, "field 'tvTotalMoney'", TextView.class);
        target.tvUseDetail = Utils.findRequiredViewAsType(source, R.id.text_use_detail, "field 'tvUseDetail'", TextView.class);
        target.ivInvalid = Utils.findRequiredViewAsType(source, R.id.icon_invalid, "field 'ivInvalid'", ImageView.class);
    }

    @Override
    public void unbind() {
        CardPackageViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textLabel = null;
        target.textBalance = null;
        target.textCardName = null;
        target.textDeadline = null;
        target.ivLine = null;
        target.tvRemindDays = null;
        target.tvTotalMoneyLabel = null;
        target.tvTotalMoney = null;
        target.tvUseDetail = null;
        target.ivInvalid = null;
    }
}
