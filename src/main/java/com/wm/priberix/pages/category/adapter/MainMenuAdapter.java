package com.wm.priberix.pages.category.adapter;

import android.content.Context;

import com.wm.priberix.dto.Classify2;

/**
 * The first-level list of the category menu (CategoryPageMenuNew): one row per category, the selected one marked.
 */
public class MainMenuAdapter extends MenuNameAdapter<Classify2> {

    public MainMenuAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(Classify2 item) {
        return item.categoryName;
    }
}
