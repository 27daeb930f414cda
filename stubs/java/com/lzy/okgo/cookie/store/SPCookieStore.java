// Replacement for OkGo's SharedPreferences cookie store: one entry per cookie, kept with its url in Set-Cookie form.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie c : cookies) {
            editor.putString(c.name() + "@" + c.domain() + c.path(), url + "\n" + c);
        }
        editor.apply();
    }

    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String[] parts = ((String) e.getValue()).split("\n", 2);
            Cookie c = Cookie.parse(HttpUrl.get(parts[0]), parts[1]);
            if (c.expiresAt() < System.currentTimeMillis()) editor.remove(e.getKey());
            else if (c.matches(url)) list.add(c);
        }
        editor.apply();
        return list;
    }
}
