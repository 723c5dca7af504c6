/*
 * A clickable strip that shows one line of SKU text on a fixed background drawable. The
 * constructors inflate the layout and apply the background. setData installs the caller's click
 * listener, makes the strip visible and sets its text, while setShow on its own switches between
 * VISIBLE and GONE.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;

public class ShopCartMultiSkuView extends RelativeLayout {
    private Context mContext;
    private Resources mResources;
    public TextView mContentTv;

    public ShopCartMultiSkuView(Context context) {
        this(context, null);
    }

    public ShopCartMultiSkuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCartMultiSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View contentView = inflate(mContext, R.layout.trade_view_shopcart_multi_sku, this);
        if (null == mResources) {
            mResources = getResources();
        }
        Drawable drawable = mResources.getDrawable(R.drawable.bg_shopcart_multi_sku);
        if (null != drawable) {
            setBackground(drawable);
        }

        mContentTv = (TextView) contentView.findViewById(R.id.skuTv);
    }

    /**
     * Calling this always shows the view, and the listener replaces any earlier one. To hide the
     * view, call setShow(false) afterwards.
     */
    public void setData(String content, OnClickListener clickListener) {
        setOnClickListener(clickListener);
        setShow(true);
        CommonTextUtils.setText(mContentTv, content);
    }

    /**
     * setVisibility is only called when the state actually changes.
     */
    public void setShow(boolean isShow) {
        if (isShow) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
        }
    }
}
