/*
 * Plain holder for a shortcut's app name, icon resource and intent.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Intent;

import com.priberix.android.INoConfuse;

public class ShortCutInfo implements INoConfuse {
    public String shorCutAppName;
    public int iconResId;
    public Intent intent;
}
