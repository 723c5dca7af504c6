/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;

    private final TinkerLoadResult mLoadResult = new TinkerLoadResult();

    private Tinker(Context context) {
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    /** No patch is ever loaded here. */
    public boolean isTinkerLoaded() {
        return false;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return mLoadResult;
    }

    /** The size of the patch folder in KB: none here. */
    public long getTinkerRomSpace() {
        return 0;
    }

    public void cleanPatch() {
    }
}
