package com.wm.priberix.views.effect.entity;

import com.priberix.android.INoConfuse;

/**
 * The close button of an effect: its picture, its size and its place from the right and top
 * edges, in dp.
 */
public class CloseBtnSetting implements INoConfuse {
    public String closeImageUrl;
    public int btnWidth;
    public int xRightPosition;
    public int yPosition;
}
