package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The points of the member code page's asset strip.
 */
public class OfflinePointBean implements INoConfuse {
    public int score;
    public String scoreTitle;
    public String scoreText;
}
