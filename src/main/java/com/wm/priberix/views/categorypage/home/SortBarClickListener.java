package com.wm.priberix.views.categorypage.home;

/**
 * CategoryPageMainNew's sort bar. The brand tab shows the brand filter; hot and price reload the
 * list in that order, with the codes DMAddOnItemPage sends (sortKey 2 hot sales, 3 price; sortRule
 * 1, or 2 for ascending price).
 */
class SortBarClickListener implements CategorySortBar.SortBarClickListener {
    private final CategoryPageMainNew page;

    SortBarClickListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onBrandClick() {
        page.layoutWareList();
    }

    @Override
    public void onSortHotClick() {
        page.searchParam.sortKey = 2;
        page.searchParam.sortRule = 1;
        page.layoutWareList();
        page.refreshWareList("sort");
    }

    @Override
    public void onPriceClick(boolean isUp) {
        page.searchParam.sortKey = 3;
        page.searchParam.sortRule = isUp ? 2 : 1;
        page.layoutWareList();
        page.refreshWareList("sort");
    }
}
