package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Sets the collect status of the user's recipes (cookIds); status 0 removes them from the collection.
 */
public class RecipeDeleteParams extends ApiParam {
    public String userId;
    public int status;
    public String[] cookIds;
}
