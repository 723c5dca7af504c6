package com.priberix.trade.listener;

import android.content.Context;

import com.priberix.trade.vo.TradeVO;
import com.google.gson.JsonElement;

/**
 * The confirm page as TradePresent sees it: what the page hands the presenter (its context,
 * store business, trade type) and the presenter's callbacks with the server's answers.
 */
public interface IContact {
    Context getPageContext();

    String getStoreBusinessArg();

    String getTradeType();

    void onShowTradeLoadingDialog();

    void onHideTradeLoadingDialog();

    /** /tramodue/info answered: the list of groups, the floating address and the submit bar */
    void onRenderRecyclerView(TradeVO vo);

    void onRenderYellowAddress(TradeVO vo);

    void onRenderSubmitView(TradeVO vo);

    void onHandlerLoadInfoError(String errorCode, String errorMsg);

    /** /tramodue/submit answered with the protocol of the page to go to (the cashier) */
    void onToForwordPay(String sucPaySuccessProtocol);

    /** /tramodue/submit answered with an action (a dialog to confirm or a page) instead */
    void onProcessSuccessAction(String actionProtocol);

    /** the submit answer's new request data, sent with the next load or submit */
    void onCoverRequestData(JsonElement newRequestData);

    void onHandlerSubmitError(String errorCode, String errorMsg);

    void onReLoadTradeInfo();

    void onReloadTradeSubmit();

    void onReloadTradeCheckCoupon();

    void onDebugTest(TradeVO tradeVO);
}
