package com.priberix.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.priberix.live.liveroom.roomutil.bean.AnchorInfo;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.module.LiveNetModule;
import com.priberix.live.zhibo.module.params.LiveRoomQuitParams;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room over the live-video SDK, whose stand-in (com.tencent.rtmp) pushes and plays no
 * stream and has no chat server: the room keeps its own state. Entering needs the join answer's
 * pull URL (the audience) or room (the anchor); the room's messages can be sent only while in the
 * room, and nobody else hears them here. Leaving reports the quit to the app's API. Callbacks run
 * on the main thread.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom {

    private static MLVBLiveRoomImpl instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private IMLVBLiveRoomListener listener;
    private String roomID;
    private boolean inRoom;
    private boolean playing;
    private boolean pushing;
    private boolean pusherPaused;
    private boolean frontCamera = true;
    private int micVolume = 100;
    private TXCloudVideoView localView;
    private Bitmap cameraMuteImage;

    private MLVBLiveRoomImpl(Context context) {
    }

    public static synchronized MLVBLiveRoomImpl sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoomImpl(context);
        }
        return instance;
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    private static String roomIdOf(RoomJoinBean bean) {
        if (bean == null || bean.liveRoom == null) {
            return null;
        }
        return bean.liveRoom.liveRoomId;
    }

    /** The anchor joins the room's chat, before pushing. */
    public void anchorOnlyJoinIM(RoomJoinBean bean, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        final String id = roomIdOf(bean);
        if (TextUtils.isEmpty(id)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(-1, "no live room");
                    }
                }
            });
            return;
        }
        roomID = id;
        inRoom = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }
        });
    }

    /** The anchor joins the room's chat and starts pushing (camera preview to the stream). */
    public void anchorCreateRoom(RoomJoinBean bean, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        anchorOnlyJoinIM(bean, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                if (callback != null) {
                    callback.onError(errCode, errInfo);
                }
            }

            @Override
            public void onSuccess(String roomID) {
                pushing = true;
                if (callback != null) {
                    callback.onSuccess(roomID);
                }
            }
        });
    }

    /** The anchor, already in the room's chat, starts pushing. */
    public void anchorOnlyPublish(RoomJoinBean bean, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        final String id = roomIdOf(bean);
        final boolean ok = inRoom && !TextUtils.isEmpty(id);
        if (ok) {
            pushing = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(id);
                } else {
                    callback.onError(-1, "not in the live room");
                }
            }
        });
    }

    public boolean isPushing() {
        return pushing && !pusherPaused;
    }

    public void pausePusher() {
        pusherPaused = true;
    }

    public void resumePusher() {
        pusherPaused = false;
    }

    /** Whether the user is in the room's chat (messages and likes can be sent). */
    public boolean isLoginUser() {
        return inRoom;
    }

    /** A member joins the room's chat only (the show has not started: no stream to play yet). */
    public void audienceOnlyJoinIM(RoomJoinBean bean, TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        String id = roomIdOf(bean);
        if (TextUtils.isEmpty(id)) {
            fail(callback, "no live room");
            return;
        }
        roomID = id;
        inRoom = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** A member enters the room and plays the anchor's stream (the join answer's pull URL) in view. */
    public void audienceEnterRoomV2(RoomJoinBean bean, TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (bean == null || TextUtils.isEmpty(bean.pullUrl)) {
            fail(callback, "no pull url");
            return;
        }
        String id = roomIdOf(bean);
        roomID = id != null ? id : bean.pullUrl;
        inRoom = true;
        playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (listener != null) {
                    listener.audienceBeginPlay();
                }
            }
        });
    }

    private void fail(final IMLVBLiveRoomListener.EnterRoomCallback callback, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(-1, msg);
                }
            }
        });
    }

    @Override
    public void exitRoom(LiveRoomQuitParams params, final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        boolean wasIn = inRoom;
        inRoom = false;
        pushing = false;
        pusherPaused = false;
        playing = false;
        roomID = null;
        remoteViews.clear();
        localView = null;
        if (wasIn && params != null) {
            LiveNetModule.LiveNetModuleHolder.instance.quitRoomDataFromServer(params.storeId, params.activityId, params.isAnchor, null);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void logout() {
        inRoom = false;
        pushing = false;
        playing = false;
        roomID = null;
        listener = null;
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    @Override
    public void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** The stand-in has no camera light: the torch can't be switched. */
    @Override
    public boolean enableTorch(boolean enable) {
        return false;
    }

    @Override
    public void setMicVolumeOnMixing(int volume) {
        micVolume = volume;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        if (anchorInfo == null || anchorInfo.userID == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(-1, "no anchor");
                    }
                }
            });
            return;
        }
        remoteViews.put(anchorInfo.userID, view);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBegin();
                }
            }
        });
    }

    @Override
    public void stopRemoteView(AnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            remoteViews.remove(anchorInfo.userID);
        }
    }

    @Override
    public void kickoutJoinAnchor(String userID) {
        remoteViews.remove(userID);
    }

    @Override
    public void audiencePausePlay() {
        playing = false;
    }

    @Override
    public void audienceResumePlay() {
        if (inRoom) {
            playing = true;
        }
    }

    @Override
    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        final boolean sent = inRoom;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "not in a live room");
                }
            }
        });
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        final boolean sent = inRoom;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "not in a live room");
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
