package com.wm.priberix.pages.category.adapter;

import android.content.Context;

import com.wm.priberix.dto.Classify3;

/**
 * The second list of the category menu (CategoryPageMenuNew): the chosen category's child categories, the
 * selected one marked.
 */
public class SubMenuAdapter extends MenuNameAdapter<Classify3> {

    public SubMenuAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(Classify3 item) {
        return item.categoryName;
    }
}
