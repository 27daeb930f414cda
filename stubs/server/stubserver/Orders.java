// Replacement of the app's server: orders (check, submit priced from the catalogue, cash desk, pay, lists, status moves).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.Catalogue.n;
import static stubserver.Catalogue.str;
import static stubserver.StubServer.*;

class Orders {
    static class Order {
        String order_no, status_text, total_price, coupon_price, pay_price, create_time, express_no = "", pay_time = "",
                delivery_time = "", receipt_time = "", return_time = "", return_reason = "", return_mark = "",
                return_express_no = "", refund_time = "", refund_reason = "", refund_mark = "";
        int order_status, method;
        Map<String, Object> business, address;
        List<Object> goods = new ArrayList<>();
        transient int user_id, business_id, coupon_id, is_score;
    }

    static final Map<Integer, String> TEXT = Map.of(10, "待付款", 21, "待发货", 22, "待收货", 23, "退款申请中",
            26, "退货申请中", 30, "已完成", 40, "已取消");
    static final Map<String, List<Integer>> TYPES = Map.of("payment", List.of(10), "delivery", List.of(21),
            "received", List.of(22), "finish", List.of(30), "refund", List.of(23, 26));
    final StubServer s;
    final Map<String, Order> orders = new LinkedHashMap<>();
    int seq;

    Orders(StubServer s) {
        this.s = s;
        s.on("order/check", this::orderCheck);
        s.on("order/submitOrder", r -> ok("下单成功", m("order_no", submit(r.me(), r.i("business_id"), goods(r.s("goods")),
                r.i("coupon_id"), r.i("address_id"), r.i("delivery_type")).order_no)));
        s.on("order/cashDesk", this::cashDesk);
        s.on("order/pay", this::pay);
        s.on("order/lists", this::lists);
        s.on("order/details", r -> ok(mine(r)));
        s.on("order/cancel", r -> {
            Order o = mine(r, 10);
            r.me().usedCoupons.remove(o.coupon_id);
            status(o, 40);
            return ok("订单已取消", null);
        });
        s.on("order/refund", r -> {
            Order o = mine(r, 21);
            o.refund_time = now();
            o.refund_reason = "用户申请退款";
            status(o, 23);
            return ok("退款申请已提交", null);
        });
        s.on("order/returnOrder", r -> {
            Order o = mine(r, 22);
            check(!r.s("return_express_no").isEmpty(), "请输入快递单号");
            check(!r.s("return_reason").isEmpty(), "请输入退货原因");
            o.return_express_no = r.s("return_express_no");
            o.return_reason = r.s("return_reason");
            o.return_time = now();
            status(o, 26);
            return ok("退货申请已提交", null);
        });
        s.on("order/receipt", r -> {
            Order o = mine(r, 22);
            o.receipt_time = now();
            status(o, 30);
            return ok("已确认收货", null);
        });
        for (JsonElement e : s.data.getAsJsonArray("orders")) {
            JsonObject d = e.getAsJsonObject();
            Order o = submit(s.users.get(n(d, "user_id")), n(d, "business_id"), d.getAsJsonArray("goods"), 0, n(d, "address_id"), n(d, "delivery_type"));
            if (n(d, "status") >= 21) paid(o, 1);
            if (n(d, "status") >= 22) ship(o, str(d, "express_no"));
        }
    }

    private static void status(Order o, int st) {
        o.order_status = st;
        o.status_text = TEXT.get(st);
    }

