package com.wm.priberix.business.http.param.evalute;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the order evaluation page's data (initOrderAndWareStars) of one order and task.
 */
public class OrderWareRateParams extends ApiParam {

    private String orderId;
    private String taskId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
