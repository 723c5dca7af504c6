/*
 * An abstract list-row view that inflates the given layout into itself and binds ButterKnife
 * fields during construction. Subclasses fill in the row in bindData, and the page name and store
 * and vender ids are set on it afterwards.
 */
package com.wm.priberix.views.common.holder;

import android.content.Context;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.priberix.framework.network.http.BasePo;

public abstract class BaseHolderView extends RelativeLayout {
    protected String stPageName = "";
    protected String pageStoreId;
    protected String pageVenderId;
    private Context mContext;

    public BaseHolderView(Context context, int layoutId) {
        super(context);
        mContext = context;
        // Inflating before ButterKnife.bind means the views to bind already exist as children.
        inflate(mContext, layoutId, this);
        ButterKnife.bind(this);
    }

    protected abstract void bindData(BasePo basePo, int position);

    public void setStPageName(String name) {
        this.stPageName = name;
    }

    public void setStoreInfo(String pageStoreId, String pageVenderId) {
        this.pageStoreId = pageStoreId;
        this.pageVenderId = pageVenderId;
    }
}
