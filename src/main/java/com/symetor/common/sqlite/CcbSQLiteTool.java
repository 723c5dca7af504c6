package com.symetor.common.sqlite;

import android.content.ContentValues;

/**
 * 参数转换：CcbSQLiteDatabase 写入或查询前转换参数。
 * The conversion is meant for values that the bank's secure ("e-safe") keyboard hands in
 * encrypted, which are turned to plain text before they reach SQLite. That needs the e-safe
 * library, whose algorithm nothing in this code describes, and this app has no such keyboard: no
 * value here is e-safe encrypted, so each one is bound as given (copied, so the caller's array or
 * values are never changed by the database).
 */
final class CcbSQLiteTool {

    private CcbSQLiteTool() {
    }

    static String[] convertEsafeEncryptStrings(String[] values) {
        return values == null ? null : values.clone();
    }

    static ContentValues convertEsafeEncryptContentValues(ContentValues values) {
        return values == null ? null : new ContentValues(values);
    }
}
