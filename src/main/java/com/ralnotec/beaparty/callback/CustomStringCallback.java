/*
 * Turns failed string requests into a single onError(code, exception) call, which by default shows
 * the message as a toast unless the code is 403. Errors from the cache are dropped. A missing
 * response is reported as 404, and each HTTP status gets a fixed message. A 400 body is parsed as
 * HttpResultError and goes to onNewTreatyError when its code is 0, or to onError otherwise.
 * Subclasses override either hook.
 */
package com.ralnotec.beaparty.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bugtags.library.Bugtags;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CustomStringCallback extends StringCallback {

    /**
     * Default handling that subclasses can override; 403 is the only code that shows no toast.
     */
    public void onError(@Nullable int code, @NonNull Exception e) {
        if (code != 403) {
            ToastUtil.showToast(UIUtils.getContext(), e.getMessage());
        }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        if (isFromCache) {
            return;//如果是来自缓存的错误信息，不做特殊处理
        }
        if (response == null) {
            // A null response means no HTTP reply was received; it is reported under 404, the same
            // code a real 404 gets, so onError cannot tell the two apart by code alone.
            UIUtils.getContext().refreshOkhttpUtils();
            onError(404, new Exception(UIUtils.getString(R.string.net_exception)));
        } else {
            if (e != null) {
                LogUtils.e(e.getMessage());
            }
            switch (response.code()) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    try {
                        // string() consumes the body, so it can be read only once. On IOException,
                        // onError is called with 400.
                        HttpResultError httpResultError = JSON.parseObject(response.body().string(), HttpResultError.class);
                        if (httpResultError != null) {
                            // Code 0 goes only to onNewTreatyError; onError is not called, so no
                            // toast appears.
                            if(httpResultError.getCode() == 0){
                                LogUtils.e("请求参数缺失！");
                                onNewTreatyError(httpResultError);
                            }else {
                                onError(HttpURLConnection.HTTP_BAD_REQUEST, new Exception(httpResultError.getDescription()));
                            }
                        } else {
                            // parseObject gives null here, e.g. for an empty body.
                            onError(HttpURLConnection.HTTP_BAD_REQUEST, new Exception("解析JSON出错"));
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtils.e("解析JSON出错:" + e1.getMessage());
                        onError(HttpURLConnection.HTTP_BAD_REQUEST, new Exception("解析JSON出错"));
                    }
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    onError(HttpURLConnection.HTTP_UNAUTHORIZED, new Exception("未登陆"));
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    onError(HttpURLConnection.HTTP_NOT_FOUND, new Exception("请求不存在"));
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    onError(HttpURLConnection.HTTP_FORBIDDEN, new Exception("请求错误"));
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    // A 500 status is passed on as 500.
                    onError(response.code(), new Exception("服务器端错误"));
                    break;
                default:
                    // Any other status, e.g. 502, calls onError first, then logs "服务器端错误:502\n"
                    // plus the exception text to Bugtags.
                    onError(response.code(), new Exception(UIUtils.getString(R.string.data_exception)));
                    try {
                        String exception = "服务器端错误:" + response.code() + "\n";
                        if (e != null) {
                            exception += e.toString();
                        }
                        Bugtags.log(exception);
                    } catch (Exception e1) {
                        Bugtags.log("服务器端错误" + e1.toString());
                    }
                    break;
            }
        }
    }

    /**
     * 新协议，错误信息返回
     */
    public void onNewTreatyError(HttpResultError httpResultError) {
    }


}
