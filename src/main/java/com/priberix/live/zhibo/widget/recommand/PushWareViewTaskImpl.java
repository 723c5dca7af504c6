/*
 * Holds the context, page and container given by setValue. Each show rebuilds the card from the
 * pushed ware that LiveShoppingManager holds at that moment. Before setValue is called, or after
 * destory, show and dismiss do nothing because the container is null.
 */
package com.priberix.live.zhibo.widget.recommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.BasePage;
import com.priberix.live.zhibo.bean.PromotionDto;
import com.priberix.live.zhibo.utils.LiveShoppingManager;
import com.priberix.live.zhibo.widget.WareListItemView;

/**
 * Shows the ware the anchor pushes (the shopping bag's popSku) as a ware row in the container;
 * the row's add-to-cart drop ends on the card itself.
 */
public class PushWareViewTaskImpl implements IPushWareViewTask {
    private Context context;
    private BasePage page;
    private ViewGroup container;

    @Override
    public void setValue(Context context, BasePage page, ViewGroup container) {
        this.context = context;
        this.page = page;
        this.container = container;
    }

    @Override
    public void show() {
        if (container == null) {
            return;
        }
        // A missing shopping bag and a bag without a pushed ware both lead to an empty, hidden
        // container.
        PromotionDto popSku = LiveShoppingManager.getInstance().shoppingBagDto == null ? null
                : LiveShoppingManager.getInstance().shoppingBagDto.popSku;
        // Cleared first so each show replaces the previous card instead of stacking a second one.
        container.removeAllViews();
        if (popSku == null) {
            container.setVisibility(View.GONE);
            return;
        }
        WareListItemView itemView = new WareListItemView(context);
        itemView.update(popSku, false, container, 0);
        container.addView(itemView);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void destory() {
        dismiss();
        // After the references are dropped, the same object works again only after a new setValue.
        container = null;
        page = null;
        context = null;
    }
}
