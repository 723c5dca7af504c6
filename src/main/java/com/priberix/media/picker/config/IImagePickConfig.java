package com.priberix.media.picker.config;

import java.io.Serializable;

/**
 * What the image picker lets the user choose; handed to its screen in the intent, so Serializable.
 */
public interface IImagePickConfig extends Serializable {
}
