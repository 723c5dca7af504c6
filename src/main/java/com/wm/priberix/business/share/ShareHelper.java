package com.wm.priberix.business.share;

import com.google.gson.Gson;
import com.priberix.framework.share.ShareBusiness;
import com.wm.priberix.business.dto.ShareData;
import com.wm.priberix.pages.main.BasePage;

/**
 * Shares from a page under the name the about page calls: the share dialog of {@link ShareBusiness},
 * given the same fields as the framework's share data.
 */
public class ShareHelper {

    public static void share(BasePage page, ShareData shareData) {
        if (shareData == null) {
            return;
        }
        Gson gson = new Gson();
        ShareBusiness.showShareDialog(page, gson.fromJson(gson.toJson(shareData), com.priberix.framework.share.ShareData.class));
    }
}
