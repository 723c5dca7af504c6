/*
 * Base for the discount row views: the constructor chain inflates a layout chosen by the subclass
 * into this RelativeLayout and passes the inflated root to the subclass so it can look up its
 * child views. Callers then fill a row through setData or one of the setContent overloads, which
 * do nothing here unless a subclass overrides them.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.wm.priberix.business.dto.checkout.VirtualCardDiscountWareVO;

/**
 * @描述 折扣item处理自定view
 */

public abstract class DiscountsItemTipsBaseView extends RelativeLayout {

    protected Context context;

    public DiscountsItemTipsBaseView(Context context) {
        this(context, null);
    }

    public DiscountsItemTipsBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountsItemTipsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // This runs inside the super constructor, so getLayoutId and bindViews execute before
        // subclass field initializers; fields assigned in bindViews must have no initializer or
        // they would be reset.
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews(view);
    }

    //布局资源id
    protected abstract int getLayoutId();

    //需要子类额外绑定的控件
    protected abstract void bindViews(View view);

    public void setData(VirtualCardDiscountWareVO data){};

    public void setContent(String data){};

    public void setContent(String desc,String tips){};


}
