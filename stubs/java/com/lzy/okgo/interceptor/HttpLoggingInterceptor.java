// Replacement for OkGo's logging interceptor: logs each request and response to android.util.Log under the tag.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BODY }

    private final String tag;
    private Level printLevel = Level.NONE;
    private int priority = Log.DEBUG;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        int v = level.intValue();
        priority = v >= 1000 ? Log.ERROR : v >= 900 ? Log.WARN : v >= 800 ? Log.INFO : Log.DEBUG;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8()).append('\n');
        }
        Log.println(priority, tag, sb.append("--> END ").append(request.method()).toString());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.println(priority, tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)\n");
        sb.append(response.headers());
        if (response.body() != null && isText(response.body().contentType())) {
            sb.append(response.peekBody(1024 * 1024).string()).append('\n');
        }
        Log.println(priority, tag, sb.append("<-- END HTTP").toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String s = type.toString();
        return type.type().equals("text") || s.contains("json") || s.contains("xml") || s.contains("x-www-form-urlencoded");
    }
}
