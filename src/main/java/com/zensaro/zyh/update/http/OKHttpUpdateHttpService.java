/*
 * Implements the update library's HTTP service on the shared OkGo client. GET and POST turn the
 * params map into strings, as query parameters or as a form body, and share request(), which
 * enqueues the call and passes the body text or the IOException to the callback. download()
 * streams the response to path/fileName, reports progress after each chunk, and reports success
 * only after the streams are closed.
 */
package com.zensaro.zyh.update.http;

import com.lzy.okgo.OkGo;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XUpdate's network service over OkGo's okhttp client; callbacks come on okhttp's threads.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // String.valueOf turns each value into text, so a null value is sent as the literal
            // "null".
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        request(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void request(Request request, Callback callBack) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as a string, and a non-2xx status still lands here,
                // since okhttp calls onFailure only for transport errors.
                callBack.onSuccess(response.body().string());
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        Call call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        // onStart fires on the calling thread before the request is queued.
        callback.onStart();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path, fileName);
                long total = response.body().contentLength(), done = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // The fraction is bytes so far over the Content-Length, so 8192 bytes of
                        // an 81920-byte file gives 0.1.
                        callback.onProgress(done / (float) total, total);
                    }
                } catch (IOException e) {
                    callback.onError(e);
                    // Returning here keeps onSuccess from firing after a failed read or write.
                    return;
                }
                callback.onSuccess(file);
            }
        });
    }
}
