/*
 * Runs the connection on one daemon reader thread. That thread asks the allot server for push
 * servers, connects to the first one that accepts within ten seconds and sends handshake; on the
 * handshake reply it starts the heartbeat and sends bind. Incoming lines are decoded into Packets
 * and dispatched by cmd to the ClientListener on the reader thread. Chats with a callback are
 * tracked in pending by sessionId, and the matching ack or a timer task removes the entry, with
 * whichever removes it first calling the callback. One scheduler thread runs both the ack timeouts
 * and the heartbeat.
 */
package com.priberix.module.im.client;

import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.Constants;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.api.push.ReadAckMessageWrap;
import com.priberix.module.im.api.protocol.Packet;
import com.priberix.module.im.message.ReadAckMessage;
import com.priberix.module.im.util.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推送长连接客户端。start() 在后台线程中向分配服务器取推送服务器地址，建立 TCP 连接，
 * 依次握手（handshake）、绑定用户（bind），之后收发报文：每个报文是一行 JSON（见 Packet）。
 * chat 等请求带 sessionId，服务器以同一 sessionId 的 ack 确认；超时未确认回调 onTimeout。
 */
class MPushClient implements Client {

    private final ClientConfig config;
    /**
     * incrementAndGet gives the first request 1; heartbeats use 0 and are never tracked.
     */
    private final AtomicInteger sessionIds = new AtomicInteger();
    /**
     * Concurrent because the reader thread (acks), the timer thread (timeouts) and callers of chat
     * all change it.
     */
    private final Map<Integer, PendingAck> pending = new ConcurrentHashMap<Integer, PendingAck>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private volatile Socket socket;
    /**
     * Null whenever not connected; send reads it once into a local so that a concurrent
     * closeSocket cannot null it in the middle of a write.
     */
    private volatile BufferedWriter writer;
    private volatile boolean running;
    /**
     * Blocks a second reader thread. The reader clears it when it ends, so start() can be called
     * again to reconnect, which is not possible after destroy().
     */
    private volatile boolean started;
    private volatile boolean destroyed;
    private ScheduledFuture<?> heartbeat;

    /**
     * Everything needed to finish a tracked chat: the request for onTimeout, the message whose
     * callback is called, and the timer task to cancel when the ack arrives.
     */
    private static final class PendingAck {
        final Packet request;
        final ChatContext chat;
        final ScheduledFuture<?> timeout;

        PendingAck(Packet request, ChatContext chat, ScheduledFuture<?> timeout) {
            this.request = request;
            this.chat = chat;
            this.timeout = timeout;
        }
    }

