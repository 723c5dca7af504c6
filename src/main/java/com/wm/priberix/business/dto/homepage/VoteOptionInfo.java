/*
 * Describes one vote option: code, background image, text and a ballot count, with the count and
 * share also kept as display strings.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class VoteOptionInfo implements INoConfuse {
    public String code;
    public String bgUrl;
    public String content;
    public long ballots;
    public String formatBallots; // 投票份数
    public String ratio; // 比例，如：0.55
}
