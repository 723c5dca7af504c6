/*
 * Adds a second SQLite file beside the superclass's barcode lookup, and queryWare joins the two.
 * The ware's id, code and name come from query, and the price comes from this file.
 */
package com.wm.priberix.business.db.smartgo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;

/**
 * The local barcode lookup of {@link PrebuyQuery} with a price per barcode (smartgo_price.db, table
 * price: code, price): queryWare gives the barcode's ware and its price.
 */
public class PrebuyDatabase extends PrebuyQuery {

    private final SQLiteOpenHelper priceHelper;

    public PrebuyDatabase(Context context) {
        super(context);
        // A helper of its own on the application context, so prices keep their own file and
        // version, apart from the ware lookup.
        priceHelper = new SQLiteOpenHelper(context.getApplicationContext(), "smartgo_price.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // code is the primary key, so a barcode has at most one price.
                db.execSQL("CREATE TABLE price (code TEXT PRIMARY KEY, price TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public ScanResult queryWare(String code) {
        BarcodeInfo ware = query(code);
        return new ScanResult(ware.getWareId(), ware.getWareCode(), ware.getWareName(), queryPrice(code));
    }

    /**
     * Looks up the code's price as a query parameter and returns the first row, or null when there
     * is none. The cursor is closed in finally, even if reading throws.
     */
    private String queryPrice(String code) {
        Cursor cursor = priceHelper.getReadableDatabase().query("price", new String[]{"price"},
                "code = ?", new String[]{code}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
