/*
 * Shows one additional-card row: the constructor hands the row layout to BaseHolderView, and
 * bindData writes the item's name into the title view bound from that layout.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespAdditionalData;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class AdditionalCardViewHolder extends BaseHolderView {

    @BindView(R.id.text_title)
    TextView textLabelTitle;

    public AdditionalCardViewHolder(Context context) {
        super(context, R.layout.card_additionnal_view_holder);
    }

    @Override
    protected void bindData(BasePo basePo, int i) {
        // The cast throws ClassCastException if the list supplies any other BasePo type.
        RespAdditionalData.AdditionalItem additionalItem = (RespAdditionalData.AdditionalItem) basePo;

        this.textLabelTitle.setText(additionalItem.name);
    }
}
