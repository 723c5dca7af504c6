package com.symetor.framework.ui.component.swipelayout.interfaces;

/**
 * The adapter side of a swipe list: SwipeItemMangerImpl asks it to draw again when an item that
 * has no view on screen opens or closes.
 */
public interface SwipeAdapterInterface {
    void notifyDataSetChanged();
}
