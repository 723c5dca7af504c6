/*
 * Plays the part of SQLiteOpenHelper on a CcbSQLiteDatabase. getWritableDatabase is synchronized,
 * so concurrent first calls open the file only once, and later calls get the cached handle while
 * it stays open. The version check and the table rebuild run in a single transaction, so a failure
 * keeps the old version number and tables.
 */
package com.symetor.framework.tip.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.sqlite.CcbSQLiteDatabase;

import java.io.File;

/**
 * Opens the tip database (in the app's database folder) on first use and keeps it open; a new
 * database gets CcbTipManager's tables, one of another version has them dropped and made again.
 */
class CcbTipDatabaseOpenHelper {

    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mVersion;
    private CcbSQLiteDatabase mDatabase;

    CcbTipDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        mContext = context;
        mName = name;
        mFactory = factory;
        mVersion = version;
    }

    synchronized CcbSQLiteDatabase getWritableDatabase() {
        // A handle that has been closed is not reused; the file is opened again below.
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        File file = mContext.getDatabasePath(mName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        CcbSQLiteDatabase db = CcbSQLiteDatabase.openOrCreateDatabase(file.getPath(), mFactory);
        // A new file reports version 0.
        int version = db.getVersion();
        if (version != mVersion) {
            db.beginTransaction();
            try {
                CcbTipManager manager = CcbTipManager.getInstance();
                // Tables are dropped only for an existing, nonzero version. For example, stored 1
                // and expected 2 lead to drop, create, then set version 2. Any mismatch, a lower
                // expected version included, rebuilds the tables and discards their rows.
                if (version != 0) {
                    manager.dropTable(db);
                }
                manager.createTable(db);
                db.setVersion(mVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        mDatabase = db;
        return db;
    }

    /**
     * Returns the same handle as getWritableDatabase, opened for both reading and writing.
     */
    CcbSQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
