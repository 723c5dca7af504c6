/*
 * Keeps a local SQLite store behind one singleton: error-code messages, tip messages, navigation
 * buttons, page-deployment rows, a city hierarchy and per-table update timestamps. init must run
 * first. It creates the shared static helper and seeds the page-deployment and city tables from
 * bundled JSON assets when they are empty or unreadable. The batch insert methods upsert inside a
 * single transaction, using the private existence probes to choose between update and insert. The
 * page-deployment, error-code, tip and navigation readers fall back to CcbSqlEmergencyManager when
 * the local query misses or isOnlyReadEmergencyDb reports true for that table. Most writes lock on
 * the shared helper, and each execSQL, insert and update is routed through the instrumentation
 * wrapper whenever the database object is a platform SQLiteDatabase.
 */
package com.symetor.framework.tip.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.sqlite.CcbCursor;
import com.symetor.common.sqlite.CcbSQLiteDatabase;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.database.liteormsource.db.assit.WhereBuilder;
import com.symetor.framework.sqladdress.database.CcbSqlEmergencyManager;
import com.symetor.framework.sqladdress.database.CcbSqlTableConstants;
import com.symetor.framework.sqladdress.tableBean.PAGE_DEPLOY;
import com.symetor.framework.sqladdress.tableBean.PT_ERRCODE;
import com.symetor.framework.sqladdress.tableBean.PT_NAVIGATION;
import com.symetor.framework.sqladdress.tableBean.PT_TIP;
import com.symetor.framework.sqladdress.utils.SqlEmergencyUtils;
import com.symetor.framework.tip.global.CcbTipGlobal;
import com.symetor.framework.tip.model.CityModel;
import com.symetor.framework.tip.model.ErrorCodeModel;
import com.symetor.framework.tip.model.FlowModel;
import com.symetor.framework.tip.model.NavigationModel;
import com.symetor.framework.tip.model.TipModel;
import com.symetor.framework.tip.model.UpdateTimeModel;
import com.symetor.framework.tip.request.MbsNCS001Response;
import com.symetor.framework.tip.request.MbsNJH005Response;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.util.CcbLogger;
import com.symetor.framework.util.CcbUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton. All of its state is static, so every caller shares one helper and one
 * database file.
 */
public class CcbTipManager {


    /**
     * Shared helper, created lazily by initDatabase. Most methods lock on it and dereference it
     * with no null check. Only getCursorByRawQuery and closeDb cope with it being null, so init
     * must run before the rest.
     */
    private static CcbTipDatabaseOpenHelper mHelper;
    /**
     * Lazily created instance returned by getInstance.
     */
    private static CcbTipManager mInstance;
    /**
     * The where-clause fragments are appended after a "select/delete from <table> where " prefix.
     * For example, String.format("select * from %s where ", "PT_TIP") + TIP_SQL gives "select *
     * from PT_TIP where PAGE_ID = ? and TIPS_ID = ?". The update methods pass these fragments
     * alone as the whereClause. The placeholder order must match the argument arrays built at each
     * call.
     */
    private static final String NAVIGATION_SQL = "PAGE_ID = ? and BUTTONFUNCID = ?";
    private static final String ERROR_CODE_SQL = "PAGE_ID = ? and ERRCODE = ?";
    /**
     * Matches on page only. Queries and deletes through it therefore cover every navigation row of
     * a page, whereas NAVIGATION_SQL also keys on BUTTONFUNCID.
     */
    private static final String QUERY_NAVIGATION_SQL = "PAGE_ID = ?";
    private static final String UPDATE_TABLE_SQL = "TABLE_NAME = ?";
    private static final String TIP_SQL = "PAGE_ID = ? and TIPS_ID = ?";
    private static final String FLOW_SQL = "PAGE_ID = ? and CLASS_NAME = ?";
    /**
     * City rows are keyed by ID alone. Probes, deletes and updates for cities all use this single
     * key.
     */
    private static final String CITY_SQL = "ID = ?";

    /**
     * Private so that instances only come from getInstance.
     */
    private CcbTipManager() {

    }

    /**
     * Class-level synchronization ensures concurrent first calls create exactly one instance. It
     * does not open the database; init does that.
     */
    public static synchronized CcbTipManager getInstance() {
        if (mInstance == null) {
            mInstance = new CcbTipManager();
        }
        return mInstance;
    }

