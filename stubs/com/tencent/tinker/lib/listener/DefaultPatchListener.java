/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

public class DefaultPatchListener {
    public static final int ERROR_PATCH_DISABLE = -1;
    public static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    /** A patch file must exist; applying patches is disabled here, so an existing one is refused too. */
    public int patchCheck(String path, String patchMd5) {
        if (path == null || !new File(path).isFile()) {
            return ERROR_PATCH_NOTEXIST;
        }
        return ERROR_PATCH_DISABLE;
    }

    public int onPatchReceived(String path) {
        return patchCheck(path, null);
    }
}
