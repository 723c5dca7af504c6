/*
 * Bridges IM client callbacks onto an Android Handler so the receiving code runs on that handler's
 * thread. A chat arrival becomes a message with what 0 and a Bundle of its fields, and a kick
 * becomes what 1 with no data; every other callback does nothing.
 */
package com.priberix.module.msgcenter.mpush;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.message.ReadAckMessage;

public class MsgCenterIMListener implements ClientListener {

    /**
     * Public so the code reading the Bundle on the handler side uses the same keys.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CHAT_SESSION_ID = "chatSessionId";
    public static final String KEY_SEND_USER_ID = "sendUserId";
    public static final String KEY_CONTENT = "content";

    /**
     * Must be non-null: both forwarding callbacks dereference it without checking.
     */
    private Handler mHandler;

    public MsgCenterIMListener(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onConnected(Client client) {
    }

    @Override
    public void onDisConnected(Client client) {
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {
    }

    @Override
    public void onBind(boolean success, String userId) {
    }

    @Override
    public void onUnbind(boolean success, String userId) {
    }

    @Override
    public void onReceiveChat(Client client, ChatContext context) {
        String sendUserId = context.senderUserId;
        String content = context.content;
        int type = context.messageType;
        String chatSessionId = context.chatSessionId;
        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // below delivers it there.
        Message msg = mHandler.obtainMessage();
        // 0: received chat message
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_CHAT_SESSION_ID, chatSessionId);
        bundle.putString(KEY_SEND_USER_ID, sendUserId);
        bundle.putString(KEY_CONTENT, content);
        msg.setData(bundle);
        // Delivery is queued, not immediate; the Bundle already holds the copied field values.
        mHandler.sendMessage(msg);
    }

    @Override
    public void onReceivePush(Client client, byte[] content, int messageId) {

    }

    @Override
    public void onReceiveReadAck(Client client, ReadAckMessage readAckMessage) {
    }

    @Override
    public void onKickUser(String deviceId, String userId) {
        // The deviceId and userId are not forwarded, so the receiver only learns that a kick
        // happened.
        Message msg = mHandler.obtainMessage();
        // 1: user was kicked
        msg.what = 1;
        mHandler.sendMessage(msg);
    }
}
