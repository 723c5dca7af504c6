package com.wm.priberix.business.dto;

import com.wm.priberix.business.user.UserInfoPo;

/**
 * Answer of the valid-code (SMS) requests: the token the next step sends back, whether a voice code
 * may be asked for, and on sign-up the new user; the member-card SMS answer carries the page to open.
 */
public class BusinessTokenDto extends BaseDto {
    public String businessToken;
    public boolean voiceCodeCanUse;
    public String registerPrize;
    public UserInfoPo webUser;
    public String actionPath;
}
