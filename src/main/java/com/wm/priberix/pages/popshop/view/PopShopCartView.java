/*
 * Shows a cart icon with an item-count badge. A click anywhere on it opens the shopping cart page
 * through the navigator, and refreshCount reads the current count from CartManager.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;

public class PopShopCartView extends RelativeLayout {
    private ImageView cartImage;
    private TextView countView;

    public PopShopCartView(Context context) {
        this(context, null);
    }

    public PopShopCartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PopShopCartView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pop_shop_cart_view, this);
        this.cartImage = (ImageView) findViewById(R.id.pop_shop_cart_image);
        this.countView = (TextView) findViewById(R.id.pop_shop_cart_count);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Main.getInstance().getGANavigator().forward("app://DMShopcartPage");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the icon view itself rather than this whole layout.
     */
    public View getCartView() {
        return this.cartImage;
    }

    /**
     * Reads the count from CartManager on each call and sets the badge's visibility and text.
     */
    public void refreshCount() {
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        // A count of 0 hides the badge, and 1 to 99 shows the number, e.g. 7 shows "7". A count of
        // 100 or more, or a negative one, shows "99+", e.g. 120 shows "99+".
        if (wareCount == 0) {
            this.countView.setVisibility(View.GONE);
            return;
        }
        this.countView.setVisibility(View.VISIBLE);
        if (wareCount <= 0 || wareCount >= 100) {
            this.countView.setText(String.format("%1$s+", "99"));
        } else {
            this.countView.setText(String.format("%1$s", Integer.valueOf(wareCount)));
        }
    }
}
