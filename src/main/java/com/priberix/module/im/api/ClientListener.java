/*
 * Callbacks an IM client makes as its connection goes through connect, handshake, bind and message
 * exchange.
 */
package com.priberix.module.im.api;

import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.message.ReadAckMessage;

/**
 * IM 客户端的事件回调，在客户端的读线程中调用
 */
public interface ClientListener {

    void onConnected(Client client);

    void onDisConnected(Client client);

    /**
     * heartbeat is the interval in milliseconds from the server's handshake reply, or
     * DEFAULT_HEARTBEAT when the reply has none.
     */
    void onHandshakeOk(Client client, int heartbeat);

    void onReceivePush(Client client, byte[] content, int messageId);

    void onReceiveChat(Client client, ChatContext chatContext);

    void onReceiveReadAck(Client client, ReadAckMessage readAckMessage);

    void onKickUser(String deviceId, String userId);

    void onBind(boolean success, String userId);

    void onUnbind(boolean success, String userId);
}
