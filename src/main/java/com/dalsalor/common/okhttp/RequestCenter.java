/*
 * Sends each server call as an asynchronous form POST and hands the Gson-parsed answer, or a
 * failure reason, to a DisposeDataListener. The per-endpoint methods only collect fields into an
 * insertion-ordered map. form adds appUserId, token and channel to those fields. The private post
 * builds the request and enqueues it on the shared client; in the OkHttp callback it checks the
 * status, parses the body into cls and posts onSuccess or onFailure to the main thread. Only login
 * also reads data.token from its answer into Constant.token, which form then sends with every
 * later request.
 */
package com.dalsalor.common.okhttp;

import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Server calls: POST Constant.BASE_URL + "api/" + name as a form, with appUserId, token and
 * channel added; the JSON answer is parsed into the given class. Listeners run on the main thread.
 */
public class RequestCenter {

    /**
     * Gson instances are thread-safe, so this single one parses answers on all of OkHttp's
     * callback threads.
     */
    private static final Gson GSON = new Gson();

    /** Logs in; on code 0 Constant.token is set from data.token before the listener runs. */
    public static void login(String phone, String password, DisposeDataListener listener, Class<?> cls) {
        // A LinkedHashMap keeps the fields in insertion order, which is the order they appear in
        // the posted form.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("phone", phone);
        p.put("password", password);
        // keepToken is true only here; no other call in this class updates Constant.token from its
        // answer.
        post("login", p, listener, cls, true);
    }

    public static <T> void checkToken(DisposeDataListener<T> listener, Class<T> cls) {
        // This call has no fields of its own, so the form carries only appUserId, token and
        // channel.
        post("checkToken", new LinkedHashMap<String, String>(), listener, cls, false);
    }

