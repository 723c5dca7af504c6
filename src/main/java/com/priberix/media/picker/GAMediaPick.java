/*
 * Holds the media picker's setup in one process-wide object reached through getInstance. The load
 * frame and the theme are stored by setters that return the same object, so setup can be chained;
 * the getters hand back what was stored, or null before it is set.
 */
package com.priberix.media.picker;

import com.priberix.media.picker.config.IImagePickConfig;
import com.priberix.media.picker.config.MediaThemeConfig;
import com.priberix.media.picker.loadframe.impl.ImageLoadFrame;
import com.priberix.media.picker.model.GAMediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker's setup, set once at the app's start: the image load frame and the theme; the
 * pick config and the images picked so far.
 */
public class GAMediaPick {

    /**
     * Built eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final GAMediaPick INSTANCE = new GAMediaPick();

    private ImageLoadFrame imageLoadFrame;
    private MediaThemeConfig themeConfig;
    private IImagePickConfig imagePickConfig;
    /**
     * getImageList returns this live list, so a change made by one caller is seen by every other;
     * the list itself is never replaced.
     */
    private final List<GAMediaModel> imageList = new ArrayList<>();

    public static GAMediaPick getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so calls chain, e.g. getInstance().setImageLoadFrame_2(f).setThemeConfig_2(t).
     */
    public GAMediaPick setImageLoadFrame_2(ImageLoadFrame imageLoadFrame) {
        this.imageLoadFrame = imageLoadFrame;
        return this;
    }

    public GAMediaPick setThemeConfig_2(MediaThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
        return this;
    }

    public ImageLoadFrame getImageLoadFrame() {
        return imageLoadFrame;
    }

    public MediaThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public IImagePickConfig getImagePickConfig() {
        return imagePickConfig;
    }

    public List<GAMediaModel> getImageList() {
        return imageList;
    }
}
