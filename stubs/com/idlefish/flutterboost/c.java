/* Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves; the code names its obfuscated classes,
   so the stand-in carries those names (c: FlutterBoost, c.a_2: its engine lifecycle listener, c.b_2: its config builder,
   f: the built config, g: URL helper, a.d: the native router). No Dart engine is ever created here, so a Flutter page is
   an empty fragment. */
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.a.d;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class c {
    /** The engine lifecycle listener. */
    public interface a_2 {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    /** The config builder. */
    public static class b_2 {
        /** Start the engine when the first activity is created. */
        public static final int a = 1;

        private final Application mApplication;
        private final d mRouter;
        private boolean mDebug;
        private int mWhenEngineStart = a;
        private a_2 mLifecycleListener;

        public b_2(Application application, d router) {
            mApplication = application;
            mRouter = router;
        }

        public b_2 a(boolean debug) {
            mDebug = debug;
            return this;
        }

        public b_2 a(int whenEngineStart) {
            mWhenEngineStart = whenEngineStart;
            return this;
        }

        public b_2 a(FlutterView.RenderMode renderMode) {
            return this;
        }

        public b_2 a(a_2 listener) {
            mLifecycleListener = listener;
            return this;
        }

        public f a() {
            return new f(mApplication, mRouter, mDebug, mWhenEngineStart, mLifecycleListener);
        }
    }

    private static final c INSTANCE = new c();
    private f mConfig;

    public static c a() {
        return INSTANCE;
    }

    /** Takes the config; no Dart engine can be created here, so the listener hears only that one was about to be. */
    public void a(f config) {
        mConfig = config;
        if (config.mLifecycleListener != null) {
            config.mLifecycleListener.beforeCreateEngine();
        }
    }

    /** The engine: none runs here. */
    public FlutterEngine g() {
        return null;
    }
}
