// Replacement of the app's server: catalogue (upgrade, notice, banners, mall goods, merchants, their goods and coupons).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

class Catalogue {
    static final int MALL = 1;
    static final String[] GOODS = {"id", "goods_name", "price", "pay_type", "image"};
    final StubServer s;

    Catalogue(StubServer s) {
        this.s = s;
        s.on("index/upgrade", this::upgrade);
        s.on("index/notice", r -> ok(s.data.get("notice")));
        s.on("index/banners", r -> ok(s.data.get("banners")));
        s.on("goods/indexGoods", r -> ok(goods(g -> str(g, "tag").equals("index"))));
        s.on("goods/seckillGoods", r -> ok(goods(g -> str(g, "tag").equals("seckill"))));
        s.on("goods/packGoods", r -> ok(goods(g -> str(g, "tag").equals("pack"))));
        s.on("goods/shopCate", r -> ok(s.data.get("shop_cates")));
        s.on("goods/shopGoods", r -> ok(s.page(goods(g -> (r.i("cate_id") == 0 || n(g, "cate_id") == r.i("cate_id"))
                && str(g, "goods_name").contains(r.s("keyword"))), r)));
        s.on("goods/detail", this::detail);
        s.on("business/cate", r -> ok(s.data.get("business_cates")));
        s.on("business/lists", this::lists);
        s.on("business/detail", this::business);
        s.on("business/goods", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : list("goods"))
                if (n(g, "business_id") == r.i("business_id") && (r.i("cate_id") == 0 || n(g, "cate_id") == r.i("cate_id"))) {
                    JsonObject o = pick(g, GOODS);
                    o.addProperty("num", 0);
                    list.add(o);
                }
            return ok(list);
        });
        s.on("business/coupons", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : list("coupons"))
                if (n(c, "type") == 1 && n(c, "business_id") == r.i("business_id") && (r.user == null || !r.user.usedCoupons.contains(n(c, "id"))))
                    list.add(pick(c, "id", "name", "amount"));
            return ok(list);
        });
        // The download here is a zero-filled byte array of the configured apk_size. The update
        // dialog gets a size and the download completes, but the file is not an installable APK as
        // the real server's would be.
        s.files.put("/download/app.apk", new byte[s.data.getAsJsonObject("upgrade").get("apk_size").getAsInt()]);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String key, int id) {
        for (JsonObject o : list(key)) if (n(o, "id") == id) return o;
        return null;
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
        return c;
    }

    static int n(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    private List<Object> goods(Predicate<JsonObject> which) {
        List<Object> list = new ArrayList<>();
        for (JsonObject g : list("goods")) if (n(g, "business_id") == MALL && which.test(g)) list.add(pick(g, GOODS));
        return list;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private Reply upgrade(Req r) {
        JsonObject u = s.data.getAsJsonObject("upgrade");
        String latest = str(u, "version");
        return ok(m("version", latest, "upgrade", compare(r.s("version"), latest) < 0 ? 1 : 0, "enforce", n(u, "enforce"),
                "packagesize", String.format("%.2fMB", s.files.get("/download/app.apk").length / 1048576.0),
                "content", str(u, "content"), "downloadurl", "http://" + r.host + "/download/app.apk"));
    }

    private Reply detail(Req r) {
        JsonObject g = find("goods", r.i("goods_id"));
        check(g != null, "商品不存在");
        JsonObject o = pick(g, "id", "goods_name", "price", "pay_type");
        JsonArray images = new JsonArray();
        images.add(g.get("image"));
        o.add("images", images);
        o.addProperty("content", "<p>" + str(g, "goods_name") + "</p>");
        o.addProperty("is_business", n(g, "business_id") == MALL ? 0 : 1);
        return ok(o);
    }

    private Reply lists(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject b : list("businesses"))
            if (n(b, "cate_id") > 0 && (r.s("city").isEmpty() || str(b, "city").equals(r.s("city")))
                    && (r.i("cate_id") == 0 || n(b, "cate_id") == r.i("cate_id")) && str(b, "name").contains(r.s("keyword")))
                list.add(pick(b, "id", "name", "image"));
        return ok(s.page(list, r));
    }

    private Reply business(Req r) {
        JsonObject b = find("businesses", r.i("business_id"));
        check(b != null, "商家不存在");
        List<Object> cate = new ArrayList<>();
        cate.add(m("id", 0, "name", "全部"));
        for (JsonObject c : list("goods_cates")) if (n(c, "business_id") == n(b, "id")) cate.add(pick(c, "id", "name"));
        return ok(m("detail", pick(b, "name", "image", "full_address", "mobile"), "cate", cate));
    }
}
