package com.wm.priberix.views.effect.entity;

/**
 * The setting of one effect: its kind (effectType), the model file it plays (a picture for the
 * 2D flakes, a 3DS model, an SVGA or a Lottie zip), how long or how often it plays, its
 * arAnimationType (flake motion, 3D fall kind), the link a tap on the screen opens, the mask, the
 * buttons and the screen shown after it.
 */
public class EffectSettingEntity extends MaskSetting {
    public static final int TYPE_2D = 1;
    public static final int TYPE_3D = 2;
    public static final int TYPE_SVGA = 3;
    public static final int TYPE_LOTTIE = 4;

    public int effectType;
    public String arModelFileName;
    public int arAnimationType;
    /** ms the 2D and 3D effects play */
    public int effectDuration;
    /** times SVGA and Lottie effects play */
    public int playTimes;
    /** 1: a tap on the screen opens actionId */
    public int screenClick;
    public String actionId;
    public BottomBtnSetting bottomBtnSetting;
    public AnimationPlayFinishSetting animationPlayFinishSetting;

    public boolean isType2D() {
        return effectType == TYPE_2D;
    }

    public boolean isType3D() {
        return effectType == TYPE_3D;
    }

    public boolean isTypeSVGA() {
        return effectType == TYPE_SVGA;
    }

    public boolean isTypeLottie() {
        return effectType == TYPE_LOTTIE;
    }

    public boolean hasBottom() {
        return bottomBtnSetting != null && bottomBtnSetting.btnSettingArray != null
                && !bottomBtnSetting.btnSettingArray.isEmpty();
    }

    public boolean hasScreenClick() {
        return screenClick == 1;
    }
}
