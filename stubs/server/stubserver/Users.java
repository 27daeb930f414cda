// Replacement of the app's server: accounts (sms, register, login, password, profile, upload, fans) and addresses.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.*;

import static stubserver.StubServer.*;

class Users {
    static class Address {
        int id, is_default, province_id, city_id, area_id;
        String name, mobile, region, address;
        transient int user_id;
    }

    final StubServer s;
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    int nextAddressId = 1;

    Users(StubServer s) {
        this.s = s;
        s.on("sms/send", this::sms);
        s.on("user/register", this::register);
        s.on("user/login", this::login);
        s.on("user/resetpwd", this::resetpwd);
        s.on("user/logout", r -> { s.tokens.remove(r.token); return ok("退出成功", null); });
        s.on("user/logOff", this::logOff);
        s.on("user/info", this::info);
        s.on("user/profile", this::profile);
        s.on("common/upload", this::upload);
        s.on("user/fans", this::fans);
        s.on("user/policy", r -> { r.me(); return ok(s.data.get("policy").getAsString()); });
        s.on("user/sign", r -> { r.me().need_sign = 0; return ok("签约成功", null); });
        s.on("address/lists", r -> ok(mine(r.me())));
        s.on("address/add", r -> save(r, new Address()));
        s.on("address/edit", r -> save(r, address(r)));
        s.on("address/del", r -> { addresses.remove(address(r).id); return ok("删除成功", null); });
        s.on("address/setDefault", r -> { setDefault(address(r), r.i("is_default") == 1); return ok("设置成功", null); });
        s.on("address/defaultAddress", this::defaultAddress);
        for (JsonElement e : s.data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString(), o.get("password").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.level = o.get("level").getAsInt();
            u.agent = o.get("agent").getAsString();
            u.inviter = Catalogue.n(o, "inviter");
            if (o.has("score")) s.addScore(u, o.get("score").getAsBigDecimal(), "体验积分");
            if (o.has("coin")) s.addCoin(u, o.get("coin").getAsBigDecimal(), "体验券分");
        }
        for (JsonElement e : s.data.getAsJsonArray("addresses")) {
            Address a = s.gson.fromJson(e, Address.class);
            a.user_id = e.getAsJsonObject().get("user_id").getAsInt();
            a.id = nextAddressId++;
            a.region = region(a);
            addresses.put(a.id, a);
        }
    }

    User newUser(String mobile, String password) {
        User u = new User();
        u.user_id = s.nextUserId++;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        s.users.put(u.user_id, u);
        return u;
    }

    private void useCode(String mobile, String event, String code) {
        check(!code.isEmpty() && code.equals(s.sms.get(mobile + "|" + event)), "验证码错误");
        s.sms.remove(mobile + "|" + event);
    }

    private Reply sms(Req r) {
        String mobile = r.s("mobile"), event = r.s("event");
        check(mobile.matches("1\\d{10}"), "手机号格式不正确");
        check(event.equals("register") || event.equals("resetpwd"), "事件类型错误");
        if (event.equals("register")) check(s.userByMobile(mobile) == null, "该手机号已注册");
        else check(s.userByMobile(mobile) != null, "该手机号未注册");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.sms.put(mobile + "|" + event, code);
        // Codes are never sent as text messages. They are printed to standard output and kept in
        // the sms map, where smsCode() reads them back.
        System.out.println("[stubserver] SMS " + event + " " + mobile + ": " + code);
        return ok("发送成功", null);
    }

    private Reply register(Req r) {
        String mobile = r.s("mobile"), invite = r.s("code");
        check(mobile.matches("1\\d{10}"), "手机号格式不正确");
        check(s.userByMobile(mobile) == null, "该手机号已注册");
        check(r.s("password").length() >= 6, "密码不能少于6位");
        User inviter = invite.isEmpty() ? null : s.users.get(toInt(invite));
        check(invite.isEmpty() || inviter != null, "邀请码不存在");
        useCode(mobile, "register", r.s("captcha"));
        User u = newUser(mobile, r.s("password"));
        if (inviter != null) {
            u.inviter = inviter.user_id;
            s.addCoin(inviter, new BigDecimal(s.data.get("invite_coin").getAsString()), "邀请好友：" + u.nickname);
        }
        return ok("注册成功", null);
    }

