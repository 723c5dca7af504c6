/* Stand-in for the Tencent live video SDK (com.tencent.rtmp), which no registry serves: no stream is pushed or played here;
   the video view is an empty frame and the log hands on to the platform log. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins of the SDK's debug log overlay, which is not shown here. */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    /** Shows or hides the SDK's debug log overlay, which is not shown here. */
    public void showLog(boolean show) {
    }
}
