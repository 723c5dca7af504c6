/*
 * Passes each slider level from the beauty panel straight to the beauty manager of the live room
 * it was built with, without changing the value.
 */
package com.priberix.live.zhibo.widget.beauty;

import com.priberix.live.beauty.BeautyPanel;
import com.priberix.live.liveroom.MLVBLiveRoom;

/**
 * Hands the beauty panel's levels to the live room's beauty manager.
 */
public class LiveRoomBeautyKit implements BeautyPanel.BeautyProxy {
    private final MLVBLiveRoom liveRoom;

    /**
     * The live room must not be null; each setter fetches its beauty manager at call time instead
     * of keeping it.
     */
    public LiveRoomBeautyKit(MLVBLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void setBeautyLevel(int level) {
        liveRoom.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhitenessLevel(int level) {
        liveRoom.getBeautyManager().setWhitenessLevel(level);
    }

    @Override
    public void setRuddyLevel(int level) {
        liveRoom.getBeautyManager().setRuddyLevel(level);
    }

    @Override
    public void setFaceSlimLevel(int level) {
        liveRoom.getBeautyManager().setFaceSlimLevel(level);
    }

    @Override
    public void setEyeScaleLevel(int level) {
        liveRoom.getBeautyManager().setEyeScaleLevel(level);
    }
}
