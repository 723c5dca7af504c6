/*
 * Renders one checkout option as a title, a description, an amount and a toggle. The layout is
 * inflated into the view itself and ButterKnife fills the annotated fields during construction, so
 * setData works on any constructed instance. setData shows the amount only while the option is
 * checked and reports toggle clicks to a CheckedChangeListener.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Bag;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutBagView extends RelativeLayout {
    private Context context;
    private CheckedChangeListener listener;

    /**
     * Annotated fields are package-private so ButterKnife's CheckoutBagView_ViewBinding can assign
     * them.
     */
    @BindView(R.id.order_confirm_bag_name)
    TextView tvTitle;
    @BindView(R.id.order_confirm_bag_desc)
    TextView tvDesc;
    @BindView(R.id.order_confirm_bag_money)
    TextView tvMoney;
    @BindView(R.id.order_confirm_bag_toggle)
    ToggleButton button;

    public CheckoutBagView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.order_confirm_list_item_layout9, this);
        ButterKnife.bind(this, this);
    }

    public void setData(final Bag bag, CheckedChangeListener listener) {
        // The listener is stored in a field and read at click time, so each setData call replaces
        // the one that receives clicks.
        this.listener  = listener;
        tvTitle.setText(bag.title);
        tvDesc.setText(bag.desc);
        tvMoney.setText(bag.amountContent);
        if (bag.check) {
            tvMoney.setVisibility(View.VISIBLE);
            button.setToggleOn();
        } else {
            tvMoney.setVisibility(View.GONE);
            button.setToggleOff();
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (CheckoutBagView.this.listener != null){
                    // Reports the opposite of the bag's current state without changing bag.check;
                    // for example, an unchecked bag reports true. The amount's visibility only
                    // changes on the next setData.
                    CheckoutBagView.this.listener.onCheckedChanged(!bag.check);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface CheckedChangeListener{
        void onCheckedChanged(boolean checked);
    }
}
