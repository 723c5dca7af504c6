package com.priberix.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.share.ShareConfig;
import com.priberix.share.image.GlideLoadImage;
import com.priberix.share.image.ILoadImage;
import com.priberix.share.qq.QQShareManager;
import com.priberix.share.weixin.WXShareManager;

/**
 * The share module: the app keys of each share channel and the share managers of the activity on
 * top. It follows the activities through the application's lifecycle callbacks, registered the
 * first time it is asked for (the application context comes from ContextHelper).
 */
public class GAShare {
    public static final int TYPE_WX = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_WB = 3;

    private static class GAShareHolder {
        private static final GAShare instance = new GAShare();
    }

    public static GAShare getInstance() {
        return GAShareHolder.instance;
    }

    private Activity topActivity;
    private WXShareManager wxShareManager;
    private QQShareManager qqShareManager;
    private ILoadImage loadImage;
    private boolean lifecycleRegistered;

    private GAShare() {
    }

    private synchronized void ensureLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        Context context = ContextHelper.getInstance().getApplicationContext();
        if (context instanceof Application) {
            lifecycleRegistered = true;
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    setTopActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    setTopActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == topActivity) {
                        setTopActivity(null);
                    }
                }
            });
        }
    }

    /**
     * The managers belong to one activity: a new top activity gets new ones.
     */
    public synchronized void setTopActivity(Activity activity) {
        if (activity != topActivity) {
            topActivity = activity;
            wxShareManager = null;
            qqShareManager = null;
        }
    }

    /**
     * The app key of a channel: TYPE_WX, TYPE_QQ or TYPE_WB ("" for any other).
     */
    public String getAppId(int type) {
        switch (type) {
            case TYPE_WX:
                return ShareConfig.getInstance().getWXAppId();
            case TYPE_QQ:
                return ShareConfig.getInstance().getQQAppId();
            case TYPE_WB:
                return ShareConfig.getInstance().getWBAppKey();
            default:
                return "";
        }
    }

    public synchronized ILoadImage getLoadImage() {
        if (loadImage == null) {
            loadImage = new GlideLoadImage(ContextHelper.getInstance().getApplicationContext());
        }
        return loadImage;
    }

    public synchronized void setLoadImage(ILoadImage loadImage) {
        this.loadImage = loadImage;
    }

    /**
     * Null while no activity is on top.
     */
    public synchronized WXShareManager getWXShareManager() {
        ensureLifecycle();
        if (wxShareManager == null && topActivity != null) {
            wxShareManager = new WXShareManager(topActivity);
        }
        return wxShareManager;
    }

    /**
     * Null while no activity is on top.
     */
    public synchronized QQShareManager getQQShareManager() {
        ensureLifecycle();
        if (qqShareManager == null && topActivity != null) {
            qqShareManager = new QQShareManager(topActivity);
        }
        return qqShareManager;
    }
}
