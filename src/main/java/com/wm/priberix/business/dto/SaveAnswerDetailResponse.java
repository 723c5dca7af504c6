package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Answer to a saved survey: when rateButtonTitle is set, a button with it opens rateButtonUrl.
 */
public class SaveAnswerDetailResponse implements INoConfuse {
    public String rateButtonTitle;
    public String rateButtonUrl;
}
