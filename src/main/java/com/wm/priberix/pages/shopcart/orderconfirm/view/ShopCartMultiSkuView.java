/*
 * Clickable sku label: a RelativeLayout that inflates its own layout with a fixed background and
 * one text view. setData installs the caller's click listener on the whole view, shows it and sets
 * the text. setShow switches between VISIBLE and GONE.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.wm.priberix.R;

public class ShopCartMultiSkuView extends RelativeLayout {

    public TextView skuText;
    private Resources r;

    private Context context;

    public ShopCartMultiSkuView(Context context) {
        this(context, null);
    }

    public ShopCartMultiSkuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public ShopCartMultiSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_shopcart_multi_sku, this);
        // Resources are fetched once into r, and the background is applied only if the drawable
        // resolves.
        if (r == null){
            r = getResources();
        }
        Drawable drawable = r.getDrawable(R.drawable.bg_shopcart_multi_sku);
        if (drawable != null){
            setBackground(drawable);
        }

        skuText = (TextView) findViewById(R.id.skuTv);
    }

    /**
     * Each call replaces the previous click listener, since a view holds only one; passing null
     * removes it.
     */
    public void setData(final String targetSkus,OnClickListener onClickListener){
        setOnClickListener(onClickListener);
        setShow(true);
        CommonTextUtils.setText(skuText, targetSkus);
    }

    /**
     * Visibility is set only when it differs from the current state, so repeated calls with the
     * same flag leave the view untouched.
     */
    public void setShow(boolean show){
        if(show) {
            if(ShopCartMultiSkuView.this.getVisibility() != View.VISIBLE) {
                ShopCartMultiSkuView.this.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(ShopCartMultiSkuView.this.getVisibility() != View.GONE) {
                ShopCartMultiSkuView.this.setVisibility(View.GONE);
            }
        }
    }
}
