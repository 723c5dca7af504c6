package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The privacy policy the user must agree to: its version, title and text (and the text of a
 * modified policy), the words shown bold and the links inside the text.
 */
public class CheckUserPrivacyResponsePo implements INoConfuse {
    public int version;
    public String title;
    public String content;
    public String contentModify;
    public List<String> boldText;
    public List<UserPrivacyPo> jumpText;
    public List<UserPrivacyPo> jumpTextModify;
}
