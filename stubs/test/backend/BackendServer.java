/*
 * Stand-in for the app's backend server (NOT the real backend, which cannot be had here).
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to a free loopback port, serving
 * every path the app calls under /v2/ with real state kept in memory: accounts, cookie sessions,
 * image and SMS codes it issues, request signatures checked like the app's SignUtil makes them,
 * devices, balances, offline prepayment, orders, recharge cards, WeChat trades, schools and
 * setting versions. Replies are JSON {error, msg, ...}: 0 ok, -1001 not logged in, -99 balance too
 * low, -4 already bound to another account, -1 anything else (the msg says what).
 * A WeChat trade stays unpaid (recharge/wx_order_query answers error 1, tradeState NOTPAY) unless a
 * test calls markPaid(tradeID); the next query then credits it once. Tests and the launcher start it
 * with BackendServer.start() and point the app's base-URL setting at baseUrl().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public final class BackendServer {
    /** The signing key and the cookie name; the key is the same placeholder the app signs with. */
    static final String APP_KEY = "YOUR_APP_KEY", COOKIE = "WSESSID";

    /** A stored account. Fields are public so tests can read (and set) state directly. */
    public static final class Account {
        public final String id;
        public String phone, wxOpenID, wxUnionID, nickname, headImgUrl, pwd, offlinePhoneID;
        public int balance, prepayment, schoolId;
        public byte[] headImage;
        Account(String id) { this.id = id; }
    }

    /** One charged order as uploaded through offline/submit_orders. */
    public static final class Order {
        public int id, takeSec, amount;
        public String userId, uuid, devName, type, alias, txt, phoneID;
        public long beginTime;
        public double lon, lat;
        public boolean fromPrepayment;
    }

    static final class Device { String id, name, mac, alias; int type; final Set<String> addedBy = new HashSet<>(); }
    static final class PayRow { int id; String userId, tradeID, desc, tradeState; long payTime; int amount; }
    static final class OfflineRow { int id; String userId, type; long time; int amount; }
    static final class Session { String userId, imageCode, pendingCombineId; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, PayRow> trades = new HashMap<>();
    private final Map<String, Boolean> paidAtWechat = new HashMap<>();
    private final Map<String, int[]> cards = new HashMap<>(); // num -> {amount, used}
    private final Map<String, String> cardPwds = new HashMap<>();
    private final Map<String, String> phoneInfo = new HashMap<>(), deviceTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<PayRow> payRows = new ArrayList<>();
    private final List<OfflineRow> offlineRows = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final Map<Integer, String> schools = new LinkedHashMap<>();
    private final List<Object> extLinks = new ArrayList<>();
    private int nextId = 1, schoolVersion = 1, extVersion = 1, appVersionCode, dropFilesAfter;
    private String appVersionName, appInfo, appUrl, lastImageCode, settingsError, failNext;
    /** Pricing served to buy/acess and offline/access: cents per `a` seconds (p1), per extra second (p2). */
    private final int once = 100;
    private final float[] hot = {10f, 5f, 0f}, cold = {10f, 3f, 0f};
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        schools.put(1, "第一校区");
    }

    // ---- API for tests and the launcher ----

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://host:port/v2/", the base URL to give the app. */
    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        String host = a.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + a.getPort() + "/v2/";
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The next request to this path (e.g. "recharge/wx_prepay") fails with HTTP 500, as a failing server would. */
    public synchronized void failNext(String ep) { failNext = ep; }

    /** The last SMS code sent to this phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** The code drawn in the last captcha/img picture. */
    public synchronized String lastImageCode() { return lastImageCode; }

    /** Adds a recharge card worth amount cents. */
    public synchronized void addCard(String num, String pwd, int amount) {
        cards.put(num, new int[] {amount, 0});
        cardPwds.put(num, pwd);
    }

    /** Adds a school and bumps the school setting version; returns its id. */
    public synchronized int addSchool(String name) {
        int id = schools.size() + 1;
        schools.put(id, name);
        schoolVersion++;
        return id;
    }

    /** Creates an account with a phone and a password hash as the app sends it (Md5Util of salt+pwd). */
    public synchronized Account addUser(String phone, String pwdHash) {
        Account a = newAccount();
        a.phone = phone;
        a.pwd = pwdHash;
        return a;
    }

    public synchronized void setBalance(String userId, int cents) { accounts.get(userId).balance = cents; }

    /** Marks a WeChat trade paid on the payment side; the next wx_order_query credits it once. */
    public synchronized void markPaid(String tradeID) { paidAtWechat.put(tradeID, true); }

    /** Announces a newer app version; app/setting then offers it, and its file is served at app_url. */
    public synchronized String announceAppVersion(int versionCode, String versionName, String info, byte[] apk) {
        appVersionCode = versionCode;
        appVersionName = versionName;
        appInfo = info;
        files.put("water-" + versionCode + ".apk", apk);
        return appUrl = baseUrl() + "files/water-" + versionCode + ".apk";
    }

    /** Downloads under files/ lose their connection after this many bytes (0: they don't). */
    public synchronized void dropFilesAfter(int bytes) { dropFilesAfter = bytes; }

    /** app/setting answers error -1 with this message (null: it answers normally). */
    public synchronized void failSettings(String msg) { settingsError = msg; }

    /** Adds a settings link (ext: title, page url) and bumps the ext setting version. */
    public synchronized void addExt(String title, String url) {
        extLinks.add(row("t", title, "x2", "", "url", url));
        extVersion++;
    }

    /** Adds an unread message; app/check_msg then reports it. */
    public synchronized void addMessage(String text) { messages.add(text); }

    public synchronized Account user(String id) { return accounts.get(id); }

    public synchronized Account userByPhone(String phone) { return find(a -> phone.equals(a.phone)); }

    /** The push token the app uploaded for this user id (umeng/device_token), or null. */
    public synchronized String deviceToken(String userId) { return deviceTokens.get(userId); }

    public synchronized List<Account> users() { return new ArrayList<>(accounts.values()); }

    public synchronized List<Order> orders(String userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.userId.equals(userId)) out.add(o);
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        boolean dropped = false;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Object out;
            synchronized (this) {
                if (path.equals("/v2/" + failNext)) {
                    failNext = null;
                    throw new IllegalStateException("failing as asked");
                }
                out = path.startsWith("/v2/") ? route(path.substring(4), ex, p, body, type) : null;
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[] && path.startsWith("/v2/files/") && dropFilesAfter > 0) {
                // chunked, so the reader sees the body end early when the connection goes without its last chunk
                dropped = true;
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write((byte[]) out, 0, Math.min(dropFilesAfter, ((byte[]) out).length));
                ex.getResponseBody().flush();
                throw new IOException("connection dropped");
            } else if (out instanceof byte[]) {
                send(ex, 200, ex.getResponseHeaders().getFirst("Content-Type"), (byte[]) out);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            if (!dropped) ex.close();
        }
    }

    private Object route(String ep, HttpExchange ex, Map<String, String> p, byte[] body, String type) {
        Session s = session(ex);
        switch (ep) {
            case "app/setting": return settings(p);
            case "app/phone_info": phoneInfo.put(p.get("phoneID"), p.get("os") + " " + p.get("model")); return ok("ok");
            case "app/check_msg": {
                return put(ok("ok"), "hasNew", messages.isEmpty() ? 0 : 1, "count", messages.size(),
                        "url", baseUrl() + "app/msg");
            }
            case "app/msg": {
                StringBuilder html = new StringBuilder("<html><body>");
                for (String m : messages) html.append("<p>").append(m.replace("<", "&lt;")).append("</p>");
                messages.clear();
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
            case "captcha/img": return captchaImage(ex, s);
            case "captcha/send": return sendSms(s, p);
            case "login/phone": return loginPhone(ex, p);
            case "login/password": return loginPassword(ex, p);
            case "login/wechat": return loginWechat(ex, p);
            case "login/forgot_pwd": {
                Account a = p.get("phone") == null ? null : userByPhone(p.get("phone"));
                if (a == null) return err(-1, "该手机号未注册");
                if (!useSms(p.get("phone"), p.get("captcha"))) return err(-1, "短信验证码错误");
                if (empty(p.get("pwd"))) return err(-1, "请输入密码");
                a.pwd = p.get("pwd");
                return ok("密码已重置");
            }
            case "umeng/device_token": deviceTokens.put(p.get("userID"), p.get("token")); return ok("ok");
            default:
                if (ep.startsWith("files/") && files.containsKey(ep.substring(6))) {
                    String mime = ep.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                    ex.getResponseHeaders().set("Content-Type", mime);
                    return files.get(ep.substring(6));
                }
        }
        Account u = s == null || s.userId == null ? null : accounts.get(s.userId);
        if (u == null) {
            return ep.matches("(user|order|recharge|offline|dev|buy)/.*|app/check_recharge") ? err(-1001, "请先登录") : null;
        }
        return userRoute(ep, s, u, p, body, type);
    }

    private Object userRoute(String ep, Session s, Account u, Map<String, String> p, byte[] body, String type) {
        switch (ep) {
            case "user/set_pwd":
                if (empty(p.get("pwd"))) return err(-1, "请输入密码");
                u.pwd = p.get("pwd");
                return withUser(ok("密码设置成功"), u);
            case "user/bind_phone": {
                String phone = p.get("phone");
                if (empty(phone) || !useSms(phone, p.get("captcha"))) return err(-1, "短信验证码错误");
                Account other = userByPhone(phone);
                if (other != null && other != u) {
                    s.pendingCombineId = other.id;
                    return withUser(err(-4, "该手机号已绑定其他账号，是否合并？"), other);
                }
                u.phone = phone;
                return withUser(ok("绑定成功"), u);
            }
            case "user/bind_wechat": {
                String openId = p.get("wxOpenID");
                if (empty(openId)) return err(-1, "微信授权失败");
                Account other = find(a -> openId.equals(a.wxOpenID));
                if (other != null && other != u) {
                    s.pendingCombineId = other.id;
                    return withUser(err(-4, "该微信已绑定其他账号，是否合并？"), other);
                }
                u.wxOpenID = openId;
                u.wxUnionID = p.get("wxUnionID");
                if (empty(u.nickname)) u.nickname = p.get("nickname");
                if (empty(u.headImgUrl)) u.headImgUrl = p.get("headImgUrl");
                return withUser(ok("绑定成功"), u);
            }
            case "user/combine": return combine(s, u, p.get("userID"), p.get("type"));
            case "user/set_school": {
                int id = toInt(p.get("schoolID"));
                if (!schools.containsKey(id)) return err(-1, "学校不存在");
                u.schoolId = id;
                return withUser(ok("设置成功"), u);
            }
            case "user/upload_headimg": {
                byte[] img = multipartFile(body, type, "imgFile");
                if (img == null || img.length == 0) return err(-1, "没有收到图片");
                u.headImage = img;
                files.put("head-" + u.id + ".jpg", img);
                u.headImgUrl = baseUrl() + "files/head-" + u.id + ".jpg";
                return ok("头像已更新");
            }
            case "user/logout": sessions.values().remove(s); return ok("已退出登录");
            case "app/check_recharge": {
                boolean first = !hasRow(payRows, r -> r.userId.equals(u.id) && "SUCCESS".equals(r.tradeState));
                return put(ok("ok"), "recharge", row("isFirst", first, "price", 1));
            }
            case "recharge/card": {
                int[] card = cards.get(p.get("num"));
                if (card == null || !cardPwds.get(p.get("num")).equals(p.get("pwd"))) return err(-1, "卡号或密码错误");
                if (card[1] != 0) return err(-1, "该充值卡已被使用");
                card[1] = 1;
                u.balance += card[0];
                payRow(u, null, "充值卡充值", "SUCCESS", card[0]);
                return put(ok("充值成功"), "balance", u.balance, "cardAmount", card[0]);
            }
            case "recharge/wx_prepay": return wxPrepay(u, p.get("amount"));
            case "recharge/wx_order_query": {
                PayRow t = trades.get(p.get("tradeID"));
                if (t == null || !t.userId.equals(u.id)) return err(-1, "订单不存在");
                if (!"SUCCESS".equals(t.tradeState) && Boolean.TRUE.equals(paidAtWechat.get(t.tradeID))) {
                    t.tradeState = "SUCCESS";
                    t.payTime = now();
                    u.balance += t.amount;
                }
                boolean paid = "SUCCESS".equals(t.tradeState);
                return put(paid ? ok("充值成功") : err(1, "订单未支付"), "tradeState", t.tradeState,
                        "amount", String.valueOf(t.amount), "balance", u.balance);
            }
            case "recharge/log": {
                String state = p.get("tradeState");
                return put(page(payRows, x -> x.id, x -> x.userId.equals(u.id)
                        && (empty(state) || state.equals(x.tradeState)), p, x -> row("id", String.valueOf(x.id),
                        "payTime", x.payTime, "tradeState", x.tradeState, "desc", x.desc, "amount", x.amount)),
                        "balance", u.balance);
            }
            case "offline/log":
                return page(offlineRows, x -> x.id, x -> x.userId.equals(u.id), p,
                        x -> row("time", x.time, "type", x.type, "amount", x.amount));
            case "order/index":
                return page(orders, x -> x.id, x -> x.userId.equals(u.id), p, x -> row("beginTime", x.beginTime,
                        "type", x.type, "alias", x.alias, "amount", x.amount, "txt", x.txt));
            case "offline/access": {
                int amount = (int) Math.round(toDouble(p.get("amount")));
                if (amount <= 0) return err(-1, "金额错误");
                if (amount > u.balance) return err(-99, "余额不足，请先充值");
                u.balance -= amount;
                u.prepayment += amount;
                u.offlinePhoneID = p.get("phoneID");
                offlineRow(u, "IN", amount);
                return put(ok("开通成功"), "balance", u.balance, "prepayment", u.prepayment,
                        "priceParams", priceParams());
            }
            case "offline/revoke_access": {
                if (u.offlinePhoneID == null) return err(-1, "未开通离线授权");
                int back = u.prepayment;
                u.balance += back;
                u.prepayment = 0;
                u.offlinePhoneID = null;
                offlineRow(u, "OUT", back);
                return put(ok("已取消离线授权"), "amountTotal", back, "balance", u.balance);
            }
            case "offline/submit_orders": return submitOrders(u, new String(body, StandardCharsets.UTF_8));
            case "dev/index": {
                List<Object> list = new ArrayList<>();
                for (Device d : devices.values()) {
                    int used = 0;
                    for (Order o : orders) if (o.userId.equals(u.id) && d.name.equals(o.devName)) used++;
                    if (used > 0 || d.addedBy.contains(u.id)) list.add(device(d, used));
                }
                return put(ok("ok"), "list", list);
            }
            case "dev/add": {
                String name = p.get("name");
                if (empty(name)) return err(-1, "设备名称为空");
                Device d = deviceNamed(name);
                if (!empty(p.get("mac"))) d.mac = p.get("mac");
                if (!empty(p.get("alias"))) d.alias = p.get("alias");
                d.addedBy.add(u.id);
                return put(ok("添加成功"), "dev", device(d, 0));
            }
            case "dev/update": {
                Device d = devices.get(p.get("devID"));
                if (d == null) return err(-1, "设备不存在");
                if (empty(p.get("alias"))) return err(-1, "别名不能为空");
                d.alias = p.get("alias");
                return ok("修改成功");
            }
            case "buy/index": return put(ok("ok"), "balance", u.balance, "once", once, "price", priceParams());
            case "buy/acess": {
                Device d = devices.get(p.get("devID"));
                if (d == null) return err(-1, "设备不存在");
                if (u.balance < once) return err(-99, "余额不足，请先充值");
                return put(ok("授权成功"), "devType", String.valueOf(d.type), "once", once,
                        "priceParams", priceParams());
            }
            default: return null;
        }
    }

    // ---- endpoints with more logic ----

    private Map<String, Object> settings(Map<String, String> p) {
        if (settingsError != null) return err(-1, settingsError);
        Map<String, Object> r = put(ok("ok"), "enableWxLogin", 1);
        boolean newer = appVersionCode > toInt(p.get("v_app"));
        Map<String, Object> app = row("hasNew", newer ? 1 : 0, "version", appVersionCode);
        if (newer) app.put("data", row("version", appVersionName, "info", appInfo, "app_url", appUrl));
        r.put("app", app);
        Map<String, Object> usr = row("pageTitle", "我的");
        for (String k : new String[] {"boundPhone", "notboundPhone", "boundWx", "notboundWx", "wallet", "order", "about",
                "logout", "offline"}) {
            usr.put(k, row("t", k, "x2", "", "x3", ""));
        }
        Map<String, Object> devList = row("pageTitle", "设备", "ysj", row("sub", "", "t", "饮水机", "x2", "", "x3", ""),
                "xyj", row("sub", "", "t", "洗衣机", "x2", "", "x3", ""));
        r.put("tpl", section(1, p.get("v_tpl"), row("version", 1, "usr", usr, "devList", devList,
                "orderList", row("pageTitle", "我的订单", "onlineTitle", "在线订单", "offlineTitle", "离线订单"))));
        r.put("base", section(1, p.get("v_base"), row("devPrefix", Arrays.asList("RJ", "RX", "RL"),
                "buyCycle", 30, "unAcessBtFreeTime", 10)));
        List<Object> schoolList = new ArrayList<>();
        for (Map.Entry<Integer, String> e : schools.entrySet()) {
            schoolList.add(row("id", e.getKey(), "name", e.getValue()));
        }
        r.put("school", section(schoolVersion, p.get("v_school"), schoolList));
        r.put("ext", section(extVersion, p.get("v_ext"), extLinks));
        r.put("recharge", section(1, p.get("v_recharge"), row("items", Arrays.asList("10", "20", "50", "100"))));
        r.put("tg", row("banner", "", "qc", ""));
        return r;
    }

    private Map<String, Object> section(int version, String clientVersion, Object data) {
        boolean newer = version > toInt(clientVersion);
        Map<String, Object> m = row("hasNew", newer ? 1 : 0, "version", version);
        if (newer) m.put("data", data);
        return m;
    }

    private Object captchaImage(HttpExchange ex, Session s) {
        if (s == null) s = newSession(ex);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        s.imageCode = lastImageCode = code.toString();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) {
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        // seven-segment digits drawn with rectangles, so no font is needed in headless mode
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 13}, {13, 15, 3, 13}, {2, 27, 12, 3}, {0, 15, 3, 13}, {0, 2, 3, 13},
                {2, 14, 12, 3}};
        g.setColor(new Color(30, 60, 140));
        for (int i = 0; i < 4; i++) {
            int bits = segs[code.charAt(i) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((bits >> k & 1) != 0) g.fillRect(10 + i * 22 + rects[k][0], 5 + rects[k][1], rects[k][2], rects[k][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        return png.toByteArray();
    }

    private Object sendSms(Session s, Map<String, String> p) {
        String phone = p.get("phone"), code = p.get("code");
        if (empty(phone) || !phone.matches("1\\d{10}")) return err(-1, "手机号码格式错误");
        // the image code is checked for a session that captcha/img drew one for (the register screen asks for none)
        if (s != null && s.imageCode != null) {
            if (!s.imageCode.equalsIgnoreCase(code)) return err(-1, "图片验证码错误");
            s.imageCode = null;
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送");
    }

    private Object loginPhone(HttpExchange ex, Map<String, String> p) {
        String bad = checkSign(p, "phone", "phoneID", "captcha", "isReg");
        if (bad != null) return err(-1, bad);
        String phone = p.get("phone");
        if (!useSms(phone, p.get("captcha"))) return err(-1, "短信验证码错误");
        Account a = userByPhone(phone);
        if (a == null) {
            a = newAccount();
            a.phone = phone;
        }
        return login(ex, a, "登录成功");
    }

    private Object loginPassword(HttpExchange ex, Map<String, String> p) {
        String bad = checkSign(p, "phone", "phoneID", "pwd");
        if (bad != null) return err(-1, bad);
        Account a = userByPhone(p.get("phone"));
        if (a == null) return err(-1, "用户不存在");
        if (a.pwd == null || !a.pwd.equals(p.get("pwd"))) return err(-1, "密码错误");
        return login(ex, a, "登录成功");
    }

    private Object loginWechat(HttpExchange ex, Map<String, String> p) {
        String bad = checkSign(p, "phoneID", "wxOpenID", "headImgUrl", "wxUnionID");
        if (bad != null) return err(-1, bad);
        String openId = p.get("wxOpenID");
        if (empty(openId)) return err(-1, "微信授权失败");
        Account a = find(x -> openId.equals(x.wxOpenID));
        if (a == null) {
            a = newAccount();
            a.wxOpenID = openId;
            a.wxUnionID = p.get("wxUnionID");
            a.nickname = p.get("nickname");
            a.headImgUrl = p.get("headImgUrl");
        }
        return login(ex, a, "登录成功");
    }

    private Object login(HttpExchange ex, Account a, String msg) {
        newSession(ex).userId = a.id;
        return withUser(ok(msg), a);
    }

    /**
     * Merges the session's account with the one named in this session's last -4 reply (userID is
     * either of the two). type 1 keeps the session's account and takes the other's WeChat; type 2
     * keeps the other (phone) account and moves the session to it. Balances and prepayment add up;
     * the merged-away account is removed.
     */
    private Object combine(Session s, Account u, String userID, String type) {
        Account other = s.pendingCombineId == null ? null : accounts.get(s.pendingCombineId);
        if (other == null || !(u.id.equals(userID) || other.id.equals(userID))) return err(-1, "没有可合并的账号");
        Account keep = "2".equals(type) ? other : u, gone = keep == u ? other : u;
        if (empty(keep.phone)) keep.phone = gone.phone;
        if (empty(keep.pwd)) keep.pwd = gone.pwd;
        if (empty(keep.wxOpenID)) { keep.wxOpenID = gone.wxOpenID; keep.wxUnionID = gone.wxUnionID; }
        if (empty(keep.nickname)) keep.nickname = gone.nickname;
        if (empty(keep.headImgUrl)) keep.headImgUrl = gone.headImgUrl;
        if (keep.schoolId == 0) keep.schoolId = gone.schoolId;
        if (keep.offlinePhoneID == null) keep.offlinePhoneID = gone.offlinePhoneID;
        keep.balance += gone.balance;
        keep.prepayment += gone.prepayment;
        for (Order o : orders) if (o.userId.equals(gone.id)) o.userId = keep.id;
        for (PayRow r : payRows) if (r.userId.equals(gone.id)) r.userId = keep.id;
        for (OfflineRow r : offlineRows) if (r.userId.equals(gone.id)) r.userId = keep.id;
        accounts.remove(gone.id);
        for (Session x : sessions.values()) if (gone.id.equals(x.userId)) x.userId = keep.id;
        s.pendingCombineId = null;
        return withUser(ok("合并成功"), keep);
    }

    private Object wxPrepay(Account u, String amountText) {
        // the amount is whole cents (fen); a fraction such as "1000.0" is refused
        int amount = amountText != null && amountText.matches("[0-9]{1,9}") ? Integer.parseInt(amountText) : 0;
        if (amount <= 0) return err(-1, "充值金额错误");
        PayRow t = payRow(u, "WX" + System.currentTimeMillis() + nextId, "微信充值", "NOTPAY", amount);
        trades.put(t.tradeID, t);
        String nonce = Long.toHexString(random.nextLong()), ts = String.valueOf(now()), prepayId = "wx" + t.tradeID;
        Map<String, Object> data = row("partnerid", "stand-in-partner", "prepayid", prepayId, "package", "Sign=WXPay",
                "packag", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
        data.put("sign", md5Hex("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stand-in-partner&prepayid="
                + prepayId + "&timestamp=" + ts).toUpperCase());
        return put(ok("ok"), "tradeID", t.tradeID, "data", data);
    }

    /** Charges each new order (by uuid) from the prepayment while offline access is open, else from the balance. */
    private Object submitOrders(Account u, String json) {
        JsonObject root;
        try {
            root = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return err(-1, "订单格式错误");
        }
        JsonArray list = root.has("orders") && root.get("orders").isJsonArray()
                ? root.getAsJsonArray("orders") : new JsonArray();
        int total = 0;
        for (JsonElement el : list) {
            JsonObject j = el.getAsJsonObject();
            String uuid = str(j, "uuid");
            if (uuid != null && hasRow(orders, o -> uuid.equals(o.uuid))) continue;
            Order o = new Order();
            o.id = nextId++;
            o.userId = u.id;
            o.phoneID = str(root, "phoneID");
            o.uuid = uuid;
            o.devName = str(j, "devName");
            o.type = str(j, "type");
            o.beginTime = j.has("beginTime") ? j.get("beginTime").getAsLong() : now();
            o.takeSec = j.has("takeSec") ? j.get("takeSec").getAsInt() : 0;
            o.lon = j.has("lon") ? j.get("lon").getAsDouble() : -1;
            o.lat = j.has("lat") ? j.get("lat").getAsDouble() : -1;
            Device d = o.devName == null ? null : deviceNamed(o.devName);
            o.alias = d == null ? o.devName : (empty(d.alias) ? d.name : d.alias);
            o.amount = price(o.type, o.takeSec);
            boolean hotWater = "1".equals(o.type) || "4".equals(o.type);
            o.txt = "3".equals(o.type) ? "洗衣一次" : (hotWater ? "热水" : "冷水") + o.takeSec + "秒";
            int fromPrepay = u.offlinePhoneID != null ? Math.min(u.prepayment, o.amount) : 0;
            o.fromPrepayment = fromPrepay > 0;
            u.prepayment -= fromPrepay;
            u.balance -= o.amount - fromPrepay;
            if (fromPrepay > 0) offlineRow(u, "BUY", fromPrepay);
            orders.add(o);
            total += o.amount;
        }
        return put(ok("结算成功，共" + total / 100.0 + "元"), "amountTotal", total, "prepayment", u.prepayment,
                "balance", u.balance);
    }

    /** The app's own formula (WaterActivity.calculatePrice), rounded to cents; a washer use costs `once`. */
    private int price(String type, int takeSec) {
        if ("3".equals(type)) return once;
        float[] f = "1".equals(type) || "4".equals(type) ? hot : cold;
        return Math.round(f[1] * (int) (takeSec / f[0]) + f[2] * (takeSec % f[0]));
    }

    private Map<String, Object> priceParams() {
        return row("version", "1", "once", once, "hot", row("a", hot[0], "p1", hot[1], "p2", hot[2]),
                "cold", row("a", cold[0], "p1", cold[1], "p2", cold[2]));
    }

    private String checkSign(Map<String, String> p, String... keys) {
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : keys) if (p.containsKey(k)) signed.put(k, p.get(k));
        long rqst;
        try {
            rqst = Long.parseLong(p.get("rqst"));
        } catch (RuntimeException e) {
            return "缺少请求时间";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(APP_KEY).append("&t=").append(rqst - 1314520);
        return md5Hex(sb.toString()).toUpperCase().equals(p.get("sign")) ? null : "签名错误";
    }

    /** MD5 hex over the low byte of each char, as the app's SignUtil.md5Hex does. */
    private static String md5Hex(String src) {
        byte[] in = new byte[src.length()];
        for (int i = 0; i < in.length; i++) in[i] = (byte) src.charAt(i);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(in)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private Session session(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && COOKIE.equals(kv[0]) && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
            }
        }
        return null;
    }

    private Session newSession(HttpExchange ex) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Session s = new Session();
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/; HttpOnly");
        return s;
    }

    private boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Account newAccount() {
        Account a = new Account(String.valueOf(10000 + nextId++));
        accounts.put(a.id, a);
        return a;
    }

    private Account find(Predicate<Account> test) {
        for (Account a : accounts.values()) if (test.test(a)) return a;
        return null;
    }

    private Device deviceNamed(String name) {
        for (Device d : devices.values()) if (d.name.equals(name)) return d;
        Device d = new Device();
        d.id = String.valueOf(nextId++);
        d.name = name;
        d.type = name.contains("RX") ? 2 : name.contains("RL") ? 3 : 1;
        devices.put(d.id, d);
        return d;
    }

    private Map<String, Object> device(Device d, int used) {
        return row("id", d.id, "name", d.name, "alias", empty(d.alias) ? d.name : d.alias, "macAddress", d.mac,
                "type", d.type, "usedCount", used);
    }

    private PayRow payRow(Account u, String tradeID, String desc, String state, int amount) {
        PayRow r = new PayRow();
        r.id = nextId++; r.userId = u.id; r.tradeID = tradeID; r.desc = desc; r.tradeState = state;
        r.payTime = now(); r.amount = amount;
        payRows.add(r);
        return r;
    }

    private void offlineRow(Account u, String type, int amount) {
        OfflineRow r = new OfflineRow();
        r.id = nextId++; r.userId = u.id; r.type = type; r.time = now(); r.amount = amount;
        offlineRows.add(r);
    }

    interface IntOf<T> { int of(T t); }
    interface Fmt<T> { Object of(T t); }

    /** Newest first; bottomID "0" is the first page, else rows older than that id; count rows a page. */
    private <T> Map<String, Object> page(List<T> rows, IntOf<T> id, Predicate<T> mine, Map<String, String> p, Fmt<T> view) {
        int bottom = toInt(p.get("bottomID")), count = toInt(p.get("count")) > 0 ? toInt(p.get("count")) : 20;
        List<T> sel = new ArrayList<>();
        for (T t : rows) if (mine.test(t) && (bottom <= 0 || id.of(t) < bottom)) sel.add(t);
        Collections.reverse(sel);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(count, sel.size()); i++) list.add(view.of(sel.get(i)));
        String last = list.isEmpty() ? String.valueOf(Math.max(bottom, 0)) : String.valueOf(id.of(sel.get(list.size() - 1)));
        return put(ok("ok"), "hasMore", sel.size() > count ? 1 : 0, "bottomID", last, "list", list);
    }

    private static <T> boolean hasRow(List<T> rows, Predicate<T> test) {
        for (T t : rows) if (test.test(t)) return true;
        return false;
    }

    private Map<String, Object> withUser(Map<String, Object> r, Account a) {
        r.put("user", row("id", a.id, "phone", a.phone, "wxOpenID", a.wxOpenID, "nickname",
                a.nickname, "headImgUrl", a.headImgUrl, "balance", a.balance,
                "issetPwd", a.pwd != null ? 1 : 0, "isbindPhone", empty(a.phone) ? 0 : 1,
                "isbindWx", empty(a.wxOpenID) ? 0 : 1, "issetSchool", a.schoolId > 0 ? 1 : 0));
        return r;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> put(Map<String, Object> m, Object... kv) {
        m.putAll(row(kv));
        return m;
    }

    private static Map<String, Object> ok(String msg) { return err(0, msg); }

    private static Map<String, Object> err(int code, String msg) { return row("error", code, "msg", msg); }

    private static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : null;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static long now() { return System.currentTimeMillis() / 1000L; }

    private static int toInt(String s) { return (int) toDouble(s); }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (empty(text)) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The bytes of the multipart part with this name (ISO-8859-1 keeps every byte as one char). */
    private static byte[] multipartFile(byte[] body, String type, String name) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"" + name + "\"")) continue;
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
