/*
 * Stand-in for the maker's client library (karlibrary): the callback of its HTTP client.
 */
package com.altemex.unikar.karlibrary.okhttp;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    public interface OkCallBack {
        void onError(Call call, Response response, Exception e, Object id);

        void onResponse(Object response, Object id);

        void onBefore(Request request, Object id);

        void onAfter(Object id);
    }
}
