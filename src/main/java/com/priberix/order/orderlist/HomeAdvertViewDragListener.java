package com.priberix.order.orderlist;

/**
 * DragStart fires on every press; DragEnd fires only after a non-tap release.
 */
public interface HomeAdvertViewDragListener {
    public void DragStart();

    public void DragEnd();
}
