/*
 * Tappable cart row for items outside the delivery range. When tapped, it records a cart tracking
 * event with a fixed label and then navigates to the cart page with the showOutRange=true query.
 * Its three views are bound by ButterKnife after the layout is inflated into this view.
 */
package com.wm.priberix.groupbuy.view;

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

    /**
     * Package-private rather than private because ButterKnife's binding class assigns these fields
     * directly.
     */
    @BindView(R.id.cart_out_range_root)
    View root;
    @BindView(R.id.cart_out_range_title)
    TextView itemTitle;
    @BindView(R.id.cart_out_range_count)
    TextView wareCount;

    private Context context;

    public CartOutRangeView(Context context) {
        super(context);
        initView(context);
    }

    public CartOutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Kept so the click handler can build the tracking event with the same context the view
        // was created with.
        this.context = context;
        View.inflate(context, R.layout.item_cart_outrange_view, this);
        // Binding must follow the inflate call, because the ids are looked up inside the layout
        // just added to this view.
        ButterKnife.bind(this, this);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new CartEvent(CartOutRangeView.this.context).cartClick("不在配送范围");
                HomePageGotoManager.getInstance().getNavigator().forward("app://DMShopcartPage?showOutRange=true");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
