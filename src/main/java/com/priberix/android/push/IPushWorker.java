package com.priberix.android.push;

/**
 * Handles received push messages; installed through setPushWorker.
 */
public interface IPushWorker {

    /**
     * 处理推送消息
     * 
     * @param extras
     * @param title
     * @param summary
     */
    void hanldeMessage(String extras, String title, String summary);
}
