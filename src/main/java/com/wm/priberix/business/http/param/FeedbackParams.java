package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * A feedback: its text, the uploaded screenshots (path), and the user's phone and feedback type; a
 * log file uploaded with it goes in logUrl with its zip password.
 */
public class FeedbackParams extends ApiParam {
    public String content;
    public String path;
    public String phone;
    public String type;
    public String logUrl;
    public String zipPwd;

    public FeedbackParams(String content, String path) {
        this.content = content;
        this.path = path;
    }

    public FeedbackParams(String content, String path, String phone, String type) {
        this(content, path);
        this.phone = phone;
        this.type = type;
    }
}
