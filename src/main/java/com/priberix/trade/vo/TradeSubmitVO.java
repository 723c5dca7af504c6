/*
 * Plain holder with no logic; requestData is kept as a raw Gson JsonElement, not as a typed class.
 */
package com.priberix.trade.vo;

import com.google.gson.JsonElement;

/**
 * 提单应答：成功后要打开的页面协议（收银台），或需用户先确认的动作协议（弹窗 JSON 或页面地址），
 * 以及之后加载、提单要用的新 requestData
 */
public class TradeSubmitVO {
    public String successProtocol;
    public String actionProtocol;
    public JsonElement requestData;
}
