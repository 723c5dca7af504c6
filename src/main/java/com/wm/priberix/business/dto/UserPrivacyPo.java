package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A link inside the privacy text: the words it covers, their colour, and its type (what the tap
 * opens).
 */
public class UserPrivacyPo implements INoConfuse {
    public String text;
    public String color;
    public String type;
}
