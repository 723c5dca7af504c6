package com.priberix.live.beauty;

/**
 * The beauty filter's settings of the anchor's camera: the style (0 smooth, 1 natural) and the
 * levels 0 to 9; a new instance holds the defaults.
 */
public class BeautyParams {
    public int mBeautyStyle = 0;
    public int mBeautyLevel = 4;
    public int mWhiteLevel = 1;
    public int mRuddyLevel = 0;
    public int mFaceSlimLevel = 0;
    public int mBigEyeLevel = 0;
}
