/*
 * Builds a paged poster image query. The caller gives the page window, search type, promotion type
 * and promotion ids, and the constructor adds vendor, store and network type from the current app
 * state. platform is fixed at 1.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.utils.NetworkUtil;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.List;

public class ElecPosterParams extends ApiParam {
    //客户端平台 1-Android 2-IOS
    public int platform = 1;

    //限制条数
    public int limitCount;

    //当前偏移量
    public int offset;

    //商家id
    public String venderId;

    //门店id
    public String storeId;

    //网络类型 如：2g
    public String network;

    //搜索获取什么类型的图片 eg:SHOP
    public String searchType;

    //活动类型 eg:category
    public String promotionType;

    //活动ids 搜索需要的类型的id列表
    public List<String> promotionIds;

    /**
     * offsetSize is stored in offset. promotionIds keeps a reference to the caller's list, so
     * changes made to that list before sending show up in the request.
     */
    public ElecPosterParams(int limitCount, int offsetSize, String searchType, String promotionType, List<String> promotionIds) {
        this.limitCount = limitCount;
        this.offset = offsetSize;
        this.searchType = searchType;
        this.promotionType = promotionType;
        this.promotionIds = promotionIds;
        // Store and network context are captured at construction time, after the caller-supplied
        // fields.
        venderId = StoreManager.getInstance().getVenderId();
        storeId = StoreManager.getInstance().getStoreId();
        network = NetworkUtil.getNetWorkType(PriberixApplication.getContext());
    }
}
