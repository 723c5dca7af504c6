/*
 * Turns checkout tap data into listener callbacks or app actions. processEventProtocol looks up
 * the row's data in eventData and either hands a string to processActionProtocol or builds a
 * picker or info model for the listener. processIconProtocol passes the icon's protocol string
 * straight to processActionProtocol. executeAction handles dialog buttons without a listener, by
 * posting refresh events on the default EventBus or by navigating.
 */
package com.priberix.trade.utils;

import android.text.TextUtils;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.event.TradeRefreshEvent;
import com.priberix.trade.listener.TradeProtocolListener;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.vo.groupsdata.BaseSelectVO;
import com.priberix.trade.vo.groupsdata.IconVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.priberix.trade.vo.groupsdata.TradeActionButtonModel;
import com.priberix.trade.vo.groupsdata.TradeActionProtocolModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

/**
 * 结算页的事件协议：
 * - 动作协议（actionProtocol）是一个字符串：JSON 对象时为信息弹窗（TradeActionProtocolModel），否则为要打开的页面地址；
 * - 行的事件：行的第一个事件节点的 dataKey 指向 eventData 中的数据，字符串为动作协议，带 list 的对象为选项列表
 *   （BaseSelectVO），其余对象为信息弹窗；
 * - 弹窗按钮：reload 重新加载结算信息、submit 重新提单（TradeRefreshEvent，结算页接收），其余打开 actionUrl。
 */
public class TradeProtocolUtils {

    /**
     * 点击行内容
     */
    public static void processEventProtocol(JsonElement eventData, ItemsVO itemsVO, TradeProtocolListener listener) {
        if (eventData == null || itemsVO == null || listener == null) {
            return;
        }
        // The key comes from the row's event node; with no key the row has no tap action.
        String dataKey = itemsVO.getDataKey(itemsVO.event);
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        JsonElement node = TradeParseTask.getInstance().parse(new TradeParseTask.ParseBuild<JsonElement>()
                .setJsonObject(eventData).setKey(dataKey).setCls(JsonElement.class));
        if (node == null || node.isJsonNull()) {
            return;
        }
        // A primitive is read as text, so a number or boolean is handled in its string form;
        // arrays are ignored.
        if (node.isJsonPrimitive()) {
            processActionProtocol(node.getAsString(), listener);
        } else if (node.isJsonObject()) {
            JsonObject object = node.getAsJsonObject();
            // Only the presence of a list member decides between the picker and the info dialog;
            // Gson exceptions from a malformed object are not caught here.
            if (object.has("list")) {
                listener.onShowPickerDialog(new Gson().fromJson(object, BaseSelectVO.class));
            } else {
                listener.onShowTraProtocolDialog(new Gson().fromJson(object, TradeActionProtocolModel.class));
            }
        }
    }

    /**
     * 点击信息图标
     */
    public static void processIconProtocol(IconVO iconVO, TradeProtocolListener listener) {
        if (iconVO == null) {
            return;
        }
        // listener isn't checked here; processActionProtocol returns when it is null.
        processActionProtocol(iconVO.actionProtocol, listener);
    }

    /**
     * 动作协议：弹窗 JSON 或页面地址
     */
    public static void processActionProtocol(String actionProtocol, TradeProtocolListener listener) {
        if (TextUtils.isEmpty(actionProtocol) || listener == null) {
            return;
        }
        // Trimmed before the check so leading whitespace doesn't turn a JSON protocol into a page
        // address; the trimmed text is also what gets forwarded.
        String protocol = actionProtocol.trim();
        if (protocol.startsWith("{")) {
            TradeActionProtocolModel model = null;
            try {
                model = new Gson().fromJson(protocol, TradeActionProtocolModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even when parsing failed, so the listener can receive null.
            listener.onShowTraProtocolDialog(model);
        } else {
            listener.onForwordPage(protocol);
        }
    }

    /**
     * 弹窗按钮的动作
     */
    public static void executeAction(TradeActionButtonModel model) {
        if (model == null) {
            return;
        }
        // reload and submit take precedence over actionUrl; any other type with an empty actionUrl
        // does nothing.
        if (TradeActionButtonModel.ACTION_RELOAD.equals(model.actionType)) {
            EventBus.getDefault().post(new TradeRefreshEvent(TradeRefreshEvent.TYPE_INFO));
        } else if (TradeActionButtonModel.ACTION_SUBMIT.equals(model.actionType)) {
            EventBus.getDefault().post(new TradeRefreshEvent(TradeRefreshEvent.TYPE_SUBMIT));
        } else if (!TextUtils.isEmpty(model.actionUrl)) {
            GANavigator.getInstance().forward(model.actionUrl);
        }
    }
}
