package com.wm.priberix.activity.mainpage;

import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of app/ware/collect: the ware's collected flag follows the action sent (ADD or REMOVE),
 * and so does the collect button.
 */
final class CollectCallback implements OnResultListener<BaseDto> {

    private final CommodityDetailActivity activity;

    CollectCallback(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDto result) {
        activity.dismissDialog();
        boolean collected = "ADD".equals(activity.collectAction);
        activity.productDetail.fav = collected;
        activity.collectionButton.setSelected(collected);
        ToastUtil.show(activity, collected ? "收藏成功" : "已取消收藏", 0);
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        ToastUtil.show(activity, message, 0);
    }
}
