/* Stand-in for the scan UI kit (com.rexnjc.ui), which no registry serves: its preview and overlay views (the scan
   controller beside them opens the camera and decodes its frames). */
package com.rexnjc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class APTextureView extends TextureView {
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
