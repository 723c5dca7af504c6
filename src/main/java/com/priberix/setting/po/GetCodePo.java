package com.priberix.setting.po;

import com.priberix.framework.network.http.BasePo;

/**
 * Answer of the verification-code request of the password pages.
 */
public class GetCodePo extends BasePo {
    public boolean voiceCodeCanUse;
}
