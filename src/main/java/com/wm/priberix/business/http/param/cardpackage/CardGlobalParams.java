/*
 * Holds card query parameters filtered by status and card type. The paging values are stored as
 * strings in the inherited pageNum and pageSize fields.
 */
package com.wm.priberix.business.http.param.cardpackage;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.user.UserManager;

public class CardGlobalParams extends ApiParam {
    public String userId;

    public String status; //0全部，1可用，2不可用（其他章），3已过期

    public int cardType;

    /**
     * Only cardType stays an int; the other three numbers become strings through String.valueOf.
     * userId is left null when no user is loaded.
     */
    public CardGlobalParams(int status, int pageNum, int pageSize,int cardType) {
        this.status = String.valueOf(status);
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
        this.cardType = cardType;

        if (UserManager.getInstance().getUserInfo() != null) {
            userId = UserManager.getInstance().getUserInfo().id;
        }
    }
}
