/*
 * Mutable holder for a single checked flag, defaulting to false.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

public class CheckState {
    public boolean checked;
}
