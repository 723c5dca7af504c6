/*
 * Tinker's patch-synthesis reporter, keeping the library's default handling for the given context.
 */
package com.priberix.dmhotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * 补丁合成上报
 */
public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }
}