    private static JsonArray goods(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("请选择商品", null);
        }
    }

    Order mine(Req r) {
        Order o = orders.get(r.s("order_no"));
        check(o != null && o.user_id == r.me().user_id, "订单不存在");
        return o;
    }

    private Order mine(Req r, int status) {
        Order o = mine(r);
        check(o.order_status == status, "当前订单状态不能进行此操作");
        return o;
    }

    private Reply orderCheck(Req r) {
        for (Order o : orders.values())
            if (o.user_id == r.me().user_id && o.business_id == r.i("business_id") && o.order_status == 10)
                throw new Fail("您在本店还有未支付的订单，是否继续加购？", m("type", 2));
        return ok("可以下单", null);
    }

    Order submit(User u, int businessId, JsonArray goods, int couponId, int addressId, int deliveryType) {
        JsonObject b = s.cat.find("businesses", businessId);
        check(b != null, "商家不存在");
        Order o = new Order();
        BigDecimal total = BigDecimal.ZERO;
        boolean score = true;
        for (JsonElement e : goods) {
            JsonObject line = e.getAsJsonObject(), g = s.cat.find("goods", n(line, "id"));
            int num = n(line, "num");
            if (num <= 0) continue;
            check(g != null && n(g, "business_id") == businessId, "商品不存在或已下架");
            total = total.add(new BigDecimal(str(g, "price")).multiply(BigDecimal.valueOf(num)));
            score &= n(g, "pay_type") == 2;
            o.goods.add(m("goods_name", str(g, "goods_name"), "goods_image", str(g, "image"),
                    "price", str(g, "price"), "num", num));
        }
        check(!o.goods.isEmpty(), "请选择商品");
        if (deliveryType == 1) {
            o.address = m("name", u.nickname, "mobile", u.mobile, "address", "到店消费");
        } else {
            Users.Address a = s.accounts.addresses.get(addressId);
            check(a != null && a.user_id == u.user_id, "请选择地址");
            o.address = m("name", a.name, "mobile", a.mobile, "address", a.region + " " + a.address);
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (couponId != 0) {
            JsonObject c = s.cat.find("coupons", couponId);
            check(c != null && n(c, "type") == 1 && n(c, "business_id") == businessId && !u.usedCoupons.contains(couponId), "优惠券不可用");
            discount = new BigDecimal(str(c, "amount")).min(total);
            u.usedCoupons.add(couponId);
        }
        o.order_no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq);
        o.user_id = u.user_id;
        o.business_id = businessId;
        o.business = m("name", str(b, "name"));
        o.coupon_id = couponId;
        o.is_score = score ? 1 : 0;
        o.total_price = money(total);
        o.coupon_price = money(discount);
        o.pay_price = money(total.subtract(discount));
        o.create_time = now();
        status(o, 10);
        orders.put(o.order_no, o);
        return o;
    }

    private void paid(Order o, int method) {
        o.method = method;
        o.pay_time = now();
        status(o, 21);
    }

    void ship(Order o, String expressNo) {
        check(o != null && o.order_status == 21, "当前订单状态不能发货");
        o.express_no = expressNo;
        o.delivery_time = now();
        status(o, 22);
    }

    private Reply cashDesk(Req r) {
        Order o = mine(r, 10);
        return ok(m("order_no", o.order_no, "pay_price", o.pay_price, "user_score", r.me().score, "is_score", o.is_score));
    }

    private Reply pay(Req r) {
        Order o = mine(r, 10);
        String type = r.s("type"), subject = (String) o.business.get("name");
        JsonObject pay = s.data.getAsJsonObject("pay");
        if (new BigDecimal(o.pay_price).signum() == 0) {
            paid(o, 4);
            return ok("支付成功", m("payment", ""));
        }
        switch (type) {
            case "score" -> {
                check(o.is_score == 1, "此订单不支持积分支付");
                s.addScore(r.me(), new BigDecimal(o.pay_price).negate(), "订单支付：" + o.order_no);
                paid(o, 1);
                return ok("支付成功", m("payment", ""));
            }
            case "wechat" -> {
                // Here prepayid and noncestr are random, and the sign is the first 32 hex digits,
                // upper-cased, of a SHA-256 over the map's toString(), with no merchant key. The
                // WeChat SDK expects a prepay id issued by WeChat Pay and a signature made with
                // the merchant key, so no real payment can start from these values.
                Map<String, Object> p = m("appid", str(pay, "wx_appid"), "partnerid", str(pay, "wx_partnerid"), "prepayid", "wx" + s.hex(14),
                        "package", "Sign=WXPay", "noncestr", s.hex(16), "timestamp", "" + System.currentTimeMillis() / 1000);
                p.put("sign", sha(p.toString()).substring(0, 32).toUpperCase());
                return ok("请在微信中完成支付", m("payment", s.gson.toJson(p)));
            }
            case "alipay" -> {
                // The order string declares sign_type RSA2, but the sign appended below is a plain
                // SHA-256 hex digest of the query. Alipay checks for a Base64 SHA256withRSA
                // signature made with the merchant's private key, so the Alipay SDK would not
                // accept this one.
                String q = "app_id=" + str(pay, "alipay_appid") + "&biz_content=" + enc(s.gson.toJson(m("out_trade_no", o.order_no,
                        "total_amount", o.pay_price, "subject", subject, "product_code", "QUICK_MSECURITY_PAY")))
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
                return ok("请在支付宝中完成支付", m("payment", q + "&sign=" + enc(sha(q))));
            }
            default -> throw new Fail("请选择支付方式", null);
        }
    }

    private static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }

    private Reply lists(Req r) {
        User u = r.me();
        List<Integer> statuses = TYPES.get(r.s("type"));
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values())
            if (o.user_id == u.user_id && (statuses == null || statuses.contains(o.order_status))) list.add(0, o);
        return ok(s.page(list, r));
    }
}
