// 应用服务器的小型可用替代品（供测试与启动命令使用）：JDK HttpServer，按路径服务基础服务、移动服务、号码查询与图片，数据见 data.txt
package com.zentalix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    static final String BASE_PATH = "/baseservice.do"; // 应用写死的基础服务地址
    private static final Pattern FIELD = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|\\s*$)");

    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>(); // 每行: class + 字段
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> subscriptions = new HashSet<String>(); // 用户/产品编码
    private final Set<String> giftPacks = new HashSet<String>();
    private final Map<Integer, Integer> clicks = new HashMap<Integer, Integer>();
    private final Map<String, Map<String, String>> phoneInfos = new HashMap<String, Map<String, String>>(); // 账号 -> 提交的本机信息
    private final Random random = new Random();
    private String caller; // 移动网络报告的本机号码, 默认没有
    private HttpServer server;

    /** 在 127.0.0.1 的空闲端口启动, 并把 JVM 的 HTTP 代理指向它 */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        InputStream in = StubServer.class.getResourceAsStream("data.txt");
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("class", line.split("\\s+")[0]);
            Matcher m = FIELD.matcher(line);
            while (m.find()) {
                row.put(m.group(1), m.group(2));
            }
            s.rows.add(row);
        }
        r.close();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/", s);
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    /** 停止; 代理设置仍指向本机已关闭的端口, 之后的请求不会离开本机 */
    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** 最后一次发给该号码的短信验证码 */
    public synchronized String lastSmsCode(String number) {
        return smsCodes.get(number);
    }

    /** 仅供测试: 让用户订购某产品 */
    public synchronized void setSubscription(String user, String productCode) {
        subscriptions.add(user + "/" + productCode);
    }

    /** 仅供测试: 让号码成为智慧加礼包用户 */
    public synchronized void setGiftPack(String mobile) {
        giftPacks.add(mobile);
    }

    /** 仅供测试: 移动网络报告的本机号码 (号码查询的结果) */
    public synchronized void setCaller(String number) {
        caller = number;
    }

    /** 仅供测试: 服务器上本应用的最新版本 */
    public synchronized void setNewestVersion(String version) {
        for (Map<String, String> row : select("SoftversionResp", null, null)) {
            row.put("version", version);
        }
    }

    /** 账号最后提交的本机信息 */
    public synchronized Map<String, String> phoneInfo(String account) {
        return phoneInfos.get(account);
    }

    public synchronized int clicks(int adId) {
        Integer n = clicks.get(adId);
        return n == null ? 0 : n;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "text/xml; charset=UTF-8";
        synchronized (this) {
            Map<String, String> img = imageRow(path);
            String kind = kind(path);
            if (img != null) {
                body = png(img.containsKey("color") ? img.get("color") : "#888888");
                type = "image/png";
            } else if (kind == null) {
                body = new byte[0];
                code = 404;
            } else {
                body = answer(kind, form(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // 路径的用途: base 基础服务, phone 号码查询, mobile 移动服务 (地址来自数据)
    private String kind(String path) {
        if (BASE_PATH.equals(path)) {
            return "base";
        }
        for (Map<String, String> row : rows) {
            if (path.equals(pathOf(row.get("phoneNumberUrl")))) {
                return "phone";
            }
            if (path.equals(pathOf(row.get("mobileUrl"))) || ("FixedserverResp".equals(row.get("class")) && path.equals(pathOf(row.get("url"))))) {
                return "mobile";
            }
        }
        return null;
    }

    private Map<String, String> imageRow(String path) {
        for (Map<String, String> row : rows) {
            if (path.equals(pathOf(row.get("imageurl"))) || path.equals(pathOf(row.get("imgurl")))) {
                return row;
            }
        }
        return null;
    }

    private static String pathOf(String url) {
        return url == null ? null : URI.create(url).getPath();
    }

    private String answer(String kind, Map<String, String> f) {
        String cmd = f.get("cmd");
        String user = f.get("username");
        String need = "getbaseinfo".equals(cmd) ? "base" : "getusernumber".equals(cmd) ? "phone" : "mobile";
        if (cmd == null || !need.equals(kind)) {
            return xml(500, "", null);
        }
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        Map<String, String> acc;
        switch (cmd) {
        case "getbaseinfo":
            return one(select("GetbaseinfoResp", "appid", f.get("systemid")));
        case "getusernumber":
            return caller == null ? xml(404, "", null) : xml(200, "", make("GetphonenumberResp", "phone", caller));
        case "getuserpassword":
            acc = account(f.get("usernumber"));
            if (acc == null || !f.get("usernumber").equals(caller)) {
                return xml(401, "", null);
            }
            return xml(200, "", make("GetmyinfoResp", "password", acc.get("password")));
        case "login":
            acc = account(user);
            return xml(acc != null && passwordOk(acc, f.get("password")) ? 200 : 401, "", null);
        case "imeilogin":
            acc = account(f.get("account"));
            // 2 = 非官方登录(第三方/礼包用户), 不校验密码
            if (acc == null || (!"2".equals(f.get("login_type")) && !passwordOk(acc, f.get("password")))) {
                return xml(401, "", null);
            }
            if (acc.containsKey("imei") && !acc.get("imei").equals(f.get("imei"))) {
                return xml(409, "", null); // 账号已绑定到另一部手机
            }
            return xml(200, "", make("ImeiloginResp", "city", acc.containsKey("city") ? acc.get("city") : ""));
        case "userinfo":
            acc = signedIn(f);
            return acc == null ? xml(401, "", null) : xml(200, "", make("UserInfoResp", "isptz", acc.containsKey("isptz") ? acc.get("isptz") : "0"));
        case "bindimei":
            return bindimei(f);
        case "validcode":
            if (account(f.get("account")) == null) {
                return xml(407, "", null);
            }
            smsCodes.put(f.get("account"), String.format("%06d", random.nextInt(1000000)));
            return xml(200, "", null);
        case "validcodelogin":
            acc = account(f.get("account"));
            if (acc == null) {
                return xml(401, "", null);
            }
            if (!f.get("validcode").equals(smsCodes.get(f.get("account")))) {
                return xml(407, "", null);
            }
            smsCodes.remove(f.get("account"));
            String pwd = Base64.getEncoder().encodeToString(acc.get("password").getBytes(StandardCharsets.UTF_8));
            return xml(200, "", make("ValidcodeloginResp", "password", pwd));
        case "validZhlbUser":
            return xml(200, "", make("ValidZhlbUserResp", "result", giftPacks.contains(f.get("mobile")) ? "1" : "0"));
        case "fixedserver":
            return one(select("FixedserverResp", "appID", f.get("appID")));
        case "findproductlist":
            for (Map<String, String> p : select("FindproductlistResp", null, null)) {
                Map<String, String> copy = new LinkedHashMap<String, String>(p);
                copy.put("status", subscriptions.contains(user + "/" + p.get("code")) ? "1" : "0");
                out.add(copy);
            }
            return xml(200, "", out);
        case "grouplist":
            return xml(200, "", select("GrouplistResp", "product", f.get("productcode")));
        case "devicelist":
            return xml(200, "", select("DevicelistResp", "product", f.get("productcode")));
        case "mydevicelist":
            return xml(200, "", select("MydevicelistResp", "user", user));
        case "mediaserverList":
            return xml(200, "", select("MediaServerlistResp", "user", f.get("account")));
        case "mobileclientcfg":
            return xml(200, "", select("MobileclientcfgResp", "appid", f.get("appid")));
        case "advertise":
            out = select("AdvertiseResp", "type", f.get("type"));
            int count = Integer.parseInt(f.get("count"));
            return xml(200, "", count > 0 && count < out.size() ? out.subList(0, count) : out);
        case "submitadvertiseclickevent":
            out = select("AdvertiseResp", "advertiseseqid", f.get("advertiseseqid"));
            if (out.isEmpty()) {
                return xml(404, "", null);
            }
            int id = Integer.parseInt(f.get("advertiseseqid"));
            clicks.put(id, clicks(id) + 1);
            return xml(200, "", out); // 答复被点击的广告
        case "cardrivenumberinfo":
            Map<String, String> rule = rule(f.get("carnumber"));
            if (rule == null) {
                return xml(404, "", null);
            }
            return xml(200, " carEngineLen=\"" + rule.get("carEngineLen") + "\" carCodeLen=\"" + rule.get("carCodeLen") + "\"", null);
        case "illegalinfo":
        case "checkorder":
            String plate = f.get("carnumber");
            int car = checkCar(plate, "illegalinfo".equals(cmd) ? f.get("enginenumber") : f.get("carengine"), f.get("carcode"));
            if (car != 200) {
                return xml(car, "", null);
            }
            for (Map<String, String> row : select(null, "carnumber", plate)) {
                String c = row.get("class");
                if ("illegalinfo".equals(cmd) ? c.equals("IllegalinfoResp") : c.matches("(Orderstatus|Pricedetail|Checkorder|Orderidinfo)Resp")) {
                    out.add(row);
                }
            }
            return xml(200, "", out);
        case "gasstation":
            return xml(200, "", select("GasstationResp", "city", city(f.get("city"))));
        case "parkinglot":
            return xml(200, "", select("ParkinglotResp", "city", city(f.get("city"))));
        case "querynotice":
            long last = f.get("lastid").isEmpty() ? 0 : Long.parseLong(f.get("lastid"));
            for (Map<String, String> n : select("QuerynoticeResp", f.get("type").isEmpty() ? null : "type", f.get("type"))) {
                if (Long.parseLong(n.get("notifyid")) > last) {
                    out.add(n);
                }
            }
            return xml(200, "", out);
        case "softversion":
            return one(select("SoftversionResp", "appid", f.get("appid")));
        case "submitphoneinfo":
            phoneInfos.put(user, f);
            return xml(200, "", null);
        case "userlinkinfo":
            return xml(200, "", select("UserlinkInfoResp", "user", user));
        default:
            return xml(500, "", null);
        }
    }

    // 旧密码为空且号码未注册: 注册到本机; 否则校验旧密码后改密码并绑定本机
    private String bindimei(Map<String, String> f) {
        String user = f.get("username");
        String newpwd = f.get("newpassword");
        Map<String, String> acc = account(user);
        if (newpwd.isEmpty()) {
            return xml(402, "", null);
        }
        if (f.get("password").isEmpty()) {
            if (acc != null) {
                return xml(401, "", null);
            }
            if (!user.matches("\\d{11}")) {
                return xml(402, "", null);
            }
            acc = make("Account", "username", user).get(0);
            rows.add(acc);
        } else if (acc == null || !acc.get("password").equals(f.get("password"))) {
            return xml(401, "", null);
        } else if (acc.containsKey("trial")) {
            return xml(403, "", null); // 体验账号不能改密码
        }
        acc.put("password", newpwd);
        acc.put("imei", f.get("imei"));
        return xml(200, "", null);
    }

    // 车牌已登记, 且给出规则要求的发动机号/车架号后几位 (99 为完整号码)
    private int checkCar(String plate, String engine, String code) {
        Map<String, String> rule = rule(plate);
        List<Map<String, String>> cars = select("Car", "carnumber", plate);
        if (rule == null || cars.isEmpty()) {
            return 404;
        }
        Map<String, String> car = cars.get(0);
        return endsWith(car.get("enginenumber"), engine, Integer.parseInt(rule.get("carEngineLen")))
                && endsWith(car.get("carcode"), code, Integer.parseInt(rule.get("carCodeLen"))) ? 200 : 402;
    }

    private static boolean endsWith(String full, String given, int len) {
        return len <= 0 || (given.length() >= Math.min(len, full.length()) && full.toUpperCase().endsWith(given.toUpperCase()));
    }

    private Map<String, String> rule(String plate) {
        List<Map<String, String>> r = plate.length() < 2 ? new ArrayList<Map<String, String>>() : select("CarRule", "prefix", plate.substring(0, 2));
        return r.isEmpty() ? null : r.get(0);
    }

    private static String city(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private Map<String, String> account(String username) {
        List<Map<String, String>> r = select("Account", "username", username);
        return r.isEmpty() ? null : r.get(0);
    }

    // 账号自己的密码; 移动网络报告的本机号码也可以号码本身为密码
    private boolean passwordOk(Map<String, String> acc, String password) {
        return acc.get("password").equals(password) || (acc.get("username").equals(caller) && caller.equals(password));
    }

    private Map<String, String> signedIn(Map<String, String> f) {
        Map<String, String> acc = account(f.get("username"));
        return acc != null && acc.get("password").equals(f.get("password")) ? acc : null;
    }

    // 某类的行; key 不为空时取该字段等于 value 的行 (没有该字段的行对所有值适用)
    private List<Map<String, String>> select(String cls, String key, String value) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            if ((cls == null || cls.equals(row.get("class"))) && (key == null || !row.containsKey(key) || row.get(key).equals(value))) {
                out.add(row);
            }
        }
        return out;
    }

    private String one(List<Map<String, String>> r) {
        return r.isEmpty() ? xml(404, "", null) : xml(200, "", r.subList(0, 1));
    }

    private static List<Map<String, String>> make(String cls, String key, String value) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("class", cls);
        row.put(key, value);
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        out.add(row);
        return out;
    }

    // <resp status="..."> 每个结果一个以类名命名的元素, 字段为属性
    private static String xml(int status, String rootAttrs, List<Map<String, String>> list) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp status=\"" + status + "\"" + rootAttrs + ">");
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append('<').append(list.get(i).get("class"));
            for (Map.Entry<String, String> e : list.get(i).entrySet()) {
                if (!e.getKey().equals("class")) {
                    sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
                }
            }
            sb.append("/>");
        }
        return sb.append("</resp>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }

    // 一块纯色的小 PNG
    private static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.substring(1), 16);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
