/*
 * A plain stand-in of the game platform's server, for the tests and the example (the real server
 * cannot be had). It keeps its state in memory, computed from the requests, beside a small seed
 * (stubs/server/platform-seed.json: service contact, agreement, gift cards, welcome message).
 *
 * How it is reached: start() binds a com.sun.net.httpserver.HttpServer to 127.0.0.1 on a free port
 * and sets the JVM properties http.proxyHost=127.0.0.1 and http.proxyPort=<port>. The SDK keeps its
 * URLs (http://www.sdk.example/api.php?m=user&a=<action>); OkHttp then sends them through this
 * "proxy" as absolute-URI request lines, which are answered here. The action is the `a` query
 * parameter, the body a UTF-8 form. Every answer is HTTP 200 with the JSON envelope
 * {"flag":"success"|"fail","info":...,"data":...}; any other path or host answers 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PlatformServer {

    private static final String HOST = "www.sdk.example";
    private static final int PAGE_SIZE = 10;

    private static class Account {
        final String username;
        String password;            // MD5, 32 lowercase hex
        final String nickname;
        String mobile;              // null when unbound
        BigDecimal coupon = BigDecimal.ZERO;
        BigDecimal coin = BigDecimal.ZERO;
        final Set<String> readMessages = new HashSet<>();

        Account(String username, String password, String nickname) {
            this.username = username;
            this.password = password;
            this.nickname = nickname;
        }
    }

    private static class Order {
        final String outTradeNo, username, payWay, channel;
        final BigDecimal amount;
        boolean paid;
        long payTime;

        Order(String outTradeNo, String username, String payWay, String channel, BigDecimal amount) {
            this.outTradeNo = outTradeNo;
            this.username = username;
            this.payWay = payWay;
            this.channel = channel;
            this.amount = amount;
        }
    }

    private final JSONObject seed;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> guestByDevice = new HashMap<>();     // unique_flag -> username
    private final Map<String, String> platformUsers = new HashMap<>();     // platform + open_id -> username
    private final Map<String, String> liveCaptchas = new HashMap<>();      // mobile -> unused code
    private final Map<String, String> lastCaptchas = new HashMap<>();      // mobile -> last code sent
    private final Set<String> claimedCards = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final Random random = new Random();
    private int issuedNumber = 1000;
    private int orderSeq;
    private String lastOrderNo;
    private HttpServer http;

    private PlatformServer(JSONObject seed) {
        this.seed = seed;
    }

    // ---- public API (tests and the example) ----

    public static PlatformServer start() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                    "stubs", "server", "platform-seed.json")), StandardCharsets.UTF_8);
            PlatformServer server = new PlatformServer(new JSONObject(text));
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("platform server could not start", e);
        }
    }

    public void stop() {
        String port = String.valueOf(http.getAddress().getPort());
        http.stop(0);
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public synchronized String captcha(String mobile) {
        return lastCaptchas.get(mobile);
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    public synchronized void markPaid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + outTradeNo);
        }
        pay(order);
    }

    public synchronized void addCoupon(String username, double amount) {
        Account account = accounts.get(username);
        if (account == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        account.coupon = account.coupon.add(money(BigDecimal.valueOf(amount)));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (!"/api.php".equals(uri.getPath()) || (host != null && !HOST.equalsIgnoreCase(host))) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String action = parseForm(uri.getRawQuery()).getOrDefault("a", "");
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer;
            synchronized (this) {
                answer = answer(action, params);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // ---- actions ----

    private JSONObject answer(String action, Map<String, String> p) throws JSONException {
        switch (action) {
            case "login": {
                Account account = accounts.get(p(p, "username"));
                if (account == null) return fail("账号不存在");
                if (!account.password.equals(p(p, "password"))) return fail("密码错误");
                return record(userJson(account, false));
            }
            case "device_login": {
                String device = p(p, "unique_flag");
                if (device.isEmpty()) return fail("设备标识缺失");
                String name = guestByDevice.get(device);
                if (name == null) {
                    int number = nextNumber("guest");
                    name = "guest" + number;
                    accounts.put(name, new Account(name, md5(randomHex()), "游客" + number));
                    guestByDevice.put(device, name);
                }
                return record(userJson(accounts.get(name), true));
            }
            case "platform_login": {
                String platform = p(p, "platform").toLowerCase().replaceAll("[^a-z0-9]", "");
                String openId = p(p, "open_id");
                if (openId.isEmpty()) return fail("授权信息缺失");
                String key = platform + "\n" + openId;
                String name = platformUsers.get(key);
                if (name == null) {
                    String prefix = platform.isEmpty() ? "user" : platform;
                    name = prefix + nextNumber(prefix);
                    String nickname = p(p, "nickname").isEmpty() ? name : p(p, "nickname");
                    accounts.put(name, new Account(name, md5(randomHex()), nickname));
                    platformUsers.put(key, name);
                }
                return record(userJson(accounts.get(name), true));
            }
            case "register": {
                String name = p(p, "username");
                if (name.isEmpty()) return fail("请输入用户名");
                if (p(p, "password").isEmpty()) return fail("请输入密码");
                if (accounts.containsKey(name)) return fail("用户名已存在");
                accounts.put(name, new Account(name, p(p, "password"), name));
                return ok("注册成功");
            }
            case "agreement":
                return ok(seed.getString("agreement"));
            case "contact": {
                JSONObject c = seed.getJSONObject("contact");
                return record(new JSONObject().put("qq", c.optString("qq")).put("phone", c.optString("phone"))
                        .put("wechat", c.optString("wechat")));
            }
            case "send_reset_captcha": {
                if (accountByMobile(p(p, "mobile")) == null) return fail("该手机号未绑定账号");
                return sendCaptcha(p(p, "mobile"));
            }
            case "reset_password": {
                String mobile = p(p, "mobile");
                if (p(p, "password").isEmpty()) return fail("请输入密码");
                if (!captchaMatches(mobile, p(p, "captcha"))) return fail("验证码错误");
                Account account = accountByMobile(mobile);
                if (account == null) return fail("该手机号未绑定账号");
                account.password = p(p, "password");
                liveCaptchas.remove(mobile);
                return ok("密码重置成功");
            }
            default:
                break;
        }
        // everything below acts on the account named by username + password (MD5)
        Account account = accounts.get(p(p, "username"));
        boolean known = action.matches("send_captcha|bind_mobile|change_password|user_center|message_list"
                + "|message_detail|gamecard_list|gamecard_receive|create_order|order_state|balance"
                + "|recharge_record|report_create_role|report_upgrade");
        if (!known) return fail("未知请求");
        if (account == null || !account.password.equals(p(p, "password"))) return fail("账号或密码错误");
        switch (action) {
            case "send_captcha": {
                String mobile = p(p, "mobile");
                if (!mobile.matches("\\d{11}")) return fail("手机号格式不正确");
                Account owner = accountByMobile(mobile);
                if (owner != null && owner != account) return fail("该手机号已被绑定");
                return sendCaptcha(mobile);
            }
            case "bind_mobile": {
                String mobile = p(p, "mobile");
                if (!captchaMatches(mobile, p(p, "captcha"))) return fail("验证码错误");
                Account owner = accountByMobile(mobile);
                if (owner != null && owner != account) return fail("该手机号已被绑定");
                account.mobile = mobile;
                liveCaptchas.remove(mobile);
                return ok("绑定成功");
            }
            case "change_password": {
                if (!account.password.equals(p(p, "old_password"))) return fail("原密码错误");
                if (!p(p, "new_password").equals(p(p, "re_password"))) return fail("两次输入的密码不一致");
                account.password = p(p, "new_password");
                return ok("密码修改成功");
            }
            case "user_center": {
                boolean unread = false;
                JSONArray messages = seed.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    unread |= !account.readMessages.contains(messages.getJSONObject(i).getString("message_id"));
                }
                return record(new JSONObject().put("username", account.username)
                        .put("coupon", format(account.coupon)).put("platform_coin", format(account.coin))
                        .put("mobile", mobileJson(account)).put("is_unread", unread ? "1" : "0"));
            }
            case "message_list": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject m : seedList("messages")) {
                    String id = m.getString("message_id");
                    items.add(new JSONObject().put("message_id", id).put("title", m.optString("title"))
                            .put("send_time", m.optString("send_time"))
                            .put("is_read", account.readMessages.contains(id) ? "1" : "0"));
                }
                items.sort((a, b) -> Long.compare(b.optLong("send_time"), a.optLong("send_time")));
                return page(items, p(p, "pageno"));
            }
            case "message_detail": {
                for (JSONObject m : seedList("messages")) {
                    if (m.getString("message_id").equals(p(p, "message_id"))) {
                        account.readMessages.add(m.getString("message_id"));
                        return record(new JSONObject().put("message_id", m.getString("message_id"))
                                .put("title", m.optString("title")).put("content", m.optString("content"))
                                .put("send_time", m.optString("send_time")).put("is_read", "1"));
                    }
                }
                return fail("消息不存在");
            }
            case "gamecard_list": {
                List<JSONObject> cards = new ArrayList<>();
                for (JSONObject c : seedList("gift_cards")) {
                    if (c.optString("game_id").equals(p(p, "game_id"))) {
                        JSONObject card = new JSONObject();
                        for (String key : new String[] {"card_id", "card_no", "card_type_id", "game_id",
                                "game_name", "name", "icon", "type_desc"}) {
                            card.put(key, c.optString(key));
                        }
                        cards.add(card);
                    }
                }
                return list(cards.size(), cards);
            }
            case "gamecard_receive": {
                String cardId = p(p, "card_id");
                boolean exists = false;
                for (JSONObject c : seedList("gift_cards")) {
                    exists |= !cardId.isEmpty() && cardId.equals(c.optString("card_id"));
                }
                if (!exists) return fail("礼包不存在");
                if (!claimedCards.add(cardId)) return fail("礼包已被领取");
                return ok("领取成功");
            }
            case "create_order":
                return createOrder(account, p);
            case "order_state": {
                Order order = orders.get(p(p, "out_trade_no"));
                if (order == null || !order.username.equals(account.username)) return fail("订单不存在");
                return record(new JSONObject().put("out_trade_no", order.outTradeNo).put("err", order.paid ? 0 : 1)
                        .put("msg", order.paid ? "支付成功" : "未支付"));
            }
            case "balance":
                return record(new JSONObject().put("coupon", format(account.coupon))
                        .put("platform_coin", format(account.coin)));
            case "recharge_record": {
                List<Order> paid = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.paid && "0".equals(o.channel) && o.username.equals(account.username)) paid.add(0, o);
                }
                paid.sort((a, b) -> Long.compare(b.payTime, a.payTime));   // stable: later orders first on ties
                List<JSONObject> items = new ArrayList<>();
                for (Order o : paid) {
                    items.add(new JSONObject().put("out_trade_no", o.outTradeNo).put("name", "平台币充值")
                            .put("amount", o.amount.doubleValue()).put("pay_time", String.valueOf(o.payTime)));
                }
                return page(items, p(p, "pageno"));
            }
            case "report_create_role":
                return report(action, p, "role_name", "role_id", "role_level", "server_id", "server_name", "game_id");
            default: // report_upgrade
                return report(action, p, "role_name", "role_id", "before_level", "after_level", "game_id");
        }
    }

    private JSONObject createOrder(Account account, Map<String, String> p) throws JSONException {
        BigDecimal amount;
        try {
            amount = money(new BigDecimal(p(p, "amount")));
        } catch (NumberFormatException e) {
            return fail("金额错误");
        }
        if (amount.signum() <= 0) return fail("金额错误");
        String way = p(p, "pay_way");
        if (!way.matches("alipay|wechat|union|coupon|platform")) return fail("支付方式错误");
        if (way.equals("coupon") && account.coupon.compareTo(amount) < 0) return fail("余额不足");
        if (way.equals("platform") && account.coin.compareTo(amount) < 0) return fail("余额不足");

        String channel = "0".equals(p(p, "pay_channel")) ? "0" : "1";
        String no = "KX" + System.currentTimeMillis() + String.format("%04d", ++orderSeq);
        Order order = new Order(no, account.username, way, channel, amount);
        orders.put(no, order);
        lastOrderNo = no;
        String params;
        switch (way) {
            case "alipay": {
                String subject = !p(p, "goods").isEmpty() ? p(p, "goods") : channel.equals("0") ? "平台币充值" : "游戏充值";
                params = "out_trade_no=" + no + "&total_amount=" + format(amount) + "&subject=" + encode(subject);
                break;
            }
            case "wechat":
            case "union":
                params = "http://" + HOST + "/pay.php?way=" + way + "&out_trade_no=" + no;
                break;
            default: // coupon or platform: paid at once from that balance
                if (way.equals("coupon")) {
                    account.coupon = account.coupon.subtract(amount);
                } else {
                    account.coin = account.coin.subtract(amount);
                }
                pay(order);
                params = "";
        }
        return record(new JSONObject().put("out_trade_no", no).put("android_params", params));
    }

    private JSONObject report(String action, Map<String, String> p, String... fields) throws JSONException {
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("action", action);
        kept.put("username", p(p, "username"));
        for (String field : fields) {
            if (p(p, field).isEmpty()) return fail("缺少参数: " + field);
            kept.put(field, p(p, field));
        }
        roleReports.add(kept);
        return ok("上报成功");
    }

    // ---- helpers ----

    private void pay(Order order) {
        if (order.paid) return;
        order.paid = true;
        order.payTime = System.currentTimeMillis() / 1000;
        Account account = accounts.get(order.username);
        if ("0".equals(order.channel) && account != null) {
            account.coin = account.coin.add(order.amount);
        }
    }

    private JSONObject sendCaptcha(String mobile) throws JSONException {
        String code = String.format("%06d", random.nextInt(1000000));
        liveCaptchas.put(mobile, code);
        lastCaptchas.put(mobile, code);
        System.out.println("[server] captcha for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    private boolean captchaMatches(String mobile, String code) {
        String kept = liveCaptchas.get(mobile);
        return kept != null && kept.equals(code);
    }

    private Account accountByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    /** The next short number for an issued name that no account has taken yet. */
    private int nextNumber(String prefix) {
        do {
            issuedNumber++;
        } while (accounts.containsKey(prefix + issuedNumber));
        return issuedNumber;
    }

    private JSONObject userJson(Account a, boolean withPassword) throws JSONException {
        JSONObject json = new JSONObject().put("username", a.username).put("nickname", a.nickname)
                .put("head_img", "");
        if (withPassword) json.put("password", a.password);
        return json.put("mobile", mobileJson(a));
    }

    private static Object mobileJson(Account a) {
        return a.mobile == null ? JSONObject.NULL : a.mobile;
    }

    private List<JSONObject> seedList(String key) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject page(List<JSONObject> items, String pageNo) throws JSONException {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageNo.trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return list(items.size(), items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    private static JSONObject list(int count, List<JSONObject> items) throws JSONException {
        return envelope("success", "", new JSONObject().put("count", String.valueOf(count))
                .put("data", new JSONArray(items)));
    }

    private static JSONObject record(JSONObject data) throws JSONException {
        return envelope("success", "", new JSONObject().put("data", data));
    }

    private static JSONObject ok(String info) throws JSONException {
        return envelope("success", info, null);
    }

    private static JSONObject fail(String info) throws JSONException {
        return envelope("fail", info, null);
    }

    private static JSONObject envelope(String flag, String info, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("flag", flag).put("info", info);
        return data == null ? json : json.put("data", data);
    }

    private static String p(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static String format(BigDecimal value) {
        return money(value).toPlainString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
