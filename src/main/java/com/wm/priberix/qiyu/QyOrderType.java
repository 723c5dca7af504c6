package com.wm.priberix.qiyu;

/**
 * Order types of the customer-service order list request.
 */
public class QyOrderType {
    /** all orders (0, the type the order list sends for its "all" tab) */
    public static final Integer ORDER_TYPE_FOR_ALL = 0;
}
