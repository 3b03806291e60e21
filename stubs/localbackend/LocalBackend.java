// Stand-in: a small local replacement for the app's backend (SmileApi), served on loopback; see the class comment.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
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
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local replacement for the app's backend (the portal server behind http/SmileApi.kt). It serves every SmileApi
 * endpoint on this machine's loopback (JDK com.sun.net.httpserver) and computes each answer from the request and its
 * own per-run state: accounts, SMS codes, sessions, personal information, bank cards, tasks, advances, membership,
 * coupons, orders, jobs and notices. Configuration data lives in backend-data.json beside this file. The SMS gateway
 * is this server's log (smsLog, smsCode); billing, face checks and ID-card OCR come from plain stand-ins.
 * Start: LocalBackend.start() (or main), then point the app at baseUrl() with the system property smile.baseUrl.
 */
public final class LocalBackend {
    /** BaseUrlManager.baseUrl takes this system property, when set, instead of its fixed host. */
    public static final String BASE_URL_PROPERTY = "smile.baseUrl";
    private static final String DATA = "/localbackend/backend-data.json", OK = "000000", BAD = "000001";
    /** The image behind every /img/ path: one opaque grey pixel, so a loaded picture shows as a grey area. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVQI12PYCwAAvwC+DSSOaQAAAABJRU5ErkJggg==");
    private static final int ANON = 1, RAW = 2;
    private static final long SMS_TTL = 5 * 60_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Face verification stand-in: the result of the face check with the given bizId. */
    public interface FaceCheck { boolean passed(String bizId, String userRefId); }

    /** ID-card OCR stand-in: the card read from an image ({idNo, name, startDate, endDate}), or null. */
    public interface IdCardOcr { JsonObject read(byte[] image); }

