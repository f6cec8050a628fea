// Stand-in backend, info and community paths: article types, modules, lists, detail, views, comments; user posts, likes, comments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InfoApi {

    private InfoApi() {
    }

    static void install(StubServer s) {
        s.route("/article/getAllArticleType", true, r -> s.arr("articleTypes"));
        s.route("/article/getAllArticleModule", true, r -> s.arr("modules"));
        s.route("/article/list", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.arr("articles")) {
                JsonObject a = e.getAsJsonObject();
                boolean type = r.i("typeId") == 0 || StubServer.n(a, "typeId") == r.i("typeId");
                boolean module = r.i("moduleId") == 0 || StubServer.n(a, "moduleId") == r.i("moduleId");
                if (type && module) {
                    JsonObject rec = new JsonObject();
                    rec.add("article", article(s, a));
                    rec.add("imgList", a.get("imgList"));
                    all.add(rec);
                }
            }
            return StubServer.page(all, r.i("pageNo"), r.i("pageSize"));
        });
        s.route("/article/getArticleDetailByArticleId", true, r -> {
            JsonObject a = s.need("articles", "id", r.s("articleId"), "文章不存在");
            JsonObject o = article(s, a);
            o.add("imgList", a.get("imgList"));
            return o;
        });
        s.route("/article/getArticleCommentByArticleId", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("articleComments")) {
                if (StubServer.s(e.getAsJsonObject(), "articleId").equals(r.s("articleId"))) {
                    list.add(withAccount(s, e.getAsJsonObject()));
                }
            }
            return list;
        });
        s.route("/article/articleComment", false, r -> {
            s.need("articles", "id", r.s("articleId"), "文章不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("articleComments"));
            c.addProperty("articleId", r.i("articleId"));
            c.addProperty("commentId", r.i("commentId"));
            c.addProperty("accountId", r.acc("accountId"));
            c.addProperty("comment", text(r.s("comment")));
            c.addProperty("createdTime", StubServer.now());
            s.arr("articleComments").add(c);
            return withAccount(s, c);
        });
        s.route("/article/addViewTimes", true, r -> {
            JsonObject a = s.need("articles", "id", r.s("articleId"), "文章不存在");
            a.addProperty("viewTimes", StubServer.n(a, "viewTimes") + 1);
            return StubServer.n(a, "viewTimes");
        });

        s.route("/experience/list", true, r -> {
            List<JsonObject> passed = new ArrayList<>();
            for (JsonObject p : posts(s, 0, 0, r.account)) {
                if (StubServer.n(p, "status") == 1) {
                    passed.add(p);
                }
            }
            return StubServer.page(passed, r.i("pageNo"), r.i("pageSize"));
        });
        s.route("/experience/listByAccountId", false, r ->
                StubServer.page(posts(s, r.acc("accountId"), 0, r.acc("accountId")), r.i("pageNo"), r.i("pageSize")));
        s.route("/experience/detail", true, r -> {
            JsonObject p = s.need("posts", "id", r.s("id"), "动态不存在");
            JsonObject o = new JsonObject();
            o.add("experience", post(s, p, r.account));
            o.add("experienceCommentList", comments(s, StubServer.n(p, "id")));
            return o;
        });
        s.route("/experience/save", false, r -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", s.nextId("posts"));
            p.addProperty("accountId", r.acc("accountId"));
            p.addProperty("content", text(r.s("content")));
            p.addProperty("imgs", imgs(s, r, ""));
            p.addProperty("status", 0);
            p.addProperty("createdTime", StubServer.now());
            p.add("likedBy", new JsonArray());
            s.arr("posts").add(p);
            return post(s, p, r.acc("accountId"));
        });
        s.route("/experience/update", false, r -> {
            JsonObject p = own(s, r);
            p.addProperty("content", text(r.s("content")));
            p.addProperty("imgs", imgs(s, r, r.s("imgs") == null ? "" : r.s("imgs")));
            p.addProperty("status", 0);
            return post(s, p, r.acc("accountId"));
        });
        s.route("/experience/delete", false, r -> {
            JsonObject p = own(s, r);
            s.arr("posts").remove(p);
            List<JsonElement> gone = new ArrayList<>();
            for (JsonElement e : s.arr("postComments")) {
                if (StubServer.n(e.getAsJsonObject(), "experienceId") == StubServer.n(p, "id")) {
                    gone.add(e);
                }
            }
            for (JsonElement e : gone) {
                s.arr("postComments").remove(e);
            }
            return null;
        });
        s.route("/experienceLikes/save", false, r -> {
            JsonObject p = s.need("posts", "id", r.s("experienceId"), "动态不存在");
            int acc = r.acc("accountId");
            JsonArray by = p.getAsJsonArray("likedBy");
            if (liked(p, acc)) {
                for (int i = by.size() - 1; i >= 0; i--) {
                    if (by.get(i).getAsInt() == acc) {
                        by.remove(i);
                    }
                }
            } else {
                by.add(acc);
            }
            return post(s, p, acc);
        });
        s.route("/experienceLikes/list", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : posts(s, 0, r.acc("accountId"), r.acc("accountId"))) {
                list.add(p);
            }
            return list;
        });
        s.route("/experienceComment/save", false, r -> {
            s.need("posts", "id", r.s("experienceId"), "动态不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("postComments"));
            c.addProperty("experienceId", r.i("experienceId"));
            c.addProperty("accountId", r.acc("accountId"));
            c.addProperty("comment", text(r.s("comment")));
            c.addProperty("createdTime", StubServer.now());
            s.arr("postComments").add(c);
            return withAccount(s, c);
        });
    }

    /** The page an article's content address shows. */
    static String page(StubServer s, String id) {
        synchronized (s.lock) {
            JsonObject a = s.find("articles", "id", id);
            return a == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + StubServer.s(a, "title") + "</title></head><body><h3>"
                    + StubServer.s(a, "title") + "</h3><p>" + StubServer.s(a, "contentBody") + "</p></body></html>";
        }
    }

    static boolean liked(JsonObject post, int accountId) {
        for (JsonElement e : post.getAsJsonArray("likedBy")) {
            if (e.getAsInt() == accountId) {
                return true;
            }
        }
        return false;
    }

    private static String text(String t) throws StubServer.Fail {
        if (t == null || t.trim().isEmpty()) {
            throw new StubServer.Fail("内容不能为空");
        }
        return t;
    }

    private static JsonObject article(StubServer s, JsonObject a) {
        JsonObject o = StubServer.copy(a, "id", "title", "typeId", "moduleId", "authorId", "authorName", "authorIcon", "createdTime",
                "publishTime", "viewTimes", "description", "contentBody");
        o.addProperty("typename", StubServer.s(s.find("articleTypes", "id", StubServer.n(a, "typeId")), "typename"));
        o.addProperty("moduleName", StubServer.s(s.find("modules", "id", StubServer.n(a, "moduleId")), "moduleName"));
        o.addProperty("content", s.base + "/pages/article/" + StubServer.n(a, "id"));
        return o;
    }

    /** A comment with its writer's name and portrait. */
    private static JsonObject withAccount(StubServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject a = s.find("accounts", "id", StubServer.n(c, "accountId"));
        o.addProperty("accountName", a == null ? "" : StubServer.s(a, "username"));
        o.addProperty("accountIcon", a == null ? "" : StubServer.s(a, "icon"));
        return o;
    }

    private static JsonArray comments(StubServer s, int postId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.arr("postComments")) {
            if (StubServer.n(e.getAsJsonObject(), "experienceId") == postId) {
                list.add(withAccount(s, e.getAsJsonObject()));
            }
        }
        return list;
    }

    /** Posts newest first: all, or one author's (author > 0), or those likedBy liked (likedBy > 0). */
    private static List<JsonObject> posts(StubServer s, int author, int likedBy, int viewer) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray arr = s.arr("posts");
        for (int i = arr.size() - 1; i >= 0; i--) {
            JsonObject p = arr.get(i).getAsJsonObject();
            if ((author == 0 || StubServer.n(p, "accountId") == author) && (likedBy == 0 || liked(p, likedBy))) {
                all.add(post(s, p, viewer));
            }
        }
        return all;
    }

    private static JsonObject post(StubServer s, JsonObject p, int viewer) {
        JsonObject o = StubServer.copy(p, "id", "accountId", "content", "imgs", "status", "createdTime");
        JsonObject a = s.find("accounts", "id", StubServer.n(p, "accountId"));
        o.addProperty("authorName", a == null ? "" : StubServer.s(a, "username"));
        o.addProperty("authorIcon", a == null ? "" : StubServer.s(a, "icon"));
        o.addProperty("likeTimes", p.getAsJsonArray("likedBy").size());
        o.addProperty("commentTimes", comments(s, StubServer.n(p, "id")).size());
        o.addProperty("likes", liked(p, viewer));
        return o;
    }

    private static JsonObject own(StubServer s, StubServer.Req r) throws StubServer.Fail {
        JsonObject p = s.need("posts", "id", r.s("id"), "动态不存在");
        if (StubServer.n(p, "accountId") != r.acc("accountId")) {
            throw new StubServer.Fail("只能修改自己的动态");
        }
        return p;
    }

    /** The kept addresses followed by the uploaded pictures, comma separated. */
    private static String imgs(StubServer s, StubServer.Req r, String kept) {
        StringBuilder b = new StringBuilder(kept);
        for (StubServer.Upload u : r.uploads) {
            b.append(b.length() > 0 ? "," : "").append(s.save(u));
        }
        return b.toString();
    }
}
