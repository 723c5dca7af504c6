/*
 * Serializable set of invoice choices; the two List fields hold names, and the Strings and
 * booleans give the title, validity and whether an invoice is wanted.
 */
package com.wm.priberix.dto;

import java.io.Serializable;
import java.util.List;

public class InvoiceInfo implements Serializable{
	
	// 发票类型名称
    public List<String> invoiceType;

    // 发票内容名称
    public List<String> invoiceContent;

    // 发票信息表头
    public String InvoiceTitle;

    // 发票是否有效 
    public boolean invoice;

    // 是否开发票
    public boolean needInvoce;

    // 是否开发票文字信息
    public String needInvoceName;

    // 发票详细说明
    public String invoiceNotice;
}
