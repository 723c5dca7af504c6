package com.wm.priberix.views.categorypage.home;

/**
 * CategoryPageMainNew: a child category chosen in the category filter narrows the list to it, one
 * level below the menu's; "全部" goes back to the menu's own category.
 */
class FilterCategoryItemSelectListener implements AutoFilterLayout.OnItemSelectListener {
    private final CategoryPageMainNew page;

    FilterCategoryItemSelectListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AutoFilterLayout.KeyValue2 item, String fromSource) {
        int menuLevel = page.currentSeletedMenu2 != null ? 2 : 1;
        if (page.filterCategory.allTag.equals(item.getKey())) {
            page.searchParam.categoryId = page.currentSeletedMenu2 != null
                    ? page.currentSeletedMenu2.categoryId : page.currentSeletedMenu1.categoryId;
            page.searchParam.categoryLevel = menuLevel;
        } else {
            page.searchParam.categoryId = item.getKey();
            page.searchParam.categoryLevel = menuLevel + 1;
        }
        page.refreshWareList("category");
    }
}
