// Stand-in for com.zhy:okhttputils (not served by any registry): a POST with a form body, or a
// multipart form body once files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                // The body is sent as built; okhttputils wraps it to report upload progress
                // through the callback.
                return new Request.Builder().url(url).post(buildBody()).build();
            }
        };
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // a null value throws NullPointerException here, as OkHttp does
                    builder.add(e.getKey(), e.getValue());
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (FileInput f : files) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(f.filename);
            if (type == null) {
                type = "application/octet-stream";
            }
            builder.addFormDataPart(f.key, f.filename, RequestBody.create(f.file, MediaType.parse(type)));
        }
        return builder.build();
    }

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
