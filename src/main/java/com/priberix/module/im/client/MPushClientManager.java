/*
 * Builds and holds one push client for the whole process, kept in static fields and created lazily
 * by getInstance. The client is configured with a fixed key, a device id from storage, the OS
 * release and a user id, and is given one proxy listener that passes its events on to every
 * registered caller. start and addListener add callers, and start also launches the client if it
 * is not already running. stop removes a caller and, only when none remain, destroys the client
 * and clears the singleton so the next getInstance builds a fresh one.
 */
package com.priberix.module.im.client;

import android.content.Context;
import android.os.Build;

import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.pages.log.IMLogger;
import com.priberix.module.im.pages.storage.IMSessionStorage;

public class MPushClientManager {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+9/dzOFa47hpfpaMbNXVedJHPGobrTV6bZV0eThOXUb1rJbJywSsYra/uDSUZXPX5m6OhJOVeZYNzzx3631AW/+N14EbSymYK1XPgG5RWgYdWYEqnu3UBVZQ3NgD72s/8R0l+IHw2Twi0VK7JsFufbOaqqAF+7GyW3H8kzUyycQIDAQAB";

    private static MPushClientManager _INST;
    private static Client mPushClient;
    private static ProxyClientListener proxyClientListener ;

    /**
     * The proxy is created before the client so the client can be handed it at build time; a new
     * instance replaces any earlier proxy and its listener list.
     */
    private MPushClientManager(Context context) {
        proxyClientListener = new ProxyClientListener();
        // The user id is the current user's id with a "C" in front, so an id of 42 becomes "C42".
        String userId = "C"+UserManagerRunService.getInstance().getUserId();
        mPushClient = ClientConfig.build().setPublicKey(PUBLIC_KEY).setAllotServer("http://im-api.example/server/list").setDeviceId(GAStorageHelper.getUUID())
                .setClientVersion("1.2")// 客户端版本号
                .setOsVersion(Build.VERSION.RELEASE)// 操作系统版本
                .setLogger(new IMLogger()).setLogEnabled(false)// 设置控制台日志输出
                .setEnableHttpProxy(true)
                .setUserId(userId).setSessionStorage(new IMSessionStorage(context)).setClientListener(proxyClientListener).create();
    }



    /**
     * The context is used only when the instance is first created; later calls ignore it and
     * return the cached instance.
     */
    public static MPushClientManager getInstance(Context context) {
        if (_INST == null)
            _INST = new MPushClientManager(context);
        return _INST;
    }


    public Client getMPushClient(){
        return mPushClient;
    }

    public void start(ClientListener clientListener) {
        proxyClientListener.addListener(clientListener);
        // The null check covers an instance kept by a caller after stop has destroyed its client;
        // in that case nothing is started.
        if (mPushClient != null && !mPushClient.isRunning()) {
            mPushClient.start();
        }
    }

    public void addListener(ClientListener clientListener) {
        proxyClientListener.addListener(clientListener);
    }

    public void stop(ClientListener clientListener) {
        proxyClientListener.removeListener(clientListener);

        System.out.println("==================hasListener====="+proxyClientListener.hasListener());
        // While any caller is still registered the client stays up, so one caller leaving does not
        // cut off the others.
        if(proxyClientListener.hasListener()) return;

        if (mPushClient != null) {
            mPushClient.destroy();
            // Clearing both the client and the instance makes the next getInstance build a new
            // client, because a destroyed one is not reused.
            mPushClient = null;
            _INST = null;
        }
    }


}
