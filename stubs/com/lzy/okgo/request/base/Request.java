package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request: execute() calls onStart, runs the call on OkHttp's threads, then
 * onSuccess (a 2xx answer converted by the callback) or onError, and onFinish on the main thread,
 * unless OkGo cancelled it by its tag.
 */
public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        // Runs on the calling thread here, whereas OkGo posts onStart to the main thread.
        callback.onStart(this);
        // Only the address and tag are sent, with no headers, parameters or cache modes as OkGo's
        // request carries.
        okhttp3.Request request = new okhttp3.Request.Builder().url(OkGo.resolve(url)).tag(tag).build();
        OkGo.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + response.request().url());
                    }
                    deliver(call, callback, Response.success(callback.convertResponse(response)));
                } catch (Throwable e) {
                    deliver(call, callback, Response.<T>error(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
