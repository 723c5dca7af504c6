/*
 * Stand-in of the live cloud's room chat (outside code that can't be had), for the live room of
 * com.priberix.live.liveroom.MLVBLiveRoomImpl: a TCP server on 127.0.0.1 (one JSON object a line). A member joins a room
 * ({"op":"join","roomId","userId","userName","userAvatar"}), then sends the room's messages ({"op":"text","message"} or
 * {"op":"custom","cmd","message"}) until its connection ends; each message goes to the room's other members as
 * {"op","roomId","userId","userName","userAvatar","cmd","message"}. The messages a room heard stay listed with their time
 * (heard(), which the API server's lottery reads); send() speaks in a room as another member or as the server.
 *
 * Use: LiveRoomServer.start() returns "host:port"; point the setting priberix.live.roomServer at it.
 */
package com.wm.priberix.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoomServer {

    private static LiveRoomServer running;

    private final List<Member> members = new CopyOnWriteArrayList<Member>();
    private final List<JSONObject> heard = new CopyOnWriteArrayList<JSONObject>();
    private ServerSocket socket;

    private final class Member {
        final Socket s;
        final BufferedWriter out;
        JSONObject who;

        Member(Socket s) throws IOException {
            this.s = s;
            this.out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void send(JSONObject message) {
            try {
                out.write(message.toString());
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            members.remove(this);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized String start() {
        if (running == null) {
            LiveRoomServer server = new LiveRoomServer();
            server.open();
            running = server;
        }
        return "127.0.0.1:" + running.socket.getLocalPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.socket.close();
            } catch (IOException ignored) {
            }
            for (Member m : running.members) m.close();
            running = null;
        }
    }

    /** The messages a room heard (its members' and those sent through send()), oldest first, each with its "time". */
    public static synchronized List<JSONObject> heard(String roomId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (running != null) {
            for (JSONObject m : running.heard) {
                if (roomId.equals(m.optString("roomId"))) out.add(m);
            }
        }
        return out;
    }

    /** The user ids in a room now. */
    public static synchronized List<String> members(String roomId) {
        List<String> out = new ArrayList<String>();
        if (running != null) {
            for (Member m : running.members) {
                if (m.who != null && roomId.equals(m.who.optString("roomId"))) out.add(m.who.optString("userId"));
            }
        }
        return out;
    }

    /** Speaks in a room as the user given (a text message when cmd is null); every member in the room gets it. */
    public static void send(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        LiveRoomServer server = running;
        if (server == null) return;
        try {
            JSONObject who = new JSONObject().put("roomId", roomId).put("userId", userId)
                    .put("userName", userName).put("userAvatar", userAvatar);
            server.spread(null, who, cmd == null ? "text" : "custom", cmd, message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open() {
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Member m = new Member(socket.accept());
                    members.add(m);
                    Thread t = new Thread(() -> serve(m), "live-room-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "live-room-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void spread(Member from, JSONObject who, String op, String cmd, String message) throws JSONException {
        JSONObject m = new JSONObject(who.toString()).put("op", op).put("message", message == null ? "" : message);
        if (cmd != null) m.put("cmd", cmd);
        m.put("time", System.currentTimeMillis());
        heard.add(m);
        for (Member to : members) {
            if (to != from && to.who != null && who.optString("roomId").equals(to.who.optString("roomId"))) to.send(m);
        }
    }

    private void serve(Member m) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(m.s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                JSONObject p = new JSONObject(line);
                String op = p.optString("op");
                if ("join".equals(op)) {
                    p.remove("op");
                    m.who = p;
                } else if (m.who != null && ("text".equals(op) || "custom".equals(op))) {
                    spread(m, m.who, op, p.has("cmd") ? p.optString("cmd") : null, p.optString("message"));
                }
            }
        } catch (IOException | JSONException e) {
            // the member's connection ends
        } finally {
            m.close();
        }
    }
}
