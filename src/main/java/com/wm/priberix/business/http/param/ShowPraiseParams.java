/*
 * Pairs a topic id with the id of the praised content. Both are strings set by the constructor.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Praises a content of a show-vision topic.
 */
public class ShowPraiseParams extends ApiParam {
    public String topicId;
    public String contentId;

    public ShowPraiseParams(String topicId, String contentId) {
        this.topicId = topicId;
        this.contentId = contentId;
    }
}
