/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves (the code holds a few of its decompiled
   helpers): no SVGA file is decoded or drawn here, so a parse reports an error and the view stays empty. Where the code
   names obfuscated members (SVGACallback a/b, SVGAImageView a, the parser f with its completion f.b_2 and entity m) the
   stand-in carries those names. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private int mLoops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) { mVideoItem = videoItem; }

    public void setCallback(SVGACallback callback) { mCallback = callback; }

    public void setLoops(int loops) { mLoops = loops; }

    /** Starts the animation: nothing is drawn here, so it finishes at once. */
    public void a() {
        if (mCallback != null) {
            mCallback.a();
        }
    }
}
