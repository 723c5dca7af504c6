/*
 * Service facade for the group-buy cart that adds or removes a ware or reads its count. On every
 * call, each method resolves GroupCartManager with the application context and forwards to it. The
 * class holds no state of its own, and a single instance is created lazily through the holder
 * class.
 */
package com.wm.priberix.module;

import com.priberix.framework.ContextHelper;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.wm.priberix.groupbuy.GroupCartManager;

/**
 * @File name: GroupCartManagerMethodService
 * @Description:购物车管理
 * @see com.wm.priberix.groupbuy.GroupCartManager
 */
@ServiceClass
public class GroupCartManagerMethodService {

    private GroupCartManagerMethodService(){}

    private static class GroupCartHolder {
        private static GroupCartManagerMethodService instance = new GroupCartManagerMethodService();
    }

    /**
     * Holder idiom: the instance is built when GroupCartHolder is first loaded, which the JVM does
     * once and thread-safely.
     */
    public static GroupCartManagerMethodService getInstance() {
        return GroupCartHolder.instance;
    }

    /**
     * @param wareCode 商品编码
     * @param wareId 商品ID
     */
    @ServiceMethod
    public void cartSearchAdd(String wareCode, String wareId, Integer count, String containerName, String disPlayBusinessData) {
        // All arguments, including a possibly null count, are passed on unchecked.
        GroupCartManager.getInstance(ContextHelper.getInstance().getApplicationContext()).increaseWare(wareCode, wareId, count,containerName, disPlayBusinessData);
    }

    /**
     * @param wareCode 商品编码
     * @param wareId 商品ID
     */
    @ServiceMethod
    public void cartSearchReduce(String wareCode, String wareId, Integer count, String containerName, String disPlayBusinessData) {
        GroupCartManager.getInstance(ContextHelper.getInstance().getApplicationContext()).decreaseWare(wareCode, wareId, count,containerName, disPlayBusinessData);
    }

    /**
     * 获取购物车某商品数量
     */
    @ServiceMethod
    public int getCountByWareCode(String wareCode) {
        return GroupCartManager.getInstance(ContextHelper.getInstance().getApplicationContext()).getWareCount(wareCode);
    }
}
