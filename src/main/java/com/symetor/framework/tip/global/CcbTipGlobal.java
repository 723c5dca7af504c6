/*
 * Holds the SQL that creates and drops each of the six tip tables, in pairs. Creates use "if not
 * exists" and drops "if exists", so either can run on a database in any state. Every column is
 * text, and most tables use a composite primary key.
 */
package com.symetor.framework.tip.global;

/**
 * The tip database's tables (ccb_tip.db): the columns that CcbTipManager and its models read and
 * write.
 */
public class CcbTipGlobal {

    /**
     * ID is the only key, so each city appears once.
     */
    public static final String BC_CITY_SELECT_CLIENT_TABLE_CREATE_SQL = "create table if not exists BC_CITY_SELECT_CLIENT ("
            + "ID text primary key, C_CODE text, P_CODE text, COUNTRY_CODE text, C_LEVEL text, C_STATUS text, CFG text)";
    public static final String BC_CITY_SELECT_CLIENT_TABLE_DROP_SQL = "drop table if exists BC_CITY_SELECT_CLIENT";

    /**
     * Holds one message for each (PAGE_ID, ERRCODE) pair.
     */
    public static final String ERROR_CODE_CREATE_SQL = "create table if not exists PT_ERRCODE ("
            + "PAGE_ID text, ERRCODE text, ERRMSG text, STATUS text, primary key (PAGE_ID, ERRCODE))";
    public static final String ERROR_CODE_DROP_SQL = "drop table if exists PT_ERRCODE";

    /**
     * Both columns form the key, so the same page may map to several classes and one class to
     * several pages.
     */
    public static final String FLOW_ID_CREATE_SQL = "create table if not exists PAGE_DEPLOY ("
            + "PAGE_ID text, CLASS_NAME text, primary key (PAGE_ID, CLASS_NAME))";
    public static final String FLOW_ID_DROP_SQL = "drop table if exists PAGE_DEPLOY";

    /**
     * Keyed by page and button function id, so a page has at most one row per button function.
     */
    public static final String NAVIGATION_CREATE_SQL = "create table if not exists PT_NAVIGATION ("
            + "PAGE_ID text, ERRCODE text, NAVTYPE text, BUTTONFUNCID text, BUTTONINDEX text, BUTTONTYPE text, "
            + "UPD_TIMESTAMP text, STATUS text, primary key (PAGE_ID, BUTTONFUNCID))";
    public static final String NAVIGATION_DROP_SQL = "drop table if exists PT_NAVIGATION";

    public static final String TIP_CREATE_SQL = "create table if not exists PT_TIP ("
            + "PAGE_ID text, TIPS_ID text, TIPMSG text, STATUS text, primary key (PAGE_ID, TIPS_ID))";
    public static final String TIP_DROP_SQL = "drop table if exists PT_TIP";

    /**
     * One row per TABLE_NAME, each holding an UPD_TIMESTAMP.
     */
    public static final String UPDATE_TIME_CREATE_SQL = "create table if not exists UPDATE_TIME_TABLE ("
            + "TABLE_NAME text primary key, UPD_TIMESTAMP text)";
    public static final String UPDATE_TIME_DROP_SQL = "drop table if exists UPDATE_TIME_TABLE";
}
