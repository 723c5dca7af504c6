/* Stand-in for the scan UI kit (com.rexnjc.ui), which no registry serves: its preview and overlay views, and a scan
   controller that decodes the camera's frames with zxing. */
package com.rexnjc.ui.widget.ma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ToolScanTopView extends RelativeLayout {
    public ToolScanTopView(Context context) {
        super(context);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
