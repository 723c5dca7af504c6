/*
 * Wraps one platform SQLiteDatabase and exposes its API, changing only how some arguments and
 * results flow. The static factories open or create a platform database and wrap it, and the other
 * static helpers just forward. Methods that take selection or where arguments pass them through
 * CcbSQLiteTool.convertEsafeEncryptStrings, and methods that take ContentValues pass them through
 * CcbSQLiteTool.convertEsafeEncryptContentValues, before the call reaches the database, mostly by
 * way of NBSSQLiteInstrumentation. Query methods wrap the resulting cursor in CcbCursor. The
 * single field is the only shared state; same-package code can read it with getRealDatabase or
 * replace it with updateSQLiteDatabase.
 */
package com.symetor.common.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 封装加密参数的SQLiteDatabase类
 */
public final class CcbSQLiteDatabase {
    /**
     * Target of every instance call. The constructor sets it and updateSQLiteDatabase can replace
     * it later, so calls made after a swap reach the new database. Each instance method
     * dereferences it, so it must be non-null before any of them is called.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Package-private, so outside the package instances come only from the static factories below;
     * the database is stored through updateSQLiteDatabase rather than by assigning the field
     * directly.
     */
    CcbSQLiteDatabase(SQLiteDatabase database) {
        updateSQLiteDatabase(database);
    }

