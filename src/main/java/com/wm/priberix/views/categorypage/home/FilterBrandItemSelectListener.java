package com.wm.priberix.views.categorypage.home;

/**
 * CategoryPageMainNew: a brand chosen in the brand filter ("全部": every brand) reloads the list.
 */
class FilterBrandItemSelectListener implements AutoFilterLayout.OnItemSelectListener {
    private final CategoryPageMainNew page;

    FilterBrandItemSelectListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AutoFilterLayout.KeyValue2 item, String fromSource) {
        page.searchParam.brandId = page.filterBrand.allTag.equals(item.getKey()) ? "" : item.getKey();
        page.refreshWareList("brand");
    }
}
