package com.priberix.live.zhibo.module;

import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.service.ModuleName;
import com.priberix.run.GARun;

/**
 * What the live module asks of the app: the cart (through the trade module's CartManager), the
 * signed-in user's phone, and closing the floating live video of the main screen (the main
 * module's "MainMethodService"). The live pages add wares without a promotion or page source.
 */
public class LiveRunService {

    private LiveRunService() {
    }

    private static class LiveRunServiceHolder {
        private static final LiveRunService instance = new LiveRunService();
    }

    public static LiveRunService getInstance() {
        return LiveRunServiceHolder.instance;
    }

    /** Count of all wares in the cart. */
    public int getWareCount() {
        return CartManagerRunService.getInstance().getWareCount();
    }

    /** Count of the ware in the cart, 0 when it is not there. */
    public int getWareCount(String storeId, String sku) {
        return CartManagerRunService.getInstance().getWareCount(storeId, sku);
    }

    public void sendAddToCartSimpleReq(String storeId, String sku, int num) {
        CartManagerRunService.getInstance().sendAddToCartSimpleReq(storeId, sku, "", num, "", "", "");
    }

    public void sendUpdateCartSimpleReq(String storeId, String sku) {
        CartManagerRunService.getInstance().sendUpdateCartSimpleReq(storeId, sku, "", "", "");
    }

    public String getCurrentUserPhone() {
        return UserManagerRunService.getInstance().getUserPhone();
    }

    public void onCloseLiveVideo(boolean isStop) {
        GARun.run(ModuleName.MAIN, "MainMethodService", "onCloseLiveVideo", new Object[]{isStop});
    }
}
