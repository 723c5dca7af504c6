/*
 * Wraps a Cursor without changes, so every call passes through to the wrapped cursor.
 */
package com.symetor.common.sqlite;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 查询结果：CcbSQLiteDatabase 的查询返回的游标
 */
public class CcbCursor extends CursorWrapper {

    public CcbCursor(Cursor cursor) {
        super(cursor);
    }
}
