// Stand-in for the SDK's backend server: an in-memory HTTP server on a loopback port answering every path and action the SDK sends.
package com.belvitec.stub;

import com.belvitec.gson.Gson;
import com.belvitec.gson.JsonObject;
import com.belvitec.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * {@link #start()} it, then System.setProperty("sdk.server", server.url()). Replies are JSON with ret (1 = success)
 * and msg plus the fields the beans read. Orders stay unpaid until {@link #markPaid(String)}.
 */
public class BackendServer implements HttpHandler {

    /** Login and pay platform flag that state.php answers ("1" = the SDK's own screens). */
    public volatile String platform = "0";
    /** WeChat route that wx_switch answers: wx_wap, wx_sdk, wft_sdk or ipn_sdk. */
    public volatile String wxPayDo = "wx_wap";
    /** Customer-service contacts kf gives (qun, kfq, kft, url); "0" means none. */
    public final Map<String, String> contacts = new LinkedHashMap<String, String>();
    /** Gifts (hd, name, content, num, e_date, img, usage). */
    public final List<Map<String, String>> gifts = new ArrayList<Map<String, String>>();
    /** Notices, newest first (notice_id, title, tdate, URL). */
    public final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final List<String> NEEDS_SESSION = Arrays.asList("password", "bind_phone_code", "bind_phone",
            "setFcm", "checkBindPhones", "getup_mobile_code", "accountUp", "kf", "gamecode", "get_gamecode");
    private static final List<String> ORDERS = Arrays.asList("get_oi", "wx_wap", "w_ym", "w_htm", "wx_sdk", "wft_sdk",
            "ali_sdk", "alipay_aop", "unionpay", "wft_wx", "sdk_heepay_wx");

    private HttpServer server;
    private final Random random = new Random();
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    /** Code sessions (phone login, password reset): id -> {phone, uname, "1" once checked}. */
    private final Map<String, String[]> pending = new HashMap<String, String[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final List<String> offered = new ArrayList<String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private String lastOrder;

    static class User {
        String uid, name, pwd, phone, newPhone, appid, idcard;
        boolean upgradable;
        final List<String> read = new ArrayList<String>();
        final Map<String, String> giftCodes = new HashMap<String, String>();
    }

    static class Order {
        String oi, uname, money, product, ext;
        final Date time = new Date();
        boolean paid;
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend);
        backend.server.start();
        String base = backend.url();
        backend.contacts.putAll(map("qun", "0", "kfq", "800012345", "kft", "4008001234", "url", base + "/kf.html"));
        backend.gifts.add(map("hd", "1", "name", "新手礼包", "content", "金币x1000", "num", "100", "e_date", "2030-12-31",
                "img", base + "/img/gift1.png", "usage", "在游戏设置中输入兑换码"));
        backend.gifts.add(map("hd", "2", "name", "限量礼包", "content", "钻石x100", "num", "0", "e_date", "2030-12-31",
                "img", base + "/img/gift2.png", "usage", "在游戏设置中输入兑换码"));
        backend.notices.add(map("notice_id", "2", "title", "维护公告", "tdate", "2024-05-02", "URL", base + "/notice/2.html"));
        backend.notices.add(map("notice_id", "1", "title", "开服公告", "tdate", "2024-05-01", "URL", base + "/notice/1.html"));
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request so far: its params plus "path". */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<Map<String, String>>(requests);
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The SMS gateway got this text from this phone (one-tap login). */
    public synchronized void smsReceived(String phone, String text) {
        sms.put(text.trim(), phone);
    }

    /** Registers an account; phone may be null. */
    public synchronized void addUser(String uname, String pwd, String phone) {
        newUser(uname, pwd).phone = phone;
    }

    public synchronized String phoneOf(String uname) {
        User u = users.get(uname);
        return u == null ? null : u.phone;
    }

    /** The id of the newest order, or null. */
    public synchronized String lastOrder() {
        return lastOrder;
    }

    /** Marks an order paid; false if there is no such order. */
    public synchronized boolean markPaid(String oi) {
        Order o = orders.get(oi);
        if (o != null) o.paid = true;
        return o != null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            Map<String, String> p = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            Map<String, String> rec = new LinkedHashMap<String, String>(p);
            rec.put("path", path);
            requests.add(rec);
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = PNG;
            } else if (path.endsWith(".html")) {
                type = "text/html; charset=utf-8";
                out = ("<html><body>" + path + "</body></html>").getBytes("UTF-8");
            } else {
                Object reply = answer(path, p);
                out = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes("UTF-8");
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object answer(String path, Map<String, String> p) {
        if (path.endsWith("/state.php")) return reply(1, "", "platform", platform);
        if (path.endsWith("/auth.php")) return auth(p.get("extension"));
        if (!path.endsWith("/index.php") && !path.endsWith("/pm.php") && !path.endsWith("/p_change.php")) {
            return reply(1, "ok"); // role reports, logs, activation, notifications: kept in requests()
        }
        String act = empty(p.get("do")) ? p.get("op") : p.get("do");
        act = act == null ? "" : act;
        User sessionUser = sessions.get(p.get("phpsessid"));
        if (NEEDS_SESSION.contains(act) && sessionUser == null) return reply(0, "登录已失效，请重新登录");
        String uname = p.get("uname"), pwd = p.get("pwd"), phone = p.get("phone"), code = p.get("code");
        User u = uname == null ? null : users.get(uname);
        String[] pendingCode = pending.get(p.get("phpsessid"));
        boolean phoneOk = phone != null && phone.matches("1\\d{10}");
        switch (act) {
            case "get_reg_user": {
                String n;
                do {
                    n = "yq" + (100000 + random.nextInt(900000));
                } while (users.containsKey(n));
                offered.add(n);
                return reply(1, "", "uname", n, "pwd", "" + (10000000 + random.nextInt(90000000)));
            }
            case "reg":
                if (empty(uname) || empty(pwd)) return reply(0, "账号或密码不能为空");
                if (u != null) return reply(0, "该账号已被注册");
                u = newUser(uname, pwd);
                u.appid = p.get("appid");
                u.upgradable = offered.remove(uname);
                return reply(1, "注册成功", "uid", u.uid, "uname", uname, "pwd", pwd);
            case "login": // type 2: pwd is the md5 the server handed out as "p"
                if (empty(uname) || empty(pwd)) return reply(0, "账号或密码不能为空");
                if (u == null) return reply(0, "账号不存在");
                if (pwd == null || !pwd.equals("2".equals(p.get("type")) ? md5(u.pwd) : u.pwd)) return reply(0, "密码错误");
                u.appid = p.get("appid");
                return login(u);
            case "getuuid": { // the accounts used with this game
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (User x : users.values()) {
                    if (x.appid != null && x.appid.equals(p.get("appid"))) list.add(map("u", x.name, "p", md5(x.pwd)));
                }
                return reply(1, "", "data", list);
            }
            case "unlogin":
                sessions.remove(p.get("phpsessid"));
                return reply(1, "注销成功");
            case "get_login_phone_code":
                if (!phoneOk) return reply(0, "请输入正确的手机号");
                return reply(1, "验证码已发送", "sessionid", codeSession(phone, null));
            case "check_login_phone_code":
                if (pendingCode == null || pendingCode[1] != null || !codeOk(pendingCode[0], code)) return reply(0, "验证码错误");
                pending.remove(p.get("phpsessid"));
                return login(byPhone(pendingCode[0]));
            case "reg_msg": {
                String from = sms.remove(p.get("msg"));
                return from == null ? reply(-1, "暂未收到短信") : login(byPhone(from));
            }
            case "getpwd_mobile_code":
                if (u == null) return reply(0, "账号不存在");
                if (empty(phone) || !phone.equals(u.phone)) return reply(0, "手机号与账号绑定的手机不一致");
                return reply(1, "验证码已发送", "sessionid", codeSession(phone, uname));
            case "getpwd_mobile_check":
                if (pendingCode == null || pendingCode[1] == null || !pendingCode[1].equals(uname) || !pendingCode[0].equals(phone) || !codeOk(phone, code)) {
                    return reply(0, "验证码错误");
                }
                pendingCode[2] = "1";
                return reply(1, "验证成功");
            case "getpwd_mobile_reset":
                if (pendingCode == null || pendingCode[2] == null || u == null || !uname.equals(pendingCode[1])) return reply(0, "请先验证手机");
                if (empty(p.get("newpwd"))) return reply(0, "新密码不能为空");
                u.pwd = p.get("newpwd");
                pending.remove(p.get("phpsessid"));
                return reply(1, "密码重置成功");
            case "password":
                if (!sessionUser.pwd.equals(pwd)) return reply(0, "原密码错误");
                if (empty(p.get("newpwd"))) return reply(0, "新密码不能为空");
                sessionUser.pwd = p.get("newpwd");
                return reply(1, "密码修改成功");
            case "bind_phone_code":
                if (!phoneOk) return reply(0, "请输入正确的手机号");
                if (byPhoneOrNull(phone) != null) return reply(0, "该手机已绑定其他账号");
                sessionUser.newPhone = phone;
                sendCode(phone);
                return reply(1, "验证码已发送");
            case "bind_phone":
                if (!codeOk(sessionUser.newPhone, code)) return reply(0, "验证码错误");
                sessionUser.phone = sessionUser.newPhone;
                return reply(1, "手机绑定成功");
            case "setFcm":
                String id = p.get("idcard");
                if (empty(p.get("truename")) || id == null || !id.matches("\\d{17}[\\dXx]|\\d{15}")) {
                    return reply(0, "姓名或身份证号有误");
                }
                sessionUser.idcard = id;
                return reply(1, "认证成功");
            case "checkBindPhones":
                return sessionUser.phone == null ? reply(1, "请先绑定手机", "code", -16) : reply(1, "已绑定手机", "code", 1);
            case "getup_mobile_code": // a server-named account (quick registration, phone login) may take a name
                if (!sessionUser.upgradable) return reply(1, "该账号无需升级", "code", 0);
                if (sessionUser.phone == null) return reply(1, "请先绑定手机", "code", -16);
                if (empty(uname) || empty(pwd)) return reply(1, "请输入账号和密码", "code", 0);
                if (u != null) return reply(1, "该账号已被注册", "code", 0);
                sendCode(sessionUser.phone);
                return reply(1, "验证码已发送", "code", 1);
            case "accountUp":
                if (!"2".equals(p.get("type"))) return reply(1, "", "state", sessionUser.upgradable ? 1 : 0);
                if (!sessionUser.upgradable || empty(uname) || empty(pwd)) return reply(0, "该账号不能升级");
                if (u != null) return reply(0, "该账号已被注册");
                if (!codeOk(sessionUser.phone, code)) return reply(0, "验证码错误");
                users.remove(sessionUser.name);
                sessionUser.name = uname;
                sessionUser.pwd = pwd;
                sessionUser.upgradable = false;
                users.put(uname, sessionUser);
                return reply(1, "账号升级成功");
            case "gamecode": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, String> g : gifts) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(g);
                    String c = sessionUser.giftCodes.get(g.get("hd"));
                    row.put("had", c == null ? 0 : 1);
                    row.put("code", c == null ? "" : c);
                    list.add(row);
                }
                return reply(1, "", "data", list);
            }
            case "get_gamecode":
                for (Map<String, String> g : gifts) {
                    if (!g.get("hd").equals(p.get("hd"))) continue;
                    if (sessionUser.giftCodes.containsKey(g.get("hd"))) return reply(0, "您已领取过该礼包");
                    int left = Integer.parseInt(g.get("num"));
                    if (left <= 0) return reply(0, "礼包已领完");
                    g.put("num", "" + (left - 1));
                    String c = g.get("hd") + "-" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
                    sessionUser.giftCodes.put(g.get("hd"), c);
                    return reply(1, "领取成功", "code", c);
                }
                return reply(0, "礼包不存在");
            case "get_gg": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, String> n : notices) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(n);
                    row.put("read", u != null && u.read.contains(n.get("notice_id")) ? 1 : 0);
                    list.add(row);
                }
                return reply(1, "", "data", list);
            }
            case "notice_read":
                if (u == null) return reply(0, "账号不存在");
                u.read.add(p.get("notice_id"));
                return reply(1, "");
            case "kf":
                return reply(1, "", "data", contacts);
            case "get_yb_list": { // paid orders of a month, "yyyy-M" or "" for this one
                String month;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
                    month = f.format(empty(p.get("date")) ? new Date() : new SimpleDateFormat("yyyy-M").parse(p.get("date")));
                } catch (Exception e) {
                    return reply(0, "日期有误");
                }
                BigDecimal all = BigDecimal.ZERO;
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Order o : orders.values()) {
                    String day = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(o.time);
                    if (o.paid && uname != null && uname.equals(o.uname) && day.startsWith(month)) {
                        all = all.add(new BigDecimal(o.money));
                        list.add(map("productName", o.product, "date", day, "money", o.money));
                    }
                }
                return reply(1, "", "date", month, "allmoney", all.toPlainString(), "data", list);
            }
            case "loginlog":
                return reply(1, "");
            case "getorderresult": {
                Order o = orders.get(p.get("orderid"));
                return o != null && o.paid ? "1" : "0";
            }
            case "wx_switch":
                return reply(1, "", "pay_do", wxPayDo);
            case "Payquery": {
                Order o = orders.get(p.get("oi"));
                return o == null ? reply(0, "订单不存在") : o.paid ? reply(1, "支付成功") : reply(0, "订单未支付");
            }
        }
        if (!ORDERS.contains(act)) return reply(0, "未知操作: " + act);
        Order o = order(p);
        if (o == null) return reply(0, "订单金额有误");
        if (act.equals("get_oi")) {
            return reply(1, "", "data", map("oi", o.oi, "extension", o.ext, "ntfUrl", url() + "/pm/notify/9"));
        }
        if (act.equals("wx_wap") || act.startsWith("w_")) {
            return reply(1, "", "oi", o.oi, "data", url() + "/pay/" + act + "/" + o.oi + ".html");
        }
        if (act.equals("wx_sdk")) {
            return reply(1, "", "data", map("appid", "wxstandin", "mch_id", "1000001", "prepay_id", "wx" + o.oi,
                    "nonce_str", md5(o.oi).substring(0, 16), "timestamp", "" + o.time.getTime() / 1000,
                    "packagestr", "Sign=WXPay", "sign", md5("wx" + o.oi)));
        }
        if (act.equals("wft_sdk")) return reply(1, "", "data", map("token_id", md5(o.oi), "orderid", o.oi));
        String payInfo = "out_trade_no=\"" + o.oi + "\"&subject=\"" + o.product + "\"&total_fee=\"" + o.money + "\"";
        if (act.equals("ali_sdk")) return reply(1, "", "data", payInfo);
        return reply(1, "", "orderString", payInfo, "orderid", o.oi, "data", payInfo);
    }

    /** auth.php: the extension must name a session this server issued at login. */
    private Map<String, Object> auth(String extension) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("state", 0);
        m.put("msg", "登录验证失败");
        try {
            JsonObject ext = new JsonParser().parse(extension).getAsJsonObject();
            String sid = ext.get("sessionid").getAsString();
            User u = sessions.get(sid);
            if (u != null && u.name.equals(ext.get("openid").getAsString())) {
                Map<String, Object> d = new LinkedHashMap<String, Object>(map("sdkUserID", u.uid, "username", u.name,
                        "sdkUserName", u.name, "token", sid, "extension", extension));
                d.put("userID", Integer.parseInt(u.uid));
                m.put("state", 1);
                m.put("msg", "");
                m.put("data", d);
            }
        } catch (RuntimeException e) {
            // not a login extension
        }
        return m;
    }

    /** The order named by oi, else a new one; null for a bad amount. */
    private Order order(Map<String, String> p) {
        Order o = orders.get(p.get("oi"));
        if (o != null) return o;
        BigDecimal money;
        try {
            money = new BigDecimal(p.containsKey("oiM") ? p.get("oiM") : p.get("paymoney"));
        } catch (RuntimeException e) {
            return null;
        }
        if (money.signum() <= 0) return null;
        o = new Order();
        o.oi = "YQ" + System.currentTimeMillis() + orders.size();
        o.uname = p.containsKey("urN") ? p.get("urN") : p.get("username");
        o.money = money.stripTrailingZeros().toPlainString();
        o.product = p.get("prdtN");
        o.ext = p.get("ext");
        orders.put(o.oi, o);
        lastOrder = o.oi;
        return o;
    }

    private Map<String, Object> login(User u) {
        String sid = md5(u.name + random.nextLong());
        sessions.put(sid, u);
        return reply(1, "登录成功", "uid", u.uid, "uname", u.name, "sessionid", sid, "fcm", u.idcard == null ? "0" : "1",
                "p", md5(u.pwd));
    }

    private User newUser(String name, String pwd) {
        User u = new User();
        u.uid = "" + (10001 + users.size());
        u.name = name;
        u.pwd = pwd;
        users.put(name, u);
        return u;
    }

    private User byPhoneOrNull(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** The account bound to this phone, or a new upgradable one named after it. */
    private User byPhone(String phone) {
        User u = byPhoneOrNull(phone);
        if (u == null) {
            u = newUser(users.containsKey(phone) ? "m" + phone : phone, "" + (10000000 + random.nextInt(90000000)));
            u.phone = phone;
            u.upgradable = true;
        }
        return u;
    }

    private String codeSession(String phone, String uname) {
        sendCode(phone);
        String sid = md5(phone + random.nextLong());
        pending.put(sid, new String[]{phone, uname, null});
        return sid;
    }

    private void sendCode(String phone) {
        codes.put(phone, "" + (100000 + random.nextInt(900000)));
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private static Map<String, Object> reply(int ret, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ret", ret);
        m.put("msg", msg);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String s, Map<String, String> into) {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the old services send some values unencoded
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
