package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

/**
 * The texts of the dialog shown when the user declines the privacy policy: title, message and the
 * button labels (cancel first, then positive).
 */
public class UserPrivacyAlertPo implements INoConfuse, Serializable {
    public String title;
    public String message;
    public List<String> buttons;
}
