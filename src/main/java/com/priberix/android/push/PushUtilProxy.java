/*
 * Singleton that passes every IPushUtil call unchanged to an executor set through setExecutor, so
 * callers can use getInstance without knowing the concrete push implementation. setExecutor must
 * run before any other method, because each one uses the stored executor directly.
 */
package com.priberix.android.push;

import android.app.Activity;
import android.content.Context;

public class PushUtilProxy implements IPushUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    static PushUtilProxy sInstance = new PushUtilProxy();

    /**
     * Stays null until setExecutor runs, so calling a forwarding method earlier throws
     * NullPointerException.
     */
    IPushUtil            pushUtil  = null;

    public static PushUtilProxy getInstance() {
        return sInstance;
    }

    private PushUtilProxy() {
    }

    /**
     * Replacing the executor redirects all later calls, and nothing carries over from the previous
     * one.
     */
    public void setExecutor(IPushUtil executor) {
        this.pushUtil = executor;
    }

    @Override
    public void setPushWorker(IPushWorker pusher) {
        pushUtil.setPushWorker(pusher);
    }

    @Override
    public IPushWorker getPushWorker() {

        return pushUtil.getPushWorker();
    }

    @Override
    public void deleteTag(Context context, String tag) {
        pushUtil.deleteTag(context, tag);

    }

    @Override
    public void setTag(Context context, String tag) {
        pushUtil.setTag(context, tag);
    }

    @Override
    public boolean isRefusePush(Activity activity) {
        return pushUtil.isRefusePush(activity);
    }

    @Override
    public void refusePush(Activity activity) {
        pushUtil.refusePush(activity);
    }

    @Override
    public void initPushConfig(Activity activity, PushConfig config) {
        pushUtil.initPushConfig(activity, config);

    }

    @Override
    public void initPushConfigInApplication(Context application) {
        pushUtil.initPushConfigInApplication(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        pushUtil.onActivityResume(activity);
        
    }

    @Override
    public void onActivityPause(Activity activity) {
        pushUtil.onActivityPause(activity);
        
    }

}
