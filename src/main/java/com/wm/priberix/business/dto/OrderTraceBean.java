/*
 * Wraps the trace model in a single result field.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderTraceBean implements INoConfuse {

    //模型
    public OrderTraceVO result;

}
