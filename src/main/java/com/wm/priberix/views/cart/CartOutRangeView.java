/*
 * Cart entry row showing how many items fall outside the delivery range; a tap opens the cart page
 * filtered to those items. initView inflates the layout and binds the three fields before
 * attaching the click listener, because root is null until the bind.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class CartOutRangeView extends LinearLayout {

    private Context context;

    @BindView(R.id.cart_out_range_root)
    View root;

    @BindView(R.id.cart_out_range_title)
    TextView itemTitle;

    @BindView(R.id.cart_out_range_count)
    TextView wareCount;

    public CartOutRangeView(Context context) {
        super(context);

        initView(context);
    }

    public CartOutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        inflate(context, R.layout.item_cart_outrange_view, this);
        ButterKnife.bind(this, this);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each tap first records a cart click event with a fixed label, then forwards to
                // the cart page with showOutRange=true.
                new CartEvent(CartOutRangeView.this.context).cartClick("不在配送范围");
                HomePageGotoManager.getInstance().getNavigator().forward("app://DMShopcartPage?showOutRange=true");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * When hide is true only root is hidden and the texts keep their old values; otherwise both
     * texts are replaced and root is shown again.
     */
    public void updateOutRange(boolean hide, String titleText, String countText){
        if(hide){
            root.setVisibility(View.GONE);
        }
        else{
            root.setVisibility(View.VISIBLE);
            itemTitle.setText(titleText);
            wareCount.setText(countText);
        }
    }
}
