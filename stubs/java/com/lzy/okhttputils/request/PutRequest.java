/**
 * Stand-in for lzy okhttputils' PutRequest: a PUT whose body is the putJson text
 * (application/json), or else the params as a form (empty when there are none). With a JSON body
 * the params go to the query string.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PutRequest extends BaseRequest<PutRequest> {

    private String json;

    public PutRequest(String url) {
        super(url);
    }

    public PutRequest putJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected String urlWithParams() {
        return json == null ? url : super.urlWithParams();
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.put(json == null ? paramsBody() : RequestBody.create(MEDIA_TYPE_JSON, json));
    }
}
