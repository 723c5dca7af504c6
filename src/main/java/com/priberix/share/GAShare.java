package com.priberix.share;

import android.app.Activity;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.share.ShareConfig;
import com.priberix.share.image.GlideLoadImage;
import com.priberix.share.image.ILoadImage;
import com.priberix.share.qq.QQShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.CurrentActivityHolder;

/**
 * The share module: the app keys of each share channel and the share managers of the activity on
 * top (the app tracks it: CurrentActivityHolder).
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

    private GAShare() {
    }

    private synchronized void followTopActivity() {
        setTopActivity(CurrentActivityHolder.getInstance().getActivity());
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
        followTopActivity();
        if (wxShareManager == null && topActivity != null) {
            wxShareManager = new WXShareManager(topActivity);
        }
        return wxShareManager;
    }

    /**
     * Null while no activity is on top.
     */
    public synchronized QQShareManager getQQShareManager() {
        followTopActivity();
        if (qqShareManager == null && topActivity != null) {
            qqShareManager = new QQShareManager(topActivity);
        }
        return qqShareManager;
    }
}
