package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * An extra entry of a bottom-bar tab's own menu: its name and the URL it opens.
 */
public class MainNavTabCustomInfo implements INoConfuse {
    public String name;
    public String resource;
}
