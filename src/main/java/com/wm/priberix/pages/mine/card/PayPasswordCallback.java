package com.wm.priberix.pages.mine.card;

import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer of wellet/aIsExist: a successful answer means a pay password exists and the menu's
 * "set pay password" stays hidden; otherwise it is offered.
 */
final class PayPasswordCallback extends HttpCallback<BasePo> {
    private final CardPackagePage page;

    PayPasswordCallback(CardPackagePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(BasePo data) {
        page.isExistPayPassword = true;
        page.updateMenu(false);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.isExistPayPassword = false;
        page.updateMenu(true);
    }
}