    /**
     * Existence probe for insertCityData. If at least one row has the model's ID, it returns the
     * open cursor; if none does, it closes the cursor and returns null. A non-null result must be
     * closed by the caller.
     */
    private CcbCursor hasCityDataExits(CityModel cityModel) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "BC_CITY_SELECT_CLIENT") + CITY_SQL,
                new String[]{cityModel.getID()});
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Keyed on page id and error code. insertErrorCodeValue reads the first row of the returned
     * cursor to compare it with the incoming model before deciding to update.
     */
    private CcbCursor hasErrorCodeExits(String page_id, String errCode) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "PT_ERRCODE") + ERROR_CODE_SQL,
                new String[]{page_id, errCode});
        if (cursor.getCount() == 0) {
            cursor.close();// 没有数据的情况下，针对CcbCursor的处理
            cursor = null;
        }
        return cursor;
    }

    /**
     * Keyed on page id plus class name, the same pair FLOW_SQL uses in updateFlowData. A match
     * therefore leads to an update of exactly those rows.
     */
    private CcbCursor hasFlowDataExits(FlowModel flowModel) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "PAGE_DEPLOY")
                + FLOW_SQL, new String[]{flowModel.getPage_id(), flowModel.getClass_name()});
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Keyed on page id plus button function id. This matches the key that updateNavigationValue
     * rewrites.
     */
    private CcbCursor hasNavigationExits(NavigationModel navigationModel) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "PT_NAVIGATION") + NAVIGATION_SQL,
                new String[]{navigationModel.getPage_id(), navigationModel.getButtonFuncid()});
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Keyed on page id and tips id. insertTipValue reads the first matching row to decide whether
     * an update is needed.
     */
    private CcbCursor hasTipExits(String page_id, String tipsId) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "PT_TIP") + TIP_SQL,
                new String[]{page_id, tipsId});
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Keyed on table name. At most one timestamp row is expected per table, and
     * insertUpdateTimeData reads UPD_TIMESTAMP from the first match.
     */
    private CcbCursor hasUpdateTimeDataExits(String tableName) {
        CcbCursor cursor = mHelper.getReadableDatabase().rawQuery(String.format(
                "select * from %s where ", "UPDATE_TIME_TABLE") + UPDATE_TABLE_SQL,
                new String[]{tableName});
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // The helper is built only once per process for "ccb_tip.db" at version 3. Later calls
        // keep the existing helper, so these arguments matter only on first use.
        if (mHelper == null) {
            mHelper = new CcbTipDatabaseOpenHelper(CcbApplication.getInstance(), "ccb_tip.db", null,
                    3);
        }
    }

    /**
     * 初始化本地城市表数据
     */
    private void insertLocalCityData() {
        // Locking on the helper serializes seeding with the batch writers. mHelper must already be
        // non-null here, which init guarantees by calling initDatabase first.
        synchronized (mHelper) {
            boolean isExist = false;
            // 有数据 return
            try {
                // 查询可能抛出异常
                CcbCursor cursor = mHelper.getWritableDatabase().rawQuery(String.format
                        ("select * from %s ", "BC_CITY_SELECT_CLIENT"), null);
                if (cursor.getCount() > 0) {
                    MbsLogManager.logE("===================城市数据已经存在 不做处理================");
                    isExist = true;
                }
                cursor.close();
            } catch (Exception e) {
                MbsLogManager.logE("===================城市数据异常，删除表重建================" + e.toString());
                if (mHelper == null) {
                    initDatabase();
                }
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();
                dropCityTable(db);
                createCityTable(db);
                isExist = false;
            }
            // 不存在数据
            if (!isExist) {
                // 读取 assets 文件
                try {
                    // Reads the bundled city asset into a string and hands it to the response
                    // parser. Any failure is only logged and leaves the table as it stands. If the
                    // table is still empty, the next init tries the load again.
                    InputStream inputStream = CcbApplication.getInstance().getAssets().open
                            ("city_code_local.json");
                    String response = CcbUtils.stream_2String(inputStream, null);
                    new MbsNCS001Response().parseResult(response);
                } catch (Exception e) {
                    MbsLogManager.logE("===================城市数据转换异常 插入失败================");
                }
            }
        }
    }

    /**
     * 初始本地楼层数据
     */
    private void insertLocalFlowData() {
        // Same seeding flow as the city table, but for PAGE_DEPLOY. It runs under the helper lock,
        // with any existing row meaning the load is skipped.
        synchronized (mHelper) {
            boolean isExist = false;
            // 有数据 return
            try {
                // 查询可能抛出异常
                CcbCursor cursor = mHelper.getWritableDatabase().rawQuery(String.format
                        ("select * from %s ", "PAGE_DEPLOY"), null);
                // One or more rows means a previous load or a server sync already filled the
                // table, so the bundled asset is not applied over it.
                if (cursor.getCount() > 0) {
                    MbsLogManager.logE("===================楼层数据已经存在 不做处理================");
                    isExist = true;
                }
                cursor.close();

            } catch (Exception e) {
                // A failing query is handled by dropping and recreating the table. Drop runs
                // before create, so the create statement never meets an existing table.
                MbsLogManager.logE("===================楼层数据异常，删除表重建================" + e.toString());
                if (mHelper == null) {
                    initDatabase();
                }
                CcbSQLiteDatabase db = mHelper.getWritableDatabase();
                dropFlowTable(db);// 删除楼层表
                createFlowTable(db);// 创建表
                isExist = false;
            }

            // 不存在数据
            if (!isExist) {
                // 读取 assets 文件
                try {
                    // The flow asset goes through its own response parser. Failures are logged
                    // only, so the table may stay empty until a later init.
                    InputStream inputStream = CcbApplication.getInstance().getAssets().open
                            ("flow_local.json");
                    String response = CcbUtils.stream_2String(inputStream, null);
                    new MbsNJH005Response().parseResult(response);
                } catch (Exception e) {
                    MbsLogManager.logE("===================楼层数据转换异常 插入失败================");
                }
            }
        }
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDb() {
        // Returns early when init never ran, so calling this before init is a no-op.
        if (mHelper == null) {
            return;
        }
        // The method is synchronized on the manager and then on the helper, so it cannot
        // interleave with the synchronized batch inserts. Those hold both locks for the whole
        // transaction.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            // Closing is skipped, not deferred, while a transaction is reported active. An
            // already-closed database is left alone.
            if (!db.inTransaction()) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * 创建城市表
     *
     * @param db
     */
    void createCityTable(CcbSQLiteDatabase db) {
        // The cast through Object lets the same CcbSQLiteDatabase be tested against the platform
        // class. A platform SQLiteDatabase goes through the instrumentation wrapper; anything else
        // uses the object's own execSQL. The statement text from CcbTipGlobal is identical in both
        // paths.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_CREATE_SQL);
        MbsLogManager.logD("==============create city table success=================");
    }

    /**
     * 创建错误码表
     *
     * @param db
     */
    void createErrorCodeTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern as createCityTable, applied to the error-code table statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.ERROR_CODE_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.ERROR_CODE_CREATE_SQL);
        MbsLogManager.logD("==============create error code table success=================");
    }

    /**
     * 创建楼层表
     *
     * @param db
     */
    void createFlowTable(CcbSQLiteDatabase db) {
        // Also used by insertLocalFlowData and resetUpdateTimeTableAndFlowTab, which recreate this
        // table after dropping it.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.FLOW_ID_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.FLOW_ID_CREATE_SQL);
        MbsLogManager.logD("==============create flow table success=================");
    }

    /**
     * 创建功能表
     *
     * @param db
     */
    void createNavigationTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the navigation table statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.NAVIGATION_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.NAVIGATION_CREATE_SQL);
        MbsLogManager.logD("==============create navigation table success=================");
    }

    /**
     * 创建数据表
     *
     * @param db
     */
    void createTable(CcbSQLiteDatabase db) {
        // Creates all six tables. dropTable lists them in the same order, so a drop followed by a
        // create rebuilds the full schema.
        createErrorCodeTable(db);
        createNavigationTable(db);
        createTipTable(db);
        createUpdateTimeTable(db);
        createFlowTable(db);
        createCityTable(db);
    }

    /**
     * 创建提示语表
     *
     * @param db
     */
    void createTipTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the tip table statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.TIP_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.TIP_CREATE_SQL);
        MbsLogManager.logD("==============create tip table success=================");
    }

    /**
     * 创建时间更新表
     *
     * @param db
     */
    void createUpdateTimeTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the update-time table statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.UPDATE_TIME_CREATE_SQL);
        else
            db.execSQL(CcbTipGlobal.UPDATE_TIME_CREATE_SQL);
        MbsLogManager.logD("==============create update time table success=================");
    }

    /**
     * DB中删除城市表数据
     *
     * @param cityModel 城市model
     */
    public void deleteCityData(CityModel cityModel) {
        // Deletes every row with the model's ID. The ID is passed as a bind argument rather than
        // spliced into the SQL text. Zero matches is a silent no-op.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "BC_CITY_SELECT_CLIENT") + CITY_SQL,
                        new String[]{cityModel.getID()});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "BC_CITY_SELECT_CLIENT") + CITY_SQL,
                        new String[]{cityModel.getID()});
        }
    }

    /**
     * DB中删除错误码表数据
     *
     * @param page_id 页面id
     * @param errCode 错误码
     */
    public void deleteErrorCode(String page_id, String errCode) {
        // Removes the row for one page id and error code pair. Rows stored under other page ids,
        // including any '*' page id row that getFormatErrorMsg also matches, are kept.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "PT_ERRCODE") + ERROR_CODE_SQL,
                        new String[]{page_id, errCode});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "PT_ERRCODE") + ERROR_CODE_SQL,
                        new String[]{page_id, errCode});
        }
    }

    /**
     * DB中删除楼层表数据
     *
     * @param flowModel 楼层model
     */
    public void deleteFlowData(FlowModel flowModel) {
        // Deletes by page id and class name together. A row with the same page id but another
        // class name stays.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "PAGE_DEPLOY") + FLOW_SQL,
                        new String[]{flowModel.getPage_id(), flowModel.getClass_name()});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "PAGE_DEPLOY") + FLOW_SQL,
                        new String[]{flowModel.getPage_id(), flowModel.getClass_name()});
        }
    }

    /**
     * DB中删除功能表数据
     *
     * @param page_id 页面id
     */
    public void deleteNavigation(String page_id) {
        // Uses the page-only fragment, so all button rows of the page are removed at once whatever
        // their BUTTONFUNCID.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "PT_NAVIGATION") + QUERY_NAVIGATION_SQL,
                        new String[]{page_id});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "PT_NAVIGATION") + QUERY_NAVIGATION_SQL,
                        new String[]{page_id});
        }
    }

    /**
     * DB中删除提示语表数据
     *
     * @param page_id 页面id
     * @param tipsId  提示语id
     */
    public void deleteTips(String page_id, String tipsId) {
        // Removes the tip for one page id and tips id pair. Rows for other pages are untouched.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "PT_TIP") + TIP_SQL,
                        new String[]{page_id, tipsId});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "PT_TIP") + TIP_SQL,
                        new String[]{page_id, tipsId});
        }
    }

    /**
     * DB中删除更新时间表数据
     *
     * @param tableName 表名称
     */
    public void deleteUpdateTimeData(String tableName) {
        // Removing a table's timestamp row makes getUpdateTime return "" for that table until a
        // new timestamp is inserted.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, String.format(
                        "delete from %s where ", "UPDATE_TIME_TABLE") + UPDATE_TABLE_SQL,
                        new String[]{tableName});
            else
                db.execSQL(String.format(
                        "delete from %s where ", "UPDATE_TIME_TABLE") + UPDATE_TABLE_SQL,
                        new String[]{tableName});
        }
    }

    /**
     * 删除城市表
     *
     * @param db 数据库
     */
    void dropCityTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern as the create methods, applied to the city drop statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.BC_CITY_SELECT_CLIENT_TABLE_DROP_SQL);
        MbsLogManager.logD("==============drop city  table success=================");
    }

    /**
     * 删除错误码表
     *
     * @param db 数据库
     */
    void dropErrorCodeTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the error-code drop statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.ERROR_CODE_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.ERROR_CODE_DROP_SQL);
        MbsLogManager.logD("==============drop error code table success=================");
    }

    /**
     * 删除楼层表
     *
     * @param db 数据库
     */
    void dropFlowTable(CcbSQLiteDatabase db) {
        // Called before createFlowTable whenever the flow table is rebuilt.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.FLOW_ID_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.FLOW_ID_DROP_SQL);
        MbsLogManager.logD("==============drop flow  table success=================");
    }

    /**
     * 删除功能表
     *
     * @param db 数据库
     */
    void dropNavigationTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the navigation drop statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.NAVIGATION_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.NAVIGATION_DROP_SQL);
        MbsLogManager.logD("==============drop navigation table success=================");
    }

    /**
     * 删除所有表
     *
     * @param db 数据库
     */
    void dropTable(CcbSQLiteDatabase db) {
        // Drops all six tables in the same order that createTable creates them.
        dropErrorCodeTable(db);
        dropNavigationTable(db);
        dropTipTable(db);
        dropUpdateTimeTable(db);
        dropFlowTable(db);
        dropCityTable(db);
    }

    /**
     * 删除提示语表
     *
     * @param db 数据库
     */
    void dropTipTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the tip drop statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.TIP_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.TIP_DROP_SQL);
        MbsLogManager.logD("==============drop tip table success=================");
    }

    /**
     * 删除时间更新表
     *
     * @param db 数据库
     */
    void dropUpdateTimeTable(CcbSQLiteDatabase db) {
        // Same dispatch pattern, applied to the update-time drop statement.
        if ((Object) db instanceof SQLiteDatabase)
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, CcbTipGlobal.UPDATE_TIME_DROP_SQL);
        else
            db.execSQL(CcbTipGlobal.UPDATE_TIME_DROP_SQL);
        MbsLogManager.logD("==============drop update time table success=================");
    }

    /**
     * DB中获取全部cfg数据
     *
     * @param cityModel 城市model
     * @return 全部的cfg数据
     */
    public String getAllCfg(CityModel cityModel) {
        // The result holds one key per level from country down to the model's own level. The
        // model's own CFG fills the deepest key, and the ancestors come from the lookup methods
        // below. A missing active ancestor yields "" for its key rather than dropping the key.
        String level = cityModel.getC_LEVEL();
        JSONObject cityCfg = new JSONObject();
        try {
            // The switch is inside the try. A null level therefore throws inside it, is logged,
            // and the method returns "{}". An unrecognized level falls to default and also gives
            // "{}".
            switch (level) {
                case "0"://国家级别
                    cityCfg.put("countryCfg", cityModel.getCFG());
                    break;
                case "1":
                case "4":
                case "5":
                    cityCfg.put("countryCfg", getCountryCfg(cityModel));
                    cityCfg.put("provinceCfg", cityModel.getCFG());
                    break;
                case "2":
                case "6":
                    cityCfg.put("countryCfg", getCountryCfg(cityModel));
                    cityCfg.put("provinceCfg", getProvinceCfg(cityModel));
                    cityCfg.put("cityCfg", cityModel.getCFG());
                    break;
                // Level "3" is the only case that needs all three ancestor lookups. For example, a
                // level "3" model with P_CODE "p" and C_CODE "c" puts the active level "1" row for
                // "p" in provinceCfg and the active level "2" row for "c" in cityCfg.
                case "3":
                    cityCfg.put("countryCfg", getCountryCfg(cityModel));
                    cityCfg.put("provinceCfg", getProvinceCfg(cityModel));
                    cityCfg.put("cityCfg", getCityCfg(cityModel));
                    cityCfg.put("xianCfg", cityModel.getCFG());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
        }

        // Serializes through the instrumentation wrapper. Some JSON object text is returned on
        // every path.
        return NBSJSONObjectInstrumentation.toString(cityCfg);
    }

    /**
     * 获取状态有效且级别为2、4、5、6的城市
     *
     * @return 城市list
     */
    public List getAllCityModels() {
        // Returns a synchronized list, possibly empty. A query failure is logged, and whatever
        // rows were added before it are returned.
        List result = Collections.synchronizedList(new LinkedList<CityModel>());
        try {
            // The first bind argument "1" fills C_STATUS, and the remaining four fill the IN list.
            // Only active rows at levels 2, 4, 5 and 6 are returned.
            CcbCursor cursor = getCursorByRawQuery(String.format(
                    "select * from %s where C_STATUS = ? and C_LEVEL in (?,?,?,?)",
                    "BC_CITY_SELECT_CLIENT"), new String[]{"1", "2", "4", "5", "6"});
            // moveToFirst returns false on an empty result, so the loop body never runs for zero
            // rows.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(new CityModel(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
        }
        return result;
    }

    /**
     * 获取市级cfg数据
     *
     * @param cityModel 城市对象
     * @return 可以设置globalValue的字段
     */
    public String getCityCfg(CityModel cityModel) {
        // Looks up the level "2" ancestor for models below that level. Level "2" and "6" models
        // already are city-level and return their own CFG without any query.
        String level = cityModel.getC_LEVEL();

        if ("2".equals(level) || "6".equals(level)) {
            return cityModel.getCFG();
        }
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String cCode = cityModel.getC_CODE();
        // A blank C_CODE skips the query and gives "". For example, a level "3" model with C_CODE
        // "c" reads the first active level "2" row whose C_CODE is "c".
        if (!TextUtils.isEmpty(cCode)) {
            CcbCursor cursor = db.rawQuery(String.format(
                    "select * from %s where C_STATUS = ? and C_CODE = ? and C_LEVEL = ?",
                    "BC_CITY_SELECT_CLIENT"), new String[]{"1", cCode,
                    "2"});
            // Only the first matching row is used. Neither a miss nor a found row throws; a miss
            // yields "".
            if (cursor != null && cursor.getCount() != 0) {
                String cfg;
                cursor.moveToFirst();
                CityModel model = new CityModel(cursor);
                cfg = model.getCFG();
                cursor.close();
                return cfg;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 根据国家编号得到当前国家编号的cfg值
     *
     * @param cityModel model
     * @return 可以设置globalValue的字段
     */
    public String getCountryCfg(CityModel cityModel) {
        // A level "0" model is itself the country row. Every other level searches for the active
        // level "0" row sharing its COUNTRY_CODE.
        if ("0".equals(cityModel.getC_LEVEL())) {
            return cityModel.getCFG();
        }
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String countryCode = cityModel.getCOUNTRY_CODE();
        // A blank country code returns "" without a query. So does a code with no active level "0"
        // row.
        if (!TextUtils.isEmpty(countryCode)) {
            CcbCursor cursor = db.rawQuery(String.format(
                    "select * from %s where C_STATUS = ? and COUNTRY_CODE = ? and C_LEVEL = ?",
                    "BC_CITY_SELECT_CLIENT"), new String[]{"1",
                    countryCode, "0"});
            if (cursor != null && cursor.getCount() != 0) {
                String cfg;
                cursor.moveToFirst();
                CityModel model = new CityModel(cursor);
                cfg = model.getCFG();
                cursor.close();
                return cfg;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 自定义查询
     *
     * @param sql 自定义sql
     * @param arr 数组
     * @return 返回游标
     */
    public CcbCursor getCursorByRawQuery(String sql, String[] arr) {
        // The only reader that creates the helper on demand. The lock covers issuing the query
        // only. The returned cursor belongs to the caller, who must close it.
        if (mHelper == null) {
            initDatabase();
        }
        synchronized (mHelper) {
            return mHelper.getReadableDatabase().rawQuery((sql), arr);
        }
    }

    /**
     * 从楼层表中获取对应的楼层对象
     *
     * @return FlowModel 数据对象
     */
    private FlowModel getFlowModel(String sql, String... args) {
        // sql must be a where fragment whose placeholder count equals args.length. Only the first
        // row is turned into a FlowModel. The method returns null on no match or on any exception,
        // which is printed.
        FlowModel flowModel = null;
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where ", "PAGE_DEPLOY") + sql, args);
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                cursor.moveToFirst();
                flowModel = new FlowModel(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flowModel;
    }

    /**
     * 根据className得到flowModel
     *
     * @param className 页面类名
     * @return 楼层model
     */
    public FlowModel getFlowModelByClassName(String className) {
        // Empty or null class names return null before any database access. Exceptions anywhere
        // also end in null.
        try {
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            FlowModel flowModel = getFlowModel("CLASS_NAME = ?", className);
            // The emergency lookup runs in two cases: when isOnlyReadEmergencyDb reports true for
            // PAGE_DEPLOY, or when the local query found nothing.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY") || flowModel == null) {
                List<PAGE_DEPLOY> pageDeployList =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhere(PAGE_DEPLOY.class,
                                "CLASS_NAME", className);
                // A non-empty emergency result wins, even over a local row, and its first entry is
                // converted. An empty emergency result falls back to the local value, which may be
                // null.
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：pageDeployList=" + pageDeployList.toString());
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            return flowModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据pageId得到flowModel
     *
     * @param pageId 页面ID
     * @return model
     */
    public FlowModel getFlowModelByPageId(String pageId) {
        // Same lookup and fallback as getFlowModelByClassName, keyed on PAGE_ID instead.
        try {
            if (TextUtils.isEmpty(pageId)) {
                return null;
            }
            FlowModel flowModel = getFlowModel("PAGE_ID = ?", pageId);
            // The emergency query runs when that flag is set or the local query found nothing. Its
            // first entry replaces the local result only if it exists.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY") || flowModel == null) {
                List<PAGE_DEPLOY> pageDeployList =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhere(PAGE_DEPLOY.class,
                                "PAGE_ID", pageId);
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：pageDeployList=" + pageDeployList.toString());
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            return flowModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据pageId和className得到flowModel
     *
     * @param pageId    页面ID
     * @param className 页面类名
     * @return model
     */
    public FlowModel getFlowModelByPageIdAndClassName(String pageId, String className) {
        // Both keys must be non-empty. If either is empty, the method returns null without
        // querying.
        try {
            if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(className)) {
                return null;
            }
            FlowModel flowModel = getFlowModel("PAGE_ID = ? and CLASS_NAME = ? ", pageId,
                    className);
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PAGE_DEPLOY") || flowModel == null) {
                // fields and values are paired by index. The emergency query requires PAGE_ID and
                // CLASS_NAME to match together.
                String[] fields = {"PAGE_ID",
                        "CLASS_NAME"};
                String[] values = {pageId, className};
                List<PAGE_DEPLOY> pageDeployList =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhereAnd(PAGE_DEPLOY.class,
                                fields, values);
                // Same precedence as the single-key lookups: a non-empty emergency result beats
                // the local row.
                if (pageDeployList != null && pageDeployList.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：pageDeployList=" + pageDeployList.toString());
                    return pageDeployList.get(0).toFlowModel();
                }
            }
            return flowModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取错误码详情数据
     *
     * @param pageId  界面id
     * @param errCode 错误码
     * @return 错误码详情描述
     */
    public String getFormatErrorMsg(String pageId, String errCode) {
        // An empty or null code returns "" before the database is touched.
        if (TextUtils.isEmpty(errCode)) {
            return "";
        }
        String newErrcode = errCode;
        // A dotted code keeps only its second segment. For example, "ABC.1001" splits on a literal
        // dot into ["ABC", "1001"] and is looked up as "1001".
        if (newErrcode.contains(".")) {
            String[] split = newErrcode.split("\\.");
            newErrcode = split[1];
        }
        String errmsg = "";
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            // PAGE_ID in ('*', ?) matches both wildcard rows and rows for this page. The first row
            // returned is used, and the query sets no order between them.
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where ",
                    "PT_ERRCODE")
                    + "PAGE_ID in ('*',?) and ERRCODE = ? ", new String[]{pageId, newErrcode});
            // Takes the emergency path when isOnlyReadEmergencyDb reports true for PT_ERRCODE or
            // when the local query found nothing. The local cursor is closed first, since it is
            // not read in this branch.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_ERRCODE") || cursor.getCount() == 0) {
                // 不存在数据
                cursor.close();// 没有数据的情况下，针对CcbCursor的处理
                List<PT_ERRCODE> PT_ERRCODE_LIST =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhere(PT_ERRCODE.class,
                                new WhereBuilder(PT_ERRCODE.class)
                                        .and("PAGE_ID in ('*',?)", pageId)
                                        .and("ERRCODE = ?", newErrcode));
                if (PT_ERRCODE_LIST != null && PT_ERRCODE_LIST.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：PT_ERRCODE_LIST=" + PT_ERRCODE_LIST.toString());
                    String status = PT_ERRCODE_LIST.get(0).STATUS;
                    // Only status "1" rows produce a message. When the English theme is active,
                    // ERRMSG_EN is returned instead of ERRMSG. Any other status falls through to
                    // "".
                    if ("1".equals(status)) {
                        if (CcbSkinColorTool.getInstance().isEnlishTheme()) {
                            return PT_ERRCODE_LIST.get(0).ERRMSG_EN;
                        }
                        return PT_ERRCODE_LIST.get(0).ERRMSG;
                    }
                }
                return errmsg;
            } else {
                cursor.moveToFirst();
                // The local path reads STATUS and ERRMSG from the first row. errmsg stays "" when
                // the status is anything other than "1".
                String status = cursor.getString(cursor.getColumnIndex("STATUS"));
                if ("1".equals(status)) {
                    errmsg = cursor.getString(cursor.getColumnIndex("ERRMSG"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errmsg;
    }

    /**
     * 获取提示语详情数据
     *
     * @param pageId 界面id
     * @param tipsId 提示语id
     * @return 提示语详情
     */
    public String getFormatTipMsg(String pageId, String tipsId) {
        // Same two-source lookup as getFormatErrorMsg, but tipsId is used as given, with no empty
        // check or dot splitting.
        String tipmsg = "";
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where ",
                    "PT_TIP")
                    + "PAGE_ID in ('*',?) and TIPS_ID = ?", new String[]{pageId, tipsId});
            // Takes the emergency path when that flag is set for PT_TIP or the local query found
            // no row.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_TIP") || cursor.getCount() == 0) {
                // 不存在数据
                cursor.close();// 没有数据的情况下，针对CcbCursor的处理
                List<PT_TIP> PT_TIP_LIST =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhere(PT_TIP.class,
                                new WhereBuilder(PT_TIP.class).where("PAGE_ID in ('*',?)", pageId).and("TIPS_ID = ?", tipsId));
                // In this branch the first emergency row's message is returned without the STATUS
                // test applied to local rows. The English theme selects TIPMSG_EN.
                if (PT_TIP_LIST != null && PT_TIP_LIST.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：PT_TIP_LIST=" + PT_TIP_LIST.toString());
                    if (CcbSkinColorTool.getInstance().isEnlishTheme()) {
                        return PT_TIP_LIST.get(0).TIPMSG_EN;
                    }
                    return PT_TIP_LIST.get(0).TIPMSG;
                }
                return tipmsg;
            } else {
                // Locally, only a status "1" row yields TIPMSG. Otherwise the result stays "".
                cursor.moveToFirst();
                String status = cursor.getString(cursor.getColumnIndex("STATUS"));
                if ("1".equals(status)) {
                    tipmsg = cursor.getString(cursor.getColumnIndex("TIPMSG"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tipmsg;
    }

    /**
     * 获取功能数据
     *
     * @param page_id 界面id
     * @return 功能数据
     */
    public List getNavigationModels(String page_id) {
        // Returns null when neither source has rows for the page, or when an exception occurs
        // before a list is built. Otherwise it returns a synchronized list of NavigationModel.
        List result = null;
        try {
            CcbSQLiteDatabase db = mHelper.getReadableDatabase();
            CcbCursor cursor = db.rawQuery(String.format("select * from %s where ",
                    "PT_NAVIGATION")
                    + QUERY_NAVIGATION_SQL, new String[]{page_id});
            // The emergency lookup runs when isOnlyReadEmergencyDb reports true for PT_NAVIGATION
            // or the local query found nothing. It matches on PAGE_ID only, like the local query.
            if (SqlEmergencyUtils.isOnlyReadEmergencyDb("PT_NAVIGATION") || cursor.getCount() == 0) {
                // 不存在数据
                cursor.close();// 没有数据的情况下，针对CcbCursor的处理
                List<PT_NAVIGATION> PT_NAVIGATION_LIST =
                        CcbSqlEmergencyManager.getInstance().getQueryByWhere(PT_NAVIGATION.class,
                                "PAGE_ID", page_id);
                if (PT_NAVIGATION_LIST != null && PT_NAVIGATION_LIST.size() > 0) {
                    CcbLogger.debug(CcbSqlTableConstants.EMERGENCY_SQL_TAG, "=======启用应急库：PT_NAVIGATION_LIST=" + PT_NAVIGATION_LIST.toString());
                    // The list is built only when the emergency source returned rows, so an empty
                    // emergency result leaves result as null.
                    result = Collections.synchronizedList(new LinkedList<NavigationModel>());
                    for (PT_NAVIGATION navigationEntity : PT_NAVIGATION_LIST) {
                        result.add(navigationEntity.toNavigationModel());
                    }
                }
                return result;
            } else {
                // This branch is reached only when the local count is non-zero, so the list built
                // here is never empty.
                result = Collections.synchronizedList(new LinkedList<NavigationModel>());
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are copied one by one through getColumnIndex. The returned
                        // models carry exactly these eight fields.
                        NavigationModel navigationModel = new NavigationModel();
                        navigationModel.setPage_id(cursor.getString(cursor.getColumnIndex
                                ("PAGE_ID")));
                        navigationModel.setErrcode(cursor.getString(cursor.getColumnIndex
                                ("ERRCODE")));
                        navigationModel.setNavtype(cursor.getString(cursor.getColumnIndex
                                ("NAVTYPE")));
                        navigationModel.setButtonFuncid(cursor.getString(cursor.getColumnIndex
                                ("BUTTONFUNCID")));
                        navigationModel.setButtonIndex(cursor.getString(cursor.getColumnIndex
                                ("BUTTONINDEX")));
                        navigationModel.setButtonType(cursor.getString(cursor.getColumnIndex
                                ("BUTTONTYPE")));
                        navigationModel.setUpd_Timestamp(cursor.getString(cursor.getColumnIndex
                                ("UPD_TIMESTAMP")));
                        navigationModel.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                        result.add(navigationModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从数据库中数据过滤出未被全局过滤的数据
     *
     * @param pageId 界面id
     * @return 过滤之后的数据
     */
    public List getNavigationModelsByFilter(String pageId) {
        // Returns null when getNavigationModels yields null or an empty list. Otherwise it returns
        // a new ArrayList, which can be empty if every row was filtered out.
        List modelList = getNavigationModels(pageId);
        if (modelList != null && modelList.size() > 0) {
            MbsLogManager.logE(getClass().getSimpleName() + "====================未过滤数据为modelList：" + modelList.toString());
            List filterList = new ArrayList();
            for (int i = 0; i < modelList.size(); i++) {
                NavigationModel navigationModel = (NavigationModel) modelList.get(i);
                // Only rows whose status is exactly "0" are dropped. Every other value, including
                // "", is kept.
                if (!navigationModel.getStatus().equals("0")) {
                    filterList.add(navigationModel);
                }
            }
            MbsLogManager.logE(getClass().getSimpleName() + "====================已过滤数据为filterList：" + filterList.toString());
            return filterList;
        }
        return null;
    }

    /**
     * 根据省编号得到省级的cfg值
     *
     * @param cityModel 城市model
     * @return 可以设置globalValue的字段
     */
    public String getProvinceCfg(CityModel cityModel) {
        String level = cityModel.getC_LEVEL();

        if ("1".equals(level) || "4".equals
                (level) || "5".equals(level)) {
            return cityModel.getCFG();
        }
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        String pCode = cityModel.getP_CODE();
        if (!TextUtils.isEmpty(pCode)) {
            CcbCursor cursor = db.rawQuery(String.format(
                    "select * from %s where C_STATUS = ? and P_CODE = ? and C_LEVEL = ?",
                    "BC_CITY_SELECT_CLIENT"), new String[]{"1", pCode,
                    "1"});
            if (cursor != null && cursor.getCount() != 0) {
                String cfg;
                cursor.moveToFirst();
                CityModel model = new CityModel(cursor);
                cfg = model.getCFG();
                cursor.close();
                return cfg;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 获取更新时间戳
     *
     * @param table_name 表名称
     * @return 时间戳
     */
    public String getUpdateTime(String table_name) {
        // Returns the stored UPD_TIMESTAMP for the given table, or "" when no row exists for that
        // name.
        CcbSQLiteDatabase db = mHelper.getReadableDatabase();
        CcbCursor cursor = db.rawQuery(String.format("select * from %s where ", "UPDATE_TIME_TABLE")
                + UPDATE_TABLE_SQL, new String[]{table_name});
        // The cursor is positioned before getCount is checked. The first row is read only when the
        // count is non-zero.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        String upd_time = "";
        if (cursor != null && cursor.getCount() != 0) {
            upd_time = cursor.getString(cursor.getColumnIndex("UPD_TIMESTAMP"));
        }
        cursor.close();
        return upd_time;
    }

    /**
     * 初始化整张表insert数据
     */
    public void init() {
        // The helper must exist before either seeding step, since both lock on it. Flow data is
        // seeded before city data.
        initDatabase();//初始化表
        insertLocalFlowData();//初始化楼层表
        insertLocalCityData();//初始化城市表
    }

    /**
     * CITY表插入数据
     *
     * @param cityModels 城市数据
     */
    public synchronized void insertCityData(List cityModels) {
        // A null or empty list returns before any lock or database access.
        if (cityModels == null || cityModels.size() == 0) {
            MbsLogManager.logD("=============flowModels is null or size is 0==================");
            return;
        }
        // Holds the helper lock for the whole transaction. Nested calls to hasCityDataExits and
        // updateCityData take the same monitor again, which Java allows on the same thread.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                // setTransactionSuccessful is reached only after every item is processed. An
                // exception part-way skips it, so endTransaction in finally runs without the
                // success mark. The failure is logged and not reported to the caller.
                db.beginTransaction();
                for (int i = 0; i < cityModels.size(); i++) {
                    CityModel cityModel = (CityModel) cityModels.get(i);
                    CcbCursor cursor = hasCityDataExits(cityModel);
                    // Existing IDs are always rewritten through updateCityData. Unlike error codes
                    // and tips, there is no comparison to skip identical rows.
                    if (cursor != null && cursor.getCount() != 0) {
                        updateCityData(cityModel);
                        cursor.close();
                        continue;
                    }
                    ContentValues values = cityModel.getConvertValues();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "BC_CITY_SELECT_CLIENT", null, values);
                    else
                        db.insert("BC_CITY_SELECT_CLIENT", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("=======================城市表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================城市表插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 错误码表插入数据
     *
     * @param errorCodes 错误码数据
     */
    public synchronized void insertErrorCodeValue(List errorCodes) {
        // Upserts error codes keyed by page id and code. Empty or null input returns early.
        if (errorCodes == null || errorCodes.size() == 0) {
            MbsLogManager.logD("=============errorCodes is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < errorCodes.size(); i++) {
                    ErrorCodeModel errorCodeModel = (ErrorCodeModel) errorCodes.get(i);
                    // 判断是否存在数据，存在则更新数据，不存在则插入数据
                    CcbCursor cursor = hasErrorCodeExits(errorCodeModel.getPage_id(),
                            errorCodeModel.getErrcode());
                    if (cursor != null && cursor.getCount() != 0) {
                        // 更新数据判断两个数据是否相同，相同的数据不进行更新，不同数据则更新处理
                        cursor.moveToFirst();
                        ContentValues row = new ContentValues();
                        // The stored row is copied into ContentValues. Equality is a whole-map
                        // comparison, so the update is skipped only when every key and value
                        // match.
                        DatabaseUtils.cursorRowToContentValues(cursor, row);
                        if (!errorCodeModel.getConvertValues().equals(row)) {
                            updateErrorCodeValue(errorCodeModel);
                            cursor.close();
                        } else {
                            cursor.close();
                            continue;
                        }
                        // Both branches end the item here, so an existing row is never inserted a
                        // second time.
                        continue;
                    }
                    ContentValues values = errorCodeModel.getConvertValues();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "PT_ERRCODE", null, values);
                    else
                        db.insert("PT_ERRCODE", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================错误码配置表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================错误码配置表插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * FLOW表插入数据
     *
     * @param flowModels 楼层数据
     */
    public synchronized void insertFlowData(List flowModels) {
        // Upserts flow rows keyed by page id plus class name. Matching rows are always rewritten,
        // and new pairs are inserted.
        if (flowModels == null || flowModels.size() == 0) {
            MbsLogManager.logD("=============flowModels is null or size is 0==================");
            return;
        }

        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < flowModels.size(); i++) {
                    FlowModel flowitem = (FlowModel) flowModels.get(i);
                    CcbCursor cursor = hasFlowDataExits(flowitem);
                    // hasFlowDataExits returns null for no match, so this test also covers the
                    // miss case before the insert below.
                    if (cursor != null && cursor.getCount() != 0) {
                        updateFlowData(flowitem);
                        cursor.close();
                        continue;
                    }
                    ContentValues values = flowitem.getConvertValues();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "PAGE_DEPLOY", null, values);
                    else
                        db.insert("PAGE_DEPLOY", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================楼层表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================楼层表插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 功能表插入数据
     *
     * @param navigationModels 功能数据
     */
    public synchronized void insertNavigationValue(List navigationModels) {
        // Upserts navigation rows keyed by page id plus button function id, inside one transaction
        // under the helper lock.
        if (navigationModels == null || navigationModels.size() == 0) {
            MbsLogManager.logD("=============navigationModels is null or size is 0==================");
            return;
        }
        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < navigationModels.size(); i++) {
                    NavigationModel navigationModel = (NavigationModel) navigationModels.get(i);
                    CcbCursor cursor = hasNavigationExits(navigationModel);
                    // Existing rows are overwritten unconditionally through updateNavigationValue.
                    // No equality check is made.
                    if (cursor != null && cursor.getCount() != 0) {
                        updateNavigationValue(navigationModel);
                        cursor.close();
                        continue;
                    }
                    ContentValues values = navigationModel.getConvertValues();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "PT_NAVIGATION", null, values);
                    else
                        db.insert("PT_NAVIGATION", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================功能表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================功能表插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 插入提示语表数据
     *
     * @param tipModels 提示语数据
     */
    public synchronized void insertTipValue(List tipModels) {
        // Upserts tips keyed by page id and tips id. Identical stored rows are left untouched.
        if (tipModels == null || tipModels.size() == 0) {
            MbsLogManager.logD("=============tipModels is null or size is 0==================");
            return;
        }

        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < tipModels.size(); i++) {
                    TipModel tipModel = (TipModel) tipModels.get(i);
                    // 判断是否存在数据，存在则更新数据，不存在则插入数据
                    CcbCursor cursor = hasTipExits(tipModel.getPage_id(), tipModel.getTips_id());
                    if (cursor != null && cursor.getCount() != 0) {
                        // 更新数据判断两个数据是否相同，相同的数据不进行更新，不同数据则更新处理
                        cursor.moveToFirst();
                        ContentValues row = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, row);
                        // The stored row is compared with getConvertVaules as a whole map. A
                        // difference in any key or value triggers updateTipValue.
                        if (!tipModel.getConvertVaules().equals(row)) {
                            updateTipValue(tipModel);
                            cursor.close();
                        } else {
                            cursor.close();
                            continue;
                        }
                        continue;
                    }

                    ContentValues values = tipModel.getConvertVaules();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "PT_TIP", null, values);
                    else
                        db.insert("PT_TIP", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================提示语表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================提示语插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 时间更新表插入数据
     *
     * @param updateTimeList 更新时间戳数据
     */
    public synchronized void insertUpdateTimeData(List updateTimeList) {
        // Upserts one timestamp row per table name inside a single transaction.
        if (updateTimeList == null || updateTimeList.size() == 0) {
            MbsLogManager.logD("=============tipModels is null or size is 0==================");
            return;
        }

        synchronized (mHelper) {
            CcbSQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < updateTimeList.size(); i++) {
                    UpdateTimeModel updModel = (UpdateTimeModel) updateTimeList.get(i);
                    // 判断是否存在数据，存在则更新数据，不存在则插入数据
                    CcbCursor cursor = hasUpdateTimeDataExits(updModel.getTable_name());
                    if (cursor != null && cursor.getCount() != 0) {
                        // 更新数据判断两个数据是否相同，相同的数据不进行更新，不同数据则更新处理
                        cursor.moveToFirst();
                        // Only UPD_TIMESTAMP is compared. For example, a stored value equal to the
                        // incoming one skips the update even if other columns differ.
                        if (!updModel.getUpd_timestamp().equals(cursor.getString(cursor
                                .getColumnIndex("UPD_TIMESTAMP")))) {
                            updateTimeStamp(updModel);
                            cursor.close();
                        } else {
                            cursor.close();
                            continue;
                        }
                        continue;
                    }

                    ContentValues values = updModel.getConvertValues();
                    if ((Object) db instanceof SQLiteDatabase)
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db,
                                "UPDATE_TIME_TABLE", null, values);
                    else
                        db.insert("UPDATE_TIME_TABLE", null, values);
                }
                db.setTransactionSuccessful();
                MbsLogManager.logD("========================时间更新表插入数据成功=============================");
            } catch (Exception e) {
                MbsLogManager.logD(String.format("========================时间更新插入数据失败 " +
                        "Exception = %s=============================", e.toString()));
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 重建楼层表并删除楼层表的更新时间
     */
    public void resetUpdateTimeTableAndFlowTab() {
        // Rebuilds the page-deployment table empty. The drop and create here run without the
        // helper lock that the other writers take.
        CcbSQLiteDatabase db = mHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        dropFlowTable(db);// 删除楼层表
        // Clearing the PAGE_DEPLOY timestamp makes getUpdateTime("PAGE_DEPLOY") return ""
        // afterward. The drop runs first so that createFlowTable always starts from a missing
        // table.
        deleteUpdateTimeData("PAGE_DEPLOY");// 删除flow更新时间
        createFlowTable(db);// 创建表
    }

    /**
     * 更新城市表数据
     *
     * @param cityModel 城市对象
     */
    public void updateCityData(CityModel cityModel) {
        // Rewrites every column produced by getConvertValues on all rows with this ID. When no row
        // matches, nothing changes and no insert happens.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = cityModel.getConvertValues();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "BC_CITY_SELECT_CLIENT", cv, CITY_SQL, new String[]{cityModel
                        .getID()});
            else
                db.update("BC_CITY_SELECT_CLIENT", cv, CITY_SQL,
                        new String[]{cityModel.getID()});
        }
    }

    /**
     * 更新错误码表数据
     *
     * @param errorCodeModel 错误码
     */
    public void updateErrorCodeValue(ErrorCodeModel errorCodeModel) {
        // Updates the rows matched by page id and error code with the model's converted values. It
        // is called from insertErrorCodeValue inside its transaction.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = errorCodeModel.getConvertValues();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "PT_ERRCODE", cv, ERROR_CODE_SQL, new String[]{errorCodeModel.getPage_id()
                        , errorCodeModel.getErrcode()});
            else
                db.update("PT_ERRCODE", cv, ERROR_CODE_SQL, new String[]{errorCodeModel
                        .getPage_id(), errorCodeModel.getErrcode()});
        }
    }

    /**
     * 更新楼层表数据
     *
     * @param flowModel 楼层对象
     */
    public void updateFlowData(FlowModel flowModel) {
        // Updates the rows matching both page id and class name. Changing either key in the model
        // means the old row is not found.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = flowModel.getConvertValues();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "PAGE_DEPLOY", cv, FLOW_SQL, new String[]{flowModel.getPage_id(),
                        flowModel.getClass_name()});
            else
                db.update("PAGE_DEPLOY", cv, FLOW_SQL, new String[]{flowModel
                        .getPage_id(),
                        flowModel.getClass_name()});
        }
    }

    /**
     * 更新功能表数据
     *
     * @param navigationModel 功能对象
     */
    public void updateNavigationValue(NavigationModel navigationModel) {
        // Matches on page id plus button function id, the same key hasNavigationExits probes.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = navigationModel.getConvertValues();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "PT_NAVIGATION", cv, NAVIGATION_SQL, new String[]{navigationModel.getPage_id()
                        , navigationModel.getButtonFuncid()});
            else
                db.update("PT_NAVIGATION", cv, NAVIGATION_SQL,
                        new String[]{navigationModel.getPage_id(), navigationModel
                                .getButtonFuncid()});
        }
    }

    /**
     * 更新时间表数据
     *
     * @param updModel 时间对象
     */
    public void updateTimeStamp(UpdateTimeModel updModel) {
        // Rewrites the timestamp row for the model's table name. insertUpdateTimeData calls it
        // only when the stored UPD_TIMESTAMP differs.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = updModel.getConvertValues();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "UPDATE_TIME_TABLE", cv, UPDATE_TABLE_SQL, new String[]{updModel
                        .getTable_name()});
            else
                db.update("UPDATE_TIME_TABLE", cv, UPDATE_TABLE_SQL, new String[]{updModel
                        .getTable_name()});
        }
    }

    /**
     * 更新提示语表
     *
     * @param tipModel 提示语对象
     */
    public void updateTipValue(TipModel tipModel) {
        // Matches on page id and tips id, and writes the values from getConvertVaules, the same
        // map insertTipValue compares against.
        synchronized (mHelper) {
            CcbSQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues cv = tipModel.getConvertVaules();
            if ((Object) db instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db,
                        "PT_TIP", cv, TIP_SQL, new String[]{tipModel.getPage_id()
                        , tipModel.getTips_id()});
            else
                db.update("PT_TIP", cv, TIP_SQL, new String[]{tipModel
                        .getPage_id(), tipModel.getTips_id()});
        }
    }
}
