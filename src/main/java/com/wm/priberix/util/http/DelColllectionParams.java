/*
 * Parameter object whose only field is sku, set from the constructor argument.
 */
package com.wm.priberix.util.http;

public class DelColllectionParams extends ApiParam {

    public String sku;

    public DelColllectionParams(String skuId) {
        this.sku = skuId;
    }

}
