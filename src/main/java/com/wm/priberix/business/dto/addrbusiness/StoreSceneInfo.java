/*
 * Holds three strings for one store switch scene: icon, fontImg and bakColor.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

/**
 * 门店切换场景
 */
public class StoreSceneInfo implements INoConfuse
{
    public String icon;
    public String fontImg;
    public String bakColor;
}
