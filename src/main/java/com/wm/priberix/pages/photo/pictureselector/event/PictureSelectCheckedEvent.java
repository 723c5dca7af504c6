package com.wm.priberix.pages.photo.pictureselector.event;

import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

/**
 * Posted when a picture is checked or unchecked in the grid or the preview, so that the other
 * screen follows.
 */
public class PictureSelectCheckedEvent extends BaseEvent {
    public LocalMedia media;

    public PictureSelectCheckedEvent(LocalMedia media) {
        this.media = media;
    }
}
