/*
 * Base for trade confirmation pages that fixes the order of their setup hooks. On page init it
 * marks the page as in front, builds a TradePresent from attachPresent, and then calls init and
 * startParseArgs. Loading data is left to startLoadInfo, which runs each time the page is
 * forwarded to. isFront records whether the page was last shown or hidden.
 */
package com.priberix.trade.base;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.trade.listener.IContact;
import com.priberix.trade.present.TradePresent;

public abstract class DMTradeBaseConfirmPage extends BasePage {

    protected TradePresent mPresent;
    protected boolean isFront;

    public DMTradeBaseConfirmPage(Context context) {
        super(context);
    }

    /**
     * 页面初始化
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        isFront = true;

        // The presenter exists before init and startParseArgs run, so both of them may use it.
        mPresent = new TradePresent(attachPresent());
        init();
        startParseArgs();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Loading runs on every forward to this page, not only once after init.
        startLoadInfo();
    }

    /**
     * 解析参数数据
     */
    protected abstract void startParseArgs();

    /**
     * 页面控件初始化
     */
    protected abstract void init();

    /**
     * 开始加载数据
     */
    protected abstract void startLoadInfo();

    /**
     * 创建presenter时候使用
     */
    protected abstract IContact attachPresent();


    @Override
    public View getActionBarView() {
        return null;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isFront = true;

    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isFront = false;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }
}
