package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Feedback on search results: the text, the uploaded pictures' paths and the user who sends it.
 */
public class SearchFeedbackParams extends ApiParam {
    public String content;
    public String picUrls;
    public String userId;

    public SearchFeedbackParams(String content, String picUrls) {
        this.content = content;
        this.picUrls = picUrls;
    }
}
