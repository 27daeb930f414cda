/*
 * Keeps the logged-in member in memory and as JSON under "member" in the private "session"
 * preferences. The first getter call after start loads that JSON. closeAllToLogin wipes the
 * session, clears the interceptors' token and user id, closes every activity and opens the login
 * screen in a fresh task.
 */
package com.zensaro.zyh.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.util.interceptor.CommonInterceptor;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

/**
 * The logged-in member, kept as JSON in SharedPreferences. Every getter hands out the same cached
 * object, so callers change it and then call saveToSp().
 */
public class SessionUtils {

    private static final String KEY = "member";
    /**
     * The in-memory copy. Null means either not yet loaded or no session.
     */
    private static MemberEntity member;

    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void init(MemberEntity memberEntity) {
        member = memberEntity;
        saveToSp();
    }

    /**
     * Reads preferences only while the cache is empty. It returns null when nothing is stored.
     */
    public static MemberEntity getFromSp() {
        if (member == null) {
            String json = sp().getString(KEY, null);
            if (json != null) {
                member = JsonTools.GsonToBean(json, MemberEntity.class);
            }
        }
        return member;
    }

    public static MemberEntity getSessionInfo() {
        return getFromSp();
    }

    public static void saveToSp() {
        // Writes whatever object is currently cached, so changes made through a getter's object
        // persist only after this call.
        sp().edit().putString(KEY, JsonTools.createJsonString(member)).apply();
    }

    /**
     * Ends the session, closes every screen and opens the login screen.
     */
    public static void closeAllToLogin(String msg) {
        // The cache and the stored JSON are cleared together, so a later getFromSp cannot reload
        // the old member.
        member = null;
        sp().edit().remove(KEY).apply();
        // Both interceptors skip their header when the value is empty, so requests after this
        // carry no token or user_id.
        HeaderInterceptor.MK_TOKEN = "";
        CommonInterceptor.MK_UID = "";
        if (!TextUtils.isEmpty(msg)) {
            ToastTools.show(msg);
        }
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(Utils.getContext(), LoginActivity.class);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK makes
        // the login screen the only one in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getContext().startActivity(intent);
    }
}
