package com.wm.priberix.views.my.cardslidepanel;

import android.graphics.Rect;
import android.view.View;

/**
 * Feeds {@link CardSlidePanel}: how many cards, the card layout and how to bind a card.
 */
public abstract class CardSlideAdapter {

    private CardSlidePanel panel;

    void attachPanel(CardSlidePanel panel) {
        this.panel = panel;
    }

    /** The layout inflated into each card. */
    public abstract int getItemLayoutId();

    public abstract int getCount();

    /**
     * Binds item {@code index} into a card. forceBind is true when the card now shows another item
     * than it showed before.
     */
    public abstract void bindView(boolean forceBind, View view, int index);

    public abstract Object getItem(int index);

    /**
     * The part of the top card that starts a drag, in the panel's coordinates; null: the whole
     * card.
     */
    public abstract Rect getContentRect(View curTopCardView);

    /** The data changed: the panel starts again from the first card. */
    public void notifyDataChanged() {
        if (panel != null) {
            panel.onDataChanged();
        }
    }
}
