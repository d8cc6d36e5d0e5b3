/*
 * Parses responses into T with fastjson, using either the Class or the Type given to the
 * constructor. Failures are reduced to onError(code, exception) and onNewTreatyError, both of
 * which do nothing here. Statuses map as in CustomStringCallback, except for 400 bodies: code 0 is
 * only logged, and any other code goes to onNewTreatyError.
 */
package com.ralnotec.beaparty.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bugtags.library.Bugtags;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonCallback<T> extends EncryptCallback<T> {

    /**
     * Exactly one of clazz and type is set, depending on the constructor used; the other stays
     * null.
     */
    private Class<T> clazz;
    private Type type;

    /**
     * Use this constructor for plain bean classes, or String.class to get the raw body back.
     */
    public JsonCallback(Class<T> clazz) {
        super();
        this.clazz = clazz;
    }

    /**
     * Use this constructor for generic targets such as a list of beans, which a Class cannot
     * express.
     */
    public JsonCallback(Type type) {
        super();
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // string() consumes the body, so this is the only read.
        String responseData = response.body().string();
        // An empty body yields null instead of a parse attempt.
        if (TextUtils.isEmpty(responseData)) return null;
        if (clazz == String.class) {
            // clazz being String.class means T is String, so the body text is returned without
            // parsing, e.g. "ok" stays "ok".
            return (T) responseData;
        } else if (clazz != null) {
            return JSON.parseObject(responseData, clazz);
        } else if (type != null) {
            return JSON.parseObject(responseData, type);
        }
        // Reached only when the constructor was given null.
        return null;
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        if (isFromCache) {
            return;//如果是来自缓存的错误信息，不做特殊处理
        }
        // A null response is reported under 404, so onError cannot tell it apart from a real 404
        // by code.
        if (response == null) {
            UIUtils.getContext().refreshOkhttpUtils();
            onError(404, new Exception(UIUtils.getString(R.string.net_exception)));
        } else {
            if (e != null) {
                LogUtils.e(e.getMessage());
            }
            switch (response.code()) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    try {
                        // On IOException while reading the body, onError is called with
                        // HTTP_BAD_REQUEST.
                        HttpResultError httpResultError = JSON.parseObject(response.body().string(), HttpResultError.class);
                        if (httpResultError != null) {
                            // With code 0 the body is only logged; neither onError nor
                            // onNewTreatyError fires, so the caller gets no error callback.
                            if(httpResultError.getCode() == 0){
                                LogUtils.e("请求参数缺失！");
                            }else {
                                // Any nonzero code hands the parsed error to the subclass, and
                                // onError is not called.
                                onNewTreatyError(httpResultError);
                            }
                        } else {
                            // parseObject gives null here, e.g. for an empty body.
                            onError(HttpURLConnection.HTTP_BAD_REQUEST, new Exception("解析JSON出错"));
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtils.e("解析JSON出错:" + e1.getMessage());
                        // On IOException while reading the body, onError is called with
                        // HTTP_BAD_REQUEST.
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
     * 错误信息返回
     */
    public void onError(@Nullable int code, @NonNull Exception e) {

    }

    /**
     * 新协议，错误信息返回
     */
    public void onNewTreatyError(HttpResultError httpResultError) {

    }
}
