package com.wm.priberix.pages.photo.pictureselector.view.longimage;

/**
 * Makes the decoder (or other object) a long image view needs, one per call.
 */
public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
