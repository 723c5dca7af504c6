package com.priberix.mine.view.wanted.footprint;

import com.wm.priberix.util.http.DelColllectionParams;

/** The skus to delete (comma-joined), under the name the module's wanted views use: {@link DelColllectionParams}. */
public class DelCollectionParams extends DelColllectionParams {

    public DelCollectionParams(String skuIds) {
        super(skuIds);
    }
}
