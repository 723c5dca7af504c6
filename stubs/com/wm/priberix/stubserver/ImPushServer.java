/*
 * Stand-in of the IM push server and its allot server (outside code that can't be had), for the IM client of
 * com.priberix.module.im: an HTTP allot server on 127.0.0.1 that answers "host:port" of the push server, and the push
 * server itself, a TCP server on 127.0.0.1 speaking the client's protocol (one JSON packet per line, see
 * com.priberix.module.im.api.protocol.Packet): handshake, bind of a user id, chat (acked to the sender and routed to
 * the bound receiver), readAck (routed), heartbeat. The chats it carried stay listed (chats(), the IM API's history),
 * as do those the API stand-in sends through it (deliver(): the robot's answers).
 *
 * Use: ImPushServer.start() returns the allot server's URL; point the setting priberix.im.allotServer at it.
 */
package com.wm.priberix.stubserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImPushServer {

    private static ImPushServer running;

    private final Map<String, Connection> users = new ConcurrentHashMap<String, Connection>();
    private final List<JSONObject> chats = new CopyOnWriteArrayList<JSONObject>();
    private ServerSocket socket;
    private HttpServer allot;

    private final class Connection {
        final Socket s;
        final BufferedWriter out;
        String userId;

        Connection(Socket s) throws IOException {
            this.s = s;
            this.out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void send(String cmd, int sessionId, JSONObject body) {
            try {
                JSONObject o = new JSONObject();
                o.put("cmd", cmd);
                o.put("sessionId", sessionId);
                o.put("body", body == null ? new JSONObject() : body);
                out.write(o.toString());
                out.write('\n');
                out.flush();
            } catch (IOException | JSONException e) {
                close();
            }
        }

        void close() {
            if (userId != null) users.remove(userId, this);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized String start() {
        if (running == null) {
            ImPushServer server = new ImPushServer();
            server.open();
            running = server;
        }
        return "http://127.0.0.1:" + running.allot.getAddress().getPort() + "/server/list";
    }

    /** The chats of one chat session that the server has carried, oldest first (none when it isn't running). */
    public static synchronized List<JSONObject> chats(String chatSessionId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (running != null) {
            for (JSONObject chat : running.chats) {
                if (chatSessionId.equals(chat.optString("chatSessionId"))) out.add(chat);
            }
        }
        return out;
    }

    /** A chat the server itself sends (e.g. the robot's answer): listed in chats() and routed to its receiver when bound. */
    public static synchronized void deliver(JSONObject chat) {
        if (running == null) return;
        running.chats.add(chat);
        Connection to = running.users.get(chat.optString("receiverUserId", ""));
        if (to != null) to.send("chat", 0, chat);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    private void open() {
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            allot = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        allot.createContext("/server/list", exchange -> {
            byte[] body = ("127.0.0.1:" + socket.getLocalPort()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        allot.start();
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Connection c = new Connection(s);
                    Thread t = new Thread(() -> serve(c), "im-push-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void close() {
        allot.stop(0);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : users.values()) c.close();
    }

    private void serve(Connection c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                JSONObject p = new JSONObject(line);
                String cmd = p.getString("cmd");
                int sessionId = p.optInt("sessionId");
                JSONObject body = p.optJSONObject("body");
                if (body == null) body = new JSONObject();
                switch (cmd) {
                    case "handshake": {
                        JSONObject r = new JSONObject();
                        r.put("heartbeat", 180000);
                        c.send("handshake", sessionId, r);
                        break;
                    }
                    case "bind": {
                        String userId = body.optString("userId", "");
                        JSONObject r = new JSONObject();
                        r.put("success", !userId.isEmpty());
                        if (!userId.isEmpty()) {
                            c.userId = userId;
                            users.put(userId, c);
                        }
                        c.send("bind", sessionId, r);
                        break;
                    }
                    case "chat": {
                        chats.add(body);
                        c.send("ack", sessionId, null);
                        Connection to = users.get(body.optString("receiverUserId", ""));
                        if (to != null) to.send("chat", 0, body);
                        break;
                    }
                    case "readAck": {
                        Connection to = users.get(body.optString("receiverUserId", ""));
                        if (to != null) to.send("readAck", 0, body);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            // connection ends
        } finally {
            c.close();
        }
    }
}
