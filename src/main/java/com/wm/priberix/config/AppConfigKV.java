/*
 * Plain data holder pairing an id with a dictionary name.
 */
package com.wm.priberix.config;

import com.priberix.android.INoConfuse;

public class AppConfigKV implements INoConfuse{
    public String id;
    public String dictName;
}
