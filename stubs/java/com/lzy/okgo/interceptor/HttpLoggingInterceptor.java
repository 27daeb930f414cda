// Replacement for OkGo's logging interceptor: logs each request and response with its body to android.util.Log.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { BODY }

    private final String tag;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
    }

    /**
     * Ignored here because lines go to Log.i, while OkGo's interceptor logs through
     * java.util.logging at this level.
     */
    public void setColorLevel(java.util.logging.Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8()).append('\n');
        }
        Log.i(tag, sb.append("--> END ").append(request.method()).toString());
        Response response = chain.proceed(request);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.request().url()).append('\n');
        sb.append(response.headers());
        if (isText(response.body().contentType())) sb.append(response.peekBody(1024 * 1024).string()).append('\n');
        Log.i(tag, sb.append("<-- END HTTP").toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && (type.type().equals("text") || type.subtype().matches(".*(json|xml|form-urlencoded).*"));
    }
}
