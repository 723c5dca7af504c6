package com.dranevia.ui.ninegridview;

import android.content.Context;

import com.dranevia.ui.widget.RippleImageView;

/**
 * How a nine-grid loads its images; the host hands in its own image loader.
 */
public interface NineGridLoadFrame {
    void displayImage(Context context, String path, RippleImageView imageView);
}
