/*
 * Models a response that carries a list of ConfigEntity records (ID, name, flag, status, keyword,
 * icon, timestamp, class and display name), and hands parsing to the parent's parseResult.
 */
package com.symetor.framework.transaction.pageConfig;

import android.text.TextUtils;

import com.symetor.framework.transaction.MbsTransactionResponse;
import com.symetor.framework.util.CcbLogger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MbsNJH004Response extends MbsTransactionResponse implements Serializable {

    /**
     * Starts as an empty list rather than null, so toString on a fresh response prints
     * FUNC_ARRAY=[].
     */
    public List<ConfigEntity> FUNC_ARRAY = new ArrayList<MbsNJH004Response.ConfigEntity>();

    /**
     * Adds no behaviour of its own; the whole result string goes to
     * MbsTransactionResponse.parseResult and its return value is passed back unchanged.
     */
    @Override
    public Object parseResult(String result) {
        return super.parseResult(result) ;
    }

    /**
     * 动态图标动态加载处理
     *
     * JSON消息解析方法
     *
     * @return 解析结果，解析失败时为空的MbsNJH004Response
     */
    private Object handleMbsNJH004Response(String result) {
        MbsNJH004Response mbsNJH004Response = new MbsNJH004Response();

        // 本架构内的接口必须判空，不为空才能解析 非常重要
        if (TextUtils.isEmpty(result)) {
            return mbsNJH004Response;
        }
        try {
            CcbLogger.debug("MbsNJH004Response", "=result=" + result.toString());
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            CcbLogger.debug("MbsNJH004Response", "=jsonObject=" + jsonObject.toString());

            return super.parseResult(jsonObject.toString());

        } catch (Exception e) {
            CcbLogger.error("MbsNJH004Response", e.toString());
        }
        return mbsNJH004Response;
    }

    //功能对象
    public static class ConfigEntity implements Serializable{
        public String FUNC_ID; //功能ID
        public String FUNC_NAME; //功能名称
        public String FUNC_FLAG; //功能类别
        public String FUNC_STATUS; //功能状态
        public String FUNC_KEYWORD; //功能分类关键字
        public String FUNC_ICON; //功能图标
        public String UPD_TIMESTAMP; //更新时间戳
        public String CLASS_NAME; //类信息
        public String FUNC_DISP_NAME;//功能显示名称

        /**
         * Every field starts as an empty string, so a new entity's toString shows '' for each
         * field rather than null.
         */
        public ConfigEntity(){
            this.FUNC_ID = "";
            this.FUNC_NAME = "";
            this.FUNC_FLAG = "";
            this.FUNC_STATUS = "";
            this.FUNC_KEYWORD = "";
            this.FUNC_ICON = "";
            this.UPD_TIMESTAMP = "";
            this.CLASS_NAME = "";
            this.FUNC_DISP_NAME = "";
        }

        /**
         * Wraps each value in single quotes, so an empty field reads as '' and can be told apart
         * from a missing one.
         */
        @Override
        public String toString() {
            return "ConfigEntity{" +
                    "FUNC_ID='" + FUNC_ID + '\'' +
                    ", FUNC_NAME='" + FUNC_NAME + '\'' +
                    ", FUNC_FLAG='" + FUNC_FLAG + '\'' +
                    ", FUNC_STATUS='" + FUNC_STATUS + '\'' +
                    ", FUNC_KEYWORD='" + FUNC_KEYWORD + '\'' +
                    ", FUNC_ICON='" + FUNC_ICON + '\'' +
                    ", UPD_TIMESTAMP='" + UPD_TIMESTAMP + '\'' +
                    ", CLASS_NAME='" + CLASS_NAME + '\'' +
                    ", FUNC_DISP_NAME='" + FUNC_DISP_NAME + '\'' +
                    '}';
        }
    }

    /**
     * Prints the list through List.toString, which calls ConfigEntity.toString for each element in
     * list order.
     */
    @Override
    public String toString() {
        return "MbsNJH004Response{" +
                "FUNC_ARRAY=" + FUNC_ARRAY +
                '}';
    }
}
