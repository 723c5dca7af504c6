/*
 * Builds the parameters for a paged card bag query. It turns status, page number and page size
 * into strings and copies the logged-in user's id when one is available.
 */
package com.wm.priberix.business.http.param.cardpackage;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.user.UserManager;

public class CardBagParams extends ApiParam {
    public String pageNo; //页码

    public String userId;

    public String status; //0全部，1可用，2不可用（其他章），3已过期

    /**
     * The constructor takes status first, before pageNo, so the argument order differs from
     * CardBagMTParams. userId stays null when no user info is loaded.
     */
    public CardBagParams(int status, int pageNo, int pageSize) {
        this.status = String.valueOf(status);
        this.pageNo = String.valueOf(pageNo);
        this.pageSize = String.valueOf(pageSize);

        if (UserManager.getInstance().getUserInfo() != null) {
            userId = UserManager.getInstance().getUserInfo().id;
        }
    }
}
