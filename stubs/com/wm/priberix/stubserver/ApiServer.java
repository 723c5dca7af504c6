/*
 * Stand-in of the app's API server (outside code that can't be had): a small working HTTP server
 * on 127.0.0.1 at a free port that answers the paths the app's request classes call, in the
 * envelope its HttpListener parses ({"code":"0000","result":msg,"data":{...}}), computed from the
 * state Shop keeps. Sign-in is a plain stand-in: a phone number and a code make a session.
 *
 * Use: ApiServer.start() returns the base URL (e.g. http://127.0.0.1:41234); point every API host
 * of the app at it. ApiServer.stop() ends it. main() starts it and prints the URL.
 */
package com.wm.priberix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    /** Where the seed is looked for on the class path, then (from the project folder) as a file. */
    public static final String SEED_RESOURCE = "com/wm/priberix/stubserver/seed.json";
    public static final String SEED_FILE = "stubs/" + SEED_RESOURCE;

    private static ApiServer running;

    private final Shop shop;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer(Shop shop) {
        this.shop = shop;
    }

    public Shop shop() {
        return shop;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Starts one server on a free port with a fresh seed; returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            running = new ApiServer(loadSeed());
            running.startServer(0);
        }
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stopServer();
            running = null;
        }
    }

    /** The running server (null before start()). */
    public static synchronized ApiServer running() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(loadSeed());
        server.startServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl);
        Thread.currentThread().join();
    }

    public static Shop loadSeed() {
        try {
            String path = System.getProperty("stubserver.seed");
            InputStream in = path != null ? new FileInputStream(path)
                    : ApiServer.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                File f = new File(SEED_FILE);
                if (!f.exists()) f = new File(System.getProperty("user.dir"), SEED_FILE);
                in = new FileInputStream(f);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return Shop.load(r);
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found: " + SEED_RESOURCE, e);
        }
    }

    public void startServer(int port) {
        try {
            InetAddress local = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(local, port), 0);
            http.createContext("/", this::handle);
            http.setExecutor(executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-api-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            baseUrl = "http://" + local.getHostAddress() + ":" + http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub API server", e);
        }
    }

    public void stopServer() {
        if (http != null) {
            http.stop(0);
            executor.shutdown();
            http = null;
        }
    }

    // ---------------------------------------------------------------- request handling

    /** What one call carries: the merged parameters (query, form, JSON body) and its caller. */
    static class Call {
        String path;
        JsonObject p = new JsonObject();
        String token;
        String cartKey;
        String mergeFrom;
        Shop.User user;
        JsonObject act;
        /** the envelope's message (result) when the route names one */
        String result;
        String setCookie;
        /** the header apiVersion, which the older activities' client (util.http.ApiRequest) alone sends */
        String apiVersion;
        /** the files of a multipart upload, in the order sent */
        List<byte[]> files = new ArrayList<>();

        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = p.get(k);
                if (e != null && e.isJsonArray()) {
                    // a list parameter (e.g. couponCodeList): its first entry
                    e = e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0) : null;
                }
                if (e != null && !e.isJsonNull()) {
                    String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                    if (!v.isEmpty()) return v;
                }
            }
            return null;
        }

        int i(int dflt, String... keys) {
            String v = s(keys);
            try {
                return v == null ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        Call c = new Call();
        try {
            c.path = ex.getRequestURI().getPath();
            readParams(ex, c);
            if (c.path.endsWith("/lighthouse/charts") || c.path.contains("/lighthouse/source/")) {
                lighthouse(ex, c);
                return;
            }
            if (c.path.startsWith("/img/")) {
                picture(ex, shop.upload(c.path.substring(5)));
                return;
            }
            identify(ex, c);
            JsonElement data = route(c);
            answer = new JsonObject();
            answer.addProperty("code", "0000");
            answer.addProperty("result", c.result != null ? c.result : "成功");
            answer.add("data", data == null ? new JsonObject() : data);
            if (c.act != null) answer.add("act", c.act);
        } catch (Shop.ApiError e) {
            answer = new JsonObject();
            answer.addProperty("code", e.code);
            answer.addProperty("result", e.getMessage());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("code", "9999");
            answer.addProperty("result", "服务器错误: " + e);
        }
        int status = "0404".equals(answer.get("code").getAsString()) ? 404 : 200;
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (c.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", c.setCookie);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- lighthouse (RN package updates)

    /**
     * The lighthouse answers outside the envelope: `/lighthouse/charts` the charts (poll every 600 s; one entry per
     * RN package, unzipped into the rn folder at once, its version the MD5 of its zip), `/lighthouse/source/{id}.zip`
     * the package's zip.
     */
    private void lighthouse(HttpExchange ex, Call c) throws IOException {
        byte[] body;
        String type;
        if (c.path.endsWith("/lighthouse/charts")) {
            JsonArray list = new JsonArray();
            for (Shop.RnPackage pkg : shop.rnPackages) {
                JsonObject unzip = new JsonObject();
                unzip.addProperty("block", 0);
                unzip.addProperty("time", "0");
                unzip.addProperty("type", 0);
                unzip.addProperty("unzipMethod", 1);
                unzip.addProperty("deleteOrigin", 0);
                unzip.addProperty("isUnzip", false);
                JsonObject update = new JsonObject();
                update.addProperty("block", 0);
                JsonObject setting = new JsonObject();
                setting.add("update", update);
                setting.add("unzip", unzip);
                JsonObject o = new JsonObject();
                o.addProperty("id", pkg.id);
                o.addProperty("name", pkg.name);
                o.addProperty("type", 0);
                o.addProperty("url", pkg.url);
                o.addProperty("link", baseUrl + "/tower/lighthouse/source/" + pkg.id + ".zip");
                o.addProperty("version", md5(zip(pkg)));
                o.addProperty("dir", "");
                o.addProperty("delPath", "");
                o.addProperty("useOld", 0);
                o.addProperty("innerBlock", 1);
                o.addProperty("isDownload", false);
                o.add("setting", setting);
                list.add(o);
            }
            JsonObject poll = new JsonObject();
            poll.addProperty("time", 0);
            poll.addProperty("timeInterval", 600);
            JsonObject sources = new JsonObject();
            sources.add("list", list);
            JsonObject charts = new JsonObject();
            charts.add("setting", poll);
            charts.add("act", new JsonObject());
            charts.add("sources", sources);
            body = charts.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        } else {
            String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".zip", "");
            body = null;
            for (Shop.RnPackage pkg : shop.rnPackages) {
                if (pkg.id.equals(id)) body = zip(pkg);
            }
            type = "application/zip";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static byte[] zip(Shop.RnPackage pkg) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(pkg.url);
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(pkg.content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- pictures

    /**
     * One plain picture: a grey pixel, as a PNG (made once); one pixel, so that the pictures that layouts size by their
     * content take next to no room.
     */
    private static final byte[] PICTURE = solidPng(1, 1, 0xDDDDDD);

    /**
     * The pictures that asset() names (/img/...): the stand-in ships none, so each is answered with the one plain
     * picture; an uploaded one (/img/upload/...) with its own bytes.
     */
    private static void picture(HttpExchange ex, byte[] uploaded) throws IOException {
        byte[] body = uploaded != null ? uploaded : PICTURE;
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG of one colour (rgb): 8-bit RGB rows, each with filter 0, deflated. */
    private static byte[] solidPng(int width, int height, int rgb) {
        try {
            byte[] raw = new byte[height * (1 + 3 * width)];
            for (int y = 0, i = 0; y < height; y++) {
                raw[i++] = 0;
                for (int x = 0; x < width; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13);
            ihdr.putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            pngChunk(png, "IHDR", ihdr.array());
            pngChunk(png, "IDAT", idat.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(name);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void readParams(HttpExchange ex, Call c) throws IOException {
        putForm(c.p, ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            readMultipart(raw, type.substring(type.indexOf("boundary=") + 9), c);
            return;
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            if (body.startsWith("{")) {
                merge(c.p, JsonParser.parseString(body).getAsJsonObject());
            } else if (!body.startsWith("[")) {
                putForm(c.p, body);
            }
        }
        // signed calls carry their JSON as the "params" field (functionId + params + signKey)
        JsonElement inner = c.p.get("params");
        if (inner != null && inner.isJsonPrimitive() && inner.getAsString().trim().startsWith("{")) {
            merge(c.p, JsonParser.parseString(inner.getAsString()).getAsJsonObject());
        } else if (inner != null && inner.isJsonObject()) {
            merge(c.p, inner.getAsJsonObject());
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    private static void putForm(JsonObject into, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * The caller's session token comes from the header "token" (or "Authorization: Bearer ..."),
     * the cookie "token", or a "token" parameter. A guest's cart is kept under its
     * unloginCartId; a signed-in caller that still sends one has that guest cart merged into its own.
     */
    private void identify(HttpExchange ex, Call c) {
        String token = ex.getRequestHeaders().getFirst("token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        if (token == null) {
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String part : line.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("token")) token = kv[1];
                    }
                }
            }
        }
        if (token == null) token = c.s("token");
        c.token = token;
        c.apiVersion = ex.getRequestHeaders().getFirst("apiVersion");
        c.user = shop.userByToken(token);
        String guest = c.s("unloginCartId", "tempId");
        if (c.user != null) {
            c.cartKey = "user:" + c.user.userId;
            if (guest != null) c.mergeFrom = "guest:" + guest;
        } else {
            // a guest's first cart call gets a new cart id, which the app sends back as unloginCartId
            c.cartKey = "guest:" + (guest != null ? guest : Long.toHexString(System.nanoTime()));
        }
        // the group-buy host (GROUP_CART_HOST = base + "/groupbuy") keeps a cart of its own
        if (c.path.startsWith("/groupbuy/") || c.path.equals("/group/cart")) {
            c.cartKey = "group:" + c.cartKey;
            if (c.mergeFrom != null) c.mergeFrom = "group:" + c.mergeFrom;
        }
    }

    /**
     * Finds the handler by the path; when the path has a host prefix (e.g. /app/cart/cartInfo,
     * /appgroup/wareDetail/baseinfo), leading segments are dropped until one matches.
     */
    JsonElement route(Call c) {
        String path = c.path;
        while (true) {
            JsonElement answer = dispatch(path, c);
            if (answer != UNKNOWN) return answer;
            int next = path.indexOf('/', 1);
            if (next < 0) throw new Shop.ApiError("0404", "未知接口: " + c.path);
            path = path.substring(next);
        }
    }

    /** Marks a path no handler knows (compared by identity). */
    private static final JsonElement UNKNOWN = new JsonObject();

    private JsonElement dispatch(String path, Call c) {
        if (path.startsWith("/web/json/tabs/")) return focusTabs(path);
        if (path.startsWith("/web/brandjson/")) return brandPage(path, c);
        if (path.startsWith("/web/home/") || path.startsWith("/web/ysjson/") || path.startsWith("/web/json/")) {
            return homePage(path, c);
        }
        JsonElement ware = wareDispatch(path, c);
        if (ware != UNKNOWN) return ware;
        JsonElement groupbuy = groupbuyDispatch(path, c);
        if (groupbuy != UNKNOWN) return groupbuy;
        JsonElement dataPart = dataDispatch(path, c);
        if (dataPart != UNKNOWN) return dataPart;
        JsonElement memberPagesPart = memberPagesDispatch(path, c);
        if (memberPagesPart != UNKNOWN) return memberPagesPart;
        JsonElement orderPagesPart = orderPagesDispatch(path, c);
        if (orderPagesPart != UNKNOWN) return orderPagesPart;
        JsonElement userTaps = userTapsDispatch(path, c);
        if (userTaps != UNKNOWN) return userTaps;
        JsonElement orderTaps = orderTapsDispatch(path, c);
        if (orderTaps != UNKNOWN) return orderTaps;
        JsonElement contentTaps = contentTapsDispatch(path, c);
        if (contentTaps != UNKNOWN) return contentTaps;
        switch (path) {
            // home and stores
            case "/home/business": return business(c);
            case "/coupon/selfTake": return storePicks(c);
            case "/customerBuy/alwaysBuy": return alwaysBuy(c);
            case "/home/getStoreShowInfo": return storeInfo(shop.store(c.s("storeId")));
            case "/store/near": return storeNear(c);
            case "/home/platformStoreShowInfo": return popStoreInfo(shop.store(c.s("storeId")));
            case "/pop/shopDetail": return popShopDetail(shop.store(c.s("storeId")), c);
            case "/home/pops": return new JsonObject();
            // in-store header tip and store search, articles, themes, the IM robot; the start's quiet calls
            case "/cmsnew/home/anouncement": return storeAnnouncement(c);
            case "/cmsnew/home/searchOfflineStores": return searchInStores(c);
            case "/addon/article/list": return articleList(c);
            case "/addon/themeBuy/detailBannerThemeList": return themeList(c);
            case "/addon/theme/page": return themePage(c);
            case "/im/robot/question/list": return robotQuestions(c);
            case "/maintain/maintain/getMaintainStatus": return maintainStatus();
            case "/common/appCommonConfig": return appCommonConfig();
            case "/stat":
            case "/burypoint":
            case "/tower/reports/add": return new JsonObject();
            case "/user/baseConfig": return loginBaseConfig();
            case "/myPage/checkWechatBind": return thirdPartyBind(c);
            case "/common/preCommonScan":
            case "/apporder/fastScanOrder":
            case "/advert/info": return new JsonObject();
            case "/user/userphone": return memberCode(c);
            // the privacy policy agreed at the first start
            case "/user/protocol": return shop.privacy == null ? new JsonObject() : shop.privacy.deepCopy();
            case "/new/search/defaultword": return defaultWord(c);
            case "/new/search/popularSearches": return popular(c);
            case "/new/searchapi/searchSuggestions": return suggestions(c);
            // categories and search
            case "/new/wareCategory/list":
            case "/CMS/wareCategory/list": return categoryTree(c);
            case "/new/search/wareSearch":
            case "/CMS/search/CMSWareSearch": return search(c, false);
            case "/group/search": return search(c, true);
            // ware detail
            case "/wareDetail/baseinfo": return wareDetail(c);
            case "/ware/wareDetail": return wareDetailOld(c);
            case "/wareDetail/extendinfo": return wareExtend(c);
            case "/wareDetail/wareRateList": return wareRateList(c);
            // cart
            case "/cart/cartInfo": return cart(c);
            case "/group/cart": return groupCart(c);
            case "/cart/addToCart":
            case "/cart/addToCartBySimple": return cartAdd(c);
            case "/cart/updateCartItem":
            case "/cart/updateCartItemBySimple": return cartUpdate(c);
            case "/cart/removeCartItem": return cartRemove(c);
            // the activity screens' cart price, the cart's recommendations; the order list's floating advert and the
            // pay result's notification guide (the stand-in has neither: an empty answer, none shown)
            case "/cart/calculateOrderPrice": return cartPrice(c);
            case "/recommend/cartRec/cartRecData": return cartRecommend(c);
            case "/apporder/floatingLayer":
            case "/common/pushNotice": return new JsonObject();
            // checkout and orders
            case "/order/goCheckout":
            case "/tramodue/info": return checkout(c);
            case "/order/checkCoupon": return checkCoupon(c);
            case "/order/goCheckCouponGift": return checkCouponGift(c);
            case "/order/orderSubmit":
            case "/tramodue/submit": return submit(c);
            case "/apporder/orderlist": return orderList(c);
            case "/apporder/orderdetail":
            case "/apporder/singleOrderInfo": return orderDetail(c);
            case "/apporder/relatedOrderList": {
                // the orders split from one submit (Order.parentOrderId) are brothers, listed for the cancel page;
                // an order of its own has none, and a cancel needs no warning
                Shop.Order order = shop.order(c.user, c.s("orderId"));
                JsonArray brothers = new JsonArray();
                if (order.parentOrderId != null) {
                    for (Shop.Order o : shop.orders(c.user, null, 0)) {
                        if (order.parentOrderId.equals(o.parentOrderId)) brothers.add(frontOrder(o));
                    }
                }
                JsonObject related = new JsonObject();
                related.addProperty("cancelAlert", false);
                related.add("allBrotherOrder", brothers);
                related.add("extInfo", new JsonObject());
                return related;
            }
            case "/apporder/ordercancel":
            case "/apporder/cancelPayingOrder":
            case "/apporder/cancelAfterConfirm":
                shop.cancel(c.user, c.s("orderId"));
                return orderDetail(c);
            case "/apporder/confirmReceipt":
                shop.confirmReceipt(c.user, c.s("orderId"));
                return orderDetail(c);
            case "/apporder/deleteOrder":
                shop.deleteOrder(c.user, c.s("orderId"));
                return new JsonObject();
            case "/cart/buyAgain": {
                int n = shop.buyAgain(c.cartKey, c.user, c.s("orderId"));
                JsonObject data = new JsonObject();
                data.addProperty("message", n + "种商品已加入购物车");
                return data;
            }
            // the courier's home page and calling the courier
            case "/apporder/deliveryInfo": return courierInfo(shop.courier(c.s("deliveryId")));
            case "/apporder/concatDelivery": return contactCourier(c);
            case "/orderWareNew/initOrderAndWareStars": return orderRateInit(c);
            // after-sale (CUSTOMER_SERVICE = base + "/customerservice")
            case "/api/getAfterSaleAvailableWare": return afterSaleWares(c);
            case "/api/saveApplyOrder": return saveApplyOrder(c);
            // addresses
            case "/address/myAdds":
            case "/address/list": return addressList(c);
            case "/address/detail":
            case "/address/addressDetail": return addressDetail(c);
            case "/address/saveAddress": return addressSave(c);
            case "/address/delAddress": {
                shop.deleteAddress(Shop.requireUser(c.user), c.s("addressId", "webAddressId", "id"));
                return addressList(c);
            }
            case "/address/defaultAddr": {
                shop.setDefault(Shop.requireUser(c.user), c.s("addressId", "webAddressId", "id"));
                return addressList(c);
            }
            // coupons
            case "/user/couponList": return coupons(c);
            case "/card/package": return cardPackage(c);
            // member cards (MemberCardUrls = base + "/card/wm/huiYuan/...")
            case "/card/wm/huiYuan/count": return memberCardCount(c);
            case "/card/wm/huiYuan/sms": return validCode(c);
            case "/card/wm/huiYuan/bind": return memberCardBind(c);
            // payment stand-in (URL_PAY = base + "/pay/gateway"): nothing is paid, the order stays unpaid
            case "/pay/gateway": return payGateway(c);
            // user
            case "/passport/validCode": return validCode(c);
            case "/passport/smsLogin":
            case "/passport/login": return login(c);
            case "/passport/userInfo": return userPo(Shop.requireUser(c.user), c.token);
            case "/passport/logout": return logout(c);
            case "/mypage/home": return minePage(c);
            // mine part: dictionaries, areas, checkout address check, version check, password state
            case "/common/dict": return dict(c);
            case "/address/allArers": return allAreas();
            case "/order/checkAddrValid": return checkAddrValid(c);
            case "/version/latestVersion": return latestVersion(c);
            case "/passport/hasPassword": return hasPassword(c);
            case "/passport/patternLock": return patternLock(c);
            // mine part: rush-cheap floor, member card detail, personal info, favourites, brands, votes
            case "/recommend/chara/cheap_grab": return cheapGrab(c);
            case "/card/wm/huiYuan/coupon": return memberCardCoupons(c);
            case "/card/wm/huiYuan/info": return memberCardInfo(c);
            case "/user/personInfo": return personInfo(c);
            case "/fav/myTrack": return myTrack(c);
            case "/favorite/myFav": return myFavorites(c);
            case "/recipe/collect/recipe/list": return recipeCollects(c);
            case "/brand/brandInfo": return brandInfo(c);
            case "/brand/wareDetailBrandInfo": return wareBrandInfo(c);
            case "/vote/queryVoteOngoingDetail": return voteDetail(c);
            case "/vote/queryCommentList": return voteComments(c);
            case "/vote/queryVoteOver": return votesOver(c);
            default: return cartPart(path, c);
        }
    }

    // ---------------------------------------------------------------- home

    private JsonObject business(Call c) {
        JsonArray list = new JsonArray();
        String wanted = c.s("onlineStore", "storeId");
        for (Shop.Store s : shop.stores) {
            JsonObject o = storeInfo(s);
            o.addProperty("isSelect", wanted == null ? list.size() == 0 : s.storeId.equals(wanted));
            list.add(o);
        }
        JsonObject online = new JsonObject();
        online.add("storeList", list);
        // in-store mode: the device sees the Wi-Fi of an in-store shop (the request's wifiList, scanned by the app)
        Shop.Store here = inStore(c);
        JsonArray inList = new JsonArray();
        if (here != null) {
            JsonObject o = storeInfo(here);
            o.addProperty("isSelect", true);
            inList.add(o);
        }
        JsonObject offline = new JsonObject();
        offline.add("storeList", inList);
        JsonObject data = new JsonObject();
        // StoreManager.isOnline(): the online stores are the ones to show, unless the device is in a store
        data.addProperty("mode", here == null ? "online" : "offline");
        data.addProperty("isSwitch", here != null);
        data.add("online", online);
        data.add("offline", offline);
        return data;
    }

    /** The in-store shop one of whose Wi-Fi access points the request's wifiList names (null: none). */
    private Shop.Store inStore(Call c) {
        JsonElement wifi = c.p.get("wifiList");
        if (wifi != null && wifi.isJsonPrimitive() && wifi.getAsString().trim().startsWith("[")) {
            wifi = JsonParser.parseString(wifi.getAsString());
        }
        if (wifi == null || !wifi.isJsonArray()) return null;
        for (JsonElement w : wifi.getAsJsonArray()) {
            JsonElement bssid = w.isJsonObject() ? w.getAsJsonObject().get("bssid") : null;
            if (bssid == null || bssid.isJsonNull()) continue;
            for (Shop.Store s : shop.inStores) {
                if (s.wifi.contains(bssid.getAsString())) return s;
            }
        }
        return null;
    }

    private JsonObject storeInfo(Shop.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("storeId", s.storeId);
        o.addProperty("venderId", s.venderId);
        o.addProperty("storeName", s.storeName);
        o.addProperty("venderName", s.venderName);
        o.addProperty("storeAddress", s.storeAddress);
        o.addProperty("latitude", s.latitude);
        o.addProperty("longitude", s.longitude);
        o.addProperty("isDelivery", true);
        o.addProperty("isShowSearchBox", true);
        JsonArray types = new JsonArray();
        for (int i = 0; i < s.businessCodes.size(); i++) {
            int code = s.businessCodes.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("name", s.businessNames.get(i));
            b.addProperty("businessCode", code);
            b.addProperty("storeId", s.storeId);
            b.addProperty("venderId", s.venderId);
            b.addProperty("storeName", s.storeName);
            b.addProperty("venderName", s.venderName);
            b.addProperty("showType", 1);
            b.addProperty("showInSearch", true);
            b.addProperty("isSelect", i == 0);
            // the home tab loads its floors from this url (GET, ?currentPage=N appended)
            b.addProperty("url", baseUrl + "/web/home/" + s.storeId + "/" + code);
            types.add(b);
        }
        o.add("businessTypes", types);
        if (s.memberTabName != null) o.add("bottomMenu", memberBottomMenu(s));
        if (shop.inStores.contains(s)) {
            // an in-store shop (DMOfflineHomePage): type 1 is the store the device is in; its home loads from url
            o.addProperty("type", 1);
            o.addProperty("url", baseUrl + "/web/home/" + s.storeId + "/" + s.businessCodes.get(0));
            o.addProperty("isSelfCounter", s.selfCounter);
            o.addProperty("distance", "0m");
            // its home's entries (DMOfflineHomePage: the header's left and right, the bottom one), images as urls
            for (Map.Entry<String, JsonArray> e : s.entries.entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement x : e.getValue()) {
                    JsonObject entry = x.getAsJsonObject().deepCopy();
                    for (String img : new String[] {"icon", "moveIcon", "label"}) {
                        if (entry.has(img)) entry.addProperty(img, asset(entry.get(img).getAsString()));
                    }
                    list.add(entry);
                }
                o.add(e.getKey(), list);
            }
        }
        return o;
    }

    /** The main bottom menu of a store with a member tab (MainNavBarView): home, category, member, cart, mine. */
    private JsonObject memberBottomMenu(Shop.Store s) {
        JsonArray tabs = new JsonArray();
        tabs.add(navTab("首页", 1, "app://home?@animate=null&@jump=true"));
        tabs.add(navTab("分类", 2, "app://category?@animate=null&@jump=true&selectedBusinessCode=0"));
        tabs.add(navTab(s.memberTabName, 3, "app://DMMemberLifePage?@animate=null&@jump=true"));
        tabs.add(navTab("购物车", 4, "app://shopcart?@animate=null&@jump=true"));
        tabs.add(navTab("我的", 5, "app://mine?@animate=null&@jump=true"));
        JsonObject menu = new JsonObject();
        menu.add("menuList", tabs);
        navColors(menu);
        return menu;
    }

    /**
     * A shop page's store (DMPopShopPage): its bottom menu has a home tab (type 1) named by the store's first business
     * and a category tab (type 2), as PopShopBottomNavBarView builds its pages from them.
     */
    private JsonObject popStoreInfo(Shop.Store s) {
        JsonObject o = storeInfo(s);
        JsonArray tabs = new JsonArray();
        if (!s.businessNames.isEmpty()) {
            tabs.add(navTab(s.businessNames.get(0), 1, baseUrl + "/web/home/" + s.storeId + "/" + s.businessCodes.get(0)));
        }
        tabs.add(navTab("分类", 2, null));
        JsonObject menu = new JsonObject();
        menu.add("menuList", tabs);
        navColors(menu);
        o.add("bottomMenu", menu);
        // the shop's home and category header behind each business (BusinessInfo.decorateImage: an image url or a colour)
        for (JsonElement b : o.getAsJsonArray("businessTypes")) b.getAsJsonObject().addProperty("decorateImage", "#ff680a");
        return o;
    }

    private JsonObject navTab(String name, int type, String resource) {
        JsonObject t = new JsonObject();
        t.addProperty("selectedImgUrl", asset("img/nav/" + type + "_on.png"));
        t.addProperty("unselectedImgUrl", asset("img/nav/" + type + ".png"));
        t.addProperty("name", name);
        t.addProperty("type", type);
        t.addProperty("showName", true);
        t.addProperty("resource", resource);
        return t;
    }

    /** A shop page's header (PopStoreDetailResp): the store's name, and its address as the delivery line. */
    private JsonObject popShopDetail(Shop.Store s, Call c) {
        JsonObject store = new JsonObject();
        store.addProperty("name", s.storeName);
        JsonObject o = new JsonObject();
        o.add("store", store);
        popFollowState(o, s.storeId, c.user);
        o.addProperty("timeMsg", s.storeAddress);
        return o;
    }

    /**
     * The home floors: the banners, then one goods floor per seed floor with live prices, the store's self-checkout
     * entry, fresh-trial and article floors, then the ongoing vote's.
     */
    private JsonObject homePage(String path, Call c) {
        String[] parts = path.split("/");
        Shop.Store store = shop.store(parts.length > 3 ? parts[3] : null);
        int page = c.i(1, "currentPage");
        JsonArray floors = new JsonArray();
        if (page <= 1) {
            JsonObject banner = new JsonObject();
            banner.addProperty("id", 1);
            banner.addProperty("type", 19);
            banner.addProperty("orderNo", 1);
            JsonArray subs = new JsonArray();
            int n = 0;
            for (JsonObject b : shop.banners) {
                JsonObject sub = new JsonObject();
                sub.addProperty("id", 100 + (++n));
                sub.addProperty("type", 19);
                sub.addProperty("imgUrl", asset(b.get("img").getAsString()));
                sub.addProperty("resource", b.get("action").getAsString());
                sub.addProperty("remark", b.get("title").getAsString());
                sub.addProperty("firstTitle", b.get("title").getAsString());
                subs.add(sub);
            }
            banner.add("subConfigList", subs);
            floors.add(banner);
            int f = 1;
            if (!store.picks.isEmpty()) {
                // an in-store shop's home: its picks' floor (HomePageListItemStorePickFloor loads them from /coupon/selfTake)
                JsonObject o = homeFloor(++f, 65);
                o.addProperty("positionLimit", store.picks.size());
                floors.add(o);
                // and the user's always-bought wares there (HomePageListItemAlwaysBuyFloor loads them from /customerBuy/alwaysBuy)
                o = homeFloor(++f, 61);
                o.addProperty("positionLimit", 3);
                floors.add(o);
            }
            for (JsonObject floor : shop.homeFloors) {
                JsonObject o = homeFloor(++f, 25);
                o.addProperty("remark", floor.get("title").getAsString());
                o.addProperty("firstTitle", floor.get("title").getAsString());
                JsonArray wares = o.getAsJsonArray("subConfigList");
                for (JsonElement sku : floor.getAsJsonArray("skus")) {
                    Shop.Good g = shop.good(sku.getAsString());
                    JsonObject w = new JsonObject();
                    w.addProperty("type", 25);
                    w.addProperty("storeId", store.storeId);
                    w.addProperty("venderId", store.venderId);
                    w.addProperty("imgUrl", asset(g.img));
                    w.addProperty("resource", wareAction(g, store));
                    JsonObject add = new JsonObject();
                    add.addProperty("sku", g.sku);
                    add.addProperty("name", g.name);
                    add.addProperty("price", Shop.yuan(g.marketPrice));
                    add.addProperty("promotionPrice", Shop.yuan(g.price));
                    add.addProperty("showTitle", true);
                    w.add("additional", add);
                    wares.add(w);
                }
                floors.add(o);
            }
            if (store.selfCheckout) {
                // a quick entry (HomePageListItemQuickEntryFloor) to the self-checkout flow's web page, which saves the
                // store it names (the storage bridge's selfcheckout.address) and opens the scan page
                JsonObject o = homeFloor(++f, 75);
                o.getAsJsonArray("subConfigList").add(entry(75, "自助结算", "img/entry/selfcheckout.png", baseUrl
                        + "/h5/selfcheckout.html?dmNeedAuth=true&storeId=" + store.storeId + "&venderId=" + store.venderId));
                floors.add(o);
            }
            for (Shop.FreshTrial t : shop.freshTrials) {
                if (t.storeId.equals(store.storeId) && t.endTime > System.currentTimeMillis()) {
                    // the fresh-trial floor (HomePageListItemFreshTrialFloor), which lists them from /fresh/actList
                    JsonObject o = homeFloor(++f, 69);
                    JsonObject feature = new JsonObject();
                    feature.addProperty("showTitle", true);
                    feature.addProperty("titleNew", "新品试吃");
                    feature.addProperty("subTitle", "试吃价限量抢");
                    o.add("groupFeature", feature);
                    floors.add(o);
                    break;
                }
            }
            if (shop.articleCategories.size() > 0) {
                // the article categories' floor (HomePageListItemArticleCategoryFloor), each opening its category's page
                JsonObject o = homeFloor(++f, 71);
                for (JsonElement e : shop.articleCategories) {
                    JsonObject cat = e.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.addProperty("articleCount", cat.getAsJsonArray("articles").size());
                    JsonObject sub = entry(71, cat.get("category2Name").getAsString(), cat.get("category2Url").getAsString(),
                            "app://DMArticleCategoryPage?article1stCat=" + cat.get("article1stCat").getAsString()
                                    + "&article2edCat=" + cat.get("article2edCat").getAsString());
                    sub.add("articleCat", info);
                    o.getAsJsonArray("subConfigList").add(sub);
                }
                floors.add(o);
            }
            JsonObject ongoing = ongoingVote();
            if (ongoing != null) {
                // the ongoing vote's floor (type 66, HomePageListItemVoteFloor): its detail, its first two comments, the vote
                // page as its link and the vote history when some vote is over
                JsonObject act = voteDetail(ongoing);
                act.addProperty("winnerRuleContent", ongoing.get("winnerRule").getAsString());
                act.addProperty("postActivityUrl", "app://DMVoteHistoryListPage");
                act.add("comments", firstComments(ongoing));
                JsonObject sub = new JsonObject();
                sub.addProperty("type", 66);
                sub.addProperty("resource", "app://DMVoteDetailPage?activityCode=" + ongoing.get("activityCode").getAsString());
                sub.add("voteAct", act);
                JsonArray voteSubs = new JsonArray();
                voteSubs.add(sub);
                JsonObject o = new JsonObject();
                o.addProperty("id", 1 + (++f));
                o.addProperty("type", 66);
                o.addProperty("orderNo", f);
                o.add("subConfigList", voteSubs);
                floors.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("currentMils", System.currentTimeMillis());
        data.addProperty("currentPage", page);
        data.addProperty("hasMore", false);
        data.add("indexConfig", floors);
        return data;
    }

    /** A home floor of the type, in the order given, with no entries yet (subConfigList). */
    private static JsonObject homeFloor(int f, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", 1 + f);
        o.addProperty("type", type);
        o.addProperty("orderNo", f);
        o.add("subConfigList", new JsonArray());
        return o;
    }

    /** A floor's entry: its picture, its title shown under it, and the link it opens. */
    private JsonObject entry(int type, String title, String img, String link) {
        JsonObject add = new JsonObject();
        add.addProperty("title", title);
        add.addProperty("showTitle", true);
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("spImgUrl", asset(img));
        o.addProperty("resource", link);
        o.add("additional", add);
        return o;
    }

    /** The picks of the in-store shop the request names (StorePickPo), at most limitCount. */
    private JsonObject storePicks(Call c) {
        Shop.Store store = shop.store(c.s("storeId"));
        JsonArray list = new JsonArray();
        for (String sku : store.picks) {
            if (list.size() >= c.i(store.picks.size(), "limitCount")) break;
            Shop.Good g = shop.good(sku);
            JsonObject w = new JsonObject();
            w.addProperty("skuId", g.sku);
            w.addProperty("name", g.name);
            w.addProperty("imgUrl", asset(g.img));
            w.addProperty("promotionPriceShow", Shop.yuan(g.price));
            w.addProperty("originalPriceShow", Shop.yuan(g.marketPrice));
            w.addProperty("storeId", store.storeId);
            w.addProperty("venderId", store.venderId);
            list.add(w);
        }
        JsonObject data = new JsonObject();
        data.add("wareDisplayList", list);
        return data;
    }

    /**
     * The wares the signed-in user ordered in the store the request names (AlwaysBuyPo), the most often ordered first
     * (uncancelled orders), at most limitCount; none for a guest.
     */
    private JsonObject alwaysBuy(Call c) {
        JsonArray list = new JsonArray();
        if (c.user != null) {
            Shop.Store store = shop.store(c.s("storeId"));
            Map<String, Integer> times = new LinkedHashMap<>();
            for (Shop.Order o : shop.orders(c.user, null, 0)) {
                if (o.status == 4 || !store.storeId.equals(o.storeId)) continue;
                for (Shop.OrderLine l : o.lines) times.merge(l.sku, 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> bought = new ArrayList<>(times.entrySet());
            bought.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> e : bought) {
                if (list.size() >= c.i(3, "limitCount")) break;
                Shop.Good g = shop.good(e.getKey());
                JsonObject w = new JsonObject();
                w.addProperty("skuId", g.sku);
                w.addProperty("name", g.name);
                w.addProperty("imgUrl", asset(g.img));
                w.addProperty("promotionPriceShow", Shop.yuan(g.price));
                w.addProperty("originalPriceShow", Shop.yuan(g.marketPrice));
                w.addProperty("storeId", store.storeId);
                w.addProperty("venderId", store.venderId);
                w.addProperty("userBuyCountTag", "买过" + e.getValue() + "次");
                list.add(w);
            }
        }
        JsonObject data = new JsonObject();
        data.add("wareDisplayList", list);
        return data;
    }

    private String asset(String img) {
        return img == null ? null : baseUrl + "/" + img;
    }

    private static String wareAction(Shop.Good g, Shop.Store s) {
        return "app://DMWareDetailPage?sku=" + g.sku + "&storeId=" + s.storeId + "&venderId=" + s.venderId;
    }

    private JsonObject defaultWord(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("defaultWord", shop.hotWords.isEmpty() ? "" : shop.hotWords.get(0));
        return data;
    }

    /**
     * The popular words (PopularSearchBean.data): one entry per business of the stores and the one asked for
     * (the search page asks for 99), each with the shop's hot words.
     */
    private JsonArray popular(Call c) {
        JsonArray data = new JsonArray();
        java.util.Set<Integer> codes = new java.util.LinkedHashSet<>();
        for (Shop.Store s : shop.stores) codes.addAll(s.businessCodes.isEmpty() ? List.of(1) : s.businessCodes);
        JsonElement asked = c.p.get("storeInfo");
        if (asked != null && asked.isJsonObject() && asked.getAsJsonObject().has("businessCode")) codes.add(asked.getAsJsonObject().get("businessCode").getAsInt());
        for (int code : codes) {
            JsonObject store = new JsonObject();
            store.addProperty("businessCode", code);
            JsonArray words = new JsonArray();
            for (String w : shop.hotWords) {
                JsonObject word = new JsonObject();
                word.addProperty("word", w);
                word.addProperty("highlight", 0);
                words.add(word);
            }
            JsonObject entry = new JsonObject();
            entry.add("store", store);
            entry.add("words", words);
            entry.add("keywords", Shop.strings(shop.hotWords));
            data.add(entry);
        }
        return data;
    }

    /** Names of goods that hold the typed word (Suggestions: suggestedKeyword, possibleWareCount). */
    private JsonObject suggestions(Call c) {
        JsonArray list = new JsonArray();
        for (Shop.Good g : shop.search(c.s("keyword", "keyWord", "key", "word"), null, null, false, null, null)) {
            JsonObject o = new JsonObject();
            o.addProperty("suggestedKeyword", g.name);
            o.addProperty("possibleWareCount", shop.search(g.name, null, null, false, null, null).size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("suggestions", list);
        return data;
    }

    // ---------------------------------------------------------------- categories, search, detail

    private JsonObject categoryTree(Call c) {
        JsonArray top = new JsonArray();
        boolean first = true;
        for (Shop.Store s : shop.stores) {
            JsonObject store = new JsonObject();
            store.addProperty("storeId", s.storeId);
            store.addProperty("venderId", s.venderId);
            store.addProperty("storeName", s.storeName);
            store.addProperty("businessCode", s.businessCodes.isEmpty() ? 1 : s.businessCodes.get(0));
            store.addProperty("businessName", s.businessNames.isEmpty() ? "" : s.businessNames.get(0));
            store.addProperty("name", s.businessNames.isEmpty() ? s.storeName : s.businessNames.get(0));
            store.addProperty("defaultChosed", first);
            JsonObject c1 = new JsonObject();
            c1.add("store", store);
            c1.addProperty("defaultChosed", first);
            c1.addProperty("needReload", false);
            JsonArray list = new JsonArray();
            for (Shop.Category cat : shop.categories) list.add(category(cat));
            c1.add("categoryList", list);
            top.add(c1);
            first = false;
        }
        JsonObject data = new JsonObject();
        data.add("wareCategory", top);
        return data;
    }

    private JsonObject category(Shop.Category cat) {
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", cat.categoryId);
        o.addProperty("categoryName", cat.categoryName);
        o.addProperty("wareCount", shop.search(null, cat.categoryId, null, false, null, null).size());
        JsonArray children = new JsonArray();
        for (Shop.Category child : cat.children) children.add(category(child));
        o.add("childCategoryList", children);
        return o;
    }

    private JsonObject search(Call c, boolean group) {
        JsonElement si = c.p.get("storeInfo");
        if (si != null && si.isJsonArray()) si = si.getAsJsonArray().size() > 0 ? si.getAsJsonArray().get(0) : null;
        JsonObject storeInfo = si != null && si.isJsonObject() ? si.getAsJsonObject() : new JsonObject();
        String storeId = storeInfo.has("storeId") ? storeInfo.get("storeId").getAsString() : c.s("storeId");
        Shop.Store store = shop.store(storeId);
        List<Shop.Good> all = shop.search(c.s("keyword", "keyWord"), c.s("categoryId", "thirdCategoryId"),
                c.s("brandId"), group, c.s("sortKey", "sort"), c.s("sortRule"));
        List<Shop.Good> found = applyOptions(c, all);
        JsonElement onTop = c.p.get("sortTopSku"); // the wares to stand first (the in-store shelf's pick tapped)
        for (int i = onTop != null && onTop.isJsonArray() ? onTop.getAsJsonArray().size() - 1 : -1; i >= 0; i--) {
            Shop.Good g = shop.goods.get(onTop.getAsJsonArray().get(i).getAsString());
            if (g == null) continue;
            found.remove(g);
            found.add(0, g);
        }
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int pageSize = Math.max(1, c.i(20, "pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            list.add(searchRow(summary(found.get(i), store, group), found.get(i), group, c));
        }
        JsonObject data = new JsonObject();
        data.add("pageInfo", pageInfo(found.size(), pageNum, pageSize));
        data.add("wareList", list);
        data.add("propertiesForBS", searchFilters(c, all));
        data.addProperty("feedbackLink", "app://DMSearchFeedbackPage"); // the result page's feedback entry
        String keyword = group ? null : c.s("keyword", "keyWord");
        for (Shop.Store s : shop.stores) {
            if (keyword == null || keyword.trim().isEmpty() || !s.storeName.contains(keyword.trim())) continue;
            // the pop shop that the keyword names (SearchPopstoreAd), its follow state and its page
            JsonObject ad = popFollowState(new JsonObject(), s.storeId, c.user);
            ad.add("memberFollowState", ad.remove("followState"));
            ad.addProperty("storeId", s.storeId);
            ad.addProperty("venderId", s.venderId);
            ad.addProperty("storeName", s.storeName);
            ad.addProperty("link", "app://DMPopShopPage?pageStoreId=" + s.storeId + "&pageVenderId=" + s.venderId);
            data.add("popVenderAD", ad);
            break;
        }
        return data;
    }

    private JsonObject summary(Shop.Good g, Shop.Store s, boolean group) {
        long price = group && g.groupPrice > 0 ? g.groupPrice : g.price;
        JsonObject o = new JsonObject();
        o.addProperty("resultType", 1); // WareDetailSummary: a ware's row
        o.addProperty("sku", g.sku);
        o.addProperty("skuId", g.sku);
        o.addProperty("wareName", g.name);
        o.addProperty("name", g.name);
        o.addProperty("wareImg", asset(g.img));
        o.addProperty("imgUrl", asset(g.img));
        o.addProperty("warePrice", Shop.yuan(g.marketPrice));
        o.addProperty("promotionPrice", Shop.yuan(price));
        o.addProperty("priceDisplay", Shop.yuan(price));
        o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
        o.addProperty("stock", g.stock);
        o.addProperty("storeId", s.storeId);
        o.addProperty("venderId", s.venderId);
        o.addProperty("categoryId", g.categoryId);
        o.addProperty("brandId", g.brandId);
        o.addProperty("resource", wareAction(g, s));
        if (g.preSaleUrl != null) {
            o.addProperty("tagPreSell", true);
            o.addProperty("preSaleJumpUrl", g.preSaleUrl);
        }
        return o;
    }

    /**
     * The activity screens' ware detail (ProductDetailBean3): status 3 in stock (with the count) or 1 out of stock, the
     * price in fen as original and promotion price (no promotion of its own).
     */
    private JsonObject wareDetailOld(Call c) {
        Shop.Good g = shop.good(c.s("sku", "wareId"));
        JsonObject o = new JsonObject();
        o.addProperty("sku", g.sku);
        o.addProperty("wareId", g.sku);
        o.addProperty("wareName", g.name);
        o.addProperty("sell", g.stock > 0);
        o.addProperty("wareStatus", g.stock > 0 ? 3 : 1);
        o.addProperty("wareStock", g.stock);
        o.addProperty("warePrice", g.price / 100.0);
        JsonArray imgs = new JsonArray();
        imgs.add(asset(g.img));
        o.add("wareImgList", imgs);
        JsonObject pw = new JsonObject();
        pw.addProperty("originalPrice", g.price);
        pw.addProperty("promotionPrice", g.price);
        pw.add("promotionList", new JsonArray());
        o.add("promotionWare", pw);
        return o;
    }

    private JsonObject wareDetail(Call c) {
        Shop.Good g = shop.good(c.s("sku", "skuId", "wareId"));
        Shop.Store s = shop.store(c.s("wareStoreId", "storeId"));
        if (c.user != null) shop.viewed(c.user, g.sku); // the user's footprints
        JsonObject o = new JsonObject();
        o.addProperty("sku", g.sku);
        o.addProperty("wareId", g.sku);
        o.addProperty("brandId", g.brandId);
        o.addProperty("wareName", g.name);
        o.addProperty("sell", g.stock > 0);
        o.addProperty("wareStock", g.stock);
        o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
        o.addProperty("warePrice", g.price / 100.0);
        o.addProperty("orginPrice", g.marketPrice);
        o.addProperty("showLinePrice", g.marketPrice > g.price);
        o.addProperty("orderMinNum", 1);
        o.addProperty("storeId", s.storeId);
        o.addProperty("venderId", s.venderId);
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("type", 1);
        img.addProperty("url", asset(g.img));
        imgs.add(img);
        o.add("wareImgListNew", imgs);
        JsonArray intro = new JsonArray();
        Shop.Category cat = shop.categoryById.get(g.categoryId);
        intro.add(nameValue("分类", cat == null ? "" : cat.categoryName));
        intro.add(nameValue("规格", g.unit));
        o.add("introduceList", intro);
        // The price the detail shows (PromotionWareVO: unitProPrice, the struck-through marketPrice; no priceDisplay,
        // a text the detail would show in the price's place) and the promotions its good is sold under (promotionInfoList)
        JsonObject pro = new JsonObject();
        pro.addProperty("skuId", g.sku);
        pro.addProperty("skuName", g.name);
        pro.addProperty("storeId", s.storeId);
        pro.addProperty("venderId", s.venderId);
        pro.addProperty("unitProPrice", g.price);
        pro.addProperty("origPrice", g.price);
        pro.addProperty("marketPrice", g.marketPrice);
        pro.addProperty("showLinePrice", g.marketPrice > g.price);
        JsonArray promotions = new JsonArray();
        for (Shop.Promotion p : shop.promotions) {
            if (!p.skus.contains(g.sku)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("proTag", p.proTag);
            info.addProperty("proSlogan", p.name);
            JsonObject promotion = new JsonObject();
            promotion.addProperty("proId", p.promotionId);
            promotion.add("displayInfo", info);
            promotions.add(promotion);
        }
        if (promotions.size() > 0) pro.add("promotionInfoList", promotions);
        o.add("promotionWareVO", pro);
        // the suits it is sold in (DisplaySuitGroupVO: each suit's SuitGoodsVO and wares, the most a suit saves)
        JsonArray suits = suits(g.sku);
        if (suits.size() > 0) {
            long saves = 0;
            for (JsonElement e : suits) {
                JsonObject suit = e.getAsJsonObject();
                saves = Math.max(saves, suit.get("suitOrigPrice").getAsLong() - suit.get("suitPrice").getAsLong());
            }
            JsonObject info = new JsonObject();
            info.addProperty("proTag", "套装");
            info.addProperty("proSlogan", "最高省¥" + Shop.yuan(saves));
            JsonObject group = new JsonObject();
            group.add("suitGroupDisplayInfo", info);
            group.add("suitPros", suits);
            o.add("displaySuitGroupVO", group);
        }
        return o;
    }

    private JsonObject wareExtend(Call c) {
        Shop.Good g = shop.good(c.s("sku", "skuId", "wareId"));
        JsonObject o = new JsonObject();
        o.addProperty("sku", g.sku);
        o.addProperty("stock", g.stock);
        o.addProperty("cartCount", countInCart(c, g.sku));
        List<Shop.WareRate> rates = shop.rates(g.sku);
        if (!rates.isEmpty()) {
            JsonObject rate = new JsonObject();
            rate.addProperty("rateTotalCount", rates.size());
            rate.addProperty("applauseRate", countRates(rates, 2) * 100 / rates.size() + "%");
            o.add("commentDetailRateVO", rate);
        }
        // the good's specs (RelatedWareVO: skuId, relatedWareName, sell), the spec chooser's choices
        List<Shop.Good> specs = shop.specs(g);
        if (specs.size() > 1) {
            JsonArray related = new JsonArray();
            for (Shop.Good spec : specs) {
                JsonObject r = new JsonObject();
                r.addProperty("skuId", spec.sku);
                r.addProperty("relatedWareName", spec.specName);
                r.addProperty("sell", spec.stock > 0);
                related.add(r);
            }
            o.add("relatedWareList", related);
        }
        myWareExtend(o, g, c);
        return o;
    }

    // ---------------------------------------------------------------- member pages: topics, growth, feedback, brands, ...

    /**
     * The show topics (/show, functionId /show/topic/topicList), the growth details, the feedback types, feedback and
     * its picture upload, all the brands, the cards to add, the bank wallet's dictionary, the daily must-look and the
     * activity pages' floors; UNKNOWN for any other path.
     */
    private JsonElement memberPagesDispatch(String path, Call c) {
        switch (path) {
            case "/vip/growthDetailList": return growthDetails(c);
            case "/getFeedBackTypes": return feedbackTypes();
            case "/feedback/add": {
                shop.addFeedback(c.user, c.s("type"), c.s("content"), c.s("phone"), c.s("path"));
                return new JsonObject();
            }
            case "/brand/queryBrandInfoList": return allBrands();
            case "/card/additionalList": return cardsToAdd(c);
            case "/sys/dictionary": return sysDictionary(c);
            case "/recommend/chara/daily_watch": return dailyWatch(c);
            case "/activity/secPage/getActivityUrl": return activityPage(c);
            default: return UNKNOWN;
        }
    }


    /** The user's growth value and a page (pageNum, pageSize) of its records, newest first: each point the user got. */
    private JsonObject growthDetails(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<Shop.Points> got = new ArrayList<>();
        for (Shop.Points p : u.points) if (p.points > 0) got.add(0, p);
        int size = Math.max(1, c.i(15, "pageSize"));
        int from = Math.min(got.size(), (Math.max(1, c.i(1, "pageNum")) - 1) * size);
        JsonArray records = new JsonArray();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        for (Shop.Points p : got.subList(from, Math.min(got.size(), from + size))) {
            JsonObject r = new JsonObject();
            r.addProperty("businessDesc", p.desc);
            r.addProperty("time", time.format(new Date(p.time)));
            r.addProperty("pointStr", "+" + p.points);
            r.addProperty("amountColor", "#FF6A00");
            records.add(r);
        }
        JsonObject list = new JsonObject();
        list.addProperty("growth", shop.growth(u));
        list.add("recordList", records);
        JsonObject data = new JsonObject();
        data.addProperty("helpUrl", "https://m.shop.example/vip/growth.html");
        data.addProperty("helpText", "成长值规则");
        data.add("growthDetailList", list);
        return data;
    }

    /** The suggestion page's problem types (seed "feedbackTypes"), none selected. */
    private JsonObject feedbackTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : shop.feedbackTypes) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("isSelect", false);
            types.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("feedBackType", types);
        return data;
    }

    /** All the brands (seed "brands"), by their index letter in letter order; a brand opens its detail page. */
    private JsonObject allBrands() {
        java.util.TreeMap<String, JsonArray> byLetter = new java.util.TreeMap<>();
        for (JsonElement e : shop.brands) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("brandHouseId", b.get("brandHouseId").getAsString());
            o.addProperty("name", b.get("name").getAsString());
            o.addProperty("logo", asset(b.get("logo").getAsString()));
            byLetter.computeIfAbsent(b.get("letter").getAsString(), k -> new JsonArray()).add(o);
        }
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) map.add(e.getKey(), e.getValue());
        JsonObject data = new JsonObject();
        data.add("brandInfoMap", map);
        data.addProperty("toGoUrl", "app://DMBrandDetailPage?brandHouseId=");
        return data;
    }

    /**
     * The cards the user can still add: the member card while the user has none (bound at once when one was issued to
     * the user's phone); the hint names the card bound.
     */
    private JsonObject cardsToAdd(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.MemberCard bound = shop.memberCardOf(u);
        JsonArray list = new JsonArray();
        if (bound == null) {
            Shop.MemberCard issued = shop.freeMemberCard(u.phone);
            JsonObject option = new JsonObject();
            option.addProperty("content", issued == null ? "已有会员卡，去绑定" : "绑定" + issued.title + "（卡号" + issued.cardNum + "）");
            option.addProperty("actionPath", "app://DMCardBagBindPage" + (issued == null ? "" : "?bindType=quick"));
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject item = new JsonObject();
            item.addProperty("name", issued == null ? "会员卡" : issued.title);
            item.addProperty("type", "1");
            item.add("options", options);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hint", bound == null ? "可添加" + list.size() + "种卡" : "已绑定" + bound.title + "，卡号" + bound.cardNum);
        data.add("list", list);
        return data;
    }

    /**
     * A system dictionary by its mark (seed "sysDictionaries"); the bank wallet's names its guide by the account type
     * (accountType "2": a long-term member) and no wallet account of the user yet.
     */
    private JsonObject sysDictionary(Call c) {
        Shop.requireUser(c.user);
        JsonObject dict = shop.sysDictionaries.getAsJsonObject(String.valueOf(c.s("sysMark")));
        if (dict == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "字典不存在: " + c.s("sysMark"));
        JsonObject data = dict.deepCopy();
        JsonObject guide = data.getAsJsonObject("guides").getAsJsonObject(c.s("accountType") == null ? "1" : c.s("accountType"));
        if (guide == null) throw new Shop.ApiError(Shop.ERR_PARAM, "账户类型不存在");
        data.remove("guides");
        data.addProperty("guideTitle", guide.get("guideTitle").getAsString());
        data.addProperty("leadHint", guide.get("leadHint").getAsString());
        data.addProperty("digtAccArId", "");
        data.addProperty("gpsLocation", "");
        return data;
    }

    /**
     * The day's must-look wares: the store's goods in stock, five at most, starting at the day of the year; with the
     * date and its lunar date.
     */
    private JsonObject dailyWatch(Call c) {
        Shop.Store s = shop.store(c.s("storeId"));
        List<Shop.Good> inStock = new ArrayList<>();
        for (Shop.Good g : shop.goods.values()) if (g.stock > 0) inStock.add(g);
        java.util.Calendar today = java.util.Calendar.getInstance();
        JsonArray wares = new JsonArray();
        for (int i = 0; i < Math.min(5, inStock.size()); i++) {
            Shop.Good g = inStock.get((today.get(java.util.Calendar.DAY_OF_YEAR) + i) % inStock.size());
            JsonObject w = new JsonObject();
            w.addProperty("skuId", g.sku);
            w.addProperty("name", g.name);
            w.addProperty("storeId", s.storeId);
            w.addProperty("promotionPrice", String.valueOf(g.price));
            w.addProperty("originalPrice", String.valueOf(g.marketPrice));
            w.addProperty("showOriginalPrice", g.price < g.marketPrice);
            JsonArray imgs = new JsonArray();
            imgs.add(asset(g.img));
            w.add("imgUrlList", imgs);
            wares.add(w);
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(today.getTime());
        String months = "正二三四五六七八九十冬腊";
        String[] tens = {"初", "十", "廿", "三"};
        String digits = "十一二三四五六七八九";
        int day = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : tens[day / 10] + digits.charAt(day % 10);
        JsonObject data = new JsonObject();
        data.addProperty("solarCalendar", (today.get(java.util.Calendar.MONTH) + 1) + "月" + today.get(java.util.Calendar.DAY_OF_MONTH) + "日");
        data.addProperty("lunarCalendar", "农历" + (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + months.charAt(lunar.get(android.icu.util.ChineseCalendar.MONTH)) + "月" + dayName);
        data.add("wareList", wares);
        return data;
    }

    /** An activity page (seed "activityPages", by activityId): a floor of the store's goods per floor of the activity. */
    private JsonObject activityPage(Call c) {
        Shop.Store store = shop.store(c.s("storeId"));
        for (JsonElement e : shop.activityPages) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("activityId").getAsString().equals(c.s("activityId"))) continue;
            JsonArray floors = new JsonArray();
            for (JsonElement fe : a.getAsJsonArray("floors")) {
                JsonObject floor = fe.getAsJsonObject();
                JsonArray wares = new JsonArray();
                for (JsonElement sku : floor.getAsJsonArray("skus")) {
                    Shop.Good g = shop.good(sku.getAsString());
                    JsonObject add = new JsonObject();
                    add.addProperty("sku", g.sku);
                    add.addProperty("name", g.name);
                    add.addProperty("price", Shop.yuan(g.marketPrice));
                    add.addProperty("promotionPrice", Shop.yuan(g.price));
                    add.addProperty("showTitle", true);
                    JsonObject w = new JsonObject();
                    w.addProperty("type", 25);
                    w.addProperty("storeId", store.storeId);
                    w.addProperty("venderId", store.venderId);
                    w.addProperty("imgUrl", asset(g.img));
                    w.addProperty("resource", wareAction(g, store));
                    w.add("additional", add);
                    wares.add(w);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", floors.size() + 1);
                o.addProperty("type", 25);
                o.addProperty("orderNo", floors.size() + 1);
                o.addProperty("remark", floor.get("title").getAsString());
                o.addProperty("firstTitle", floor.get("title").getAsString());
                o.add("subConfigList", wares);
                floors.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("timestamp", System.currentTimeMillis());
            data.add("indexConfig", floors);
            return data;
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "活动不存在");
    }

    /**
     * A good's ratings, a page (pageNo from 1, pageSize) of those of the scoreOption: 1 all, 2 good (4 or 5 stars),
     * 3 middle (3), 4 bad (1 or 2); with the counts of each.
     */
    private JsonObject wareRateList(Call c) {
        List<Shop.WareRate> rates = shop.rates(c.s("sku"));
        int option = c.i(1, "scoreOption");
        int pageNo = c.i(1, "pageNo");
        int pageSize = c.i(50, "pageSize");
        List<Shop.WareRate> chosen = new ArrayList<>();
        for (Shop.WareRate r : rates) {
            if (option == 1 || rateOption(r) == option) chosen.add(r);
        }
        JsonArray list = new JsonArray();
        for (int n = (pageNo - 1) * pageSize; n < Math.min(chosen.size(), pageNo * pageSize); n++) {
            Shop.WareRate r = chosen.get(n);
            JsonObject w = new JsonObject();
            w.addProperty("sku", r.sku);
            w.addProperty("userNick", r.userNick);
            w.addProperty("score", r.score);
            w.addProperty("content", r.content);
            w.addProperty("date", r.date);
            list.add(w);
        }
        JsonObject count = new JsonObject();
        count.addProperty("totalCount", rates.size());
        count.addProperty("perfectCount", countRates(rates, 2));
        count.addProperty("wellCount", countRates(rates, 3));
        count.addProperty("weakCount", countRates(rates, 4));
        JsonObject v = new JsonObject();
        v.add("wareRateCount", count);
        v.add("wareRateList", list);
        v.addProperty("currentPage", pageNo);
        v.addProperty("hasMore", chosen.size() > pageNo * pageSize);
        return v;
    }

    /** The scoreOption a rating falls under: 2 good, 3 middle, 4 bad. */
    private static int rateOption(Shop.WareRate r) {
        return r.score >= 4 ? 2 : r.score == 3 ? 3 : 4;
    }

    private static int countRates(List<Shop.WareRate> rates, int option) {
        int n = 0;
        for (Shop.WareRate r : rates) {
            if (rateOption(r) == option) n++;
        }
        return n;
    }

    private int countInCart(Call c, String sku) {
        for (Shop.CartLine l : shop.cart(c.cartKey)) {
            if (l.sku.equals(sku)) return l.count;
        }
        return 0;
    }

    private static JsonObject nameValue(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    // ---------------------------------------------------------------- cart

    /** Each ware of the request's storeGroup[].wares[] (or a bare sku/count). */
    private interface WareFn {
        void apply(String storeId, JsonObject ware);
    }

    private static void eachWare(Call c, WareFn fn) {
        JsonElement groups = c.p.get("storeGroup");
        if (groups != null && groups.isJsonArray()) {
            for (JsonElement ge : groups.getAsJsonArray()) {
                JsonObject g = ge.getAsJsonObject();
                String storeId = g.has("erpStoreId") && !g.get("erpStoreId").isJsonNull()
                        ? g.get("erpStoreId").getAsString() : null;
                for (String list : new String[]{"wares", "deleteWareList"}) {
                    if (g.has(list) && g.get(list).isJsonArray()) {
                        for (JsonElement we : g.getAsJsonArray(list)) fn.apply(storeId, we.getAsJsonObject());
                    }
                }
            }
        } else if (c.s("sku") != null) {
            fn.apply(c.s("storeId"), c.p);
        }
    }

    private static Integer intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (int) e.getAsDouble();
    }

    private static Boolean checkedOf(JsonObject o) {
        JsonElement e = o.get("checked");
        if (e == null || e.isJsonNull()) return null;
        String v = e.getAsString();
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /**
     * The group-buy cart takes one call whose businessType says what to do with the wares of
     * storeBizInputList[].wareInputList[]: 7, 10 add count; 4, 8, 11 set count (0 removes) and
     * selection; 2 removes them (a row's delete icon); 1 removes all the store's wares (the list's
     * delete all, "确定删除全部商品吗？"); 5 only reads.
     */
    private JsonObject groupCart(Call c) {
        mergeGuestCart(c);
        int op = c.i(5, "businessType");
        JsonElement stores = c.p.get("storeBizInputList");
        if (stores != null && stores.isJsonArray()) {
            for (JsonElement se : stores.getAsJsonArray()) {
                JsonObject st = se.getAsJsonObject();
                String storeId = st.has("storeId") && !st.get("storeId").isJsonNull() ? st.get("storeId").getAsString() : null;
                if (op == 1) {
                    for (Shop.CartLine l : new ArrayList<>(shop.cart(c.cartKey))) {
                        if (l.storeId.equals(storeId)) shop.remove(c.cartKey, l.sku);
                    }
                }
                JsonElement wares = st.get("wareInputList");
                if (wares == null || !wares.isJsonArray()) continue;
                for (JsonElement we : wares.getAsJsonArray()) {
                    JsonObject w = we.getAsJsonObject();
                    JsonElement code = w.has("wareCode") && !w.get("wareCode").isJsonNull() ? w.get("wareCode") : w.get("uuid");
                    String sku = code.getAsString();
                    Integer count = intOf(w, "count");
                    if (op == 7 || op == 10) {
                        shop.add(c.cartKey, storeId, sku, count == null ? 1 : count, checkedOf(w));
                    } else if (op == 4 || op == 8 || op == 11) {
                        shop.update(c.cartKey, storeId, sku, count, checkedOf(w));
                    } else if (op == 2) {
                        shop.remove(c.cartKey, sku);
                    }
                }
            }
        }
        return cart(c);
    }

    /** Folds the guest cart named by unloginCartId into the signed-in caller's cart. */
    private boolean mergeGuestCart(Call c) {
        if (c.mergeFrom == null) return false;
        shop.mergeCart(c.mergeFrom, c.cartKey);
        c.mergeFrom = null;
        return true;
    }

    private JsonObject cartAdd(Call c) {
        mergeGuestCart(c);
        eachWare(c, (storeId, w) -> {
            Integer n = intOf(w, "count");
            String suitId = w.get("sku").getAsString().isEmpty() && w.has("suitId") ? w.get("suitId").getAsString() : "";
            for (JsonElement e : suitId.isEmpty() ? new JsonArray() : shop.suits) { // a suit (no sku): its wares, each by its qty
                if (!suitId.equals(e.getAsJsonObject().get("suitCode").getAsString())) continue;
                for (JsonElement sw : e.getAsJsonObject().getAsJsonArray("wares")) shop.add(c.cartKey, storeId,
                        sw.getAsJsonObject().get("sku").getAsString(), (n == null ? 1 : n) * sw.getAsJsonObject().get("qty").getAsInt(), checkedOf(w));
            }
            if (suitId.isEmpty()) shop.add(c.cartKey, storeId, w.get("sku").getAsString(), n == null ? 1 : n, checkedOf(w));
        });
        return cart(c);
    }

    private JsonObject cartUpdate(Call c) {
        mergeGuestCart(c);
        eachWare(c, (storeId, w) -> shop.update(c.cartKey, storeId, w.get("sku").getAsString(),
                intOf(w, "count"), checkedOf(w)));
        return cart(c);
    }

    private JsonObject cartRemove(Call c) {
        mergeGuestCart(c);
        eachWare(c, (storeId, w) -> shop.remove(c.cartKey, w.get("sku").getAsString()));
        JsonObject data = cart(c);
        data.addProperty("deleteSuccessMsg", "删除成功");
        return data;
    }

    /** The cart with its totals summed from its lines (prices in fen). */
    JsonObject cart(Call c) {
        boolean merged = mergeGuestCart(c);
        List<Shop.CartLine> lines = shop.cart(c.cartKey);
        JsonArray rangeGroups = new JsonArray();
        JsonArray simple = new JsonArray();
        Map<String, List<Shop.CartLine>> byStore = new HashMap<>();
        List<String> storeOrder = new ArrayList<>();
        for (Shop.CartLine l : lines) {
            if (!byStore.containsKey(l.storeId)) storeOrder.add(l.storeId);
            byStore.computeIfAbsent(l.storeId, k -> new ArrayList<>()).add(l);
            JsonObject sw = new JsonObject();
            sw.addProperty("sku", l.sku);
            sw.addProperty("count", l.count);
            simple.add(sw);
        }
        JsonArray storeGroup = new JsonArray();
        for (String storeId : storeOrder) {
            Shop.Store s = shop.store(storeId);
            List<Shop.CartLine> storeLines = byStore.get(storeId);
            List<Shop.CartLine> checked = new ArrayList<>();
            JsonArray wareGroups = new JsonArray();
            // the wares of a promotion stand in one group under its header (at its first ware's place)
            Map<Shop.Promotion, JsonObject> promotionGroups = new HashMap<>();
            for (Shop.CartLine l : storeLines) {
                if (l.checked) checked.add(l);
                Shop.Good g = shop.good(l.sku);
                long price = Shop.unitPrice(c.cartKey, g);
                JsonObject w = new JsonObject();
                w.addProperty("sku", g.sku);
                w.addProperty("uuid", g.sku);
                w.addProperty("wareCode", g.sku);
                w.addProperty("name", g.name);
                w.addProperty("imgUrl", asset(g.img));
                w.addProperty("count", l.count);
                w.addProperty("stock", g.stock);
                w.addProperty("maxCount", g.stock);
                // the cart's states: 0 on sale, 1 sold out (not selectable), 10 more than the stock (sent as maxCount)
                w.addProperty("stockStatus", g.stock >= l.count ? 0 : g.stock == 0 ? 1 : 10);
                w.addProperty("checked", l.checked ? 1 : 0);
                w.addProperty("isSell", true);
                w.addProperty("storeId", s.storeId);
                w.addProperty("venderId", s.venderId);
                w.addProperty("catagoryId", g.categoryId);
                w.addProperty("marketPrice", g.marketPrice);
                w.addProperty("unitOriginPrice", g.marketPrice);
                w.addProperty("unitDiscountPrice", price);
                w.addProperty("originalPrice", g.marketPrice * l.count);
                w.addProperty("discountPrice", price * l.count);
                w.addProperty("discountAmount", (g.marketPrice - price) * l.count);
                w.addProperty("unitSingleDiscountPrice", price); // (the group cart's line price)
                w.addProperty("skuType", 1);
                w.addProperty("promotionSkuType", 1); // a common ware (RespCartWare.TYPE_COMMON)
                Shop.Promotion promotion = shop.promotionOf(c.cartKey, g.sku);
                if (promotion != null && promotionGroups.containsKey(promotion)) {
                    promotionGroups.get(promotion).getAsJsonArray("wares").add(w);
                    continue;
                }
                JsonArray wares = new JsonArray();
                wares.add(w);
                JsonObject wg = new JsonObject();
                if (promotion != null) promotionGroups.put(promotion, wg);
                wg.add("wares", wares);
                wg.add("giftWares", new JsonArray()); // the cart reads the group's gifts as a list, none here
                wg.addProperty("checked", l.checked ? 1 : 0);
                wg.addProperty("stock", g.stock);
                wg.addProperty("maxCount", g.stock);
                wareGroups.add(wg);
            }
            for (Map.Entry<Shop.Promotion, JsonObject> e : promotionGroups.entrySet()) {
                promotionGroup(c, s, e.getKey(), e.getValue(), checked);
            }
            long original = shop.sum(c.cartKey, checked, true);
            long discount = shop.sum(c.cartKey, checked, false) - shop.promotionOff(c.cartKey, checked);
            JsonObject st = new JsonObject();
            st.addProperty("storeId", s.storeId);
            st.addProperty("venderId", s.venderId);
            st.addProperty("storeName", s.storeName);
            st.addProperty("storeBizName", s.venderName);
            st.addProperty("storeAddress", s.storeAddress);
            st.addProperty("businessType", s.businessCodes.isEmpty() ? 1 : s.businessCodes.get(0));
            st.addProperty("originalPrice", original);
            st.addProperty("discountPrice", discount);
            st.addProperty("discountAmount", original - discount);
            st.addProperty("discountPriceForUser", discount);
            st.addProperty("discountAmountForUser", original - discount);
            st.addProperty("sum", shop.countOf(storeLines));
            st.addProperty("count", storeLines.size());
            st.addProperty("checkedSum", shop.countOf(checked));
            st.addProperty("checkedCount", checked.size());
            st.addProperty("checkedSumWithoutGift", shop.countOf(checked));
            st.addProperty("checkedCountWithoutGift", checked.size());
            // the group cart's settle bar: what the checked lines cost, and whether they can be ordered
            st.addProperty("settleDiscountPrice", discount);
            st.addProperty("canCreateOrder", checked.isEmpty() ? 0 : 1);
            st.add("wareGroup", wareGroups);
            // the settle button goes on to the order confirm page (in a flow of its own, which its back pops)
            // (a group-buy cart's to the group-buy confirm page)
            st.addProperty("tradeUrl", "app://" + (Shop.isGroupCart(c.cartKey) ? "DMOrderConfirmGroupBuyPage" : "DMOrderConfirmPage")
                    + "?pageStoreId=" + s.storeId + "&pageVenderId=" + s.venderId);
            st.addProperty("tradeUrlNeedPushFlow", true);
            if (!Shop.isGroupCart(c.cartKey)) st.add("expenseDescInfo", freightTip(s, discount));
            storeGroup.add(st);
        }
        if (storeGroup.size() > 0) {
            JsonObject business = new JsonObject();
            business.addProperty("businessType", 1);
            business.add("storeGroup", storeGroup);
            JsonArray businessGroup = new JsonArray();
            businessGroup.add(business);
            JsonObject range = new JsonObject();
            range.addProperty("inRange", true);
            range.add("businessGroup", businessGroup);
            rangeGroups.add(range);
        }
        List<Shop.CartLine> allChecked = shop.checkedLines(c.cartKey);
        JsonObject data = new JsonObject();
        data.addProperty("cartId", c.cartKey.substring(c.cartKey.lastIndexOf(':') + 1));
        data.addProperty("merge", merged);
        data.addProperty("count", shop.countOf(lines));
        data.addProperty("wareCount", lines.size());
        data.addProperty("checkedCount", shop.countOf(allChecked));
        data.addProperty("totalPrice", shop.sum(c.cartKey, allChecked, false) - shop.promotionOff(c.cartKey, allChecked));
        data.addProperty("totalOriginalPrice", shop.sum(c.cartKey, allChecked, true));
        data.add("rangeGroup", rangeGroups);
        data.add("wares", simple);
        return data;
    }

    /**
     * A promotion's ware group (RespCartWareGroup): its tag and slogan, the promotion's display info (RespCartPromotion:
     * how far the checked wares are from the threshold, the add-on link while they are below it) and, once reached,
     * its gift ware.
     */
    private void promotionGroup(Call c, Shop.Store s, Shop.Promotion p, JsonObject wg, List<Shop.CartLine> checked) {
        long missing = p.threshold - shop.promotionSum(c.cartKey, p, checked);
        String slogan = "满" + Shop.yuan(p.threshold) + "元减" + Shop.yuan(p.amount) + "元"
                + (missing > 0 ? "，还差" + Shop.yuan(missing) + "元" : "，已减" + Shop.yuan(p.amount) + "元");
        JsonObject info = new JsonObject();
        info.addProperty("proTag", p.proTag);
        info.addProperty("proSlogan", slogan);
        info.addProperty("proActId", p.promotionId);
        info.addProperty("hasSatisfied", missing <= 0);
        if (missing > 0) {
            info.addProperty("proActLinkDesc", "去凑单");
            info.addProperty("proActUrl", "app://DMAddOnItemPage?mType=promotion&mValue=" + p.promotionId
                    + "&mStoreId=" + s.storeId + "&mVenderId=" + s.venderId);
        }
        JsonObject promotion = new JsonObject();
        promotion.addProperty("promotionId", p.promotionId);
        promotion.addProperty("promotionName", p.name);
        promotion.add("displayInfo", info);
        wg.add("promotion", promotion);
        wg.addProperty("proTag", p.proTag);
        wg.addProperty("proSlogan", slogan);
        JsonArray gifts = new JsonArray();
        if (missing <= 0 && p.giftSku != null) {
            Shop.Good g = shop.good(p.giftSku);
            JsonObject gift = new JsonObject();
            gift.addProperty("sku", g.sku);
            gift.addProperty("name", g.name);
            gift.addProperty("imgUrl", asset(g.img));
            gift.addProperty("count", 1);
            gift.addProperty("unitOriginPrice", g.marketPrice);
            gift.addProperty("stockStatus", g.stock > 0 ? 0 : 1);
            gift.addProperty("promotionSkuType", 2); // a gift (RespCartWare.TYPE_GIFT)
            gifts.add(gift);
        }
        wg.add("giftWares", gifts);
    }

    /**
     * The store row's add-on tip (RespCartExpenseDescInfo): while the checked goods are below the free delivery
     * threshold, how much is missing, and the add-on page (freight) that works towards it; none once reached.
     */
    private JsonObject freightTip(Shop.Store s, long checkedAmount) {
        JsonObject e = new JsonObject();
        long missing = shop.freeDeliveryThreshold - checkedAmount;
        e.addProperty("type", "freight");
        if (missing > 0) {
            e.addProperty("aroundTip", "满" + Shop.yuan(shop.freeDeliveryThreshold) + "元免运费，还差<font color='#ff4142'>"
                    + Shop.yuan(missing) + "</font>元");
            e.addProperty("aroundDesc", "去逛逛");
            e.addProperty("aroundUrl", "app://DMAddOnItemPage?mType=freight&mStoreId=" + s.storeId
                    + "&mVenderId=" + s.venderId + "&mBusinessType=" + (s.businessCodes.isEmpty() ? 1 : s.businessCodes.get(0)));
        }
        return e;
    }

    /**
     * The cart's total as the activity screens' cart bar shows it (RespCartPrice.shopcartPrice, in fen): the selected
     * lines of the caller's cart (a guest's by its tempId) at their prices, less the promotions reached, as the
     * cart's totalPrice.
     */
    private JsonObject cartPrice(Call c) {
        mergeGuestCart(c);
        List<Shop.CartLine> checked = shop.checkedLines(c.cartKey);
        JsonObject data = new JsonObject();
        data.addProperty("shopcartPrice", shop.sum(c.cartKey, checked, false) - shop.promotionOff(c.cartKey, checked));
        return data;
    }

    /**
     * The cart's recommendations (CartRecommendBean: data, recTitle): for each store the request names
     * (businessGroup[].storeGroup[]: storeId, venderId, skuList; none: the first store), the goods in stock that are
     * not in the cart, of the categories of the cart's goods (none for an empty cart).
     */
    private JsonObject cartRecommend(Call c) {
        List<Shop.Store> stores = new ArrayList<>();
        java.util.Set<String> inCart = new java.util.HashSet<>();
        JsonElement businesses = c.p.get("businessGroup");
        if (businesses != null && businesses.isJsonArray()) {
            for (JsonElement be : businesses.getAsJsonArray()) {
                JsonElement group = be.getAsJsonObject().get("storeGroup");
                if (group == null || !group.isJsonArray()) continue;
                for (JsonElement se : group.getAsJsonArray()) {
                    JsonObject st = se.getAsJsonObject();
                    stores.add(shop.store(st.has("storeId") && !st.get("storeId").isJsonNull() ? st.get("storeId").getAsString() : null));
                    JsonElement skus = st.get("skuList");
                    if (skus != null && skus.isJsonArray()) {
                        for (JsonElement sku : skus.getAsJsonArray()) inCart.add(sku.getAsString());
                    }
                }
            }
        }
        java.util.Set<String> categories = new java.util.HashSet<>();
        for (String sku : inCart) categories.add(shop.good(sku).categoryId);
        JsonArray list = new JsonArray();
        for (Shop.Store s : stores) {
            for (Shop.Good g : shop.goods.values()) {
                if (g.stock <= 0 || inCart.contains(g.sku) || !categories.contains(g.categoryId)) continue;
                JsonObject w = new JsonObject();
                w.addProperty("skuId", g.sku);
                w.addProperty("storeId", s.storeId);
                w.addProperty("venderId", s.venderId);
                w.addProperty("name", g.name);
                JsonArray imgs = new JsonArray();
                imgs.add(asset(g.img));
                w.add("imgUrlList", imgs);
                w.addProperty("promotionPrice", g.price);
                w.addProperty("originalPrice", g.marketPrice);
                w.addProperty("showOriginalPrice", g.marketPrice > g.price);
                list.add(w);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("recTitle", "为你推荐");
        return data;
    }

    // ---------------------------------------------------------------- checkout and orders

    /**
     * The settlement of the selected cart lines as the order confirm page reads it (tradeResponse:
     * modules and global; money in fen): goods sum, delivery fee, the chosen coupon, total, the
     * address, the delivery time and the user's coupons.
     */
    private JsonObject checkout(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<Shop.CartLine> lines = shop.checkedLines(c.cartKey, c.s("storeId"));
        // the sums that submit makes the order with
        Shop.Sums sums = shop.sums(c.cartKey, u, lines, c.s("couponCodeList", "couponCode", "couponId"),
                codes(c, "giftCodeList"));
        long afterPromotion = sums.afterPromotion;
        long fee = sums.deliveryFee;
        Shop.Coupon coupon = sums.coupon;
        long couponAmount = sums.couponAmount;
        Map<String, Long> gifts = sums.gifts;
        long total = sums.total;

        JsonArray wares = new JsonArray();
        for (Shop.CartLine l : lines) {
            Shop.Good g = shop.good(l.sku);
            long price = Shop.unitPrice(c.cartKey, g);
            JsonObject w = new JsonObject();
            w.addProperty("sku", Long.parseLong(g.sku));
            w.addProperty("name", g.name);
            w.addProperty("imgUrl", asset(g.img));
            w.addProperty("stock", g.stock);
            w.addProperty("count", l.count);
            w.addProperty("promotionPrice", price);
            w.addProperty("originalPrice", g.marketPrice);
            w.addProperty("totalPromotionPrice", price * l.count);
            w.addProperty("totalOriginalPrice", g.marketPrice * l.count);
            wares.add(w);
        }
        // the gift ware of each promotion that the lines reach (wareType 2: the page tags it 赠品), as the cart lists it
        for (Shop.Promotion p : shop.promotions) {
            if (p.giftSku == null || Shop.isGroupCart(c.cartKey) || shop.promotionSum(c.cartKey, p, lines) < p.threshold) continue;
            Shop.Good g = shop.good(p.giftSku);
            JsonObject w = new JsonObject();
            w.addProperty("sku", Long.parseLong(g.sku));
            w.addProperty("name", g.name);
            w.addProperty("imgUrl", asset(g.img));
            w.addProperty("count", 1);
            w.addProperty("originalPrice", g.marketPrice);
            w.addProperty("totalOriginalPrice", g.marketPrice);
            w.addProperty("wareType", 2);
            wares.add(w);
        }
        JsonObject waresModule = new JsonObject();
        waresModule.addProperty("rank", 1);
        waresModule.addProperty("sum", shop.countOf(lines));
        waresModule.addProperty("totalCount", shop.countOf(lines));
        waresModule.add("wares", wares);

        JsonArray bills = new JsonArray();
        bills.add(bill("商品金额", sums.goodsAmount, true));
        bills.add(bill("运费", fee, true));
        if (sums.promotionOff > 0) bills.add(bill("促销优惠", sums.promotionOff, false));
        if (couponAmount > 0) bills.add(bill("优惠券", couponAmount, false));
        if (sums.giftAmount > 0) bills.add(bill("提货券", sums.giftAmount, false));
        JsonObject bill = new JsonObject();
        bill.addProperty("rank", 3);
        bill.add("bills", bills);
        bill.addProperty("subtotalPrice", total);
        bill.addProperty("afterPromotionPrice", afterPromotion);
        bill.addProperty("freightFee", fee);
        bill.addProperty("initialFreightFee", fee);
        bill.addProperty("wareTotalNum", shop.countOf(lines));

        JsonObject submit = new JsonObject();
        submit.addProperty("disabled", lines.isEmpty());
        submit.addProperty("orderPrice", total);

        JsonObject couponInfo = couponInfo(u, afterPromotion, coupon, couponAmount);
        JsonObject couponModule = new JsonObject();
        couponModule.addProperty("rank", 2);
        couponModule.add("coupon", couponInfo);
        couponModule.addProperty("validCouponSize", couponInfo.getAsJsonArray("valid").size());
        couponModule.addProperty("useCouponForDisplay", couponAmount);

        JsonObject address = new JsonObject();
        // the address chosen among the user's (switchConsignId), else the one asked for, else the default
        Shop.Address a = shop.address(u, c.s("switchConsignId", "addressId"));
        if (a != null) {
            address.add("currentAddr", checkoutAddr(a));
            JsonArray addrList = new JsonArray(); // the user's addresses, to choose from on the page
            for (Shop.Address other : u.addresses) {
                JsonObject item = new JsonObject();
                item.add("addr", checkoutAddr(other));
                item.addProperty("checked", other == a);
                addrList.add(item);
            }
            address.add("addrList", addrList);
        } else {
            // no saved address yet: the place the app located and sent (addressName, areas, coordinates)
            JsonObject cur = new JsonObject();
            for (String k : new String[]{"addressName", "areaName1", "areaName2", "areaName3", "areaId3", "amapId",
                    "latitude", "longitude"}) {
                cur.addProperty(k, c.s(k));
            }
            String full = "";
            for (String k : new String[]{"areaName1", "areaName2", "areaName3", "addressName"}) {
                if (c.s(k) != null) full += c.s(k);
            }
            cur.addProperty("currentFullAddress", full);
            address.add("currentAddr", cur);
        }

        // delivery today, from the next whole hour the store still has (two-hour slots to 22:00), and all of tomorrow
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String askedDate = c.s("shipmentDate");
        String asked = c.s("shipmentTime");
        int first = Math.max(9, cal.get(java.util.Calendar.HOUR_OF_DAY) + 1);
        JsonArray days = new JsonArray();
        JsonObject chosenDay = null;
        JsonObject chosenTime = null;
        for (int d = 0; d < 2; d++, first = 9) {
            if (d == 1) cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
            if (first + 2 > 22) continue; // today's last slot has begun
            String date = String.format(Locale.ROOT, "%tF", cal);
            String label = d == 0 ? "今天" : "明天";
            JsonArray times = new JsonArray();
            JsonObject day = new JsonObject();
            for (int h = first; h + 2 <= 22; h += 2) {
                String slot = String.format(Locale.ROOT, "%02d:00-%02d:00", h, h + 2);
                JsonObject t = new JsonObject();
                t.addProperty("key", slot);
                t.addProperty("timeStatus", "1"); // open for orders
                t.addProperty("shipTimeLabel", label + " " + slot);
                t.addProperty("isToday", d == 0);
                t.addProperty("startTime", String.format(Locale.ROOT, "%02d:00", h));
                t.addProperty("endTime", String.format(Locale.ROOT, "%02d:00", h + 2));
                t.addProperty("display", slot);
                t.addProperty("displayValue", slot);
                t.addProperty("value", slot);
                times.add(t);
                // the time asked for when the store has it on the day asked, else the earliest
                if (chosenTime == null || date.equals(askedDate) && slot.equals(asked)) {
                    chosenDay = day;
                    chosenTime = t;
                }
            }
            day.addProperty("date", date);
            day.addProperty("display", label);
            day.addProperty("newDisplay", label);
            day.add("timeList_", times);
            days.add(day);
        }
        for (JsonElement day : days) {
            day.getAsJsonObject().addProperty("selected", day == chosenDay);
            for (JsonElement t : day.getAsJsonObject().getAsJsonArray("timeList_")) {
                t.getAsJsonObject().addProperty("selected", t == chosenTime);
            }
        }
        JsonObject shipTime = new JsonObject();
        shipTime.addProperty("defaultShipType", 1);
        shipTime.addProperty("canOpenDetail", true); // the time row opens the time choice
        shipTime.add("shipTimeItemList", days);
        JsonObject current = chosenDay.deepCopy();
        JsonArray one = new JsonArray();
        one.add(chosenTime.deepCopy());
        current.add("timeList_", one);
        JsonArray currentItem = new JsonArray();
        currentItem.add(current);
        shipTime.add("currentShipTimeItem", currentItem);
        // the store's pickup (Pickup), where it has pickup stations: chosen by shipmentType "2", at the station asked
        // for (stationStoreId) or else the first
        Shop.Store pickupStore = lines.isEmpty() ? null : shop.store(lines.get(0).storeId);
        JsonObject pickup = null;
        if (pickupStore != null && !pickupStore.pickupStations.isEmpty()) {
            String stationId = pickupStore.pickupStations.get(0).stationStoreId;
            JsonArray stations = new JsonArray();
            for (Shop.Station t : pickupStore.pickupStations) {
                if (t.stationStoreId.equals(c.s("stationStoreId"))) stationId = t.stationStoreId;
            }
            for (Shop.Station t : pickupStore.pickupStations) {
                JsonObject st = new JsonObject();
                st.addProperty("stationStoreId", t.stationStoreId);
                st.addProperty("stationStoreName", t.stationStoreName);
                st.addProperty("stationAddress", t.stationAddress);
                st.addProperty("businessHours", t.businessHours);
                st.addProperty("latitude", t.latitude);
                st.addProperty("longitude", t.longitude);
                st.addProperty("checked", t.stationStoreId.equals(stationId));
                stations.add(st);
            }
            pickup = new JsonObject();
            pickup.addProperty("name", "门店自提");
            pickup.addProperty("storeName", pickupStore.storeName);
            pickup.addProperty("storeAddress", pickupStore.storeAddress);
            if (a != null) {
                pickup.addProperty("consigneeName", a.name);
                pickup.addProperty("phone", a.phone);
            }
            pickup.addProperty("checked", "2".equals(c.s("shipmentType")));
            pickup.addProperty("supportPackageStation", true);
            pickup.addProperty("packageStationCount", stations.size());
            pickup.addProperty("showMorePackageStationContent", "更多自提点");
            pickup.add("packageStationList", stations);
            pickup.addProperty("checkedStationStoreId", stationId);
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("name", "门店配送");
        delivery.addProperty("checked", pickup == null || !pickup.get("checked").getAsBoolean());
        JsonObject shipment = new JsonObject();
        shipment.add("delivery", delivery);
        if (pickup != null) shipment.add("pickup", pickup);
        shipment.add("shipTime", shipTime);

        // paid online at the cashier (type "1"; "2" would be cash on delivery, which the stand-in doesn't offer)
        JsonObject online = new JsonObject();
        online.addProperty("type", "1");
        online.addProperty("name", "在线支付");
        online.addProperty("checked", true);
        JsonArray payItems = new JsonArray();
        payItems.add(online);
        JsonObject payment = new JsonObject();
        payment.addProperty("rank", 0);
        payment.addProperty("moduleName", "支付方式");
        payment.add("items", payItems);

        JsonObject modules = new JsonObject();
        modules.add("payment", payment);
        modules.add("submit", submit);
        modules.add("bill", bill);
        modules.add("wares", waresModule);
        modules.add("coupon", couponModule);
        if (!u.giftCoupons.isEmpty()) modules.add("couponGift", couponGift(u, lines, gifts, afterPromotion - couponAmount));
        modules.add("address", address);
        modules.add("shipment", shipment);
        if (!lines.isEmpty()) modules.add("invoice", invoiceModule(total));
        JsonObject global = new JsonObject();
        global.add("toast", new JsonArray());
        if (!lines.isEmpty()) {
            Shop.Store s = shop.store(lines.get(0).storeId);
            JsonObject si = new JsonObject();
            si.addProperty("storeId", s.storeId);
            si.addProperty("name", s.storeName);
            si.addProperty("vendorId", s.venderId);
            si.addProperty("businessCode", s.businessCodes.isEmpty() ? 1 : s.businessCodes.get(0));
            si.addProperty("latitude", s.latitude);
            si.addProperty("longitude", s.longitude);
            global.add("storeInfo", si);
        }
        JsonArray selected = new JsonArray();
        if (coupon != null) selected.add(coupon.couponCode);
        global.add("selectedCouponCodeList", selected);
        JsonArray selectedGifts = new JsonArray();
        for (String code : gifts.keySet()) selectedGifts.add(code);
        global.add("selectedCouponGiftCodeList", selectedGifts);
        // the settlement asked for, as the page sends it back with its next request and the submit
        JsonObject tradeRequest = c.p.deepCopy();
        tradeRequest.add("couponCodeList", selected.deepCopy());
        global.add("tradeRequest", tradeRequest);
        JsonObject trade = new JsonObject();
        trade.add("global", global);
        trade.add("modules", modules);
        JsonObject data = new JsonObject();
        data.add("tradeResponse", trade);
        return data;
    }

    /**
     * The coupon choice (Coupon: money in fen) of goods of that amount: the user's coupons, those whose
     * threshold the goods meet usable, the one chosen checked. An order takes one coupon, so while one is
     * checked the others can't be; the usable one that takes off most is the recommended one.
     */
    private static JsonObject couponInfo(Shop.User u, long goodsAmount, Shop.Coupon coupon, long couponAmount) {
        Shop.Coupon best = null;
        long now = System.currentTimeMillis();
        for (Shop.Coupon k : u.coupons) {
            if (!k.used && now <= k.end && goodsAmount >= k.threshold && (best == null || k.amount > best.amount)) best = k;
        }
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (Shop.Coupon k : u.coupons) {
            if (k.used || now > k.end) continue;
            boolean usable = goodsAmount >= k.threshold;
            JsonObject v = new JsonObject();
            v.addProperty("id", k.couponId);
            v.addProperty("couponCode", k.couponCode);
            v.addProperty("title", k.name);
            v.addProperty("frontDisplayName", k.name);
            v.addProperty("value", k.amount);
            v.addProperty("actualValue", k.amount);
            v.addProperty("displayValue", Shop.yuan(k.amount));
            v.addProperty("quota", Shop.yuan(k.threshold));
            v.addProperty("checked", coupon == k);
            v.addProperty("canCheck", usable && (coupon == null || coupon == k) ? 1 : 0);
            v.addProperty("recommend", k == best);
            (usable ? valid : invalid).add(v);
        }
        JsonObject couponInfo = new JsonObject();
        couponInfo.addProperty("couponCode", coupon == null ? null : coupon.couponCode);
        couponInfo.addProperty("checked", coupon != null);
        couponInfo.addProperty("usedAmounts", String.valueOf(couponAmount));
        couponInfo.addProperty("checkedCouponAmount", coupon == null ? 0 : 1);
        couponInfo.add("valid", valid);
        couponInfo.add("invalid", invalid);
        return couponInfo;
    }

    // ---------------------------------------------------------------- orderPages: life tags, suits, similar wares, tools,
    // union pay signing, order ratings, search feedback, scanned codes

    /** The paths of the life-record, suit, similar-ware, tool, signing, rating, feedback and scan pages; UNKNOWN for any other. */
    private JsonElement orderPagesDispatch(String path, Call c) {
        switch (path) {
            case "/personalTag/chosenTagList": return lifeTagPage(shop.chosenTags(c.user), c);
            case "/personalTag/tagList": {
                List<String> all = new ArrayList<>();
                for (JsonElement t : shop.lifeTags) all.add(t.getAsJsonObject().get("tagCode").getAsString());
                return lifeTagPage(all, c);
            }
            case "/personalTag/tagWareList": return tagWareList(c);
            case "/personalTag/changeTag":
                shop.changeTag(c.user, c.s("tagCode"), c.i(1, "type") == 1);
                return new JsonObject();
            case "/promotion/suitPromotionDetail": return suitDetail(c);
            case "/similay/list": return similarWares(c);
            case "/mypage/cms": return toolServices(c);
            case "/freepay/sign": return freePaySign(c);
            case "/orderWareNew/submitOrderWareRate": {
                JsonObject rating = JsonParser.parseString(c.s("orderWareRate") == null ? "{}" : c.s("orderWareRate")).getAsJsonObject();
                shop.rateOrder(c.user, rating.has("orderId") ? rating.get("orderId").getAsString() : null, rating);
                // the reward tasks the rating fulfils: the task the page was opened for, if any
                return new com.google.gson.JsonPrimitive(rating.has("taskId") ? rating.get("taskId").getAsString() : "");
            }
            case "/orderWareNew/orderWareRateSuccess": return rateSuccess(c);
            case "/orderWareNew/getWareDetailRate": return orderRateDetails(c);
            case "/badcase/save":
                shop.saveSearchFeedback(c.user, c.s("content"), c.s("picUrls"));
                return new JsonObject();
            case "/common/commonScanCode": return commonScanCode(c);
            default: return UNKNOWN;
        }
    }

    /** A page (pageNum from 1, 15 a page) of the life tags (TagListResponse.data: UserTagBean). */
    private JsonArray lifeTagPage(List<String> codes, Call c) {
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * 15; i < Math.min(codes.size(), pageNum * 15); i++) {
            list.add(lifeTagInfo(shop.lifeTag(codes.get(i)), c));
        }
        return list;
    }

    private JsonObject lifeTagInfo(JsonObject tag, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("tagCode", tag.get("tagCode").getAsString());
        o.addProperty("tagName", tag.get("tagName").getAsString());
        o.addProperty("tagDesc", tag.get("tagDesc").getAsString());
        o.addProperty("tagImgUrl", asset(tag.get("tagImg").getAsString()));
        o.addProperty("isChosen", shop.chosenTags(c.user).contains(tag.get("tagCode").getAsString()));
        return o;
    }

    /** A tag's page (TagWareListResponse): the tag, whether the user chose it, and a page (20) of its wares. */
    private JsonObject tagWareList(Call c) {
        JsonObject tag = shop.lifeTag(c.s("tagCode"));
        Shop.Store s = shop.stores.get(0);
        JsonArray skus = tag.getAsJsonArray("skus");
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        JsonArray wares = new JsonArray();
        for (int i = (pageNum - 1) * 20; i < Math.min(skus.size(), pageNum * 20); i++) {
            Shop.Good g = shop.good(skus.get(i).getAsString());
            JsonObject w = new JsonObject();
            w.addProperty("skuId", g.sku);
            w.addProperty("storeId", s.storeId);
            w.addProperty("venderId", Integer.parseInt(s.venderId));
            w.addProperty("name", g.name);
            w.addProperty("stock", g.stock);
            w.addProperty("promotionPrice", String.valueOf(g.price));
            w.addProperty("originalPrice", String.valueOf(g.marketPrice));
            w.addProperty("showOriginalPrice", g.marketPrice > g.price);
            JsonArray imgs = new JsonArray();
            imgs.add(asset(g.img));
            w.add("imgUrlList", imgs);
            wares.add(w);
        }
        JsonObject data = new JsonObject();
        data.addProperty("headImgUrl", asset(tag.get("headImg").getAsString()));
        data.add("tagInfo", lifeTagInfo(tag, c));
        data.add("wareList", wares);
        data.addProperty("hasNext", skus.size() > pageNum * 20);
        return data;
    }

    /**
     * The suits the ware is sold in (SuitDetailBean): each suit's wares at their suit prices, the suit's price and
     * the wares' own prices summed; a suit whose ware lacks the stock for its count can't be bought.
     */
    private JsonObject suitDetail(Call c) {
        JsonObject data = new JsonObject();
        data.add("suitDetailList", suits(c.s("sku")));
        return data;
    }

    /** The suits holding the ware, as the suit page (SuitDetailBean) and the detail's suit row (SuitGoodsVO) read them. */
    private JsonArray suits(String sku) {
        Shop.Store s = shop.stores.get(0);
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.suits) {
            JsonObject suit = e.getAsJsonObject();
            boolean holds = false;
            for (JsonElement w : suit.getAsJsonArray("wares")) holds |= w.getAsJsonObject().get("sku").getAsString().equals(sku);
            if (!holds) continue;
            long price = 0, orig = 0;
            String short_ = null;
            JsonArray wares = new JsonArray();
            for (JsonElement w : suit.getAsJsonArray("wares")) {
                JsonObject sw = w.getAsJsonObject();
                Shop.Good g = shop.good(sw.get("sku").getAsString());
                int qty = sw.get("qty").getAsInt();
                long reward = sw.get("price").getAsLong();
                price += reward * qty;
                orig += g.price * qty;
                if (g.stock < qty && short_ == null) short_ = g.name;
                JsonObject o = new JsonObject();
                o.addProperty("skuId", g.sku);
                o.addProperty("skuName", g.name);
                o.addProperty("wareImgUrl", asset(g.img));
                o.addProperty("imgUrl", asset(g.img)); // as the detail's suit row reads it (RewardSku)
                o.addProperty("rewardPrice", reward);
                o.addProperty("rewardQty", qty);
                o.addProperty("storeId", s.storeId);
                o.addProperty("venderId", s.venderId);
                wares.add(o);
            }
            JsonObject v = new JsonObject();
            v.addProperty("suitCode", suit.get("suitCode").getAsString());
            v.addProperty("suitName", suit.get("suitName").getAsString());
            v.addProperty("suitPrice", price);
            v.addProperty("suitOrigPrice", orig);
            v.addProperty("discountContent", suit.get("discountContent").getAsString());
            v.addProperty("sell", short_ == null);
            if (short_ != null) v.addProperty("sellContent", short_ + "库存不足");
            v.addProperty("isAvailableBuy", short_ == null);
            v.add("suitWareList", wares);
            v.add("suitSkus", wares); // as the detail's suit row reads them (SuitGoodsVO)
            list.add(v);
        }
        return list;
    }

    /** A ware as the similar-wares page shows it (WareListVO): name, picture, prices (fen) and its store. */
    private JsonObject similarWare(Shop.Good g, Shop.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("sku", g.sku);
        o.addProperty("wareName", g.name);
        o.addProperty("wareImg", asset(g.img));
        o.addProperty("warePrice", String.valueOf(g.price));
        o.addProperty("storeId", s.storeId);
        o.addProperty("venderId", s.venderId);
        JsonObject price = new JsonObject();
        price.addProperty("unitProPrice", g.price);
        price.addProperty("origPrice", g.price);
        price.addProperty("marketPrice", g.marketPrice);
        o.add("promotionWareVO", price);
        return o;
    }

    /**
     * The ware and its similar ones (SimilaryListBean): the goods in stock of its category, then of the categories
     * beside it (under the same parent).
     */
    private JsonObject similarWares(Call c) {
        Shop.Good main = shop.good(c.s("sku"));
        Shop.Store s = shop.store(c.s("storeId"));
        Shop.Category cat = shop.categoryById.get(main.categoryId);
        JsonArray same = new JsonArray(), near = new JsonArray();
        for (Shop.Good g : shop.goods.values()) {
            if (g == main || g.stock <= 0) continue;
            if (g.categoryId.equals(main.categoryId)) same.add(similarWare(g, s));
            else if (cat != null && cat.parentId != null && shop.categoryById.containsKey(g.categoryId)
                    && cat.parentId.equals(shop.categoryById.get(g.categoryId).parentId)) near.add(similarWare(g, s));
        }
        same.addAll(near);
        JsonObject data = new JsonObject();
        data.add("mainWareInfo", similarWare(main, s));
        data.add("simiWareInfoList", same);
        return data;
    }

    /** The tool and service buttons of the position asked for, or all (MineToolServiceResponse.list: AppActionBtn). */
    private JsonObject toolServices(Call c) {
        JsonObject data = new JsonObject();
        data.add("list", toolButtons(c.s("positionType")));
        return data;
    }

    private JsonArray toolButtons(String position) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.toolServices) {
            JsonObject t = e.getAsJsonObject();
            if (position != null && !position.equals(t.get("positionType").getAsString())) continue;
            JsonObject b = new JsonObject();
            b.addProperty("key", t.get("label").getAsString());
            b.addProperty("label", t.get("label").getAsString());
            b.addProperty("image", asset(t.get("image").getAsString()));
            b.addProperty("action", t.get("action").getAsString());
            list.add(b);
        }
        return list;
    }

    /**
     * The UnionPay password-free signing (UnionPayBindInfo.resultMsg, the form page the page shows): the pay gateway
     * refuses it as it refuses every payment, so the page it answers tells the user that the signing failed.
     */
    private JsonObject freePaySign(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String phone = u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
        JsonObject data = new JsonObject();
        data.addProperty("resultMsg", "<html><head><meta charset=\"UTF-8\"></head><body><h3>银联免密支付签约</h3>"
                + "<p>账户 " + phone + " 签约失败：支付服务不可用，未签约</p>"
                + "<p>渠道 " + c.s("channel") + "，支付方式 " + c.s("payWay") + "</p></body></html>");
        return data;
    }

    /** The evaluation-success page (OrderWareRateSuccessResponse): how many wares were rated, where to see the rating. */
    private JsonObject rateSuccess(Call c) {
        Shop.Order o = shop.order(c.user, c.s("orderId"));
        int wares = 0;
        for (JsonElement d : shop.orderRating(c.user, o.orderId).getAsJsonArray("wareRateDetails")) {
            JsonArray vos = d.getAsJsonObject().getAsJsonArray("wareRateVOs");
            if (vos != null) wares += vos.size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("wareDetailDesc", "感谢您的评价，本单 " + wares + " 件商品已评价");
        data.addProperty("rateTitle", "查看评价");
        data.addProperty("rateUrl", rateLookUp(o));
        data.addProperty("learnTitle", "去逛逛");
        data.addProperty("learnUrl", "app://home?@animate=null&@jump=true");
        data.addProperty("isHaveCommentOrder", !shop.ordersToRate(c.user).isEmpty());
        return data;
    }

    /** The page that shows the order's rating. */
    private static String rateLookUp(Shop.Order o) {
        return "app://DMLookUpEvaluationResultPage?orderId=" + o.orderId + "&shipmentType=" + o.orderType;
    }

    /** The order's rating as submitted (GetWareDetailRate): a row per part rated, the wares' one listing each ware's. */
    private JsonObject orderRateDetails(Call c) {
        Shop.Order o = shop.order(c.user, c.s("orderId"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : shop.orderRating(c.user, o.orderId).getAsJsonArray("wareRateDetails")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            JsonArray vos = d.getAsJsonArray("wareRateVOs");
            if (vos != null) {
                JsonArray wares = new JsonArray();
                for (JsonElement w : vos) {
                    JsonObject vo = w.getAsJsonObject();
                    Shop.Good g = shop.good(vo.get("sku").getAsString());
                    JsonObject r = new JsonObject();
                    r.addProperty("title", g.name);
                    r.addProperty("headImgUrl", asset(g.img));
                    r.add("comment", vo.get("content"));
                    r.add("normTagsStr", vo.get("tags"));
                    r.add("score", vo.get("score"));
                    wares.add(r);
                }
                row.addProperty("isWare", true);
                row.add("wareRates", wares);
            } else {
                row.addProperty("title", "订单评价");
                row.add("comment", d.get("content"));
                row.add("normTagsStr", d.get("tags"));
                row.add("score", d.get("score"));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("orderWareRateDetails", rows);
        return data;
    }

    /**
     * A code typed or scanned on the scan page: a good of the store (by its sku) is answered, its name and price in the
     * answer's message; any other is refused.
     */
    private JsonObject commonScanCode(Call c) {
        String code = c.s("code");
        if (code == null || code.trim().isEmpty()) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入商品条码");
        Shop.Good g = shop.goods.get(code.trim());
        if (g == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "未找到条码 " + code.trim() + " 对应的商品");
        Shop.Store s = shop.store(c.s("storeId"));
        JsonObject data = new JsonObject();
        data.addProperty("sku", g.sku);
        data.addProperty("wareName", g.name);
        data.addProperty("price", g.price);
        data.addProperty("storeId", s.storeId);
        c.result = g.name + " ¥" + Shop.yuan(g.price);
        return data;
    }

    /**
     * The coupon page's check of a choice (CheckCouponReqParam: couponReqVOList, each coupon with checked,
     * and newChecked on the one just tapped) against the order's goods; answers CouponCheck (couponVO).
     */
    private JsonObject checkCoupon(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<Shop.CartLine> lines = shop.checkedLines(c.cartKey, c.s("storeId"));
        long goodsAmount = shop.sum(c.cartKey, lines, false) - shop.promotionOff(c.cartKey, lines); // after the promotions
        String code = null;
        JsonElement list = c.p.get("couponReqVOList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("checked") || !item.get("checked").getAsBoolean()) continue;
                if (code == null || (item.has("newChecked") && item.get("newChecked").getAsBoolean())) {
                    code = item.get("couponCode").getAsString();
                }
            }
        }
        Shop.Coupon coupon = shop.usableCoupon(u, code, goodsAmount);
        if (code != null && coupon == null) throw new Shop.ApiError(Shop.ERR_PARAM, "该优惠券不可用");
        JsonObject data = new JsonObject();
        data.add("couponVO", couponInfo(u, goodsAmount, coupon, coupon == null ? 0 : Math.min(coupon.amount, goodsAmount)));
        return data;
    }

    /** The invoice types and contents the stand-in issues (code, title); the first of each is the default. */
    private static final String[][] INVOICE_TYPES = {{"1", "纸质发票", "随商品寄出"}, {"2", "电子发票", "开具后发送至邮箱"}};
    private static final String[][] INVOICE_CONTENTS = {{"1", "商品明细"}, {"2", "商品类别"}};

    /** The order confirm page's invoice module (InvoiceInfo): what may be invoiced, for the order's total. */
    private static JsonObject invoiceModule(long total) {
        JsonArray types = new JsonArray();
        for (String[] t : INVOICE_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("code", t[0]);
            o.addProperty("title", t[1]);
            o.addProperty("notice", t[2]);
            o.addProperty("invoiceCarrierDefault", types.size() == 0);
            types.add(o);
        }
        JsonArray contents = new JsonArray();
        for (String[] t : INVOICE_CONTENTS) {
            JsonObject o = new JsonObject();
            o.addProperty("code", t[0]);
            o.addProperty("title", t[1]);
            o.addProperty("invoiceContentObjDefault", contents.size() == 0);
            contents.add(o);
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("rank", 4);
        invoice.addProperty("invoiceEnabled", 1);
        invoice.addProperty("moduleTitle", "不开发票");
        invoice.addProperty("invoiceOrderPriceTip", "发票金额 " + Shop.yuan(total) + "元");
        invoice.add("invoiceCarrierObjs", types);
        invoice.add("invoiceContentObjs", contents);
        return invoice;
    }

    /** The invoice check (CheckoutCheckInvoiceParam): an error message for the first field that can't be issued. */
    private JsonObject checkInvoice(Call c) {
        String error = null;
        String phone = c.s("contactNumber");
        if (c.s("invoiceTitle") == null || c.s("invoiceTitle").trim().isEmpty()) {
            error = "发票抬头不能为空";
        } else if (c.i(0, "invoiceNature") == 1 && (c.s("taxpayerIdentifyNumber") == null
                || !c.s("taxpayerIdentifyNumber").matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}"))) {
            error = "纳税人识别号有误";
        } else if (phone == null || !phone.matches("1\\d{10}")) {
            error = "收件人联系电话有误";
        } else if (c.s("address") == null || c.s("address").trim().isEmpty()) {
            error = "收票地址不能为空";
        }
        JsonObject vo = new JsonObject();
        if (error != null) vo.addProperty("errorMessage", error);
        JsonObject data = new JsonObject();
        data.add("checkInvoiceRespVO", vo);
        return data;
    }

    private static JsonObject bill(String name, long fen, boolean positive) {
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("value", fen);
        b.addProperty("positive", positive);
        return b;
    }

    private JsonObject submit(Call c) {
        Shop.Order o = shop.submit(c.cartKey, c.user, c.s("storeId"), c.i(0, "orderType"), c.s("addressId"),
                c.s("couponCodeList", "couponCode", "couponId"), codes(c, "giftCodeList"), c.s("remarks", "remark"));
        if (!"0".equals(c.s("invoiceFlag")) && c.s("invoiceTitle") != null) {
            o.invoiceType = c.s("invoiceType");
            o.invoiceTitle = c.s("invoiceTitle");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", o.orderId);
        data.addProperty("orderPrice", Shop.yuan(o.total));
        // an online-pay order goes on to the cashier
        Shop.Store store = shop.store(o.storeId);
        data.addProperty("submitOrderToUrl", "app://DMOrderPayPage?orderId=" + o.orderId + "&orderType=" + o.orderType
                + "&pageStoreId=" + store.storeId + "&pageVenderId=" + store.venderId + "&saleType=1");
        return data;
    }

    /** A list parameter (a JSON array, or one comma-separated value) as its entries; null when absent. */
    private static List<String> codes(Call c, String key) {
        JsonElement e = c.p.get(key);
        if (e == null || e.isJsonNull()) return null;
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (!e.getAsString().isEmpty()) {
            out.addAll(Arrays.asList(e.getAsString().split(",")));
        }
        return out;
    }

    /** A saved address as the checkout shows it. */
    private static JsonObject checkoutAddr(Shop.Address a) {
        JsonObject cur = new JsonObject();
        cur.addProperty("id", a.addressId);
        cur.addProperty("consignee", a.name);
        cur.addProperty("mobilPhone", a.phone);
        cur.addProperty("addressName", a.area);
        cur.addProperty("addressDetail", a.detail);
        cur.addProperty("currentFullAddress", a.area + a.detail);
        cur.addProperty("addressAlias", a.alias);
        cur.addProperty("areaName1", a.province);
        cur.addProperty("areaName2", a.city);
        cur.addProperty("areaName3", a.district);
        cur.addProperty("latitude", String.valueOf(a.latitude));
        cur.addProperty("longitude", String.valueOf(a.longitude));
        return cur;
    }

    /** What the chosen gift coupons take off in all. */
    private static long sum(Map<String, Long> gifts) {
        long n = 0;
        for (long off : gifts.values()) n += off;
        return n;
    }

    /** One gift coupon as the gift-coupon page lists it (usable: with what it takes off when chosen). */
    private JsonObject giftCouponItem(Shop.Coupon g, boolean usable, Long taken) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        JsonObject v = new JsonObject();
        v.addProperty("couponCode", g.couponCode);
        v.addProperty("frontDisplayName", g.name);
        v.addProperty("limitRemark", "限" + shop.good(g.sku).name);
        v.addProperty("preValue", "¥");
        v.addProperty("displayValue", Shop.yuan(g.amount));
        v.addProperty("denomination", g.amount);
        v.addProperty("balance", g.amount);
        v.addProperty("timeStart", day.format(new Date(g.start)));
        v.addProperty("timeEnd", day.format(new Date(g.end)));
        v.addProperty("checked", taken != null);
        v.addProperty("canChoose", usable);
        v.addProperty("actualValue", taken == null ? 0 : taken);
        v.addProperty("recommend", usable);
        if (!usable) {
            JsonObject reason = new JsonObject();
            reason.addProperty("invalidTip", "不可用");
            reason.addProperty("invalidDesc", "订单中没有此券可提的商品");
            v.add("couponInvalidReason", reason);
        }
        return v;
    }

    /**
     * The checkout's gift-coupon module: the user's gift coupons whose ware the order holds (recommended, checked
     * when chosen) and the others; what the chosen ones take off and what of the goods is left to pay.
     */
    private JsonObject couponGift(Shop.User u, List<Shop.CartLine> lines, Map<String, Long> gifts, long goods) {
        JsonArray usable = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (Shop.Coupon g : shop.giftCoupons(u, lines, true)) {
            usable.add(giftCouponItem(g, true, gifts.get(g.couponCode)));
            recommend.add(g.couponCode);
        }
        JsonArray unusable = new JsonArray();
        for (Shop.Coupon g : shop.giftCoupons(u, lines, false)) unusable.add(giftCouponItem(g, false, null));
        long taken = sum(gifts);
        JsonObject vo = new JsonObject();
        vo.addProperty("text", "提货券");
        vo.addProperty("validCouponGiftSize", usable.size());
        vo.addProperty("checkedCouponAmount", gifts.size());
        vo.addProperty("giftCouponDeductionAmount", taken);
        vo.addProperty("giftCouponUnDeductionAmount", Math.max(0, goods - taken));
        vo.add("recommendCouponNoList", recommend);
        vo.add("noWasteCouponGiftList", usable);
        vo.add("unusableCouponGiftList", unusable);
        JsonObject module = new JsonObject();
        module.add("couponGiftVO", vo);
        return module;
    }

    /**
     * The gift-coupon page's check (couponGiftReq.couponCodeList: the chosen ones; recommendCoupon: choose every
     * usable one): what they take off from the order's goods and what is left, as the checkout computes them.
     */
    private JsonObject checkCouponGift(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<Shop.CartLine> lines = shop.checkedLines(c.cartKey, c.s("storeId"));
        List<String> chosen = new ArrayList<>();
        JsonElement req = c.p.get("couponGiftReq");
        if ("true".equals(c.s("recommendCoupon"))) {
            for (Shop.Coupon g : shop.giftCoupons(u, lines, true)) chosen.add(g.couponCode);
        } else if (req != null && req.isJsonObject() && req.getAsJsonObject().has("couponCodeList")) {
            for (JsonElement e : req.getAsJsonObject().getAsJsonArray("couponCodeList")) chosen.add(e.getAsString());
        }
        // as the checkout: what is left after the promotions and the coupon chosen (couponCodeList) is what they pay for
        Shop.Sums sums = shop.sums(c.cartKey, u, lines, c.s("couponCodeList"), chosen);
        JsonObject module = couponGift(u, lines, sums.gifts, sums.afterPromotion - sums.couponAmount).getAsJsonObject("couponGiftVO");
        JsonObject v = new JsonObject();
        v.add("noWasteCouponGiftList", module.get("noWasteCouponGiftList"));
        v.add("checkedCouponAmount", module.get("checkedCouponAmount"));
        v.add("giftCouponDeductionAmount", module.get("giftCouponDeductionAmount"));
        v.add("giftCouponUnDeductionAmount", module.get("giftCouponUnDeductionAmount"));
        return v;
    }

    private static final String[] STATUS_NAMES = {"", "待支付", "待配送", "已完成", "已取消"};
    private static final String[] STATUS_DESCS = {"", "订单已提交，请尽快支付", "商品正在准备中，请耐心等待", "订单已完成，感谢您的购买", "订单已取消"};

    /**
     * The orders of the app's tab (orderType 0 home delivery, 1 store pickup, -1 all, 20 + a status those of the status:
     * 21 to pay, 22 to deliver, 23 done), optionally of one status.
     */
    private JsonObject orderList(Call c) {
        int orderType = c.i(-1, "orderType"); // the list's first tab (-1) holds the orders of every type, 13 those to rate
        boolean older = c.apiVersion != null; // the older list (activity.fragment.OrdersFragment): its tabs' status
        // (0 all, 1 to pay, 2 to send, 4 done; none of the stand-in's orders is under way, 3, or a scan order, type 3)
        List<Shop.Order> list = older ? shop.orders(c.user, orderType == 3 ? 3 : null,
                        new int[] {0, 1, 2, -1, 3, -1, 4}[Math.min(6, Math.max(0, c.i(0, "status")))])
                : orderType == 13 ? shop.ordersToRate(c.user)
                : orderType > 20 ? shop.orders(c.user, null, orderType - 20)
                : shop.orders(c.user, orderType < 0 ? null : orderType, c.i(0, "orderStatus", "status"));
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int pageSize = Math.max(1, c.i(15, "pageSize"));
        JsonArray out = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            out.add(older ? olderOrder(list.get(i)) : frontOrder(list.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("orderList", out);
        JsonArray tabs = new JsonArray(); // the list's tabs: every order, by type, by status, to rate (the orderType each one asks for)
        String[] titles = {"全部", "配送", "自提", "待支付", "待配送", "已完成", "待评价"};
        int[] types = {-1, 0, 1, 21, 22, 23, 13};
        for (int t = 0; t < titles.length; t++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("title", titles[t]);
            tab.addProperty("type", types[t]);
            tabs.add(tab);
        }
        data.add("orderTab", tabs);
        data.add("pageInfo", pageInfo(list.size(), pageNum, pageSize));
        data.addProperty("totalCount", list.size());
        data.addProperty("orderListIsEmpty", list.isEmpty());
        data.addProperty("hasNextPage", pageNum * pageSize < list.size());
        return data;
    }

    private static JsonObject orderBtn(String title, int tag, int colorType, String url) {
        JsonObject b = new JsonObject();
        b.addProperty("btnShow", true);
        b.addProperty("btnTitle", title);
        b.addProperty("btnTag", tag);
        b.addProperty("btnColorType", colorType);
        if (url != null) b.addProperty("btnUrl", url);
        return b;
    }

    private JsonObject orderDetail(Call c) {
        JsonObject data = new JsonObject();
        Shop.Order o = shop.order(c.user, c.s("orderId"));
        JsonObject v = frontOrder(o);
        if (c.apiVersion != null) { // the older detail (activity.my.OrderDetailActivity)
            v = olderOrder(o);
            // its pay and delivery as the checkout offered them (paid online; delivered or picked up by orderType);
            // no delivery slot is kept: the order's own time stands for it
            v.addProperty("paymentTypeName", "在线支付");
            v.addProperty("shipmentTypeName", o.orderType == 1 ? "门店自提" : "门店配送");
            String[] created = v.get("orderCreateTime").getAsString().split(" ");
            v.addProperty("shipmentDate", created[0]);
            v.addProperty("shipmentTime", created[1]);
            Shop.Address a = o.addressId == null ? null : shop.address(c.user, o.addressId);
            if (a != null && a.addressId.equals(o.addressId)) { // the order's address: its consignee
                JsonObject consignee = new JsonObject();
                consignee.addProperty("name", a.name);
                consignee.addProperty("phone", a.phone);
                consignee.addProperty("addressPrefix", a.area == null ? "" : a.area);
                consignee.addProperty("addressDetail", a.detail);
                v.add("consignee", consignee);
            }
        }
        v.addProperty("orderWareDetailCanJump", true); // a ware row opens the ware's detail
        if (shop.redPackage != null) { // the red-package ad of the order's detail
            JsonObject ad = new JsonObject();
            ad.addProperty("type", 2);
            ad.addProperty("imgUrl", asset(shop.redPackage.get("img").getAsString()));
            ad.addProperty("url", shop.redPackage.get("url").getAsString());
            v.add("redAdResultVO", ad);
        }
        data.add("frontOrderVO", v);
        return data;
    }

    /** An order as the older pages (its detail and list) read it: their own state codes, prices in fen. */
    private JsonObject olderOrder(Shop.Order o) {
        JsonObject v = frontOrder(o);
        v.addProperty("orderStatus", new int[] {0, 1, 2, 4, 6}[o.status]); // 待付款, 待发货, 交易完成, 已取消
        v.addProperty("totalPrice", o.goodsAmount);
        v.addProperty("useCoupon", o.couponAmount);
        v.addProperty("freightFee", o.deliveryFee);
        v.addProperty("orderPrice", o.total);
        return v;
    }

    private JsonObject frontOrder(Shop.Order o) {
        Shop.Store s = shop.store(o.storeId);
        JsonObject v = new JsonObject();
        v.addProperty("orderId", o.orderId);
        v.addProperty("orderType", o.orderType);
        v.addProperty("orderStatus", o.status);
        v.addProperty("statusCode", o.status);
        v.addProperty("orderStatusName", STATUS_NAMES[o.status]);
        v.addProperty("statusCodeName", STATUS_NAMES[o.status]);
        v.addProperty("orderStatusDesc", STATUS_DESCS[o.status]); // the detail's status line (fold_text_view)
        v.addProperty("showPayBtn", o.status == 1 ? 1 : 0);
        v.addProperty("orderCreateTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(o.createTime)));
        v.addProperty("shopId", s.storeId);
        v.addProperty("shopName", s.storeName);
        v.addProperty("shopAddress", s.storeAddress);
        v.addProperty("venderId", s.venderId);
        v.addProperty("venderName", s.venderName);
        v.addProperty("goodsPrice", Shop.yuan(o.goodsAmount));
        v.addProperty("freightPrice", Shop.yuan(o.deliveryFee));
        v.addProperty("couponPrice", Shop.yuan(o.couponAmount));
        v.addProperty("orderPrice", Shop.yuan(o.total));
        v.addProperty("remark", o.remark);
        int count = 0;
        JsonArray items = new JsonArray();
        for (Shop.OrderLine l : o.lines) {
            JsonObject w = new JsonObject();
            w.addProperty("sku", l.sku);
            w.addProperty("wareId", l.sku);
            w.addProperty("wareName", l.name);
            w.addProperty("wareImg", asset(l.img));
            w.addProperty("warePrice", l.price / 100.0);
            w.addProperty("warePromotionPrice", l.price);
            w.addProperty("wareCount", l.count);
            items.add(w);
            count += l.count;
        }
        v.add("itemList", items);
        v.addProperty("orderWareCount", count);
        // the order's buttons as its state allows them (btnTag: 11 pay, 91 cancel, 51 rate, 52 see the rating,
        // 41 after-sale, 61 buy again: no btnUrl, the app asks /cart/buyAgain, 81 delete: last, a fourth goes under "more")
        JsonArray btns = new JsonArray();
        if (o.status == 1) btns.add(orderBtn("去支付", 11, 1,
                "app://DMOrderPayPage?orderId=" + o.orderId + "&orderType=" + o.orderType));
        if (o.status == 1 || o.status == 2) btns.add(orderBtn("取消订单", 91, 0, null));
        if (o.status == 3) btns.add(shop.rated(o) ? orderBtn("查看评价", 52, 0, rateLookUp(o))
                : orderBtn("评价", 51, 1, "app://DMOrderEvaluationPage?orderId=" + o.orderId));
        if (o.status == 3 && !shop.afterSaleWares(o).isEmpty()) {
            btns.add(orderBtn("申请售后", 41, 0, "app://DMCustomerServicePage?orderId=" + o.orderId + "&pageType=0"));
        }
        if (o.status == 3 || o.status == 4) btns.add(orderBtn("再次购买", 61, 1, null));
        if (o.status == 3 || o.status == 4) btns.add(orderBtn("删除订单", 81, 0, null));
        v.add("orderBtnInfoList", btns);
        return v;
    }

    /** The after-sale problems the application picks from (one group: its children are offered). */
    private static final String[] AFTER_SALE_PROBLEMS = {"商品少送/漏送", "商品与描述不符", "商品质量问题"};

    /**
     * The order evaluation page's order: its shop and one "order_ware" block with the order's
     * wares, each rated with 1 to 5 stars.
     */
    private JsonObject orderRateInit(Call c) {
        Shop.Order o = shop.order(c.user, c.s("orderId"));
        Shop.Store s = shop.store(o.storeId);
        JsonObject v = new JsonObject();
        v.addProperty("orderId", o.orderId);
        v.addProperty("shopId", s.storeId);
        v.addProperty("shopName", s.storeName);
        JsonArray stars = new JsonArray();
        for (int n = 1; n <= 5; n++) {
            JsonObject star = new JsonObject();
            star.addProperty("score", n);
            stars.add(star);
        }
        JsonArray wares = new JsonArray();
        for (Shop.OrderLine l : o.lines) {
            JsonObject w = new JsonObject();
            w.addProperty("sku", l.sku);
            w.addProperty("wareName", l.name);
            w.addProperty("wareImg", asset(l.img));
            w.add("configStarList", stars.deepCopy());
            wares.add(w);
        }
        JsonObject model = new JsonObject();
        model.addProperty("modelTitle", "商品评价");
        model.addProperty("typeCode", "order_ware");
        model.addProperty("isMessage", true); // each ware takes a text with its stars
        model.add("wareRates", wares);
        JsonArray models = new JsonArray();
        models.add(model);
        v.add("orderRateModels", models);
        return v;
    }

    private JsonObject afterSaleWares(Call c) {
        String orderId = c.s("orderId");
        JsonArray wares = new JsonArray();
        for (Shop.OrderLine l : shop.afterSaleWares(c.user, orderId)) {
            JsonObject w = new JsonObject();
            w.addProperty("orderWareUuid", orderId + "-" + l.sku);
            w.addProperty("wareSku", l.sku);
            w.addProperty("wareName", l.name);
            w.addProperty("wareImgUrl", asset(l.img));
            w.addProperty("wareNum", l.count);
            w.addProperty("warePrice", l.price);
            wares.add(w);
        }
        JsonArray children = new JsonArray();
        for (int i = 0; i < AFTER_SALE_PROBLEMS.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", 11 + i);
            t.addProperty("pid", 1);
            t.addProperty("name", AFTER_SALE_PROBLEMS[i]);
            t.addProperty("uploadImg", AFTER_SALE_PROBLEMS[i].contains("质量")); // a quality problem needs a photo
            children.add(t);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("name", "售后问题");
        group.add("children", children);
        JsonArray problemType = new JsonArray();
        problemType.add(group);
        JsonObject data = new JsonObject();
        data.add("problemType", problemType);
        data.add("wares", wares);
        return data;
    }

    private JsonObject saveApplyOrder(Call c) {
        List<String> skus = new ArrayList<>();
        JsonElement wares = c.p.get("wares");
        if (wares != null && wares.isJsonArray()) {
            for (JsonElement w : wares.getAsJsonArray()) skus.add(w.getAsJsonObject().get("wareSku").getAsString());
        }
        String orderId = c.s("orderId");
        Shop.AfterSale a = shop.applyAfterSale(c.user, orderId, c.i(0, "problemTypeId"), c.s("content"), skus);
        JsonElement imgs = c.p.get("imgs"); // the paths of the pictures uploaded for it (/image)
        if (imgs != null && imgs.isJsonArray()) {
            for (JsonElement i : imgs.getAsJsonArray()) if (shop.upload(i.getAsString()) != null) a.images.add(i.getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("createTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(a.createTime)));
        data.addProperty("applyOrderDetailUrl", "app://DMOrderDetailsPage?orderId=" + orderId);
        return data;
    }

    // ---------------------------------------------------------------- addresses, coupons

    // ---------------------------------------------------------------- order taps (orderTaps part)

    /**
     * The taps of the order side's pages: the company invoice titles on the invoice page, the picture uploads (the
     * after-sale form's photo, the publish page's pictures), the cart's check of a chosen address before it settles and
     * the favourites page's delete; UNKNOWN for any other path.
     */
    private JsonElement orderTapsDispatch(String path, Call c) {
        switch (path) {
            case "/order/getInvoiceTitleInfoList": return invoiceTitleList(c);
            case "/image": return uploaded(c, 0);
            case "/images": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.max(1, c.files.size()); i++) list.add(uploaded(c, i));
                return list;
            }
            case "/address/validateAddress": return validateAddress(c);
            case "/delete/collects": {
                // the favourites page's delete: the skus chosen ("a,b"), off the user's favourites
                shop.deleteFavorites(c.user, Arrays.asList(String.valueOf(c.s("sku", "skuIds")).split(",")));
                return new JsonObject();
            }
            default: return UNKNOWN;
        }
    }

    /** The company titles (InvoiceTitleInfoListResp) holding the typed keyword, each with its tax number. */
    private JsonObject invoiceTitleList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject t : shop.companyTitles(c.s("keyword"))) list.add(t.deepCopy());
        JsonObject data = new JsonObject();
        data.add("invoiceTitleInfoList", list);
        return data;
    }

    /** The n-th uploaded file, kept under the form's "path" folder (UploadIconBean1: its path and its url). */
    private JsonObject uploaded(Call c, int n) {
        String path = shop.keepUpload(c.user, c.s("path"), n < c.files.size() ? c.files.get(n) : null);
        JsonObject o = new JsonObject();
        o.addProperty("imagePath", path);
        o.addProperty("imageUrl", baseUrl + "/img/" + path);
        return o;
    }

    /** The chosen address before the cart settles (RespAddressDetail): needUpdate when it has no map place. */
    private JsonObject validateAddress(Call c) {
        Shop.Address a = shop.checkAddress(c.user, c.s("addressId"));
        JsonObject o = address(a);
        o.addProperty("needUpdate", a.latitude == 0 && a.longitude == 0);
        JsonObject data = new JsonObject();
        data.add("address", o);
        return data;
    }

    /** A multipart form (RequestManager.upload): its fields into the parameters, its files into c.files. */
    private static void readMultipart(byte[] raw, String boundary, Call c) {
        String body = new String(raw, StandardCharsets.ISO_8859_1); // one char a byte
        String mark = "--" + boundary.replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(mark))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                c.files.add(bytes);
            } else {
                c.p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject address(Shop.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("addressId", a.addressId);
        o.addProperty("consigneeName", a.name);
        o.addProperty("consigneeMobile", a.phone);
        o.addProperty("areaName", a.district == null ? "" : a.district); // the region before the place (areaName + communityName)
        o.addProperty("communityName", a.area);
        o.addProperty("consigneeAddress", a.detail);
        o.addProperty("latitude", a.latitude);
        o.addProperty("longitude", a.longitude);
        o.addProperty("isDefault", a.isDefault);
        addressModuleFields(o, a);
        return o;
    }

    /**
     * What the address module's RespAddress reads besides the above: the area's id and names, the
     * map place, the label, and isDefault as "1"/"0" (the module compares it with "1").
     */
    private static void addressModuleFields(JsonObject o, Shop.Address a) {
        o.addProperty("isDefault", a.isDefault ? "1" : "0");
        o.addProperty("areaId", a.regionCode);
        o.addProperty("provinceName", a.province);
        o.addProperty("cityName", a.city);
        o.addProperty("districtName", a.district);
        o.addProperty("amapId", a.poiId);
        o.addProperty("addressAlias", a.alias);
        o.addProperty("needUpdate", false);
    }

    private JsonObject addressList(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonArray list = new JsonArray();
        for (Shop.Address a : u.addresses) list.add(address(a));
        JsonObject data = new JsonObject();
        data.add("addressList", list);
        return data;
    }

    private JsonObject addressDetail(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String id = c.s("addressId", "webAddressId", "id");
        for (Shop.Address a : u.addresses) {
            if (a.addressId.equals(id)) {
                JsonObject data = new JsonObject();
                data.add("address", address(a));
                return data;
            }
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "地址不存在");
    }

    private JsonObject addressSave(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Address in = new Shop.Address();
        in.addressId = c.s("webAddressId", "addressId");
        in.name = c.s("consigneeName", "name");
        in.phone = c.s("mobilPhone", "consigneeMobile", "mobile", "phone");
        in.area = c.s("communityName", "areaName");
        in.detail = c.s("consigneeAddress", "detail");
        in.regionCode = c.s("areaId");
        in.latitude = Double.parseDouble(c.s("lat", "latitude") == null ? "0" : c.s("lat", "latitude"));
        in.longitude = Double.parseDouble(c.s("lng", "longitude") == null ? "0" : c.s("lng", "longitude"));
        in.isDefault = "true".equals(c.s("isDefault"));
        in.province = c.s("provinceName");
        in.city = c.s("cityName");
        in.district = c.s("districtName");
        in.poiId = c.s("amapId", "communityId");
        in.alias = c.s("addressAlias");
        Shop.Address a = shop.saveAddress(u, in);
        JsonObject data = address(a);
        data.add("address", address(a));
        data.add("addressInfo", address(a));
        return data;
    }

    private JsonArray couponsOf(Shop.User u, long goodsAmount) {
        JsonArray list = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        long now = System.currentTimeMillis();
        for (Shop.Coupon cp : u.coupons) {
            boolean valid = !cp.used && now <= cp.end;
            JsonObject o = new JsonObject();
            o.addProperty("couponCode", cp.couponCode);
            o.addProperty("activityNo", cp.couponId);
            o.addProperty("frontDisplayName", cp.name);
            o.addProperty("value", Shop.yuan(cp.amount));
            o.addProperty("displayValue", Shop.yuan(cp.amount)); // the coupon rows' amount (CouponListItemView)
            o.addProperty("preValue", "¥");
            o.addProperty("quotaRemark", "满" + Shop.yuan(cp.threshold) + "可用");
            o.addProperty("startDate", day.format(new Date(cp.start)));
            o.addProperty("endDate", day.format(new Date(cp.end)));
            o.addProperty("leftDay", (int) Math.max(0, (cp.end - now) / (24L * 3600 * 1000)));
            o.addProperty("statusCode", cp.used ? 2 : valid ? 1 : 3);
            if (goodsAmount >= 0) o.addProperty("usable", valid && goodsAmount >= cp.threshold);
            list.add(o);
        }
        return list;
    }

    /** The user's coupons counted by state (index 1 usable, 2 used, 3 expired: their statusCode). */
    private int[] couponCounts(Shop.User u) {
        int[] counts = new int[4];
        for (JsonElement e : couponsOf(u, -1)) {
            int state = e.getAsJsonObject().get("statusCode").getAsInt();
            if (state >= 1 && state <= 3) counts[state]++;
        }
        return counts;
    }

    /** couponType "0" (or none): coupons still usable; "1": used or expired ones (CouponListParams). */
    private JsonObject coupons(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        boolean wantValid = c.s("couponType") == null || "0".equals(c.s("couponType"));
        JsonArray picked = new JsonArray();
        for (JsonElement e : couponsOf(u, -1)) {
            boolean valid = e.getAsJsonObject().get("statusCode").getAsInt() == 1;
            if (valid == wantValid) picked.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("coupon", picked);
        data.addProperty("couponCountDesc", picked.size() + "张");
        return data;
    }

    /** The card bag (RespCardPackageData): the user's balance card and coupon card, from the balance ledger and the usable coupons. */
    private JsonObject cardPackage(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject balance = new JsonObject();
        balance.addProperty("cardTitle", "余额卡");
        balance.addProperty("cardContext", "账户余额");
        balance.addProperty("totalType", 0);
        balance.addProperty("totalTitle", "余额");
        balance.addProperty("totalBalance", shop.balanceTotal(u));
        balance.addProperty("cardUrl", "app://DMBalanceTradePage");
        int usable = couponCounts(u)[1];
        JsonObject coupons = new JsonObject();
        coupons.addProperty("cardTitle", "优惠券");
        coupons.addProperty("cardContext", "可用优惠券");
        coupons.addProperty("totalType", 1);
        coupons.addProperty("totalTitle", "共");
        coupons.addProperty("totalCount", usable);
        coupons.addProperty("cardUrl", "app://DMCouponPage");
        Shop.MemberCard member = shop.memberCardOf(u);
        JsonObject vip = new JsonObject();
        vip.addProperty("cardTitle", "会员卡");
        vip.addProperty("cardContext", member == null ? "绑定会员卡" : "卡号" + member.cardNum);
        vip.addProperty("totalType", 1);
        vip.addProperty("totalTitle", "共");
        vip.addProperty("totalCount", member == null ? 0 : 1);
        // no card yet: the bind page (quick: the card issued to the user's phone, if there is one); a bound card: its detail
        vip.addProperty("cardUrl", member == null ? "app://DMCardBagBindPage?bindType=quick" : "app://DMCardWMDetailPage?mapId=" + member.cardNum);
        JsonArray cards = new JsonArray();
        cards.add(balance);
        cards.add(coupons);
        cards.add(vip);
        payCardEntries(u, cards);
        JsonObject data = new JsonObject();
        data.add("packCardInfoList", cards);
        data.add("headIcon", new JsonArray());
        return data;
    }

    /** The card that can be bound at once (RespHuiYuanCountData): one issued to the user's phone, while the user has none. */
    private JsonObject memberCardCount(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.MemberCard m = shop.memberCardOf(u) == null ? shop.freeMemberCard(u.phone) : null;
        JsonObject data = new JsonObject();
        data.addProperty("count", m == null ? 0 : 1);
        if (m != null) {
            data.addProperty("cardNum", m.cardNum);
            data.addProperty("cardUserName", m.name);
            data.addProperty("cardUserPhone", m.phone);
            data.addProperty("hint", "绑定后可在卡包中使用会员卡");
        }
        return data;
    }

    /**
     * Binds a member card (RespBindWMVipData): bindType "quick" the one issued to the user's phone, otherwise the one
     * issued to the phone sent with its SMS code (a plain stand-in, as sign-in: any code).
     */
    private JsonObject memberCardBind(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String phone = u.phone;
        if (!"quick".equals(c.s("bindType"))) {
            phone = c.s("phone");
            if (c.s("code") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        }
        shop.bindMemberCard(u, phone);
        return new JsonObject();
    }

    /** A courier's home page (DeliveryInfoResponse). */
    private JsonObject courierInfo(Shop.Courier k) {
        JsonObject data = new JsonObject();
        data.addProperty("deliveryName", k.name);
        data.addProperty("stationName", k.stationName);
        data.addProperty("deliveryCount", String.valueOf(k.deliveryCount));
        data.addProperty("deliveryMiles", k.deliveryMiles);
        data.addProperty("phone", k.phone);
        data.add("evaluateNormVos", new JsonArray());
        return data;
    }

    /** How to call the courier the app names by phone (ContactDeliveryInfo): straight, the stand-in has no relay numbers. */
    private JsonObject contactCourier(Call c) {
        Shop.requireUser(c.user);
        Shop.Courier k = shop.courierByPhone(c.s("phone"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", c.s("orderId"));
        data.addProperty("deliveryPhone", k.phone);
        data.addProperty("showXNumber", false);
        return data;
    }

    // ---------------------------------------------------------------- user

    private JsonObject validCode(Call c) {
        if (c.s("mobile", "phone", "mobilPhone") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入手机号码");
        JsonObject data = new JsonObject();
        data.addProperty("businessToken", Long.toHexString(Double.doubleToLongBits(Math.random())));
        data.addProperty("voiceCodeCanUse", false);
        return data;
    }

    private JsonObject login(Call c) {
        String phone = c.s("mobile", "phone", "loginName", "userName");
        String code = c.s("smscode", "smsCode", "code", "validCode", "password", "pwd");
        String guestKey = c.user == null && c.s("unloginCartId", "tempId") != null ? c.cartKey : null;
        String token = shop.login(phone, code);
        Shop.User u = shop.userByToken(token);
        shop.mergeCart(guestKey, "user:" + u.userId);
        c.token = token;
        c.setCookie = "token=" + token + "; Path=/";
        JsonObject user = userInfo(u, token);
        JsonObject set = new JsonObject();
        set.addProperty("user", user.toString());
        JsonObject storage = new JsonObject();
        storage.add("set", set);
        c.act = new JsonObject();
        c.act.add("storage", storage);
        JsonObject data = new JsonObject();
        data.add("webUser", user);
        return data;
    }

    private JsonObject logout(Call c) {
        shop.logout(c.token);
        JsonArray delete = new JsonArray();
        delete.add("user");
        JsonObject storage = new JsonObject();
        storage.add("delete", delete);
        c.act = new JsonObject();
        c.act.add("storage", storage);
        c.setCookie = "token=; Path=/; Max-Age=0";
        return new JsonObject();
    }

    private JsonObject userPo(Shop.User u, String token) {
        JsonObject data = new JsonObject();
        data.add("webUser", userInfo(u, token));
        return data;
    }

    private static JsonObject userInfo(Shop.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.userId);
        o.addProperty("loginId", u.userId);
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        if (u.iconImage != null) o.addProperty("iconImage", u.iconImage);
        o.addProperty("token", token);
        o.addProperty("newUser", String.valueOf(u.newUser));
        if (u.patternLock != null) o.addProperty("patternLock", u.patternLock);
        return o;
    }

    /**
     * "Mine" page (MinePageInfo): the user's name and chosen life tags (the header's shopping tags, each opening its tag
     * page), the VIP row with the user's growth, and the seed's modules (minePage), filled for a signed-in user: the
     * orders of each status and those to rate counted, the usable coupons, points and balance, the member card's detail
     * once one is bound (else the seed's cards to add); a module's toolPosition takes that position's tool buttons.
     */
    private JsonObject minePage(Call c) {
        JsonObject data = new JsonObject();
        JsonObject userInfo = new JsonObject();
        Shop.User u = c.user;
        Shop.MemberCard card = u == null ? null : shop.memberCardOf(u);
        if (u != null) {
            userInfo.addProperty("nickName", u.nickname);
            userInfo.addProperty("level", 1);
            userInfo.addProperty("avatarAction", "app://DMUserInfoPage"); // the header opens the user's own info
            JsonArray tags = new JsonArray();
            for (String code : shop.chosenTags(u)) {
                JsonObject t = new JsonObject();
                t.addProperty("label", shop.lifeTag(code).get("tagName").getAsString());
                t.addProperty("action", "app://DMLifeRecordTagsDetailsPage?tagCode=" + code + "&isFromUserCenterPage=true");
                tags.add(t);
            }
            userInfo.add("shoppingTags", tags);
            if (shop.minePage.has("vipInfo")) {
                JsonObject vip = shop.minePage.getAsJsonObject("vipInfo").deepCopy();
                vip.addProperty("backGround", asset(vip.get("backGround").getAsString()));
                vip.addProperty("desc", "成长值 " + shop.growth(u));
                data.add("vipInfo", vip);
            }
        } else {
            userInfo.addProperty("nickName", "登录/注册");
            userInfo.addProperty("avatarAction", "app://DMLoginPage");
        }
        JsonArray layout = new JsonArray();
        for (JsonElement e : shop.minePage.has("modules") ? shop.minePage.getAsJsonArray("modules") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            layout.add(m);
            if (m.has("toolPosition")) {
                m.add("actionGroup", toolButtons(m.get("toolPosition").getAsString()));
                continue;
            }
            for (JsonElement b : m.getAsJsonArray("actionGroup")) {
                JsonObject btn = b.getAsJsonObject();
                if (btn.has("image")) btn.addProperty("image", asset(btn.get("image").getAsString()));
                String key = btn.has("key") ? btn.get("key").getAsString() : "";
                if (u == null) continue;
                if (key.startsWith("status")) {
                    btn.addProperty("desc", String.valueOf(shop.orders(u, null, Integer.parseInt(key.substring(6))).size()));
                } else if (key.equals("toRate")) {
                    btn.addProperty("desc", String.valueOf(shop.ordersToRate(u).size()));
                } else if (key.equals("coupons")) {
                    btn.addProperty("value", couponCounts(u)[1]);
                } else if (key.equals("points")) {
                    btn.addProperty("value", shop.totalPoints(u));
                } else if (key.equals("balance")) {
                    btn.addProperty("value", shop.balanceTotal(u));
                } else if (key.equals("memberCard") && card != null) {
                    btn.addProperty("action", "app://DMCardWMDetailPage?mapId=" + card.cardNum);
                }
            }
        }
        data.add("userInfo", userInfo);
        data.add("actionLayout", layout);
        return data;
    }

    // ---------------------------------------------------------------- in-store, articles, themes, IM robot, quiet calls

    /** The bottom menus' title colours (MainNavInfo): the unselected tabs grey, the selected one orange. */
    public static final String NAV_TITLE_COLOR = "#666666";
    public static final String NAV_TITLE_SELECTED_COLOR = "#ff680a";

    private static void navColors(JsonObject menu) {
        menu.addProperty("titleUnselectedColor", NAV_TITLE_COLOR);
        menu.addProperty("titleSelectedColor", NAV_TITLE_SELECTED_COLOR);
    }

    /** An in-store shop's announcement (HomeAnnoucementPo), the in-store home's header tip; none for another store. */
    private JsonObject storeAnnouncement(Call c) {
        JsonObject o = new JsonObject();
        for (Shop.Store s : shop.inStores) {
            if (s.storeId.equals(c.s("storeId"))) o.addProperty("anouncement", s.announcement);
        }
        return o;
    }

    /** The in-store shops whose name or address holds the typed pattern (SearchStoreResp.data). */
    private JsonObject searchInStores(Call c) {
        String pattern = c.s("pattern");
        JsonArray list = new JsonArray();
        for (Shop.Store s : shop.inStores) {
            if (pattern == null || s.storeName.contains(pattern) || s.storeAddress.contains(pattern)) {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", s.storeId);
                o.addProperty("venderId", s.venderId);
                o.addProperty("storeName", s.storeName);
                o.addProperty("storeAddress", s.storeAddress);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return data;
    }

    /**
     * One page (pageNum, 10 a page) of a second-level article category (ArticleCategoryPo): the category's header, its
     * praise and view counts summed over its articles, and the page's articles.
     */
    private JsonObject articleList(Call c) {
        JsonObject cat = null;
        for (JsonElement e : shop.articleCategories) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("article1stCat").getAsString().equals(c.s("article1stCat"))
                    && o.get("article2edCat").getAsString().equals(c.s("article2edCat"))) {
                cat = o;
            }
        }
        if (cat == null) throw new Shop.ApiError(Shop.ERR_STATE, "文章分类不存在");
        JsonArray articles = cat.getAsJsonArray("articles");
        int page = Math.max(1, c.i(1, "pageNum"));
        int size = 10;
        long praise = 0;
        long pv = 0;
        JsonArray list = new JsonArray();
        for (int i = 0; i < articles.size(); i++) {
            JsonObject a = articles.get(i).getAsJsonObject();
            praise += articlePraise(a);
            pv += Long.parseLong(a.get("pv").getAsString());
            if (i >= (page - 1) * size && i < page * size) {
                JsonObject item = a.deepCopy();
                item.addProperty("fengmianImgUrl", asset(a.get("fengmianImgUrl").getAsString()));
                item.addProperty("totalPraise", String.valueOf(articlePraise(a)));
                list.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("category2Name", cat.get("category2Name").getAsString());
        o.addProperty("category2SubName", cat.get("category2SubName").getAsString());
        o.addProperty("category2Url", asset(cat.get("category2Url").getAsString()));
        o.addProperty("category2BgUrl", asset(cat.get("category2BgUrl").getAsString()));
        o.addProperty("allPraiseText", String.valueOf(praise));
        o.addProperty("allPvText", String.valueOf(pv));
        o.add("list", list);
        o.addProperty("hasMore", page * size < articles.size());
        o.addProperty("nextPage", page + 1);
        return o;
    }

    /** The themes of a store's business (ThemeRecommendInfoPo.themes). */
    private JsonObject themeList(Call c) {
        JsonArray themes = new JsonArray();
        for (JsonElement e : shop.themes) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("storeId").getAsString().equals(c.s("storeId"))
                    && t.get("businessCode").getAsString().equals(c.s("businessCode"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.get("id").getAsString());
                o.addProperty("name", t.get("name").getAsString());
                o.addProperty("subhead", t.get("subhead").getAsString());
                themes.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("themes", themes);
        return o;
    }

    /**
     * One page of a theme's wares (ThemeRecommendPagePo): the seed theme's goods (skus) that are in stock, 10 a page
     * (curPage from 1), as the add-on items list them; the theme's banner picture.
     */
    private JsonObject themePage(Call c) {
        Shop.Store s = shop.store(c.s("storeId"));
        JsonArray skus = new JsonArray();
        for (JsonElement e : shop.themes) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.s("themeId"))) skus = e.getAsJsonObject().getAsJsonArray("skus");
        }
        List<Shop.Good> goods = new ArrayList<>();
        for (JsonElement sku : skus) {
            Shop.Good g = shop.good(sku.getAsString());
            if (g.stock > 0) goods.add(g);
        }
        int page = Math.max(1, c.i(1, "curPage"));
        int end = Math.min(goods.size(), page * 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < end; i++) list.add(addOnItem(goods.get(i), s));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasMore", end < goods.size());
        pageInfo.addProperty("nextPage", page + 1);
        JsonObject o = new JsonObject();
        o.addProperty("bannerUrl", asset("img/theme/" + c.s("themeId") + ".png"));
        o.add("makeUpDate", list);
        o.add("pageInfo", pageInfo);
        return o;
    }

    /**
     * The IM robot's question card (IMQuestionRespVO) for a chat session: a message from the vendor (the session's
     * receiver) to the user whose content is the card (IMContentVO: title and questions); none when the seed has none.
     */
    private JsonObject robotQuestions(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("show", shop.robotQuestions != null);
        if (shop.robotQuestions != null) {
            JsonObject m = new JsonObject();
            m.addProperty("chatSessionId", c.s("chatSessionId"));
            m.addProperty("senderUserId", c.s("receiverUserId"));
            m.addProperty("receiverUserId", c.s("senderUserId"));
            m.addProperty("messageType", 10);
            m.addProperty("content", shop.robotQuestions.toString());
            m.addProperty("sendTimeMillis", System.currentTimeMillis());
            o.add("message", m);
        }
        return o;
    }

    /** The maintain status (SystemMaintenanceInfo): the stand-in is never under maintenance. */
    private static JsonObject maintainStatus() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    /**
     * The common config (AppConfigrationModel): an answer turns the absent keys' settings to their values without one,
     * except the screenshot share, which an absent key turns on; it stays off, as before any answer. The customer-service
     * hotline (priberix_telservice_num) is the seed's, which the service entrance shows and dials.
     */
    private JsonObject appCommonConfig() {
        JsonObject kv = new JsonObject();
        kv.addProperty("id", "can_screen_shot");
        kv.addProperty("dictName", "false");
        JsonArray list = new JsonArray();
        list.add(kv);
        if (shop.serviceHotline != null) {
            JsonObject tel = new JsonObject();
            tel.addProperty("id", "priberix_telservice_num");
            tel.addProperty("dictName", shop.serviceHotline);
            list.add(tel);
        }
        JsonObject o = new JsonObject();
        o.add("appCommonConfig", list);
        return o;
    }

    /** The sign-in page's base config (BaseConfigResponse): the stand-in has no bank member agreement to show. */
    private static JsonObject loginBaseConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("showCcbProtocol", false);
        o.addProperty("ccbProtocolChecked", false);
        return o;
    }

    /** The user's third-party binds (ThirdPartBindInfo): the stand-in's users bind neither WeChat nor Alipay; the member page's link. */
    private static JsonObject thirdPartyBind(Call c) {
        Shop.requireUser(c.user);
        JsonObject o = new JsonObject();
        o.addProperty("vipInfoUrl", "app://DMMyVIPPage");
        return o;
    }

    /** The member code page's data (OfflineCodeBean): the user's balance, points and usable coupons, the member page's link. */
    private JsonObject memberCode(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        int usable = couponCounts(u)[1];
        JsonObject score = new JsonObject();
        score.addProperty("score", shop.totalPoints(u));
        JsonObject coupons = new JsonObject();
        coupons.addProperty("offLineCouponCount", usable);
        JsonObject offline = new JsonObject();
        offline.add("memberObject", new JsonObject());
        offline.addProperty("memberPurse", shop.balanceTotal(u));
        offline.add("scoreObject", score);
        offline.add("offLineCouponObject", coupons);
        JsonObject o = new JsonObject();
        o.addProperty("vipInfoUrl", "app://DMMyVIPPage");
        o.add("offline", offline);
        return o;
    }

    // ---------------------------------------------------------------- live rooms, message center (groupbuy part)

    /**
     * The live room paths (LiveNetModule: API_URL + "/live" + path) and the message center's
     * (module.msgcenter ApiConst); UNKNOWN for any other path.
     */
    private JsonElement groupbuyDispatch(String path, Call c) {
        switch (path) {
            case "/live/room/join": return liveJoin(c);
            case "/live/room/quit": return liveQuit(c);
            case "/live/room/status": return liveStatus(c);
            case "/live/room/attention": return liveAttention(c);
            case "/live/room/remind": return liveRemind(c);
            case "/live/shoppingBag": return liveShoppingBag(c);
            case "/live/coupon/info": return liveCouponInfo(c);
            case "/live/coupon/draw": return liveCouponDraw(c);
            case "/live/lottery/info": return lotteries.info(c);
            case "/live/lottery/address": return lotteries.address(c);
            case "/user/message/unreadCount": return messageCategories(c);
            case "/user/message/list": return messageList(c);
            case "/user/message/delete": return messageDelete(c);
            case "/message/unReadMessage/read": return messageRead(c);
            case "/appgroup/wareDetail/baseinfo": return groupWareDetail(c);
            // the IM API (priberix.im.apiBaseUrl): a chat session between a customer and a vendor, its history
            case "/session/getSession": return imSession(c);
            case "/message/queryHisMessage": return imHistory(c);
            // the robot's answer (priberix.im.apiBaseUrl) and the chat's picture upload (priberix.im.imgBaseUrl)
            case "/im/robot/question/answer": return robotAnswer(c);
            case "/imimg/uploadImgBrowser": return imUploadImg(c);
            default: return UNKNOWN;
        }
    }

    // ---------------------------------------------------------------- content taps (contentTaps part)

    /**
     * The content side's taps: the show host's signed calls (SHOW_VISION, by functionId: a vote, a vote's comment, a
     * show content's thumbs-up, praise count and publish, the show topics), the member tab's show feed, a ware's
     * favourite and coupon draw, a brand's and a pop shop's follow; UNKNOWN for any other path.
     */
    private JsonElement contentTapsDispatch(String path, Call c) {
        if (path.startsWith("/show/feed/")) return showFeed(path, c);
        switch (path) {
            case "/show": return showGateway(c);
            case "/ware/collect": return collectWare(c);
            case "/wareDetail/drawCoupon": return drawWareCoupon(c);
            case "/brand/followBrand": return followBrand(c, true);
            case "/brand/unFollowBrand": return followBrand(c, false);
            case "/pop/follow": return followPop(c);
            case "/ware/collectBatch": return collectWares(c);
            case "/fav/delMyTrack": return deleteFootprints(c);
            case "/collect/recipe": return collectRecipes(c);
            case "/member/praise": return praiseArticle(c);
            case "/member/all": return articleCounts(c);
            case "/search/addRecData": return addRecommend(c);
            case "/searchSubscribeGateway/wareSubscribeOperate": return subscribeArrival(c);
            case "/wareDetail/specInfos": return specInfos(c);
            case "/wareDetail/specWare": return specWare(shop.good(c.s("sku", "skuId")));
            case "/wareDetail/recipeWareList": return recipeWares(c);
            case "/cart/tryget": return selfCheckoutTry(c);
            case "/cart/add":
            case "/cart/update": return selfCheckoutSet(c);
            default: return UNKNOWN;
        }
    }

    /** The show host (Api.URLS.SHOW_VISION) takes signed calls: the functionId says what is asked. */
    private JsonElement showGateway(Call c) {
        String fn = c.s("functionId");
        if (fn == null) return UNKNOWN;
        switch (fn) {
            case "/vote/vote": return castVote(c);
            case "/vote/comment": return commentVote(c);
            case "/show/content/thumbsup": return praiseContent(c, true);
            case "/show/content/userPraiseNums": return praiseContent(c, false);
            case "/show/content/contentOperation": return publishContent(c);
            case "/show/topic/topicList": return showTopics(c);
            default: return UNKNOWN;
        }
    }

    /** The user's own part of a vote (VoteActivityPo.choice, userPlayTimes, paidAmount), kept in the vote's "ballotsBy". */
    private static JsonObject withMyVote(JsonObject data, JsonObject v, Shop.User u) {
        JsonObject mine = u == null || !v.has("ballotsBy") ? null : (JsonObject) v.getAsJsonObject("ballotsBy").get(u.userId);
        if (mine != null) {
            long times = mine.get("times").getAsLong();
            data.add("choice", mine.get("code"));
            data.addProperty("userPlayTimes", times);
            data.addProperty("paidAmount", times * v.get("bettingAmount").getAsLong());
        }
        return data;
    }

    /**
     * A ballot for an option (itemCode) of an ongoing vote, paid with the vote's bettingAmount of the user's points
     * (refused when the user has fewer): the option's count goes up and the user's choice is kept; a user who chose an
     * option votes only for that one again. Answers VotePo with the vote as it now stands.
     */
    private synchronized JsonObject castVote(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject v = vote(c);
        if (v.get("status").getAsInt() != 1) throw new Shop.ApiError(Shop.ERR_STATE, "投票已结束");
        String code = c.s("itemCode");
        JsonObject option = null;
        for (JsonElement o : v.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("code").getAsString().equals(code)) option = o.getAsJsonObject();
        }
        if (option == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择投票选项");
        if (!v.has("ballotsBy")) v.add("ballotsBy", new JsonObject());
        JsonObject mine = (JsonObject) v.getAsJsonObject("ballotsBy").get(u.userId);
        if (mine != null && !mine.get("code").getAsString().equals(code)) throw new Shop.ApiError(Shop.ERR_STATE, "您已支持另一方");
        // a ballot costs the vote's bettingAmount of the user's points
        int cost = v.get("bettingAmount").getAsInt();
        synchronized (shop) {
            if (shop.totalPoints(u) < cost) throw new Shop.ApiError(Shop.ERR_STATE, "积分不足");
            Shop.Points paid = new Shop.Points();
            paid.desc = "投票大PK";
            paid.points = -cost;
            paid.time = System.currentTimeMillis();
            u.points.add(paid);
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("code", code);
            mine.addProperty("times", 0);
            v.getAsJsonObject("ballotsBy").add(u.userId, mine);
        }
        mine.addProperty("times", mine.get("times").getAsLong() + 1);
        option.addProperty("ballots", option.get("ballots").getAsLong() + 1);
        JsonObject data = new JsonObject();
        data.add("activityCode", v.get("activityCode"));
        data.add("status", v.get("status"));
        data.add("voteOngoingResponse", withMyVote(voteDetail(v), v, u));
        data.addProperty("result", "投票成功");
        return data;
    }

    /** A signed-in user's comment (1 to 300 characters) on a vote: listed first among its comments. */
    private synchronized JsonObject commentVote(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject v = vote(c);
        String text = c.s("comment");
        if (text == null || text.trim().isEmpty()) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入评论内容");
        if (text.length() > 300) throw new Shop.ApiError(Shop.ERR_PARAM, "评论最多300字");
        JsonObject comment = new JsonObject();
        String name = c.s("userName");
        comment.addProperty("userName", name != null ? name : u.nickname);
        comment.addProperty("comment", text);
        JsonArray comments = new JsonArray();
        comments.add(comment);
        comments.addAll(v.getAsJsonArray("comments"));
        v.add("comments", comments);
        JsonObject data = new JsonObject();
        data.addProperty("result", "评论成功");
        return data;
    }

    /** content id -> user id -> the thumbs-up the user gave it */
    private final Map<String, Map<String, Integer>> showPraises = new HashMap<>();

    private JsonObject showContent(String contentId) {
        for (JsonElement e : shop.showContents) {
            if (e.getAsJsonObject().get("contentId").getAsString().equals(contentId)) return e.getAsJsonObject();
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "内容不存在");
    }

    private int praiseTotal(JsonObject content) {
        int total = content.get("thumbsup").getAsInt();
        Map<String, Integer> by = showPraises.get(content.get("contentId").getAsString());
        if (by != null) for (int n : by.values()) total += n;
        return total;
    }

    private int myPraises(String contentId, Shop.User u) {
        Map<String, Integer> by = showPraises.get(contentId);
        return u == null || by == null ? 0 : by.getOrDefault(u.userId, 0);
    }

    /** A thumbs-up on a show content (add) or its counts as they stand (ShowPraisePo: the total and the user's own). */
    private synchronized JsonObject praiseContent(Call c, boolean add) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject content = showContent(c.s("contentId"));
        String id = content.get("contentId").getAsString();
        if (add) showPraises.computeIfAbsent(id, k -> new HashMap<>()).merge(u.userId, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("thumbsupTotal", praiseTotal(content));
        data.addProperty("userPraiseCount", myPraises(id, u));
        return data;
    }

    /** A signed-in user's post (title, content, pictures) under a topic: it heads the show feed. */
    private synchronized JsonObject publishContent(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String title = c.s("title");
        String text = c.s("content");
        if (title == null || text == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入标题和内容");
        String topicId = c.s("topicId");
        boolean known = false;
        for (JsonElement t : shop.showTopics) known |= t.getAsJsonObject().get("topicId").getAsString().equals(topicId);
        if (!known) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择话题");
        JsonObject o = new JsonObject();
        o.addProperty("contentId", "u" + (shop.showContents.size() + 1));
        o.addProperty("topicId", topicId);
        o.addProperty("title", title);
        o.addProperty("content", text);
        o.addProperty("nickname", u.nickname);
        JsonElement visions = c.p.get("visionList");
        if (visions != null && visions.isJsonArray() && visions.getAsJsonArray().size() > 0) {
            o.add("img", visions.getAsJsonArray().get(0).getAsJsonObject().get("url"));
        }
        o.addProperty("thumbsup", 0);
        JsonArray all = new JsonArray();
        all.add(o);
        all.addAll(shop.showContents);
        shop.showContents = all;
        JsonObject data = new JsonObject();
        data.addProperty("result", "发布成功");
        return data;
    }

    /** One page (pageNum, pageSize) of the show topics (ShowPageTopicList), each with how many posts it has. */
    private synchronized JsonObject showTopics(Call c) {
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int size = Math.max(1, c.i(20, "pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(shop.showTopics.size(), pageNum * size); i++) {
            JsonObject t = shop.showTopics.get(i).getAsJsonObject();
            int posts = 0;
            for (JsonElement e : shop.showContents) posts += e.getAsJsonObject().get("topicId").equals(t.get("topicId")) ? 1 : 0;
            JsonObject o = new JsonObject();
            o.add("topicId", t.get("topicId"));
            o.add("title", t.get("title"));
            o.add("subtitle", t.get("subtitle"));
            o.addProperty("pv", String.valueOf(posts));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageNum);
        data.addProperty("pageCount", (shop.showTopics.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    /**
     * The member tab's show tab (/show/feed/{storeId}, HomePagePo): one floor (type 74) of the show contents as cards,
     * each with its topic, author, cover, thumbs-up total, whether the user gave one and its web page.
     */
    private synchronized JsonObject showFeed(String path, Call c) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : shop.showContents) {
            JsonObject content = e.getAsJsonObject();
            String id = content.get("contentId").getAsString();
            JsonObject info = new JsonObject();
            info.add("topicId", content.get("topicId"));
            info.add("contentId", content.get("contentId"));
            info.add("title", content.get("title"));
            info.add("content", content.get("content"));
            for (JsonElement t : shop.showTopics) {
                if (t.getAsJsonObject().get("topicId").equals(content.get("topicId"))) info.add("topicTitle", t.getAsJsonObject().get("title"));
            }
            JsonObject user = new JsonObject();
            user.add("nickname", content.get("nickname"));
            user.addProperty("avatar", asset("img/avatar.png"));
            info.add("userInfo", user);
            if (content.has("img")) {
                JsonObject img = new JsonObject();
                String url = content.get("img").getAsString();
                img.addProperty("url", url.startsWith("http") ? url : asset(url));
                img.addProperty("width", 300);
                img.addProperty("height", 300);
                JsonArray visions = new JsonArray();
                visions.add(img);
                info.add("visionList", visions);
            }
            JsonObject card = new JsonObject();
            card.addProperty("type", 74);
            card.add("showContent", info);
            card.addProperty("upvoteCount", String.valueOf(praiseTotal(content)));
            card.addProperty("curUserUpvoteCount", String.valueOf(myPraises(id, c.user)));
            // a tap on the card opens the content's web page
            card.addProperty("resource", "https://m.shop.example/show/content.html?topicId="
                    + content.get("topicId").getAsString() + "&contentId=" + id);
            cards.add(card);
        }
        JsonArray floors = new JsonArray();
        if (c.i(1, "currentPage") <= 1 && cards.size() > 0) {
            JsonObject floor = new JsonObject();
            floor.addProperty("id", 1);
            floor.addProperty("type", 74);
            floor.add("subConfigList", cards);
            floors.add(floor);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", c.i(1, "currentPage"));
        data.addProperty("hasMore", false);
        data.add("indexConfig", floors);
        return data;
    }

    /** The user's entry of the seed favourites (phone, skus), made when the user has none. */
    private JsonObject favoritesOf(Shop.User u) {
        List<JsonObject> mine = Shop.ofPhone(shop.favorites, u);
        if (!mine.isEmpty()) return mine.get(0);
        JsonObject f = new JsonObject();
        f.addProperty("phone", u.phone);
        f.add("skus", new JsonArray());
        shop.favorites.add(f);
        return f;
    }

    private synchronized boolean isFavorite(Shop.User u, String sku) {
        if (u == null) return false;
        for (JsonObject f : Shop.ofPhone(shop.favorites, u)) {
            for (JsonElement k : f.getAsJsonArray("skus")) if (k.getAsString().equals(sku)) return true;
        }
        return false;
    }

    /** Adds (operation ADD: first on the favourites page) or removes (REMOVE) a ware from the user's favourites. */
    private synchronized JsonObject collectWare(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Good g = shop.good(c.s("sku"));
        JsonObject f = favoritesOf(u);
        JsonArray skus = new JsonArray();
        if ("ADD".equals(c.s("operation"))) skus.add(g.sku);
        for (JsonElement k : f.getAsJsonArray("skus")) if (!k.getAsString().equals(g.sku)) skus.add(k);
        f.add("skus", skus);
        return new JsonObject();
    }

    /** The favourites page's batch (the cart's and the footprints' "move to favourites"): each ware (collects[].skus[].sku) kept first. */
    private synchronized JsonObject collectWares(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject f = favoritesOf(u);
        JsonArray skus = new JsonArray();
        JsonElement collects = c.p.get("collects");
        if (collects != null && collects.isJsonArray()) {
            for (JsonElement group : collects.getAsJsonArray()) {
                JsonElement groupSkus = group.getAsJsonObject().get("skus");
                if (groupSkus == null || !groupSkus.isJsonArray()) continue;
                for (JsonElement k : groupSkus.getAsJsonArray()) skus.add(shop.good(k.getAsJsonObject().get("sku").getAsString()).sku);
            }
        }
        if (skus.size() == 0) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择商品");
        for (JsonElement k : f.getAsJsonArray("skus")) if (!skus.contains(k)) skus.add(k);
        f.add("skus", skus);
        return new JsonObject();
    }

    /** The skus a delete names ("sku": "a,b,"), at least one. */
    private static List<String> skuList(Call c) {
        List<String> skus = new ArrayList<>();
        for (String k : String.valueOf(c.s("sku")).split(",")) if (!k.trim().isEmpty() && !k.equals("null")) skus.add(k.trim());
        if (skus.isEmpty()) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择商品");
        return skus;
    }


    /** Takes the wares ("sku": "a,b,") off the user's footprints (the footprints' edit). */
    private synchronized JsonObject deleteFootprints(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<String> gone = skuList(c);
        for (JsonObject t : Shop.ofPhone(shop.footprints, u)) {
            if (gone.contains(t.get("sku").getAsString())) shop.footprints.remove(t);
        }
        return new JsonObject();
    }

    /** Collects (status 1) or uncollects (0) the recipes (cookIds) for the user (the favourites page's recipe tab). */
    private synchronized JsonObject collectRecipes(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonElement ids = c.p.get("cookIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择菜谱");
        List<JsonObject> mine = Shop.ofPhone(shop.recipeCollects, u);
        JsonObject entry = mine.isEmpty() ? null : mine.get(0);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("phone", u.phone);
            entry.add("cookIds", new JsonArray());
            shop.recipeCollects.add(entry);
        }
        JsonArray kept = new JsonArray();
        if (c.i(0, "status") == 1) kept.addAll(ids.getAsJsonArray());
        for (JsonElement id : entry.getAsJsonArray("cookIds")) if (!ids.getAsJsonArray().contains(id)) kept.add(id);
        entry.add("cookIds", kept);
        return new JsonObject();
    }

    /** article key -> user id -> the praises the user gave it */
    private final Map<String, Map<String, Integer>> articlePraises = new HashMap<>();

    /** An article's praise total: the seed's and the users' here. */
    private synchronized long articlePraise(JsonObject a) {
        long total = Long.parseLong(a.get("totalPraise").getAsString());
        Map<String, Integer> by = articlePraises.get(a.get("key").getAsString());
        if (by != null) for (int n : by.values()) total += n;
        return total;
    }

    /** The seed's article of the key, in any category; null when there is none. */
    private JsonObject article(String key) {
        for (JsonElement cat : shop.articleCategories) {
            for (JsonElement a : cat.getAsJsonObject().getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("key").getAsString().equals(key)) return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** A signed-in user's praise of an article (key): UpvoteCountPo, its total and the user's own. */
    private synchronized JsonObject praiseArticle(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject article = article(c.s("key"));
        if (article == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "文章不存在");
        Map<String, Integer> by = articlePraises.computeIfAbsent(article.get("key").getAsString(), k -> new HashMap<>());
        by.merge(u.userId, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("praiseCount", String.valueOf(articlePraise(article)));
        data.addProperty("curUserPraiseCount", String.valueOf(by.get(u.userId)));
        return data;
    }

    /**
     * The counts of the articles whose keys the caller names ("keys", joined by ";"): MemberAllCountPo, each known
     * article's key with its praise total, the user's own praises and its views; unknown keys are left out.
     */
    private synchronized JsonObject articleCounts(Call c) {
        JsonArray index = new JsonArray();
        for (String key : String.valueOf(c.s("keys")).split(";")) {
            JsonObject a = article(key.trim());
            if (a == null) continue;
            Map<String, Integer> by = articlePraises.get(key.trim());
            JsonObject value = new JsonObject();
            value.addProperty("praiseCount", String.valueOf(articlePraise(a)));
            value.addProperty("curUserPraiseCount", String.valueOf(c.user == null || by == null ? 0 : by.getOrDefault(c.user.userId, 0)));
            value.add("pv", a.get("pv"));
            JsonObject item = new JsonObject();
            item.addProperty("key", key.trim());
            item.add("value", value);
            index.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("index", index);
        return data;
    }

    /**
     * The search results' recommendations under a ware put in the cart (WareAddRecResult): up to three other goods in
     * stock of its category, none of those listed around it (orignalIdStrs). The app sends the ware's sku as
     * "wareSource" (AddRecommendApi's third argument), its store as "type".
     */
    private JsonObject addRecommend(Call c) {
        Shop.Good added = null;
        for (String k : new String[] {"wareSource", "wareId", "sku"}) {
            String sku = c.s(k);
            if (added == null && sku != null && shop.goods.containsKey(sku)) added = shop.goods.get(sku);
        }
        if (added == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "商品不存在");
        Shop.Store s = shop.store(c.s("type", "storeId"));
        java.util.Set<String> shown = new java.util.HashSet<>();
        JsonElement around = c.p.get("orignalIdStrs");
        if (around != null && around.isJsonArray()) for (JsonElement k : around.getAsJsonArray()) shown.add(k.getAsString());
        JsonArray list = new JsonArray();
        for (Shop.Good g : shop.goods.values()) {
            if (list.size() >= 3 || g == added || g.stock <= 0 || shown.contains(g.sku) || !g.categoryId.equals(added.categoryId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("skuId", g.sku);
            o.addProperty("storeId", s.storeId);
            o.addProperty("name", g.name);
            o.addProperty("imgUrl", asset(g.img));
            o.addProperty("promotionPrice", Shop.yuan(g.price));
            o.addProperty("resource", wareAction(g, s));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "买了" + added.name + "的人还买了");
        data.add("wareList", list);
        return data;
    }

    /** user id -> the sold-out wares (sku) the user asked to hear of when they are back */
    private final Map<String, java.util.Set<String>> arrivalNotices = new HashMap<>();

    /** Whether the user's set (user id -> ids: arrival notices, brand and pop shop follows) holds the id. */
    private synchronized boolean marked(Map<String, java.util.Set<String>> sets, Shop.User u, String id) {
        return u != null && sets.getOrDefault(u.userId, java.util.Collections.emptySet()).contains(id);
    }

    /** Puts the id in the user's set, or takes it out. */
    private synchronized void mark(Map<String, java.util.Set<String>> sets, Shop.User u, String id, boolean on) {
        java.util.Set<String> mine = sets.computeIfAbsent(u.userId, k -> new java.util.HashSet<>());
        if (on) mine.add(id);
        else mine.remove(id);
    }

    /** How many users' sets hold the id. */
    private synchronized int markedBy(Map<String, java.util.Set<String>> sets, String id) {
        int n = 0;
        for (java.util.Set<String> s : sets.values()) n += s.contains(id) ? 1 : 0;
        return n;
    }

    /**
     * A search row's taps: a ware of several specs opens the spec chooser (specWare; not in group-buy results, whose
     * adds go to the group cart); a sold-out one offers an arrival notice (canSubscribe), set or not by the user.
     */
    private synchronized JsonObject searchRow(JsonObject row, Shop.Good g, boolean group, Call c) {
        if (!group && shop.specs(g).size() > 1) row.addProperty("specWare", true);
        if (g.stock > 0) return row;
        boolean set = marked(arrivalNotices, c.user, g.sku);
        row.addProperty("canSubscribe", true);
        row.addProperty("subscribeStatus", set ? "1" : "0");
        return row;
    }

    /** Sets (subscribeStatus true) or cancels a sold-out ware's arrival notice for the user (SubscribePo). */
    private JsonObject subscribeArrival(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Good g = shop.good(c.s("skuId", "sku"));
        boolean on = Boolean.parseBoolean(c.s("subscribeStatus"));
        if (on && g.stock > 0) throw new Shop.ApiError(Shop.ERR_STATE, "商品有货，无需到货提醒");
        mark(arrivalNotices, u, g.sku, on);
        JsonObject data = new JsonObject();
        data.add("venderId", c.p.get("venderId"));
        data.add("storeId", c.p.get("storeId"));
        data.addProperty("skuId", g.sku);
        data.add("subscribeType", c.p.get("subscribeType"));
        data.addProperty("subscribeStatus", on ? "1" : "0");
        data.addProperty("result", on ? "已设置到货提醒" : "已取消到货提醒");
        return data;
    }

    /** A spec of a ware as the spec chooser shows it (SpecWareInfoVO: prices in fen; wareStatus 0 on sale, 1 sold out). */
    private JsonObject specWare(Shop.Good g) {
        JsonObject o = new JsonObject();
        o.addProperty("skuId", g.sku);
        o.addProperty("wareName", g.name);
        o.addProperty("imgUrl", asset(g.img));
        o.addProperty("originalPrice", g.marketPrice);
        o.addProperty("promotionPrice", g.price);
        o.addProperty("showLinePrice", g.marketPrice > g.price);
        o.addProperty("stock", g.stock);
        o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
        return o;
    }

    /** The spec chooser of a ware (WareSpecInfoVo): its spec group as one choice of values, one sku a value. */
    private JsonObject specInfos(Call c) {
        Shop.Good g = shop.good(c.s("sku", "skuId"));
        JsonArray values = new JsonArray();
        JsonArray skus = new JsonArray();
        for (Shop.Good spec : shop.specs(g)) {
            JsonObject v = new JsonObject();
            v.addProperty("key", spec.sku);
            v.addProperty("name", spec.specName != null ? spec.specName : spec.name);
            values.add(v);
            JsonObject k = new JsonObject();
            k.addProperty("skuId", spec.sku);
            JsonArray keys = new JsonArray();
            keys.add(spec.sku);
            k.add("propValKeys", keys);
            skus.add(k);
        }
        JsonObject prop = new JsonObject();
        prop.addProperty("name", "规格");
        prop.add("propValues", values);
        JsonArray infos = new JsonArray();
        infos.add(prop);
        JsonObject data = new JsonObject();
        data.add("specWareInfo", specWare(g));
        data.add("specInfos", infos);
        data.add("skus", skus);
        return data;
    }

    /** The goods a recipe takes: those whose names hold one of its main ingredients. */
    private List<Shop.Good> recipeGoods(JsonObject recipe) {
        List<Shop.Good> found = new ArrayList<>();
        for (Shop.Good g : shop.goods.values()) {
            for (JsonElement m : recipe.getAsJsonArray("majors")) {
                if (g.name.contains(m.getAsString()) && !found.contains(g)) found.add(g);
            }
        }
        return found;
    }

    /** A recipe as the ware detail's recipe strip shows it (WareDetailRecipeItemBean). */
    private JsonObject recipeItem(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"cookId", "cookName", "cookDifficulty", "cookTime", "cookRate"}) o.add(k, r.get(k));
        o.addProperty("cookImg", asset(r.get("cookImg").getAsString()));
        o.addProperty("cookFeature", r.get("cookTime").getAsString());
        o.addProperty("majorsNum", r.getAsJsonArray("majors").size());
        return o;
    }

    /** A recipe's wares (RecipeIngredientsModel, by cookId): the goods it takes, with their prices in fen and stock. */
    private JsonObject recipeWares(Call c) {
        JsonObject recipe = null;
        for (JsonElement e : shop.recipes) {
            if (e.getAsJsonObject().get("cookId").getAsString().equals(c.s("cookId"))) recipe = e.getAsJsonObject();
        }
        if (recipe == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "菜谱不存在");
        Shop.Store s = shop.store(c.s("wareStoreId", "storeId"));
        JsonArray wares = new JsonArray();
        for (Shop.Good g : recipeGoods(recipe)) {
            JsonObject w = new JsonObject();
            w.addProperty("skuId", g.sku);
            w.addProperty("name", g.name);
            w.addProperty("imgUrl", asset(g.img));
            w.addProperty("venderId", s.venderId);
            w.addProperty("storeId", s.storeId);
            w.addProperty("originalPrice", g.marketPrice);
            w.addProperty("promotionPrice", g.price);
            w.addProperty("showLinePrice", g.marketPrice > g.price);
            w.addProperty("stock", g.stock);
            wares.add(w);
        }
        JsonObject data = recipeItem(recipe);
        data.add("wareList", wares);
        return data;
    }

    /** the self-checkout carts (URL_CHECKOUT + "/cart/..."), by the user (else the page's tempId): sku -> count */
    private final Map<String, Map<String, Integer>> selfCheckoutCarts = new HashMap<>();

    private Map<String, Integer> selfCheckoutCart(Call c) {
        String key = c.user != null ? "user:" + c.user.userId : "temp:" + c.s("tempId");
        return selfCheckoutCarts.computeIfAbsent(key, k -> new java.util.LinkedHashMap<>());
    }

    /** A self-checkout line (SelfCheckoutWare: a counted ware, type 1; prices in fen). */
    private static JsonObject selfCheckoutWare(Shop.Good g, int count) {
        JsonObject w = new JsonObject();
        w.addProperty("type", 1);
        w.addProperty("wareCode", g.sku);
        w.addProperty("uuid", g.sku);
        w.addProperty("barCode", g.sku);
        w.addProperty("name", g.name);
        w.addProperty("unitOriginPrice", g.marketPrice);
        w.addProperty("unitOffPrice", g.price);
        w.addProperty("count", count);
        return w;
    }

    /** The self-checkout cart (SelfCheckoutCartDto): the given lines and the count of all its wares. */
    private static JsonObject selfCheckoutDto(Map<String, Integer> cart, JsonArray wares) {
        int total = 0;
        for (int n : cart.values()) total += n;
        JsonObject store = new JsonObject();
        store.addProperty("count", total);
        store.add("wares", wares);
        JsonObject data = new JsonObject();
        data.add("store", store);
        return data;
    }

    /** A code scanned or typed on the self-checkout page (wareCode): its ware, counted one more than the cart holds. */
    private synchronized JsonObject selfCheckoutTry(Call c) {
        Shop.Good g = shop.goods.get(String.valueOf(c.s("wareCode")));
        if (g == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "未找到该商品");
        if (g.stock <= 0) throw new Shop.ApiError(Shop.ERR_STOCK, "商品已售罄");
        Map<String, Integer> cart = selfCheckoutCart(c);
        JsonArray wares = new JsonArray();
        wares.add(selfCheckoutWare(g, cart.getOrDefault(g.sku, 0) + 1));
        return selfCheckoutDto(cart, wares);
    }

    /** Puts a ware in the self-checkout cart at the count chosen (wareList[].wares[]: wareCode, count; 0 takes it out). */
    private synchronized JsonObject selfCheckoutSet(Call c) {
        Map<String, Integer> cart = selfCheckoutCart(c);
        JsonElement lists = c.p.get("wareList");
        if (lists == null || !lists.isJsonArray()) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择商品");
        for (JsonElement list : lists.getAsJsonArray()) {
            for (JsonElement e : list.getAsJsonObject().getAsJsonArray("wares")) {
                Shop.Good g = shop.good(e.getAsJsonObject().get("wareCode").getAsString());
                int count = e.getAsJsonObject().get("count").getAsInt();
                if (count > g.stock) throw new Shop.ApiError(Shop.ERR_STOCK, g.name + "库存不足");
                if (count <= 0) cart.remove(g.sku);
                else cart.put(g.sku, count);
            }
        }
        JsonArray wares = new JsonArray();
        for (Map.Entry<String, Integer> line : cart.entrySet()) wares.add(selfCheckoutWare(shop.good(line.getKey()), line.getValue()));
        return selfCheckoutDto(cart, wares);
    }

    /** The drawable coupons (seed "wareCoupons") of the ware's category. */
    private List<JsonObject> wareCouponsOf(Shop.Good g) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shop.wareCoupons) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("categoryIds")) {
                if (id.getAsString().equals(g.categoryId)) found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static boolean drawn(Shop.User u, JsonObject t) {
        if (u == null) return false;
        for (Shop.Coupon k : u.coupons) if (k.couponId.equals(t.get("couponId").getAsString())) return true;
        return false;
    }

    /** A drawable coupon as the ware detail's coupon list shows it (WareBatchInfo, WareCoupCouponVO). */
    private static JsonObject wareCouponInfo(JsonObject t, boolean taken) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("couponId"));
        o.add("batchId", t.get("couponId"));
        o.add("taskId", t.get("taskId"));
        o.addProperty("status", taken ? 2 : 1);
        o.addProperty("statusName", taken ? "已领取" : "立即领取");
        o.addProperty("type", 1);
        o.add("frontDisplayName", t.get("name"));
        o.addProperty("quotaRemark", "满" + Shop.yuan(t.get("threshold").getAsLong()) + "元可用");
        o.addProperty("validDateDesc", "领取后" + t.get("days").getAsInt() + "天内有效");
        o.addProperty("preValue", "¥");
        o.addProperty("displayValue", Shop.yuan(t.get("amount").getAsLong()));
        return o;
    }

    /** The ware detail's extend info, the user's part: whether the ware is a favourite, and its drawable coupons. */
    private void myWareExtend(JsonObject o, Shop.Good g, Call c) {
        o.addProperty("fav", isFavorite(c.user, g.sku));
        JsonArray recipes = new JsonArray();
        for (JsonElement e : shop.recipes) {
            JsonObject r = e.getAsJsonObject();
            if (recipeGoods(r).contains(g)) recipes.add(recipeItem(r));
        }
        if (recipes.size() > 0) {
            JsonObject vo = new JsonObject();
            vo.add("recipeList", recipes);
            o.add("detailRecipeRecVO", vo);
        }
        List<JsonObject> coupons = wareCouponsOf(g);
        if (coupons.isEmpty()) return;
        JsonArray batches = new JsonArray();
        JsonArray labels = new JsonArray();
        for (JsonObject t : coupons) {
            batches.add(wareCouponInfo(t, drawn(c.user, t)));
            labels.add(t.get("name"));
        }
        JsonObject vo = new JsonObject();
        vo.add("batchInfoList", batches);
        vo.add("couponLabelList", labels);
        o.add("couponInfoVO", vo);
    }

    /** A coupon of a seed template (couponId, name, threshold, amount, days), valid from now. */
    static Shop.Coupon seedCoupon(JsonObject t, String couponCode, long now) {
        Shop.Coupon k = new Shop.Coupon();
        k.couponCode = couponCode;
        k.couponId = t.get("couponId").getAsString();
        k.name = t.get("name").getAsString();
        k.threshold = t.get("threshold").getAsLong();
        k.amount = t.get("amount").getAsLong();
        k.start = now;
        k.end = now + t.get("days").getAsInt() * 86400000L;
        return k;
    }

    /** Draws a ware coupon (taskId) into the user's coupons, once a user (WareDrawCoupon). */
    private JsonObject drawWareCoupon(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject t = null;
        for (JsonElement e : shop.wareCoupons) {
            if (e.getAsJsonObject().get("taskId").getAsString().equals(c.s("taskId"))) t = e.getAsJsonObject();
        }
        if (t == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "优惠券不存在");
        synchronized (shop) {
            if (drawn(u, t)) throw new Shop.ApiError(Shop.ERR_STATE, "您已领取过该优惠券");
            u.coupons.add(seedCoupon(t, t.get("couponId").getAsString() + "-" + u.userId, System.currentTimeMillis()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 2);
        data.addProperty("statusName", "已领取");
        data.add("couponVO", wareCouponInfo(t, true));
        data.addProperty("result", "领取成功");
        return data;
    }

    /** user id -> the brand houses the user follows */
    private final Map<String, java.util.Set<String>> brandFollows = new HashMap<>();

    /** The brand's followers: the seed's, and the users who follow it here. */
    private synchronized int brandFollowers(JsonObject b) {
        return b.get("followers").getAsInt() + markedBy(brandFollows, b.get("brandHouseId").getAsString());
    }

    /** Follows or unfollows a brand (brandHouseId) for the user (BrandFollowVo: the new state and follower count). */
    private JsonObject followBrand(Call c, boolean follow) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject b = brand("brandHouseId", c.s("brandHouseId"));
        mark(brandFollows, u, b.get("brandHouseId").getAsString(), follow);
        JsonObject o = brandHead(b, c);
        o.addProperty("toastMsg", follow ? "关注成功" : "已取消关注");
        return o;
    }

    /** user id -> the pop shops (storeId) the user follows */
    private final Map<String, java.util.Set<String>> popFollows = new HashMap<>();

    /** A pop shop's follow state for the user and its follower count (followState, followLabel). */
    private synchronized JsonObject popFollowState(JsonObject o, String storeId, Shop.User u) {
        o.addProperty("followState", marked(popFollows, u, storeId) ? 1 : 0);
        o.addProperty("followLabel", markedBy(popFollows, storeId) + "人关注");
        return o;
    }

    /** Follows (type 1) or unfollows (0) a pop shop for the user (PopStoreFollowResp). */
    private JsonObject followPop(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Store s = shop.store(c.s("storeId"));
        boolean follow = c.i(1, "type") == 1;
        mark(popFollows, u, s.storeId, follow);
        JsonObject o = popFollowState(new JsonObject(), s.storeId, u);
        o.addProperty("result", follow ? "关注成功" : "已取消关注");
        return o;
    }

    /** The group-buy ware detail (WARE_DETAIL + "/appgroup/..."): the ware at its group price where it has one. */
    private JsonObject groupWareDetail(Call c) {
        JsonObject o = wareDetail(c);
        Shop.Good g = shop.good(c.s("sku", "skuId", "wareId"));
        if (g.groupPrice > 0) {
            o.addProperty("warePrice", g.groupPrice / 100.0);
            o.addProperty("priceDisplay", Shop.yuan(g.groupPrice));
            o.addProperty("showLinePrice", true);
            o.addProperty("orginPrice", g.price);
        }
        return o;
    }

    /** customer userId + "/" + vendorId -> the chat session's id (a number: the IM page parses it) */
    private final Map<String, String> imSessions = new HashMap<>();

    /** The chat session of a customer with a vendor (made on the first call); the vendor's side is "V" + vendorId. */
    private synchronized JsonObject imSession(Call c) {
        String userId = c.s("userId");
        String vendorId = c.s("vendorId");
        if (userId == null || vendorId == null) throw new Shop.ApiError("0001", "缺少会话参数");
        String id = imSessions.computeIfAbsent(userId + "/" + vendorId, k -> String.valueOf(imSessions.size() + 1));
        JsonObject o = new JsonObject();
        o.addProperty("chatSessionId", id);
        o.addProperty("receiverUserId", "V" + vendorId);
        o.addProperty("readTime", 0);
        o.addProperty("serverTime", System.currentTimeMillis());
        return o;
    }

    /** The session's messages sent before sendTime, oldest first, from what the IM push server carried. */
    private JsonObject imHistory(Call c) {
        String id = c.s("chatSessionId");
        long before = Long.parseLong(c.s("sendTime") == null ? String.valueOf(Long.MAX_VALUE) : c.s("sendTime"));
        JsonArray list = new JsonArray();
        for (org.json.JSONObject chat : ImPushServer.chats(id == null ? "" : id)) {
            long time = chat.optLong("sendTime");
            if (time >= before) continue;
            JsonObject r = new JsonObject();
            r.addProperty("chatSessionId", id);
            r.addProperty("messageId", chat.optString("messageId"));
            r.addProperty("messageType", chat.optInt("messageType"));
            r.addProperty("content", chat.optString("content"));
            r.addProperty("sendTimeMillis", time);
            r.addProperty("senderUserId", chat.optString("senderUserId"));
            r.addProperty("receiverUserId", chat.optString("receiverUserId"));
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /**
     * The robot's answer to a question tapped on its card: the question joins the session's history as the user's, and
     * the seed's answer to it goes to the user as the vendor's chat through the IM push server.
     */
    private JsonObject robotAnswer(Call c) {
        String session = c.s("chatSessionId");
        String user = c.s("senderUserId");
        String vendor = c.s("receiverUserId");
        String answer = null;
        if (shop.robotQuestions != null) {
            for (JsonElement q : shop.robotQuestions.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("questionId").getAsString().equals(c.s("questionId"))) {
                    answer = q.getAsJsonObject().get("answer").getAsString();
                }
            }
        }
        if (session == null || user == null || vendor == null || answer == null) throw new Shop.ApiError("0001", "没有这个问题");
        long now = System.currentTimeMillis();
        ImPushServer.deliver(imChat(session, user, vendor, c.s("questionInfo"), now));
        ImPushServer.deliver(imChat(session, vendor, user, answer, now + 1));
        return new JsonObject();
    }

    /** A text chat (the push protocol's chat body, ChatContext) of the session from one side to the other. */
    private static org.json.JSONObject imChat(String session, String from, String to, String text, long time) {
        try {
            org.json.JSONObject chat = new org.json.JSONObject();
            chat.put("messageId", "0-" + session + "-" + time);
            chat.put("chatSessionId", session);
            chat.put("senderUserId", from);
            chat.put("receiverUserId", to);
            chat.put("messageType", 0);
            chat.put("content", text);
            chat.put("sendTime", time);
            return chat;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The IM chat's picture upload (IMUploadImgVO): the picture kept as the user's uploads are, its address served back. */
    private JsonObject imUploadImg(Call c) {
        JsonObject o = new JsonObject();
        o.add("img", uploaded(c, 0).get("imageUrl"));
        return o;
    }

    /** A live room: opened by its anchor's first join (preview), live after the anchor's status change, ended when the anchor quits. */
    static class LiveRoom {
        String activityId;
        Shop.User anchor;
        /** 1 preview, 2 live, 3 ended (RoomJoinBean.currentStatus) */
        int status = 1;
        long startTime;
        final java.util.Set<String> audience = new java.util.LinkedHashSet<>();
        final java.util.Set<String> reminded = new java.util.HashSet<>();
    }

    private final Map<String, LiveRoom> liveRooms = new HashMap<>();
    /** userId -> the anchors (liveRoomId = the anchor's userId) that user follows */
    private final Map<String, java.util.Set<String>> liveFollows = new HashMap<>();
    /** the rooms' lotteries (LiveLotteries) */
    private final LiveLotteries lotteries = new LiveLotteries(this);

    public LiveLotteries lotteries() {
        return lotteries;
    }

    private static String viewerKey(Call c) {
        return c.user != null ? "user:" + c.user.userId : "token:" + c.token;
    }

    private synchronized JsonObject liveJoin(Call c) {
        String activityId = c.s("activityId");
        if (activityId == null) throw new Shop.ApiError("0001", "缺少直播活动");
        LiveRoom room = liveRooms.get(activityId);
        if ("true".equals(c.s("isAnchor"))) {
            Shop.User anchor = Shop.requireUser(c.user);
            if (room == null || room.status == 3) {
                room = new LiveRoom();
                room.activityId = activityId;
                room.anchor = anchor;
                room.startTime = System.currentTimeMillis();
                liveRooms.put(activityId, room);
            } else if (!room.anchor.userId.equals(anchor.userId)) {
                throw new Shop.ApiError("0002", "该直播由其他主播开播");
            }
        } else {
            if (room == null) throw new Shop.ApiError("0003", "直播不存在");
            if (room.status != 3) room.audience.add(viewerKey(c));
        }
        return roomJson(room, c);
    }

    private JsonObject roomJson(LiveRoom room, Call c) {
        JsonObject liveRoom = new JsonObject();
        liveRoom.addProperty("liveRoomId", room.anchor.userId);
        liveRoom.addProperty("liveRoomName", room.anchor.nickname != null ? room.anchor.nickname : room.anchor.phone);
        java.util.Set<String> follows = c.user == null ? null : liveFollows.get(c.user.userId);
        liveRoom.addProperty("follow", follows != null && follows.contains(room.anchor.userId) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("liveRoom", liveRoom);
        data.add("liveUser", liveUser(room.anchor));
        if (c.user != null) data.add("user", liveUser(c.user));
        data.addProperty("liveActivityName", liveRoom.get("liveRoomName").getAsString());
        data.addProperty("currentStatus", room.status);
        // the anchor's side (RoomJoinBean.hostLivingStatus): 1 not started, 3 ended, 4 living
        data.addProperty("hostLivingStatus", room.status == 1 ? 1 : room.status == 2 ? 4 : 3);
        data.addProperty("remindStatus", room.reminded.contains(viewerKey(c)) ? 1 : 0);
        data.addProperty("startTime", room.startTime);
        long now = System.currentTimeMillis();
        data.addProperty("countDown", Math.max(0, room.startTime - now) / 1000);
        data.addProperty("lateTime", Math.max(0, now - room.startTime) / 1000);
        // the live SDK stand-in plays any stream it is given: the room's stream is named after the activity
        data.addProperty("pullUrl", "rtmp://127.0.0.1/live/" + room.activityId);
        // the viewers other than the caller
        int others = room.audience.size() - (room.audience.contains(viewerKey(c)) ? 1 : 0);
        data.addProperty("userSum", Math.max(0, others));
        return data;
    }

    private static JsonObject liveUser(Shop.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", Long.parseLong(u.userId.replaceAll("\\D", "").isEmpty() ? "0" : u.userId.replaceAll("\\D", "")));
        o.addProperty("nickName", u.nickname != null ? u.nickname : u.phone);
        return o;
    }

    private synchronized JsonObject liveQuit(Call c) {
        LiveRoom room = liveRooms.get(c.s("activityId"));
        if (room != null) {
            if ("true".equals(c.s("isAnchor")) && c.user != null && room.anchor.userId.equals(c.user.userId)) {
                room.status = 3;
                room.audience.clear();
            } else {
                room.audience.remove(viewerKey(c));
            }
        }
        return new JsonObject();
    }

    private synchronized JsonObject liveStatus(Call c) {
        LiveRoom room = liveRooms.get(c.s("activityId"));
        if (room == null) throw new Shop.ApiError("0003", "直播不存在");
        Shop.User u = Shop.requireUser(c.user);
        if (!room.anchor.userId.equals(u.userId)) throw new Shop.ApiError("0002", "只有主播可以开播");
        // LiveNetModule.NEXTSTATUS.LIVING (4): the room goes live
        if (c.i(0, "nextStatus") == 4) {
            room.status = 2;
            room.startTime = System.currentTimeMillis();
            lotteries.roomLive(room);
        }
        return new JsonObject();
    }

    private synchronized JsonObject liveAttention(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String roomId = c.s("liveRoomId");
        java.util.Set<String> follows = liveFollows.computeIfAbsent(u.userId, k -> new java.util.HashSet<>());
        if (c.i(0, "attention") == 1) follows.add(roomId);
        else follows.remove(roomId);
        return new JsonObject();
    }

    private synchronized JsonObject liveRemind(Call c) {
        LiveRoom room = liveRooms.get(c.s("activityId"));
        if (room == null) throw new Shop.ApiError("0003", "直播不存在");
        if (c.i(0, "remind") == 1) room.reminded.add(viewerKey(c));
        else room.reminded.remove(viewerKey(c));
        return new JsonObject();
    }

    /**
     * The room's shopping bag: the shop's goods in the caller's store, in the seed's order; a sold-out one is marked so
     * (PromotionDto.wareStatus 1: not to be bought); the room's coupons as the caller sees them.
     */
    private synchronized JsonObject liveShoppingBag(Call c) {
        LiveRoom room = liveRooms.get(c.s("activityId"));
        if (room == null) throw new Shop.ApiError("0003", "直播不存在");
        Shop.Store store = shop.store(c.s("storeId"));
        JsonArray skus = new JsonArray();
        int sort = 0;
        for (Shop.Good g : shop.goods.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("sku", g.sku);
            o.addProperty("storeId", store.storeId);
            o.addProperty("venderId", store.venderId);
            o.addProperty("name", g.name);
            o.addProperty("imgUrl", asset(g.img));
            o.addProperty("price", Shop.yuan(g.marketPrice));
            o.addProperty("promotionPrice", Shop.yuan(g.price));
            o.addProperty("sort", ++sort);
            o.addProperty("sell", true);
            o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
            o.addProperty("wareStatusDesc", g.stock > 0 ? "" : "已抢光");
            skus.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("subTitle", "共" + skus.size() + "件商品");
        data.add("skus", skus);
        data.add("coupons", liveCoupons(room, null, c.user));
        return data;
    }

    /** The coupons of the room's anchor (seed "liveCoupons"), of one push task when taskId isn't null, as the user sees them. */
    private JsonArray liveCoupons(LiveRoom room, String taskId, Shop.User u) {
        JsonArray coupons = new JsonArray();
        for (JsonElement e : shop.liveCoupons) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("phone").getAsString().equals(room.anchor.phone)
                    && (taskId == null || t.get("taskId").getAsString().equals(taskId))) {
                coupons.add(liveCoupon(t, drawn(u, t)));
            }
        }
        return coupons;
    }

    /** A live room coupon (CouponInfo): status 1 to draw, 2 drawn (the card greyed and stamped; the app draws it no more). */
    private JsonObject liveCoupon(JsonObject t, boolean taken) {
        JsonObject o = new JsonObject();
        o.addProperty("status", taken ? 2 : 1);
        o.add("taskId", t.get("taskId"));
        o.add("taskCode", t.get("couponId"));
        o.addProperty("preValue", "¥");
        o.addProperty("displayValue", Shop.yuan(t.get("amount").getAsLong()));
        o.addProperty("quotaRemark", "满" + Shop.yuan(t.get("threshold").getAsLong()) + "元可用");
        o.addProperty("limitRemark", "每人限领1张");
        o.addProperty("effectiveDate", "领取后" + t.get("days").getAsInt() + "天内有效");
        o.addProperty("title", taken ? "已领取" : "立即领取");
        if (taken) o.addProperty("watermark", asset("img/live/coupon_drawn.png"));
        return o;
    }

    /** The coupons of a push task (room message 9's taskId) in the room, for its coupon dialog (CouponInfoDto). */
    private synchronized JsonObject liveCouponInfo(Call c) {
        LiveRoom room = liveRooms.get(c.s("activityId"));
        if (room == null) throw new Shop.ApiError("0003", "直播不存在");
        JsonArray coupons = c.s("taskId") == null ? new JsonArray() : liveCoupons(room, c.s("taskId"), c.user);
        if (coupons.size() == 0) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "优惠券不存在");
        JsonObject data = new JsonObject();
        data.add("coupons", coupons);
        return data;
    }

    /** Draws a live room coupon (taskId, taskCode) into the user's coupons, once a user (CouponState); again: refused. */
    private JsonObject liveCouponDraw(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject t = null;
        for (JsonElement e : shop.liveCoupons) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("taskId").getAsString().equals(c.s("taskId")) && k.get("couponId").getAsString().equals(c.s("taskCode"))) t = k;
        }
        if (t == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "优惠券不存在");
        synchronized (shop) {
            if (drawn(u, t)) throw new Shop.ApiError(Shop.ERR_STATE, "您已领取过该优惠券");
            u.coupons.add(seedCoupon(t, t.get("couponId").getAsString() + "-" + u.userId, System.currentTimeMillis()));
        }
        JsonObject coupon = liveCoupon(t, true);
        JsonObject data = new JsonObject();
        data.add("state", coupon.get("status"));
        data.add("watermark", coupon.get("watermark"));
        data.add("title", coupon.get("title"));
        data.addProperty("result", "领取成功");
        return data;
    }

    /** userId -> messageIds read / deleted */
    private final Map<String, java.util.Set<String>> messagesRead = new HashMap<>();
    private final Map<String, java.util.Set<String>> messagesDeleted = new HashMap<>();

    private static final String[][] MESSAGE_CATEGORIES = {{"order", "订单消息"}, {"coupon", "优惠券消息"}};

    /** The user's messages of one category, newest first: one per order state, one per unused coupon. */
    private List<JsonObject> messages(Shop.User u, String category) {
        List<JsonObject> out = new java.util.ArrayList<>();
        java.util.Set<String> deleted = messagesDeleted.getOrDefault(u.userId, java.util.Collections.emptySet());
        if ("order".equals(category)) {
            String[] titles = {"", "订单待支付", "订单已支付", "订单已完成", "订单已取消"};
            for (Shop.Order o : shop.orders(u, null, 0)) {
                int items = 0;
                for (Shop.OrderLine l : o.lines) items += l.count;
                JsonObject m = message("order-" + o.orderId + "-" + o.status,
                        o.status >= 1 && o.status <= 4 ? titles[o.status] : "订单状态更新",
                        "订单" + o.orderId + "共" + items + "件商品，合计¥" + String.format("%.2f", o.total / 100.0),
                        "app://DMOrderDetailsPage?orderId=" + o.orderId, o.createTime);
                if (!deleted.contains(m.get("messageId").getAsString())) out.add(m);
            }
        } else if ("coupon".equals(category)) {
            for (Shop.Coupon cp : u.coupons) {
                if (cp.used) continue;
                JsonObject m = message("coupon-" + cp.couponCode, "优惠券到账",
                        cp.name + "：满" + cp.threshold / 100 + "减" + cp.amount / 100,
                        "app://DMCouponPage", cp.start);
                if (!deleted.contains(m.get("messageId").getAsString())) out.add(m);
            }
            out.sort((a, b) -> Long.compare(b.get("createAt").getAsLong(), a.get("createAt").getAsLong()));
        }
        return out;
    }

    private static JsonObject message(String id, String title, String content, String actionPath, long createAt) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("templateCode", 2); // MsgListAdapter's card 2: title, text, a tap opens actionPath
        m.addProperty("actionCode", 1);
        m.addProperty("actionPath", actionPath);
        m.addProperty("createAt", createAt);
        m.addProperty("titleDate", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(createAt)));
        m.addProperty("valid", true);
        return m;
    }

    private synchronized JsonObject messageCategories(Call c) {
        JsonArray list = new JsonArray();
        for (String[] cat : MESSAGE_CATEGORIES) {
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", cat[0]);
            o.addProperty("categoryName", cat[1]);
            int unread = 0;
            if (c.user != null) {
                List<JsonObject> ms = messages(c.user, cat[0]);
                java.util.Set<String> read = messagesRead.getOrDefault(c.user.userId, java.util.Collections.emptySet());
                for (JsonObject m : ms) if (!read.contains(m.get("messageId").getAsString())) unread++;
                if (!ms.isEmpty()) o.addProperty("latestContent", ms.get(0).get("content").getAsString());
            }
            o.addProperty("unreadCount", unread);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("categoryList", list);
        return data;
    }

    /** A page of 10 after referenceMessageId (from the newest when empty). */
    private synchronized JsonObject messageList(Call c) {
        List<JsonObject> ms = messages(Shop.requireUser(c.user), c.s("category"));
        String ref = c.s("referenceMessageId");
        int from = 0;
        for (int i = 0; ref != null && i < ms.size(); i++) {
            if (ms.get(i).get("messageId").getAsString().equals(ref)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(ms.size(), from + 10); i++) page.add(ms.get(i));
        JsonObject data = new JsonObject();
        data.add("messageList", page);
        data.addProperty("hasNext", from + 10 < ms.size());
        return data;
    }

    private synchronized JsonObject messageDelete(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        java.util.Set<String> deleted = messagesDeleted.computeIfAbsent(u.userId, k -> new java.util.HashSet<>());
        JsonElement ids = c.p.get("messageIds");
        int n = 0;
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) if (deleted.add(id.getAsString())) n++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", String.valueOf(n));
        return data;
    }

    /** Marks every message of the category read. */
    private synchronized JsonObject messageRead(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        java.util.Set<String> read = messagesRead.computeIfAbsent(u.userId, k -> new java.util.HashSet<>());
        for (JsonObject m : messages(u, c.s("category"))) read.add(m.get("messageId").getAsString());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- search filters, add-on items (ware part)

    /** The paths of the add-on items page (CoudanUrls); UNKNOWN for any other path. */
    private JsonElement wareDispatch(String path, Call c) {
        switch (path) {
            case "/page/coudan": return addOnItems(c);
            case "/page/coudan/process": return addOnProcess(c);
            default: return UNKNOWN;
        }
    }

    // ---------------------------------------------------------------- cashier, pay result (cart part)

    /** The cart part's paths outside the cart/checkout cases above; UNKNOWN when none matches. */
    private JsonElement cartPart(String path, Call c) {
        switch (path) {
            case "/apporder/orderafterpay": return orderAfterPay(c);
            case "/order/checkInvoice": return checkInvoice(c);
            default: return UNKNOWN;
        }
    }

    /** The chosen filter values of a search (GoodsSearchParam.selectOption): propertyId -> childPropertyId. */
    private static Map<String, String> selectedOptions(Call c) {
        Map<String, String> chosen = new HashMap<>();
        JsonElement options = c.p.get("selectOption");
        if (options != null && options.isJsonArray()) {
            for (JsonElement e : options.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (o.has("propertyId") && o.has("childPropertyId") && !o.get("childPropertyId").isJsonNull()) {
                    chosen.put(o.get("propertyId").getAsString(), o.get("childPropertyId").getAsString());
                }
            }
        }
        return chosen;
    }

    /** Narrows a search by its chosen filters: brand, category, stock; "sort" orders by price. */
    private List<Shop.Good> applyOptions(Call c, List<Shop.Good> goods) {
        Map<String, String> chosen = selectedOptions(c);
        List<Shop.Good> out = new ArrayList<>();
        for (Shop.Good g : goods) {
            String brand = chosen.get("brand");
            String cat = chosen.get("category");
            if (brand != null && !brand.isEmpty() && !brand.equals(g.brandId)) continue;
            if (cat != null && !cat.isEmpty() && !shop.search(null, cat, null, false, null, null).contains(g)) continue;
            if ("inStock".equals(chosen.get("stock")) && g.stock <= 0) continue;
            out.add(g);
        }
        String sort = chosen.get("sort");
        if ("priceAsc".equals(sort)) out.sort((a, b) -> Long.compare(a.price, b.price));
        if ("priceDesc".equals(sort)) out.sort((a, b) -> Long.compare(b.price, a.price));
        return out;
    }

    /**
     * The filter properties of a search result (WareSearchResult.propertiesForBS), from the goods the
     * keyword and category found: their third-level categories, their brands, stock and a price sort;
     * the values the request chose come back checked.
     */
    private JsonArray searchFilters(Call c, List<Shop.Good> goods) {
        Map<String, String> chosen = selectedOptions(c);
        Map<String, String> cats = new java.util.LinkedHashMap<>();
        Map<String, String> brands = new java.util.LinkedHashMap<>();
        for (Shop.Good g : goods) {
            Shop.Category cat = shop.categoryById.get(g.categoryId);
            cats.put(g.categoryId, cat == null ? g.categoryId : cat.categoryName);
            String brand = "品牌 " + g.brandId; // the seed brand's name where it has one
            for (JsonElement b : shop.brands) {
                if (b.getAsJsonObject().get("brandId").getAsString().equals(g.brandId)) brand = b.getAsJsonObject().get("name").getAsString();
            }
            brands.put(g.brandId, brand);
        }
        JsonArray props = new JsonArray();
        props.add(filterProperty("sort", "排序", "ordinary", 1, chosen,
                new String[][]{{"priceAsc", "价格从低到高"}, {"priceDesc", "价格从高到低"}}));
        if (cats.size() > 1) props.add(filterProperty("category", "分类", "category", 3, chosen, pairs(cats)));
        if (!brands.isEmpty()) props.add(filterProperty("brand", "品牌", "ordinary", 3, chosen, pairs(brands)));
        props.add(filterProperty("stock", "仅看有货", "ordinary", 2, chosen, new String[][]{{"inStock", "仅看有货"}}));
        return props;
    }

    private static String[][] pairs(Map<String, String> m) {
        String[][] out = new String[m.size()][];
        int i = 0;
        for (Map.Entry<String, String> e : m.entrySet()) out[i++] = new String[]{e.getKey(), e.getValue()};
        return out;
    }

    private static JsonObject filterProperty(String id, String name, String kind, int showPosition,
                                             Map<String, String> chosen, String[][] values) {
        JsonObject p = new JsonObject();
        p.addProperty("propertyId", id);
        p.addProperty("propertyName", name);
        p.addProperty("propertyKind", kind);
        p.addProperty("showPosition", showPosition);
        // a property with a chosen value comes back checked too (PropertySelection.setCheckedProperties keeps only those)
        p.addProperty("checked", chosen.containsKey(id));
        JsonArray children = new JsonArray();
        for (String[] v : values) {
            JsonObject child = new JsonObject();
            child.addProperty("propertyId", v[0]);
            child.addProperty("propertyName", v[1]);
            child.addProperty("type", id);
            child.addProperty("checked", v[0].equals(chosen.get(id)));
            children.add(child);
        }
        p.add("childProperties", children);
        return p;
    }

    /** The amount an add-on page works towards: a coupon's or a promotion's threshold (type coupon, promotion) or free delivery. */
    private long addOnThreshold(Call c) {
        if ("coupon".equals(c.s("type"))) {
            for (Shop.CouponTemplate t : shop.couponTemplates) {
                if (t.couponId.equals(c.s("value"))) return t.threshold;
            }
        }
        Shop.Promotion p = addOnPromotion(c);
        return p != null ? p.threshold : shop.freeDeliveryThreshold;
    }

    /** The promotion an add-on page works towards (type promotion, value its id), or null. */
    private Shop.Promotion addOnPromotion(Call c) {
        for (Shop.Promotion p : shop.promotions) {
            if ("promotion".equals(c.s("type")) && p.promotionId.equals(c.s("value"))) return p;
        }
        return null;
    }

    /**
     * What the store's checked lines already bring towards it: the promotion's wares only, for a promotion; what is
     * left after the promotions' reductions otherwise (as the cart's free-delivery tip and the checkout's fee count).
     */
    private long addOnSum(Call c, String key, Shop.Store s) {
        List<Shop.CartLine> lines = shop.checkedLines(key, s.storeId);
        Shop.Promotion p = addOnPromotion(c);
        return p != null ? shop.promotionSum(key, p, lines) : shop.sum(key, lines, false) - shop.promotionOff(key, lines);
    }

    /** The cart the add-on page looks at: the caller's, or the guest cart the request names (cartId). */
    private String addOnCartKey(Call c) {
        String cartId = c.s("cartId");
        return c.user == null && cartId != null ? "guest:" + cartId : c.cartKey;
    }

    /**
     * The goods offered to reach the threshold (AddOnItemResult): in stock, filtered by top category
     * (filterType), ordered by orderField (1 nearest to the missing amount, 2 most stock, 3 price;
     * orderFieldType 2 ascending), 20 from offset.
     */
    private JsonObject addOnItems(Call c) {
        Shop.Store s = shop.store(c.s("storeId"));
        String key = addOnCartKey(c);
        final long missing = Math.max(0, addOnThreshold(c) - addOnSum(c, key, s));
        String filter = c.s("filterType");
        List<Shop.Good> goods = new ArrayList<>();
        for (Shop.Good g : shop.search(null, filter, null, false, null, null)) {
            if (g.stock > 0) goods.add(g);
        }
        int field = c.i(1, "orderField");
        boolean asc = c.i(1, "orderFieldType") == 2;
        if (field == 2) goods.sort((a, b) -> Integer.compare(b.stock, a.stock));
        else if (field == 3) goods.sort((a, b) -> asc ? Long.compare(a.price, b.price) : Long.compare(b.price, a.price));
        else goods.sort((a, b) -> Long.compare(Math.abs(a.price - missing), Math.abs(b.price - missing)));
        int offset = Math.max(0, c.i(0, "offset"));
        int end = Math.min(goods.size(), offset + 20);
        JsonArray list = new JsonArray();
        for (int i = offset; i < end; i++) list.add(addOnItem(goods.get(i), s));
        JsonArray filters = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("name", "全部");
        all.addProperty("value", "");
        filters.add(all);
        for (Shop.Category cat : shop.categories) {
            JsonObject f = new JsonObject();
            f.addProperty("name", cat.categoryName);
            f.addProperty("value", cat.categoryId);
            filters.add(f);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasMore", end < goods.size());
        pageInfo.addProperty("offset", end);
        JsonObject data = new JsonObject();
        data.addProperty("storeId", s.storeId);
        data.addProperty("venderId", s.venderId);
        data.addProperty("businessType", c.s("businessType") == null ? "1" : c.s("businessType"));
        data.add("filterData", filters);
        data.addProperty("defaultFilterType", "");
        data.add("makeUpDate", list);
        data.add("pageInfo", pageInfo);
        return data;
    }

    /** A good as the add-on and theme lists show it (AddOnItemBean). */
    private JsonObject addOnItem(Shop.Good g, Shop.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("skuId", g.sku);
        o.addProperty("name", g.name);
        o.addProperty("imgUrl", asset(g.img));
        o.addProperty("promotionPrice", g.price);
        o.addProperty("priceDisplay", Shop.yuan(g.price));
        o.addProperty("originalPrice", g.marketPrice);
        o.addProperty("showOriginalPrice", g.marketPrice > g.price);
        o.addProperty("venderId", s.venderId);
        o.addProperty("storeId", s.storeId);
        o.addProperty("stock", g.stock);
        o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
        return o;
    }

    /** How far the cart is from the threshold (AddOnItemProcessResult): "满[]元，还差[]元" or reached. */
    private JsonObject addOnProcess(Call c) {
        Shop.Store s = shop.store(c.s("storeId"));
        String key = addOnCartKey(c);
        long threshold = addOnThreshold(c);
        long missing = threshold - addOnSum(c, key, s);
        JsonObject data = new JsonObject();
        JsonArray contents = new JsonArray();
        contents.add(Shop.yuan(threshold));
        if (missing > 0) {
            data.addProperty("templet", "满[]元可用，还差[]元");
            contents.add(Shop.yuan(missing));
        } else {
            data.addProperty("templet", "已满[]元");
        }
        data.add("contents", contents);
        data.addProperty("reach", missing <= 0);
        data.addProperty("displayMainPrice", Shop.yuan(threshold));
        data.addProperty("hasSelectedTradeSku", false);
        return data;
    }

    /** Trade numbers the cashier handed out, and the order each pays. */
    private final Map<String, String> tradeOrders = new HashMap<>();

    /**
     * The pay gateway (URL_PAY): the call's functionId says what is asked. It lists the pay ways of
     * an unpaid order and hands a channel the request for its SDK; nothing is ever paid here, so
     * a trade record always reads unpaid and every other pay call is refused.
     */
    private JsonObject payGateway(Call c) {
        String fn = c.s("functionId");
        if ("cashier/payList".equals(fn)) return cashierPayList(c);
        if ("cashier/pay".equals(fn)) return cashierPay(c);
        if ("trade/queryTradeRecord".equals(fn)) return tradeRecord(c);
        if ("unionpayQr/queryCardList".equals(fn)) return qrCardList(c);
        if ("points/queryPointsHistory".equals(fn)) return pointsHistory(c);
        if ("wellet/balanceHistory".equals(fn)) return balanceHistory(c);
        if ("wellet/aIsExist".equals(fn)) return payPasswordExists(c);
        if ("wellet/aSendPhoneCode".equals(fn)) return payPhoneCode(c);
        if ("wellet/aVerifyPhoneCode".equals(fn)) return verifyPayPhoneCode(c);
        if ("wellet/aVerifyLoginPwd".equals(fn)) return verifyLoginPwd(c);
        if ("wellet/aAddPwd".equals(fn)) return addPayPassword(c);
        throw new Shop.ApiError(Shop.ERR_PAY, "支付服务不可用，订单未支付");
    }

    /** Whether the user has a pay password: none set answers 5005, which the app reads as "not set". */
    private JsonObject payPasswordExists(Call c) {
        if (Shop.requireUser(c.user).payPassword == null) throw new Shop.ApiError("5005", "未设置支付密码");
        return new JsonObject();
    }

    /** The pay password's code to the user's phone (nothing is sent; any code is taken, as at sign-in). */
    private JsonObject payPhoneCode(Call c) {
        Shop.requireUser(c.user);
        return new JsonObject();
    }

    private JsonObject verifyPayPhoneCode(Call c) {
        Shop.requireUser(c.user);
        if (c.s("phoneCode") == null) throw new Shop.ApiError("5003", "验证码无效");
        return new JsonObject();
    }

    /** Succeeds only when the password sent (its MD5) is the user's login password: a pay password may not be it. */
    private JsonObject verifyLoginPwd(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (Shop.loginPasswordMd5(u) == null || !Shop.loginPasswordMd5(u).equals(c.s("loginPassword"))) {
            throw new Shop.ApiError(Shop.ERR_PARAM, "与登录密码不一致");
        }
        return new JsonObject();
    }

    /** Sets the pay password after the phone's code: both entries (their MD5) must be the same. */
    private JsonObject addPayPassword(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String password = c.s("password");
        if (c.s("phoneCode") == null) throw new Shop.ApiError("5003", "验证码无效");
        if (password == null || !password.equals(c.s("secPassword"))) throw new Shop.ApiError(Shop.ERR_PARAM, "两次密码输入不一致");
        u.payPassword = password;
        return new JsonObject();
    }

    /**
     * The QR payment page's cards (GetCardListResponse): the user's bound cards; with none bound the user has not
     * authorized QR payment yet and is shown the service agreement to authorize.
     */
    private JsonObject qrCardList(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonArray cards = new JsonArray();
        for (String cardNo : u.qrCards) {
            JsonObject card = new JsonObject();
            card.addProperty("cardNo", cardNo);
            card.addProperty("signNum", u.userId + "-" + cardNo);
            card.addProperty("cardSuffix", cardNo.substring(Math.max(0, cardNo.length() - 4)));
            card.addProperty("bankCardTitle", "银行卡");
            card.addProperty("bankCardContent", "尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4)));
            card.addProperty("backgroundColor", "#262524"); // the card page's colour (its unbind page paints it)
            cards.add(card);
        }
        JsonObject protocol = new JsonObject();
        protocol.addProperty("text", "同意《银联二维码支付服务协议》");
        JsonObject data = new JsonObject();
        data.addProperty("hasAuthor", !u.qrCards.isEmpty());
        data.addProperty("hasPassword", false); // the stand-in keeps no pay password
        data.addProperty("inputPassword", false);
        data.add("authProtocol", protocol);
        data.add("unionPayQRCardInfoList", cards);
        return data;
    }

    /**
     * The points page (BonusPointsParams): the user's total and one page of the ledger, incomeFlag 1 the
     * points got, 2 the points spent (points never expire here, so expiredFlag 1 lists none).
     */
    private JsonObject pointsHistory(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        boolean income = !"2".equals(c.s("incomeFlag"));
        boolean expired = "1".equals(c.s("expiredFlag"));
        int page = Integer.parseInt(c.s("pageNum") == null ? "1" : c.s("pageNum"));
        int size = Integer.parseInt(c.s("pageSize") == null ? "10" : c.s("pageSize"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT);
        JsonArray list = new JsonArray();
        int total = shop.totalPoints(u);
        int n = 0;
        synchronized (shop) {
            for (int i = u.points.size() - 1; i >= 0 && !expired; i--) {
                Shop.Points p = u.points.get(i);
                if ((p.points > 0) != income || n++ < (page - 1) * size || list.size() >= size) continue;
                JsonObject o = new JsonObject();
                o.addProperty("tradeDesc", p.desc);
                o.addProperty("time", day.format(new Date(p.time)));
                o.addProperty("pointsStr", (p.points > 0 ? "+" : "") + p.points);
                o.addProperty("income", p.points > 0 ? 1 : 2);
                o.addProperty("usablePoints", total);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalPoints", total);
        data.add("historyList", list);
        return data;
    }

    /** The balance page (BalanceDetailsParams): the user's balance and one page of its entries, incomeFlag 1 in, 2 out. */
    private JsonObject balanceHistory(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        boolean income = !"2".equals(c.s("incomeFlag"));
        int page = Integer.parseInt(c.s("pageNum") == null ? "1" : c.s("pageNum"));
        int size = Integer.parseInt(c.s("pageSize") == null ? "10" : c.s("pageSize"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT);
        JsonArray list = new JsonArray();
        int n = 0;
        synchronized (shop) {
            for (int i = u.balance.size() - 1; i >= 0; i--) {
                Shop.Balance b = u.balance.get(i);
                if ((b.amount > 0) != income || n++ < (page - 1) * size || list.size() >= size) continue;
                JsonObject o = new JsonObject();
                o.addProperty("tradeDesc", b.desc);
                o.addProperty("tradeNoDesc", b.tradeNo);
                o.addProperty("changeBalanceAll", (b.amount > 0 ? "+" : "-") + Shop.yuan(Math.abs(b.amount)));
                o.addProperty("time", day.format(new Date(b.time)));
                o.addProperty("income", b.amount > 0 ? 1 : 2);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("balanceTotal", Shop.yuan(shop.balanceTotal(u)));
        data.add("records", list);
        if (u.payPassword == null) {
            // the funds' safety tip, whose dialog leads to the pay password settings
            data.addProperty("hint", "资金安全提示");
            data.addProperty("hintNew", "为了您的资金安全，请设置支付密码");
        }
        return data;
    }

    private Shop.Order unpaidOrder(Call c) {
        Shop.Order o = shop.order(Shop.requireUser(c.user), c.s("orderNo", "orderId"));
        if (o.status != 1) throw new Shop.ApiError(Shop.ERR_STATE, "订单不是待支付状态");
        return o;
    }

    /** Pay ways of the order: a group shown at once and one folded behind "more". */
    private JsonObject cashierPayList(Call c) {
        Shop.Order o = unpaidOrder(c);
        JsonArray shown = new JsonArray();
        shown.add(payType(13, "支付宝", true));
        shown.add(payType(3, "微信支付", false));
        JsonArray more = new JsonArray();
        more.add(payType(351, "建行支付", false));
        more.add(payType(320, "中国银联", false));
        JsonArray groups = new JsonArray();
        groups.add(payGroup("常用支付方式", false, shown));
        groups.add(payGroup("更多支付方式", true, more));
        JsonObject data = new JsonObject();
        data.addProperty("payNo", "P" + o.orderId);
        data.addProperty("totalFee", Shop.yuan(o.goodsAmount + o.deliveryFee));
        data.addProperty("discountFee", Shop.yuan(o.couponAmount));
        data.addProperty("payFee", Shop.yuan(o.total));
        data.addProperty("discountFlag", o.couponAmount > 0);
        data.addProperty("discountTips", o.couponAmount > 0 ? "已优惠" + Shop.yuan(o.couponAmount) + "元" : "");
        data.addProperty("cancelPayTips", "订单超时未支付将自动取消");
        data.addProperty("remainPayTime", Math.max(0, o.createTime + 30 * 60 * 1000L - System.currentTimeMillis()));
        data.add("groupPayTypeInfos", groups);
        return data;
    }

    private static JsonObject payGroup(String name, boolean hidden, JsonArray types) {
        JsonObject g = new JsonObject();
        g.addProperty("groupName", name);
        g.addProperty("isHidden", hidden);
        g.add("payTypeInfosByGroup", types);
        return g;
    }

    /** One pay way; code "0" is available, isDefaultPayWay "0" marks the default one. */
    private static JsonObject payType(int payWay, String title, boolean isDefault) {
        JsonObject t = new JsonObject();
        t.addProperty("payWay", payWay);
        t.addProperty("title", title);
        t.addProperty("code", "0");
        t.addProperty("isDefaultPayWay", isDefault ? "0" : "1");
        t.addProperty("payChannelId", String.valueOf(payWay));
        return t;
    }

    /**
     * The request a channel's SDK is started with: the trade, the order and the amount. The order
     * stays unpaid (the SDK stand-ins answer unpaid).
     */
    private JsonObject cashierPay(Call c) {
        Shop.Order o = unpaidOrder(c);
        int payWay = c.i(0, "payWay");
        String tradeNo;
        synchronized (tradeOrders) {
            tradeNo = "T" + o.orderId + "-" + (tradeOrders.size() + 1);
            tradeOrders.put(tradeNo, o.orderId);
        }
        String request = "out_trade_no=" + tradeNo + "&order_id=" + o.orderId + "&total_fee=" + Shop.yuan(o.total)
                + "&pay_way=" + payWay;
        JsonObject data = new JsonObject();
        data.addProperty("payNo", c.s("payNo"));
        data.addProperty("tradeNo", tradeNo);
        data.addProperty("payCouponFullDeduct", false);
        switch (payWay) {
            case 13:
            case 133:
                data.addProperty("alitype", "1");
                data.addProperty("alipay", request);
                break;
            case 3:
                data.addProperty("wxtype", "1");
                data.addProperty("prepayid", tradeNo);
                data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            default:
                data.addProperty("payJsonInfo", request);
                break;
        }
        return data;
    }

    /** The state of a trade: always unpaid here (10 would be paid). */
    private JsonObject tradeRecord(Call c) {
        String tradeNo = c.s("tradeNo");
        String orderId;
        synchronized (tradeOrders) {
            orderId = tradeOrders.get(tradeNo);
        }
        if (orderId == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "交易不存在");
        JsonObject data = new JsonObject();
        data.addProperty("tradeNo", tradeNo);
        data.addProperty("orderId", orderId);
        data.addProperty("payStatus", 0);
        return data;
    }

    /** What the payment result page shows of an order: its state, the sum and the way on. */
    private JsonObject orderAfterPay(Call c) {
        Shop.Order o = shop.order(Shop.requireUser(c.user), c.s("orderId"));
        Shop.Store s = shop.store(o.storeId);
        boolean paid = o.status == 2 || o.status == 3;
        JsonObject vo = new JsonObject();
        vo.addProperty("title", paid ? "支付成功" : "订单未支付");
        vo.addProperty("orderPriceStr", "¥" + Shop.yuan(o.total));
        vo.addProperty("needPayStr", paid ? "" : "待支付 ¥" + Shop.yuan(o.total));
        vo.addProperty("frontOrderType", o.orderType);
        vo.addProperty("storeId", s.storeId);
        vo.addProperty("venderId", s.venderId);
        vo.addProperty("storeName", s.storeName);
        vo.addProperty("storeAddress", s.storeAddress);
        JsonObject btn = new JsonObject();
        btn.addProperty("btnText", "查看订单");
        btn.addProperty("btnUrl", "app://DMOrderDetailsPage?orderId=" + o.orderId);
        btn.addProperty("btnElementId", "order_detail");
        btn.addProperty("btnTextColor", "#666666");
        btn.addProperty("btnBackgroundColor", "#999999");
        JsonArray btns = new JsonArray();
        btns.add(btn);
        vo.add("orderAfterPayBtnVOList", btns);
        vo.add("moduleSort", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("orderAfterPayVO", vo);
        return data;
    }

    // ---------------------------------------------------------------- mine part

    /** Cancel reasons are dictionary type 4; a store-pickup order has its own first reason. */
    private JsonObject dict(Call c) {
        JsonArray dicts = new JsonArray();
        String[] reasons = "1".equals(c.s("storePickup"))
                ? new String[]{"不想自提了", "商品选错了", "其他原因"}
                : new String[]{"收货地址填错了", "商品选错了", "不想要了", "其他原因"};
        if ("4".equals(c.s("dictType", "type"))) {
            for (int i = 0; i < reasons.length; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("id", i + 1);
                d.addProperty("dictName", reasons[i]);
                dicts.add(d);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCancelTitle", "请选择取消订单的原因");
        data.add("dicts", dicts);
        return data;
    }

    /** The provinces and cities of the stores, from the seed's store addresses (hot: the first). */
    private JsonObject allAreas() {
        java.util.LinkedHashMap<String, java.util.LinkedHashSet<String>> tree = new java.util.LinkedHashMap<>();
        for (Shop.Store s : shop.stores) {
            String province = s.province == null ? "北京市" : s.province;
            String city = s.city == null ? province : s.city;
            tree.computeIfAbsent(province, k -> new java.util.LinkedHashSet<>()).add(city);
        }
        JsonArray areaList = new JsonArray();
        JsonArray hot = new JsonArray();
        for (Map.Entry<String, java.util.LinkedHashSet<String>> e : tree.entrySet()) {
            JsonArray cities = new JsonArray();
            for (String city : e.getValue()) {
                JsonObject c2 = new JsonObject();
                c2.addProperty("areaName", city);
                cities.add(c2);
                if (hot.size() == 0) {
                    JsonObject h = new JsonObject();
                    h.addProperty("provinceName", e.getKey());
                    h.addProperty("cityName", city);
                    hot.add(h);
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("areaName", e.getKey());
            p.add("areaList", cities);
            areaList.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("hotAreaInfo", hot);
        data.add("areaList", areaList);
        return data;
    }

    /** An address can be used at checkout when it lies within the store's delivery radius. */
    private JsonObject checkAddrValid(Call c) {
        Shop.Store store = shop.store(c.s("storeId"));
        double lat = Double.parseDouble(c.s("deliveryLatitude") == null ? "0" : c.s("deliveryLatitude"));
        double lng = Double.parseDouble(c.s("deliveryLongitude") == null ? "0" : c.s("deliveryLongitude"));
        JsonObject data = new JsonObject();
        data.addProperty("canUse", store != null && distanceKm(store.latitude, store.longitude, lat, lng) <= DELIVERY_RADIUS_KM);
        return data;
    }

    /** The stores whose delivery radius holds the point (lng/lat), nearest first (the scan-and-go address check). */
    private JsonObject storeNear(Call c) {
        double lat = Double.parseDouble(c.s("lat") == null ? "0" : c.s("lat"));
        double lng = Double.parseDouble(c.s("lng") == null ? "0" : c.s("lng"));
        List<Shop.Store> near = new ArrayList<>();
        for (Shop.Store s : shop.stores) {
            if (distanceKm(s.latitude, s.longitude, lat, lng) <= DELIVERY_RADIUS_KM) near.add(s);
        }
        near.sort(Comparator.comparingDouble(s -> distanceKm(s.latitude, s.longitude, lat, lng)));
        JsonArray list = new JsonArray();
        for (Shop.Store s : near) {
            JsonObject o = storeInfo(s);
            o.addProperty("distance", distanceKm(s.latitude, s.longitude, lat, lng));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cityName", near.isEmpty() ? null : near.get(0).city);
        data.add("storeList", list);
        return data;
    }

    static final double DELIVERY_RADIUS_KM = 5;

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** The newest version is the seed's ("latestVersion"); an older installed version gets it. */
    private JsonObject latestVersion(Call c) {
        String installed = c.s("version");
        String latest = shop.latestVersion;
        boolean hasUpdate = latest != null && installed != null && !installed.isEmpty()
                && compareVersions(installed, latest) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("hasUpdate", hasUpdate);
        if (hasUpdate) {
            JsonObject info = new JsonObject();
            info.addProperty("versionName", latest);
            info.addProperty("description", "新版本 " + latest);
            info.addProperty("forceUpdate", false);
            data.add("versionInfo", info);
        }
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0, q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the user has set a login password: 1 yes, 0 not set (users signing in with codes set none). */
    private JsonObject hasPassword(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject data = new JsonObject();
        data.addProperty("hasPassword", Shop.loginPasswordMd5(u) != null ? 1 : 0);
        return data;
    }

    /** Gesture lock: operateType 1 sets the pattern; 2 closes it, when the pattern sent is the one set. */
    private JsonObject patternLock(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String pattern = c.s("patternLock");
        if (pattern == null || pattern.isEmpty()) throw new Shop.ApiError(Shop.ERR_PARAM, "请绘制手势密码");
        if (c.i(0, "operateType") == 2) {
            if (!pattern.equalsIgnoreCase(u.patternLock)) throw new Shop.ApiError(Shop.ERR_PARAM, "手势密码错误");
            u.patternLock = null;
        } else {
            u.patternLock = pattern;
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- mine: rush-cheap, member card, personal info,
    // favourites, brands, votes

    /**
     * The rush-cheap floor (GrabCheapResponse): the goods in stock now sold below their market price, the deepest
     * drop first, with the drop in percent; prices in fen, as the floor's texts format them.
     */
    private JsonObject cheapGrab(Call c) {
        Shop.Store s = shop.store(c.s("storeId"));
        List<Shop.Good> cheap = new ArrayList<>();
        for (Shop.Good g : shop.goods.values()) {
            if (g.stock > 0 && g.price < g.marketPrice) cheap.add(g);
        }
        cheap.sort(Comparator.comparingDouble(g -> g.price / (double) g.marketPrice));
        JsonArray items = new JsonArray();
        for (Shop.Good g : cheap) {
            JsonObject o = new JsonObject();
            o.addProperty("skuId", g.sku);
            o.addProperty("name", g.name);
            o.addProperty("promotionPrice", String.valueOf(g.price));
            o.addProperty("averagePrice", String.valueOf(g.marketPrice));
            o.addProperty("dropDegree", String.format(Locale.ROOT, "%.1f", (g.marketPrice - g.price) * 100.0 / g.marketPrice));
            o.addProperty("storeId", s.storeId);
            o.addProperty("venderId", s.venderId);
            JsonArray imgs = new JsonArray();
            imgs.add(asset(g.img));
            o.add("imgUrlList", imgs);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("subTitle", cheap.size() + "件好货正在降价");
        data.addProperty("iconTip", "降价");
        data.add("itemArr", items);
        return data;
    }

    /** The user's member card that the request names (mapId / wmCardId: its number): one bound or issued to the user's phone. */
    private Shop.MemberCard memberCardOf(Shop.User u, String cardNum) {
        for (Shop.MemberCard m : shop.memberCards) {
            if (!m.cardNum.equals(cardNum)) continue;
            if (u.userId.equals(m.userId) || (m.userId == null && m.phone.equals(u.phone))) return m;
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "会员卡不存在");
    }

    /**
     * A member card's detail (RespVipCardData): the card's title, level and term, its number as the member code, the
     * user's points and balance, and the user's coupons counted by state.
     */
    private JsonObject memberCardInfo(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.MemberCard m = memberCardOf(u, c.s("mapId"));
        int[] counts = couponCounts(u);
        JsonObject data = new JsonObject();
        data.addProperty("title", m.title);
        data.addProperty("levelTitle", m.levelTitle);
        data.addProperty("score", shop.totalPoints(u));
        data.addProperty("code", m.cardNum);
        data.addProperty("balance", shop.balanceTotal(u));
        data.addProperty("expiryTime", m.expiryTime);
        data.addProperty("couponValidAmount", counts[1]);
        data.addProperty("couponUsedAmount", counts[2]);
        data.addProperty("couponExpiredAmount", counts[3]);
        return data;
    }

    /** A member card's coupons of one state (couponType valid / used / expired; RespWmCouponData): the user's coupons in it. */
    private JsonObject memberCardCoupons(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        memberCardOf(u, c.s("wmCardId"));
        String type = c.s("couponType") == null ? "valid" : c.s("couponType");
        int wanted = "used".equals(type) ? 2 : "expired".equals(type) ? 3 : 1;
        JsonArray list = new JsonArray();
        for (JsonElement e : couponsOf(u, -1)) {
            JsonObject cp = e.getAsJsonObject();
            if (cp.get("statusCode").getAsInt() != wanted) continue;
            JsonObject o = new JsonObject();
            o.addProperty("couponUsed", type);
            o.addProperty("couponTitle", cp.get("frontDisplayName").getAsString());
            o.addProperty("couponStartTime", cp.get("startDate").getAsString());
            o.addProperty("couponEndTime", cp.get("endDate").getAsString());
            JsonArray rules = new JsonArray();
            rules.add(cp.get("quotaRemark").getAsString());
            o.add("conponRules", rules);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("couponList", list);
        return data;
    }

    // ---------------------------------------------------------------- user taps: profile, account security, card bag

    /**
     * The user's own taps on the user info, account security and card bag pages: the nickname, the personal info and
     * the avatar, the phone and the login password, and on the pay gateway the card bag's lists and unbinds and the pay
     * password's check and change; UNKNOWN for any other path or gateway function.
     */
    private JsonElement userTapsDispatch(String path, Call c) {
        switch (path) {
            case "/user/nickName": return saveNickname(c);
            case "/user/savePersonInfo": return savePersonInfo(c);
            case "/user/image": return saveAvatar(c);
            case "/passport/validateSmsCode": return checkPhoneCode(c);
            case "/passport/changePhone": return changePhone(c);
            case "/passport/user/password": return changeLoginPassword(c);
            case "/passport/password":
            case "/passport/setPassword": return resetLoginPassword(c, path.endsWith("/setPassword"));
            case "/passport/checkAuthCode": return checkAuthCode(c);
            case "/passport/resetPatternLock": return resetPatternLock(c);
            case "/passport/modifyPatternLock": return modifyPatternLock(c);
            case "/pay/gateway": break;
            default: return UNKNOWN;
        }
        String fn = c.s("functionId");
        if (fn == null) return UNKNOWN;
        switch (fn) {
            case "bankCardPay/bankCardList": return bankCardList(c);
            case "bankCardPay/unBindBankCard":
                shop.unbindCard(Shop.requireUser(c.user), c.s("bankCardId"), "bank");
                return new JsonObject();
            case "unionpayQr/unbindCard": return unbindQrCard(c);
            case "dpscard/list": return payCardList(c, "stored");
            case "thirdcard/cardlist": return payCardList(c, "third");
            case "dpscard/cardTrades": return storedCardTrades(c);
            case "thirdcard/trades": return thirdCardRecords(c, "trades");
            case "thirdcard/recharges": return thirdCardRecords(c, "recharges");
            case "wellet/wmUnbind": {
                shop.unbindCard(Shop.requireUser(c.user), c.s("id"), "stored", "third");
                JsonObject data = new JsonObject();
                data.addProperty("bindResult", true);
                return data;
            }
            case "wellet/aVerifyPwd": return verifyPayPassword(c);
            case "wellet/aUpdatePwd": return changePayPassword(c);
            default: return UNKNOWN;
        }
    }

    /** A new nickname of 2 to 10 characters, shown from now on (the mine page, the user info). */
    private JsonObject saveNickname(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String name = c.s("nickName") == null ? "" : c.s("nickName").trim();
        if (name.length() < 2 || name.length() > 10) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入2-10个字的昵称");
        u.nickname = name;
        return new JsonObject();
    }

    /**
     * The personal info's fields sent (realName, sex, birthday, education, civilState, email; 0 or empty: unchanged)
     * into the user's entry, which /user/personInfo answers. A dictionary id must be one of the dictionary's; a birthday
     * once set stays.
     */
    private JsonObject savePersonInfo(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject info = null;
        for (JsonObject o : Shop.ofPhone(shop.personInfo, u)) info = o;
        if (info == null) {
            info = new JsonObject();
            info.addProperty("phone", u.phone);
            shop.personInfo.add(info);
        }
        for (String k : new String[] {"sex", "education", "civilState"}) {
            int id = c.i(0, k);
            if (id == 0) continue;
            if (id < 0 || !shop.personDicts.has(k) || id > shop.personDicts.getAsJsonArray(k).size()) {
                throw new Shop.ApiError(Shop.ERR_PARAM, "请选择正确的选项");
            }
            info.addProperty(k, id);
        }
        String birthday = c.s("birthday");
        if (birthday != null) {
            if (info.has("birthday")) throw new Shop.ApiError(Shop.ERR_STATE, "生日已经设置不能修改哦");
            info.addProperty("birthday", birthday);
        }
        String email = c.s("email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入正确的邮箱地址");
        if (email != null) info.addProperty("email", email);
        if (c.s("realName") != null) info.addProperty("realName", c.s("realName").trim());
        return new JsonObject();
    }

    /** The avatar's picture (its URL, as uploaded), which the user's info carries from now on. */
    private JsonObject saveAvatar(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (c.s("image") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请选择头像");
        u.iconImage = c.s("image");
        return new JsonObject();
    }

    /** The code sent to the user's own phone (a plain stand-in, as sign-in: any code), before the phone is changed. */
    private JsonObject checkPhoneCode(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (!u.phone.equals(c.s("mobile", "phone"))) throw new Shop.ApiError(Shop.ERR_PARAM, "手机号与账号不符");
        if (c.s("smscode", "authCode") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        return new JsonObject();
    }

    /** The code sent to a user's phone before the gesture pattern is reset (asked without the session: by the phone). */
    private JsonObject checkAuthCode(Call c) {
        if (shop.userByPhone(c.s("phone")) == null) throw new Shop.ApiError(Shop.ERR_PARAM, "手机号未注册");
        if (c.s("authCode") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        return new JsonObject();
    }

    /** A new gesture pattern after the phone's code (the gesture lock's "forget"): it replaces the one set. */
    private JsonObject resetPatternLock(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (c.s("authCode") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        if (c.s("patternLock") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请绘制手势密码");
        u.patternLock = c.s("patternLock");
        return new JsonObject();
    }

    /** A new gesture pattern in place of the one set, which the request must name. */
    private JsonObject modifyPatternLock(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (u.patternLock == null || !u.patternLock.equalsIgnoreCase(c.s("oldPatternLock"))) {
            throw new Shop.ApiError(Shop.ERR_PARAM, "手势密码错误");
        }
        if (c.s("newPatternLock") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请绘制手势密码");
        u.patternLock = c.s("newPatternLock");
        return new JsonObject();
    }

    /** The user's new phone (a mobile number no other user has) with its code; the user signs in with it from now on. */
    private JsonObject changePhone(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String phone = c.s("phone") == null ? "" : c.s("phone").replace(" ", "");
        if (!phone.matches("1\\d{10}")) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入正确的手机号码");
        if (c.s("authCode") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        if (phone.equals(u.phone)) throw new Shop.ApiError(Shop.ERR_PARAM, "新手机号不能与原手机号相同");
        shop.changePhone(u, phone);
        JsonObject data = new JsonObject();
        data.addProperty("result", "手机号修改成功");
        return data;
    }

    /** The login password's change (both as MD5): the old one must be the user's. */
    private JsonObject changeLoginPassword(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String old = Shop.loginPasswordMd5(u);
        if (old == null || !old.equals(c.s("oldPassword"))) throw new Shop.ApiError(Shop.ERR_PARAM, "原密码错误");
        if (c.s("newPassword") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "新密码不能为空");
        u.loginPasswordMd5 = c.s("newPassword");
        return new JsonObject();
    }

    /**
     * A login password (its MD5) set with the code sent to the phone: the phone's user (forgotten password) or, for a
     * first one, the signed-in user, who has none yet.
     */
    private JsonObject resetLoginPassword(Call c, boolean first) {
        Shop.User u = first ? Shop.requireUser(c.user) : shop.userByPhone(c.s("phone"));
        if (u == null || (first && !u.phone.equals(c.s("phone")))) throw new Shop.ApiError(Shop.ERR_PARAM, "手机号未注册");
        if (first && Shop.loginPasswordMd5(u) != null) throw new Shop.ApiError(Shop.ERR_STATE, "已设置登录密码");
        if (c.s("authCode") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入验证码");
        if (c.s("pwd") == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请输入密码");
        u.loginPasswordMd5 = c.s("pwd");
        return new JsonObject();
    }

    /** The user's bank cards for a pay way (BankCardBean), each as its detail page is opened with it. */
    private JsonObject bankCardList(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        int payWay = c.i(0, "payWay");
        JsonArray list = new JsonArray();
        for (JsonObject card : shop.cardsOf(u, "bank")) {
            if (payWay != 0 && card.get("payWay").getAsInt() != payWay) continue;
            String no = card.get("cardNo").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("cardId", card.get("id").getAsString());
            o.addProperty("payWay", card.get("payWay").getAsInt());
            o.addProperty("bankIcon", asset("img/bank/" + card.get("bankCode").getAsString() + ".png"));
            o.addProperty("bankCardTitle", card.get("bankName").getAsString());
            o.addProperty("bankCardContent", card.get("cardTypeName").getAsString());
            o.addProperty("suffix", no.substring(no.length() - 4));
            o.addProperty("backgroundColor", card.get("color").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("bankCardDetailList", list);
        return data;
    }

    /** Unbinds a card bound for UnionPay QR payment, by the sign number the QR card list gave it. */
    private JsonObject unbindQrCard(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        synchronized (shop) {
            for (String cardNo : u.qrCards) {
                if ((u.userId + "-" + cardNo).equals(c.s("signSerialNo"))) {
                    u.qrCards.remove(cardNo);
                    return new JsonObject();
                }
            }
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "卡片不存在或已解绑");
    }

    /** Whether a stored-value or third-party card can still be used: not past its end and not spent. */
    private static boolean usable(JsonObject card) {
        return card.get("daysLeft").getAsInt() >= 0 && card.get("balance").getAsLong() > 0;
    }

    /**
     * One page (pageNum or pageNo, pageSize) of the user's stored-value or third-party cards (RespCardData), status 1 the
     * usable ones (with their balance summed), -1 the others; the third-party list leads to its trades.
     */
    private JsonObject payCardList(Call c, String kind) {
        Shop.User u = Shop.requireUser(c.user);
        boolean valid = c.i(1, "status") == 1;
        int cardType = c.i(0, "cardType");
        List<JsonObject> cards = new ArrayList<>();
        long amount = 0;
        for (JsonObject card : shop.cardsOf(u, kind)) {
            if (usable(card) != valid || (cardType != 0 && card.get("cardType").getAsInt() != cardType)) continue;
            cards.add(card);
            amount += valid ? card.get("balance").getAsLong() : 0;
        }
        int size = Math.max(1, c.i(20, "pageSize"));
        int page = Math.max(1, c.i(1, "pageNum", "pageNo"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(cards.size(), page * size); i++) {
            JsonObject card = cards.get(i);
            int left = card.get("daysLeft").getAsInt();
            long end = System.currentTimeMillis() + left * 86400000L;
            JsonObject o = new JsonObject();
            o.addProperty("id", card.get("id").getAsString());
            o.addProperty("cardType", card.get("cardType").getAsInt());
            if (card.has("mtType")) o.addProperty("mtType", card.get("mtType").getAsString());
            o.addProperty("cardOuterNo", card.get("cardNo").getAsString());
            o.addProperty("balance", Shop.yuan(card.get("balance").getAsLong()));
            o.addProperty("denomination", Shop.yuan(card.get("denomination").getAsLong()));
            o.addProperty("status", usable(card) ? 1 : 0);
            o.addProperty("endTime", end);
            o.addProperty("typeDesc", card.get("typeDesc").getAsString());
            o.addProperty("lifeDesc", "至" + day.format(new Date(end)));
            if (left >= 0 && left <= 30) o.addProperty("leftDayDesc", "还剩" + left + "天");
            o.addProperty("validIcon", asset("img/card/" + kind + ".png"));
            o.addProperty("invalidIcon", asset("img/card/" + kind + "_invalid.png"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "stored".equals(kind) ? "储值卡" : "美通卡");
        data.addProperty("cardNum", cards.size());
        data.addProperty("amount", Shop.yuan(amount));
        data.addProperty("totalPageNum", (cards.size() + size - 1) / size);
        data.addProperty("nextPageNum", page + 1);
        data.addProperty("tradeEnabled", 1);
        data.add("cardList", list);
        if ("third".equals(kind)) data.addProperty("tradeUrl", "app://DMNewMTTradeDetailPage");
        return data;
    }

    /** The dated records ("trades" or "recharges") of the cards given, the newest first, each with its card. */
    private static List<JsonObject[]> cardRecords(List<JsonObject> cards, String field) {
        List<JsonObject[]> records = new ArrayList<>();
        for (JsonObject card : cards) {
            if (!card.has(field)) continue;
            for (JsonElement r : card.getAsJsonArray(field)) records.add(new JsonObject[] {card, r.getAsJsonObject()});
        }
        records.sort(Comparator.comparingInt(r -> r[1].get("daysAgo").getAsInt()));
        return records;
    }

    private static String recordTime(JsonObject record) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - record.get("daysAgo").getAsInt() * 86400000L));
    }

    private static String signedYuan(long fen) {
        return (fen > 0 ? "+" : "-") + Shop.yuan(Math.abs(fen));
    }

    /**
     * One page (pageNum, pageSize) of a stored-value or third-party card's trades (CardTradeBean): the card of cardNo, or
     * all of cardType.
     */
    private JsonObject storedCardTrades(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String cardNo = c.s("cardNo");
        int cardType = c.i(0, "cardType");
        List<JsonObject> cards = new ArrayList<>();
        for (String kind : new String[] {"stored", "third"}) {
            for (JsonObject card : shop.cardsOf(u, kind)) {
                if (cardNo != null ? card.get("cardNo").getAsString().equals(cardNo) : card.get("cardType").getAsInt() == cardType) {
                    cards.add(card);
                }
            }
        }
        List<JsonObject[]> records = cardRecords(cards, "trades");
        int size = Math.max(1, c.i(15, "pageSize"));
        int page = Math.max(1, c.i(1, "pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            JsonObject r = records.get(i)[1];
            long amount = r.get("amount").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("tradeDesc", r.get("desc").getAsString());
            o.addProperty("cardOuterNo", records.get(i)[0].get("cardNo").getAsString());
            o.addProperty("changeBalanceAll", signedYuan(amount));
            o.addProperty("create", recordTime(r));
            o.addProperty("income", amount > 0 ? 1 : 2);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "交易明细");
        data.addProperty("total", records.size());
        data.add("tradeRecords", list);
        return data;
    }

    /**
     * The third-party cards' trades (MTDigitalTradeDetailBean, one page of pageNum, pageSize) or recharges
     * (MTDigitalChargeDetailBean), the newest first.
     */
    private JsonObject thirdCardRecords(Call c, String field) {
        Shop.User u = Shop.requireUser(c.user);
        List<JsonObject[]> records = cardRecords(shop.cardsOf(u, "third"), field);
        boolean trades = "trades".equals(field);
        int size = trades ? Math.max(1, c.i(15, "pageSize")) : records.size();
        int page = trades ? Math.max(1, c.i(1, "pageNum", "pageNo")) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            JsonObject r = records.get(i)[1];
            long amount = r.get("amount").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty(trades ? "chanelDesc" : "tradeTypeDesc", r.get("desc").getAsString());
            o.addProperty(trades ? "tradeNo" : "orderNo", r.get("no").getAsString());
            o.addProperty("amountDesc", signedYuan(amount));
            // its time in epoch milliseconds, as the lists format it
            o.addProperty(trades ? "create" : "tradeTime", String.valueOf(System.currentTimeMillis() - r.get("daysAgo").getAsInt() * 86400000L));
            o.addProperty("income", amount > 0 ? 1 : 2);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        if (trades) {
            data.addProperty("total", records.size());
            data.add("records", list);
        } else {
            data.add("data", list);
        }
        return data;
    }

    /** The card bag's entries for the user's bank, stored-value and third-party cards (those the user holds), each to its list. */
    private void payCardEntries(Shop.User u, JsonArray cards) {
        int banks = shop.cardsOf(u, "bank").size();
        if (banks > 0) {
            JsonObject bank = new JsonObject();
            bank.addProperty("cardTitle", "银行卡");
            bank.addProperty("cardContext", "快捷支付银行卡");
            bank.addProperty("totalType", 1);
            bank.addProperty("totalTitle", "共");
            bank.addProperty("totalCount", banks);
            bank.addProperty("cardUrl", "app://DMCardBankListPage?payWay=24");
            cards.add(bank);
        }
        String[][] kinds = {{"stored", "储值卡", "app://DMCardMTDetailPage"}, {"third", "美通卡", "app://DMCardNewMTDetailPage"}};
        for (String[] kind : kinds) {
            List<JsonObject> held = shop.cardsOf(u, kind[0]);
            if (held.isEmpty()) continue;
            long balance = 0;
            for (JsonObject card : held) balance += usable(card) ? card.get("balance").getAsLong() : 0;
            JsonObject o = new JsonObject();
            o.addProperty("cardTitle", kind[1]);
            o.addProperty("cardContext", held.size() + "张卡");
            o.addProperty("totalType", 0);
            o.addProperty("totalTitle", "余额");
            o.addProperty("totalBalance", balance);
            o.addProperty("cardUrl", kind[2]);
            cards.add(o);
        }
    }

    /** Pay password tries that failed in a row, by user: after five the check refuses until the right one is set again. */
    private final Map<String, Integer> payPasswordFailures = new HashMap<>();

    /**
     * Checks the pay password (its MD5, encryptPwd): a wrong one answers the tries left as its message, which the pages
     * show; none left answers -1.
     */
    private JsonObject verifyPayPassword(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (u.payPassword == null) throw new Shop.ApiError("5005", "未设置支付密码");
        synchronized (payPasswordFailures) {
            int failed = payPasswordFailures.getOrDefault(u.userId, 0);
            if (failed >= 5) throw new Shop.ApiError("-1", "支付密码错误次数过多，请重置支付密码");
            if (!u.payPassword.equals(c.s("encryptPwd"))) {
                payPasswordFailures.put(u.userId, ++failed);
                if (failed >= 5) throw new Shop.ApiError("-1", "支付密码错误次数过多，请重置支付密码");
                throw new Shop.ApiError("5006", String.valueOf(5 - failed));
            }
            payPasswordFailures.remove(u.userId);
        }
        return new JsonObject();
    }

    /** Changes the pay password (all as MD5): the old one must be the user's and both new entries the same. */
    private JsonObject changePayPassword(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        if (u.payPassword == null) throw new Shop.ApiError("5005", "未设置支付密码");
        if (!u.payPassword.equals(c.s("oldPassword"))) throw new Shop.ApiError(Shop.ERR_PARAM, "原支付密码错误");
        String password = c.s("password");
        if (password == null || !password.equals(c.s("secPassword"))) throw new Shop.ApiError(Shop.ERR_PARAM, "两次密码输入不一致");
        u.payPassword = password;
        return new JsonObject();
    }

    /** The user's personal info (PersonalInfoBean): the seed's entry for the user's phone and the dictionaries (ids from 1). */
    private JsonObject personInfo(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject data = new JsonObject();
        for (JsonObject info : Shop.ofPhone(shop.personInfo, u)) {
            for (String k : new String[] {"realName", "sex", "birthday", "education", "civilState", "email"}) {
                if (info.has(k)) data.add(k, info.get(k));
            }
        }
        for (String k : new String[] {"sex", "education", "civilState"}) {
            JsonArray dict = new JsonArray();
            JsonArray names = shop.personDicts.has(k) ? shop.personDicts.getAsJsonArray(k) : new JsonArray();
            for (int i = 0; i < names.size(); i++) {
                JsonObject d = new JsonObject();
                d.addProperty("id", i + 1);
                d.addProperty("dictName", names.get(i).getAsString());
                dict.add(d);
            }
            data.add(k + "Dict", dict);
        }
        return data;
    }

    /** A ware as the favourites and footprint lists show it (CollectionInfo, FavVO). */
    private JsonObject favWare(Shop.Good g, Shop.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("sku", g.sku);
        o.addProperty("wareName", g.name);
        o.addProperty("imageUrl", asset(g.img));
        o.addProperty("price", g.price);
        o.addProperty("priceDisplay", Shop.yuan(g.price));
        o.addProperty("storeId", s.storeId);
        o.addProperty("venderId", s.venderId);
        o.addProperty("wareStatus", g.stock > 0 ? 0 : 1);
        return o;
    }

    private static JsonObject pageInfo(int total, int pageNum, int pageSize) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("pageCount", (total + Math.max(1, pageSize) - 1) / Math.max(1, pageSize)); // lists load more while pageNum is below it
        return p;
    }

    /** One page (pageNum, pageSize) of the wares the user viewed (FootPrintInfo), grouped by the day, the newest first. */
    private JsonObject myTrack(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Store s = shop.store(c.s("storeId"));
        List<JsonObject> seen = Shop.ofPhone(shop.footprints, u);
        seen.sort(Comparator.comparingInt(o -> o.get("daysAgo").getAsInt()));
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int size = c.i(20, "pageSize");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (int i = (pageNum - 1) * size; i < Math.min(seen.size(), pageNum * size); i++) {
            JsonObject t = seen.get(i);
            String date = day.format(new Date(System.currentTimeMillis() - t.get("daysAgo").getAsInt() * 86400000L));
            if (group == null || !date.equals(group.get("date").getAsString())) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.add("favList", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("favList").add(favWare(shop.good(t.get("sku").getAsString()), s));
        }
        JsonObject data = new JsonObject();
        data.add("pageInfo", pageInfo(seen.size(), pageNum, size));
        data.add("favList", groups);
        return data;
    }

    /** One page (pageNum, pageSize) of the user's favourite wares (CollectionInfos). */
    private JsonObject myFavorites(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        Shop.Store s = shop.store(c.s("storeId"));
        List<String> skus = new ArrayList<>();
        for (JsonObject f : Shop.ofPhone(shop.favorites, u)) {
            for (JsonElement k : f.getAsJsonArray("skus")) skus.add(k.getAsString());
        }
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int size = c.i(20, "pageSize");
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(skus.size(), pageNum * size); i++) {
            list.add(favWare(shop.good(skus.get(i)), s));
        }
        JsonObject data = new JsonObject();
        data.add("pageInfo", pageInfo(skus.size(), pageNum, size));
        data.add("favList", list);
        return data;
    }

    /** The recipes the user collected (RecipeCollectItemBean), limit of them from page offset (0 the first). */
    private JsonObject recipeCollects(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : Shop.ofPhone(shop.recipeCollects, u)) {
            for (JsonElement id : f.getAsJsonArray("cookIds")) {
                for (JsonElement r : shop.recipes) {
                    if (r.getAsJsonObject().get("cookId").getAsString().equals(id.getAsString())) mine.add(r.getAsJsonObject());
                }
            }
        }
        int limit = c.i(20, "limit");
        int from = Math.max(0, c.i(0, "offset")) * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + limit); i++) {
            JsonObject r = mine.get(i).deepCopy();
            r.addProperty("cookImg", asset(r.get("cookImg").getAsString()));
            JsonArray majors = new JsonArray();
            for (JsonElement m : r.getAsJsonArray("majors")) {
                JsonObject title = new JsonObject();
                title.addProperty("title", m.getAsString());
                majors.add(title);
            }
            r.add("majors", majors);
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", mine.size() > from + limit);
        data.add("recipeList", list);
        return data;
    }

    /** The seed brand whose key (brandId or brandHouseId) is the value. */
    private JsonObject brand(String key, String value) {
        for (JsonElement e : shop.brands) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "品牌不存在");
    }

    /** A brand's head as the ware detail's brand row and the brand page show it, followed or not by the user. */
    private JsonObject brandHead(JsonObject b, Call c) {
        boolean followed = marked(brandFollows, c.user, b.get("brandHouseId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("brandHouseId", b.get("brandHouseId").getAsString());
        o.addProperty("name", b.get("name").getAsString());
        o.addProperty("logo", asset(b.get("logo").getAsString()));
        o.addProperty("followBrandState", followed ? 1 : 0);
        o.addProperty("followText", followed ? "已关注" : "关注");
        o.addProperty("followerNumText", brandFollowers(b) + "人关注");
        return o;
    }

    /** The brand of a ware (BrandWaredetailInfo), by the ware's brandId; its row opens the brand's page. */
    private JsonObject wareBrandInfo(Call c) {
        JsonObject b = brand("brandId", c.s("brandId"));
        JsonObject o = brandHead(b, c);
        o.addProperty("toGoUrl", "app://DMBrandDetailPage?brandHouseId=" + b.get("brandHouseId").getAsString());
        return o;
    }

    /** The brand page's head (BrandInfoSku.brandInfoResponseVo), by brandHouseId: with the brand's brief and background. */
    private JsonObject brandInfo(Call c) {
        JsonObject b = brand("brandHouseId", c.s("brandHouseId"));
        JsonObject vo = brandHead(b, c);
        vo.addProperty("brief", b.get("brief").getAsString());
        vo.addProperty("backgroundUrl", asset(b.get("backgroundUrl").getAsString()));
        JsonObject data = new JsonObject();
        data.add("brandInfoResponseVo", vo);
        return data;
    }

    /** The brand page's floors (/web/brandjson/{venderId}/{storeId}/{brandHouseId}): one floor of the brand's goods. */
    private JsonObject brandPage(String path, Call c) {
        String[] parts = path.split("/");
        Shop.Store store = shop.store(parts.length > 4 ? parts[4] : null);
        JsonObject b = brand("brandHouseId", parts.length > 5 ? parts[5] : "");
        JsonArray wares = new JsonArray();
        for (Shop.Good g : shop.goods.values()) {
            if (!b.get("brandId").getAsString().equals(g.brandId)) continue;
            JsonObject w = new JsonObject();
            w.addProperty("type", 25);
            w.addProperty("storeId", store.storeId);
            w.addProperty("venderId", store.venderId);
            w.addProperty("imgUrl", asset(g.img));
            w.addProperty("resource", wareAction(g, store));
            JsonObject add = new JsonObject();
            add.addProperty("sku", g.sku);
            add.addProperty("name", g.name);
            add.addProperty("price", Shop.yuan(g.marketPrice));
            add.addProperty("promotionPrice", Shop.yuan(g.price));
            add.addProperty("showTitle", true);
            w.add("additional", add);
            wares.add(w);
        }
        JsonArray floors = new JsonArray();
        if (c.i(1, "currentPage") <= 1) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 1);
            o.addProperty("type", 25);
            o.addProperty("orderNo", 1);
            o.addProperty("remark", b.get("name").getAsString());
            o.addProperty("firstTitle", b.get("name").getAsString());
            o.add("subConfigList", wares);
            floors.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", c.i(1, "currentPage"));
        data.addProperty("hasMore", false);
        data.add("indexConfig", floors);
        return data;
    }

    /** When the server started: the votes' days left count from it. */
    private final long started = System.currentTimeMillis();

    /** The ongoing vote (status 1), null when none is. */
    private JsonObject ongoingVote() {
        for (JsonElement e : shop.votes) if (e.getAsJsonObject().get("status").getAsInt() == 1) return e.getAsJsonObject();
        return null;
    }

    /** A vote's first two comments (the home's vote floor and the past votes' list show them). */
    private static JsonArray firstComments(JsonObject v) {
        JsonArray comments = new JsonArray();
        for (JsonElement m : v.getAsJsonArray("comments")) if (comments.size() < 2) comments.add(m);
        return comments;
    }

    /** The vote the request names (activityCode); without one, the ongoing vote (status 1). */
    private JsonObject vote(Call c) {
        String code = c.s("activityCode");
        if (code == null) {
            JsonObject v = ongoingVote();
            if (v != null) return v;
        } else {
            for (JsonElement e : shop.votes) if (e.getAsJsonObject().get("activityCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "投票活动不存在");
    }

    /** The vote's detail with the user's own vote, and whether some vote is over (the vote page then shows its history menu). */
    private JsonObject voteDetail(Call c) {
        JsonObject v = vote(c);
        return withMyVote(voteDetail(v), v, c.user);
    }

    private JsonObject voteDetail(JsonObject v) {
        JsonObject data = voteActivity(v);
        boolean over = false;
        for (JsonElement e : shop.votes) over |= e.getAsJsonObject().get("status").getAsInt() != 1;
        data.addProperty("showOverVote", over);
        return data;
    }

    /**
     * One page (pageNum, 10 a page) of the votes that are over (status other than 1), each as its detail with the
     * winning option, its type, the pool (the ballots' bets), when it was settled and its first two comments.
     */
    private JsonObject votesOver(Call c) {
        List<JsonObject> over = new ArrayList<>();
        for (JsonElement e : shop.votes) if (e.getAsJsonObject().get("status").getAsInt() != 1) over.add(e.getAsJsonObject());
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(over.size(), pageNum * size); i++) {
            JsonObject v = over.get(i);
            JsonObject a = voteActivity(v);
            long best = -1;
            for (JsonElement o : v.getAsJsonArray("options")) {
                long ballots = o.getAsJsonObject().get("ballots").getAsLong();
                if (ballots > best) {
                    best = ballots;
                    a.add("winner", o.getAsJsonObject().get("code"));
                }
            }
            a.add("activityType", v.get("activityType"));
            a.addProperty("jackpot", a.get("playTimes").getAsLong() * v.get("bettingAmount").getAsLong());
            a.add("comments", firstComments(v));
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("voteOverResponseList", list);
        data.addProperty("hasMore", over.size() > pageNum * size);
        data.addProperty("nextPage", pageNum + 1);
        return data;
    }

    /**
     * A vote's detail (VoteActivityPo): its titles, the options with their ballots and shares, the people who voted,
     * the comment count, the time left and its end (from the seed's days, counted from the server's start); one can vote while it is ongoing.
     */
    private JsonObject voteActivity(JsonObject v) {
        long now = System.currentTimeMillis();
        long total = 0;
        for (JsonElement o : v.getAsJsonArray("options")) total += o.getAsJsonObject().get("ballots").getAsLong();
        JsonArray options = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            long ballots = o.get("ballots").getAsLong();
            o.addProperty("bgUrl", asset(o.get("bgUrl").getAsString()));
            o.addProperty("formatBallots", String.valueOf(ballots));
            o.addProperty("ratio", String.format(Locale.ROOT, "%.2f", total == 0 ? 0 : ballots / (double) total));
            options.add(o);
        }
        JsonObject data = new JsonObject();
        for (String k : new String[] {"activityCode", "mainTitle", "subtitle", "periods", "winnerRule", "bettingAmount", "status"}) {
            data.add(k, v.get(k));
        }
        data.add("options", options);
        data.addProperty("showOptionSupportCount", true);
        data.addProperty("playTimes", total);
        data.addProperty("commentCount", v.getAsJsonArray("comments").size());
        data.addProperty("countdownTime", Math.max(0, started + v.get("days").getAsInt() * 86400000L - now));
        data.addProperty("settlementTime", started + v.get("days").getAsInt() * 86400000L);
        data.addProperty("systemTime", now);
        data.addProperty("currentTime", now);
        data.addProperty("canPlay", v.get("status").getAsInt() == 1);
        return data;
    }

    /** One page (pageNum, 10 a page) of a vote's comments (VoteCommentsPo), with the next page to ask for. */
    private JsonObject voteComments(Call c) {
        JsonObject v = vote(c);
        JsonArray all = v.getAsJsonArray("comments");
        int pageNum = Math.max(1, c.i(1, "pageNum"));
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(all.size(), pageNum * size); i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.addProperty("commentId", v.get("activityCode").getAsString() + "-" + (i + 1));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", all.size());
        data.add("comments", list);
        data.addProperty("hasMore", all.size() > pageNum * size);
        data.addProperty("nextPage", pageNum + 1);
        return data;
    }

    /**
     * The member tab's page (DMFocusPage, /web/json/tabs/{venderId}/{storeId}): one native tab per business of the
     * store, each showing that business's floors, and the show tab (seed "showTab": the show contents) where there is one.
     */
    private JsonObject focusTabs(String path) {
        String[] parts = path.split("/");
        Shop.Store store = shop.store(parts.length > 5 ? parts[5] : null);
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < store.businessCodes.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("name", store.businessNames.get(i));
            t.addProperty("resourceType", 1);
            t.addProperty("resource", baseUrl + "/web/home/" + store.storeId + "/" + store.businessCodes.get(i));
            // the tab bar over the page's orange header: the chosen tab white, the others a light orange
            t.addProperty("background", "#ff680a");
            t.addProperty("tabColor", "#ffffff");
            t.addProperty("otherColor", "#ffd9bf");
            tabs.add(t);
        }
        if (shop.showTab != null) {
            JsonObject t = tabs.size() > 0 ? tabs.get(0).getAsJsonObject().deepCopy() : new JsonObject();
            t.addProperty("name", shop.showTab);
            t.addProperty("resourceType", 3);
            t.addProperty("resource", baseUrl + "/show/feed/" + store.storeId);
            tabs.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("tabs", tabs);
        return o;
    }

    // ---------------------------------------------------------------- member page, order survey, fresh trials (data part)

    /** The member page's (/vip/info), the order survey's and the fresh trials' paths; UNKNOWN for any other path. */
    private JsonElement dataDispatch(String path, Call c) {
        switch (path) {
            case "/vip/info": return vipInfo(c);
            case "/order/getSurveyByRule": return surveyByRule(c);
            case "/order/saveAnswerDetail": return saveAnswerDetail(c);
            case "/fresh/actList": return freshTrialList(c);
            case "/fresh/actDetail": return freshTrialDetail(c);
            case "/fresh/actOrderSubmit": return freshTrialSubmit(c);
            case "/sale": return salePromotion(c);
            case "/saleList": return salePromotionList(c);
            default: return UNKNOWN;
        }
    }

    /** The signed-in user's member page: the one level the stand-in keeps, the user's growth value and points. */
    private JsonObject vipInfo(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonObject v = new JsonObject();
        v.addProperty("level", 0);
        v.addProperty("levelName", "普通会员");
        v.addProperty("experience", shop.growth(u));
        v.addProperty("experienceDescUrl", "https://m.shop.example/vip/growth.html");
        v.addProperty("score", shop.totalPoints(u));
        return v;
    }

    /**
     * The seed's survey for the first order asked about, shown until the user answers it for that order; its answer
     * sheet (surveyAnswerId) is the order.
     */
    private JsonObject surveyByRule(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String orderId = c.s("orderIds");
        shop.order(u, orderId);
        JsonObject v = new JsonObject();
        boolean show = shop.survey != null && !shop.surveyAnswered(u, orderId);
        v.addProperty("show", show);
        if (show) {
            JsonObject survey = shop.survey.deepCopy();
            survey.addProperty("surveyAnswerId", orderId);
            v.add("survey", survey);
        }
        return v;
    }

    /** The answers of an order's survey (answerDetails, each naming the order as its surveyAnswerId). */
    private JsonObject saveAnswerDetail(Call c) {
        Shop.User u = Shop.requireUser(c.user);
        JsonElement answers = c.p.get("answerDetails");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
            throw new Shop.ApiError(Shop.ERR_STATE, "请选择答案");
        }
        shop.answerSurvey(u, answers.getAsJsonArray().get(0).getAsJsonObject().get("surveyAnswerId").getAsString());
        return new JsonObject();
    }

    /**
     * A fresh trial as its page shows it; the buy button is 1 (buy) while the user may claim, 2 at the limit, 3 ended or
     * all claimed.
     */
    private JsonObject freshTrialDetail(Call c) {
        Shop.FreshTrial t = shop.freshTrial(c.s("actId"));
        Shop.Good g = shop.good(t.sku);
        Shop.Store s = shop.store(t.storeId);
        long left = t.endTime - System.currentTimeMillis();
        JsonObject v = freshTrial(t, c.user);
        v.addProperty("remainEndTime", Math.max(0, left));
        v.addProperty("storeName", s.storeName);
        v.addProperty("storeAddress", s.storeAddress);
        // claimed from now until the trial ends
        v.addProperty("actTimeContent", "即日起至" + new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT).format(new Date(t.endTime)));
        JsonArray imgs = new JsonArray();
        imgs.add(asset(g.img));
        v.add("wareImgList", imgs);
        return v;
    }

    /** A fresh trial's ware, prices, limit, share claimed and buy button (status and text) for the user. */
    private JsonObject freshTrial(Shop.FreshTrial t, Shop.User u) {
        Shop.Good g = shop.good(t.sku);
        int rate = shop.trialSaleRate(t);
        int status = t.endTime <= System.currentTimeMillis() || rate >= 100 ? 3 : shop.trialOrders(u, t) >= t.limit ? 2 : 1;
        JsonObject v = new JsonObject();
        v.addProperty("actId", t.actId);
        v.addProperty("wareName", g.name);
        v.addProperty("warePrice", t.price);
        v.addProperty("showWarePrice", g.price);
        v.addProperty("limitCount", t.limit);
        v.addProperty("saleRate", rate);
        v.addProperty("buyBtnStatus", status);
        v.addProperty("buyBtnContent", status == 1 ? "立即抢购" : status == 2 ? "已抢购" : rate >= 100 ? "已抢光" : "活动已结束");
        return v;
    }

    /** The home's fresh-trial floor (FreshTrialPo; its request names no store): the trials not yet ended, with pictures. */
    private JsonObject freshTrialList(Call c) {
        JsonArray list = new JsonArray();
        for (Shop.FreshTrial t : shop.freshTrials) {
            if (t.endTime <= System.currentTimeMillis()) continue;
            JsonObject v = freshTrial(t, c.user);
            v.addProperty("wareIconUrl", asset(shop.good(t.sku).img));
            list.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("activityList", list);
        return o;
    }

    /**
     * A sale promotion (seed "salePromotions", by its {@code idAesStr}) and one page ({@code pageNum}, {@code pageSize})
     * of its wares at their promotion prices; one no longer kept answers 1201, the promotion is over.
     */
    private JsonObject salePromotion(Call c) {
        String id = c.s("idAesStr");
        for (JsonElement e : shop.salePromotions) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("idStr").getAsString().equals(id)) continue;
            JsonObject promotion = salePromotionHead(p);
            JsonArray wares = p.getAsJsonArray("wares");
            int size = c.i(30, "pageSize");
            int from = Math.min(wares.size(), (c.i(1, "pageNum") - 1) * size);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(wares.size(), from + size); i++) {
                JsonObject w = wares.get(i).getAsJsonObject();
                Shop.Good g = shop.good(w.get("sku").getAsString());
                JsonObject pw = new JsonObject();
                pw.addProperty("promotionPrice", w.get("promotionPrice").getAsLong());
                pw.addProperty("originalPrice", g.price);
                JsonObject o = new JsonObject();
                o.addProperty("sku", g.sku);
                o.addProperty("name", g.name);
                o.addProperty("imgUrl", asset(g.img));
                o.addProperty("wareStatus", 0);
                o.addProperty("stock", g.stock);
                o.addProperty("oos", g.stock <= 0);
                o.add("promotionWare", pw);
                list.add(o);
            }
            JsonObject v = new JsonObject();
            v.addProperty("totalCount", wares.size());
            v.add("salePromotion", promotion);
            v.add("wareList", list);
            return v;
        }
        throw new Shop.ApiError("1201", "活动已结束");
    }

    /** A seed sale promotion without its wares, its picture served as an asset. */
    private JsonObject salePromotionHead(JsonObject seed) {
        JsonObject p = seed.deepCopy();
        p.remove("wares");
        p.addProperty("imgUrl", asset(seed.get("imgUrl").getAsString()));
        return p;
    }

    /**
     * The activity screens' promotion list: one page ({@code pageNum}, {@code pageSize}) of the seed's sale promotions, each
     * with the whole days it has left.
     */
    private JsonObject salePromotionList(Call c) {
        int size = c.i(20, "pageSize");
        int from = Math.min(shop.salePromotions.size(), (c.i(1, "pageNum") - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(shop.salePromotions.size(), from + size); i++) {
            JsonObject p = salePromotionHead(shop.salePromotions.get(i).getAsJsonObject());
            p.addProperty("status", "2");
            p.addProperty("remainingDays", (p.get("endTime").getAsLong() - System.currentTimeMillis()) / 86400000L);
            list.add(p);
        }
        JsonObject v = new JsonObject();
        v.addProperty("totalCount", String.valueOf(shop.salePromotions.size()));
        v.add("salesPromotionList", list);
        return v;
    }

    /** Claims a fresh trial: an order of its ware at the trial price, which goes on to the cashier. */
    private JsonObject freshTrialSubmit(Call c) {
        Shop.Order o = shop.claimTrial(Shop.requireUser(c.user), shop.freshTrial(c.s("actId")));
        Shop.Store store = shop.store(o.storeId);
        JsonObject v = new JsonObject();
        v.addProperty("orderNo", o.orderId);
        v.addProperty("toGoUrl", "app://DMOrderPayPage?orderId=" + o.orderId + "&orderType=" + o.orderType
                + "&pageStoreId=" + store.storeId + "&pageVenderId=" + store.venderId + "&saleType=1");
        return v;
    }
}
