package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

/**
 * An activity image of a home floor and the link it opens.
 */
public class ActivityInfo implements INoConfuse {
    public String img;
    public String url;
}
