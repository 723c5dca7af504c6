package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

/**
 * The privacy policy the user must agree to at the start: its version (kept once agreed), title
 * and text (a modified text for users who agreed to an older one), the phrases shown bold and the
 * phrases that link to the user agreement (type "1") or the privacy policy (type "2").
 */
public class CheckUserPrivacyResponsePo implements INoConfuse, Serializable {
    public int version;
    public String title;
    public String content;
    public String contentModify;
    public List<String> boldText;
    public List<UserPrivacyPo> jumpText;
    public List<UserPrivacyPo> jumpTextModify;
}
