package com.priberix.media.picker.model;

import java.io.Serializable;

/**
 * A picked or shown image: its path (a file or a URL).
 */
public class GAMediaModel implements Serializable {
    public String path;
}
