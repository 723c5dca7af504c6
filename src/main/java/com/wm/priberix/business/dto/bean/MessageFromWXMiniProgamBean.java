/*
 * Holds what a WeChat mini program passes when it opens the app. That is a type and a nested
 * DataBean with the page path. Both are read and written only through plain getters and setters.
 */
package com.wm.priberix.business.dto.bean;

import com.priberix.android.INoConfuse;

/**
 * 微信小程序打开 App 时带来的消息：type 1 为订单消息，data.path 为要打开的页面
 */
public class MessageFromWXMiniProgamBean implements INoConfuse {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload whose path names the page to open.
     */
    public static class DataBean implements INoConfuse {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
