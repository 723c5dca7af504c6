package com.priberix.media.picker.config;

import java.io.Serializable;

/**
 * The look of the picker's screens; handed to them in the intent, so Serializable.
 */
public interface MediaThemeConfig extends Serializable {
}
