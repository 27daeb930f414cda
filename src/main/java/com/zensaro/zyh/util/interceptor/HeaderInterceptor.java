package com.zensaro.zyh.util.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the logged-in user's token on every request as the header "token".
 */
public class HeaderInterceptor implements Interceptor {

    public static String MK_TOKEN = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(MK_TOKEN)) {
            request = request.newBuilder().header("token", MK_TOKEN).build();
        }
        return chain.proceed(request);
    }
}
