/* Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves; the code names its obfuscated classes,
   so the stand-in carries those names (c: FlutterBoost, c.a_2: its engine lifecycle listener, c.b_2: its config builder,
   f: the built config, g: URL helper, a.d: the native router). No Dart engine is ever created here, so a Flutter page is
   an empty fragment. */
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.a.d;

/** The built config. */
public class f {
    final c.a_2 mLifecycleListener;

    f(Application application, d router, boolean debug, int whenEngineStart, c.a_2 lifecycleListener) {
        mLifecycleListener = lifecycleListener;
    }
}
