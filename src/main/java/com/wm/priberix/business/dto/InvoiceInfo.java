/*
 * Carries the checkout's invoice module: the invoice types and contents to choose from, the
 * notices, and the flags and texts for when invoicing is not enabled. As a CheckoutModule it
 * reports its rank field and places itself in the group Modules.MOUDLE_GROUP_TYPE_REMARKINVOICE
 * names.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 发票模块
 */
import com.wm.priberix.business.dto.checkout.CheckoutModule;
import com.wm.priberix.business.dto.checkout.Modules;

import java.util.List;

public class InvoiceInfo implements INoConfuse, CheckoutModule {
    public String invoiceNoticeUrl;
    public List<InvoiceTypeInfo> invoiceCarrierObjs;
    public List<InvoiceContentInfo> invoiceContentObjs;
    public String headInvoiceNotice;
    public boolean invoiceInterceptShowCode;
    public String invoiceInterceptShowContent;
    public int invoiceEnabled;
    public String invoiceNotEnabledToast;
    public String moduleTitle;
    public String invoiceOrderPriceTip;
    public String invoiceEnabledContent;
    public int displayNoInvoice;
    public String displayNoInvoiceName;
    public int rank;

    /**
     * Returns rank unchanged, so the module's order comes from the data.
     */
    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_REMARKINVOICE;
    }
}
