// Stand-in for the app's own server (the real one is not available): a small HTTP server on
// 127.0.0.1 that answers the app's API (POST /api/<name>) from in-memory state loaded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static final Pattern RELATIVE_DAY = Pattern.compile("today([+-]\\d+)?");

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();      // token -> user id
    private final Map<String, byte[]> files = new HashMap<>();       // name under /files/ -> bytes
    private final Map<Integer, String> uploads = new HashMap<>();    // uploaded image id -> file name
    private final Map<String, String> lastGame = new HashMap<>();    // user id -> game id
    private String lastLoginId;
    private int seq = 1000;

    private StubServer(int port) throws IOException {
        db = load();
        resolveDays(db);
        for (String k : new String[]{"orders", "posts", "vipReports", "events", "channelReports", "applications", "claims", "giftOffers"}) {
            arr(k);
        }
        seedFiles(db);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private static final class Req {
        final Map<String, String> f = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        JsonObject json;

        String v(String k) {
            String s = f.get(k);
            return s == null ? "" : s;
        }

        boolean has(String k) {
            return !v(k).trim().isEmpty();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && "GET".equals(method)) {
                byte[] b = files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
                if (b == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), b);
                }
            } else if (path.startsWith("/pay/") && "GET".equals(method)) {
                send(ex, 200, "text/html; charset=utf-8", payPage(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/") && "POST".equals(method)) {
                Req r = parse(ex);
                JsonObject out;
                synchronized (this) {
                    out = api(path.substring(5), r);
                }
                if (out == null) {
                    send(ex, 404, "application/json; charset=utf-8", res(404, "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", abs(out).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", res(500, "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        String lower = ct.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            multipart(r, body, boundary(ct));
        } else if (lower.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) r.f.put(en.getKey(), en.getValue().getAsString());
                }
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(r, q);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(Req r, String s) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.f.putIfAbsent(k, v);   // a repeated name keeps its first value
        }
    }

    private static String boundary(String ct) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        return m.find() ? m.group(1) : "";
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // Bytes are handled as ISO-8859-1 text so that each char is one byte.
    private static void multipart(Req r, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            start = s.indexOf("\r\n", start) + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int he = s.indexOf("\r\n\r\n", start);
            if (next < 0 || he < 0 || he > next) break;
            String headers = s.substring(start, he);
            byte[] content = s.substring(he + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null && "file".equals(name)) {
                r.files.add(new Upload(filename, content));
            } else if (filename == null && name != null) {
                r.f.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    // ---- state helpers ----

    private static JsonObject load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/data.json"));
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        }
    }

    /** Dates in data.json may be written "today", "today-3" or "today+30". */
    private static void resolveDays(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DAY.matcher(v.getAsString());
                    if (m.matches()) {
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                        en.setValue(new JsonPrimitive(fmt().format(c.getTime())));
                    }
                } else {
                    resolveDays(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDays(x);
        }
    }

    /** Registers bytes for every "files/..." name the data refers to: an APK-like zip or a tiny PNG. */
    private void seedFiles(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) seedFiles(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) seedFiles(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
            String name = e.getAsString().substring(6);
            files.put(name, name.endsWith(".apk") ? apkBytes(name) : Base64.getDecoder().decode(PNG_1X1));
        }
    }

    /**
     * The archive has a plain-text AndroidManifest.xml, random bytes as classes.dex and no
     * signature, so Android's package installer refuses it; it only gives a download a body of a
     * little over 256 KB with the package content type.
     */
    private static byte[] apkBytes(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"stand.in\" versionName=\"" + name + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] dex = new byte[256 * 1024];
            new Random(name.hashCode()).nextBytes(dex);
            zip.write(dex);
        }
        return out.toByteArray();
    }

    /** Outgoing "files/x" values become absolute URLs of this server. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), abs(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private JsonArray arr(String k) {
        if (!db.has(k)) db.add(k, new JsonArray());
        return db.getAsJsonArray(k);
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonObject o : objs(arr(array))) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    private static int i(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long toLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money2(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    }

    private static String today() {
        return fmt().format(new Date());
    }

    /** Epoch seconds at the start of a yyyy-MM-dd day (local time zone), or -1. */
    private static long day(String d) {
        try {
            return fmt().parse(d.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    private int nextId() {
        return ++seq;
    }

    private static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);       // entities read either "msg" or "message"
        o.addProperty("message", msg);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = res(0, msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject needLogin() {
        return res(1, "请先登录");
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else o.addProperty((String) kv[k], v == null ? "" : v.toString());
        }
        return o;
    }

    private JsonObject userById(String id) {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    /** RequestCenter calls carry token (checked when given) and appUserId; Retrofit calls send userId. */
    private JsonObject user(Req r) {
        if (r.has("token")) {
            String id = tokens.get(r.v("token"));
            return id == null ? null : userById(id);
        }
        JsonObject u = userById(r.v("appUserId"));
        return u != null ? u : userById(r.v("userId"));
    }

    private JsonObject game(String id) {
        return find("games", "gameid", id);
    }

    private JsonObject gameBrief(JsonObject g) {
        return obj("gameid", s(g, "gameid"), "gamename", s(g, "gamename"), "gameicon", s(g, "gameicon"));
    }

    private JsonObject platformGame(String platformid, String gameid) {
        for (JsonObject pg : objs(arr("platformGames"))) {
            if (s(pg, "platformid").equals(platformid) && s(pg, "gameid").equals(gameid)) return pg;
        }
        return null;
    }

    private JsonObject gameAccount(JsonObject u, String platformid, String gameid) {
        for (JsonObject a : objs(arr("gameAccounts"))) {
            if (s(a, "userId").equals(s(u, "id")) && s(a, "platformid").equals(platformid) && s(a, "gameid").equals(gameid)) return a;
        }
        return null;
    }

    private String storeUpload(Upload up, String stem) {
        int dot = up.filename.lastIndexOf('.');
        String ext = dot >= 0 ? up.filename.substring(dot).toLowerCase(Locale.ROOT) : ".jpg";
        String name = stem + ext;
        files.put(name, up.data);
        return name;
    }

    // ---- API ----

    private JsonObject api(String name, Req r) {
        switch (name) {
            case "login": return login(r);
            case "checkToken": return checkToken(r);
            case "checkGameIsLogin": return checkGameIsLogin(r);
            case "getVoucherList": return getVoucherList(r);
            case "getExchargeVoucherList": return getExchargeVoucherList(r);
            case "getBanlance": return getBanlance(r);
            case "getUserService": return ok("", db.getAsJsonObject("service").deepCopy());
            case "getPayAccount": return getPayAccount(r);
            case "aliPay": return pay(r, "ali");
            case "wechatPay": return pay(r, "wechat");
            case "ptbPay": return pay(r, "ptb");
            case "getPlatforms": return getPlatforms();
            case "getDiscount": return getDiscount(r);
            case "getScoreTips": return getScoreTips(r);
            case "gameIsCheck": return gameIsCheck(r);
            case "initLimit": return initLimit(r);
            case "checkAccountToPay": return checkAccountToPay(r);
            case "getGameAccount": return getGameAccount(r);
            case "getPayGameaccount": return getPayGameaccount(r);
            case "getGamePlatformList": return getGamePlatformList(r);
            case "checkGameGift": return checkGameGift(r);
            case "checkVerified": return checkVerified(r);
            case "searchGames": return searchGames(r);
            case "verifiedName": return verifiedName(r);
            case "reportChannel": return report(r, "channelReports", "channelId", "channelId", "userId");
            case "reportEvent": return report(r, "events", "event", "page", "event", "code", "appUserId");
            case "uploadAvatar": return uploadAvatar(r);
            case "updateNickName": return updateNickName(r);
            case "requestDefaultGame": return requestDefaultGame(r);
            case "uploadFriends": return uploadFriends(r);
            case "vipError": return vipError(r);
            case "submitComment": return submitComment(r);
            case "getComments": return getComments(r);
            case "likeComment": return likeComment(r);
            case "getGameComments": return getGameComments(r);
            case "getWelfareDetail": return getWelfareDetail(r);
            case "checkChargeAccount": return checkChargeAccount(r);
            case "validateWelfareAmount": return validateWelfareAmount(r);
            case "checkApplyInfo": return checkApplyInfo(r);
            case "applyWelfare": return applyWelfare(r);
            case "claimWelfare": return claimWelfare(r);
            case "uploadImages": return uploadImages(r);
            case "checkOpenServerTime": return checkOpenServerTime(r);
            case "checkVersion": return ok("", db.getAsJsonObject("version").deepCopy());
            default: return null;
        }
    }

    private JsonObject login(Req r) {
        if (!r.has("phone")) return res(1, "请输入手机号");
        JsonObject u = find("users", "phone", r.v("phone").trim());
        if (u == null) return res(1, "账号不存在");
        // The password arrives RSA-encrypted with a key this stand-in does not hold, so any is accepted.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        lastLoginId = s(u, "id");
        JsonObject d = u.deepCopy();
        d.remove("payPwd");
        d.addProperty("token", token);
        return ok("登录成功", d);
    }

    private JsonObject checkToken(Req r) {
        String id = tokens.get(r.v("token"));
        return id == null ? res(1, "登录已失效，请重新登录") : ok("", new JsonPrimitive(id));
    }

    private JsonObject checkGameIsLogin(Req r) {
        JsonObject g = find("goods", "goodsid", r.v("gameId"));
        if (g == null) g = game(r.v("gameId"));
        if (g == null) return res(1, "商品不存在");
        return ok("", new JsonPrimitive(b(g, "needLogin") ? "2" : "1"));
    }

    private List<JsonObject> vouchersOf(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : objs(arr("vouchers"))) if (s(v, "userId").equals(s(u, "id"))) l.add(v);
        return l;
    }

    private static boolean fits(JsonObject o, String key, String value) {
        return s(o, key).isEmpty() || s(o, key).equals(value);
    }

    private JsonObject getVoucherList(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonArray out = new JsonArray();
        for (JsonObject v : vouchersOf(u)) {
            if (!b(v, "used") && fits(v, "platformId", r.v("platformId")) && fits(v, "gameId", r.v("gameId"))) {
                out.add(obj("voucher_code", s(v, "voucher_code"), "money", s(v, "money"), "check", false));
            }
        }
        return ok("", out);
    }

    /** The score vouchers the user's score can buy. */
    private JsonObject getExchargeVoucherList(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonArray out = new JsonArray();
        for (JsonObject v : objs(arr("scoreVouchers"))) if (i(v, "score") <= i(u, "score")) out.add(v.deepCopy());
        return ok("", out);
    }

    private JsonObject getBanlance(Req r) {
        JsonObject u = user(r);
        return u == null ? needLogin() : ok("", new JsonPrimitive(s(u, "balance")));
    }

    private JsonObject getPayAccount(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject pg = platformGame(r.v("platformid"), r.v("gameid"));
        if (pg == null) return res(1, "该平台暂无此游戏");
        JsonObject a = gameAccount(u, r.v("platformid"), r.v("gameid"));
        // type 1: an account already drawn (with its password); 2: one still to draw; 3: none, download the game.
        return ok("", obj("show_download", i(pg, "status") == 2 ? 0 : 1,
                "type", a == null ? 3 : s(a, "password").isEmpty() ? 2 : 1,
                "account", s(a, "account"), "password", s(a, "password")));
    }

    private JsonObject pay(Req r, String kind) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (!r.has("pid")) return res(1, "平台id不能为空");
        if (!r.has("gameid")) return res(1, "请选择游戏");
        if (!r.has("account")) return res(1, "请输入正确的账号");
        BigDecimal amount = money(r.v("amount"));
        if (amount == null || amount.signum() <= 0) return res(1, "请输入正确的金额");
        if ("0".equals(s(u, "realnameStatus")) && amount.compareTo(money(s(db, "realnameAmount"))) >= 0) {
            return res(3, "请先实名认证");
        }
        JsonObject voucher = null;
        JsonObject pg = platformGame(r.v("pid"), r.v("gameid"));   // the charge is the amount at the account's discount
        BigDecimal due = pg == null ? amount : amount.multiply(money(s(pg,
                hasPaidOrder(u, r.v("pid"), r.v("gameid"), r.v("account").trim()) ? "discount" : "firstDiscount")));
        if (r.has("voucherCode")) {
            for (JsonObject v : vouchersOf(u)) {
                if (s(v, "voucher_code").equals(r.v("voucherCode")) && !b(v, "used")) voucher = v;
            }
            if (voucher == null) return res(1, "代金券不可用");
            due = due.subtract(money(s(voucher, "money"))).max(BigDecimal.ZERO);
        }
        boolean ptb = "ptb".equals(kind);
        if (ptb) {
            if (!r.has("payPassword")) return res(1, "请输入支付密码");
            if (!r.v("payPassword").equals(s(u, "payPwd"))) return res(1, "支付密码错误");   // a user without one has ""
            BigDecimal balance = money(s(u, "balance"));
            if (balance.compareTo(due) < 0) return res(1, "余额不足");
            u.addProperty("balance", money2(balance.subtract(due)));
            if (voucher != null) voucher.addProperty("used", true);
        }
        String id = "SO" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + nextId();
        JsonObject order = obj("orderid", id, "userId", s(u, "id"), "payType", kind, "amount", money2(amount),
                "payAmount", money2(due), "paid", ptb, "date", today());
        for (String k : new String[]{"pid", "gameid", "gamename", "account", "packageAccount", "packageChannel",
                "packageChannelName", "server", "rolename", "userremark", "qq", "goodsid", "goodsNumber", "voucherCode"}) {
            order.addProperty(k, r.v(k));
        }
        arr("orders").add(order);
        lastGame.put(s(u, "id"), r.v("gameid"));
        if (ptb) {
            arr("chargeRecords").add(obj("account", r.v("account"), "gameId", r.v("gameid"), "date", today(), "amount", money2(amount)));
            JsonObject o = ok("支付成功", new JsonPrimitive("支付成功"));
            o.addProperty("orderid", id);
            return o;
        }
        JsonObject o;
        if ("ali".equals(kind)) {
            // The order string holds only the trade number, amount and subject, with no app id or
            // signature, so the Alipay SDK cannot complete a payment with it; nothing here sets
            // paid on ali or wechat orders, so only ptb orders count in hasPaidOrder and
            // initLimit.
            o = ok("", new JsonPrimitive("out_trade_no=" + id + "&total_amount=" + money2(due) + "&subject=" + r.v("gamename")));
        } else if ("1".equals(r.v("flag"))) {
            o = ok("", new JsonPrimitive(baseUrl() + "pay/" + id));
        } else {
            o = ok("", obj("tokenId", UUID.randomUUID().toString().replace("-", ""), "agentId", s(db, "wechatAgentId"), "orderId", id));
        }
        o.addProperty("orderid", id);
        return o;
    }

    private String payPage(String id) {
        JsonObject o = find("orders", "orderid", id);
        if (o == null) return "<html><body><p>订单不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>订单 " + id + "</h3><p>金额：" + s(o, "payAmount")
                + " 元</p><p>状态：" + (b(o, "paid") ? "已支付" : "未支付") + "</p></body></html>";
    }

    private JsonObject getPlatforms() {
        JsonArray out = new JsonArray();
        for (JsonObject p : objs(arr("platforms"))) out.add(obj("id", s(p, "id"), "name", s(p, "name"), "icon", s(p, "icon")));
        return ok("", out);
    }

    private boolean hasPaidOrder(JsonObject u, String platformid, String gameid, String account) {
        for (JsonObject o : objs(arr("orders"))) {
            if (b(o, "paid") && s(o, "userId").equals(s(u, "id")) && s(o, "pid").equals(platformid)
                    && s(o, "gameid").equals(gameid) && s(o, "account").equalsIgnoreCase(account)) return true;
        }
        return false;
    }

    private JsonObject getDiscount(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject pg = platformGame(r.v("platformid"), r.v("gameid"));
        if (pg == null) return res(1, "该平台暂无此游戏");
        boolean first = !hasPaidOrder(u, r.v("platformid"), r.v("gameid"), r.v("account").trim());
        return ok("", obj("isFirst", first ? 1 : 0, "discount", s(pg, first ? "firstDiscount" : "discount")));
    }

    private JsonObject getScoreTips(Req r) {
        // The form asks with no amount ("" or "0") when it opens or is cleared: the rate is the tip.
        if (!r.has("amount") || "0".equals(r.v("amount").trim())) {
            return ok("", obj("msg", "每充值1元可获得" + s(db, "scorePerYuan") + "积分", "score", 0));
        }
        BigDecimal amount = money(r.v("amount"));
        if (amount == null || amount.signum() <= 0) return res(1, "请输入正确的金额");
        int score = amount.multiply(money(s(db, "scorePerYuan"))).intValue();
        return ok("", obj("msg", "充值" + money2(amount) + "元可获得" + score + "积分", "score", score));
    }

    private JsonObject gameIsCheck(Req r) {
        JsonObject p = find("platforms", "id", r.v("platformid"));
        return p == null ? res(1, "平台不存在") : ok("", new JsonPrimitive("1".equals(s(p, "check")) ? "1" : "0"));
    }

    private JsonObject initLimit(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonObject o : objs(arr("orders"))) {
            if (b(o, "paid") && s(o, "userId").equals(s(u, "id")) && s(o, "date").equals(today())) {
                spent = spent.add(money(s(o, "amount")));
            }
        }
        return ok("", obj("limit", i(db, "payLimit"), "amount", spent.intValue()));
    }

    private JsonObject checkAccountToPay(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (!r.has("account")) return res(1, "请输入账号");
        JsonArray out = new JsonArray();
        for (JsonObject a : objs(arr("gameAccounts"))) {
            if (s(a, "userId").equals(s(u, "id")) && s(a, "account").equalsIgnoreCase(r.v("account").trim())
                    && s(a, "platformid").equals(r.v("platformid")) && s(a, "gameid").equals(r.v("gameid"))) {
                out.add(obj("channel", s(a, "channel"), "account", s(a, "account"), "channelname", s(a, "channelname"),
                        "gameid", s(a, "gameid"), "platform", s(a, "platformid"), "isofficial", s(a, "isofficial")));
            }
        }
        return ok("", out);
    }

    private JsonObject getGameAccount(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        for (JsonObject a : objs(arr("gameAccounts"))) {
            if (s(a, "userId").equals(s(u, "id")) && s(a, "gaid").equals(r.v("gaid")) && s(a, "pfgameid").equals(r.v("pfgameid"))) {
                return ok("", obj("account", s(a, "account"), "password", s(a, "password")));
            }
        }
        return res(1, "账号不存在");
    }

    private JsonObject getPayGameaccount(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject a = gameAccount(u, r.v("platformid"), r.v("gameid"));
        return a == null ? res(1, "暂无账号") : ok("", obj("gaid", s(a, "gaid"), "pfgameid", s(a, "pfgameid")));
    }

    private JsonObject getGamePlatformList(Req r) {
        JsonObject u = user(r);
        if (!r.has("gameid")) return res(1, "请选择游戏");
        JsonArray out = new JsonArray();
        for (JsonObject pg : objs(arr("platformGames"))) {
            if (!s(pg, "gameid").equals(r.v("gameid")) || (r.has("platformid") && !s(pg, "platformid").equals(r.v("platformid")))) continue;
            JsonObject a = u == null ? null : gameAccount(u, s(pg, "platformid"), s(pg, "gameid"));
            JsonObject p = find("platforms", "id", s(pg, "platformid"));
            out.add(obj("pfgameid", s(pg, "pfgameid"), "gaid", s(a, "gaid"), "status", i(pg, "status"), "rebate", s(pg, "rebate"),
                    "platformid", s(pg, "platformid"), "platformname", s(p, "name"), "platformicon", s(p, "icon"), "gameid", s(pg, "gameid"), "pfgamename", s(pg, "pfgamename")));
        }
        return ok("", out);
    }

    /** A game's gift is offered once per user: code 1 carries the gift text, code 0 means nothing to offer. */
    private JsonObject checkGameGift(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject g = game(r.v("gameid"));
        String key = s(u, "id") + "|" + r.v("gameid");
        if (g == null || s(g, "gift").isEmpty()) return res(0, "暂无礼包");
        for (JsonElement e : arr("giftOffers")) if (e.getAsString().equals(key)) return res(0, "暂无礼包");
        arr("giftOffers").add(key);
        return res(1, s(g, "gift"));
    }

    private JsonObject checkVerified(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        return "0".equals(s(u, "realnameStatus")) ? res(3, "请先实名认证") : res(0, "已实名");
    }

    private JsonObject searchGames(Req r) {
        if (!r.has("keyword")) return res(1, "请输入游戏名称");
        String kw = r.v("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(arr("games"))) {
            if (!s(g, "gamename").toLowerCase(Locale.ROOT).contains(kw)) continue;
            JsonObject row = gameBrief(g);
            if (r.has("platformid")) {   // the pay search: only games on that platform, with its name and icon
                JsonObject p = find("platforms", "id", r.v("platformid"));
                if (p == null || platformGame(r.v("platformid"), s(g, "gameid")) == null) continue;
                row.addProperty("platformid", s(p, "id"));
                row.addProperty("platformname", s(p, "name"));
                row.addProperty("platformicon", s(p, "icon"));
            }
            out.add(row);
        }
        return ok("", out);
    }

    private JsonObject verifiedName(Req r) {
        JsonObject u = user(r);
        // The pay screens send only name and idcard; the client then is the one last logged in.
        if (u == null && !r.has("token") && !r.has("appUserId") && !r.has("userId") && lastLoginId != null) u = userById(lastLoginId);
        if (u == null) return needLogin();
        String name = r.v("name").trim();
        String idcard = r.v("idcard").trim();
        if (name.length() < 2) return res(1, "请输入正确的姓名");
        if (idcard.length() < 18) return res(1, "请输入正确的身份证号");
        String status = s(u, "realnameStatus");
        if ("2".equals(status)) return res(1, "实名信息已不可修改");
        u.addProperty("realname", name);
        u.addProperty("idcard", idcard);
        u.addProperty("realnameStatus", "0".equals(status) ? "1" : "2");
        return res(0, "0".equals(status) ? "实名认证成功" : "实名信息修改成功");
    }

    private JsonObject report(Req r, String list, String required, String... keys) {
        if (!r.has(required)) return res(1, "缺少参数" + required);
        JsonObject o = obj("time", System.currentTimeMillis());
        for (String k : keys) o.addProperty(k, r.v(k));
        arr(list).add(o);
        return res(0, "成功");
    }

    private JsonObject uploadAvatar(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (r.files.isEmpty()) return res(1, "请选择图片");
        String icon = "files/" + storeUpload(r.files.get(0), "avatar_" + s(u, "id") + "_" + nextId());
        u.addProperty("icon", icon);
        return ok("头像上传成功", new JsonPrimitive(icon));
    }

    private JsonObject updateNickName(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (!r.has("nickname")) return res(1, "昵称不能为空");
        u.addProperty("nickname", r.v("nickname").trim());
        return res(0, "修改成功");
    }

    private JsonObject requestDefaultGame(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject g = game(lastGame.containsKey(s(u, "id")) ? lastGame.get(s(u, "id")) : "");
        if (g == null) g = arr("games").size() > 0 ? arr("games").get(0).getAsJsonObject() : null;
        return g == null ? res(1, "暂无游戏") : ok("", gameBrief(g));
    }

    private JsonArray storeAll(List<Upload> ups, String prefix) {
        JsonArray a = new JsonArray();
        for (Upload up : ups) a.add("files/" + storeUpload(up, prefix + nextId()));
        return a;
    }

    private JsonObject uploadFriends(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (!r.has("content") && r.files.isEmpty()) return res(1, "请输入内容");
        BigDecimal amount = r.has("amount") ? money(r.v("amount")) : BigDecimal.ZERO;
        if (amount == null || amount.signum() < 0) return res(1, "请输入正确的金额");
        boolean ask = "1".equals(r.v("uploadType"));
        if (ask) {   // a question's reward is held from the balance
            BigDecimal balance = money(s(u, "balance"));
            if (balance.compareTo(amount) < 0) return res(1, "余额不足");
            u.addProperty("balance", money2(balance.subtract(amount)));
        }
        arr("posts").add(obj("id", nextId(), "userId", s(u, "id"), "gameId", r.v("gameId"), "gameName", r.v("gameName"),
                "content", r.v("content"), "uploadType", r.v("uploadType"), "amount", money2(ask ? amount : BigDecimal.ZERO),
                "images", storeAll(r.files, "post_")));
        if (r.has("gameId")) lastGame.put(s(u, "id"), r.v("gameId"));
        return res(0, "发布成功");
    }

    private JsonObject vipError(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        if (!r.has("gameId")) return res(1, "请选择游戏");
        if (r.files.isEmpty()) return res(1, "请上传VIP等级截图!");
        arr("vipReports").add(obj("id", nextId(), "userId", s(u, "id"), "gameId", r.v("gameId"), "content", r.v("content"),
                "images", storeAll(r.files, "vip_")));
        return res(0, "提交成功，请耐心等待审核");
    }

    // ---- comments ----

    private JsonObject submitComment(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject g = game(r.v("gameId"));
        if (g == null) return res(1, "游戏不存在");
        int star = toInt(r.v("star"), 0);
        if (star < 1 || star > 5) return res(1, "请选择评分");
        if (!r.has("content")) return res(1, "评论内容不能为空");
        JsonArray imgs = new JsonArray();
        for (String key : r.v("imageKeys").split(",")) {
            String k = key.trim();
            if (k.isEmpty()) continue;
            String stored = uploads.get(toInt(k, -1));
            imgs.add(stored != null ? "files/" + stored : k);
        }
        int id = nextId();
        JsonObject c = obj("id", id, "gameId", r.v("gameId"), "userId", s(u, "id"), "nickname", s(u, "nickname"), "icon", s(u, "icon"),
                "star", star, "content", r.v("content").trim(), "imglist", imgs, "likeCount", 0, "likers", new JsonArray(),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        for (String tag : new String[]{"iscr", "ls", "gh", "fmd", "gg", "zy"}) c.addProperty(tag, toInt(r.v(tag), 0));
        arr("comments").add(c);
        lastGame.put(s(u, "id"), r.v("gameId"));
        return ok("评论成功", new JsonPrimitive(id));
    }

    private List<JsonObject> commentsOf(String gameId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : objs(arr("comments"))) if (s(c, "gameId").equals(gameId)) l.add(c);
        return l;
    }

    private static boolean liked(JsonObject c, String userId) {
        for (JsonElement e : c.getAsJsonArray("likers")) if (e.getAsString().equals(userId)) return true;
        return false;
    }

    private static JsonObject commentView(JsonObject stored, String userId) {
        JsonObject c = stored.deepCopy();
        c.remove("likers");
        c.addProperty("isLike", liked(stored, userId) ? 1 : 0);
        return c;
    }

    private JsonObject getComments(Req r) {
        if (!r.has("gameId")) return res(1, "游戏id不能为空");
        if (game(r.v("gameId")) == null) return res(1, "游戏不存在");
        List<JsonObject> list = commentsOf(r.v("gameId"));
        // sortId "2": most liked first; otherwise newest first
        final boolean byLikes = "2".equals(r.v("sortId"));
        list.sort((a, b) -> byLikes ? i(b, "likeCount") - i(a, "likeCount") : i(b, "id") - i(a, "id"));
        int page = Math.max(1, toInt(r.v("page"), 1));
        JsonArray items = new JsonArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(list.size(), page * PAGE_SIZE); k++) {
            items.add(commentView(list.get(k), r.v("userId")));
        }
        return ok("", obj("data", items, "total", list.size(), "page", page));
    }

    private JsonObject likeComment(Req r) {
        JsonObject u = user(r);
        if (u == null) return needLogin();
        JsonObject c = find("comments", "id", r.v("commentId"));
        if (c == null) return res(1, "评论不存在");
        if (liked(c, s(u, "id"))) return res(1, "您已点过赞");
        c.getAsJsonArray("likers").add(s(u, "id"));
        c.addProperty("likeCount", i(c, "likeCount") + 1);
        return ok("点赞成功", new JsonPrimitive(i(c, "likeCount")));
    }

    /** data = the game's most-liked comments (up to 3). */
    private JsonObject getGameComments(Req r) {
        JsonObject g = game(r.v("gameId"));
        if (g == null) return res(1, "暂无评论");
        List<JsonObject> list = commentsOf(r.v("gameId"));
        list.sort((a, b) -> i(b, "likeCount") - i(a, "likeCount"));
        JsonArray hot = new JsonArray();
        for (JsonObject c : list.subList(0, Math.min(3, list.size()))) hot.add(commentView(c, r.v("userId")));
        JsonObject o = ok("", hot);
        o.addProperty("gameId", s(g, "gameid"));
        o.addProperty("gameName", s(g, "gamename"));
        return o;
    }

    // ---- welfare ----

    private JsonObject welfare(String id) {
        return find("welfare", "welfareId", id);
    }

    private JsonObject getWelfareDetail(Req r) {
        JsonObject w = welfare(r.v("welfareId"));
        if (w == null || (r.has("gameId") && !"0".equals(r.v("gameId")) && !s(w, "gameId").equals(r.v("gameId")))) {
            return res(1, "福利不存在");
        }
        JsonObject d = w.deepCopy();
        JsonObject g = game(s(w, "gameId"));
        d.addProperty("gameName", s(g, "gamename"));
        d.addProperty("gameIcon", s(g, "gameicon"));
        return ok("", d);
    }

    private JsonObject checkChargeAccount(Req r) {
        JsonObject u = userById(r.v("appUserId"));
        if (u == null) return needLogin();
        String typed = r.v("account").trim().toLowerCase(Locale.ROOT);
        if (typed.isEmpty()) return res(1, "账号不能为空");
        JsonArray out = new JsonArray();
        for (JsonObject a : objs(arr("gameAccounts"))) {
            if (s(a, "userId").equals(s(u, "id")) && s(a, "account").toLowerCase(Locale.ROOT).startsWith(typed)) {
                boolean dup = false;
                for (JsonElement e : out) dup |= s(e.getAsJsonObject(), "account").equals(s(a, "account"));
                if (!dup) out.add(obj("account", s(a, "account"), "phone", s(u, "phone"), "selected", false));
            }
        }
        return out.size() == 0 ? res(1, "该账号不存在，请核对后重新输入") : ok("", out);
    }

    private JsonObject validateWelfareAmount(Req r) {
        JsonObject w = welfare(r.v("welfareId"));
        if (w == null) return res(1, "福利不存在");
        if (!r.has("account")) return res(1, "请输入游戏账号");
        long date = day(r.v("chargeDate"));
        if (date < 0) return res(1, "请选择充值时间");
        boolean inActivity = date >= day(s(w, "activityTime")) && (i(w, "activityTimeType") == 0 || date <= day(s(w, "activityEndTime")));
        long os = toLong(r.v("openserverTime"), -1);
        if (os >= 0 && i(w, "openserverDays") > 0) inActivity &= date >= day(fmt().format(new Date(os * 1000))) && date < os + i(w, "openserverDays") * 86400L;
        BigDecimal sum = BigDecimal.ZERO;
        String chargeDay = fmt().format(new Date(date * 1000));
        for (JsonObject c : objs(arr("chargeRecords"))) {
            if (s(c, "account").equalsIgnoreCase(r.v("account").trim()) && s(c, "gameId").equals(s(w, "gameId")) && s(c, "date").equals(chargeDay)) {
                sum = sum.add(money(s(c, "amount")));
            }
        }
        BigDecimal min = money(s(w, "minAmount"));
        boolean reach = sum.compareTo(min) >= 0;
        String msg = chargeDay + "充值" + money2(sum) + "元，" + (reach ? "已达到申请条件" : "需满" + money2(min) + "元才可申请");
        return ok("", obj("activityDateApply", inActivity, "reach", reach, "amountMsg", msg, "amount", money2(sum)));
    }

    private JsonObject checkApplyInfo(Req r) {
        if (userById(r.v("appUserId")) == null) return needLogin();
        if (welfare(r.v("welfareId")) == null) return res(1, "福利不存在");
        if (!r.has("account")) return res(1, "请输入游戏账号");
        boolean todayApplied = false;
        JsonObject same = null;
        for (JsonObject a : objs(arr("applications"))) {
            if (!s(a, "welfareId").equals(r.v("welfareId")) || !s(a, "account").equalsIgnoreCase(r.v("account").trim())) continue;
            todayApplied |= s(a, "applyDate").equals(today());
            if (s(a, "joinActivity").equals(r.v("chargeDate"))) same = a;
        }
        return ok("", obj("todayApplied", todayApplied, "haveApplied", same != null,
                "applyMsg", same != null && b(same, "claimed") ? "该账号已领取过此福利" : "",
                "applyResultId", same == null ? 0 : i(same, "id")));
    }

    private JsonObject applyWelfare(Req r) {
        JsonObject u = userById(r.v("appUserId"));
        if (u == null) return needLogin();
        JsonObject w = welfare(r.v("welfareId"));
        if (w == null) return res(1, "福利不存在");
        if (!r.has("account")) return res(1, "请输入游戏账号");
        if (!r.has("roleName")) return res(1, "请输入角色名称");
        if (!r.has("server")) return res(1, "请输入游戏区服");
        if (i(w, "screenshot") == 1 && !uploads.containsKey(toInt(r.v("imageId"), -1))) return res(1, "请上传图片!");
        if (i(w, "playerRemark") == 1 && !r.has("playerRemark")) return res(1, "请输入备注信息!");
        if (i(w, "openserverType") == 1 && !r.has("openserverTime")) return res(1, "请先选择开服时间！");
        JsonObject a = r.json == null ? new JsonObject() : r.json.deepCopy();
        int id = nextId();
        a.addProperty("id", id);
        a.addProperty("account", r.v("account").trim());
        a.addProperty("applyDate", today());
        a.addProperty("status", 0);
        a.addProperty("claimed", false);
        arr("applications").add(a);
        return ok("申请成功，请等待审核", new JsonPrimitive(id));
    }

    private JsonObject claimWelfare(Req r) {
        if (welfare(r.v("welfareId")) == null) return res(1, "福利不存在");
        if (!r.has("account")) return res(1, "账号不能为空");
        for (JsonObject a : objs(arr("applications"))) {
            if (s(a, "welfareId").equals(r.v("welfareId")) && s(a, "account").equalsIgnoreCase(r.v("account").trim())) {
                a.addProperty("claimed", true);
            }
        }
        arr("claims").add(obj("welfareId", r.v("welfareId"), "account", r.v("account").trim(), "date", today()));
        return ok("领取成功", new JsonPrimitive(toInt(r.v("welfareId"), 0)));
    }

    private JsonObject uploadImages(Req r) {
        if (r.files.isEmpty()) return res(1, "请选择图片");
        JsonArray ids = new JsonArray();
        for (Upload up : r.files) {
            int id = nextId();
            uploads.put(id, storeUpload(up, "img_" + id));
            ids.add(id);
        }
        JsonObject o = res(0, "上传成功");
        o.add("dataList", ids);
        return o;
    }

    private JsonObject checkOpenServerTime(Req r) {
        JsonObject w = welfare(r.v("welfareId"));
        if (w == null) return res(1, "福利不存在");
        long os = toLong(r.v("openserverTime"), -1);
        if (os < 0) return res(1, "请选择开服时间");
        long begin = day(s(w, "openserverBegin"));
        long end = day(s(w, "openserverEnd")) + 86399;
        JsonObject o;
        if (os >= begin && os <= end) {
            long actEnd = i(w, "activityTimeType") == 0 ? Long.MAX_VALUE : day(s(w, "activityEndTime")) + 86399;
            long osEnd = i(w, "openserverDays") > 0 ? os + i(w, "openserverDays") * 86400L - 1 : Long.MAX_VALUE;
            o = res(0, "开服时间符合要求");
            o.addProperty("canChoiceBeginTime", Math.max(os, day(s(w, "activityTime"))));
            long last = Math.min(actEnd, osEnd);
            o.addProperty("canChoiceEndTime", last == Long.MAX_VALUE ? end : last);
        } else {
            o = res(1031, "开服时间不在活动范围内");
            o.addProperty("canChoiceBeginTime", begin);
            o.addProperty("canChoiceEndTime", end);
        }
        return o;
    }
}
