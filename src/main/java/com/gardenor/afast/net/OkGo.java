/*
 * One shared OkHttpClient sends form POST and query GET requests. The static post and get methods
 * build a Request, params and tag configure it, and execute enqueues it. Results reach the
 * AbsCallback on the main thread through a Handler. cancelTag walks the same client's dispatcher,
 * so it can reach every call that execute started.
 */
package com.gardenor.afast.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * HTTP requests on OkHttp, tagged so that a screen can cancel its own.
 */
public class OkGo {
    /** Error code for a call that failed before any HTTP answer, or whose body could not be converted. */
    public static final int CODE_FAILED = -1;

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile OkGo instance;
    /**
     * Every call goes through this one client, so its dispatcher holds all queued and running
     * calls that cancelTag searches.
     */
    private final OkHttpClient client = new OkHttpClient();

    private OkGo() {
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) {
                    instance = new OkGo();
                }
            }
        }
        return instance;
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    /**
     * Cancels every queued or running call carrying this tag.
     */
    public void cancelTag(Object tag) {
        // The tag must be non-null, because equals is called on it. A call sits in either the
        // queued list or the running list, so both lists are checked.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Collects the method, URL, params and tag. Nothing is sent until execute runs.
     */
    public static class Request {
        private final String method;
        private final String url;
        private Map<String, String> params;
        private Object tag;

        Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Request params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public <T> void execute(final AbsCallback<T> callback) {
            final OkGo okGo = getInstance();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null for text it cannot read as an http or https URL. The
            // callback then gets CODE_FAILED and no network call is made.
            if (httpUrl == null) {
                postError(callback, CODE_FAILED, "Bad url: " + url);
                return;
            }
            // POST sends the params as a form body, with a null value sent as empty. For example,
            // {a:"1", b:null} becomes the body a=1&b=. Any other method appends the params to the
            // query string instead.
            if ("POST".equals(method)) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                builder.url(httpUrl).post(form.build());
            } else {
                HttpUrl.Builder query = httpUrl.newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        query.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(query.build()).get();
            }
            // enqueue runs the call on OkHttp's own threads, so both methods below run off the
            // main thread.
            okGo.client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Cancelling a call makes it fail with an IOException. That case is skipped,
                    // so a cancelled call ends in no callback.
                    if (!call.isCanceled()) {
                        postError(callback, CODE_FAILED, e.getMessage());
                    }
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx answer passes its HTTP code and reason phrase to onError, for
                        // example 404 and "Not Found".
                        if (!response.isSuccessful()) {
                            postError(callback, response.code(), response.message());
                            return;
                        }
                        // The conversion runs here on the background thread and must read the
                        // whole body before the finally block closes the response.
                        final T result = callback.convertResponse(response);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, because cancelTag may have run
                                // after the conversion finished.
                                if (!call.isCanceled()) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A converter exception is reported as CODE_FAILED, with the exception's
                        // toString as the message.
                        if (!call.isCanceled()) {
                            postError(callback, CODE_FAILED, e.toString());
                        }
                    } finally {
                        // The response is closed on every path, which releases its connection. The
                        // body cannot be read after this.
                        response.close();
                    }
                }
            });
        }

        /**
         * Moves the error onto the main thread. It makes no cancellation check of its own, so the
         * failure and exception paths check before calling it.
         */
        private static <T> void postError(final AbsCallback<T> callback, final int code, final String message) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message);
                }
            });
        }
    }
}
