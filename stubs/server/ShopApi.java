// Stand-in backend, me-tab paths: points rankings, goods and exchanges, order addresses, feedback.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ShopApi {

    private ShopApi() {
    }

    static void install(StubServer s) {
        s.route("/accountScore/getScoreRankingList", false, r -> ranking(s, "score", r.acc("accountId")));
        s.route("/accountScoreMonth/getScoreMonthRankingList", false, r -> ranking(s, "monthScore", r.acc("accountId")));
        s.route("/goods/list", false, r -> StubServer.page(list(s, "goods", 0), r.i("pageNo"), r.i("pageSize")));
        s.route("/goodsExchange/exchange", false, r -> {
            JsonObject a = s.need("accounts", "id", r.acc("accountId"), "账号不存在");
            JsonObject g = s.need("goods", "id", r.s("goodsId"), "商品不存在");
            if (StubServer.n(g, "counts") <= 0) {
                throw new StubServer.Fail("库存不足");
            }
            if (StubServer.n(a, "useScore") < StubServer.n(g, "score")) {
                throw new StubServer.Fail("积分不足");
            }
            g.addProperty("counts", StubServer.n(g, "counts") - 1);
            g.addProperty("exchangeCounts", StubServer.n(g, "exchangeCounts") + 1);
            a.addProperty("useScore", StubServer.n(a, "useScore") - StubServer.n(g, "score"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s.nextId("orders"));
            o.addProperty("accountId", StubServer.n(a, "id"));
            o.addProperty("goodsId", StubServer.n(g, "id"));
            o.addProperty("goodsName", StubServer.s(g, "name"));
            o.addProperty("goodsIcon", StubServer.s(g, "img"));
            o.addProperty("useScore", StubServer.n(g, "score"));
            o.addProperty("status", 0);
            o.addProperty("expressNumber", "");
            o.addProperty("createdTime", StubServer.now());
            for (String k : new String[]{"name", "phone", "region", "address", "remarks"}) {
                o.addProperty(k, "");
            }
            s.arr("orders").add(o);
            JsonObject res = g.deepCopy();
            res.addProperty("useScore", StubServer.n(a, "useScore"));
            res.addProperty("orderId", StubServer.n(o, "id"));
            return res;
        });
        s.route("/goodsExchange/history", false, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : list(s, "orders", r.acc("accountId"))) {
                all.add(StubServer.copy(o, "id", "goodsId", "goodsName", "goodsIcon", "useScore", "status", "expressNumber", "createdTime"));
            }
            java.util.Collections.reverse(all);
            return StubServer.page(all, r.i("pageNo"), r.i("pageSize"));
        });
        s.route("/goodsExchange/viewAddress", false, r -> address(s.need("orders", "id", r.s("id"), "订单不存在")));
        s.route("/goodsExchange/saveAddress", false, r -> {
            JsonObject o = s.need("orders", "id", r.s("id"), "订单不存在");
            for (String k : new String[]{"name", "phone", "region", "address", "remarks"}) {
                o.addProperty(k, r.s(k) == null ? "" : r.s(k));
            }
            return address(o);
        });
        s.route("/accountOpinion/submit", false, r -> {
            String content = r.s("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId("feedback"));
            f.addProperty("accountId", r.acc("accountId"));
            f.addProperty("content", content);
            f.addProperty("contact", r.s("contact") == null ? "" : r.s("contact"));
            f.addProperty("createdTime", StubServer.now());
            f.addProperty("replyContent", "");
            s.arr("feedback").add(f);
            return f;
        });
        s.route("/accountOpinion/listHistory", false, r -> {
            List<JsonObject> all = list(s, "feedback", r.acc("accountId"));
            java.util.Collections.reverse(all);
            return StubServer.page(all, r.i("pageNo"), r.i("pageSize"));
        });
    }

    /** The rows of arr (copies), all or one account's. */
    private static List<JsonObject> list(StubServer s, String arr, int accountId) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.arr(arr)) {
            if (accountId == 0 || StubServer.n(e.getAsJsonObject(), "accountId") == accountId) {
                all.add(e.getAsJsonObject().deepCopy());
            }
        }
        return all;
    }

    private static JsonObject address(JsonObject o) {
        return StubServer.copy(o, "id", "status", "name", "phone", "region", "address", "remarks");
    }

    /** Accounts by key (score or monthScore), highest first, with the caller's own rank and gap to the first. */
    private static JsonObject ranking(StubServer s, String key, int accountId) throws StubServer.Fail {
        JsonObject me = s.need("accounts", "id", accountId, "账号不存在");
        List<JsonObject> all = list(s, "accounts", 0);
        all.sort((a, b) -> StubServer.n(b, key) - StubServer.n(a, key));
        JsonArray rows = new JsonArray();
        int rank = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject a = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("sort", i + 1);
            row.addProperty("accountId", StubServer.n(a, "id"));
            row.addProperty("accountName", StubServer.s(a, "username"));
            row.addProperty("accountIcon", StubServer.s(a, "icon"));
            row.addProperty("level", AccountApi.level(StubServer.n(a, "score")));
            row.addProperty("score", StubServer.n(a, key));
            rows.add(row);
            rank = StubServer.n(a, "id") == accountId ? i + 1 : rank;
        }
        JsonObject o = new JsonObject();
        o.addProperty("accountRank", rank);
        o.addProperty("accountIcon", StubServer.s(me, "icon"));
        o.addProperty("level", AccountApi.level(StubServer.n(me, "score")));
        o.addProperty("score", StubServer.n(me, key));
        o.addProperty("scoreGap", StubServer.n(all.get(0), key) - StubServer.n(me, key));
        o.add("rankingList", rows);
        return o;
    }
}