    /**
     * SQLiteDatabase.create opens an in-memory database, so its data is gone once the wrapper is
     * closed.
     */
    public static CcbSQLiteDatabase create(SQLiteDatabase.CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.create(factory));
    }

    /**
     * Static file-level helpers forward straight to the platform; they need no wrapped instance
     * and do no argument conversion.
     */
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    public static String findEditTable(String tableName) {
        return SQLiteDatabase.findEditTable(tableName);
    }

    /**
     * Each factory opens through the platform and then wraps the result, so an exception from
     * opening propagates before any wrapper exists.
     */
    public static CcbSQLiteDatabase openDatabase(String path, SQLiteDatabase.CursorFactory factory, int flags) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public static CcbSQLiteDatabase openDatabase(String path, SQLiteDatabase.CursorFactory factory, int flags, DatabaseErrorHandler errorHandler) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openDatabase(path, factory, flags, errorHandler));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(File file, SQLiteDatabase.CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory factory) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(path, factory));
    }

    public static CcbSQLiteDatabase openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return new CcbSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(path, factory, errorHandler));
    }

    public static int releaseMemory() {
        return SQLiteDatabase.releaseMemory();
    }

    /**
     * Transaction calls forward unchanged, so the platform's order rules apply: each begin needs a
     * matching endTransaction, with setTransactionSuccessful called before it for the work to be
     * committed.
     */
    public final void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public final void beginTransactionNonExclusive() {
        mDatabase.beginTransactionNonExclusive();
    }

    public final void beginTransactionWithListener(SQLiteTransactionListener listener) {
        mDatabase.beginTransactionWithListener(listener);
    }

    public final void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        mDatabase.beginTransactionWithListenerNonExclusive(listener);
    }

    /**
     * After close the field still holds the closed database, so later calls on this wrapper reach
     * a closed database and fail in the platform.
     */
    public final void close() {
        mDatabase.close();
    }

    /**
     * The statement is returned raw, so values later bound to it do not go through CcbSQLiteTool,
     * unlike the bind arguments of execSQL or the query methods.
     */
    public final SQLiteStatement compileStatement(String sql) {
        return mDatabase.compileStatement(sql);
    }

    /**
     * Only whereArgs are converted; whereClause is passed as written, so literal values typed into
     * the clause itself skip the conversion. The result is the row count the delete reports.
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
    	// Because the field is declared as SQLiteDatabase, this test holds for any non-null value,
    	// so the call goes through NBSSQLiteInstrumentation. The direct branch is reached only
    	// when the field is null. The same pattern repeats in the methods below.
    	if (mDatabase instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.delete(mDatabase, table, whereClause,
					CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
		} else {
			return mDatabase.delete(table, whereClause,
					CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
		}
        
    }

    public final void disableWriteAheadLogging() {
        mDatabase.disableWriteAheadLogging();
    }

    public final boolean enableWriteAheadLogging() {
        return mDatabase.enableWriteAheadLogging();
    }

    public final void endTransaction() {
        mDatabase.endTransaction();
    }

    /**
     * Runs the SQL text unchanged: with no bind arguments there is nothing to pass through
     * CcbSQLiteTool.
     */
    public final void execSQL(String sql) {
    	 if (mDatabase instanceof SQLiteDatabase) {
			 NBSSQLiteInstrumentation.execSQL(mDatabase, sql);
		 } else {
			 mDatabase.execSQL(sql);
		 }
       
    }

    public final void execSQL(String sql, Object[] bindArgs) {
    	// Every bind argument becomes a String first, because the conversion takes a String array.
    	// For example {5, 2.5} becomes {"5", "2.5"}, so the values are bound as text. Null
    	// elements and byte arrays are bound as given, without conversion.
    	String[] whereArgs = null;
    	// With null or empty bindArgs, whereArgs stays null and the array is forwarded as given,
    	// so an empty array skips the conversion entirely.
    	if (bindArgs != null && bindArgs.length != 0) {
			whereArgs = new String[bindArgs.length];
			for (int i = 0, length = bindArgs.length; i < length; ++i) {
				// String.valueOf turns a null element into the text "null" and a byte array into
				// its identity string. Both are computed here but are replaced by the original
				// element in the merge loop below.
				whereArgs[i] = String.valueOf(bindArgs[i]);
			}
		}
    	 Object[] args = bindArgs;
    	 if (whereArgs != null) {
			 // The merge below reads converted at the same positions as bindArgs, so it relies on
			 // the conversion returning an array at least as long as its input.
			 String[] converted = CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs);
			 // A fresh array is built, so the caller's bindArgs is left untouched.
			 args = new Object[bindArgs.length];
			 for (int i = 0, length = bindArgs.length; i < length; ++i) {
				 // Example: bindArgs {7, null, bytes} gives whereArgs {"7", "null", an identity
				 // string}, and the merged args become {converted[0], null, bytes}. Only the first
				 // position takes the converted value.
				 args[i] = (bindArgs[i] == null || bindArgs[i] instanceof byte[]) ? bindArgs[i] : converted[i];
			 }
		 }
    	 if (mDatabase instanceof SQLiteDatabase) {
			 NBSSQLiteInstrumentation.execSQL(mDatabase, sql, args);
		 } else {
			 mDatabase.execSQL(sql, args);
		 }
    	
    }

    /**
     * Returned as a raw List straight from the platform, so callers cast its elements themselves.
     */
    public final List getAttachedDbs() {
        return mDatabase.getAttachedDbs();
    }

    public final long getMaximumSize() {
        return mDatabase.getMaximumSize();
    }

    public final long getPageSize() {
        return mDatabase.getPageSize();
    }

    public final String getPath() {
        return mDatabase.getPath();
    }

    /**
     * Package-private access to the wrapped database for same-package code. Calls made directly on
     * it bypass the argument conversion done in this class.
     */
    final SQLiteDatabase getRealDatabase() {
        return mDatabase;
    }

    public final int getVersion() {
        return mDatabase.getVersion();
    }

    public final boolean inTransaction() {
        return mDatabase.inTransaction();
    }

    /**
     * Values go through convertEsafeEncryptContentValues before insertion, while table and
     * nullColumnHack pass unchanged. The returned row ID is whatever the insert reports.
     */
    public final long insert(String table, String nullColumnHack, ContentValues values) {
    	 if (mDatabase instanceof SQLiteDatabase) {
			 return NBSSQLiteInstrumentation.insert(mDatabase, table, nullColumnHack,
						CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		 } else {
			 return mDatabase.insert(table, nullColumnHack,
						CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		 }
        
    }

    /**
     * Same conversion as insert; failures surface as exceptions instead of a returned error value.
     */
    public final long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
    	 if (mDatabase instanceof SQLiteDatabase) {
			 return NBSSQLiteInstrumentation.insertOrThrow(mDatabase, table, nullColumnHack,
						CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		 } else {
			 return mDatabase.insertOrThrow(table, nullColumnHack,
						CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		 }
    }

    /**
     * conflictAlgorithm is forwarded untouched, so it takes the platform's CONFLICT_ constants.
     */
    public final long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.insertWithOnConflict(mDatabase, table, nullColumnHack,
					CcbSQLiteTool.convertEsafeEncryptContentValues(values), conflictAlgorithm);
		} else {
			return mDatabase.insertWithOnConflict(table, nullColumnHack,
					CcbSQLiteTool.convertEsafeEncryptContentValues(values), conflictAlgorithm);
		}
    	
    }

    public final boolean isDatabaseIntegrityOk() {
        return mDatabase.isDatabaseIntegrityOk();
    }

    public final boolean isDbLockedByCurrentThread() {
        return mDatabase.isDbLockedByCurrentThread();
    }

    public final boolean isOpen() {
        return mDatabase.isOpen();
    }

    public final boolean isReadOnly() {
        return mDatabase.isReadOnly();
    }

    public final boolean isWriteAheadLoggingEnabled() {
        return mDatabase.isWriteAheadLoggingEnabled();
    }

    public final boolean needUpgrade(int newVersion) {
        return mDatabase.needUpgrade(newVersion);
    }

    /**
     * Only selectionArgs are converted; table, columns, selection and the grouping and ordering
     * clauses go through as written. Every call wraps the platform cursor in a new CcbCursor.
     */
    public final CcbCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.query(
					mDatabase, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy));
		} else {
			return new CcbCursor(mDatabase.query(table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy));
		}
       
    }

    /**
     * Same as the overload above, with a limit clause that is passed unchanged.
     */
    public final CcbCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.query(
					mDatabase, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		} else {
			return new CcbCursor(mDatabase.query(table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		}
       
    }

    /**
     * distinct and limit are forwarded unchanged; conversion and cursor wrapping work as in the
     * shorter overloads.
     */
    public final CcbCursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.query(mDatabase,
					distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		} else {
			return new CcbCursor(mDatabase.query(distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		}
       
    }

    /**
     * The cancellation signal is forwarded so a cancelled query aborts in the platform; the
     * arguments are converted before the query starts.
     */
    public final CcbCursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.query(mDatabase,
					distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit, cancellationSignal));
		} else {
			return new CcbCursor(mDatabase.query(distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit, cancellationSignal));
		}
       
    }

    /**
     * The factory decides the class of the platform cursor, but the caller still receives that
     * cursor wrapped in CcbCursor.
     */
    public final CcbCursor queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.queryWithFactory(mDatabase,
					factory,distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		} else {
			return new CcbCursor(mDatabase.queryWithFactory(factory,distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit));
		}
       
    }

    /**
     * Cancellable form of the factory query, with the same conversion and wrapping.
     */
    public final CcbCursor queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.queryWithFactory(mDatabase,
					factory,distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit, cancellationSignal));
		} else {
			return new CcbCursor(mDatabase.queryWithFactory(factory,distinct, table, columns, selection,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), groupBy,
					having, orderBy, limit, cancellationSignal));
		}
    }

    /**
     * The sql text is sent unchanged, so only values bound through the placeholders in
     * selectionArgs are converted.
     */
    public final CcbCursor rawQuery(String sql, String[] selectionArgs) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.rawQuery(
					mDatabase, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs)));
		} else {
			return new CcbCursor(
					mDatabase.rawQuery(sql, CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs)));
		}
    }

    /**
     * Same as rawQuery above, with the cancellation signal forwarded to the platform.
     */
    public final CcbCursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.rawQuery(
					mDatabase, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), cancellationSignal));
		} else {
			return new CcbCursor(mDatabase.rawQuery(sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), cancellationSignal));
		}
    }

    /**
     * editTable and the factory are passed unchanged to the platform; only selectionArgs are
     * converted.
     */
    public final CcbCursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.rawQueryWithFactory(mDatabase,
					cursorFactory, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable));
		} else {
			return new CcbCursor(mDatabase.rawQueryWithFactory(cursorFactory, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable));
		}
    }

    public final CcbCursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return new CcbCursor(NBSSQLiteInstrumentation.rawQueryWithFactory(mDatabase,
					cursorFactory, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable, cancellationSignal));
		} else {
			return new CcbCursor(mDatabase.rawQueryWithFactory(cursorFactory, sql,
					CcbSQLiteTool.convertEsafeEncryptStrings(selectionArgs), editTable, cancellationSignal));
		}
    }

    /**
     * Converts values as insert does; on a conflict the platform replaces the existing row with
     * the new one.
     */
    public final long replace(String table, String nullColumnHack, ContentValues values) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.replace(mDatabase, table,
					nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		} else {
			return mDatabase.replace(table,
					nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		}
    }

    /**
     * Throwing form of replace, with the same conversion.
     */
    public final long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.replaceOrThrow(mDatabase, table,
					nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		} else {
			return mDatabase.replaceOrThrow(table,
					nullColumnHack, CcbSQLiteTool.convertEsafeEncryptContentValues(values));
		}
    }

    /**
     * Settings calls from here on forward unchanged to the wrapped database.
     */
    public final void setForeignKeyConstraintsEnabled(boolean enable) {
        mDatabase.setForeignKeyConstraintsEnabled(enable);
    }

    public final void setLocale(Locale locale) {
        mDatabase.setLocale(locale);
    }

    public final void setMaxSqlCacheSize(int cacheSize) {
        mDatabase.setMaxSqlCacheSize(cacheSize);
    }

    public final long setMaximumSize(long size) {
        return mDatabase.setMaximumSize(size);
    }

    public final void setPageSize(long size) {
        mDatabase.setPageSize(size);
    }

    public final void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public final void setVersion(int version) {
        mDatabase.setVersion(version);
    }

    /**
     * Delegates, so the string describes the wrapped database rather than this wrapper.
     */
    public final String toString() {
        return mDatabase.toString();
    }

    /**
     * Both values and whereArgs are converted, each with its own CcbSQLiteTool method, while
     * whereClause stays as written.
     */
    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    	if (mDatabase instanceof SQLiteDatabase) {
			return NBSSQLiteInstrumentation.update(mDatabase, table,
					CcbSQLiteTool.convertEsafeEncryptContentValues(values), whereClause,
					CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
		} else {
			return mDatabase.update(table,
					CcbSQLiteTool.convertEsafeEncryptContentValues(values), whereClause,
					CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs));
		}
       
    }

    /**
     * Replaces the wrapped database in place. Holders of this wrapper see the new database on
     * their next call, but cursors already returned still read from the old one.
     */
    final void updateSQLiteDatabase(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Converts values and whereArgs like update, but calls the wrapped database directly instead
     * of going through NBSSQLiteInstrumentation.
     */
    public final int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mDatabase.updateWithOnConflict(
        		table,
    			CcbSQLiteTool.convertEsafeEncryptContentValues(values),
    			whereClause,
    			CcbSQLiteTool.convertEsafeEncryptStrings(whereArgs),
    			conflictAlgorithm);
    }

    /**
     * Checks the SQL without running it; the platform throws when the statement is invalid.
     */
    public final void validateSql(String sql, CancellationSignal cancellationSignal) {
        mDatabase.validateSql(sql, cancellationSignal);
    }

    /**
     * Both yield forms forward unchanged; the platform returns true when the transaction was
     * yielded to another thread.
     */
    public final boolean yieldIfContendedSafely() {
        return mDatabase.yieldIfContendedSafely();
    }

    public final boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mDatabase.yieldIfContendedSafely(sleepAfterYieldDelay);
    }
}
