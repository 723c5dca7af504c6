package com.priberix.framework.share;

/**
 * Told how a share ended (shareData.isSuccess, targetPlatform).
 */
public interface OnShareCallback {
    void processShareResult(ShareData shareData);

    /** The share's tracking point (the id of what was tapped). */
    void processShareBurypoint(String id);
}
