// Stand-in for okhttputils' (com.zhy.http.okhttp) OkHttpUtils: post() builds a form POST and hands it on
// to OkHttp; the StringCallback is called on the main thread. Request ids are always 0.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import com.zhy.http.okhttp.callback.StringCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Headers.Builder headers = new Headers.Builder();
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addHeader(String key, String value) {
            // A null value is sent as an empty string. OkHttp's Headers.Builder and
            // FormBody.Builder reject null values themselves.
            headers.add(key, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            // As with headers, a null value becomes an empty form value here instead of failing in
            // OkHttp.
            form.add(key, value == null ? "" : value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public static class RequestCall {
        private final PostFormBuilder builder;

        RequestCall(PostFormBuilder builder) {
            this.builder = builder;
        }

        public void execute(final StringCallback callback) {
            final Call call;
            try {
                Request request = new Request.Builder().url(builder.url).headers(builder.headers.build())
                        .post(builder.form.build()).build();
                call = CLIENT.newCall(request);
            } catch (final RuntimeException e) {
                MAIN.post(() -> callback.onError(null, e, 0));
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    MAIN.post(() -> callback.onError(c, e, 0));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code " + response.code());
                        }
                        final String text = body == null ? "" : body.string();
                        MAIN.post(() -> callback.onResponse(text, 0));
                    } catch (final IOException e) {
                        MAIN.post(() -> callback.onError(c, e, 0));
                    }
                }
            });
        }
    }
}
