/*
 * Copies an HTTP entity's stream into a target file in 4 KB chunks, telling a listener the total
 * and loaded bytes after each chunk and once more at the end. Another thread can end the copy
 * early through setStop.
 */
package com.symetor.framework.download;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件写入：把响应体写到目标文件（续传时接在已有内容之后），边写边通知进度，可中途停止
 */
class CcbFileHandler {
    /**
     * Volatile so that a stop set on another thread is seen by the copy loop.
     */
    private volatile boolean mStop = false;

    void setStop(boolean stop) {
        mStop = stop;
    }

    File handleEntity(HttpEntity entity, ICcbFileHandlerListener listener, String targetPath, boolean isResume)
            throws IOException {
        File file = new File(targetPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long current = 0;
        // When resuming onto an existing file, its length counts as already loaded and the stream
        // appends after it.
        if (isResume && file.isFile()) {
            current = file.length();
        }
        long length = entity.getContentLength();
        // For example, 1000 bytes on disk and a content length of 500 give a total of 1500. An
        // unknown length (negative) gives a total of -1.
        long total = length < 0 ? -1 : length + current;
        InputStream is = entity.getContent();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, isResume);
            byte[] buffer = new byte[4096];
            int len;
            // The stop flag is checked before each read, so a stop takes effect after the chunk in
            // progress.
            while (!mStop && (len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                current += len;
                if (listener != null) {
                    listener.noticeHandle(total, current, false);
                }
            }
            // Sent after a stop as well, so finished true does not mean every byte was written.
            if (listener != null) {
                listener.noticeHandle(total, current, true);
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            if (os != null) {
                os.close();
            }
            is.close();
        }
        return file;
    }
}
