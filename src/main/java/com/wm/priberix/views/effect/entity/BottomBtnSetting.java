package com.wm.priberix.views.effect.entity;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of buttons under an effect: its height and distance from the bottom (dp) and one entry
 * per button.
 */
public class BottomBtnSetting implements INoConfuse {
    public int btnHeight;
    public int bottomPosition;
    public List<BtnSetting> btnSettingArray = new ArrayList<>();

    /**
     * One button: its picture and the link it opens.
     */
    public static class BtnSetting implements INoConfuse {
        public String btnCommonImageUrl;
        public String btnAction;
    }
}
