/*
 * Parses an NJH005 reply into PAGE_DEPLOY rows, converts each row to a FlowModel and hands the
 * whole list to the tip manager in a single insert.
 */
package com.symetor.framework.tip.request;

import com.symetor.framework.sqladdress.tableBean.PAGE_DEPLOY;
import com.symetor.framework.tip.database.CcbTipManager;
import com.symetor.framework.tip.model.FlowModel;
import com.symetor.framework.transaction.MbsTransactionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The page deploy data (NJH005): FLOW_ARRAY holds one PAGE_DEPLOY row each. Parsing it stores
 * them in the tip database.
 */
public class MbsNJH005Response extends MbsTransactionResponse {

    public List<PAGE_DEPLOY> FLOW_ARRAY = new ArrayList<PAGE_DEPLOY>();

    @Override
    public Object parseResult(String result) {
        MbsNJH005Response response = (MbsNJH005Response) super.parseResult(result);
        // With a null response or a null array nothing is stored, and the response is still
        // returned as it is.
        if (response != null && response.FLOW_ARRAY != null) {
            List<FlowModel> flows = new ArrayList<FlowModel>();
            // Keeps the reply's order: flows[i] comes from FLOW_ARRAY[i]. An empty array still
            // calls insertFlowData, with an empty list.
            for (PAGE_DEPLOY row : response.FLOW_ARRAY) {
                flows.add(row.toFlowModel());
            }
            CcbTipManager.getInstance().insertFlowData(flows);
        }
        return response;
    }
}
