// Stand-in for com.zhy:okhttputils (not served by any registry): runs a built request on the
// shared OkHttpClient and hands the outcome to the callback on the main thread; a non-2xx
// status is an error.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestCall {
    /**
     * Callbacks always get id 0; okhttputils passes the id set on the builder.
     */
    private final int id = 0;

    protected abstract Request buildRequest();

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        final Handler delivery = utils.getDelivery();
        final Call call = utils.getOkHttpClient().newCall(buildRequest());
        // Only onResponse or onError runs; okhttputils also calls onBefore first and onAfter last.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(delivery, call, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFail(delivery, call, new IOException("request failed, response's code is: " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(delivery, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFail(Handler delivery, final Call call, final Exception e, final Callback<?> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
