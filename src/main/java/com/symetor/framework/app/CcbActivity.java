package com.symetor.framework.app;

import android.app.Activity;

/**
 * 组件页面的基类 Activity
 */
public class CcbActivity extends Activity {

    /**
     * 是否跟随皮肤切换，默认跟随；子类返回 false 时不换肤
     */
    protected boolean needChangeSkin() {
        return true;
    }
}
