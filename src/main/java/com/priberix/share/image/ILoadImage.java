package com.priberix.share.image;

/**
 * Loads a share's image by url.
 */
public interface ILoadImage {
    void onLoadImage(String url, LoadCallback callback);
}
