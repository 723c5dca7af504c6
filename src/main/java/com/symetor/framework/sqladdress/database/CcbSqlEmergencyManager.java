/*
 * All three public queries build a WHERE clause with "?" placeholders and pass it to query, which
 * opens the database read-only for that one call and closes it afterward. Each cursor row becomes
 * a new instance of the bean class, made through its no-argument constructor. Its public
 * non-static String fields take the values of the columns with the same names; columns without a
 * field and fields without a column are skipped.
 */
package com.symetor.framework.sqladdress.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.util.CcbContextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emergency database (ccb_emergency.db in the app's database folder, when the client has
 * one): each table is named as its bean class, each column as a public field of it. A query binds
 * its values as parameters; no database, no table or a failed read gives an empty list.
 */
public class CcbSqlEmergencyManager {

    private static final String DB_NAME = "ccb_emergency.db";
    private static final CcbSqlEmergencyManager INSTANCE = new CcbSqlEmergencyManager();

    public static CcbSqlEmergencyManager getInstance() {
        return INSTANCE;
    }

    public <T> List<T> getQueryByWhere(Class<T> cls, String field, String value) {
        // The field name goes into the SQL text and only the value is bound. For example,
        // ("PAGE_ID", "P1") gives "PAGE_ID = ?" with the arguments ["P1"].
        return query(cls, field + " = ?", new String[]{value});
    }

    public <T> List<T> getQueryByWhereAnd(Class<T> cls, String[] fields, String[] values) {
        // For example, fields {"PAGE_ID", "STATUS"} give "PAGE_ID = ? AND STATUS = ?". The values
        // must match the fields in count and order, and an empty fields array gives an empty
        // clause, which does not filter.
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(fields[i]).append(" = ?");
        }
        return query(cls, where.toString(), values);
    }

    public <T> List<T> getQueryByWhere(Class<T> cls, WhereBuilder where) {
        return query(cls, where.getWhere(), where.getWhereArgs());
    }

    private <T> List<T> query(Class<T> cls, String where, String[] args) {
        List<T> list = new ArrayList<T>();
        Context context = CcbContextUtils.getCcbContext();
        if (context == null) {
            return list;
        }
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return list;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // The table name is the class's simple name, so PT_TIP.class reads table PT_TIP. Null
            // columns select every column.
            cursor = db.query(cls.getSimpleName(), null, where, args, null, null, null);
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor. If a row fails midway, the catch
                // keeps the rows already added and returns them.
                T row = cls.newInstance();
                for (Field f : cls.getFields()) {
                    int index = cursor.getColumnIndex(f.getName());
                    // getFields also returns inherited public fields, so a superclass's String
                    // fields are filled too.
                    if (index >= 0 && !Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                        f.set(row, cursor.getString(index));
                    }
                }
                list.add(row);
            }
        } catch (Exception e) {
            MbsLogManager.logE("emergency query of " + cls.getSimpleName() + " failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }
}
