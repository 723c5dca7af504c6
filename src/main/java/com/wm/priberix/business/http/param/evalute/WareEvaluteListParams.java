/*
 * Holds the query for one page of a product's evaluations: the sku, a score filter, the page
 * number and size, and a folded flag.
 */
package com.wm.priberix.business.http.param.evalute;

import com.priberix.framework.network.http.ApiParam;

public class WareEvaluteListParams extends ApiParam {

    public String sku;
    public int scoreOption;
    public int pageNo;
    /**
     * This defaults to false, so the four-argument constructor always asks for unfolded entries.
     */
    public boolean isFolded = false;

    public WareEvaluteListParams(String sku, int scoreOption, int pageNo, int pageSize) {
        this.sku = sku;
        this.scoreOption = scoreOption;
        this.pageNo = pageNo;
        this.pageSize = String.valueOf(pageSize);
    }

    /**
     * This matches the shorter constructor but also sets isFolded. pageSize is stored as a string
     * in the inherited field.
     */
    public WareEvaluteListParams(String sku, int scoreOption, int pageNo, int pageSize, boolean isFolded) {
        this.sku = sku;
        this.scoreOption = scoreOption;
        this.pageNo = pageNo;
        this.isFolded = isFolded;
        this.pageSize = String.valueOf(pageSize);
    }
}
