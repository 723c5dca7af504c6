/*
 * Tinker's patch-load reporter, keeping the library's default behaviour for the given context.
 */
package com.priberix.dmhotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * 补丁加载上报
 */
public class TinkerLoadReporter extends DefaultLoadReporter {

    public TinkerLoadReporter(Context context) {
        super(context);
    }
}