    private Reply login(Req r) {
        User u = s.userByMobile(r.s("account"));
        check(u != null && u.password.equals(r.s("password")), "账号或密码错误");
        String token = s.hex(16);
        s.tokens.put(token, u.user_id);
        return ok("登录成功", m("userinfo", m("token", token, "user_id", u.user_id, "mobile", u.mobile, "nickname", u.nickname,
                "avatar", u.avatar, "score", u.score, "agent", u.agent)));
    }

    private Reply resetpwd(Req r) {
        User u = s.userByMobile(r.s("mobile"));
        check(u != null, "该手机号未注册");
        check(r.s("newpassword").length() >= 6, "密码不能少于6位");
        useCode(u.mobile, "resetpwd", r.s("captcha"));
        u.password = r.s("newpassword");
        s.tokens.values().removeIf(id -> id == u.user_id);
        return ok("密码重置成功", null);
    }

    private Reply logOff(Req r) {
        User u = r.me();
        s.users.remove(u.user_id);
        s.tokens.values().removeIf(id -> id == u.user_id);
        addresses.values().removeIf(a -> a.user_id == u.user_id);
        return ok("账号已注销", null);
    }

    private Reply info(Req r) {
        User u = r.me(), ref = s.users.get(u.inviter);
        return ok(m("nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar, "score", u.score,
                "coin", u.coin, "agent", u.agent, "level", u.level, "need_sign", u.need_sign,
                "referrer", ref == null ? null : m("avatar", ref.avatar, "mobile", ref.mobile, "nickname", ref.nickname)));
    }

    private Reply profile(Req r) {
        User u = r.me();
        check(!r.s("nickname").isEmpty() || !r.s("avatar").isEmpty(), "请输入昵称");
        check(r.s("nickname").length() <= 20, "昵称不能超过20个字");
        if (!r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
        if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
        return ok("修改成功", null);
    }

    private Reply upload(Req r) {
        r.me();
        byte[] f = r.files.get("file");
        check(f != null && f.length > 0, "请选择文件");
        String path = "/uploads/" + s.hex(8);
        s.files.put(path, f);
        return ok("上传成功", m("url", "http://" + r.host + path));
    }

    private Reply fans(Req r) {
        User me = r.me();
        List<Object> fans = new ArrayList<>();
        for (User u : s.users.values()) if (u.inviter == me.user_id) fans.add(0, m("avatar", u.avatar, "mobile", u.mobile, "nickname", u.nickname));
        return ok(s.page(fans, r));
    }

    List<Address> mine(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses.values()) if (a.user_id == u.user_id) list.add(a);
        return list;
    }

    Address address(Req r) {
        Address a = addresses.get(r.i("address_id"));
        check(a != null && a.user_id == r.me().user_id, "地址不存在");
        return a;
    }

    private void setDefault(Address a, boolean on) {
        if (on) for (Address o : addresses.values()) if (o.user_id == a.user_id) o.is_default = 0;
        a.is_default = on ? 1 : 0;
    }

    private String region(Address a) {
        JsonObject names = s.data.getAsJsonObject("regions");
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{a.province_id, a.city_id, a.area_id}) {
            String n = names.has("" + id) ? names.get("" + id).getAsString() : "";
            if (sb.indexOf(n) < 0) sb.append(n);
        }
        return sb.toString();
    }

    private Reply save(Req r, Address a) {
        a.user_id = r.me().user_id;
        check(!r.s("name").isEmpty() && !r.s("address").isEmpty(), "请填写完整的收货信息");
        check(r.s("mobile").matches("1\\d{10}"), "手机号格式不正确");
        a.name = r.s("name");
        a.mobile = r.s("mobile");
        a.address = r.s("address");
        a.province_id = r.i("province_id");
        a.city_id = r.i("city_id");
        a.area_id = r.i("area_id");
        a.region = region(a);
        if (a.id == 0) a.id = nextAddressId++;
        addresses.put(a.id, a);
        setDefault(a, r.s("is_default").equals("true"));
        return ok("保存成功", null);
    }

    private Reply defaultAddress(Req r) {
        for (Address a : mine(r.me())) if (a.is_default == 1) return ok(a);
        throw new Fail("暂无默认地址", null);
    }
}
