package com.symetor.framework.sqladdress.database;

/**
 * Names of the emergency database's layer.
 */
public class CcbSqlTableConstants {

    /** The log tag of reads that fall back on the emergency database. */
    public static final String EMERGENCY_SQL_TAG = "CcbSqlEmergency";
}
