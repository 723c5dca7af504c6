package com.wm.priberix.views.effect.entity;

/**
 * The screen shown when an effect has played: the mask, a close button and one centred button
 * (picture, size in dp, the link it opens).
 */
public class AnimationPlayFinishSetting extends MaskSetting {
    public int btnWidth;
    public int btnHeight;
    public String btnCommonImageUrl;
    public String btnAction;
}
