/**
 * Stand-in for lzy okhttputils' PostRequest: a POST whose body is the postJson text
 * (application/json), or else the params as a form, multipart when a file is among them. With a
 * JSON body the params go to the query string.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected String urlWithParams() {
        return json == null ? url : super.urlWithParams();
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(json == null ? paramsBody() : RequestBody.create(MEDIA_TYPE_JSON, json));
    }
}
