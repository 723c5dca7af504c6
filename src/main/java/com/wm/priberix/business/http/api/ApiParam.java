/*
 * Base type for request parameter objects: pageNum and pageSize are shared paging fields, and both
 * methods serialize with a new Gson, which leaves out null fields.
 */
package com.wm.priberix.business.http.api;

import com.priberix.android.INoConfuse;
import com.google.gson.Gson;

import java.io.Serializable;

public class ApiParam implements INoConfuse, Serializable {

    public String pageNum;

    public String pageSize;

    public String toJson(ApiParam obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
