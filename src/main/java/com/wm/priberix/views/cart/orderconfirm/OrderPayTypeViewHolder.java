/*
 * Row holder for one payment option, filled from a KV item. The value becomes the name, an
 * optional tip gets its own size and colour, checked picks a selected or unselected image, and
 * showLine controls the divider.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.KV;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderPayTypeViewHolder extends BaseHolderView {

    @BindView(R.id.text_name)
    TextView tvName;

    @BindView(R.id.text_tip)
    TextView tvTip;

    @BindView(R.id.image_check)
    ImageView imageCheck;

    @BindView(R.id.view_line)
    View viewLine;

    public OrderPayTypeViewHolder(Context context) {
        super(context, R.layout.order_pay_type_view_holder);
    }

    @Override
    protected void bindData(BasePo data, int p) {
        // The adapter must supply KV items; any other BasePo fails this cast.
        KV kv = (KV) data;
        tvName.setText(kv.value);
        if (!StringUtil.isEmpty(kv.tip)) {
            tvTip.setText(kv.tip);
            // tipFont is read as a size in dp.
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, kv.tipFont);
            // tipColor must be a string Color.parseColor accepts, such as "#FF0000"; otherwise it
            // throws IllegalArgumentException.
            tvTip.setTextColor(Color.parseColor(kv.tipColor));
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        if (kv.checked) {
            imageCheck.setImageResource(R.drawable.cart_check_delivery_select);
        } else {
            imageCheck.setImageResource(R.drawable.cart_check_unselect);
        }
        // Each of the tip, check and divider is set in both branches, so the row's look depends
        // only on the current item.
        viewLine.setVisibility(kv.showLine ? View.VISIBLE : View.GONE);
    }
}
