package com.alipay.mobile.mascanengine;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callbacks here fire only when the result callback also implements this interface and a frame
 * after the eighth fails to decode.
 */
public interface DecodeProgressCallback {

    // Keeps a reference to ClassVerifier
    Class VERIFY_MARKER = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**    
     * 解码过程中，码区域占比的回调。(只有解码进行不下去的时候，回调)     
     *     
     * @param ratio 码区域占比    
     */
    void onQRAreaProportion(float ratio);

    /**    
     * 解码过程中，当前预览帧的平均灰度。(只有解码进行不下去的时候，回调)     
     *     
     * @param avgGray 平均灰度    
     */
    void onAvgGray(int avgGray);
}
