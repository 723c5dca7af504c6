package com.wm.priberix.pages.mine.user;

import com.priberix.gacommon.common.PageCallback;

import java.util.Map;

/**
 * Back from binding a phone: the info page shows the bound number.
 */
class BindPhoneCallback implements PageCallback {

    private final MyInfoPage page;

    BindPhoneCallback(MyInfoPage page) {
        this.page = page;
    }

    @Override
    public void callback(Map<String, String> returnData) {
        page.isBindPhone();
    }
}
