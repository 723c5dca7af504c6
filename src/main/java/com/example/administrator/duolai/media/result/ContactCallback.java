package com.example.administrator.duolai.media.result;

/**
 * 联系人回调
 */

public interface ContactCallback {
    /**
     * 联系人已经选择
     *
     * @param name      联系人姓名
     * @param tellphone 联系人号码
     */
    void onContactPicked(String name, String tellphone);
}
