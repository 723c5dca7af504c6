/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves (the code holds a few of its decompiled
   helpers): no SVGA file is decoded or drawn here, so a parse reports an error and the view stays empty. Where the code
   names obfuscated members (SVGACallback a/b, SVGAImageView a, the parser f with its completion f.b_2 and entity m) the
   stand-in carries those names. */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /** No SVGA decoder is here: the stream is closed and the completion hears an error. */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        try {
            inputStream.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
        callback.onError();
    }
}
