// Replacement for OkGo's SharedPreferences cookie store: one entry per cookie, kept in its Set-Cookie form.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie c : cookies) {
            String key = c.name() + "@" + c.domain() + c.path();
            if (c.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else editor.putString(key, url + "\n" + c);
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String[] parts = String.valueOf(e.getValue()).split("\n", 2);
            HttpUrl from = parts.length == 2 ? HttpUrl.parse(parts[0]) : null;
            Cookie c = from == null ? null : Cookie.parse(from, parts[1]);
            if (c == null || c.expiresAt() < System.currentTimeMillis()) editor.remove(e.getKey());
            else if (c.matches(url)) list.add(c);
        }
        editor.apply();
        return list;
    }
}
