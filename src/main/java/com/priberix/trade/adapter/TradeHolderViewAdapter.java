/*
 * Thin wrapper over HolderAdapter that forwards the holder-type and item setters under the trade
 * module's method names.
 */
package com.priberix.trade.adapter;

import android.content.Context;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.List;

/**
 * 结算流程的列表适配器：每行一个 BaseHolderView（同 HolderAdapter）
 */
public class TradeHolderViewAdapter extends HolderAdapter {

    public TradeHolderViewAdapter(Context context) {
        super(context);
    }

    @SafeVarargs
    public final void setHolderViews(Class<? extends BaseHolderView>... holderTypes) {
        setHolderTypes(holderTypes);
    }

    public void setData(List<? extends BasePo> items) {
        setItems(items);
    }
}