    MPushClient(ClientConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void start() {
        if (started || destroyed) return;
        started = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead();
            }
        }, "priberix-im-client");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public synchronized void destroy() {
        destroyed = true;
        // Closing the socket makes the blocking readLine in the reader thread fail, and the
        // reader's finally block then reports the disconnect.
        closeSocket();
        // shutdownNow also drops the scheduled timeouts, so chats still pending get neither
        // onSuccess nor onTimeout.
        timer.shutdownNow();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void chat(ChatContext chatContext) {
        final int sessionId = sessionIds.incrementAndGet();
        final Packet packet = new Packet(Packet.CMD_CHAT, sessionId, chatContext.toJSONObject());
        if (chatContext.getCallback() != null) {
            ScheduledFuture<?> timeout = timer.schedule(new Runnable() {
                @Override
                public void run() {
                    PendingAck p = pending.remove(sessionId);
                    if (p != null && p.chat.getCallback() != null) {
                        p.chat.getCallback().onTimeout(p.request);
                    }
                }
            }, config.ackTimeout, TimeUnit.MILLISECONDS);
            // Registered before sending so that an ack arriving right after the write finds the
            // entry.
            pending.put(sessionId, new PendingAck(packet, chatContext, timeout));
        }
        // When not connected the packet is dropped, but a tracked chat still ends in onTimeout
        // after ackTimeout.
        send(packet);
    }

    @Override
    public void sendReadAck(ReadAckMessageWrap readAckMessage) {
        // Read acks are not tracked, so the caller gets no confirmation and no timeout.
        send(new Packet(Packet.CMD_READ_ACK, sessionIds.incrementAndGet(), readAckMessage.toJSONObject()));
    }

    private void send(Packet packet) {
        BufferedWriter w = writer;
        if (w == null) {
            log("send dropped, not connected: %s", packet.cmd);
            return;
        }
        try {
            // Locking the writer keeps lines written by callers and by the heartbeat from
            // interleaving; each reconnect brings a new writer and so a new lock.
            synchronized (w) {
                w.write(packet.encode());
                w.write('\n');
                w.flush();
            }
        } catch (IOException e) {
            log("send failed: %s", e.getMessage());
            // A failed write drops the connection, and the reader thread then sees the closed
            // socket and runs its cleanup.
            closeSocket();
        }
    }

    /** 分配服务器地址的设置：设置了系统属性 priberix.im.allotServer 时用它代替配置中的地址 */
    static final String PROPERTY_ALLOT_SERVER = "priberix.im.allotServer";

    /** 向分配服务器取推送服务器列表，每行一个 host:port */
    private List<String> allotServers() throws IOException {
        String allot = System.getProperty(PROPERTY_ALLOT_SERVER, config.allotServer);
        HttpURLConnection conn = (HttpURLConnection) new URL(allot).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStream in = null;
        List<String> servers = new ArrayList<String>();
        try {
            in = conn.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(in, Constants.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                // Accepts lists separated by newlines, commas or both; for example, "a:1, b:2"
                // then "c:3" yields [a:1, b:2, c:3].
                for (String s : line.split(",")) {
                    if (s.trim().length() > 0) servers.add(s.trim());
                }
            }
        } finally {
            IOUtils.close(in);
            conn.disconnect();
        }
        return servers;
    }

    private void connectAndRead() {
        boolean connected = false;
        try {
            List<String> servers = allotServers();
            Socket s = null;
            for (String server : servers) {
                // Only the last colon splits host from port; entries without a colon are skipped.
                int colon = server.lastIndexOf(':');
                if (colon < 0) continue;
                try {
                    s = new Socket();
                    s.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 10000);
                    break;
                } catch (IOException e) {
                    IOUtils.close(s);
                    s = null;
                }
            }
            // started is cleared so that a later start() can retry; no listener is called because
            // nothing was connected.
            if (s == null) {
                log("no push server reachable of %s", servers);
                started = false;
                return;
            }
            socket = s;
            connected = true;
            // The writer is set before onConnected and handshake so that both can already send.
            writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), Constants.UTF_8));
            if (config.clientListener != null) config.clientListener.onConnected(this);
            // Only sends the request; the reply is handled in onPacket once the read loop below is
            // running.
            handshake();
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), Constants.UTF_8));
            String line;
            while (!destroyed && (line = reader.readLine()) != null) {
                if (line.length() == 0) continue;
                // A line that is not valid packet JSON is logged and dropped, and the connection
                // stays open.
                try {
                    onPacket(Packet.decode(line));
                } catch (JSONException e) {
                    log("bad packet: %s", line);
                }
            }
        } catch (IOException e) {
            log("connection error: %s", e.getMessage());
        } finally {
            boolean wasConnected = connected;
            closeSocket();
            started = false;
            // onDisConnected only ever follows an earlier onConnected; a failed allot request or
            // an unreachable server ends with just a log line.
            if (wasConnected && config.clientListener != null) config.clientListener.onDisConnected(this);
        }
    }

    private void handshake() throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", config.deviceId);
            body.put("osVersion", config.osVersion);
            body.put("clientVersion", config.clientVersion);
            if (config.sessionStorage != null && config.sessionStorage.getSession() != null) {
                body.put("session", config.sessionStorage.getSession());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(new Packet(Packet.CMD_HANDSHAKE, sessionIds.incrementAndGet(), body));
    }

    private void onPacket(Packet packet) {
        JSONObject body = packet.body;
        if (Packet.CMD_HANDSHAKE.equals(packet.cmd)) {
            // Interval in milliseconds; for example, 180000 (3 minutes) when the server sends
            // none.
            int hb = body.optInt("heartbeat", Constants.DEFAULT_HEARTBEAT);
            if (config.sessionStorage != null && body.has("session")) {
                config.sessionStorage.saveSession(body.optString("session"));
            }
            // running becomes true only here, on the handshake reply, and not on the TCP connect.
            running = true;
            startHeartbeat(hb);
            if (config.clientListener != null) config.clientListener.onHandshakeOk(this, hb);
            JSONObject bind = new JSONObject();
            try {
                bind.put("userId", config.userId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // bind is sent automatically after every handshake reply; the server answers with a
            // bind packet, which is reported through onBind.
            send(new Packet(Packet.CMD_BIND, sessionIds.incrementAndGet(), bind));
        } else if (Packet.CMD_BIND.equals(packet.cmd)) {
            if (config.clientListener != null) config.clientListener.onBind(body.optBoolean("success"), config.userId);
        } else if (Packet.CMD_UNBIND.equals(packet.cmd)) {
            if (config.clientListener != null) config.clientListener.onUnbind(body.optBoolean("success"), config.userId);
        } else if (Packet.CMD_ACK.equals(packet.cmd)) {
            // Acks for untracked ids (read acks, handshakes, or chats already timed out) find no
            // entry and are ignored.
            PendingAck p = pending.remove(packet.sessionId);
            if (p != null) {
                // cancel(false) does not interrupt a timeout that is already running; that task
                // then finds no entry and does nothing.
                p.timeout.cancel(false);
                p.chat.getCallback().onSuccess(packet);
            }
        } else if (Packet.CMD_CHAT.equals(packet.cmd)) {
            if (config.clientListener != null) config.clientListener.onReceiveChat(this, ChatContext.fromJSONObject(body));
        } else if (Packet.CMD_READ_ACK.equals(packet.cmd)) {
            if (config.clientListener != null) config.clientListener.onReceiveReadAck(this, ReadAckMessage.fromJSONObject(body));
        } else if (Packet.CMD_PUSH.equals(packet.cmd)) {
            if (config.clientListener != null) {
                // A missing content gives an empty byte array, and a missing messageId gives 0.
                config.clientListener.onReceivePush(this, body.optString("content").getBytes(Constants.UTF_8), body.optInt("messageId"));
            }
        } else if (Packet.CMD_KICK.equals(packet.cmd)) {
            if (config.clientListener != null) config.clientListener.onKickUser(body.optString("deviceId"), body.optString("userId"));
        } else if (Packet.CMD_ERROR.equals(packet.cmd)) {
            log("server error: %s", body);
        }
    }

    private void startHeartbeat(int interval) {
        if (heartbeat != null) heartbeat.cancel(false);
        // A zero or negative interval from the server leaves the heartbeat off.
        if (interval <= 0) return;
        heartbeat = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                send(new Packet(Packet.CMD_HEARTBEAT, 0, null));
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    private void closeSocket() {
        // Runs after a send failure, in the reader's finally block and from destroy(); it clears
        // running and the writer first, so sends that come afterwards are dropped.
        running = false;
        if (heartbeat != null) heartbeat.cancel(false);
        writer = null;
        Socket s = socket;
        socket = null;
        IOUtils.close(s);
    }

    private void log(String s, Object... args) {
        // All client messages go out at warn level, and only when a logger is configured.
        if (config.logger != null) config.logger.w(s, args);
    }
}