    private interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final int flags; final Handler h;
        Route(int flags, Handler h) { this.flags = flags; this.h = h; }
    }

    /** A business failure: a BaseResp with this code (and data, where the app reads the reason there), or an HTTP 400 ErrorBodyBean for calls without a wrapper. */
    private static final class Fail extends RuntimeException {
        final String code; final Object data;
        Fail(String code, String message) { this(code, message, null); }
        Fail(String code, String message, Object data) { super(message); this.code = code; this.data = data; }
    }

    private static final class HttpError extends RuntimeException {
        final int status; final String code;
        HttpError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private static final class Account {
        String refId, phone, openid, salaryDay, conflictPhone, defaultCard, memberLevel, nickName = "";
        JsonObject wechat, identity, contact, location, apply, phoneChange = new JsonObject();
        boolean face, confirmed;
        LocalDate memberFrom, memberUntil, salaryModified;
        final Map<String, JsonObject> groups = new HashMap<>();
        final Map<String, String> certs = new HashMap<>();
        final Map<String, Integer> scores = new HashMap<>();
        final Map<Integer, String> enrolled = new LinkedHashMap<>(), collected = new LinkedHashMap<>();
        final List<JsonObject> cards = new ArrayList<>(), loans = new ArrayList<>(), coupons = new ArrayList<>(),
                advanceCoupons = new ArrayList<>(), privileges = new ArrayList<>(), refunds = new ArrayList<>(),
                notices = new ArrayList<>();
    }

    private static final class Sms {
        final String purpose, phone, code, token; final long expires; boolean used;
        Sms(String purpose, String phone, String code, String token, long expires) {
            this.purpose = purpose; this.phone = phone; this.code = code; this.token = token; this.expires = expires;
        }
    }

    private final class Req {
        final Map<String, String> q = new HashMap<>(), headers = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonElement json = JsonNull.INSTANCE;
        Account a;
        String session;

        String q(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        String b(String k) { return s(body, k).trim(); }
        JsonObject bo(String k) { JsonElement e = body.get(k); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
        String part(String k) { byte[] v = parts.get(k); return v == null ? "" : new String(v, StandardCharsets.UTF_8); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(1000);
    private final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());
    private volatile PaymentGateway gateway = PaymentGateway.UNPAID;
    /**
     * Every face check passes by default once face() has matched the bizId to the owner it was
     * issued for. A real face verification judges the captured face instead, so a failing check
     * can only be reached after setFaceCheck installs another answer.
     */
    private volatile FaceCheck faceCheck = (bizId, userRefId) -> true;
    /**
     * By default no image is ever read, so rest/idCard/ocr/verified answers its recognition
     * failure for every upload until setIdCardOcr installs a reader. A real ID-card OCR returns
     * the card's fields from a readable photo.
     */
    private volatile IdCardOcr ocr = image -> null;
    private volatile Clock clock = Clock.systemDefaultZone();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), faces = new HashMap<>(), oneClick = new HashMap<>();
    private final List<Sms> sms = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(), pendingCards = new HashMap<>(),
            wechatProfiles = new HashMap<>(), anonChange = new HashMap<>(), idCardReads = new HashMap<>(),
            devices = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> privilegeStock = new HashMap<>();
    private final Map<String, JsonElement> overrides = new HashMap<>();
    private final List<JsonObject> clicks = new ArrayList<>();

    // ---------------------------------------------------------------- lifecycle and test-visible accessors

    public static LocalBackend start() throws IOException { return start(0); }

    /** Starts a server on the loopback port (0 picks a free one). */
    public static LocalBackend start(int port) throws IOException {
        LocalBackend b = new LocalBackend(port);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        LocalBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("local backend: " + b.baseUrl() + " (run the app with -D" + BASE_URL_PROPERTY + "=" + b.baseUrl() + ")");
    }

    private LocalBackend(int port) throws IOException {
        try (Reader in = new InputStreamReader(LocalBackend.class.getResourceAsStream(DATA), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        }));
        routes();
    }

    /** The base URL to give the app (ends with "/"). */
    public String baseUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() { server.stop(0); }

    /** Forgets all per-run state (accounts, sessions, SMS, orders, uploads, data overrides) and restores the stand-ins, keeping the port. */
    public synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{accounts, sessions, faces, oneClick, orders, pendingCards, wechatProfiles, anonChange, idCardReads, devices, files, overrides}) m.clear();
        sms.clear();
        smsLog.clear();
        clicks.clear();
        for (JsonElement p : data.getAsJsonArray("privileges")) privilegeStock.put(s(p.getAsJsonObject(), "type"), p.getAsJsonObject().get("stock").getAsInt());
        gateway = PaymentGateway.UNPAID;
        faceCheck = (bizId, userRefId) -> true;
        ocr = image -> null;
        clock = Clock.systemDefaultZone();
    }

    public void setPaymentGateway(PaymentGateway g) { gateway = g; }
    public void setFaceCheck(FaceCheck f) { faceCheck = f; }
    public void setIdCardOcr(IdCardOcr o) { ocr = o; }
    public void setClock(Clock c) { clock = c; }

    /** Replaces an entry of the data file (e.g. "version": a new release) until reset(). */
    public synchronized void overrideData(String key, JsonElement value) { overrides.put(key, value); }

    /** The click reports (buryingPoint: url, bannerId, from) received, in order. */
    public synchronized List<JsonObject> clicks() { return new ArrayList<>(clicks); }

    /** The SMS gateway: every message sent, in order. */
    public List<String> smsLog() { synchronized (smsLog) { return new ArrayList<>(smsLog); } }

    /** The code of the latest SMS sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).phone.equals(phone)) return sms.get(i).code;
        return null;
    }

    /** The carrier's number check behind one-key login: a one-time token for this phone, sent by the app as token. */
    public synchronized String issueOneClickToken(String phone) {
        String t = "OK" + hex(8);
        oneClick.put(t, phone);
        return t;
    }

    /** The NFC ID-card reader's service: registers a read under reqId for rest/idCard/info. */
    public synchronized void registerIdCardRead(String reqId, String idNo, String name, String startDate, String endDate) {
        idCardReads.put(reqId, o("idNo", idNo, "name", name, "startDate", startDate, "endDate", endDate));
    }

    /** The job pages (web, outside SmileApi) enroll in or collect a job for this phone's account. */
    public synchronized void enrollJob(String phone, int jobId, boolean collect, String status) {
        Account a = byPhone(phone);
        if (a != null) (collect ? a.collected : a.enrolled).put(jobId, status);
    }

    /** Back-office review of a submitted certificate (certKey as in the task center; status Success/Fail/Expired). */
    public synchronized void reviewCertificate(String phone, String certKey, String status) {
        Account a = byPhone(phone);
        if (a != null) a.certs.put(certKey, status);
    }

    /** Back-office review of an uploaded credit score screenshot: the score read from it, and the item Success. */
    public synchronized void reviewCertificate(String phone, String certKey, int score) {
        reviewCertificate(phone, certKey, "Success");
        Account a = byPhone(phone);
        if (a != null) a.scores.put(certKey, score);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String out, session = null;
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("img/") || path.startsWith("files/")) {
                byte[] f = path.startsWith("img/") ? PNG : files.get(path.substring(6));
                send(ex, f == null ? 404 : 200, "image/png", f == null ? new byte[0] : f, null);
                return;
            }
            Route rt = routes.get(ex.getRequestMethod() + " " + path);
            if (rt == null) throw new HttpError(404, "404", "no such endpoint: " + ex.getRequestMethod() + " " + path);
            Req r = request(ex);
            synchronized (this) {
                String sid = cookie(r.headers.get("cookie"));
                r.a = sid == null ? null : accounts.get(sessions.get(sid));
                if ((rt.flags & ANON) == 0 && r.a == null) throw new HttpError(401, "401", "登录失效，请重新登录");
                try {
                    Object res = rt.h.handle(r);
                    out = (rt.flags & RAW) != 0 ? (res == null ? "{}" : gson.toJson(res)) : gson.toJson(resp(OK, "成功", res));
                } catch (Fail f) {
                    if ((rt.flags & RAW) != 0) throw new HttpError(400, f.code, f.getMessage());
                    out = gson.toJson(resp(f.code, f.getMessage(), f.data));
                }
                session = r.session;
            }
        } catch (HttpError e) {
            status = e.status;
            out = gson.toJson(o("code", e.code, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(o("code", "500", "message", String.valueOf(e)));
        }
        out = out.replace("\"/img/", "\"" + baseUrl() + "img/");
        send(ex, status, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8), session);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String session) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (session != null) ex.getResponseHeaders().set("USER-SESSION", session);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        form(ex.getRequestURI().getRawQuery(), r.q);
        byte[] raw = readAll(ex.getRequestBody());
        String type = r.headers.containsKey("content-type") ? r.headers.get("content-type") : "";
        if (type.startsWith("multipart/")) multipart(raw, type, r.parts);
        else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(raw, StandardCharsets.UTF_8), r.q);
        else if (raw.length > 0) {
            r.json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (r.json.isJsonObject()) r.body = r.json.getAsJsonObject();
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] raw, String type, Map<String, byte[]> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String p : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : p.substring(0, head));
            if (!m.find()) continue;
            String body = p.substring(head + 4);
            into.put(m.group(1), (body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String c : header.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("USER-SESSION") && !kv[1].isEmpty()) return kv[1];
        }
        return null;
    }

    private void on(String route, int flags, Handler h) { routes.put(route, new Route(flags, h)); }

    // ---------------------------------------------------------------- small helpers

    private JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            j.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return j;
    }

    private JsonObject resp(String code, String msg, Object data) { return o("responseCode", code, "responseMsg", msg, "data", data); }

    private static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean is(JsonObject j, String k) { return Boolean.parseBoolean(s(j, k)); }

    private static Fail fail(String message) { return new Fail(BAD, message); }

    /** A refusal whose reason the app reads from data (the privilege draw's dialog text), not from responseMsg. */
    private static Fail refusal(String code, String reason) { return new Fail(code, reason, reason); }

    private static String m(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static BigDecimal bd(String v) {
        try { return new BigDecimal(v.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    private String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    private String id(String prefix) { return prefix + seq.incrementAndGet(); }
    private LocalDate today() { return LocalDate.now(clock); }
    private String now() { return LocalDateTime.now(clock).format(TIME); }
    private JsonArray arr(List<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject j : l) a.add(j); return a; }
    private JsonObject cfg(String k) { return (overrides.containsKey(k) ? overrides.get(k) : data.get(k)).getAsJsonObject(); }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    private static int cmpVersion(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** A valid 18-digit resident ID number (format, birth date and the ISO 7064 check digit). */
    private static boolean idValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        try { LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14)); } catch (RuntimeException e) { return false; }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static String mask(String s, int head, int tail) {
        return s.length() <= head + tail ? s : s.substring(0, head) + "****" + s.substring(s.length() - tail);
    }

    // ---------------------------------------------------------------- SMS gateway

    private String sendSms(String purpose, String phone) {
        for (Sms x : sms)
            if (x.purpose.equals(purpose) && x.phone.equals(phone) && !x.used && x.expires - SMS_TTL + 60_000L > clock.millis())
                throw fail("验证码发送过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000)), token = "SMS" + hex(12);
        sms.add(new Sms(purpose, phone, code, token, clock.millis() + SMS_TTL));
        String line = "SMS to " + phone + " [" + purpose + "]: 验证码 " + code + "，5分钟内有效";
        smsLog.add(line);
        System.out.println("[local-backend] " + line);
        return token;
    }

    /** Checks a code once: a matching, unexpired, unused code is consumed. The token, when given, must match too. */
    private void checkSms(String purpose, String phone, String token, String code) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms x = sms.get(i);
            if (!x.purpose.equals(purpose) || (phone != null && !x.phone.equals(phone)) || (token != null && !token.isEmpty() && !x.token.equals(token))) continue;
            if (!x.used && x.expires > clock.millis() && x.code.equals(code)) { x.used = true; return; }
        }
        throw new Fail("050003", "验证码错误或已过期");
    }

    // ---------------------------------------------------------------- accounts

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    private Account byIdNo(String idNo) {
        for (Account a : accounts.values()) if (a.identity != null && s(a.identity, "idNo").equals(idNo)) return a;
        return null;
    }

    private Account signIn(String phone, String openid, Req r) {
        Account a = byPhone(phone);
        if (!openid.isEmpty()) for (Account x : accounts.values())
            if (openid.equals(x.openid) && x != a) throw fail("该微信已绑定其他账户");
        if (a == null) {
            a = new Account();
            a.refId = id("U");
            a.phone = phone;
            accounts.put(a.refId, a);
            for (JsonElement c : data.getAsJsonArray("newUserCoupons")) a.coupons.add(coupon(c.getAsJsonObject()));
            for (JsonElement n : data.getAsJsonArray("notices")) notice(a, n.getAsJsonObject());
        }
        if (!openid.isEmpty()) bindWechat(a, openid, wechatProfiles.remove(openid));
        r.session = hex(32);
        sessions.put(r.session, a.refId);
        return a;
    }

    private void bindWechat(Account a, String openid, JsonObject profile) {
        a.openid = openid;
        a.wechat = profile;
        if (profile != null && a.nickName.isEmpty()) a.nickName = s(profile, "nickname");
    }

    private JsonObject loginRes(Account a) { return o("account", o("phone", a.phone, "refId", a.refId), "needBindPhone", false); }

    private void notice(Account a, JsonObject n) { a.notices.add(o("title", s(n, "title"), "body", s(n, "body"), "kind", s(n, "kind"), "created", clock.millis())); }

    private JsonObject coupon(JsonObject rule) {
        return o("refId", id("CP"), "created", today().toString(), "expires", today().plusDays(rule.get("days").getAsInt()).toString(),
                "faceValue", s(rule, "faceValue"), "discountValue", s(rule, "discountValue"), "name", s(rule, "name"), "status", "01",
                "batchNo", s(rule, "batchNo"), "type", s(rule, "type"), "description", s(rule, "description"), "sourceType", "system", "sourceDesc", "系统发放");
    }

    private JsonObject findCoupon(Account a, String refId) {
        for (JsonObject c : a.coupons) if (s(c, "refId").equals(refId)) return c;
        return null;
    }

    /** A coupon's status as of today: an unused one past its date reads as expired ("03"). */
    private JsonObject couponNow(JsonObject c) {
        if ("01".equals(s(c, "status")) && LocalDate.parse(s(c, "expires")).isBefore(today())) c.addProperty("status", "03");
        return c;
    }

    private void changePhone(Account a, String newPhone) {
        if (byPhone(newPhone) != null) throw fail("该手机号已注册");
        a.phone = newPhone;
    }

    private String faceToken(String owner) {
        String bizId = id("BIZ");
        faces.put(bizId, owner);
        return bizId;
    }

    private JsonObject faceTokenRes(String owner) { return o("bizId", faceToken(owner), "token", "FT" + hex(16)); }

    private void face(String bizId, String owner) {
        if (!owner.equals(faces.remove(bizId)) || !faceCheck.passed(bizId, owner)) throw fail("人脸核验未通过，请重试");
    }

    private void requireIdentity(Account a) { if (a.identity == null) throw fail("请先完成实名认证"); }

    private void setIdentity(Account a, String idNo, String name, String start, String end) {
        idNo = idNo.toUpperCase();
        if (name.length() < 2 || !idValid(idNo)) throw fail("身份证信息有误，请核对");
        Account other = byIdNo(idNo);
        if (other != null && other != a) {
            a.conflictPhone = other.phone;
            throw new HttpError(400, "PORTAL_0006", "该身份证已在其他手机号下认证");
        }
        if (a.identity != null && !s(a.identity, "idNo").equals(idNo)) throw fail("已完成实名认证，不能更换身份证");
        if (end.matches("\\d{4}-\\d{2}-\\d{2}") && LocalDate.parse(end).isBefore(today())) throw fail("身份证已过期");
        a.identity = o("idNo", idNo, "name", name, "startDate", start, "endDate", end, "idType", "IDCard", "nationality", "CN");
    }

    // ---------------------------------------------------------------- bank cards

    private JsonObject bankByNo(String no) {
        for (JsonElement e : data.getAsJsonArray("banks"))
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("bins")) if (no.startsWith(bin.getAsString())) return e.getAsJsonObject();
        throw fail("暂不支持该银行卡");
    }

    private JsonObject bank(String code) {
        for (JsonElement e : data.getAsJsonArray("banks")) if (s(e.getAsJsonObject(), "bankCode").equals(code)) return e.getAsJsonObject();
        return new JsonObject();
    }

    private static String cardNo(String no) {
        no = no.replaceAll("\\s", "");
        if (!no.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
        return no;
    }

    private JsonObject card(Account a, String refId) {
        for (JsonObject c : a.cards) if (s(c, "refId").equals(refId)) return c;
        throw fail("银行卡不存在");
    }

    private void notTakenByOther(Account a, String no) {
        for (Account x : accounts.values())
            if (x != a) for (JsonObject c : x.cards) if (s(c, "number").equals(no)) throw new Fail("001008", "该银行卡已被其他账户绑定");
    }

    /** Stores a card signed for a scene after its SMS check; a card already bound gains the scene. */
    private JsonObject addCard(Account a, JsonObject p) {
        for (JsonObject c : a.cards)
            if (s(c, "number").equals(s(p, "number"))) {
                c.addProperty("scenes", s(c, "scenes") + s(p, "scene") + ",");
                return c;
            }
        JsonObject c = o("refId", id("BC"), "number", s(p, "number"), "bankCode", s(p, "bankCode"), "bankName", s(p, "bankName"),
                "reservePhone", s(p, "phone"), "scenes", "," + s(p, "scene") + ",", "created", now());
        a.cards.add(c);
        if (a.defaultCard == null) a.defaultCard = s(c, "refId");
        return c;
    }

    private List<JsonObject> cardsDefaultFirst(Account a) {
        List<JsonObject> l = new ArrayList<>(a.cards);
        l.sort((x, y) -> Boolean.compare(!s(x, "refId").equals(a.defaultCard), !s(y, "refId").equals(a.defaultCard)));
        return l;
    }

    private static String last4(String no) { return no.substring(Math.max(0, no.length() - 4)); }

    private JsonObject prepareCard(Account a, String scene, String refId, String number, String bankCode, String phone, JsonObject identity) {
        JsonObject p;
        if (!refId.isEmpty()) {
            JsonObject c = card(a, refId);
            p = o("number", s(c, "number"), "bankCode", s(c, "bankCode"), "bankName", s(c, "bankName"), "phone", s(c, "reservePhone"));
        } else {
            String no = cardNo(number);
            JsonObject bank = bankByNo(no);
            if (!bankCode.isEmpty() && !bankCode.equals(s(bank, "bankCode"))) throw fail("银行卡号与所选银行不符");
            notTakenByOther(a, no);
            p = o("number", no, "bankCode", s(bank, "bankCode"), "bankName", s(bank, "bankName"), "phone", phone(phone));
            refId = id("PB");
        }
        if (a.identity == null) {
            if (identity == null) throw fail("请先完成实名认证");
            String idNo = s(identity, "idNumber").toUpperCase();
            Account other = byIdNo(idNo);
            if (other != null && other != a) throw new Fail("001008", "该身份证已被其他手机号注册，请使用原手机号登录");
            if (s(identity, "fullName").length() < 2 || !idValid(idNo)) throw fail("身份证信息有误，请核对");
            p.add("identity", identity);
        }
        p.addProperty("user", a.refId);
        p.addProperty("scene", scene.isEmpty() ? "FIRST_BIND_BANKCARD" : scene);
        p.addProperty("token", sendSms("bindcard", s(p, "phone")));
        pendingCards.put(refId, p);
        return o("refId", refId, "token", s(p, "token"));
    }

    private void confirmCard(Account a, String refId, String token, String code) {
        JsonObject p = pendingCards.get(refId);
        if (p == null || !s(p, "user").equals(a.refId)) throw fail("绑卡申请不存在，请重新获取验证码");
        checkSms("bindcard", s(p, "phone"), token, code);
        pendingCards.remove(refId);
        if (p.has("identity") && a.identity == null)
            setIdentity(a, s(p.getAsJsonObject("identity"), "idNumber"), s(p.getAsJsonObject("identity"), "fullName"), "", "");
        addCard(a, p);
    }

    // ---------------------------------------------------------------- tasks

    private String certStatus(Account a, String key) {
        switch (key) {
            case "personInfo": return a.groups.containsKey("taskBasicInfo") ? "Success" : "NotDone";
            case "workUnit": return a.groups.containsKey("taskJobInfo") ? "Success" : "NotDone";
            case "contract": return a.groups.containsKey("taskContactInfo") || a.contact != null ? "Success" : "NotDone";
            case "identity": return a.identity != null && a.face ? "Success" : "NotDone";
            case "geographicInfo": return a.location != null ? "Success" : "NotDone";
            case "wechantInfo": return a.openid != null ? "Success" : "NotDone";
            default: return a.certs.containsKey(key) ? a.certs.get(key) : "NotDone";
        }
    }

    private JsonObject certBean(Account a, JsonObject item) {
        String st = certStatus(a, s(item, "certKey"));
        return o("certKey", s(item, "certKey"), "certTitle", s(item, "certTitle"), "certTitleDesc", s(item, "certTitleDesc"),
                "certStatus", st, "certStatusDesc", s(cfg("statusDesc"), st), "errorMessage", "Fail".equals(st) ? "审核未通过，请重新提交" : "",
                "url", s(item, "url"), "score", st.matches("Success|Expired") && a.scores.containsKey(s(item, "certKey")) ? a.scores.get(s(item, "certKey")) : 0,
                "credible", "Success".equals(st), "action", st);
    }

    private List<JsonObject> certSection(Account a, String titleCode) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement sec : data.getAsJsonArray("taskCenter"))
            if (titleCode.equals(s(sec.getAsJsonObject(), "titleCode")))
                for (JsonElement it : sec.getAsJsonObject().getAsJsonArray("items")) l.add(certBean(a, it.getAsJsonObject()));
        return l;
    }

    private boolean necessaryDone(Account a) {
        for (JsonObject c : certSection(a, "necessary")) if (!"Success".equals(s(c, "certStatus"))) return false;
        return true;
    }

    private JsonObject scoreInfo(Account a) {
        JsonObject sc = cfg("score");
        int total = sc.get("base").getAsInt();
        boolean submitted = false;
        for (JsonElement sec : data.getAsJsonArray("taskCenter"))
            for (JsonElement it : sec.getAsJsonObject().getAsJsonArray("items")) {
                String st = certStatus(a, s(it.getAsJsonObject(), "certKey"));
                if ("Success".equals(st)) total += it.getAsJsonObject().get("score").getAsInt();
                submitted |= "Submit".equals(st);
            }
        String st = submitted ? "Submit" : total > sc.get("base").getAsInt() ? "Success" : "NotDone";
        return o("totalScore", String.valueOf(total), "status", st, "statusDesc", s(cfg("statusDesc"), st), "minScore", s(sc, "min"),
                "maxScore", s(sc, "max"), "date", today().toString(), "applyFlag", necessaryDone(a) && !a.confirmed);
    }

    // ---------------------------------------------------------------- advances

    private static int day(String date) {
        String d = date.replaceAll("\\D", "");
        int v = d.isEmpty() || d.length() > 2 ? 0 : Integer.parseInt(d);
        if (v < 1 || v > 31) throw fail("请选择正确的发薪日");
        return v;
    }

    private LocalDate nextPayday(int day) {
        LocalDate t = today(), d = t.withDayOfMonth(Math.min(day, t.lengthOfMonth()));
        if (!d.isAfter(t)) { LocalDate n = t.plusMonths(1); d = n.withDayOfMonth(Math.min(day, n.lengthOfMonth())); }
        return d;
    }

    private JsonObject activeLoan(Account a) {
        for (JsonObject l : a.loans) if ("Funded".equals(s(l, "status")) || "Extended".equals(s(l, "status"))) return l;
        return null;
    }

    private JsonObject loan(Account a, String refId) {
        for (JsonObject l : a.loans) if (s(l, "refId").equals(refId)) return l;
        throw fail("预支记录不存在");
    }

    private boolean overdue(JsonObject l) { return activeLoan(l) && LocalDate.parse(s(l, "repayTime")).isBefore(today()); }

    private static boolean activeLoan(JsonObject l) { return "Funded".equals(s(l, "status")) || "Extended".equals(s(l, "status")); }

    private BigDecimal penalty(JsonObject l) {
        if (!overdue(l)) return BigDecimal.ZERO;
        long days = ChronoUnit.DAYS.between(LocalDate.parse(s(l, "repayTime")), today());
        return bd(s(l, "principal")).multiply(bd(s(cfg("advance"), "overdueDailyRate"))).multiply(BigDecimal.valueOf(days));
    }

    private BigDecimal due(JsonObject l) { return bd(s(l, "principal")).add(penalty(l)); }

    private int loansInCycle(Account a) {
        LocalDate start = a.salaryDay == null ? today().minusMonths(1) : nextPayday(Integer.parseInt(a.salaryDay)).minusMonths(1);
        int n = 0;
        for (JsonObject l : a.loans) if (!LocalDate.parse(s(l, "fundDate")).isBefore(start)) n++;
        return n;
    }

    private int limit(Account a) { return cfg("advance").get(a.confirmed ? "raisedLimit" : "limit").getAsInt(); }

    private List<String> missingSteps(Account a) {
        List<String> l = new ArrayList<>();
        if (a.identity == null) l.add("PREPARE_IDCARD_UPLOAD");
        else if (!a.face) l.add("PREPARE_FACE");
        if (a.cards.isEmpty()) l.add("PREPARE_BANKCARD");
        if (a.salaryDay == null) l.add("SALARY_DAY");
        return l;
    }

    /** The latest advance, when its payout failed and its fees are not refunded yet. */
    private JsonObject fundFailedLoan(Account a) {
        return a.loans.isEmpty() || !"FundFailed".equals(s(a.loans.get(0), "status")) ? null : a.loans.get(0);
    }

    private String fundFailedNotice(JsonObject l) {
        return "预支" + s(l, "principal") + "元放款失败，收款银行卡无法入账。您可申请退还本次预支已支付的全部费用";
    }

    private JsonObject unusedAdvanceCoupon(Account a) {
        for (JsonObject c : a.advanceCoupons) if ("01".equals(s(couponNow(c), "status"))) return c;
        return null;
    }

    private JsonObject bankVo(JsonObject card) {
        return o("bankName", s(card, "bankName"), "bankLogoUrl", s(bank(s(card, "bankCode")), "bankIcon"), "bankAccount", last4(s(card, "number")));
    }

    private String loanStatusDesc(JsonObject l) {
        switch (s(l, "status")) {
            case "Funded": return overdue(l) ? "已逾期" : "待还款";
            case "Extended": return overdue(l) ? "已逾期" : "已展期";
            case "PaidOff": return "已结清";
            case "FundFailed": return "放款失败";
            default: return "已取消";
        }
    }

    // ---------------------------------------------------------------- billing

    private JsonObject order(Account a, String scene, BigDecimal amount, String subject, String bankcardRefId) {
        JsonObject od = o("refId", id("OD"), "user", a.refId, "scene", scene, "amount", m(amount), "subject", subject, "status", "WAIT",
                "created", clock.millis(), "bankcardRefId", bankcardRefId, "submitted", false);
        orders.put(s(od, "refId"), od);
        return od;
    }

    private JsonObject order(Account a, String refId) {
        JsonObject od = orders.get(refId);
        if (od == null || !s(od, "user").equals(a.refId)) throw fail("订单不存在");
        return od;
    }

    /** Asks the payment gateway about a submitted, unpaid order; a paid order takes effect once. */
    private boolean settle(JsonObject od) {
        if ("PAID".equals(s(od, "status"))) return true;
        if (!"WAIT".equals(s(od, "status")) || !is(od, "submitted")
                || !gateway.paid(s(od, "refId"), s(od, "scene"), bd(s(od, "amount")), s(od, "bankcardRefId"))) return false;
        Account a = accounts.get(s(od, "user"));
        od.addProperty("status", "PAID");
        od.addProperty("paidAt", now());
        JsonObject c = findCoupon(a, s(od, "couponRefId"));
        if (c != null) c.addProperty("status", "02");
        switch (s(od, "scene")) {
            case "CUSTOMER_FEE": {
                JsonObject g = grade(s(od, "level"));
                if (!member(a)) a.memberUntil = a.memberFrom = today();
                a.memberUntil = a.memberUntil.plusDays(g.get("cycle").getAsInt());
                a.memberLevel = s(g, "level");
                od.addProperty("expireTime", a.memberUntil.toString());
                notice(a, o("title", "会员开通成功", "body", s(g, "levelName") + "有效期至" + a.memberUntil, "kind", "member"));
                break;
            }
            case "ADVANCECOUPON_FEE": {
                JsonObject cp = coupon(cfg("couponRules").getAsJsonObject("03"));
                cp.addProperty("orderRefId", s(od, "refId"));
                a.advanceCoupons.add(cp);
                break;
            }
            case "REPAY":
                for (JsonElement id : od.getAsJsonArray("loans")) {
                    JsonObject l = loan(a, id.getAsString());
                    l.addProperty("status", "PaidOff");
                    l.addProperty("paidOffTime", now());
                }
                break;
            case "EXTEND": {
                JsonObject l = loan(a, s(od, "loanRefId"));
                l.addProperty("oldRepayTime", s(l, "repayTime"));
                l.addProperty("repayTime", s(od, "extendDueTime"));
                l.addProperty("status", "Extended");
                break;
            }
            default:
        }
        return true;
    }

    private String time(JsonObject od) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(od.get("created").getAsLong()), clock.getZone()).format(TIME);
    }

    private JsonObject grade(String level) {
        for (JsonElement g : data.getAsJsonArray("memberGrades")) if (s(g.getAsJsonObject(), "level").equals(level)) return g.getAsJsonObject();
        throw fail("会员等级不存在");
    }

    private boolean member(Account a) { return a.memberUntil != null && !a.memberUntil.isBefore(today()); }

    /** The risk list of the data file: an ID number ("idNos") or card number ("payoutFailCards") listed there. */
    private boolean listed(String list, String value) {
        for (JsonElement e : cfg("riskList").getAsJsonArray(list)) if (e.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    /** The account's latest paid membership order, or null. */
    private JsonObject paidMembership(Account a) {
        JsonObject paid = null;
        for (JsonObject od : orders.values())
            if (s(od, "user").equals(a.refId) && "CUSTOMER_FEE".equals(s(od, "scene")) && "PAID".equals(s(od, "status"))) paid = od;
        return paid;
    }

    /**
     * A member whom an advance is refused may take the membership fee back: a refund record of the paid membership
     * order, receivable from reFundTime (after the data file's waiting time) until invalidTime; one per order.
     */
    private void refundable(Account a, String reason) {
        JsonObject paid = paidMembership(a);
        if (!member(a) || paid == null) return;
        for (JsonObject x : a.refunds) if (s(x, "orderRefId").equals(s(paid, "refId"))) return;
        LocalDateTime from = LocalDateTime.now(clock).plusHours(cfg("refund").get("waitHours").getAsInt());
        a.refunds.add(o("applyRefId", id("RF"), "orderRefId", s(paid, "refId"), "status", "Doing", "statusDesc", "退款审核中", "amount", s(paid, "amount"),
                "desc", "会员费退款", "remark", reason, "reFundTime", from.format(TIME),
                "invalidTime", from.plusDays(cfg("refund").get("validDays").getAsInt()).format(TIME)));
    }

    /** A waiting refund record becomes CAN_RECEIVE once its reFundTime has come. */
    private JsonObject refundNow(JsonObject x) {
        if ("Doing".equals(s(x, "status")) && !LocalDateTime.now(clock).isBefore(LocalDateTime.parse(s(x, "reFundTime"), TIME))) {
            x.addProperty("status", "CAN_RECEIVE");
            x.addProperty("statusDesc", "领取");
        }
        return x;
    }

    private JsonObject waitingOrder(Account a, String scene) {
        for (JsonObject od : orders.values())
            if (s(od, "user").equals(a.refId) && s(od, "scene").equals(scene) && "WAIT".equals(s(od, "status"))) return od;
        return null;
    }

    private JsonObject payStatus(JsonObject od) {
        boolean paid = settle(od);
        return o("paymentStatus", paid ? "SUCCESS" : "FAIL", "paymentMessage", paid ? "支付成功" : "支付未完成，未扣款",
                "paymentElements", o("orderPayType", "银行卡快捷支付", "openTime", paid ? s(od, "paidAt") : "", "amount", s(od, "amount"),
                        "bankcardRefId", s(od, "bankcardRefId"), "tradeOrderRefId", s(od, "refId")));
    }

    private JsonObject payResult(JsonObject od, String smsToken) {
        boolean paid = settle(od);
        return o("payStatus", paid ? "Success" : "Fail", "payMessage", paid ? "支付成功" : "支付未完成，未扣款", "payCode", paid ? OK : "PAY_UNPAID",
                "refId", s(od, "refId"), "smsSendNo", smsToken);
    }

    private BigDecimal couponDeduction(Account a, String couponRefId) {
        JsonObject c = couponRefId.isEmpty() ? null : findCoupon(a, couponRefId);
        if (couponRefId.isEmpty()) return BigDecimal.ZERO;
        if (c == null || !"01".equals(s(couponNow(c), "status"))) throw fail("优惠券不可用");
        return bd(s(c, "discountValue"));
    }

    // ---------------------------------------------------------------- configuration views

    private JsonArray banners(String key) {
        JsonObject c = cfg("index").getAsJsonObject(key);
        return c == null ? new JsonArray() : c.getAsJsonArray("banners");
    }

    private JsonObject jobBean(Account a, int id, String status, boolean collected) {
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            JsonObject j = e.getAsJsonObject().deepCopy();
            if (j.get("id").getAsInt() != id) continue;
            // the app sorts "tags" into firstTag, secondTag and listTags itself (DataTools.handleTagsByData)
            j.addProperty("userRefId", a.refId);
            j.addProperty("status", status);
            j.addProperty("enrollTime", collected ? "" : today().toString());
            j.addProperty("time", today().toString());
            j.addProperty("douMiId", String.valueOf(id));
            return j;
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // anonymous: configuration, SMS, login
        on("GET rest/anon/option", ANON | RAW, r -> cfg("options"));
        on("GET rest/anon/district", ANON | RAW, r -> cfg("districts"));
        on("GET rest/anon/jobMap", ANON | RAW, r -> cfg("jobMap"));
        on("GET rest/anon/verifyVersion", ANON | RAW, r -> {
            JsonObject v = cfg("version");
            String mine = r.q("versionCode");
            return o("isUpdate", cmpVersion(mine, s(v, "latestCode")) < 0, "forceUpdate", cmpVersion(mine, s(v, "minCode")) < 0,
                    "appUrl", s(v, "appUrl"), "description", s(v, "description"), "versionName", s(v, "latestCode"));
        });
        on("GET rest/anon/index", ANON, r -> {
            String version = r.headers.containsKey("version") ? r.headers.get("version") : "";
            if (!version.isEmpty() && cmpVersion(version, s(cfg("version"), "minCode")) < 0) throw new Fail("-1", "当前版本过低，请升级后使用");
            JsonObject c = cfg("index").getAsJsonObject(r.q("type"));
            if (c == null) throw fail("未知的页面类型");
            return o("buttonDTO", c.get("buttonDTO"), "bannerConfigDTOList", c.get("banners"),
                    "jobList", is(c, "jobs") ? data.get("jobRecommend") : null, "notSupportChannels", "", "redirectURl", s(c, "redirectURl"));
        });
        on("POST rest/anon/sms", ANON | RAW, r -> o("otpCodeToken", sendSms("login", phone(r.b("phone")))));
        on("POST rest/anon/login", ANON | RAW, r -> {
            String phone = phone(r.b("phone"));
            checkSms("login", phone, r.b("otpCodeToken"), r.b("otpCode"));
            return loginRes(signIn(phone, r.b("openid"), r));
        });
        on("POST rest/anon/oneClickLogin", ANON | RAW, r -> {
            String phone = oneClick.remove(r.b("token"));
            // The carrier's check of a token its SDK made from the SIM ("SIM:<number>:<nonce>") yields that number.
            if (phone == null && r.b("token").matches("SIM:1\\d{10}:.+")) phone = r.b("token").substring(4, 15);
            if (phone == null) throw fail("一键登录校验失败，请使用验证码登录");
            return loginRes(signIn(phone, r.b("openid"), r));
        });
        on("POST rest/anon/weixinAppLogin", ANON | RAW, r -> {
            String openid = r.b("openid");
            if (openid.isEmpty()) throw fail("微信授权失败");
            for (Account a : accounts.values()) if (openid.equals(a.openid)) return loginRes(signIn(a.phone, "", r));
            wechatProfiles.put(openid, r.body);
            return o("needBindPhone", true);
        });
        // anonymous phone change: old phone + identity, SMS to the new phone, face check
        on("POST rest/anon/sendValidSms", ANON, r -> {
            Account a = byPhone(r.b("oldPhone"));
            if (a == null) throw fail("原手机号未注册");
            if (a.identity == null || !s(a.identity, "name").equals(r.b("name")) || !s(a.identity, "idNo").equalsIgnoreCase(r.b("idCardNo")))
                throw fail("身份信息与原手机号不匹配");
            String np = phone(r.b("newPhone"));
            if (byPhone(np) != null) throw fail("新手机号已注册");
            sendSms("change", np);
            anonChange.put(a.refId, o("newPhone", np, "smsOk", false));
            return o("userRefId", a.refId);
        });
        on("POST rest/anon/validSms", ANON, r -> {
            JsonObject c = anonChange.get(r.b("userRefId"));
            if (c == null || !s(c, "newPhone").equals(r.b("newPhone"))) throw fail("请先获取验证码");
            checkSms("change", r.b("newPhone"), null, r.b("code"));
            c.addProperty("smsOk", true);
            return null;
        });
        on("GET rest/anon/getFaceToken", ANON, r -> {
            JsonObject c = anonChange.get(r.q("userRefId"));
            if (c == null || !is(c, "smsOk") || !s(c, "newPhone").equals(r.q("newPhone"))) throw fail("请先完成短信验证");
            return faceTokenRes(r.q("userRefId"));
        });
        on("GET rest/anon/faceVerify", ANON, r -> {
            JsonObject c = anonChange.get(r.q("userRefId"));
            if (c == null || !is(c, "smsOk") || !s(c, "newPhone").equals(r.q("newPhone"))) throw fail("请先完成短信验证");
            face(r.q("bizId"), r.q("userRefId"));
            changePhone(accounts.get(r.q("userRefId")), r.q("newPhone"));
            anonChange.remove(r.q("userRefId"));
            return null;
        });
        on("POST rest/device", ANON | RAW, r -> {
            devices.put("device:" + (r.a == null ? "" : r.a.refId), r.body);
            return null;
        });
        on("POST rest/installedApp", ANON | RAW, r -> {
            devices.put("apps:" + (r.a == null ? "" : r.a.refId), r.body);
            return null;
        });
        on("POST rest/buryingPoint/add", ANON | RAW, r -> {
            clicks.add(r.body);
            return null;
        });
        on("GET rest/alert/info", ANON, r -> {
            JsonArray l = cfg("alerts").getAsJsonArray(r.q("alertType"));
            return o("bannerConfigDTOList", l == null ? new JsonArray() : l);
        });
        on("POST rest/userConfig/getPopConfig", ANON, r -> cfg("popConfig"));
        on("POST rest/userConfig/getAdvanceConfig", ANON, r -> data.get("advanceConfig"));
        on("GET rest/mask/getCouponConfigNew", ANON, r -> cfg("couponConfig"));
        on("GET rest/idCard/way/switch", ANON, r -> cfg("idCardSwitch"));
        on("GET rest/bankCard/config", ANON | RAW, r -> data.get("banks"));
        on("POST rest/bankCard/getBankNameByNo", ANON | RAW, r -> {
            JsonObject b = bankByNo(cardNo(r.b("bankCardNo")));
            return o("bankName", s(b, "bankName"), "bankPic", s(b, "bankPic"), "bankCode", s(b, "bankCode"));
        });
        on("POST rest/loan/coupon/queryCouponRule", ANON, r -> {
            JsonObject rule = cfg("couponRules").getAsJsonObject(r.b("type").isEmpty() ? "03" : r.b("type"));
            if (rule == null) throw fail("券规则不存在");
            JsonObject c = coupon(rule);
            c.addProperty("refId", s(rule, "refId"));
            if (r.a != null && member(r.a)) c.addProperty("showDesc", true);
            return c;
        });
        on("GET rest/userTask/listByKeyWord", 0, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("companies")) {
                JsonObject c = e.getAsJsonObject();
                if (!r.q("keyWord").isEmpty() && (s(c, "companyName").contains(r.q("keyWord")) || s(c, "keyWord").contains(r.q("keyWord")))) {
                    // the answer carries the keyword it was searched by (QueryCompanyActivity checks it)
                    c = c.deepCopy();
                    c.addProperty("keyWord", r.q("keyWord"));
                    l.add(c);
                }
            }
            return arr(l);
        });

        // logged-in phone change
        on("GET rest/userPhoneUpdate/init", 0, r -> {
            requireIdentity(r.a);
            r.a.phoneChange = new JsonObject();
            return null;
        });
        on("GET rest/userPhoneUpdate/sendValidSms", 0, r -> {
            String np = phone(r.q("newPhone"));
            if (np.equals(r.a.phone)) throw fail("新手机号不能与原手机号相同");
            if (byPhone(np) != null) throw fail("该手机号已注册");
            sendSms("update", np);
            r.a.phoneChange = o("newPhone", np);
            return null;
        });
        on("POST rest/userPhoneUpdate/validSms", 0, r -> {
            if (!s(r.a.phoneChange, "newPhone").equals(r.b("newPhone"))) throw fail("请先获取验证码");
            checkSms("update", r.b("newPhone"), null, r.b("code"));
            r.a.phoneChange.addProperty("smsOk", true);
            return null;
        });
        on("POST rest/userPhoneUpdate/validPersonInfo", 0, r -> {
            requireIdentity(r.a);
            if (!r.b("oldPhone").equals(r.a.phone) || !s(r.a.identity, "name").equals(r.b("name")) || !s(r.a.identity, "idNo").equalsIgnoreCase(r.b("idCardNo")))
                throw fail("身份信息不匹配");
            r.a.phoneChange.addProperty("personOk", true);
            return null;
        });
        on("GET rest/userPhoneUpdate/getFaceToken", 0, r -> faceTokenRes(r.a.refId));
        on("GET rest/userPhoneUpdate/faceVerify", 0, r -> {
            JsonObject c = r.a.phoneChange;
            if (!is(c, "smsOk") || !is(c, "personOk") || !s(c, "newPhone").equals(r.q("newPhone"))) throw fail("请先完成短信和身份验证");
            face(r.q("bizId"), r.a.refId);
            changePhone(r.a, r.q("newPhone"));
            r.a.phoneChange = new JsonObject();
            return null;
        });
        on("POST rest/company/phoneChangeSubmitForApp", RAW, r -> {
            Account old = byPhone(r.b("oldPhone")), a = r.a;
            if (old == null || !r.b("oldPhone").equals(a.conflictPhone) || !r.b("newPhone").equals(a.phone) || !a.cards.isEmpty() || !a.loans.isEmpty())
                return o("success", false, "value", null, "code", BAD, "message", "换绑信息不匹配，请联系客服");
            accounts.remove(a.refId);
            sessions.values().removeIf(v -> v.equals(a.refId) || v.equals(old.refId));
            old.phone = a.phone;
            return o("success", true, "value", old.refId, "code", OK, "message", "换绑成功，请重新登录");
        });

        // WeChat binding
        on("POST rest/weixin/queryWeixinBundlingStatus", 0, r -> r.a.openid != null);
        on("POST rest/weixin/weixinBundling", 0, r -> {
            String openid = r.b("openid");
            if (openid.isEmpty()) throw fail("微信授权失败");
            for (Account x : accounts.values()) if (openid.equals(x.openid) && x != r.a) throw fail("该微信已绑定其他账户");
            bindWechat(r.a, openid, r.body);
            return null;
        });
        on("POST rest/weixin/weixinUnbundling", 0, r -> {
            if (r.a.openid == null) throw fail("未绑定微信");
            r.a.openid = null;
            r.a.wechat = null;
            return null;
        });

        // personal information and identity
        on("GET rest/userInfo/queryModle", 0, r -> r.a.groups.get(r.q("groupName")));
        on("POST rest/userInfo/contactNew", 0, r -> {
            String g = r.b("groupName");
            if (!g.matches("taskBasicInfo|taskContactInfo|taskJobInfo|drawBasicInfo|drawContactInfo")) throw fail("未知的信息分组");
            JsonObject map = r.bo("map"), stored = r.a.groups.containsKey(g) ? r.a.groups.get(g).deepCopy() : new JsonObject();
            if (map.size() == 0) throw fail("请填写信息");
            for (String k : new String[]{"relativePhone", "socialPhone", "workPhone"})
                if (map.has(k) && !s(map, k).isEmpty()) {
                    if (!k.equals("workPhone")) phone(s(map, k).replaceAll("\\D", ""));
                    if (s(map, k).replaceAll("\\D", "").equals(r.a.phone)) throw fail("联系人手机号不能是本人手机号");
                }
            if (!s(map, "relativePhone").isEmpty() && s(map, "relativePhone").equals(s(map, "socialPhone"))) throw fail("两位联系人手机号不能相同");
            for (Map.Entry<String, JsonElement> e : map.entrySet()) stored.add(e.getKey(), e.getValue());
            r.a.groups.put(g, stored);
            if (g.equals("taskJobInfo") && !s(map, "wagesDay").isEmpty() && !String.valueOf(day(s(map, "wagesDay"))).equals(r.a.salaryDay)) {
                r.a.salaryDay = String.valueOf(day(s(map, "wagesDay")));
                r.a.salaryModified = today();
            }
            return null;
        });
        on("POST rest/userInfo/contact", RAW, r -> {
            for (String k : new String[]{"relativeName", "relativePhone", "socialName", "socialPhone"}) if (r.b(k).isEmpty()) throw fail("请完整填写联系人");
            if (phone(r.b("relativePhone")).equals(r.a.phone) || phone(r.b("socialPhone")).equals(r.a.phone)) throw fail("联系人手机号不能是本人手机号");
            r.a.contact = r.body;
            return null;
        });
        on("GET rest/userInfo/contact", RAW, r -> r.a.contact != null ? r.a.contact
                : o("relativeName", "", "relativePhone", "", "relativeType", "", "socialName", "", "socialPhone", "", "socialType", ""));
        on("POST rest/userInfo/identity", RAW, r -> {
            setIdentity(r.a, r.b("idNo"), r.b("name"), r.b("startDate"), r.b("endDate"));
            return null;
        });
        on("GET rest/userInfo/personInfo", RAW, r -> {
            requireIdentity(r.a);
            return r.a.identity;
        });
        on("GET rest/idCard/face/token", RAW, r -> {
            requireIdentity(r.a);
            return faceTokenRes(r.a.refId);
        });
        on("POST rest/idCard/face/verify", RAW, r -> {
            requireIdentity(r.a);
            face(r.q("bizId"), r.a.refId);
            r.a.face = true;
            return null;
        });
        on("GET rest/idCard/info", 0, r -> {
            JsonObject c = idCardReads.get(r.q("reqId"));
            if (c == null) throw fail("未读取到身份证信息，请重新读卡");
            return c;
        });
        on("POST rest/idCard/ocr/verified", RAW, r -> {
            byte[] img = r.parts.isEmpty() ? new byte[0] : r.parts.containsKey("file") ? r.parts.get("file") : r.parts.values().iterator().next();
            JsonObject c = img.length == 0 ? null : ocr.read(img);
            if (c == null) throw fail("身份证识别失败，请重新拍摄");
            return c;
        });
        on("GET rest/index/userInfo", 0, r -> {
            Account a = r.a;
            String company = s(a.groups.get("taskJobInfo"), "workUnit"), shortName = "";
            for (JsonElement e : data.getAsJsonArray("companies"))
                if (!company.isEmpty() && s(e.getAsJsonObject(), "companyName").equals(company)) shortName = s(e.getAsJsonObject(), "shortName");
            return o("isCustomer", member(a), "isSmilePlus", false, "version", s(cfg("version"), "latestCode"), "shortName", shortName,
                    "phone", a.phone, "avatar", a.wechat == null ? "" : s(a.wechat, "headimgurl"), "nickName", a.nickName.isEmpty() ? mask(a.phone, 3, 4) : a.nickName);
        });
        on("GET rest/userInfo/queryUserInfoNew", 0, r -> {
            Account a = r.a;
            JsonObject l = activeLoan(a);
            int coupons = 0;
            for (JsonObject c : a.coupons) if ("01".equals(s(couponNow(c), "status"))) coupons++;
            long payDay = l == null ? 0 : Math.max(1, ChronoUnit.DAYS.between(today(), LocalDate.parse(s(l, "repayTime"))));
            return o("bankCardCount", a.cards.size(), "commonCouponCount", coupons, "validDateTime", member(a) ? a.memberFrom.toString() : "",
                    "invalidDateTime", member(a) ? a.memberUntil.toString() : "", "h5Recommend", false, "balance", 0.0,
                    "nickName", a.nickName.isEmpty() ? mask(a.phone, 3, 4) : a.nickName, "isVerify", a.identity != null && a.face,
                    "isCustomer", member(a), "isSmilePlus", false, "actionStatus", l == null ? "" : s(l, "status"), "payDay", payDay,
                    "payDayStr", l == null ? "" : s(l, "repayTime"), "avatar", a.wechat == null ? "" : s(a.wechat, "headimgurl"),
                    "hasPerson", a.identity != null, "quota", limit(a));
        });

        // bank cards
        on("GET rest/bankCard/all", RAW, r -> {
            List<JsonObject> l = new ArrayList<>();
            String scene = r.q("businessScenario");
            for (JsonObject c : cardsDefaultFirst(r.a))
                l.add(o("bankName", s(c, "bankName"), "bankCode", s(c, "bankCode"), "bankIcon", s(bank(s(c, "bankCode")), "bankIcon"),
                        "refId", s(c, "refId"), "number", last4(s(c, "number")), "reservePhone", mask(s(c, "reservePhone"), 3, 4),
                        "isNeedValid", !scene.isEmpty() && !s(c, "scenes").contains("," + scene + ","), "wageFlowIsValid", "Success".equals(s(c, "wage"))));
            return arr(l);
        });
        on("GET rest/bankCard/setDefault", RAW, r -> {
            r.a.defaultCard = s(card(r.a, r.q("refId")), "refId");
            return null;
        });
        on("POST rest/bankCard/validate/prepare", RAW, r -> {
            requireIdentity(r.a);
            JsonObject p = prepareCard(r.a, "", "", r.b("bankCardNo"), r.b("bankCode"), r.b("phone"), null);
            return o("refId", s(p, "refId"), "uniqueCode", s(p, "token"), "channel", "protocol_dk", "businessScenario", "");
        });
        on("PUT rest/bankCard/validate/confirm", RAW, r -> {
            confirmCard(r.a, r.b("refId"), r.b("uniqueCode"), r.b("smsCode"));
            return null;
        });
        on("POST rest/trade/bankcardBind/prepare", 0, r -> {
            JsonObject c = r.bo("toBeConfirmedBankcard");
            JsonObject p = prepareCard(r.a, r.b("sceneCode"), s(c, "bankcardRefId"), s(c, "bankcardNumber"), s(c, "bankCode"), s(c, "reservedPhone"),
                    r.body.has("toBeConfirmedIdentity") ? r.bo("toBeConfirmedIdentity") : null);
            return o("bankcardRefId", s(p, "refId"), "confirmKey", s(p, "token"), "isNeedAuthentication", true);
        });
        on("POST rest/trade/bankcardBind/confirm", 0, r -> {
            confirmCard(r.a, r.b("bankcardRefId"), r.b("confirmKey"), r.b("smsCode"));
            return null;
        });
        on("GET rest/userTask/queryBankListNew", 0, r -> {
            String type = r.q("type").isEmpty() ? "all" : r.q("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : cardsDefaultFirst(r.a)) {
                JsonObject b = bank(s(c, "bankCode"));
                l.add(o("bankName", s(c, "bankName"), "bankCode", s(c, "bankCode"), "bankPic", s(b, "bankPic"), "bankNubmer", last4(s(c, "number")),
                        "support", "all".equals(type) || is(b, type), "phone", s(c, "reservePhone"), "bankCardRefId", s(c, "refId")));
            }
            return o("title", s(cfg("bankListTitle"), type), "list", arr(l));
        });
        on("GET rest/loan/checkBank", 0, r -> {
            JsonObject c = card(r.a, r.q("bankRefId")), l = activeLoan(r.a);
            if (l != null && s(l, "bankcardRefId").equals(s(c, "refId"))) throw fail("该卡有待还款的预支，暂不能解绑");
            sendSms("unbind", r.a.phone);
            return null;
        });
        on("POST rest/loan/unbundling", 0, r -> {
            JsonObject c = card(r.a, r.b("bankRefId")), l = activeLoan(r.a);
            if (l != null && s(l, "bankcardRefId").equals(s(c, "refId"))) throw fail("该卡有待还款的预支，暂不能解绑");
            checkSms("unbind", r.a.phone, null, r.b("code"));
            r.a.cards.remove(c);
            if (s(c, "refId").equals(r.a.defaultCard)) r.a.defaultCard = r.a.cards.isEmpty() ? null : s(r.a.cards.get(0), "refId");
            return null;
        });
        on("GET rest/loan/replaceBankCard", 0, r -> {
            JsonObject c = card(r.a, r.q("bankCardRefId")), l = activeLoan(r.a);
            if (l == null) throw fail("当前没有待还款的预支");
            l.addProperty("bankcardRefId", s(c, "refId"));
            return o("repayTime", s(l, "repayTime"), "amount", m(due(l)));
        });

        // tasks, certificates, scores
        on("GET rest/newUserInfo/queryTaskCenterInfoNew", 0, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement sec : data.getAsJsonArray("taskCenter")) {
                String code = s(sec.getAsJsonObject(), "titleCode");
                l.add(o("titleCode", code, "titleDesc", s(sec.getAsJsonObject(), "titleDesc"), "statusDTOS", arr(certSection(r.a, code)), "hidden", false));
            }
            return arr(l);
        });
        on("GET rest/newUserInfo/queryTaskStatusInfo", 0, r ->
                o("list", arr(certSection(r.a, "necessary")), "scopList", arr(certSection(r.a, "refer")), "isConfirm", necessaryDone(r.a) && !r.a.confirmed));
        on("GET rest/newUserInfo/confirm", 0, r -> {
            if (!necessaryDone(r.a)) throw new Fail("000017", "请先完成必填信息");
            if (r.a.confirmed) throw fail("已提交提额申请");
            r.a.confirmed = true;
            return null;
        });
        on("GET rest/userTask/queryWithDrawal", 0, r -> o("jsonArray", cfg("advance").get("incrementText"), "status", r.a.confirmed ? "check" : "start",
                "count", Math.min(3, r.a.loans.size()), "isOverDue", false, "withDrawalCount", cfg("advance").get("increaseChances").getAsInt() - (r.a.confirmed ? 1 : 0)));
        on("GET rest/userTask/save", 0, r -> {
            int d = day(r.q("date"));
            if (r.a.salaryDay != null) throw new Fail("060002", "发薪日已设置，如需修改请在工作信息中修改");
            r.a.salaryDay = String.valueOf(d);
            r.a.salaryModified = today();
            return null;
        });
        on("GET rest/userTask/modify", 0, r -> {
            String d = String.valueOf(day(r.q("date")));
            if (activeLoan(r.a) != null) throw new Fail("060001", "您有待还款的预支，结清后才能修改发薪日");
            if (r.a.salaryModified != null && r.a.salaryModified.plusDays(30).isAfter(today()))
                throw new Fail("060002", "发薪日30天内只能修改一次");
            if (!d.equals(r.a.salaryDay)) r.a.salaryModified = today();
            r.a.salaryDay = d;
            return null;
        });
        on("GET rest/userTask/calculate", 0, r -> {
            LocalDate next = nextPayday(day(r.q("date")));
            return o("repayDate", next.toString(), "days", String.valueOf(ChronoUnit.DAYS.between(today(), next)));
        });
        on("GET rest/certificate/getEmail", RAW, r -> {
            JsonObject c = cfg("certificates").getAsJsonObject(r.q("certType"));
            if (c == null) throw fail("不支持的认证类型");
            if (!r.q("bankCardRefId").isEmpty()) card(r.a, r.q("bankCardRefId"));
            JsonObject res = c.deepCopy();
            // The .invalid top-level domain is reserved and never resolves, so mail sent to this
            // recipient cannot arrive. A certificate counts as sent only when
            // rest/certificate/submit records it as Submit.
            res.addProperty("recipient", "cert-" + r.a.refId.toLowerCase() + "@localbackend.invalid");
            res.addProperty("status", certStatus(r.a, s(c, "certKey")));
            return res;
        });
        on("POST rest/certificate/submit", RAW, r -> {
            JsonObject c = cfg("certificates").getAsJsonObject(r.b("certificateType"));
            if (c == null) throw fail("不支持的认证类型");
            if (is(c, "forceEncrypted") && r.b("zipCode").isEmpty()) throw fail("请输入文件解压密码");
            r.a.certs.put(s(c, "certKey"), "Submit");
            return null;
        });
        on("POST rest/certificate/geographic", RAW, r -> {
            if (!r.b("longitude").matches("-?\\d+(\\.\\d+)?") || !r.b("latitude").matches("-?\\d+(\\.\\d+)?")) throw fail("定位信息无效");
            r.a.location = r.body;
            return null;
        });
        on("GET rest/certWage/query", 0, r -> {
            card(r.a, r.q("bankCardRefId"));
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= cfg("certWage").get("months").getAsInt(); i++) months.add(today().minusMonths(i).toString().substring(0, 7));
            return o("text", s(cfg("certWage"), "text"), "months", months, "url", null);
        });
        on("POST rest/certWageOcr/wageUpload", 0, r -> {
            byte[] f = r.parts.get("file");
            if (f == null || f.length == 0) throw fail("请选择图片");
            if (!r.part("bankCardRefId").isEmpty()) card(r.a, r.part("bankCardRefId"));
            String id = id("F");
            files.put(id, f);
            return baseUrl() + "files/" + id;
        });
        on("POST rest/certWageOcr/submitNew", 0, r -> {
            JsonObject c = card(r.a, r.b("bankCardRefId"));
            if (!r.body.has("list") || r.body.getAsJsonArray("list").size() == 0) throw fail("请上传收入明细");
            c.addProperty("wage", "Submit");
            r.a.certs.put("bankIncomeDetails", "Submit");
            return null;
        });
        on("POST rest/referScore/upload", 0, r -> {
            byte[] f = r.parts.get("file");
            if (f == null || f.length == 0) throw fail("请选择图片");
            String id = id("F");
            files.put(id, f);
            return baseUrl() + "files/" + id;
        });
        on("POST rest/referScore/confirm", 0, r -> {
            String key = s(cfg("scoreTypes"), r.b("scoreType"));
            if (key.isEmpty()) throw fail("未知的信用分类型");
            if (r.b("scoreUrl").isEmpty()) throw fail("请上传信用分截图");
            r.a.certs.put(key, "Submit");
            return null;
        });
        on("GET rest/scoreManager/initIndexNew", 0, r ->
                o("scoreCertificateList", arr(certSection(r.a, "refer")), "configDTOList", banners("scoreManager"), "scoreNewUserInfo", scoreInfo(r.a)));
        on("GET rest/scoreManager/queryUserDetails", 0, r -> {
            Account a = r.a;
            return o("nickName", a.nickName.isEmpty() ? mask(a.phone, 3, 4) : a.nickName, "payDayStr", a.salaryDay == null ? "" : "每月" + a.salaryDay + "日",
                    "avatar", a.wechat == null ? "" : s(a.wechat, "headimgurl"), "bankCardNums", String.valueOf(a.cards.size()), "isCustomer", member(a),
                    "validDateTime", member(a) ? a.memberFrom.toString() : "", "hasPerson", a.identity != null,
                    "invalidDateTime", member(a) ? a.memberUntil.toString() : "", "scoreNewUserInfo", scoreInfo(a));
        });

        // jobs and notices
        on("GET rest/userJob/queryJob", 0, r -> {
            boolean collected = "2".equals(r.q("type"));
            List<JsonObject> l = new ArrayList<>();
            // status "0" is the enrollments' "全部" tab
            for (Map.Entry<Integer, String> e : (collected ? r.a.collected : r.a.enrolled).entrySet())
                if (r.q("status").isEmpty() || "0".equals(r.q("status")) || r.q("status").equals(e.getValue())) {
                    JsonObject j = jobBean(r.a, e.getKey(), e.getValue(), collected);
                    if (j != null) l.add(j);
                }
            return arr(l);
        });
        on("POST rest/userJob/cancelJobAll", 0, r -> {
            if (!r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) throw fail("请选择岗位");
            for (JsonElement id : r.json.getAsJsonArray()) {
                r.a.enrolled.remove(id.getAsInt());
                r.a.collected.remove(id.getAsInt());
            }
            return null;
        });
        on("GET rest/notice/record/newAppRecordStatus", RAW, r -> {
            int msg = 0, act = 0, mem = 0;
            for (JsonObject n : r.a.notices) {
                if ("activity".equals(s(n, "kind"))) act++;
                else if ("member".equals(s(n, "kind"))) mem++;
                else msg++;
            }
            return o("hasNew", !r.a.notices.isEmpty(), "totalCount", r.a.notices.size(), "messageCount", msg, "activityCount", act, "memberCount", mem);
        });
        on("GET rest/userRecommend/shareToThird", RAW, r -> {
            String url = baseUrl() + s(cfg("share"), "path") + r.a.refId;
            // This QR code is not drawn from the share URL. exchange rewrites the "/img/ prefix to
            // this server's img/ path, which serves the same grey one-pixel image for every name.
            return o("shareUrl", url, "title", s(cfg("share"), "title"), "describe", s(cfg("share"), "describe"), "qrCodeUrl", "/img/p.png");
        });

        // advances
        on("GET rest/loan/initAdvanceIndex", 0, r -> {
            Account a = r.a;
            JsonObject l = activeLoan(a), adv = cfg("advance"), failed = fundFailedLoan(a);
            List<String> steps = missingSteps(a);
            String payDate = a.salaryDay == null ? null : nextPayday(Integer.parseInt(a.salaryDay)).toString();
            String action, title, actionDesc, titleDesc = "";
            if (failed != null) {
                action = "BALANCE_FUNDFAILED";
                title = "立即预支";
                actionDesc = "放款失败";
            } else if (l != null) {
                action = overdue(l) ? "OVERDUE_REPAY" : "NORMAL_REPAY";
                title = "立即还款";
                actionDesc = "待还 ¥" + m(due(l)) + "，还款日 " + s(l, "repayTime");
            } else if (loansInCycle(a) >= adv.get("cycleMax").getAsInt()) {
                action = "CAN_NOT_ADVANCE_LIMIT_3";
                title = "立即预支";
                actionDesc = "本周期预支次数已用完";
                titleDesc = "本预支周期3次预支机会已用完，请在" + payDate + "后再发起预支";
            } else if (steps.isEmpty() && unusedAdvanceCoupon(a) == null) {
                action = "BUY_COUPON";
                title = "购买预支券";
                actionDesc = "购买预支券后即可预支";
            } else {
                action = "CAN_ADVANCE";
                title = "立即预支";
                actionDesc = "可预支";
            }
            return o("borrowingLimitMax", String.valueOf(limit(a)), "advanceDesc", s(adv, "advanceDesc"), "payDate", payDate,
                    "increaseTheAmount", !a.confirmed, "advanceIndexButtonVO", o("action", action, "actionDesc", actionDesc, "enable", true,
                            "title", title, "tips", "", "titleDesc", titleDesc, "desc", s(adv, "advanceDesc")),
                    "status", l == null ? "" : s(l, "status"),
                    "creditVO", o("bankCardRefId", l != null ? s(l, "bankcardRefId") : a.defaultCard, "currentLoanRefId", l != null ? s(l, "refId") : failed != null ? s(failed, "refId") : "",
                            "hasOverdueLoan", l != null && overdue(l), "loanNumberCurrentCycle", loansInCycle(a)),
                    "actionList", steps, "nextDayStr", payDate, "systemNotice", failed == null ? null : fundFailedNotice(failed),
                    "systemNoticeButton", failed == null ? null : "申请退费");
        });
        on("GET rest/loan/newApplyLoan", 0, r -> {
            Account a = r.a;
            if (activeLoan(a) != null) throw new Fail("000031", "您有待还款的预支，请结清后再申请");
            if (loansInCycle(a) >= cfg("advance").get("cycleMax").getAsInt()) throw new Fail("000031", "本预支周期的预支次数已用完");
            if (a.identity != null && listed("idNos", s(a.identity, "idNo"))) {
                refundable(a, "预支申请未通过，会员费可退");
                throw new Fail("000018", "很抱歉，您暂不符合预支条件");
            }
            List<String> steps = missingSteps(a);
            JsonObject coupon = unusedAdvanceCoupon(a);
            LocalDate pay = a.salaryDay == null ? null : nextPayday(Integer.parseInt(a.salaryDay));
            String code = id("AP");
            a.apply = o("code", code, "principal", String.valueOf(limit(a)));
            JsonObject card = a.defaultCard == null ? null : card(a, a.defaultCard);
            return o("repayType", "到期一次性还款", "advanceCouponRefId", coupon == null ? null : s(coupon, "refId"), "rates", "0",
                    "payDate", pay == null ? "" : pay.toString(), "code", code, "principal", String.valueOf(limit(a)), "installPeriodNum", "1",
                    "installPeriodLength", pay == null ? 0 : (int) ChronoUnit.DAYS.between(today(), pay), "installPeriodUnit", "D", "actionList", steps,
                    "needValid", card != null && !s(card, "scenes").contains(",SEND_MONEY,"), "needCheckContact", a.contact == null && !a.groups.containsKey("taskContactInfo") && !a.groups.containsKey("drawContactInfo"),
                    "loanOrgName", s(cfg("advance"), "loanOrgName"), "orgDesc", s(cfg("advance"), "orgDesc"), "expirTime", now());
        });
        on("POST rest/loan/newCreateLoan", 0, r -> {
            Account a = r.a;
            JsonObject apply = a.apply;
            if (apply == null || !s(apply, "code").equals(r.b("code"))) throw fail("申请已失效，请重新发起预支");
            if (activeLoan(a) != null) throw new Fail("000031", "您有待还款的预支，请结清后再申请");
            if (!missingSteps(a).isEmpty()) throw fail("请先完成预支准备步骤");
            BigDecimal principal = bd(r.b("principal"));
            if (principal.signum() <= 0 || principal.compareTo(BigDecimal.valueOf(limit(a))) > 0) throw fail("预支金额超出可预支额度");
            JsonObject card = card(a, r.b("bankCardRefId"));
            JsonObject coupon = null;
            for (JsonObject c : a.advanceCoupons) if (s(c, "refId").equals(r.b("couponRefId")) && "01".equals(s(couponNow(c), "status"))) coupon = c;
            if (coupon == null) throw fail("请先购买预支券");
            coupon.addProperty("status", "02");
            a.apply = null;
            // a payout to a card on the risk list fails: the advance stays fund-failed until its fees are refunded
            boolean failed = listed("payoutFailCards", s(card, "number"));
            JsonObject l = o("refId", id("LN"), "status", failed ? "FundFailed" : "Funded", "principal", m(principal), "created", now(), "fundDate", today().toString(),
                    "repayTime", nextPayday(Integer.parseInt(a.salaryDay)).toString(), "oldRepayTime", "", "bankcardRefId", s(card, "refId"),
                    "couponRefId", s(coupon, "refId"), "faceChecked", false);
            a.loans.add(0, l);
            if (failed) notice(a, o("title", "预支放款失败", "body", fundFailedNotice(l), "kind", "message"));
            else notice(a, o("title", "预支到账", "body", "预支" + m(principal) + "元已发放至尾号" + last4(s(card, "number")) + "的银行卡", "kind", "message"));
            return o("increaseTheAmount", !a.confirmed, "description", failed ? fundFailedNotice(l) : "预支" + m(principal) + "元已到账，还款日" + s(l, "repayTime"));
        });
        on("GET rest/loan/queryLoanStatus", 0, r -> {
            JsonObject l = r.a.loans.isEmpty() ? null : r.a.loans.get(0);
            return l == null ? o("status", "", "statusDesc", "", "desc", "")
                    : o("status", s(l, "status"), "statusDesc", loanStatusDesc(l), "desc", "还款日 " + s(l, "repayTime"));
        });
        on("GET rest/loan/list", RAW, r -> {
            int page = Math.max(1, Integer.parseInt(r.q("pageNum").isEmpty() ? "1" : r.q("pageNum"))), size = Math.max(1, Integer.parseInt(r.q("pageSize").isEmpty() ? "10" : r.q("pageSize")));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : r.a.loans.subList(Math.min((page - 1) * size, r.a.loans.size()), Math.min(page * size, r.a.loans.size()))) {
                boolean open = activeLoan(x), extended = "Extended".equals(s(x, "status"));
                l.add(o("refId", s(x, "refId"), "status", s(x, "status"), "repayTime", s(x, "repayTime"), "statusDesc", loanStatusDesc(x),
                        "created", s(x, "created"), "principal", bd(s(x, "principal")), "isContractView", true, "bankcardRefId", s(x, "bankcardRefId"),
                        "canExtend", open && !extended && !overdue(x), "canRepay", open, "oldRepayTime", s(x, "oldRepayTime"),
                        "extendButton", !open ? null : extended ? o("action", "VIEW_EXTEND", "actionDesc", "查看展期", "enable", true, "title", "已展期")
                                : o("action", "APPLY_EXTEND", "actionDesc", "申请展期", "enable", !overdue(x), "title", "申请展期"),
                        "contractUrl", null));
            }
            return o("resultList", arr(l), "totalCount", r.a.loans.size());
        });
        // true: no risk event (an advance overdue now, or repaid after its repay day) stands against the user, who may buy a coupon
        on("GET rest/loan/queryRiskEventRerocd", 0, r -> {
            for (JsonObject l : r.a.loans)
                if (overdue(l) || s(l, "paidOffTime").length() >= 10 && s(l, "paidOffTime").substring(0, 10).compareTo(s(l, "repayTime")) > 0) {
                    refundable(r.a, "预支风险评估未通过，会员费可退");
                    return false;
                }
            return true;
        });
        on("GET rest/userIndex/getWithDrawPop", 0, r -> activeLoan(r.a) != null);
        on("GET rest/contract/loan", RAW, r -> {
            JsonObject l = loan(r.a, r.q("loanRefId"));
            String name = r.a.identity == null ? "" : s(r.a.identity, "name"), idNo = r.a.identity == null ? "" : mask(s(r.a.identity, "idNo"), 4, 4);
            return o("loanRefId", s(l, "refId"), "contractType", "advance", "htmlContent", "<html><body><h3>预支服务协议</h3><p>协议编号：" + s(l, "refId")
                    + "</p><p>用户：" + name + "（身份证号 " + idNo + "）</p><p>预支金额：" + s(l, "principal") + "元；放款日：" + s(l, "fundDate")
                    + "；还款日：" + s(l, "repayTime") + "；收款账户尾号：" + last4(s(card(r.a, s(l, "bankcardRefId")), "number")) + "</p></body></html>");
        });
        on("GET rest/contract/checkAndLog", 0, r -> {
            JsonObject l = loan(r.a, r.q("loanRefId"));
            l.addProperty("viewed", l.has("viewed") ? l.get("viewed").getAsInt() + 1 : 1);
            return o("isNeedCheck", !is(l, "faceChecked"));
        });
        on("GET rest/contract/face/token", 0, r -> faceTokenRes(r.a.refId));
        on("GET rest/contract/face/verify", 0, r -> {
            JsonObject l = loan(r.a, r.q("loanRefId"));
            face(r.q("bizId"), r.a.refId);
            l.addProperty("faceChecked", true);
            return null;
        });
        on("GET rest/contract/lookover/sms", 0, r -> {
            if (!r.q("phone").equals(r.a.phone)) throw fail("请输入本人注册手机号");
            sendSms("lookover", r.a.phone);
            return null;
        });
        on("GET rest/contract/lookover/checkSms", 0, r -> {
            if (!r.q("phone").equals(r.a.phone)) throw fail("请输入本人注册手机号");
            checkSms("lookover", r.a.phone, null, r.q("code"));
            return null;
        });

        // repay and extend (billing)
        on("POST rest/loan/teller/repayConfirm", RAW, r -> {
            BigDecimal principal = BigDecimal.ZERO, punish = BigDecimal.ZERO;
            for (JsonElement e : r.body.getAsJsonArray("loanInfo")) {
                JsonObject l = loan(r.a, s(e.getAsJsonObject(), "loanRefId"));
                if (!activeLoan(l)) throw fail("该笔预支无需还款");
                principal = principal.add(bd(s(l, "principal")));
                punish = punish.add(penalty(l));
            }
            JsonObject vo = bankVo(card(r.a, r.b("bankcardRefId")));
            return o("actualAmount", bd(m(principal.add(punish))), "principal", bd(m(principal)), "interest", BigDecimal.ZERO, "punishFee", bd(m(punish)),
                    "alertTips", punish.signum() > 0 ? "已逾期，含逾期费用" : null, "currency", "CNY", "bankName", s(vo, "bankName"),
                    "bankLogoUrl", s(vo, "bankLogoUrl"), "bankAccount", s(vo, "bankAccount"));
        });
        on("POST rest/loan/teller/send/optCode", RAW, r -> {
            JsonObject c = card(r.a, r.b("bankRefId"));
            if (!r.b("type").matches("OTP_REPAY|OTP_EXTENDED")) throw fail("未知的验证码类型");
            sendSms(r.b("type"), s(c, "reservePhone"));
            return null;
        });
        on("POST rest/loan/teller/repayRequest", RAW, r -> {
            JsonObject c = card(r.a, r.b("bankcardRefId"));
            if (!is(r.body, "isSkipCheckSms")) checkSms("OTP_REPAY", s(c, "reservePhone"), null, r.b("otpCode"));
            BigDecimal amount = BigDecimal.ZERO;
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("loanInfo")) {
                JsonObject l = loan(r.a, s(e.getAsJsonObject(), "loanRefId"));
                if (!activeLoan(l)) throw fail("该笔预支无需还款");
                amount = amount.add(due(l));
                ids.add(s(l, "refId"));
            }
            JsonObject od = order(r.a, "REPAY", amount, "预支还款", s(c, "refId"));
            od.add("loans", ids);
            od.addProperty("submitted", true);
            return payResult(od, "");
        });
        on("GET rest/loan/teller/applyExtend", RAW, r -> {
            JsonObject l = loan(r.a, r.q("loanId"));
            if ("Extended".equals(s(l, "status"))) throw new HttpError(400, "020011", "该笔预支已展期，不能重复展期");
            if (!activeLoan(l) || overdue(l)) throw fail("该笔预支不支持展期");
            JsonObject adv = cfg("advance"), card = card(r.a, s(l, "bankcardRefId")), vo = bankVo(card);
            BigDecimal principal = bd(s(l, "principal")), fee = bd(m(principal.multiply(bd(s(adv, "extendFeeRate")))));
            String newDue = LocalDate.parse(s(l, "repayTime")).plusDays(adv.get("extendDays").getAsInt()).toString();
            return o("loanRefId", s(l, "refId"), "status", s(l, "status"), "oldLoan", o("fundDate", s(l, "fundDate"), "repayDate", s(l, "repayTime"), "principal", principal),
                    "extendLoan", o("fundDate", s(l, "repayTime"), "repayDate", newDue, "principal", principal), "extendFee", fee, "interest", BigDecimal.ZERO,
                    "total", fee, "currency", "CNY", "channel", "protocol_dk", "bankName", s(vo, "bankName"), "bankAccount", s(vo, "bankAccount"),
                    "bankcardRefId", s(card, "refId"), "bankLogoUrl", s(vo, "bankLogoUrl"));
        });
        on("POST rest/loan/teller/repayExtend", RAW, r -> {
            JsonObject l = loan(r.a, r.b("loanRefId")), c = card(r.a, r.b("bankcardRefId")), adv = cfg("advance");
            if (!"Funded".equals(s(l, "status")) || overdue(l)) throw new HttpError(400, "020011", "该笔预支不能展期");
            if (!is(r.body, "isSkipCheckSms")) checkSms("OTP_EXTENDED", s(c, "reservePhone"), null, r.b("otpCode"));
            BigDecimal fee = bd(m(bd(s(l, "principal")).multiply(bd(s(adv, "extendFeeRate")))));
            if (bd(r.b("repayAmount")).compareTo(fee) != 0) throw fail("展期费用已变化，请刷新后重试");
            JsonObject od = order(r.a, "EXTEND", fee, "预支展期服务费", s(c, "refId"));
            od.addProperty("loanRefId", s(l, "refId"));
            od.addProperty("extendDueTime", LocalDate.parse(s(l, "repayTime")).plusDays(adv.get("extendDays").getAsInt()).toString());
            od.addProperty("submitted", true);
            return payResult(od, "");
        });

        // advance coupon (billing)
        on("POST rest/loan/coupon/calculate", 0, r -> {
            BigDecimal total = bd(r.b("amount")), off = couponDeduction(r.a, r.b("couponRefId")).min(total);
            return o("deductionAmount", m(off), "payAmount", m(total.subtract(off)), "totalAmount", m(total));
        });
        on("POST rest/trade/advanceCoupon/prepare", 0, r -> {
            JsonObject rule = cfg("couponRules").getAsJsonObject("03"), c = card(r.a, r.b("bankcardRefId"));
            if (unusedAdvanceCoupon(r.a) != null) throw fail("您已有可用的预支券");
            BigDecimal price = bd(s(rule, "faceValue"));
            if (bd(r.b("amount")).compareTo(price) != 0) throw fail("金额有误，请刷新后重试");
            JsonObject od = waitingOrder(r.a, "ADVANCECOUPON_FEE");
            if (od != null) od.addProperty("status", "CANCELED");
            od = order(r.a, "ADVANCECOUPON_FEE", price, s(rule, "name"), s(c, "refId"));
            String token = sendSms("pay", s(c, "reservePhone"));
            od.addProperty("smsToken", token);
            return o("payStatus", "Doing", "payMessage", "验证码已发送", "refId", s(od, "refId"), "amount", s(od, "amount"), "smsSendNo", token,
                    "accountId", r.a.refId, "isSkipCheckSms", false, "channelCode", "protocol_dk", "bankcardRefId", s(c, "refId"));
        });
        on("POST rest/trade/advanceCoupon/confirm", 0, r -> {
            JsonObject od = order(r.a, r.b("refId"));
            if (!"WAIT".equals(s(od, "status"))) throw fail("订单状态已变化");
            checkSms("pay", s(card(r.a, s(od, "bankcardRefId")), "reservePhone"), r.b("smsSendNo"), r.b("confirmCode"));
            od.addProperty("submitted", true);
            return payResult(od, r.b("smsSendNo"));
        });

        // membership (billing)
        on("GET rest/membershipFee/init", 0, r -> {
            Account a = r.a;
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonObject c : a.coupons) if ("01".equals(s(c, "type")) && "01".equals(s(couponNow(c), "status"))) coupons.add(c);
            List<JsonObject> grades = new ArrayList<>();
            for (JsonElement g : data.getAsJsonArray("memberGrades")) {
                JsonObject x = g.getAsJsonObject();
                grades.add(o("level", s(x, "level"), "cycle", x.get("cycle"), "amount", s(x, "amount"), "describe", s(x, "describe"),
                        "customerInvalidDate", (member(a) ? a.memberUntil : today()).plusDays(x.get("cycle").getAsInt()).toString(),
                        "originalCost", s(x, "originalCost"), "hasActive", false, "activeTitle", null, "activeName", null));
            }
            JsonObject od = waitingOrder(a, "CUSTOMER_FEE");
            return o("couponList", arr(coupons), "customerGradeList", arr(grades), "hasUncompletedOrder", od != null,
                    "orderInfo", od == null ? null : o("level", s(od, "level"), "couponRefId", s(od, "couponRefId"), "couponAmount", s(od, "couponAmount"),
                            "orderAmount", s(od, "orderAmount"), "amount", s(od, "amount"), "orderRefId", s(od, "refId")),
                    "isEventAccept", true, "title", s(cfg("memberTitle"), "title"), "miniTitle", s(cfg("memberTitle"), "miniTitle"),
                    "isRiskTimeOut", false, "riskTimeOutMsg", null, "isInDrawTime", false, "drawGrade", null, "drawGradeDesc", null,
                    "drawButtonDesc", null, "popupUrl", null, "drawH5Url", null);
        });
        on("POST rest/membershipFee/create", 0, r -> {
            Account a = r.a;
            requireIdentity(a);
            if (waitingOrder(a, "CUSTOMER_FEE") != null) throw fail("您有未完成的会员订单，请先支付或取消");
            // The card may be left empty here: the cashier's pay/prepare names it.
            JsonObject g = grade(r.b("level"));
            String card = r.b("bankcardRefId").isEmpty() ? "" : s(card(a, r.b("bankcardRefId")), "refId");
            BigDecimal price = bd(s(g, "amount")), off = couponDeduction(a, r.b("couponRefId")).min(price);
            JsonObject od = order(a, "CUSTOMER_FEE", price.subtract(off), s(g, "levelName"), card);
            od.addProperty("level", s(g, "level"));
            od.addProperty("couponRefId", r.b("couponRefId"));
            od.addProperty("couponAmount", m(off));
            od.addProperty("orderAmount", m(price));
            return o("amount", s(od, "amount"), "orderRefId", s(od, "refId"));
        });
        on("POST rest/membershipFee/cancel", 0, r -> {
            JsonObject od = order(r.a, r.b("orderRefId"));
            if (!"WAIT".equals(s(od, "status"))) throw fail("订单不能取消");
            od.addProperty("status", "CANCELED");
            return null;
        });
        on("POST rest/trade/cashier", 0, r -> {
            JsonObject od = order(r.a, r.b("mchOrderNo"));
            if (!"WAIT".equals(s(od, "status"))) throw fail("订单已支付或已关闭");
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject c : cardsDefaultFirst(r.a))
                cards.add(o("bankcardRefId", s(c, "refId"), "bankName", s(c, "bankName"), "bankCode", s(c, "bankCode"),
                        "bankcardIcon", s(bank(s(c, "bankCode")), "bankIcon"), "lastFourNumber", last4(s(c, "number"))));
            String created = time(od);
            String due = LocalDateTime.parse(created, TIME).plusMinutes(30).format(TIME);
            int cents = bd(s(od, "amount")).movePointRight(2).intValue();
            // These payment elements name no real merchant, their notify URLs are empty and the
            // token is random hex, so no payment processor is reached. Whether the order counts as
            // paid is decided only by the PaymentGateway set on this server, which settle asks
            // once the order has been submitted.
            return o("mchOrderNo", s(od, "refId"), "payDueTime", LocalDateTime.parse(due, TIME).format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss")), "unpaidAmount", bd(s(od, "amount")), "unpaidOrderSubject", s(od, "subject"),
                    "paymentModes", arr(Collections.singletonList(o("paymentTitle", "银行卡快捷支付", "paymentModeCode", "DEBITCARD_EXPRESS",
                            "paymentElements", o("mchntCd", "LOCAL", "orderDate", created.substring(0, 10), "orderAmt", cents, "orderId", s(od, "refId"),
                                    "pageNotifyUrl", "", "backNotifyUrl", "", "goodsDetail", s(od, "subject"), "goodsName", s(od, "subject"),
                                    "orderTmStart", created, "orderTmEnd", due, "token", hex(16), "tradeOrderRefId", s(od, "refId"), "bankcardList", arr(cards))))));
        });
        on("POST rest/trade/pay/prepare", 0, r -> {
            JsonObject od = order(r.a, r.b("mchOrderNo")), el = r.bo("paymentElements");
            if (!"WAIT".equals(s(od, "status"))) throw fail("订单已支付或已关闭");
            JsonObject c = card(r.a, s(el, "bankcardRefId").isEmpty() ? s(od, "bankcardRefId") : s(el, "bankcardRefId"));
            od.addProperty("bankcardRefId", s(c, "refId"));
            String token = sendSms("pay", s(c, "reservePhone"));
            od.addProperty("smsToken", token);
            return o("paymentStatus", "DOING", "paymentMessage", "验证码已发送至尾号" + last4(s(c, "reservePhone")) + "的手机",
                    "paymentElements", o("accountId", r.a.refId, "paymentModeCode", r.b("paymentModeCode"), "isSkipCheckSms", false,
                            "bankcardRefId", s(c, "refId"), "sceneCode", r.b("sceneCode"), "clientIP", "", "tradeOrderRefId", s(od, "refId"), "device", "",
                            "paymentPhase", "CONFIRM", "channelCode", "protocol_dk", "confirmCode", null, "smsSendNo", token));
        });
        on("POST rest/trade/pay/confirm", 0, r -> {
            JsonObject od = order(r.a, r.b("mchOrderNo")), el = r.bo("paymentElements");
            if (!"WAIT".equals(s(od, "status"))) throw fail("订单已支付或已关闭");
            checkSms("pay", s(card(r.a, s(od, "bankcardRefId")), "reservePhone"), s(el, "smsSendNo"), s(el, "confirmCode"));
            od.addProperty("submitted", true);
            return payStatus(od);
        });
        on("POST rest/trade/pay/status", 0, r -> payStatus(order(r.a, r.b("mchOrderNo"))));
        on("GET rest/membershipFee/index", 0, r -> {
            Account a = r.a;
            JsonArray grades = data.getAsJsonArray("memberGrades");
            String action, desc;
            if (a.identity == null) { action = "PREPARE_IDCARD_UPLOAD"; desc = "开通会员前请先完成实名认证"; }
            else if (!a.face) { action = "PREPARE_FACE"; desc = "开通会员前请先完成人脸认证"; }
            else if (member(a)) { action = "LIMIT_PAY"; desc = "会员有效期至" + a.memberUntil; }
            else { action = "TO_PAY"; desc = "立即开通"; }
            return o("configList", banners("memberIndex"), "isCustomer", member(a), "validDateTime", member(a) ? a.memberFrom.toString() : "",
                    "invalidDateTime", member(a) ? a.memberUntil.toString() : "", "action", action, "actionDesc", desc,
                    "monthAmount", s(grades.get(0).getAsJsonObject(), "amount"), "mouthOriginalCost", s(grades.get(0).getAsJsonObject(), "originalCost"),
                    "seasonAmount", s(grades.get(grades.size() - 1).getAsJsonObject(), "amount"), "isStay", waitingOrder(a, "CUSTOMER_FEE") != null, "popupUrl", null);
        });
        on("GET rest/membershipFee/orderList", 0, r -> {
            List<JsonObject> pay = new ArrayList<>();
            for (JsonObject od : orders.values())
                if (s(od, "user").equals(r.a.refId) && "CUSTOMER_FEE".equals(s(od, "scene"))) {
                    settle(od);
                    String st = s(od, "status");
                    pay.add(o("level", s(od, "level"), "levelName", s(od, "subject"), "created", time(od), "status", st,
                            "statusDesc", "PAID".equals(st) ? "已支付" : "WAIT".equals(st) ? "待支付" : "已取消", "expireTime", s(od, "expireTime"),
                            "orderAmount", s(od, "orderAmount"), "actualAmount", "PAID".equals(st) ? s(od, "amount") : "0.00"));
                }
            for (JsonObject x : r.a.refunds) refundNow(x);
            return o("payOrderList", arr(pay), "refundOrderList", arr(r.a.refunds));
        });
        on("POST rest/membershipFee/reFund", 0, r -> {
            Account a = r.a;
            JsonObject x = null;
            for (JsonObject y : a.refunds) if (s(y, "applyRefId").equals(r.b("applyRefId"))) x = refundNow(y);
            if (x == null) throw fail("退款记录不存在");
            if ("Doing".equals(s(x, "status"))) throw fail("退款尚未到可领取时间");
            if (!"CAN_RECEIVE".equals(s(x, "status"))) throw fail("该退款已领取");
            x.addProperty("status", "RECEIVED");
            x.addProperty("statusDesc", "已领取");
            // the fee is back: the membership it paid for ends
            a.memberUntil = today().minusDays(1);
            notice(a, o("title", "会员费退款", "body", s(x, "amount") + "元已送达到我的奖励", "kind", "member"));
            return null;
        });
        on("GET rest/membershipFee/calculateRefund", 0, r -> {
            Account a = r.a;
            JsonObject l = loan(a, r.q("loanRefId"));
            long used = member(a) ? ChronoUnit.DAYS.between(a.memberFrom, today()) : 0, left = member(a) ? ChronoUnit.DAYS.between(today(), a.memberUntil) : 0;
            JsonObject od = paidMembership(a);
            BigDecimal paid = od == null ? BigDecimal.ZERO : bd(s(od, "amount"));
            BigDecimal memberRefund = used + left == 0 ? BigDecimal.ZERO : paid.multiply(BigDecimal.valueOf(left)).divide(BigDecimal.valueOf(used + left), 2, RoundingMode.DOWN);
            JsonObject cp = null;
            for (JsonObject c : a.advanceCoupons) if (s(c, "refId").equals(s(l, "couponRefId"))) cp = c;
            return o("userRefId", a.refId, "useDays", String.valueOf(used), "leftDays", String.valueOf(left), "memberRefund", m(memberRefund),
                    "couponRefund", cp == null ? null : s(cp, "faceValue"));
        });
        on("GET rest/membershipFee/refundAllFee", 0, r -> {
            JsonObject l = loan(r.a, r.q("loanRefId"));
            if (!"FundFailed".equals(s(l, "status"))) throw fail("当前预支不支持退费");
            l.addProperty("status", "Canceled");
            // all fees back: the membership they paid for ends
            if (member(r.a)) r.a.memberUntil = today().minusDays(1);
            notice(r.a, o("title", "费用已退还", "body", "预支" + s(l, "principal") + "元放款失败，已支付的费用将原路退还", "kind", "message"));
            return null;
        });
        on("GET rest/membershipFee/calculateReFundSecond", 0, r -> {
            for (JsonObject x : r.a.refunds) if ("Doing".equals(s(refundNow(x), "status")))
                return Math.max(0L, java.time.Duration.between(LocalDateTime.now(clock), LocalDateTime.parse(s(x, "reFundTime"), TIME)).getSeconds());
            return 0L;
        });

        // coupons, orders, privileges
        on("POST rest/commonCoupon/queryCustomerCouponList", 0, r -> {
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>(r.a.coupons);
            all.addAll(r.a.advanceCoupons);
            for (JsonObject c : all)
                if ((r.b("status").isEmpty() || r.b("status").equals(s(couponNow(c), "status")))
                        && (r.b("type").isEmpty() || "all".equals(r.b("type")) || r.b("type").equals(s(c, "type")))) l.add(c);
            return arr(l);
        });
        on("POST rest/market/queryOrderRecordList", 0, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject od : orders.values()) {
                if (!s(od, "user").equals(r.a.refId) || !s(od, "scene").matches("CUSTOMER_FEE|ADVANCECOUPON_FEE")) continue;
                settle(od);
                String st = "PAID".equals(s(od, "status")) ? "1" : "WAIT".equals(s(od, "status")) ? "0" : "2";
                if (!r.b("status").isEmpty() && !r.b("status").equals(st)) continue;
                l.add(o("orderNo", s(od, "refId"), "status", st, "channel", "smile", "created", od.get("created"), "orderDetailUrl", "", "cashierUrl", "",
                        "refId", s(od, "refId"), "orderDetailDTOList", arr(Collections.singletonList(o("commodityName", s(od, "subject"), "commodityNumber", "1",
                                "commoditySkuId", s(od, "scene"), "showMages", "/img/p.png", "totalPrice", s(od, "amount"))))));
            }
            Collections.reverse(l);
            return arr(l);
        });
        on("POST rest/thirdPartyCoupon/queryThirdPartyCouponList", 0, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : r.a.privileges) if (r.b("type").isEmpty() || r.b("type").equals(s(p, "status"))) l.add(p);
            return arr(l);
        });
        on("POST rest/thirdPartyCoupon/drawThirdPartyCoupon", 0, r -> {
            JsonObject rule = null;
            for (JsonElement e : data.getAsJsonArray("privileges")) if (s(e.getAsJsonObject(), "type").equals(r.b("type"))) rule = e.getAsJsonObject();
            if (rule == null) throw fail("权益不存在");
            if (!member(r.a)) throw refusal("000027", "开通会员后即可领取该权益");
            for (JsonObject p : r.a.privileges)
                if (s(p, "type").equals(s(rule, "type")) && !LocalDate.parse(s(p, "drawDate")).isBefore(r.a.memberFrom))
                    throw refusal("000028", "本会员周期内已领取过该权益");
            if (privilegeStock.get(s(rule, "type")) <= 0) throw refusal("000029", "该权益已领完");
            privilegeStock.put(s(rule, "type"), privilegeStock.get(s(rule, "type")) - 1);
            r.a.privileges.add(o("refId", id("TP"), "userRefId", r.a.refId, "effectiveDate", today().plusDays(rule.get("days").getAsInt()).toString(),
                    "type", s(rule, "type"), "describe", s(rule, "describe"), "status", "0", "directions", s(rule, "directions"), "created", clock.millis(),
                    "image", s(rule, "image"), "originalCost", s(rule, "originalCost"), "drawDate", today().toString()));
            return "领取成功：" + s(rule, "describe") + "，可在我的权益中查看";
        });
    }
}
