package com.priberix.media.picker.model;

/**
 * An image known only by its path (a file or a URL).
 */
public interface SimpleImageModel {
    String getPath();
}
