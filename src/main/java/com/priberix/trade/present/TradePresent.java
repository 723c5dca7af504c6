/*
 * Drives the confirm page's two server calls and routes each answer back through IContact. Each
 * call cancels the earlier request of the same kind before posting a new one. A successful info
 * answer is kept in mTradeVO, and later loads and submits use its rows to find which cached input
 * values to write into the outgoing requestData. Before any info answer arrives, nothing is
 * filled. destory cancels both requests and drops the page, after which every listener callback
 * returns early.
 */
package com.priberix.trade.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.trade.adapter.TradeGroupAdapter;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.cache.TradeProcessRequestKeyValueCache;
import com.priberix.trade.listener.IContact;
import com.priberix.trade.netmodule.TradeInfoFirstEnterParams;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeBuryPointUtils;
import com.priberix.trade.vo.TradeSubmitVO;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.wm.priberix.business.util.ContactPhoneReader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 结算页的 presenter：加载结算信息（/tramodue/info）、提单（/tramodue/submit），应答交给页面（IContact）。
 * 第一次加载发送进入参数，之后发送上次应答的 requestData；发送前把页面上输入的值（按 requestKey 缓存）写进 requestData。
 */
public class TradePresent {

    /**
     * Cleared by destory, and every callback checks it before touching the page.
     */
    private IContact mContact;
    /** the last trade info answered: its rows name the request keys of the inputs */
    private TradeVO mTradeVO;
    /**
     * Handle of the latest info request, kept so that a new load or destory can cancel it.
     */
    private LoadController mInfoController;
    private LoadController mSubmitController;

    public TradePresent(IContact contact) {
        mContact = contact;
    }

    /**
     * 页面 PV 的附加参数：交易类型与是否 pop
     */
    public void buriyPointPV(Map<String, String> extraParams) {
        // Leaves the map unchanged when there is no map or the page is already gone.
        if (extraParams == null || mContact == null) {
            return;
        }
        extraParams.put("trade_type", mContact.getTradeType());
        extraParams.put("is_pop", TradeBuryPointUtils.isPopByTradeType());
    }

    /**
     * 保存页面的交易类型（埋点的 is_pop 由它而来）
     */
    public void saveTradeType() {
        if (mContact != null) {
            TradeBuryPointUtils.saveTradeType(mContact.getTradeType());
        }
    }

