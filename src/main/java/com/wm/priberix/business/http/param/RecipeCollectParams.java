package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks for the user's collected recipes, limit rows from offset.
 */
public class RecipeCollectParams extends ApiParam {
    public int limit;
    public int offset;
    public String userId;
}
