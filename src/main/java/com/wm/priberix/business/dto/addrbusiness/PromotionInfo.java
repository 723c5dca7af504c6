/*
 * Holds one promotion's id, name, tag and slogan strings, with no logic.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class PromotionInfo implements INoConfuse
{
    public String proId; //活动id
    public String proName; //活动名称
    public String proTag; //营销标签
    public String proSlogan; //营销标语
}
