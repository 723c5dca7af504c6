package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Live video view that remembers its play state: {@link #isPlaying} is 0 before playback started,
 * 2 while playing and 1 once playback was paused (so it can be resumed).
 */
public class DMTXCloudVideoView extends TXCloudVideoView {

    public int isPlaying = 0;

    public DMTXCloudVideoView(Context context) {
        super(context);
    }

    public DMTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return isPlaying == 2;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing ? 2 : 1;
    }
}
