// Stand-in for com.zhy:okhttputils (not served by any registry): a GET, the parameters going
// into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        u.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                return new Request.Builder().url(u.build()).get().build();
            }
        };
    }
}
