/*
 * Callback the float view calls when its image is tapped.
 */
package com.priberix.order.orderlist;

public interface HomeAdvertViewCallBack {
    public void forwardAdvert();
}
