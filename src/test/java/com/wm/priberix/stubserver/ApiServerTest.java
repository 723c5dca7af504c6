package com.wm.priberix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in server's own rules, called over plain HTTP the way the app calls it (JSON POST). */
public class ApiServerTest {

    private ApiServer server;
    private String base;

    @Before
    public void setUp() {
        server = new ApiServer(ApiServer.loadSeed());
        server.startServer(0);
        base = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stopServer();
    }

    private JsonObject post(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String login(String phone) throws Exception {
        JsonObject r = post("/passport/smsLogin", null, "{\"mobile\":\"" + phone + "\",\"smscode\":\"1234\"}");
        return r.getAsJsonObject("data").getAsJsonObject("webUser").get("token").getAsString();
    }

    private static String add(String sku, int count, int checked) {
        return "{\"storeGroup\":[{\"erpStoreId\":\"101\",\"wares\":[{\"sku\":\"" + sku + "\",\"count\":" + count
                + ",\"checked\":" + checked + "}]}]}";
    }

    @Test
    public void searchReturnsOnlyGoodsWhoseNamesHoldTheKeyword() throws Exception {
        JsonObject data = post("/new/search/wareSearch", null,
                "{\"keyword\":\"牛奶\",\"pageNum\":\"1\",\"pageSize\":\"20\"}").getAsJsonObject("data");
        JsonArray wares = data.getAsJsonArray("wareList");
        assertEquals(2, wares.size());
        for (JsonElement w : wares) {
            assertTrue(w.getAsJsonObject().get("wareName").getAsString().contains("牛奶"));
        }
        assertEquals(2, data.getAsJsonObject("pageInfo").get("total").getAsInt());
    }

    @Test
    public void cartTotalSumsPriceTimesCountOfSelectedLinesOnly() throws Exception {
        String token = login("13800000001");
        post("/cart/addToCart", token, add("100001", 2, 1));   // 12.90 x 2
        post("/cart/addToCart", token, add("200001", 3, 1));   // 3.50 x 3
        JsonObject cart = post("/cart/addToCart", token, add("300001", 1, 0)).getAsJsonObject("data"); // not selected
        assertEquals(2 * 1290 + 3 * 350, cart.get("totalPrice").getAsLong());
        assertEquals(6, cart.get("count").getAsInt());
        JsonObject store = cart.getAsJsonArray("rangeGroup").get(0).getAsJsonObject()
                .getAsJsonArray("businessGroup").get(0).getAsJsonObject()
                .getAsJsonArray("storeGroup").get(0).getAsJsonObject();
        assertEquals(2 * 1290 + 3 * 350, store.get("discountPrice").getAsLong());
    }

    @Test
    public void orderMadeFromTheCartIsListedAndEmptiesTheCart() throws Exception {
        String token = login("13800000002");
        post("/cart/addToCart", token, add("100003", 4, 1));
        JsonObject submitted = post("/order/orderSubmit", token, "{}");
        assertEquals("0000", submitted.get("code").getAsString());
        String orderId = submitted.getAsJsonObject("data").get("orderId").getAsString();

        JsonArray orders = post("/apporder/orderlist", token, "{\"orderType\":0}")
                .getAsJsonObject("data").getAsJsonArray("orderList");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(orderId, order.get("orderId").getAsString());
        assertEquals("100003", order.getAsJsonArray("itemList").get(0).getAsJsonObject().get("sku").getAsString());
        assertEquals("28.60", order.get("orderPrice").getAsString()); // 5.90 x 4 + 5.00 delivery under 39.00

        assertEquals(0, post("/cart/cartInfo", token, "{}").getAsJsonObject("data").get("count").getAsInt());
        assertEquals(76, server.shop().good("100003").stock);
    }

    @Test
    public void cartRefusesMoreThanTheStock() throws Exception {
        String token = login("13800000003");
        JsonObject r = post("/cart/addToCart", token, add("100004", 6, 1)); // stock 5
        assertEquals(Shop.ERR_STOCK, r.get("code").getAsString());
        assertEquals(0, post("/cart/cartInfo", token, "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void cancellingAnOrderGivesBackStockAndCoupon() throws Exception {
        String token = login("13800000004");
        post("/cart/addToCart", token, add("300001", 1, 1)); // 59.90, meets "c1" (30 - 5)
        JsonObject submitted = post("/order/orderSubmit", token, "{\"storeId\":\"101\",\"couponCodeList\":[\"c1\"]}").getAsJsonObject("data");
        assertEquals("54.90", submitted.get("orderPrice").getAsString());
        assertEquals(19, server.shop().good("300001").stock);

        String orderId = submitted.get("orderId").getAsString();
        JsonObject cancelled = post("/apporder/ordercancel", token, "{\"orderId\":\"" + orderId + "\"}");
        assertEquals(4, cancelled.getAsJsonObject("data").getAsJsonObject("frontOrderVO").get("orderStatus").getAsInt());
        assertEquals(20, server.shop().good("300001").stock);
        JsonArray usable = post("/user/couponList", token, "{}").getAsJsonObject("data").getAsJsonArray("coupon");
        assertEquals(2, usable.size());
    }

    @Test
    public void guestCartJoinsTheUsersCartAfterSignIn() throws Exception {
        JsonObject guest = post("/cart/addToCart", null, add("200003", 2, 1)).getAsJsonObject("data");
        String cartId = guest.get("cartId").getAsString();
        String token = login("13800000005");
        post("/cart/addToCart", token, add("200003", 1, 1));
        JsonObject cart = post("/cart/cartInfo", token, "{\"unloginCartId\":\"" + cartId + "\"}").getAsJsonObject("data");
        assertTrue(cart.get("merge").getAsBoolean());
        assertEquals(3, cart.get("count").getAsInt());
        assertEquals(3 * 450, cart.get("totalPrice").getAsLong());
    }

    @Test
    public void groupBuyCartSumsAtTheGroupPrice() throws Exception {
        String token = login("13800000006");
        String wares = "\"storeBizInputList\":[{\"storeId\":101,\"wareInputList\":[{\"wareCode\":\"300003\",\"count\":2,\"checked\":1}]}]";
        post("/group/cart", token, "{\"businessType\":7," + wares + "}");
        JsonObject cart = post("/group/cart", token, "{\"businessType\":8," + wares.replace("\"count\":2", "\"count\":3") + "}")
                .getAsJsonObject("data");
        assertEquals(3 * 990, cart.get("totalPrice").getAsLong());
        assertEquals(0, post("/cart/cartInfo", token, "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void orderNeedsASignedInCaller() throws Exception {
        post("/cart/addToCart", null, add("100001", 1, 1));
        assertEquals(Shop.ERR_LOGIN, post("/order/orderSubmit", null, "{}").get("code").getAsString());
    }
}
