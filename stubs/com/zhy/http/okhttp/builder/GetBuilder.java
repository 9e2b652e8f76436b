/*
 * Stand-in for the okhttputils library (not served by any registry here): builder of a GET
 * request, written from the app's calls.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return build(null);
    }
}
