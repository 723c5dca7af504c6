package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;

/**
 * A tap on a child category of the menu marks it and tells the menu's listener, with its parent's category type and
 * global-selection flag.
 */
final class SubMenuItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryPageMenuNew menu;
    private final Classify2 parentCategory;

    SubMenuItemClickListener(CategoryPageMenuNew menu, Classify2 parentCategory) {
        this.menu = menu;
        this.parentCategory = parentCategory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.mSubMenuAdapter.setSelectedPosition(position);
        if (menu.mMenuClickListener != null) {
            Classify3 category = parentCategory.childCategoryList.get(position);
            menu.mMenuClickListener.onMenuItemSelected(category, parentCategory.categoryType, parentCategory.globalSelection);
        }
    }
}
