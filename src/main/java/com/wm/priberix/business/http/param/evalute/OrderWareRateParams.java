package com.wm.priberix.business.http.param.evalute;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.evalute.WareRateVO;

import java.util.List;

/**
 * Asks for the order evaluation page's data (initOrderAndWareStars) of one order and task.
 */
public class OrderWareRateParams extends ApiParam {

    private String orderId;
    private String taskId;
    /** The submitted rating (OrderRateParams as JSON), sent by WaresEvaluatePage. */
    public String orderWareRate;

    /** One order's rating: its score, comment, chosen low-score tags, photos and each ware's rating. */
    public static class OrderRateParams extends ApiParam {
        public String orderId;
        public List<String> attachments;
        public String content;
        public int score;
        public String normTags;
        public List<WareRateVO> wareRateVOs;
    }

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
