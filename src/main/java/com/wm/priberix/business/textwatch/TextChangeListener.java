package com.wm.priberix.business.textwatch;

/**
 * Told by {@link ImageTextWatcher} after each edit of the watched field.
 */
public interface TextChangeListener {
    void onChanged();
}
