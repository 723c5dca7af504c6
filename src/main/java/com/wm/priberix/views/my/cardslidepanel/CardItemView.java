package com.wm.priberix.views.my.cardslidepanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * One card of {@link CardSlidePanel}: holds the adapter's item layout. The panel recycles a few of
 * these, binding each to the item it shows.
 */
public class CardItemView extends FrameLayout {

    public CardItemView(Context context, int itemLayoutId) {
        super(context);
        LayoutInflater.from(context).inflate(itemLayoutId, this, true);
    }
}
