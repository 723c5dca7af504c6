/*
 * Holds one protocol message and converts it to and from a single line of JSON with the keys cmd,
 * sessionId and body. The CMD_ constants are the command names the client sends and matches.
 */
package com.priberix.module.im.api.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与推送服务器之间的一个报文：一行 JSON，cmd 为命令，sessionId 把请求和确认配成一对，body 为内容
 */
public class Packet {

    public static final String CMD_HANDSHAKE = "handshake";
    public static final String CMD_BIND = "bind";
    public static final String CMD_UNBIND = "unbind";
    public static final String CMD_HEARTBEAT = "heartbeat";
    public static final String CMD_CHAT = "chat";
    public static final String CMD_READ_ACK = "readAck";
    public static final String CMD_ACK = "ack";
    public static final String CMD_PUSH = "push";
    public static final String CMD_KICK = "kick";
    public static final String CMD_ERROR = "error";

    public String cmd;
    public int sessionId;
    public JSONObject body;

    public Packet(String cmd, int sessionId, JSONObject body) {
        this.cmd = cmd;
        this.sessionId = sessionId;
        // A null body becomes an empty object, so readers can call opt methods on body without a
        // null check.
        this.body = body == null ? new JSONObject() : body;
    }

    public String encode() {
        JSONObject o = new JSONObject();
        try {
            o.put("cmd", cmd);
            o.put("sessionId", sessionId);
            o.put("body", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    /**
     * A missing cmd throws JSONException; a missing sessionId becomes 0, and a missing or
     * non-object body becomes empty. For example, {"cmd":"heartbeat"} decodes to heartbeat, 0 and
     * an empty body.
     */
    public static Packet decode(String line) throws JSONException {
        JSONObject o = new JSONObject(line);
        return new Packet(o.getString("cmd"), o.optInt("sessionId"), o.optJSONObject("body"));
    }

    @Override
    public String toString() {
        return encode();
    }
}
