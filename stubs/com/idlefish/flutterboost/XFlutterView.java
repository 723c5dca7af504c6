/* Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves; the code names its obfuscated classes,
   so the stand-in carries those names (c: FlutterBoost, c.a_2: its engine lifecycle listener, c.b_2: its config builder,
   f: the built config, g: URL helper, a.d: the native router). No Dart engine is ever created here, so a Flutter page is
   an empty fragment. */
package com.idlefish.flutterboost;

import android.content.Context;
import android.widget.FrameLayout;

public class XFlutterView extends FrameLayout {
    public XFlutterView(Context context) {
        super(context);
    }
}
