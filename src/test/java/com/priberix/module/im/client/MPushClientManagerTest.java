package com.priberix.module.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.priberix.framework.module.UserManagerRunService;
import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.api.ack.AckCallback;
import com.priberix.module.im.api.protocol.Packet;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.message.ReadAckMessage;
import com.priberix.module.msgcenter.mpush.MsgCenterIMListener;
import com.wm.priberix.stubserver.ImPushServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A text message over the push server stand-in: the app's client (MPushClientManager) sends it,
 * the server acks it and routes it to the other user; that user's reply reaches the message
 * center's listener as a handler message.
 */
@RunWith(RobolectricTestRunner.class)
public class MPushClientManagerTest {

    /** Records what a client is told; only bind and chat matter here. */
    static class Recorder implements ClientListener {
        /**
         * Counted down only on a successful bind; a failed bind leaves it closed, so await returns
         * false after its timeout.
         */
        final CountDownLatch bound = new CountDownLatch(1);
        /**
         * Unbounded queue fed by onReceiveChat; callers poll with a timeout and get null if
         * nothing was routed.
         */
        final BlockingQueue<ChatContext> inbox = new LinkedBlockingQueue<>();

        public void onConnected(Client client) { }
        public void onDisConnected(Client client) { }
        public void onHandshakeOk(Client client, int heartbeat) { }
        public void onReceivePush(Client client, byte[] content, int messageId) { }
        public void onReceiveChat(Client client, ChatContext chatContext) { inbox.add(chatContext); }
        public void onReceiveReadAck(Client client, ReadAckMessage readAckMessage) { }
        public void onKickUser(String deviceId, String userId) { }
        public void onBind(boolean success, String userId) { if (success) bound.countDown(); }
        public void onUnbind(boolean success, String userId) { }
    }

    /**
     * Kept in fields rather than locals so tearDown can stop whatever was created, even when an
     * assertion fails part-way; each stays null if the test failed before creating it.
     */
    private Client vendor;
    private MPushClientManager manager;
    private MsgCenterIMListener msgCenter;

    @After
    public void tearDown() {
        if (manager != null) manager.stop(msgCenter);
        if (vendor != null) vendor.destroy();
        ImPushServer.stop();
        // Cleared so later tests in the same JVM do not pick up the address of a stopped server.
        System.clearProperty("priberix.im.allotServer");
    }

    @Test
    public void textMessageIsAckedRoutedAndTheReplyReachesTheMessageCenter() throws Exception {
        System.setProperty("priberix.im.allotServer", ImPushServer.start());

        Recorder vendorSide = new Recorder();
        vendor = ClientConfig.build().setUserId("V1").setDeviceId("vendor-device").setClientListener(vendorSide).create();
        vendor.start();
        // The vendor must be bound before the app sends, or the server would have no "V1" to route
        // to.
        assertTrue(vendorSide.bound.await(10, TimeUnit.SECONDS));

        final BlockingQueue<Bundle> shown = new LinkedBlockingQueue<>();
        // Only what==0 messages are queued, and returning true marks every message as handled.
        msgCenter = new MsgCenterIMListener(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) shown.add(msg.getData());
            return true;
        }));
        Recorder appSide = new Recorder();
        manager = MPushClientManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(appSide);
        manager.start(msgCenter);
        assertTrue(appSide.bound.await(10, TimeUnit.SECONDS));
        // The app side's user id, expected back as the sender on the vendor side.
        String me = "C" + UserManagerRunService.getInstance().getUserId();

        final CountDownLatch acked = new CountDownLatch(1);
        ChatContext hello = new ChatContext();
        hello.chatSessionId = "7";
        hello.senderUserId = me;
        hello.receiverUserId = "V1";
        hello.messageType = 0;
        hello.content = "你好";
        hello.setSendTime(System.currentTimeMillis());
        // onSuccess fires on the server's ack; onTimeout does nothing, so a lost ack shows up as
        // await returning false.
        hello.setCallback(new AckCallback() {
            public void onSuccess(Packet response) { acked.countDown(); }
            public void onTimeout(Packet request) { }
        });
        manager.getMPushClient().chat(hello);
        assertTrue(acked.await(10, TimeUnit.SECONDS));
        ChatContext got = vendorSide.inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("你好", got.content);
        assertEquals(me, got.senderUserId);

        ChatContext reply = new ChatContext();
        reply.chatSessionId = "7";
        reply.senderUserId = "V1";
        reply.receiverUserId = me;
        reply.messageType = 0;
        reply.content = "在的";
        reply.setSendTime(System.currentTimeMillis());
        // The reply has no ack callback; the test checks only that it reaches the message center.
        vendor.chat(reply);

        Bundle data = null;
        // Up to 100 rounds of idling the main looper and then polling for 100 ms, about 10 s in
        // all. The Handler's message runs only when the test thread idles the looper.
        for (int i = 0; i < 100 && data == null; i++) {
            ShadowLooper.idleMainLooper();
            data = shown.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(data);
        assertEquals("在的", data.getString(MsgCenterIMListener.KEY_CONTENT));
        assertEquals("7", data.getString(MsgCenterIMListener.KEY_CHAT_SESSION_ID));
        assertEquals("V1", data.getString(MsgCenterIMListener.KEY_SEND_USER_ID));
    }
}
