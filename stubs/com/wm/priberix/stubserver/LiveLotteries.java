/*
 * The API server stand-in's live lotteries (part of ApiServer; paths /live/lottery/info and /live/lottery/address):
 * the seed's lotteries of a room (seed "liveLotteries": liveLotterySettingId, activityId, startSeconds after the room
 * goes live, seconds open, drawSeconds drawing, joinType 1 comment / 2 like / 3 either, prizeType 1 coupon (coupon:
 * couponId, name, threshold, amount, days) / 2 physical (title, img; needPost 1: posted), prizeCount, postTip).
 * Each time a room goes live its lotteries run again from real time: open until the end time, then drawing, then
 * drawn. The members who joined are those whose comment (or like, cmd "4") the room's chat (LiveRoomServer) heard while
 * the lottery was open; the winners are drawn among them, up to prizeCount, and a coupon prize goes into their coupons.
 * The room is told when a lottery opens (room message 8) and when it is drawn (14).
 */
package com.wm.priberix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveLotteries {

    /** One lottery of a room's live run. */
    static class Run {
        JsonObject setting;
        String id, roomId, anchorKey;
        long open, end, drawAt;
        boolean drawn;
        /** user key -> nickname: the members who joined, and the winners */
        final Map<String, String> joined = new LinkedHashMap<>();
        final Map<String, String> winners = new LinkedHashMap<>();
        /** user key -> the post address the winner submitted (name, phone, address) */
        final Map<String, JsonObject> addresses = new HashMap<>();
    }

    private final ApiServer server;
    /** activityId -> its lotteries since the room last went live */
    private final Map<String, List<Run>> runs = new HashMap<>();
    private ScheduledExecutorService timer;

    LiveLotteries(ApiServer server) {
        this.server = server;
    }

    /** A user's id as the live room knows it (RoomJoinBean.user.userId: the digits of the id). */
    static String key(Shop.User u) {
        String digits = u.userId.replaceAll("\\D", "");
        return String.valueOf(Long.parseLong(digits.isEmpty() ? "0" : digits));
    }

    /** The room went live (startTime): its lotteries start again; the room hears each one's opening and draw. */
    synchronized void roomLive(ApiServer.LiveRoom room) {
        List<Run> list = new ArrayList<>();
        for (JsonElement e : server.shop().liveLotteries) {
            JsonObject o = e.getAsJsonObject();
            if (!room.activityId.equals(o.get("activityId").getAsString())) continue;
            Run r = new Run();
            r.setting = o;
            r.id = o.get("liveLotterySettingId").getAsString();
            r.roomId = room.anchor.userId;
            r.anchorKey = key(room.anchor);
            r.open = room.startTime + o.get("startSeconds").getAsLong() * 1000;
            r.end = r.open + o.get("seconds").getAsLong() * 1000;
            r.drawAt = r.end + (o.has("drawSeconds") ? o.get("drawSeconds").getAsLong() : 0) * 1000;
            list.add(r);
        }
        runs.put(room.activityId, list);
        if (list.isEmpty()) return;
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(t -> {
                Thread th = new Thread(t, "stub-live-lottery");
                th.setDaemon(true);
                return th;
            });
        }
        long now = System.currentTimeMillis();
        for (Run r : list) {
            timer.schedule(() -> tell(r, "8"), Math.max(0, r.open - now), TimeUnit.MILLISECONDS);
            timer.schedule(() -> {
                synchronized (this) {
                    if (!current(r)) return;
                    draw(r);
                }
                tell(r, "14");
            }, Math.max(0, r.drawAt - now), TimeUnit.MILLISECONDS);
        }
    }

    private synchronized boolean current(Run r) {
        for (List<Run> list : runs.values()) if (list.contains(r)) return true;
        return false;
    }

    /** The server tells the room of the lottery (8 opened, 14 drawn), unless the room went live again since. */
    private void tell(Run r, String cmd) {
        if (!current(r)) return;
        LiveRoomServer.send(r.roomId, "0", "直播间", null, cmd,
                new JSONObject(Collections.singletonMap("liveLotterySettingId", r.id)).toString());
    }

    /** Draws the lottery once: the joined members heard while it was open, the winners among them. */
    private void draw(Run r) {
        if (r.drawn) return;
        int joinType = r.setting.get("joinType").getAsInt();
        for (JSONObject m : LiveRoomServer.heard(r.roomId)) {
            long time = m.optLong("time");
            if (time < r.open || time >= r.end) continue;
            boolean comment = "text".equals(m.optString("op"));
            boolean like = "custom".equals(m.optString("op")) && "4".equals(m.optString("cmd"));
            if (!(joinType == 1 ? comment : joinType == 2 ? like : comment || like)) continue;
            String who = m.optString("userId");
            if (who.isEmpty() || who.equals(r.anchorKey)) continue;
            r.joined.putIfAbsent(who, m.optString("userName"));
        }
        List<String> pool = new ArrayList<>(r.joined.keySet());
        Collections.shuffle(pool);
        int count = Math.min(pool.size(), r.setting.get("prizeCount").getAsInt());
        for (String who : pool.subList(0, count)) r.winners.put(who, r.joined.get(who));
        r.drawn = true;
        if (r.setting.get("prizeType").getAsInt() == 1) {
            JsonObject t = r.setting.getAsJsonObject("coupon");
            long now = System.currentTimeMillis();
            synchronized (server.shop()) {
                for (String who : r.winners.keySet()) {
                    Shop.User u = server.shop().userById(who);
                    if (u == null) continue;
                    u.coupons.add(ApiServer.seedCoupon(t, t.get("couponId").getAsString() + "-" + r.id + "-" + u.userId + "-" + now, now));
                }
            }
        }
    }

    /** The lottery by its id, or the room's latest opened (null: none); a due draw is made first. */
    private Run find(String activityId, String id) {
        long now = System.currentTimeMillis();
        Run found = null;
        for (Map.Entry<String, List<Run>> e : runs.entrySet()) {
            for (Run r : e.getValue()) {
                if (r.open > now) continue;
                if (id != null ? id.equals(r.id) : e.getKey().equals(activityId) && (found == null || r.open >= found.open)) {
                    found = r;
                }
            }
        }
        if (found != null && now >= found.drawAt) draw(found);
        return found;
    }

    /** The lottery (LotteryInfoDto) asked for, or the room's current one; an empty answer when the room has none. */
    synchronized JsonObject info(ApiServer.Call c) {
        String id = c.s("liveLotterySettingId");
        Run r = find(c.s("activityId"), id);
        if (r == null) {
            if (id != null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "抽奖不存在");
            return new JsonObject();
        }
        JsonObject s = r.setting;
        int prizeType = s.get("prizeType").getAsInt();
        int joinType = s.get("joinType").getAsInt();
        String me = c.user == null ? null : key(c.user);
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("liveLotterySettingId", r.id);
        o.addProperty("status", now < r.end ? 1 : r.drawn ? 3 : 2);
        o.addProperty("joinType", joinType);
        o.addProperty("prizeType", prizeType);
        o.addProperty("needPost", s.has("needPost") ? s.get("needPost").getAsInt() : 0);
        o.addProperty("endTime", r.end);
        o.addProperty("win", r.drawn && me != null && r.winners.containsKey(me));
        o.addProperty("ratioDesc", "奖品共" + s.get("prizeCount").getAsInt() + "份");
        o.addProperty("conditionDesc", joinType == 1 ? "在直播间评论即可参与" : joinType == 2 ? "为主播点赞即可参与" : "评论或点赞即可参与");
        if (s.has("postTip")) o.add("postTip", s.get("postTip"));
        if (prizeType == 1) {
            JsonObject t = s.getAsJsonObject("coupon");
            JsonObject k = new JsonObject();
            k.addProperty("status", r.drawn && o.get("win").getAsBoolean() ? 3 : 1);
            k.addProperty("preValue", "¥");
            k.addProperty("displayValue", Shop.yuan(t.get("amount").getAsLong()));
            k.addProperty("quotaRemark", "满" + Shop.yuan(t.get("threshold").getAsLong()) + "元可用");
            k.addProperty("effectiveDate", "中奖后" + t.get("days").getAsInt() + "天内有效");
            k.add("title", t.get("name"));
            JsonArray coupons = new JsonArray();
            coupons.add(k);
            o.add("coupons", coupons);
            o.add("title", t.get("name"));
        } else {
            o.add("title", s.get("title"));
            if (s.has("img")) o.addProperty("image", server.baseUrl() + "/" + s.get("img").getAsString());
        }
        if (r.drawn) {
            JsonArray users = new JsonArray();
            for (Map.Entry<String, String> w : r.winners.entrySet()) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", Long.parseLong(w.getKey()));
                u.addProperty("nickName", w.getValue());
                users.add(u);
            }
            o.add("lotteryUsers", users);
            o.addProperty("bottomTips", "共" + r.joined.size() + "人参与，" + r.winners.size() + "人中奖");
        }
        return o;
    }

    /** A winner's post address for a drawn posted prize; anyone else is refused. */
    synchronized JsonObject address(ApiServer.Call c) {
        Shop.User u = Shop.requireUser(c.user);
        String id = c.s("liveLotterySettingId");
        Run r = id == null ? null : find(null, id);
        if (r == null) throw new Shop.ApiError(Shop.ERR_NOT_FOUND, "抽奖不存在");
        if (!r.drawn || !r.winners.containsKey(key(u))) throw new Shop.ApiError(Shop.ERR_STATE, "您未中奖");
        if (!r.setting.has("needPost") || r.setting.get("needPost").getAsInt() != 1) {
            throw new Shop.ApiError(Shop.ERR_STATE, "该奖品无需邮寄");
        }
        String name = c.s("name"), phone = c.s("phone"), address = c.s("address");
        if (name == null || phone == null || address == null) throw new Shop.ApiError(Shop.ERR_PARAM, "请填写完整的收货信息");
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("address", address);
        r.addresses.put(key(u), a);
        c.result = "提交成功";
        return new JsonObject();
    }

    /** The post address a winner submitted for the lottery (name, phone, address), or null. */
    public synchronized JsonObject addressOf(String liveLotterySettingId, Shop.User u) {
        for (List<Run> list : runs.values()) {
            for (Run r : list) if (r.id.equals(liveLotterySettingId)) return r.addresses.get(key(u));
        }
        return null;
    }
}
