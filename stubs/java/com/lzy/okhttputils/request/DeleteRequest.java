/**
 * Stand-in for lzy okhttputils' DeleteRequest: a DELETE with the params in the query string and,
 * when content() was given, that text as a text/plain body; otherwise no body.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    private String content;

    public DeleteRequest(String url) {
        super(url);
    }

    public DeleteRequest content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.method("DELETE", content == null ? null : RequestBody.create(MEDIA_TYPE_PLAIN, content));
    }
}
