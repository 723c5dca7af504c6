/*
 * Describes one checkout row and parses its row-specific data JSON on demand. The typed getters go
 * through the private getData overloads, which build a new Gson on each call and return null for
 * data that is missing, JSON null or of the wrong shape. Nothing parsed is cached. The auth, key
 * and buried-point helpers only search lists for a first match or take the first entry.
 */
package com.priberix.trade.vo.groupsdata;

import android.text.TextUtils;

import com.priberix.trade.utils.TradeBuryPointUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
    /** 该行的事件节点：数据键、提单参数键、埋点 */
    public List<TradeEventNodeVO> event;
    /** 标题后的小标签 */
    public List<BaseTagWithStyleVO> tag;
    /** 整行样式（heightOffset 加在行的推荐高度上） */
    public BaseStyleVO baseStyle;
    /** 内容右侧是否带箭头（可点） */
    public boolean haveArrow;
    /** 标签后的信息图标 */
    public IconVO icon;

    public boolean isHaveArrow() {
        return haveArrow;
    }

    public IconVO getIconVO() {
        return icon;
    }

    public TicketSummaryVO getTicketSummaryVO() {
        // Null when data is absent or is not an object Gson can map to TicketSummaryVO, for
        // example a JSON array.
        return getData(TicketSummaryVO.class);
    }

    /**
     * 实名认证组合行（authConbine）的子行：提示、姓名、身份证号，在 data 中
     */
    public List<ItemsVO> getAuthVO() {
        // The anonymous TypeToken keeps the List<ItemsVO> element type at runtime; with a raw
        // List, Gson would build maps instead of ItemsVO objects.
        return getData(new TypeToken<List<ItemsVO>>() {
        }.getType());
    }

    /**
     * 子行中 itemKey 为 authKey 的第一行，没有时为 null
     */
    public ItemsVO getAuthItemVO(List<ItemsVO> authVO, String authKey) {
        // A null list or key returns null instead of throwing, so the result of getAuthVO() can be
        // passed straight in.
        if (authVO == null || authKey == null) {
            return null;
        }
        for (ItemsVO itemsVO : authVO) {
            // Null entries are skipped and the earliest match wins on duplicate keys; calling
            // equals on authKey keeps a null itemKey from throwing.
            if (itemsVO != null && authKey.equals(itemsVO.itemKey)) {
                return itemsVO;
            }
        }
        return null;
    }

    public ItemsVO getAuthTipsVO(List<ItemsVO> authVO) {
        return getAuthItemVO(authVO, "authTips");
    }

    public ItemsVO getAuthNameVO(List<ItemsVO> authVO) {
        return getAuthItemVO(authVO, "authName");
    }

    public ItemsVO getAuthIdCardVO(List<ItemsVO> authVO) {
        return getAuthItemVO(authVO, "authIdCard");
    }

    /**
     * 事件节点中第一个非空的提单参数键
     */
    public String getRequestKey(List<TradeEventNodeVO> event) {
        if (event == null) {
            return null;
        }
        for (TradeEventNodeVO node : event) {
            // Reads the list passed in, not the event field. Null nodes and empty keys are passed
            // over, so the nodes [{dataKey "a"}, {requestKey "r"}] give "r".
            if (node != null && !TextUtils.isEmpty(node.requestKey)) {
                return node.requestKey;
            }
        }
        return null;
    }

    /**
     * 事件节点中第一个非空的数据键
     */
    public String getDataKey(List<TradeEventNodeVO> event) {
        if (event == null) {
            return null;
        }
        for (TradeEventNodeVO node : event) {
            // Runs the same scan on dataKey, so that example list gives "a".
            if (node != null && !TextUtils.isEmpty(node.dataKey)) {
                return node.dataKey;
            }
        }
        return null;
    }

    /**
     * 上报第一个事件节点的埋点（有时）
     */
    public void postEventNodeFirstBuriedPoint() {
        // Only node 0 counts: if it is null or has no buried point, nothing is sent, even when a
        // later node has one.
        if (event == null || event.isEmpty() || event.get(0) == null) {
            return;
        }
        TradeEventNodeVO.BuriedPoint buriedPoint = event.get(0).buriedPoint;
        if (buriedPoint != null) {
            TradeBuryPointUtils.buryPoint(buriedPoint.targetUrl, buriedPoint.elementId, buriedPoint.elementName, buriedPoint.extendParam);
        }
    }

    /**
     * 上报动作节点（如信息图标）的第一个埋点（有时）
     */
    public void postActionNodeFirstBuriedPoint(List<TradeEventNodeVO.BuriedPoint> buriedPoints) {
        if (buriedPoints == null || buriedPoints.isEmpty() || buriedPoints.get(0) == null) {
            return;
        }
        TradeEventNodeVO.BuriedPoint buriedPoint = buriedPoints.get(0);
        TradeBuryPointUtils.buryPoint(buriedPoint.targetUrl, buriedPoint.elementId, buriedPoint.elementName, buriedPoint.extendParam);
    }

    private <T> T getData(Type type) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            // Any parse exception is caught and returned as null, so malformed data looks the same
            // as no data.
            return new Gson().fromJson(data, type);
        } catch (Exception e) {
            return null;
        }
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
