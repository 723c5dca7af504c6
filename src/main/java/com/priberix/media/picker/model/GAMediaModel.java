package com.priberix.media.picker.model;

import java.io.Serializable;

/**
 * A picked or shown image: its path (a file or a URL) and, once known, its size in pixels
 * (0 while unknown). Models whose path is fixed ignore setPath.
 */
public interface GAMediaModel extends Serializable {
    String getPath();

    default void setPath(String path) {
    }

    default int getWidth() {
        return 0;
    }

    default int getHeight() {
        return 0;
    }
}
