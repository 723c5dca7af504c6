/*
 * Keeps one live room's state in a shared instance. The join methods set roomID and inRoom and
 * open the room chat, publishing and playing only switch flags, and exitRoom or logout reset
 * everything and close the chat. Every outcome, success or failure, reaches callbacks and the
 * listener through a main-thread handler, so it arrives after the calling method returns. The chat
 * socket is connected, written and closed on one writer thread in queue order, while a separate
 * daemon thread reads its lines and posts them to the main thread. Received messages are filtered
 * by the roomID current at delivery.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live room over the live-video SDK, whose stand-in (com.tencent.rtmp) pushes and plays no
 * stream: the room keeps its own state. Entering needs the join answer's pull URL (the audience) or
 * room (the anchor); the room's messages can be sent only while in the room, and go through the live
 * cloud's room chat (the setting priberix.live.roomServer, "host:port"; one JSON object a line) to the
 * room's other members, whose messages come back to the listener. Leaving reports the quit to the
 * app's API. Callbacks run on the main thread.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom {

    /**
     * Created lazily by sharedInstance under the class lock; every later call returns this same
     * object.
     */
    private static MLVBLiveRoomImpl instance;

    /**
     * Every callback and received message goes through this handler, so it runs on the main thread
     * after the current call has returned, even for an immediate failure.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    /**
     * The view each anchor plays into, keyed by the anchor's userID; a second start for the same
     * anchor replaces its view, and exitRoom empties the map.
     */
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private IMLVBLiveRoomListener listener;
    private String roomID;
    /**
     * Set by every successful join and cleared by exitRoom and logout; sending messages,
     * publishing, resuming play and reporting the quit all depend on it.
     */
    private boolean inRoom;
    private boolean playing;
    private boolean pushing;
    private boolean pusherPaused;
    private boolean frontCamera = true;
    private int micVolume = 100;
    private TXCloudVideoView localView;
    private Bitmap cameraMuteImage;
    /** The room chat's server, "host:port" (the live cloud's); unset, nobody else hears the room. */
    static final String PROPERTY_ROOM_SERVER = "priberix.live.roomServer";
    /**
     * One thread for the connect, every write and every close, so they reach the socket in queue
     * order. The join line goes out before any message sent after joining, and a close comes after
     * the writes queued before it.
     */
    private final ExecutorService chatWriter = Executors.newSingleThreadExecutor();
    /**
     * Null when no chat has been opened or after leaveChat.
     */
    private Socket chat;
    /**
     * The room the current socket joined; joinChat compares it with roomID to keep an open
     * connection to the same room.
     */
    private String chatRoomID;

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
        // A missing bean, live room or room id fails with -1 and leaves the room state as it was.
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
        // roomID must be set before joinChat, which joins the room it names.
        roomID = id;
        inRoom = true;
        joinChat(bean);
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
                // Runs from the posted success, so pushing turns true on the main thread after
                // anchorCreateRoom has returned.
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
        // Publishing needs an earlier join (inRoom) and a non-empty room id in the bean; otherwise
        // pushing stays as it was and the callback gets -1.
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
        // A paused pusher counts as not pushing; exitRoom clears both flags, so a new push starts
        // unpaused.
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
        joinChat(bean);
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
        // A non-empty pull URL is the only requirement; without a live room id, the pull URL
        // serves as roomID, so the chat join and message filtering use it.
        if (bean == null || TextUtils.isEmpty(bean.pullUrl)) {
            fail(callback, "no pull url");
            return;
        }
        String id = roomIdOf(bean);
        roomID = id != null ? id : bean.pullUrl;
        inRoom = true;
        playing = true;
        joinChat(bean);
        // The callback hears of success before the listener hears that play began, both in one
        // main-thread task.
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
        // Read before the reset: the quit is reported to the API only when a room was entered and
        // params are given, while the callback succeeds either way.
        boolean wasIn = inRoom;
        leaveChat();
        inRoom = false;
        pushing = false;
        pusherPaused = false;
        playing = false;
        // With roomID null, received messages still queued for the main thread no longer match and
        // are dropped.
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
        // Unlike exitRoom, logout reports no quit, posts no callback and drops the listener, so
        // later messages reach nobody.
        leaveChat();
        inRoom = false;
        pushing = false;
        playing = false;
        roomID = null;
        listener = null;
    }

    @Override
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // The side and the view are only recorded; switchCamera flips the recorded side.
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
        // Without a userID there is no key for the map, so the callback gets -1 and no view is
        // stored.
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
        // Drops the co-anchor's view by userID; a userID not in the map changes nothing.
        remoteViews.remove(userID);
    }

    @Override
    public void audiencePausePlay() {
        playing = false;
    }

    @Override
    public void audienceResumePlay() {
        // Resuming outside a room does nothing, so play can't restart after exitRoom.
        if (inRoom) {
            playing = true;
        }
    }

    @Override
    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        // chatOpen is true when no chat socket exists, so in a room without a chat server the send
        // reports success though nothing is written. Once the connection has closed, the send
        // fails with -1.
        final boolean sent = inRoom && chatOpen();
        if (sent) {
            sendChat("text", null, message);
        }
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
        final boolean sent = inRoom && chatOpen();
        if (sent) {
            sendChat("custom", cmd, message);
        }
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

    private boolean chatOpen() {
        Socket socket = chat;
        // No socket counts as open; a socket closed by a failed connect or by the reader at the
        // end of its stream counts as closed.
        return socket == null || !socket.isClosed();
    }

    /**
     * Joins the room's chat as the join answer's user (a live connection to this room's chat is kept, as when a member who
     * joined before the show starts to play it); its other members' messages reach the listener.
     */
    private void joinChat(RoomJoinBean bean) {
        // The connection to this very room is kept, as when a member who joined the chat before
        // the show now enters to play.
        if (chat != null && chat.isConnected() && !chat.isClosed() && roomID != null && roomID.equals(chatRoomID)) {
            return;
        }
        leaveChat();
        // Read on each join, so a changed property takes effect at the next join; with no server
        // or room id there is no chat, and chat stays null.
        final String server = System.getProperty(PROPERTY_ROOM_SERVER);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(roomID)) {
            return;
        }
        final JSONObject join = new JSONObject();
        try {
            join.put("op", "join").put("roomId", roomID);
            if (bean.user != null) {
                // userId is sent as a string whatever its type in the bean; without a user, the
                // join carries the room id only.
                join.put("userId", String.valueOf(bean.user.userId)).put("userName", bean.user.nickName)
                        .put("userAvatar", bean.user.userIcon);
            }
        } catch (JSONException e) {
            return;
        }
        final Socket socket = new Socket();
        // Assigned before the connect finishes, so sends made meanwhile find the socket, and their
        // writes run after the connect on the writer thread.
        chat = socket;
        chatRoomID = roomID;
        chatWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // For "a:9000" the host is "a" and the port 9000. A server with no colon or a
                    // bad port throws, which closes the socket and ends the chat for this join.
                    int colon = server.lastIndexOf(':');
                    // Waits at most 5000 ms for the connection.
                    socket.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 5000);
                    write(socket, join);
                } catch (IOException | RuntimeException e) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    return;
                }
                // Reading gets its own daemon thread because readLine blocks and the writer thread
                // must stay free for sends; as a daemon it doesn't keep the process alive.
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readChat(socket);
                    }
                }, "live-room-chat");
                reader.setDaemon(true);
                reader.start();
            }
        });
    }

    private void readChat(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // One JSON object a line; a line that isn't JSON is skipped, and the loop ends when
            // the server closes the stream or the socket is closed.
            while ((line = in.readLine()) != null) {
                final JSONObject m;
                try {
                    m = new JSONObject(line);
                } catch (JSONException e) {
                    continue;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery: with no listener, or after the
                        // page has left or changed rooms, the message is dropped, and a kept one
                        // is delivered under the current roomID.
                        if (listener == null || !m.optString("roomId").equals(roomID)) {
                            return;
                        }
                        // Any op other than "text" is handed on as a custom message with its cmd;
                        // missing fields arrive as empty strings through optString.
                        if ("text".equals(m.optString("op"))) {
                            listener.onRecvRoomTextMsg(roomID, m.optString("userId"), m.optString("userName"),
                                    m.optString("userAvatar"), m.optString("message"));
                        } else {
                            listener.onRecvRoomCustomMsg(roomID, m.optString("userId"), m.optString("userName"),
                                    m.optString("userAvatar"), m.optString("cmd"), m.optString("message"));
                        }
                    }
                });
            }
        } catch (IOException e) {
            // the chat's connection ends
        } finally {
            try {
                // While chat still refers to this socket, closing it here makes chatOpen false, so
                // later sends in the room fail.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void sendChat(String op, String cmd, String message) {
        // Taken now, on the caller's thread, so the write goes to the socket current at send time
        // even if leaveChat runs before the write.
        final Socket socket = chat;
        if (socket == null) {
            return;
        }
        final JSONObject m = new JSONObject();
        try {
            // A null message is sent as an empty string; cmd is added only for custom messages.
            m.put("op", op).put("message", message == null ? "" : message);
            if (cmd != null) {
                m.put("cmd", cmd);
            }
        } catch (JSONException e) {
            return;
        }
        chatWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(socket, m);
                } catch (IOException e) {
                    // the chat's connection ends
                }
            }
        });
    }

    private void leaveChat() {
        final Socket socket = chat;
        // Cleared at once so later sends and joins no longer see this socket; its close is queued
        // behind pending writes.
        chat = null;
        if (socket == null) {
            return;
        }
        chatWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        });
    }

    private static void write(Socket socket, JSONObject m) throws IOException {
        // A socket whose connect failed or that was closed gets nothing, so writes queued after a
        // failed join end quietly.
        if (!socket.isConnected() || socket.isClosed()) {
            return;
        }
        OutputStream out = socket.getOutputStream();
        out.write((m.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
