/*
 * Declares everything the live pages call on the room, from push and camera to playing other
 * anchors and sending chat. sharedInstance returns the one lazily created MLVBLiveRoomImpl, so
 * every page that calls it shares one room's state.
 */
package com.priberix.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;

import com.priberix.live.liveroom.roomutil.bean.AnchorInfo;
import com.priberix.live.zhibo.module.params.LiveRoomQuitParams;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The live room the live pages drive: the anchor's camera and push, the players of the anchors'
 * streams and the room's chat. One shared instance (sharedInstance) serves the app.
 */
public abstract class MLVBLiveRoom {

    /**
     * Each call returns the same implementation object, whatever context is passed after the
     * first.
     */
    public static MLVBLiveRoom sharedInstance(Context context) {
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    public abstract void setListener(IMLVBLiveRoomListener listener);

    /**
     * Resets the room and, for a room actually entered and non-null params, reports the quit; the
     * callback then succeeds.
     */
    public abstract void exitRoom(LiveRoomQuitParams params, IMLVBLiveRoomListener.ExitRoomCallback callback);

    public abstract void logout();

    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    public abstract void setCameraMuteImage(Bitmap bitmap);

    public abstract void switchCamera();

    public abstract boolean enableTorch(boolean enable);

    public abstract void setMicVolumeOnMixing(int volume);

    public abstract TXBeautyManager getBeautyManager();

    public abstract void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, IMLVBLiveRoomListener.PlayCallback callback);

    public abstract void stopRemoteView(AnchorInfo anchorInfo);

    public abstract void kickoutJoinAnchor(String userID);

    public abstract void audiencePausePlay();

    public abstract void audienceResumePlay();

    public abstract void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);

    public abstract void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback);
}
