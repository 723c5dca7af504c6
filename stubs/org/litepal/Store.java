/* Stand-in for LitePal (org.litepal), which no registry serves: a small working object store on the platform SQLite. Each
   model class (a LitePalSupport) gets a table of its simple name, created on first use, with an "id" key and a column for
   each plain field (String, numbers, boolean, Date) of the class and its superclasses up to LitePalSupport. The database
   name and version come from assets/litepal.xml when present (dbname, version), else "litepal", version 1. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.Ids;
import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.callback.DatabaseListener;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The store behind LitePal and LitePalSupport. */
public final class Store {
    static DatabaseListener sListener;
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sReadyTables = new HashSet<>();

    private Store() {
    }

    static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            Context context = LitePalApplication.sContext;
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not run");
            }
            String name = "litepal";
            int version = 1;
            try (InputStream in = context.getAssets().open("litepal.xml"); Scanner scanner = new Scanner(in, "UTF-8")) {
                String xml = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
                if (m.find()) {
                    name = m.group(1);
                }
                m = Pattern.compile("<version\\s+value\\s*=\\s*\"(\\d+)\"").matcher(xml);
                if (m.find()) {
                    version = Integer.parseInt(m.group(1));
                }
            } catch (Exception ignored) {
                // no litepal.xml: the defaults stand
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            sHelper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    if (sListener != null) {
                        sListener.onCreate();
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (sListener != null) {
                        sListener.onUpgrade(oldVersion, newVersion);
                    }
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields: plain instance fields of the class and its superclasses below LitePalSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static boolean isIdField(Field f) {
        return ("id".equalsIgnoreCase(f.getName()) || "_id".equals(f.getName()))
                && (f.getType() == int.class || f.getType() == long.class || f.getType() == Integer.class || f.getType() == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** Creates the table of a model class, and adds the columns of fields it lacks. */
    private static synchronized SQLiteDatabase ready(Class<?> modelClass) {
        SQLiteDatabase db = db();
        String table = table(modelClass);
        // The table is built on the first use of its class in this process, and the mapping list
        // in litepal.xml is ignored, unlike LitePal, which builds its tables from that list. Only
        // missing columns are added; none are dropped or changed.
        if (sReadyTables.add(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) {
                    columns.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field f : fields(modelClass)) {
                if (!isIdField(f) && columns.add(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                if (isIdField(f)) {
                    continue;
                }
                Object v = f.get(model);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Character) {
                    values.put(key, v.toString());
                } else if (v instanceof Number) {
                    if (v instanceof Float || v instanceof Double) {
                        values.put(key, ((Number) v).doubleValue());
                    } else {
                        values.put(key, ((Number) v).longValue());
                    }
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Inserts the model, or updates its row when it has one; returns the row id. */
    public static long save(LitePalSupport model, long id) {
        SQLiteDatabase db = ready(model.getClass());
        ContentValues values = values(model);
        String table = table(model.getClass());
        if (id > 0 && db.update("\"" + table + "\"", values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            setId(model, id);
            return id;
        }
        long newId = db.insertOrThrow("\"" + table + "\"", null, values);
        setId(model, newId);
        return newId;
    }

    private static void setId(Object model, long id) {
        try {
            for (Field f : fields(model.getClass())) {
                if (isIdField(f)) {
                    if (f.getType() == int.class || f.getType() == Integer.class) {
                        f.set(model, (int) id);
                    } else {
                        f.set(model, id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Updates the rows matching the conditions with the model's set (non-null) fields; returns the rows changed. */
    public static int updateAll(LitePalSupport model, String[] conditions) {
        ContentValues values = values(model);
        // Primitive fields box to non-null values, so 0, false and other defaults are written too.
        // LitePal instead skips fields left at their default values unless setToDefault names
        // them.
        for (String key : new java.util.ArrayList<>(values.keySet())) {
            if (values.get(key) == null) {
                values.remove(key);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return ready(model.getClass()).update("\"" + table(model.getClass()) + "\"", values, where, args);
    }

    public static int delete(Class<?> modelClass, long id) {
        return ready(modelClass).delete("\"" + table(modelClass) + "\"", "id = ?", new String[]{String.valueOf(id)});
    }

    static int deleteAll(Class<?> modelClass, String[] conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return ready(modelClass).delete("\"" + table(modelClass) + "\"", where, args);
    }

    static int count(Class<?> modelClass, String[] conditions) {
        String where = conditions != null && conditions.length > 0 ? " WHERE " + conditions[0] : "";
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        try (Cursor c = ready(modelClass).rawQuery("SELECT COUNT(*) FROM \"" + table(modelClass) + "\"" + where, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor c = ready(modelClass).query("\"" + table(modelClass) + "\"", null, where, args, null, null, orderBy, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int index = isIdField(f) ? c.getColumnIndex("id") : c.getColumnIndex(f.getName());
                    if (index >= 0) {
                        read(c, index, f, model);
                    }
                }
                if (model instanceof LitePalSupport) {
                    Ids.set((LitePalSupport) model, id);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    private static void read(Cursor c, int index, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(model, c.getString(index));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, c.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(model, c.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(model, c.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            f.set(model, (byte) c.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, c.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(model, c.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(model, c.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            if (s != null && !s.isEmpty()) {
                f.set(model, s.charAt(0));
            }
        } else if (t == Date.class) {
            f.set(model, new Date(c.getLong(index)));
        }
    }
}
