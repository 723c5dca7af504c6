package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the articles of a first- and second-level article category.
 */
public class ArticleCategoryParams extends ApiParam {
    public String article1stCat;
    public String article2edCat;

    public ArticleCategoryParams(String article1stCat, String article2edCat, int pageNum) {
        this.article1stCat = article1stCat;
        this.article2edCat = article2edCat;
        this.pageNum = String.valueOf(pageNum);
    }
}
