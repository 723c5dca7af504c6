package com.wm.priberix.views.categorypage.home;

/**
 * CategoryPageMainNew: the category filter opened or closed; the list's offset follows its height.
 */
class FilterCategoryExpandListener implements AutoFilterLayout.ExpandListener {
    private final CategoryPageMainNew page;

    FilterCategoryExpandListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onExpandChanged(boolean expand) {
        page.layoutWareList();
    }
}
