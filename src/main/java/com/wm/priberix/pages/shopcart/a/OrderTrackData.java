/*
 * Public-field holder for a title, subtitle, description, count and type.
 */
package com.wm.priberix.pages.shopcart.a;

public class OrderTrackData {

    public String title;
    public String subtitle;

    public String desc;

    public int count;

    public int type;
}
