/*
 * One tag holding display text, an int type and a resource string.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class CategoryListTagBean implements INoConfuse {
    public String display;
    public int type;
    public String resource;
}
