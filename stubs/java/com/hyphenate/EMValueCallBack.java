package com.hyphenate;

/**
 * Stand-in for the IM SDK's EMValueCallBack: the value or the error of an asynchronous call.
 */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
