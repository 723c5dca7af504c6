package com.wm.priberix.business.dto;

/**
 * The folder on the image server an upload goes to, by what the picture is for.
 */
public enum UploadPath {
    DEFAULT("default"),
    USER_ICON("userIcon"),
    FEEDBACK_SNAPSHOOT("feedback"),
    AFTER_SALE("afterSale"),
    SHOW_VISION("showVision");

    public final String path;

    UploadPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
