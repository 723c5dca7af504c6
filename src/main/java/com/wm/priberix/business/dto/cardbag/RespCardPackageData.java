package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The card bag: the kinds of cards, the carousel above them, and the link to the rules of adding
 * cards.
 */
public class RespCardPackageData implements INoConfuse {
    public List<PackCardInfo> packCardInfoList;
    public List<RespHeadIcon> headIcon;
    public String addRule;
}
