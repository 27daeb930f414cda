package com.zensaro.zyh.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the logged-in user's id on every request as the header "user_id".
 */
public class CommonInterceptor implements Interceptor {

    public static String MK_UID = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(MK_UID)) {
            request = request.newBuilder().header("user_id", MK_UID).build();
        }
        return chain.proceed(request);
    }
}
