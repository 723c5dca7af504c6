package com.wm.priberix.business.constants;

/**
 * 常量
 */
public class Constants {

    // DEV 测试环境  TEST 预发布 测试环境  PUBLISH 正式环境
    public static enum Mode {
        /**
         * These lower-case names are the exact spellings valueOf accepts.
         */
        dev,
        test,
        publish
    };

    // APP运行环境
    public static Constants.Mode mode = Constants.Mode.publish;

}
