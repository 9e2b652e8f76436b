/*
 * Stand-in for the okhttputils library (not served by any registry here): builder of a POST whose
 * body is the bytes of one file (application/octet-stream), written from the app's calls.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        return build(RequestBody.create(OCTET_STREAM, file));
    }
}
