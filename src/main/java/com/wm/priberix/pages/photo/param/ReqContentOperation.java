package com.wm.priberix.pages.photo.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.showvision.ShowVisionDto;

import java.util.List;

/**
 * Parameters of a content operation on the show (晒单) feed. A publish sends the store, the topic,
 * the title and text, and the uploaded pictures.
 */
public class ReqContentOperation extends ApiParam {
    public static final String OPERATION_PUBLISH = "publish";

    public String operation;
    public String storeId;
    public String venderId;
    public String topicId;
    public String title;
    public String content;
    public List<ShowVisionDto> visionList;

    public static ReqContentOperation getPublishOperation(String storeId, String venderId, String topicId, String title, String content, List<ShowVisionDto> visionList) {
        ReqContentOperation p = new ReqContentOperation();
        p.operation = OPERATION_PUBLISH;
        p.storeId = storeId;
        p.venderId = venderId;
        p.topicId = topicId;
        p.title = title;
        p.content = content;
        p.visionList = visionList;
        return p;
    }
}
