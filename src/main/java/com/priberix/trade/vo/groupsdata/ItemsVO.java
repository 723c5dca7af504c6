package com.priberix.trade.vo.groupsdata;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 结算页分组中的一行：标题、内容、副标题及各自样式，图片；该行特有的数据在 data 中，按行类型取用
 */
public class ItemsVO {
    public String itemKey;
    public String title;
    public BaseStyleVO titleStyle;
    public String content;
    public BaseStyleVO contentStyle;
    public String subTitle;
    public BaseStyleVO subTitleStyle;
    public List<String> image;
    public JsonElement data;

    public TicketSummaryVO getTicketSummaryVO() {
        return getData(TicketSummaryVO.class);
    }

    private <T> T getData(Class<T> cls) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
