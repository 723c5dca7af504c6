/*
 * Receives a file download's start, its byte progress, and then its failure or finished file.
 */
package com.symetor.framework.download;

import java.io.File;

/**
 * 文件下载回调
 */
public interface ICcbFileDownloadListener {
    void onStart();

    void onLoading(long total, long loaded);

    void onFailure(Exception e);

    void onSuccess(File file);
}
