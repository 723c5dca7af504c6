package com.priberix.mine.view.specialfloor.cardslidepanel;

import android.graphics.Rect;
import android.view.View;

import com.wm.priberix.views.my.cardslidepanel.CardSlideAdapter;

/**
 * The mine module's card adapter for the card slide panel: the panel's CardSlideAdapter under the
 * module's member names (layout id, draggable area, data changed).
 */
public abstract class CardAdapter extends CardSlideAdapter {

    /** The layout inflated into each card. */
    public abstract int getLayoutId();

    /** The part of the top card that starts a drag; null: the whole card. */
    public abstract Rect obtainDraggableArea(View view);

    @Override
    public int getItemLayoutId() {
        return getLayoutId();
    }

    @Override
    public Rect getContentRect(View curTopCardView) {
        return obtainDraggableArea(curTopCardView);
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }
}
