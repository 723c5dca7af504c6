/*
 * Two checks on TradeParseTask's singleton. The first reads with parse, given a ParseBuild of
 * object, dotted key and result class; the second writes with updateValueByEventKeyV3 through an
 * array index.
 */
package com.priberix.trade.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Key paths into the checkout's event data: read and written through objects and array elements.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeParseTaskTest {

    @Test
    public void aPathThroughAPlainValueFindsNothing() {
        JsonObject data = JsonParser.parseString("{\"a\":5}").getAsJsonObject();
        JsonElement found = TradeParseTask.getInstance().parse(new TradeParseTask.ParseBuild<JsonElement>()
                .setJsonObject(data).setKey("a.b").setCls(JsonElement.class));
        // "a" is the number 5, so "a.b" cannot go deeper and parse answers null instead of
        // throwing.
        assertNull(found);
    }

    @Test
    public void aWriteThroughANullElementFillsThatElement() {
        JsonObject data = JsonParser.parseString("{\"list\":[null,{\"y\":1}]}").getAsJsonObject();
        TradeParseTask.getInstance().updateValueByEventKeyV3(data, "list[0].x", JsonParser.parseString("\"v\""));
        // Element 0 was JSON null and becomes a new object holding x, while element 1 stays as it
        // was; comparing the whole string checks both.
        assertEquals("{\"list\":[{\"x\":\"v\"},{\"y\":1}]}", data.toString());
    }
}
