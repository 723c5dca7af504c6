package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The alert shown when the user withdraws the privacy consent: title, message and the button texts
 * (the first is the cancel button).
 */
public class UserPrivacyAlertPo implements INoConfuse {
    public String title;
    public String message;
    public List<String> buttons;
}