    public static <T> void checkGameIsLogin(String gameId, DisposeDataListener<T> listener, Class<T> cls) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("gameId", gameId);
        post("checkGameIsLogin", p, listener, cls, false);
    }

    public static <T> void getVoucherList(String platformId, String gameId, DisposeDataListener<T> listener, Class<T> cls) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("platformId", platformId);
        p.put("gameId", gameId);
        post("getVoucherList", p, listener, cls, false);
    }

    public static <T> void getExchargeVoucherList(DisposeDataListener<T> listener, Class<T> cls) {
        post("getExchargeVoucherList", new LinkedHashMap<String, String>(), listener, cls, false);
    }

    public static <T> void getBanlance(DisposeDataListener<T> listener, Class<T> cls) {
        post("getBanlance", new LinkedHashMap<String, String>(), listener, cls, false);
    }

    public static <T> void getUserService(DisposeDataListener<T> listener, Class<T> cls) {
        post("getUserService", new LinkedHashMap<String, String>(), listener, cls, false);
    }

    public static <T> void getPayAccount(String platformid, String gameid, DisposeDataListener<T> listener, Class<T> cls) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("platformid", platformid);
        p.put("gameid", gameid);
        post("getPayAccount", p, listener, cls, false);
    }

    public static <T> void aliPay(String pid, String packageAccount, String amount, String gameid,
                                  String packageChannel, String packageChannelName, String gamename,
                                  String password, String server, String rolename, String userremark,
                                  String account, String qq, String goodsNumber, String goodsid,
                                  String flag, String voucherCode,
                                  DisposeDataListener<T> listener, Class<T> cls) {
        // All seventeen payment fields go out in payParams order; form sends any null argument as
        // an empty string.
        post("aliPay", payParams(pid, packageAccount, amount, gameid, packageChannel, packageChannelName,
                gamename, password, server, rolename, userremark, account, qq, goodsNumber, goodsid,
                flag, voucherCode), listener, cls, false);
    }

    /** Platform-coin payment: the aliPay fields with payPassword after password. */
    public static void ptbPay(String pid, String packageAccount, String amount, String gameid,
                              String packageChannel, String packageChannelName, String gamename,
                              String password, String payPassword, String server, String rolename,
                              String userremark, String account, String qq, String goodsNumber,
                              String goodsid, String flag, String voucherCode,
                              DisposeDataListener listener, Class<?> cls) {
        // Starts from the same seventeen-field map that aliPay and wechatPay use.
        Map<String, String> p = payParams(pid, packageAccount, amount, gameid, packageChannel, packageChannelName,
                gamename, password, server, rolename, userremark, account, qq, goodsNumber, goodsid, flag, voucherCode);
        // This field is added last, so in the form payPassword comes after voucherCode, even
        // though it follows password in the argument list.
        p.put("payPassword", payPassword);
        post("ptbPay", p, listener, cls, false);
    }

    /** flag "" answers app-pay parameters, flag "1" a pay page URL. */
    public static <T> void wechatPay(String pid, String packageAccount, String amount, String gameid,
                                     String packageChannel, String packageChannelName, String gamename,
                                     String password, String server, String rolename, String userremark,
                                     String account, String qq, String goodsNumber, String goodsid,
                                     String flag, String voucherCode,
                                     DisposeDataListener<T> listener, Class<T> cls) {
        // Uses the same fields and field order as aliPay; only the endpoint name differs.
        post("wechatPay", payParams(pid, packageAccount, amount, gameid, packageChannel, packageChannelName,
                gamename, password, server, rolename, userremark, account, qq, goodsNumber, goodsid,
                flag, voucherCode), listener, cls, false);
    }

    /** Analytics event, fire-and-forget: the answer and any failure are ignored. */
    public static void reportEvent(String page, String event, String code) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("page", page);
        p.put("event", event);
        p.put("code", code);
        // The request is built here rather than through post, so no listener is needed and the
        // answer is never parsed.
        Request request;
        try {
            request = new Request.Builder().url(Constant.BASE_URL + "api/reportEvent").post(form(p)).build();
        } catch (IllegalArgumentException e) {
            // An unusable BASE_URL makes the builder throw IllegalArgumentException, and the event
            // is then dropped without any error.
            return;
        }
        CommonOkHttpClient.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // ignored: reporting never affects the app
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response is still closed to release its
                // connection.
                response.close();
            }
        });
    }

    // ---- plumbing ----

    private static Map<String, String> payParams(String pid, String packageAccount, String amount, String gameid,
                                                 String packageChannel, String packageChannelName, String gamename,
                                                 String password, String server, String rolename,
                                                 String userremark, String account, String qq, String goodsNumber,
                                                 String goodsid, String flag, String voucherCode) {
        // The order in which the fields are put here is the order in which they are sent.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("pid", pid);
        p.put("packageAccount", packageAccount);
        p.put("amount", amount);
        p.put("gameid", gameid);
        p.put("packageChannel", packageChannel);
        p.put("packageChannelName", packageChannelName);
        p.put("gamename", gamename);
        p.put("password", password);
        p.put("server", server);
        p.put("rolename", rolename);
        p.put("userremark", userremark);
        p.put("account", account);
        p.put("qq", qq);
        p.put("goodsNumber", goodsNumber);
        p.put("goodsid", goodsid);
        p.put("flag", flag);
        p.put("voucherCode", voucherCode);
        return p;
    }

    /** Builds a field map from name/value pairs. */
    public static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Pairs are read two at a time. An odd trailing name has no value and is dropped, so
        // fields("a", "1", "b") gives {a=1}. A repeated name keeps its last value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** Posts the fields to "api/" + name and hands the parsed answer to the listener. */
    public static <T> void post(String name, Map<String, String> params, Class<T> cls, DisposeDataListener<T> listener) {
        // Takes its arguments in a different order from the private post, and never stores a
        // token.
        post(name, params, listener, cls, false);
    }

    /** The fields (null sent as "") plus appUserId, token and channel; an endpoint's own field wins. */
    private static FormBody form(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("appUserId", AppParamsUtils.getAppUserid());
        all.put("token", Constant.token);
        all.put("channel", String.valueOf(Constant.channelId));
        // The common fields go in first, so putAll lets an endpoint field with the same name
        // replace its value while keeping its position. For example, a token in params overrides
        // Constant.token.
        all.putAll(params);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            // A null value is sent as an empty field rather than left out, so the server receives
            // every name.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return body.build();
    }

    /** Posts the form to "api/" + name; with keepToken, a code-0 answer's data.token becomes Constant.token. */
    @SuppressWarnings("unchecked")
    private static void post(String name, Map<String, String> params, final DisposeDataListener listener,
                             final Class<?> cls, final boolean keepToken) {
        Request request;
        try {
            // A malformed URL throws IllegalArgumentException here, before any network work; it is
            // reported through onFailure on the main thread.
            request = new Request.Builder().url(Constant.BASE_URL + "api/" + name).post(form(params)).build();
        } catch (IllegalArgumentException e) {
            failure(listener, e);
            return;
        }
        // The callback runs on OkHttp's threads, and the calling thread returns immediately.
        CommonOkHttpClient.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and timeouts arrive here as an IOException, which becomes the
                // failure reason.
                failure(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status reports, for example, "HTTP 500" without reading the body.
                    if (!response.isSuccessful()) {
                        failure(listener, "HTTP " + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    // A missing body is treated as empty text. Gson turns empty text into null,
                    // which ends in the "empty answer" failure below.
                    String json = body == null ? "" : body.string();
                    // A body that is not valid JSON for cls throws a Gson exception, which the
                    // catch below reports as a failure.
                    final Object result = GSON.fromJson(json, cls);
                    if (result == null) {
                        failure(listener, "empty answer");
                        return;
                    }
                    // The token is extracted here on the background thread, but it is written to
                    // Constant.token only on the main thread, just before onSuccess, so the
                    // listener already sees the new value.
                    final String token = keepToken ? tokenOf(json) : null;
                    CommonOkHttpClient.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (token != null) {
                                Constant.token = token;
                            }
                            listener.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Catches reading and parsing errors as well as IOException, so any failure
                    // while handling the body reaches onFailure instead of being lost on the
                    // callback thread.
                    failure(listener, e);
                } finally {
                    // Closes the response on every path, including the early returns above.
                    response.close();
                }
            }
        });
    }

    /** data.token of a code-0 answer, else null. */
    private static String tokenOf(String json) {
        JsonElement root = JsonParser.parseString(json);
        // A JSON array or a primitive answer has no token.
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject obj = root.getAsJsonObject();
        // A missing code, or a code other than 0 such as 1, yields no token. A code that is not a
        // number throws, and post then reports the whole call as a failure.
        if (!obj.has("code") || obj.get("code").getAsInt() != 0) {
            return null;
        }
        JsonElement data = obj.get("data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement token = data.getAsJsonObject().get("token");
        // A JSON null token gives null, so Constant.token keeps its previous value. A numeric
        // token is returned as its text.
        return token == null || token.isJsonNull() ? null : token.getAsString();
    }

    /**
     * The reason is either an exception or a message string such as "HTTP 500" or "empty answer";
     * the listener receives it on the main thread.
     */
    private static void failure(final DisposeDataListener listener, final Object reason) {
        CommonOkHttpClient.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(reason);
            }
        });
    }
}
