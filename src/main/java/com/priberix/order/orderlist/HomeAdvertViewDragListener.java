package com.priberix.order.orderlist;

/**
 * DragStart fires on every press; DragEnd fires on the release, a tap's too.
 */
public interface HomeAdvertViewDragListener {
    public void DragStart();

    public void DragEnd();
}
