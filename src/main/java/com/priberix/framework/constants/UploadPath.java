package com.priberix.framework.constants;

/**
 * The folder an uploaded picture goes to on the server (the "path" form field of an upload).
 */
public enum UploadPath {
    DEFAULT("default"),
    USER_ICON("user_icon"),
    FEEDBACK_SNAPSHOOT("feedback_snapshoot"),
    SHOW_VISION("show_vision"),
    AFTER_SALE("after_sale");

    public final String path;

    UploadPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
