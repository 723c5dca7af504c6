package com.wm.priberix.business.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the member-life pages for this screen: heights kept in a design's width:height ratio, and
 * the pixel sizes the avatar, entry icons and receive image are asked for.
 */
public class ScreenAdapter {
    private static ScreenAdapter instance;

    public final int avatarSize;
    public final int entryIconSize;
    public final int receiveImageSize;

    private ScreenAdapter() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        avatarSize = Math.round(50 * dm.density);
        entryIconSize = Math.round(24 * dm.density);
        receiveImageSize = Math.round(60 * dm.density);
    }

    public static synchronized ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    /** The height that keeps designWidth:designHeight at this width. */
    public int getScaledHeight(int designWidth, int designHeight, int width) {
        return Math.round(width * (float) designHeight / designWidth);
    }

    /** As getScaledHeight: the list header takes the same height as the zoom header it holds. */
    public int getSuitableHeight(int designWidth, int designHeight, int width) {
        return getScaledHeight(designWidth, designHeight, width);
    }
}
