/*
 * Builds a plain OkHttp request from the stored URL, runs it asynchronously on OkGo's shared
 * OkHttpClient, and returns the outcome through a main-thread Handler. Each do* method only shapes
 * the request (query string, empty form, form fields or multipart file) and passes it to send.
 * Every one resolves its address through target().
 */
package com.zensaro.zyh.base.okgo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request per instance: init, url, then one do* call. Answers come on the main thread: onSuccess
 * with the body for HTTP 200, onFailure otherwise. When the system property zyh.server is set
 * (e.g. http://127.0.0.1:8080) it replaces the scheme and host of every URL.
 */
public class OkGoUtils {

    /**
     * Bound to the main looper so callbacks can touch views.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private String url;

    public static OkGoUtils init(Context context) {
        return new OkGoUtils();
    }

    public OkGoUtils url(String url) {
        this.url = url;
        return this;
    }

    public void doGet(HttpStringCallBack callBack) {
        send(new Request.Builder().url(target()), callBack);
    }

    public void doGetBody(HttpParams params, HttpStringCallBack callBack) {
        // Each value of each key becomes its own query pair, so a key with two values appears
        // twice. Query parameters already in url are kept.
        HttpUrl.Builder builder = HttpUrl.get(target()).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        send(new Request.Builder().url(builder.build()), callBack);
    }

    public void doPost(HttpStringCallBack callBack) {
        // OkHttp requires a body for POST, so an empty form is sent.
        send(new Request.Builder().url(target()).post(new FormBody.Builder().build()), callBack);
    }

    public void doPostBody(Map<String, Object> map, HttpStringCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text null. Pairs are sent in the map's
            // iteration order.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(new Request.Builder().url(target()).post(body.build()), callBack);
    }

    public void doPostBodyFile(String key, File file, HttpStringCallBack callBack) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send(new Request.Builder().url(target()).post(body), callBack);
    }

    private String target() {
        String server = System.getProperty("zyh.server");
        if (server == null) {
            return url;
        }
        // Only the path and query of url survive. With the property set to a server base, a url
        // whose path is /user/login and whose query is a=1 becomes that base plus /user/login?a=1,
        // and the original scheme, host, port and fragment are dropped. HttpUrl.get throws
        // IllegalArgumentException for a url it can't parse.
        HttpUrl httpUrl = HttpUrl.get(url);
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    private void send(Request.Builder request, HttpStringCallBack callBack) {
        OkGo.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network errors report code -1 with the exception message, which may be
                        // null.
                        callBack.onFailure(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String message = response.message();
                // The body is read here, on OkHttp's worker thread, so the blocking read never
                // runs on the main thread.
                String body = response.body().string();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success. A 201 or 204, for example, goes to
                        // onFailure with its code and reason phrase, and the body read above is
                        // discarded.
                        if (code == 200) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(code, message);
                        }
                    }
                });
            }
        });
    }
}
