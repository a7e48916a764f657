package com.evvodor.newshop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.ShopServer;

/**
 * Test helper: starts the shop server stand-in and points the app at it (every request of OkHttpUtils goes to
 * http://127.0.0.1:<port>, keeping its path and query), waits on the main looper, logs a seeded user in, stops it
 * once the app's calls and callbacks are done.
 */
public final class TestServer {
    private static ShopServer current;
    private static OkHttpClient client;

    private TestServer() {
    }

    /** A fresh server from stubs/server/seed.json; OkHttpUtils sends everything to it. */
    public static ShopServer start() {
        try {
            current = new ShopServer();
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in did not start", e);
        }
        final int port = current.port();
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request r = chain.request();
            HttpUrl url = r.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(r.newBuilder().url(url).build());
        }).build();
        OkHttpUtils.initClient(client);
        return current;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted", e);
            }
        }
    }

    /** Stops the server once the shared client has no call running and the main looper nothing left to run. */
    public static void stop(ShopServer server) {
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    /** Logs the seeded user in (password 123456) and stores the token as LoginActivity does. */
    public static void login(Context ctx, String userName) {
        if (current == null) throw new IllegalStateException("TestServer.start() first");
        Request req = new Request.Builder().url("http://127.0.0.1:" + current.port() + "/users/api.user/login_by_password")
                .post(new FormBody.Builder().add("user_name", userName).add("password", "123456").build()).build();
        try (Response resp = client.newCall(req).execute()) {
            JsonObject body = JsonParser.parseString(resp.body().string()).getAsJsonObject();
            if (body.get("code").getAsInt() != 0) throw new AssertionError("login " + userName + ": " + body);
            ctx.getSharedPreferences("userInfo", 0).edit()
                    .putString("login_token", body.get("login_token").getAsString())
                    .putInt("is_admin", body.getAsJsonObject("user_info").get("is_admin").getAsInt())
                    .putBoolean("isFirst", false)
                    .commit();
        } catch (IOException e) {
            throw new AssertionError("login " + userName + " failed", e);
        }
    }
}
