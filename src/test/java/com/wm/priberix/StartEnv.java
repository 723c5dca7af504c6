package com.wm.priberix;

import android.app.ActivityManager;
import android.net.Uri;
import android.os.Process;

import com.tencent.mmkv.MMKV;
import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.ImPushServer;
import com.wm.priberix.stubserver.LiveRoomServer;

import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;

/**
 * The start's surroundings on this machine: the server stand-in of the app's API on 127.0.0.1 (a
 * free port), and the app's API host setting (ServerConfig) pointed at it, as is the HTTP DNS
 * client's stored server address; the IM chat's settings (its API and picture hosts, the push
 * server's allot address) and the live room chat's are pointed at their stand-ins here. Set before
 * the Application is created.
 */
final class StartEnv {

    private StartEnv() {
    }

    static String startServer() {
        String base = ApiServer.start();
        ServerConfig.setApiHost(base);
        // the HTTP DNS client (gadns DSOkHttp) asks the address stored under "DSCache.ip" before
        // its built-in one: this machine's (its https call then fails here and takes its error path)
        MMKV.defaultMMKV().encode("DSCache", "{\"ip\":\"" + Uri.parse(base).getEncodedAuthority() + "\"}");
        System.setProperty("priberix.im.apiBaseUrl", base + "/im");
        System.setProperty("priberix.im.imgBaseUrl", base);
        System.setProperty("priberix.im.allotServer", ImPushServer.start());
        System.setProperty("priberix.live.roomServer", LiveRoomServer.start());
        System.out.println("== API server stand-in: " + base);
        return base;
    }

    /**
     * The app runs as its debug build, whose process is named after its application id
     * (com.wm.priberix.debug): PriberixApplication initializes in that, its main process.
     * Set before the Application is created.
     */
    static void debugBuildProcess() {
        process(DEBUG_PROCESS);
    }

    /** This process, as the device names it. */
    static void process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                name, Process.myPid(), new String[]{"com.wm.priberix"});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        new ShadowActivityManager().setProcesses(Collections.singletonList(info));
    }

    static final String DEBUG_PROCESS = "com.wm.priberix.debug";

    static void stopServer() {
        ApiServer.stop();
        ImPushServer.stop();
        LiveRoomServer.stop();
    }
}
