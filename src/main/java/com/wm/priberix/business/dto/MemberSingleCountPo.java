package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The counts of the content with this key.
 */
public class MemberSingleCountPo implements INoConfuse {
    public String key;
    public MemberCountPo value;
}
