/*
 * Groups a list of CategoryListTagBean tags under one title.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

public class CategoryListTagItemBean implements INoConfuse {
    public String title;
    public List<CategoryListTagBean> tagList;
}
