// Replacement of the app's server: points and coins history, coupons, withdrawals and the daily ad boxes.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.*;

import static stubserver.Catalogue.n;
import static stubserver.Catalogue.str;
import static stubserver.StubServer.*;

class Points {
    final StubServer s;
    final Map<String, String> adTokens = new HashMap<>();
    final Map<String, LocalDate> opened = new HashMap<>();

    Points(StubServer s) {
        this.s = s;
        s.on("user/score", r -> ok(s.page(r.me().scoreLog, r)));
        s.on("user/coin", r -> ok(s.page(r.me().coinLog, r)));
        s.on("user/coupons", this::coupons);
        s.on("withdrawal/rule", r -> ok(m("rule", str(s.data.getAsJsonObject("withdrawal"), "rule"))));
        s.on("withdrawal/apply", this::apply);
        s.on("withdrawal/lists", r -> ok(s.page(r.me().withdrawals, r)));
        s.on("box/boxes", this::boxes);
        s.on("box/adToken", this::adToken);
        s.on("box/open", this::open);
    }

    private Reply coupons(Req r) {
        User u = r.me();
        List<Object> list = new ArrayList<>();
        for (JsonObject c : s.cat.list("coupons")) {
            if (u.usedCoupons.contains(n(c, "id"))) continue;
            JsonObject b = s.cat.find("businesses", n(c, "business_id"));
            list.add(m("name", str(c, "name"), "amount", str(c, "amount"), "type", n(c, "type"),
                    "business_id", n(c, "business_id"), "image", b == null ? "" : str(b, "image")));
        }
        return ok(list);
    }

    private Reply apply(Req r) {
        User u = r.me();
        check(!r.s("ali_name").isEmpty() && !r.s("ali_account").isEmpty(), "请填写支付宝姓名和账号");
        check(r.s("number").matches("\\d+(\\.\\d{1,2})?"), "请输入正确的提现积分");
        BigDecimal n = new BigDecimal(r.s("number")), min = new BigDecimal(str(s.data.getAsJsonObject("withdrawal"), "min"));
        check(n.compareTo(min) >= 0, "最低提现" + min + "积分");
        s.addScore(u, n.negate(), "积分提现");
        // The points are taken from the balance at once and the withdrawal is stored as under
        // review (status 0). No code here ever changes that status or transfers money out.
        u.withdrawals.add(0, m("status", 0, "status_text", "审核中", "create_time", now(), "number", money(n)));
        return ok("提现申请已提交", null);
    }

    private boolean done(User u, int box) { return LocalDate.now().equals(opened.get(u.user_id + ":" + box)); }

    private JsonObject box(Req r) {
        JsonObject b = s.cat.find("boxes", r.i("box_id"));
        check(b != null, "宝箱不存在");
        check(!done(r.me(), n(b, "id")), "今日已开启该宝箱");
        return b;
    }

    private Reply boxes(Req r) {
        User u = r.me();
        List<Object> list = new ArrayList<>();
        for (JsonObject b : s.cat.list("boxes")) {
            boolean d = done(u, n(b, "id"));
            list.add(m("id", n(b, "id"), "name", str(b, "name"), "box_status", d ? 1 : 0, "box_status_text", d ? "已完成" : "未完成"));
        }
        return ok(m("ad_boxs", list));
    }

    private Reply adToken(Req r) {
        JsonObject b = box(r);
        String token = s.hex(16);
        adTokens.put(r.me().user_id + ":" + n(b, "id"), token);
        return ok(m("ad_token", token));
    }

    private Reply open(Req r) {
        JsonObject b = box(r);
        String key = r.me().user_id + ":" + n(b, "id");
        check(!r.s("ad_token").isEmpty() && r.s("ad_token").equals(adTokens.get(key)), "请先观看广告");
        adTokens.remove(key);
        opened.put(key, LocalDate.now());
        s.addScore(r.me(), new BigDecimal(str(b, "reward")), "开启宝箱：" + str(b, "name"));
        return ok("恭喜获得" + str(b, "reward") + "积分", null);
    }
}
