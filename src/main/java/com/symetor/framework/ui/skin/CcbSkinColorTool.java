/*
 * A singleton whose isEnlishTheme reports whether the language is English. It reads the first
 * configured locale of the context from CcbContextUtils, or the JVM default locale when that
 * context is null. Only the language code is compared, so any English region matches.
 */
package com.symetor.framework.ui.skin;

import android.content.Context;

import com.symetor.framework.util.CcbContextUtils;

import java.util.Locale;

/**
 * The module's theme: the English one when the app runs in English.
 */
public class CcbSkinColorTool {

    private static final CcbSkinColorTool INSTANCE = new CcbSkinColorTool();

    public static CcbSkinColorTool getInstance() {
        return INSTANCE;
    }

    public boolean isEnlishTheme() {
        Context context = CcbContextUtils.getCcbContext();
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0)
                : Locale.getDefault();
        return "en".equals(locale.getLanguage());
    }
}
