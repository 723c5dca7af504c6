/*
 * Display settings for a struck-through receipt price: colours, font size, and the price as a raw
 * long and as formatted text.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class SmallTicketInfo implements INoConfuse {
	public String smallTicketBgColor; // 小票划线背景色
	public String smallTicketLineName; // 小票划线名称
	public String smallTicketLinePriceColor; // 小票划线价Color
	public int smallTicketFontSize; // 小票划线字体大小
	public long smallTicketLinePrice; // 小票划线价
	public String smallTicketLinePriceWithSymbol; // 小票划线价 带符号
}
