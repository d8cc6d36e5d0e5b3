/**
 * Stand-in for lzy okhttputils' BaseRequest: collects url, tag, params and cookies, and execute()
 * sends the request over okhttp3. onBefore runs on the main thread before the request is built, so
 * it may still add cookies. The response is parsed by the callback on okhttp's worker thread; then
 * onResponse or onError, and onAfter, run on the main thread. A status from 400 to 599, a network
 * failure and a parse exception each give onError; the error response's body stays readable there.
 * A request cancelled through its tag calls back nothing more.
 */
package com.lzy.okhttputils.request;

import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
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
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest> {

    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    protected static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        params.fileParamsMap.putAll(httpParams.fileParamsMap);
        return (R) this;
    }

    /** Keeps the cookie in the shared jar for the url's host, so later requests send it too. */
    @SuppressWarnings("unchecked")
    public R addCookie(String name, String value) {
        OkHttpUtils.getInstance().getCookieJar().addCookie(HttpUrl.get(url), name, value);
        return (R) this;
    }

    /** Sets the method and body of the request; the url and headers are already set. */
    protected abstract Request.Builder method(Request.Builder builder);

    /** The url with the text params appended as a UTF-8 query. */
    protected String urlWithParams() {
        if (params.urlParamsMap.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            if (!first) sb.append('&');
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /** The params as a form body, or as multipart/form-data when a file is among them. */
    protected RequestBody paramsBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            multipart.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        return multipart.build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            utils.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    execute(callback);
                }
            });
            return;
        }
        callback.onBefore(this);
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(urlWithParams()).tag(tag);
            // Only the shared common headers go on the request: unlike the library's BaseRequest,
            // this stub has no per-request headers, cache key or cache mode, so an answer never
            // comes from a cache.
            for (Map.Entry<String, String> e : utils.getCommonHeaders().headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            request = method(builder).build();
        } catch (RuntimeException e) {
            callback.onError(false, null, null, e);
            callback.onAfter(false, null, null, null, e);
            return;
        }
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                if (code >= 400 && code <= 599) {
                    Response buffered;
                    try {
                        ResponseBody body = response.body();
                        buffered = response.newBuilder()
                                .body(ResponseBody.create(body.contentType(), body.bytes())).build();
                    } catch (IOException e) {
                        deliverError(callback, call, null, e);
                        return;
                    } finally {
                        response.close();
                    }
                    deliverError(callback, call, buffered, new IOException("HTTP " + code + " " + response.message()));
                    return;
                }
                T data;
                try {
                    data = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                deliverSuccess(callback, call, response, data);
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final Call call,
                                           final Response response, final T data) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onResponse(false, data, call.request(), response);
                callback.onAfter(false, data, call, response, null);
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        if (call.isCanceled()) return;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }
}
