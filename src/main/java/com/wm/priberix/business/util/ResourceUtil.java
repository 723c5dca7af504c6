/*
 * Turns a resource name into its numeric id at run time, for layouts, view ids and drawables, all
 * through one lookup against the app's own package name.
 */
package com.wm.priberix.business.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package, so callers must check for 0 before inflating or finding a view with the result.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