    /**
     * Prefers the previous answer's requestData over the first-enter params. With neither, it
     * posts nothing and the page gets no callback.
     */
    public void loadTradeInfoReq(TradeInfoFirstEnterParams firstEnterParams, TradeVO tradeVO) {
        String body;
        if (tradeVO != null && tradeVO.requestData != null) {
            // Cached inputs are filled in before the body is taken from requestData. The
            // first-enter path skips this step.
            fillCachedValues(tradeVO.requestData);
            body = tradeVO.requestData.toString();
        } else if (firstEnterParams != null) {
            body = firstEnterParams.toJsonString();
        } else {
            return;
        }
        if (mInfoController != null) {
            mInfoController.cancel();
        }
        mInfoController = RequestManager.getInstance().post(TradeApi.Trade.TRADE_INFO, body, TradeVO.class,
                new RequestListener<TradeVO>() {
                    @Override
                    public void onLoading() {
                        if (mContact != null) {
                            mContact.onShowTradeLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TradeVO data) {
                        // The page may have been destroyed while the request was in flight.
                        if (mContact == null) {
                            return;
                        }
                        mContact.onHideTradeLoadingDialog();
                        // An empty answer is reported as a load error with a null code and
                        // message, and mTradeVO keeps the previous answer.
                        if (data == null) {
                            mContact.onHandlerLoadInfoError(null, null);
                            return;
                        }
                        // Stored before rendering so the next load or submit fills inputs by this
                        // answer's keys.
                        mTradeVO = data;
                        mContact.onRenderYellowAddress(data);
                        mContact.onRenderRecyclerView(data);
                        mContact.onRenderSubmitView(data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mContact == null) {
                            return;
                        }
                        mContact.onHideTradeLoadingDialog();
                        mContact.onHandlerLoadInfoError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * A null body posts nothing. Otherwise cached inputs are written into it before it is
     * serialised.
     */
    public void submitTradeReq(JsonObject requestData) {
        if (requestData == null) {
            return;
        }
        fillCachedValues(requestData);
        if (mSubmitController != null) {
            mSubmitController.cancel();
        }
        mSubmitController = RequestManager.getInstance().post(TradeApi.Trade.TRADE_SUBMIT, requestData.toString(),
                TradeSubmitVO.class, new RequestListener<TradeSubmitVO>() {
                    @Override
                    public void onLoading() {
                        if (mContact != null) {
                            mContact.onShowTradeLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TradeSubmitVO data) {
                        if (mContact == null) {
                            return;
                        }
                        mContact.onHideTradeLoadingDialog();
                        // An empty answer only hides the dialog; no other callback follows.
                        if (data == null) {
                            return;
                        }
                        // The new request data reaches the page before any navigation callback, so
                        // a later reload or resubmit can use it.
                        if (data.requestData != null) {
                            mContact.onCoverRequestData(data.requestData);
                        }
                        // An action protocol takes precedence. successProtocol is passed on only
                        // when there is no action, and it is not checked.
                        if (!TextUtils.isEmpty(data.actionProtocol)) {
                            mContact.onProcessSuccessAction(data.actionProtocol);
                        } else {
                            mContact.onToForwordPay(data.successProtocol);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mContact == null) {
                            return;
                        }
                        mContact.onHideTradeLoadingDialog();
                        mContact.onHandlerSubmitError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 通讯录选回的联系人：取其电话交给地址行
     */
    public void processUserPhone(Intent data, TradeGroupAdapter adapter, IContact contact) {
        // Needs the picked contact's data URI and an Activity as the page context, because the
        // reader takes an Activity.
        if (data == null || data.getData() == null || adapter == null || contact == null) {
            return;
        }
        Context context = contact.getPageContext();
        if (!(context instanceof Activity)) {
            return;
        }
        String phone;
        // the address row picks from the contacts (ACTION_PICK on Contacts.CONTENT_URI)
        try {
            // Any failure while reading the contact is treated the same as finding no phone.
            phone = ContactPhoneReader.readPhone((Activity) context, data.getData());
        } catch (Exception e) {
            phone = null;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showAlertToast(context, "没有找到手机号码", Toast.LENGTH_SHORT);
            return;
        }
        // Strips dashes and spaces before the format check. For example, "123-4567 8901" becomes
        // "12345678901".
        phone = phone.replaceAll("-", "").replaceAll(" ", "");
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showAlertToast(context, "请选择11位手机号码", Toast.LENGTH_SHORT);
            return;
        }
        // Only a number that passes StringUtil.isPhone reaches the address row.
        adapter.setPhoneNumFromContact(phone);
    }

    /**
     * After this, every listener callback returns early, since each one checks mContact.
     */
    public void destory() {
        if (mInfoController != null) {
            mInfoController.cancel();
        }
        if (mSubmitController != null) {
            mSubmitController.cancel();
        }
        mContact = null;
    }

    /**
     * 把各行（含实名认证子行）缓存的输入按其 requestKey 写进请求数据
     */
    private void fillCachedValues(JsonObject requestData) {
        // Without a successful info answer there are no row keys, so requestData is left as it
        // was.
        if (mTradeVO == null || mTradeVO.groups == null) {
            return;
        }
        for (GroupsVO group : mTradeVO.groups) {
            if (group == null || group.items == null) {
                continue;
            }
            for (ItemsVO item : group.items) {
                if (item == null) {
                    continue;
                }
                fillCachedValue(requestData, item);
                // Auth sub-rows carry their own request keys and are filled the same way as
                // top-level rows.
                List<ItemsVO> subItems = item.getAuthVO();
                if (subItems != null) {
                    for (ItemsVO subItem : subItems) {
                        if (subItem != null) {
                            fillCachedValue(requestData, subItem);
                        }
                    }
                }
            }
        }
    }

    private void fillCachedValue(JsonObject requestData, ItemsVO item) {
        // The key is derived from the item's event.
        String requestKey = item.getRequestKey(item.event);
        JsonElement value = TradeProcessRequestKeyValueCache.getKeyValue(requestKey);
        // A row with no cached value leaves requestData unchanged at that key.
        if (value != null) {
            TradeParseTask.getInstance().updateValueByEventKeyV3(requestData, requestKey, value);
        }
    }
}
