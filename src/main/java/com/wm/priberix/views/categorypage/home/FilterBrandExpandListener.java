package com.wm.priberix.views.categorypage.home;

/**
 * CategoryPageMainNew: the brand filter opened or closed; the list's offset follows its height.
 */
class FilterBrandExpandListener implements AutoFilterLayout.ExpandListener {
    private final CategoryPageMainNew page;

    FilterBrandExpandListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onExpandChanged(boolean expand) {
        page.layoutWareList();
    }
}
