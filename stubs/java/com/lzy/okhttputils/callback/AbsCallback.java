/**
 * Stand-in for lzy okhttputils' AbsCallback: what a request calls back. onBefore, onResponse,
 * onError and onAfter run on the main thread; parseNetworkResponse runs on the worker thread.
 * isFromCache is always false: nothing is cached.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Before the request is built and sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns a response with a status below 400 into the value onResponse receives. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    /**
     * A status from 400 to 599 (response set, body readable), a network failure (response null)
     * or an exception from parseNetworkResponse.
     */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    /** After onResponse or onError; t is null after an error. */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }
}
