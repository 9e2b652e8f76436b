/*
 * Stand-in for the okhttputils library (not served by any registry here): the common part of its
 * request builders (url, tag, id), written from the app's calls in net_okhttp.RequestImpl.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * The request for this url and tag; a null body makes a GET.
     */
    protected RequestCall build(RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (body != null) {
            builder.post(body);
        }
        return new RequestCall(builder.build(), id);
    }
}
