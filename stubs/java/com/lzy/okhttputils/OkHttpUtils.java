/**
 * Stand-in for lzy okhttputils' OkHttpUtils: the entry point of the request builders. Requests go
 * out over one okhttp3 client that shares a cookie jar, so a cookie the server sets (the login's
 * access_token) is sent again with every later request to that host.
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.cookie.CookieJarImpl;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final CookieJarImpl mCookieJar = new CookieJarImpl();
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private OkHttpClient mClient;

    private OkHttpUtils() {
        mClient = new OkHttpClient.Builder().cookieJar(mCookieJar).build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) sInstance = new OkHttpUtils();
        return sInstance;
    }

    /**
     * Starts over with fresh connections and no common headers. The cookies and the requests under
     * way are kept.
     */
    public static synchronized OkHttpUtils init(Application app) {
        OkHttpUtils utils = getInstance();
        utils.mClient.connectionPool().evictAll();
        utils.mClient = utils.mClient.newBuilder().connectionPool(new ConnectionPool()).build();
        utils.mCommonHeaders.clear();
        return utils;
    }

    /** Headers sent with every request. */
    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.putAll(headers);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return mCookieJar;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /** Cancels the queued and running requests built with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag == call.request().tag()) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) call.cancel();
        }
    }
}
