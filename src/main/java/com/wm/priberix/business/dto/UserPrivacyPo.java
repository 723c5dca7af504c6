package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

/**
 * A linked phrase of the privacy text: the phrase, its colour ("#RRGGBB") and what it opens
 * ("1" the user agreement, "2" the privacy policy).
 */
public class UserPrivacyPo implements INoConfuse, Serializable {
    public String text;
    public String color;
    public String type;
}
