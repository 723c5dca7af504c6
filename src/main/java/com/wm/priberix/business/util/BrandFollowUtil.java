/*
 * Follows and unfollows a brand by POSTing the JSON body {"brandHouseId": id} to the follow or
 * unfollow endpoint. It gives feedback on whatever page is on top of the navigator: a loading
 * dialog while the request runs, then a toast or a gift dialog. UI work happens only when that top
 * page is a BasePage. A BrandFollowEvent is posted on the default EventBus after every reply,
 * whether or not a page was found. Unfollowing normally starts at showUnfollowConfirmDialog, which
 * calls unfollowBrand only after the user confirms.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.business.dto.BrandGiftInfoVo;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.views.common.dialog.BrandFollowDialog;

import de.greenrobot.event.EventBus;

/**
 * 品牌关注取消关注工具类
 */
public class BrandFollowUtil {

    public BrandFollowUtil() {
    }

    public static void forwardToBrandHouse(boolean isFollow, String houseJsonString){
        String brandHouseUrl = "app://Native?type=25&follow=" + (isFollow ? 1 : 0) + "&brandHouseId=" + houseJsonString;
        GANavigator.getInstance().forward(brandHouseUrl);
    }

    /**
     * Sends the follow request. The listener looks up the navigator's top page again in each
     * callback rather than holding a page reference.
     */
    public static void followBrand(final String brandHouseId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("brandHouseId", brandHouseId);
        RequestManager.getInstance()
                .post(ApiEndpoints.BrandUrls.followBrandUrl, jsonObject.toString(), BrandFollowVo.class, new RequestListener(){
                    @Override
                    public void onSuccess(Object o) {
                        BrandFollowVo brandFollowVo = (BrandFollowVo) o;
                        // Page feedback runs only when the navigator exists, has a top page and
                        // that page is a BasePage. Otherwise the reply is still broadcast below.
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.dismissLoadingDialog();
                            // A gift takes precedence, so when giftInfoVo is present the toastMsg
                            // is not shown.
                            if(brandFollowVo.giftInfoVo != null){
                                showBrandGiftDialog(brandFollowVo.giftInfoVo);
                            }else if(!StringUtil.isEmpty(brandFollowVo.toastMsg)){
                                ToastUtil.showSuccessToast(fromPage.getContext(), brandFollowVo.toastMsg, 0);
                            }
                        }
                        // Posted even when no page was found. The first flag marks a follow (false
                        // in unfollowBrand), the second marks success, and the returned
                        // BrandFollowVo is attached.
                        EventBus.getDefault().post(new BrandFollowEvent(true, true, brandHouseId, brandFollowVo));
                    }

                    // Shows the loading dialog that onSuccess and onError later dismiss on the top
                    // page.
                    @Override
                    public void onLoading() {
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.showLoadingDialog();
                        }
                    }

                    // Shows the server's error message as an alert toast, then posts a
                    // failed-follow event carrying no BrandFollowVo.
                    @Override
                    public void onError(final String errorCode, final String errorMsg) {
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.dismissLoadingDialog();
                            ToastUtil.showAlertToast(fromPage.getContext(), errorMsg, 0);
                        }
                        EventBus.getDefault().post(new BrandFollowEvent(true, false, brandHouseId, null));
                    }
                });
    }

    /**
     * Asks the user before unfollowing. Nothing is shown if the top page is not a BasePage. The
     * dialog can be cancelled by the back key or an outside touch, and either way it does not
     * unfollow.
     */
    public static void showUnfollowConfirmDialog(final String brandHouseId) {
        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                .getTopPage() instanceof BasePage) {
            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
            Context context = fromPage.getContext();
            final CommonDialog dialog = new CommonDialog(context);

            dialog.setContent("确定不再关注该品牌？");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setViewButtonDividerLine(true);
            dialog.setLeftButtonColor(context.getResources().getColor(R.color.color_222222));
            dialog.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));

            // The left button only closes the dialog. The instrumentation enter and exit calls
            // wrap the handler body.
            dialog.setLeftButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Confirming closes the dialog first and then starts the unfollow request, whose
            // loading dialog appears on the top page.
            dialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    unfollowBrand(brandHouseId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            dialog.show();
        }
    }

    /**
     * Mirrors followBrand against the unfollow endpoint, except that a successful reply can only
     * produce a toast and never a gift dialog.
     */
    public static void unfollowBrand(final String brandHouseId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("brandHouseId", brandHouseId);
        RequestManager.getInstance()
                .post(ApiEndpoints.BrandUrls.unFollowBrandUrl, jsonObject.toString(), BrandFollowVo.class, new RequestListener(){
                    @Override
                    public void onSuccess(Object o) {
                        BrandFollowVo brandFollowVo = (BrandFollowVo) o;
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.dismissLoadingDialog();
                            if(!StringUtil.isEmpty(brandFollowVo.toastMsg)){
                                ToastUtil.showSuccessToast(fromPage.getContext(), brandFollowVo.toastMsg, 0);
                            }
                        }
                        // The first flag is false to mark an unfollow, and the second is true for
                        // success.
                        EventBus.getDefault().post(new BrandFollowEvent(false, true, brandHouseId, brandFollowVo));
                    }

                    @Override
                    public void onLoading() {
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                                .getTopPage() instanceof BasePage) {
                            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
                            fromPage.dismissLoadingDialog();
                            ToastUtil.showAlertToast(fromPage.getContext(), errorMsg, 0);
                        }
                        // A failed unfollow posts both flags false and no BrandFollowVo.
                        EventBus.getDefault().post(new BrandFollowEvent(false, false, brandHouseId, null));
                    }
                });
    }


    /**
     * Opens a BrandFollowDialog for the given gift on the top page. It does nothing when the top
     * page is not a BasePage.
     */
    public static void showBrandGiftDialog(BrandGiftInfoVo brandGiftInfo){
        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance()
                .getTopPage() instanceof BasePage) {
            final BasePage fromPage = (BasePage) GANavigator.getInstance().getTopPage();
            BrandFollowDialog brandFollowDialog = new BrandFollowDialog(fromPage.getContext());
            brandFollowDialog.setGiftInfo(brandGiftInfo);
            brandFollowDialog.show();
        }
    }


}
