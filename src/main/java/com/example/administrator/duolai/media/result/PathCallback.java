package com.example.administrator.duolai.media.result;

/**
 * 图片路径结果回调
 */

public interface PathCallback {
    /**
     * 图片路径已选择
     *
     * @param path 图片地址
     */
    void onPathPicked(String path);
}
