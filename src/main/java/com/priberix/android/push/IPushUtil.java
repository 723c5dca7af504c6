package com.priberix.android.push;

import android.app.Activity;
import android.content.Context;

/**
 * Push operations; PushUtilProxy forwards each call to one implementation.
 */
public interface IPushUtil {

    /**
     * 设置推送服务实现类
     * 
     * @param pusher
     */
    void setPushWorker(IPushWorker pusher);

    /**
     * Get the pusher interface instance
     * 
     * @return
     */
    public IPushWorker getPushWorker();

    /**
     * deleteTag
     * 
     * @param context
     * @param tag
     */
    public void deleteTag(Context context, String tag);

    /**
     * setTag
     * 
     * @param context
     * @param tag
     */
    public void setTag(Context context, String tag);

    /**
     * isRefusePush
     * 
     * @param activity
     * @return
     */
    public boolean isRefusePush(Activity activity);

    /**
     * refusePush
     * 
     * @param activity
     */
    public void refusePush(Activity activity);

    /**
     * The push service initialization
     * 
     * @param activity
     * @param confi
     */
    void initPushConfig(Activity activity, PushConfig confi);

    /**
     * The push service initialization
     * 
     * @param application
     */
    void initPushConfigInApplication(Context application);

    /**
     * Lifecycle hook; the caller forwards its activity's resume.
     */
    void onActivityResume(Activity activity);

    /**
     * Lifecycle hook; the caller forwards its activity's pause.
     */
    void onActivityPause(Activity activity);
}
