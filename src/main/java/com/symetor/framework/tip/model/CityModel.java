/*
 * Carries one row of the city table between the database and its callers. The cursor constructor
 * reads each of the seven columns by name, and getConvertValues writes the same seven columns back
 * as ContentValues. The getters are the only way to read the fields.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import com.symetor.common.sqlite.CcbCursor;

/**
 * 城市：a row of BC_CITY_SELECT_CLIENT (fields named as its columns and as the city data's keys).
 * C_LEVEL: 0 country, 1/4/5 province, 2/6 city, 3 county; each level's CFG is its configuration.
 */
public class CityModel {
    private String ID;
    private String C_CODE;
    private String P_CODE;
    private String COUNTRY_CODE;
    private String C_LEVEL;
    private String C_STATUS;
    private String CFG;

    public CityModel() {
    }

    /**
     * The cursor must sit on a row that holds all seven columns. A missing column gives index -1,
     * which the cursor rejects when getString is called.
     */
    public CityModel(CcbCursor cursor) {
        ID = cursor.getString(cursor.getColumnIndex("ID"));
        C_CODE = cursor.getString(cursor.getColumnIndex("C_CODE"));
        P_CODE = cursor.getString(cursor.getColumnIndex("P_CODE"));
        COUNTRY_CODE = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
        C_LEVEL = cursor.getString(cursor.getColumnIndex("C_LEVEL"));
        C_STATUS = cursor.getString(cursor.getColumnIndex("C_STATUS"));
        CFG = cursor.getString(cursor.getColumnIndex("CFG"));
    }

    public ContentValues getConvertValues() {
        // Every column is put, null fields included, so written values replace each column of a
        // matched row.
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("C_CODE", C_CODE);
        values.put("P_CODE", P_CODE);
        values.put("COUNTRY_CODE", COUNTRY_CODE);
        values.put("C_LEVEL", C_LEVEL);
        values.put("C_STATUS", C_STATUS);
        values.put("CFG", CFG);
        return values;
    }

    public String getID() {
        return ID;
    }

    public String getC_CODE() {
        return C_CODE;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public String getCOUNTRY_CODE() {
        return COUNTRY_CODE;
    }

    public String getC_LEVEL() {
        return C_LEVEL;
    }

    public String getCFG() {
        return CFG;
    }
}
