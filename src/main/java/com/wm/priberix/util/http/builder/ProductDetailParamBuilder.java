package com.wm.priberix.util.http.builder;

/**
 * The ware detail screen's name of {@link AppApiBuilder}: the params as JSON in the "params" field.
 */
public class ProductDetailParamBuilder extends AppApiBuilder {
}
