package com.wm.priberix.business.tracking.event;

import android.content.Context;

import com.wm.priberix.business.tracking.UserCenterTracker;
import com.wm.priberix.pages.mine.MinePage;

/**
 * A click in one floor (frame) of the mine page: the user center event with the floor's click
 * flag and its frame id.
 */
public class MineFrameClickTracker extends UserCenterTracker {

    public MineFrameClickTracker(Context context, MinePage page, String frameId, String clickFlag) {
        // The tracker's page is the framework's kind: the mine page is not handed on, so the
        // navigator's top page stands for it.
        super(context, null, clickFlag);
        trackData.params.put("frame_id", frameId);
    }
}
