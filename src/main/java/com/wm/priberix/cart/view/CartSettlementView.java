/*
 * Bottom settlement bar of the cart, showing the total price, a promotion summary, a settle button
 * with the item count and a select-all checkbox. Clicks on the select-all row and on the settle
 * button only notify the listener. The checkbox is not toggled on click, so the owner must set it
 * through setSelectallChecked or setData. setData refreshes all texts from amounts it divides by
 * 100 before formatting, and enables or greys out the settle button by delivery type.
 */
package com.wm.priberix.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.util.DecimalUtil;

public class CartSettlementView extends LinearLayout {

    private OnSettlementStateChangeListener mListener;

    private View mContentLayout;

    private Context mContext;
    private LinearLayout mSettleSelectallLayout;
    private CheckBox mSettleSelectallCB;
    private TextView mSettlementPriceTV;
    private TextView mSettlementPromotionTV;
    private Button mSettlementSettleBTN;
    private View mBottomDividerView;

    public CartSettlementView(Context context) {
        super(context);
        init(context);
    }

    public CartSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.item_cart_settlement, this);
        mContentLayout = findViewById(R.id.settle_content_layout);
        mSettleSelectallLayout = (LinearLayout) findViewById(R.id.settle_selectall_layout);
        mSettleSelectallCB = (CheckBox) findViewById(R.id.settle_selectall_cb);
        mSettlementPriceTV = (TextView) findViewById(R.id.settlement_price_tv);
        mSettlementPromotionTV = (TextView) findViewById(R.id.settlement_privilege_tv);
        mSettlementSettleBTN = (Button) findViewById(R.id.settlement_settle_btn);
        mBottomDividerView = findViewById(R.id.settlement_bottom_divider_view);
        // The checkbox is left unchanged on click; the listener chooses the new state and sets it
        // back through this view.
        mSettleSelectallLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectAll();
                }
            }
        });
        mSettlementSettleBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSettle();
                }
            }
        });
    }

    public void setOnSettlementStateChangeListener(OnSettlementStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Hides or shows only the inner content layout; this outer view stays in place.
     */
    public void setContentVisibility(int visibility) {
        mContentLayout.setVisibility(visibility);
    }

    public void setSelectallChecked(boolean cheked) {
        mSettleSelectallCB.setChecked(cheked);
    }

    /**
     * discountPrice, discountAmount and price are each divided by 100 before formatting, e.g. a
     * price of 2599 becomes 25.99. count fills the settle button text, and cheked sets the
     * select-all box last.
     */
    public void setData(double discountPrice, double discountAmount, double price, long count, int deliveryType, boolean cheked) {
        mSettlementPromotionTV.setText(String.format(mContext.getString(R.string.settlement_promotion_format), DecimalUtil.formatFenToYuan(discountPrice / 100), DecimalUtil.formatFenToYuan(discountAmount / 100)));
        mSettlementPriceTV.setText(String.format(mContext.getString(R.string.settlement_price_format), DecimalUtil.formatFenToYuan(price / 100)));
        if (mSettlementSettleBTN != null) {
            mSettlementSettleBTN.setText(String.format(mContext.getString(R.string.settlement_settle_format), count));
        }
        // Delivery type 3 greys out the button and makes it unclickable. Any other value restores
        // the red style and makes it clickable again, so a later call can re-enable a button that
        // was disabled.
        switch (deliveryType) {
            case 3:// 不可配送，结算按钮不可点击
                mSettlementSettleBTN.setBackgroundResource(R.drawable.common_gray_round_bg);
                mSettlementSettleBTN.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
                mSettlementSettleBTN.setClickable(false);
                break;
            default:
                mSettlementSettleBTN.setBackgroundResource(R.drawable.red_btn_bg_2_selector);
                mSettlementSettleBTN.setTextColor(mContext.getResources().getColor(R.color.white));
                mSettlementSettleBTN.setClickable(true);
                break;
        }
        setSelectallChecked(cheked);
    }

    /**
     * Returns whatever state was last set on the checkbox, whether by setData or by
     * setSelectallChecked.
     */
    public boolean isSelectAllChecked() {
        return mSettleSelectallCB.isChecked();
    }

    public void setBottomDividerVisibility(int visibility) {
        mBottomDividerView.setVisibility(visibility);
    }

    public interface OnSettlementStateChangeListener {
        void onSelectAll();
        void onSettle();
    }

}
