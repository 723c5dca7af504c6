package com.priberix.mine.view.card;

import android.content.Context;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.List;

/**
 * The card pages' list adapter: the app's holder adapter (one holder view class per view type,
 * built from the Context), under the names these pages call it by.
 */
public class HolderViewAdapter extends HolderAdapter {

    public HolderViewAdapter(Context context) {
        super(context);
    }

    public void setHolderViews(Class<? extends BaseHolderView>... holderViews) {
        setHolderTypes(holderViews);
    }

    public void setHolderViewClass(Class<? extends BaseHolderView> holderView) {
        setHolderType(holderView);
    }

    public void setData(List<? extends BasePo> data) {
        setItems(data);
    }
}
