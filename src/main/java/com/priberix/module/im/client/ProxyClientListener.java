/*
 * Passes every client callback on to each registered listener in turn, so one client can serve
 * several parts of the app at once. Listeners are called in the order they were added. addListener
 * skips any listener already in the list, removeListener drops one, and hasListener tells the
 * manager whether any remain, which it uses to decide whether to destroy the client.
 */
package com.priberix.module.im.client;

import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.message.ReadAckMessage;

import java.util.ArrayList;
import java.util.List;

public class ProxyClientListener implements ClientListener{

    /**
     * Insertion order is delivery order; duplicates are kept out by addListener.
     */
    private List<ClientListener> mListenerList = new ArrayList<ClientListener>();

    @Override
    public void onConnected(Client client) {
        // If a listener throws, the exception leaves the loop and later listeners miss this event;
        // a listener must not add or remove listeners from inside a callback, or the list iterator
        // fails.
        for(ClientListener listener:mListenerList){
            listener.onConnected(client);
        }
    }

    @Override
    public void onDisConnected(Client client) {
        for(ClientListener listener:mListenerList){
            listener.onDisConnected(client);
        }
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {
        for(ClientListener listener:mListenerList){
            listener.onHandshakeOk(client,heartbeat);
        }
    }

    @Override
    public void onReceivePush(Client client, byte[] content, int messageId) {
        // Every listener receives the same byte array, so if one listener changes it, later
        // listeners see the change.
        for(ClientListener listener:mListenerList){
            listener.onReceivePush(client,content,messageId);
        }
    }

    @Override
    public void onReceiveChat(Client client, ChatContext chatContext) {
        for(ClientListener listener:mListenerList){
            listener.onReceiveChat(client,chatContext);
        }
    }

    @Override
    public void onReceiveReadAck(Client client, ReadAckMessage readAckMessage) {
        for(ClientListener listener:mListenerList){
            listener.onReceiveReadAck(client,readAckMessage);
        }
    }

    @Override
    public void onKickUser(String deviceId, String userId) {
        for(ClientListener listener:mListenerList){
            listener.onKickUser(deviceId,userId);
        }
    }

    @Override
    public void onBind(boolean success, String userId) {
        for(ClientListener listener:mListenerList){
            listener.onBind(success,userId);
        }
    }

    @Override
    public void onUnbind(boolean success, String userId) {
        for(ClientListener listener:mListenerList){
            listener.onUnbind(success,userId);
        }
    }

    public void addListener(ClientListener clientListener){
        // Duplicates are found with equals, so adding the same listener twice keeps one entry and
        // it gets each event once.
        if(!mListenerList.contains(clientListener))
            mListenerList.add(clientListener);
    }

    public void removeListener(ClientListener clientListener){
        // Removing a listener that is not in the list changes nothing.
        mListenerList.remove(clientListener);
    }

    public boolean hasListener(){
        System.out.println("===================mListenerList.size===="+mListenerList.size());
        // This is true while at least one listener is registered.
        return mListenerList.size()>0 ;
    }
}
