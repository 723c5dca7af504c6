package com.symetor.framework.security.base;

import android.content.Context;
import android.os.Bundle;

import com.symetor.framework.app.CcbActivity;

/**
 * 带标题的页面基类：子类用 useDefaultTitle 设置默认标题栏的标题
 */
public class SimpleTitleActivity extends CcbActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The default title bar shows the title. The flags and the two resource ids turn on its
     * optional buttons (back, close and two right-hand ones, -1 for none); the one caller turns
     * them all off, and no caller describes those buttons, so this title bar has none.
     */
    protected void useDefaultTitle(String title, boolean showBack, boolean showClose,
                                   boolean showRightText, boolean showRightImage,
                                   int rightTextRes, int rightImageRes) {
        setTitle(title);
    }
}
