package com.hyphenate;

/**
 * Stand-in for the IM SDK's EMCallBack: the outcome of an asynchronous call (login, logout, a sent
 * message). The stand-in calls it on the main thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
