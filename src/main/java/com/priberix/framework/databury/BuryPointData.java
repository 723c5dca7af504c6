/*
 * Builds one analytics event and hands it to the upload queue. The private constructor stamps a
 * stored sequence number, debug mode, client time, a source object and a device snapshot. The
 * public constructors then fill $attrs with the selected vender, store, store group and mode, plus
 * page details taken from the given page or, when it is null, from the navigator's top view if
 * that view is a BasePage. Callers can add more attributes through the chained put methods and
 * finish with submit. submit turns the whole object into JSON and passes it to BuryPointManager,
 * which stores it and later uploads it in batches.
 */
package com.priberix.framework.databury;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.ContextHelper;
import com.priberix.framework.other.INoConfuse;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BuryPointData implements INoConfuse {
    private static final String TAG = BuryPointData.class.getSimpleName();

    private static final String FIELD_PROJECT = "商城APP";
    private static final String FIELD_ENV = "app_android";
    private static final String FIELD_SDK_TYPE = "app_android";
    private static final String DEBUG_OFF = "DEBUG_OFF";//打通渠道
    private static final String DEBUG_ONLY = "DEBUG_ONLY";//校验渠道
    private static final String DEBUG_AND_TRACK = "DEBUG_AND_TRACK";//数据埋点环测

    /**
     * Gson uses these public field names, including the $ prefix, as the JSON keys.
     * BuryPointManager reads stored JSON back into this class, so renaming a field changes the
     * uploaded payload and also stops already-queued rows from filling that field.
     */
    public String data_version = "1.0"; // 数据版本，当前为1.0
    public HashMap<String, Object> $attrs = new HashMap<>();// 基础自定义属性(必传)
    public String user_id = GAStorageHelper.getUserId();
    public String uuid = GAStorageHelper.getUUID();
    /**
     * Each event gets its own 32-character id: the 36-character random UUID text with its four
     * dashes removed.
     */
    public String unique_id = UUID.randomUUID().toString().replaceAll("-", "");
    /**
     * The session id is read once, at construction. If none has been saved yet, getLatestSessionId
     * returns a new random id that it does not store.
     */
    public String session_id = BuryPointUtil.getLatestSessionId();
    public String event_code;//code
    public String project = FIELD_PROJECT;//固定
    public String data_seq;//流水号
    public String env = FIELD_ENV;//环境信息
    public String sdk_type = FIELD_SDK_TYPE;//固定
    public String debug_mode;//模式
    public String client_time;//客户端时间

    public String sdk_version;//版本配置参数
    public BuryPointSource $source;
    public BuryPointSystem $system;

    /**
     * The sequence number is read and advanced under a class-wide lock, so two events built at the
     * same time cannot take the same number. For example, a stored 41 becomes this event's
     * data_seq "41" and 42 is written back.
     */
    private BuryPointData(Context context) {
        synchronized (BuryPointData.class) {
            long last_bury_point_seq = BuryPointUtil.getLastBuryPointSequence();
            data_seq = String.valueOf(last_bury_point_seq);
            BuryPointUtil.setLastBuryPointSequence(last_bury_point_seq + 1);
        }
        // Release builds report DEBUG_OFF; every other build reports DEBUG_AND_TRACK.
        debug_mode = BuildInfoHelper.getInstance().isReleaseVersion() ? DEBUG_OFF : DEBUG_AND_TRACK;
        client_time = String.valueOf(System.currentTimeMillis());
        $source = new BuryPointSource();
        $system = new BuryPointSystem(context);
    }

    /**
     * Passing a null page makes the two-argument constructor use the navigator's top page instead.
     */
    public BuryPointData(String event_code) {
        this(null, event_code);
    }

    public BuryPointData(BasePage page, String event_code) {
        // The private constructor runs first, so $source already exists when $source.tpc is
        // assigned below.
        this(ContextHelper.getInstance().getApplicationContext());
        this.event_code = event_code;
        $attrs.put("vender_id", GAStorageHelper.getSelectVenderId());
        $attrs.put("store_id", GAStorageHelper.getSelectStoreId());
        $attrs.put("store_group", GAStorageHelper.getStoreGroup());
        $attrs.put("business_scene", GAStorageHelper.getSelectMode());

        if (page != null) {
            $attrs.put("page_url", page.getPageUrl());
            $attrs.put("ref", page.pageReferer);
            // The web page title wins when it is non-empty; otherwise the page name is used.
            if (!TextUtils.isEmpty(page.webPageTitle)) {
                $attrs.put("page_title", page.webPageTitle);
            } else {
                $attrs.put("page_title", page.getPageName());
            }
            // A null tpc is stored as an empty string.
            $source.tpc = TextUtils.isEmpty(page.tpc) ? "" : page.tpc;
            $attrs.put("page_tab_title", page.pageTabTitle);
            $attrs.put("page_tab_id", page.pageTabId);
            // The page's own vender and store ids are used only when both are non-empty. If either
            // is missing, both come from the stored selection, so the two values never come from
            // different sources.
            if (TextUtils.isEmpty(page.pageStoreId) || TextUtils.isEmpty(page.pageVenderId)) {
                $attrs.put("belong_vender_id", GAStorageHelper.getSelectVenderId());
                $attrs.put("belong_store_id", GAStorageHelper.getSelectStoreId());
            } else {
                $attrs.put("belong_vender_id", page.pageVenderId);
                $attrs.put("belong_store_id", page.pageStoreId);
            }

            $attrs.put("ref_source", page.refSource);
            $attrs.put("ref_subsource", page.refSubSource);
            $attrs.put("module", page.pageModule);
            $attrs.put("sku_id", page.pageSkuId);
            $attrs.put("first_order_no", page.pageFirstOrderNo);
            $attrs.put("second_order_no", page.pageSecondOrderNo);
            $attrs.put("page_status", page.pageStatus);

        } else {
            // This branch repeats the page branch above for the top view, so any field added to
            // one branch needs adding to the other. If the top view is not a BasePage, only the
            // four selection attributes are sent.
            if (GANavigator.getInstance() != null) {
                View topPage = GANavigator.getInstance().getTopPage();
                if (topPage instanceof BasePage) {
                    BasePage basePage = (BasePage) topPage;
                    if (basePage != null) {
                        $attrs.put("page_url", basePage.getPageUrl());
                        $attrs.put("ref", basePage.pageReferer);
                        if (!TextUtils.isEmpty(basePage.webPageTitle)) {
                            $attrs.put("page_title", basePage.webPageTitle);
                        } else {
                            $attrs.put("page_title", basePage.getPageName());
                        }
                        $source.tpc = TextUtils.isEmpty(basePage.tpc) ? "" : basePage.tpc;
                        $attrs.put("page_tab_title", basePage.pageTabTitle);
                        $attrs.put("page_tab_id", basePage.pageTabId);

                        if (TextUtils.isEmpty(basePage.pageStoreId) || TextUtils.isEmpty(basePage.pageVenderId)) {
                            $attrs.put("belong_vender_id", GAStorageHelper.getSelectVenderId());
                            $attrs.put("belong_store_id", GAStorageHelper.getSelectStoreId());
                        } else {
                            $attrs.put("belong_vender_id", basePage.pageVenderId);
                            $attrs.put("belong_store_id", basePage.pageStoreId);
                        }
                        $attrs.put("ref_source", basePage.refSource);
                        $attrs.put("ref_subsource", basePage.refSubSource);
                        $attrs.put("module", basePage.pageModule);
                        $attrs.put("sku_id", basePage.pageSkuId);
                        $attrs.put("first_order_no", basePage.pageFirstOrderNo);
                        $attrs.put("second_order_no", basePage.pageSecondOrderNo);
                        $attrs.put("page_status", basePage.pageStatus);
                    }
                }
            }
        }
    }

    /**
     * Returns this so calls can be chained. Reusing a name overwrites the earlier value, including
     * the base attributes set in the constructor.
     */
    public BuryPointData put(String name, String value) {
        $attrs.put(name, value);
        return this;
    }

    /**
     * The map is placed in $attrs as is, so Gson writes it as a nested JSON object under that
     * name.
     */
    public BuryPointData put(String name, Map<String, String> map) {
        $attrs.put(name, map);
        return this;
    }

    //添加数据到缓存
    public synchronized void submit() {
        // Serialises the whole object, with $source and $system, through the instrumented Gson
        // wrapper.
        Gson gson = new Gson();
        String data = null;
        if (gson instanceof Gson) {
            data = NBSGsonInstrumentation.toJson(gson, this);
        } else {
            data = gson.toJson(this);
        }
        DMLog.json(TAG, data);
        // Only the JSON string is queued, so changes made to this object after submit are not
        // sent.
        BuryPointManager.getInstance().addBuryPointHistory(data);
    }
}
