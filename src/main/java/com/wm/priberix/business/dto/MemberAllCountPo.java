package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The counts of several contents at once, one entry per key.
 */
public class MemberAllCountPo implements INoConfuse {
    public List<MemberSingleCountPo> index;
}
