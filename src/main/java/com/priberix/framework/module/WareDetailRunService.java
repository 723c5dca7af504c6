/*
 * Singleton that drives ware-detail screens in the "moduleWareDetail" module through GARun.run:
 * specification-choice dialogs opened from cart and search, recipe setup, and a recipe dialog.
 * None of these calls read GARun's return value. Only searchShowSpecificationChooseDialog passes
 * an IResult along.
 */
package com.priberix.framework.module;

import com.priberix.run.GARun;
import com.priberix.run.IResult;

public class WareDetailRunService {
    private WareDetailRunService() {

    }

    public static WareDetailRunService getInstance() {
        return WareDetailRunServiceHolder.instance;
    }

    /**
     * fastbuy, niceId, niceArmIds and clickType are boxed ints. They must stay in this order,
     * since the target reads them by position.
     */
    public void cartShowSpecificationChooseDialog(String wareId, String storeId, int fastbuy, String activityId, int niceId, int niceArmIds, int clickType) {
        GARun.run("moduleWareDetail", "WareDetailMethodService", "cartShowSpecificationChooseDialog", new Object[]{wareId, storeId, fastbuy, activityId, niceId, niceArmIds, clickType});
    }

    public void searchShowSpecificationChooseDialog(String wareId, String orgCode, String activityId, IResult onResult) {
        GARun.run("moduleWareDetail", "WareDetailMethodService", "searchShowSpecificationChooseDialog", new Object[]{wareId, orgCode, activityId, onResult});
    }

    /**
     * Passes null instead of an empty argument array, as the other no-argument calls here do.
     */
    public void installWareDetailRecipe() {
        GARun.run("moduleWareDetail", "WareDetailMethodService", "installWareDetailRecipe", null);
    }

    /**
     * url1 and url2 are forwarded in that order without any checking.
     */
    public void showWareDetailRecipeDialog(String wareId, String orgCode, String recipeCode, String url1, String url2) {
        GARun.run("moduleWareDetail", "WareDetailMethodService", "showWareDetailRecipeDialog", new Object[]{wareId, orgCode, recipeCode, url1, url2});
    }

    private static class WareDetailRunServiceHolder {
        private static WareDetailRunService instance = new WareDetailRunService();
    }
}
