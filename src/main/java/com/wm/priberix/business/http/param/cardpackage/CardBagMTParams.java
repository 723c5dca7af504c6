/*
 * Builds the parameters for a paged card bag query and fills in the logged-in user's id when the
 * parameters are created.
 */
package com.wm.priberix.business.http.param.cardpackage;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.user.UserManager;

public class CardBagMTParams extends ApiParam {
    public int pageNo; //页码
    public String userid;
    public int status; //0全部，1可用，2不可用（其他章），3已过期

    /**
     * pageSize is inherited from ApiParam and is passed in as a String, unlike pageNo. userid
     * stays null when UserManager has no user info loaded.
     */
    public CardBagMTParams(int pageNo, String pageSize, int status) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.status = status;

        if (UserManager.getInstance().getUserInfo() != null) {
            userid = UserManager.getInstance().getUserInfo().id;
        }
    }
}
