package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Whether the search page offers voice search, and the hint shown while listening.
 */
public class SearchVoiceSwitch implements INoConfuse {
    public boolean voiceSearchShow;
    public String voiceSearchText;
}
