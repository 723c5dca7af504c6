/*
 * Binds one trade deduction row in a holder-based list. bindData copies the item's title, HTML
 * content and deduction flag into the row, and shows the tip icon only when the item carries an
 * iconDesc. Tapping that icon navigates to the iconDesc of the most recently bound item.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.http.param.OrderCheckoutTradeDeductInfo;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class CheckoutTradeDeductView extends BaseHolderView {

    @BindView(R.id.deduct_laber_tv)
    TextView mLaberTV;

    @BindView(R.id.deduct_content_tv)
    TextView mContentTV;

    @BindView(R.id.deduct_select_cb)
    CheckBox mSelectCB;

    @BindView(R.id.deduct_tip_iv)
    ImageView mTipIV;

    /**
     * Set by bindData and read by viewTip, so it always reflects the item bound most recently.
     */
    private OrderCheckoutTradeDeductInfo deductInfo;

    public CheckoutTradeDeductView(Context inflater) {
        super(inflater, R.layout.item_checkout_trade_deduct);
    }


    @Override
    protected void bindData(BasePo item, int position) {
        // The cast throws if this holder is handed any other BasePo subtype.
        deductInfo = (OrderCheckoutTradeDeductInfo) item;
        mLaberTV.setText(deductInfo.titleName);
        mContentTV.setText(Html.fromHtml(deductInfo.content));

        if (!TextUtils.isEmpty(deductInfo.iconDesc)) {
            mTipIV.setVisibility(View.VISIBLE);
        } else {
            mTipIV.setVisibility(View.GONE);
        }

        // The checked state is set from the item on every bind, so a row bound again never keeps
        // the previous item's state.
        mSelectCB.setChecked(deductInfo.useDeduct);
    }

    @OnClick(R.id.deduct_tip_iv)
    public void viewTip() {
        Main.getInstance().getGANavigator().forward(deductInfo.iconDesc);
    }
}
