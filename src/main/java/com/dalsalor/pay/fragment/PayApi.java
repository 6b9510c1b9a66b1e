package com.dalsalor.pay.fragment;

import android.os.Handler;
import android.os.Looper;

import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the pay screens' own requests: POST BASE_URL + "api/" + name as a form with appUserId,
 * token and channel added (an endpoint's own "channel" field wins), answers parsed with Gson and
 * delivered on the main thread.
 */
public final class PayApi {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PayApi() {
    }

    public static <T> void post(String name, Map<String, String> fields, final Class<T> cls,
                                final DisposeDataListener<T> listener) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appUserId", AppParamsUtils.getAppUserid());
        form.put("token", Constant.token == null ? "" : Constant.token);
        form.put("channel", String.valueOf(Constant.userId));
        form.putAll(fields);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder()
                .url(Constant.BASE_URL + "api/" + name)
                .post(body.build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object parsed;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = new Gson().fromJson(response.body().string(), cls);
                    if (parsed == null) {
                        throw new IOException("empty answer");
                    }
                } catch (Exception e) {
                    parsed = e;
                } finally {
                    response.close();
                }
                final Object result = parsed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cls.isInstance(result)) {
                            listener.onSuccess(cls.cast(result));
                        } else {
                            listener.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    /** Builds a field map from name/value pairs. */
    public static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }
}
