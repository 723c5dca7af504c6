package com.wm.priberix.business.http;

/**
 * Downloads an image; the callback gets the decoded Bitmap, or onError when it can't be had.
 */
public class ImageLoader {

    public RequestController get(String url, HttpCallback callback) {
        return ApiClient.getInstance().getBitmap(url, callback);
    }
}
