package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The member code page's answer: the functions under the code, the member info link, the offline
 * event block and, when the user still has to agree to the terms, the authorisation pop-up.
 */
public class OfflineCodeBean implements INoConfuse {
    public AuthorizePopVo authorizePopVo;
    public List<OfflineFuncBean> offLineIcons;
    public String vipInfoUrl;
    public OfflineEventBean offline;
}
