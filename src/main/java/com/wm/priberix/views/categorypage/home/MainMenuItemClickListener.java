package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a first-level category of the menu selects it (its child categories fill the second list).
 */
final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryPageMenuNew menu;

    MainMenuItemClickListener(CategoryPageMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.selectMenuItem(position);
    }
}
