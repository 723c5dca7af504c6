package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

/**
 * A main ingredient of a collected recipe.
 */
public class RecipeCollectMajorBean implements INoConfuse {
    private String title;

    public String getTitle() {
        return title;
    }
}
