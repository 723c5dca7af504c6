/*
 * Fetches a url through the shared client of the network module's GAHttpClient and hands the
 * listener either the open response stream or an exception. Each result reaches the listener once,
 * through onSuccess or onFailed.
 */
package com.priberix.ganetwork;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads through the network module's shared client; the listener hears the body's stream (or
 * the failure) on okhttp's thread.
 */
public class GADownloadManager {

    public interface DownloadStreamListener {
        /** The stream is open while this runs; it is closed afterwards. */
        void onSuccess(java.io.InputStream inputStream);

        void onFailed(Exception e);
    }

    private static final GADownloadManager instance = new GADownloadManager();

    private GADownloadManager() {
    }

    public static GADownloadManager getInstance() {
        return instance;
    }

    public void download(String url, final DownloadStreamListener listener) {
        Request request;
        // A url okhttp cannot parse throws here, so onFailed runs at once on the caller's thread
        // rather than on okhttp's.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailed(e);
            return;
        }
        GAHttpClient.getHttpClient().getOkhttp3Client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the body on both branches; a non-2xx status
                // reaches onFailed with its code, e.g. "download failed: 404".
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailed(new IOException("download failed: " + response.code()));
                        return;
                    }
                    listener.onSuccess(body.byteStream());
                }
            }
        });
    }
}
