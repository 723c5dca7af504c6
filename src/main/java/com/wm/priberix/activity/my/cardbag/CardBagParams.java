/*
 * Request parameters for the card-list call: status (the activity's flag), page number and page
 * size, all sent as strings.
 */
package com.wm.priberix.activity.my.cardbag;

import com.wm.priberix.util.http.ApiParam;

public class CardBagParams extends ApiParam {

    public CardBagParams(int status, int pageNo, int pageSize) {
        this.status = String.valueOf(status);
        this.pageNo = String.valueOf(pageNo);
        this.pageSize = String.valueOf(pageSize);
    }

    public String status;

    public String pageNo;

    public String pageSize;

}
