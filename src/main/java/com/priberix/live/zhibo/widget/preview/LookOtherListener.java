package com.priberix.live.zhibo.widget.preview;

/**
 * The buttons of the live room's end view: look at other shows, or close the room.
 */
public interface LookOtherListener {
    void onLookOtherClick();

    void onCloseClick();
}
