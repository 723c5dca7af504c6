package com.wm.priberix.dto.bean;

import com.wm.priberix.dto.KV;

import java.io.Serializable;

/**
 * 订单发票信息
 */
public class OrderInvoice implements Serializable {
	
	/** 选中的发票类型 */
	public KV selectInvoiceType;
	/** 选中的发票内容 */
	public KV selectInvoiceContent;
	/** 发票抬头 */
	public String InputInvoiceTitle;
	
	
}
