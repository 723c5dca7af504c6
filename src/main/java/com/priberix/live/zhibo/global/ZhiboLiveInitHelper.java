package com.priberix.live.zhibo.global;

import android.content.Context;

import com.priberix.live.liveroom.MLVBLiveRoom;

/**
 * Starts the live module when the app starts: the shared live room (over the live-video SDK's
 * stand-in) is made once, so that the live pages find it ready.
 */
public class ZhiboLiveInitHelper {

    public static void initZhiboLive(Context context) {
        if (context == null) {
            return;
        }
        MLVBLiveRoom.sharedInstance(context.getApplicationContext());
    }
}
