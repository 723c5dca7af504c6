package com.symetor.framework.sqladdress.utils;

import com.symetor.common.param.CommonParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a table is read from the emergency database alone: the common parameter "sqlEmergency"
 * names those tables ({"result":{"onlyReadEmergencyTables":["PT_TIP", ...]}}); without it, none.
 */
public class SqlEmergencyUtils {

    public static boolean isOnlyReadEmergencyDb(String tableName) {
        String param = CommonParam.getParamValue("sqlEmergency");
        if (param == null || tableName == null) {
            return false;
        }
        try {
            JSONArray tables = new JSONObject(param).getJSONObject("result").optJSONArray("onlyReadEmergencyTables");
            for (int i = 0; tables != null && i < tables.length(); i++) {
                if (tableName.equals(tables.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
