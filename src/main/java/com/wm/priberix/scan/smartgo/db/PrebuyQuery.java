/*
 * Opens the database through an SQLiteOpenHelper at version 1, creating the barcode table when the
 * file is new, and looks up one row per scanned code.
 */
package com.wm.priberix.scan.smartgo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 在本地条码库（smartgo_barcode.db 的 barcode 表：code、ware_id、ware_code、ware_name）中按条码查商品
 */
public class PrebuyQuery {

    static final String DB_NAME = "smartgo_barcode.db";

    private final SQLiteOpenHelper helper;

    public PrebuyQuery(Context context) {
        // onUpgrade is empty, so the table is only created by onCreate when the database is first
        // made.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE barcode (code TEXT PRIMARY KEY, ware_id TEXT, ware_code TEXT, ware_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 查不到时返回各项为 null 的 BarcodeInfo */
    public BarcodeInfo query(String code) {
        // The code is bound as a query argument. Since code is the primary key, at most one row
        // can match.
        Cursor cursor = helper.getReadableDatabase().query("barcode", new String[]{"ware_id", "ware_code", "ware_name"},
                "code = ?", new String[]{code}, null, null, null);
        // The finally block closes the cursor on both returns and when an exception is thrown.
        try {
            if (cursor.moveToFirst()) {
                return new BarcodeInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
            return new BarcodeInfo(null, null, null);
        } finally {
            cursor.close();
        }
    }
}
