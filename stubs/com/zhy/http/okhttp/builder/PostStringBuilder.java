/*
 * Stand-in for the okhttputils library (not served by any registry here): builder of a POST whose
 * body is one string. The app's only use (RequestImpl.getNetJson) sends JSON, so the body is
 * application/json.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return build(RequestBody.create(JSON, content == null ? "" : content));
    }
}
