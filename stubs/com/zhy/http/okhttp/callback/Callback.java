/*
 * Stand-in for the okhttputils library (not served by any registry here): the result callback of
 * a request. parseNetworkResponse runs on OkHttp's thread; onResponse and onError on the main
 * thread. Written from the app's uses in net_okhttp.RequestImpl.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Turns a 2xx reply into the result, off the main thread. A thrown exception goes to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * A failed transport, a non-2xx reply, or an exception from parseNetworkResponse.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
