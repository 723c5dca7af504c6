/* Stand-in for LitePal (org.litepal), which no registry serves: a small working object store on the platform SQLite. Each
   model class (a LitePalSupport) gets a table of its simple name, created on first use, with an "id" key and a column for
   each plain field (String, numbers, boolean, Date) of the class and its superclasses up to LitePalSupport. The database
   name and version come from assets/litepal.xml when present (dbname, version), else "litepal", version 1. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.callback.DatabaseListener;

import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SQLiteDatabase getDatabase() {
        return Store.db();
    }

    public static void registerDatabaseListener(DatabaseListener listener) {
        Store.sListener = listener;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.find(modelClass, null, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return Store.count(modelClass, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Store.delete(modelClass, id);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.deleteAll(modelClass, conditions);
    }
}
