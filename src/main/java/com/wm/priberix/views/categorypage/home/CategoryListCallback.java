package com.wm.priberix.views.categorypage.home;

import com.wm.priberix.business.common.AppPrefs;
import com.wm.priberix.business.constants.CategoryCache;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.dto.Classify1;

/**
 * Answer of the category list request for the category menu: the answer's timestamp becomes the category key; a new
 * tree (needReload) is kept and shown, and the menu's listener hears that the menu was refreshed.
 */
final class CategoryListCallback extends HttpCallback<Classify1> {

    private final CategoryPageMenuNew menu;

    CategoryListCallback(CategoryPageMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public void onSuccess(Classify1 data) {
        if (data == null) {
            return;
        }
        AppPrefs.setCategoryKey(data.timestamp);
        if (data.needReload && data.categoryList != null && data.categoryList.size() > 0) {
            CategoryCache.saveCategory(menu.getContext(), data);
            menu.mCategoryList = data;
            menu.updateCategoryMenu();
        }
        if (menu.mMenuClickListener != null) {
            menu.mMenuClickListener.onMenuRefreshed();
        }
    }
}
