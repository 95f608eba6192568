package com.netease.cbg.stub;

import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the marketplace's backend server, which can't be had: the CGI endpoints
 * ({@code <root>/<name>.py?act=...}), the static-file update ({@code <root>/android/<type>-<version>/file_md5s.json}
 * and {@code .../updatable/<path>}), the test-container registry ({@code /all_containers}), the hot-patch lookup ({@code /patch}), pages (web pages and images, see addPage) and the tracker (any other path: the event its fields name is
 * recorded). It listens on 127.0.0.1 at a free port and answers from the data it holds, which
 * the requests change. A session belongs to the device that signed in (the request's device_id).
 */
public class BackendServer {
    /** An account: the data the endpoints read and change. */
    public static class User {
        public final String urs;
        public boolean licenseAccepted = true;
        /** The account's 密保 asks to be checked before anything else is served. */
        public boolean needOtpCheck;
        public int newMsgCount;
        /** Unpaid orders: order id to the time (ms) it expires. */
        private final Map<String, Long> mUnpaidOrders = new HashMap<>();

        User(String urs) {
            this.urs = urs;
        }

        /** Places an unpaid order that expires after the given time. */
        public void addUnpaidOrder(String orderid, int secondsToExpire) {
            mUnpaidOrders.put(orderid, System.currentTimeMillis() + secondsToExpire * 1000L);
        }

        /** The unpaid orders that have not expired. */
        public int getUnpaidOrderCount() {
            long now = System.currentTimeMillis();
            return (int) mUnpaidOrders.values().stream().filter(expire -> expire > now).count();
        }
    }

    /** Answers one endpoint for the signed-in user, from the data the server holds. */
    public interface Endpoint {
        JSONObject answer(User user, Map<String, String> params) throws JSONException;
    }

    /** A page that is no CGI answer: a web page, or an image where its path ends in ".png". */
    public interface Page {
        byte[] answer(Map<String, String> params) throws IOException;
    }

    private final HttpServer mServer;
    /** The phone-binding endpoints, with the texts they sent. */
    public final MobileEndpoints mobile;
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, Endpoint> mOpenEndpoints = new HashMap<>();
    private final Map<String, Page> mPages = new HashMap<>();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, User> mSessions = new HashMap<>();
    private final Map<String, List<Long>> mRequestTimes = new HashMap<>();
    private int mRequestsPerMinute = 120;
    private final Map<String, byte[]> mStaticFiles = new TreeMap<>();
    private int mStaticVersion = 1;
    private long mModified = System.currentTimeMillis();
    private final List<Map<String, String>> mTraces = new ArrayList<>();
    /** The test containers the registry lists ({@code /all_containers}), this server first. */
    private final List<JSONObject> mContainers = new ArrayList<>();
    /** The hot patch handed out ({@code /patch}): its version and entrance class; none while null. */
    private JSONObject mPatch;

    /** Starts serving, with the files under staticDir as the static files to update from. */
    public static BackendServer start(File staticDir) throws IOException {
        return new BackendServer(staticDir);
    }

    private BackendServer(File staticDir) throws IOException {
        loadStaticFiles(staticDir, "");
        addEndpoint("user_info.py?act=get_user_data", (user, params) -> userData(user, System.currentTimeMillis()));
        Endpoint checkLicense = (user, params) -> status(1, "").put("need_accept_license", !user.licenseAccepted)
                .put("check_valid", user.licenseAccepted);
        addEndpoint("login.py?act=check_license", checkLicense);
        addEndpoint("check_license", checkLicense);
        Endpoint acceptLicense = (user, params) -> {
            user.licenseAccepted = true;
            return status(1, "");
        };
        addEndpoint("login.py?act=accept_license", acceptLicense);
        addEndpoint("accept_license", acceptLicense);
        MainScreenEndpoints.register(this);
        AccountEndpoints.register(this);
        mobile = MobileEndpoints.register(this);
        HomeEndpoints.register(this);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        ShareEndpoints.register(this);
        EquipEndpoints.register(this);
        BargainEndpoints.register(this);
        FavorOrderEndpoints.register(this);
        try {
            XyqHomeEndpoints.register(this);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HeadlineEndpoints.register(this);
        for (String product : new String[]{"xyq", "cbg"}) {
            addContainer(product, "stub", getUrl(), getUrl());
        }
        WalletEndpoints.register(this);
        LiveWebEndpoints.register(this);
        SubscribeEndpoints.register(this);
        RoleEndpoints.register(this);
        SellerEndpoints.register(this);
        MessageEndpoints.register(this);
        HomeTopEndpoints.register(this);
        GameApkServer.register(mServer);
        BrowseEndpoints.register(this);
        TimeCardEndpoints.register(this);
        addEndpoint("query.py?act=null", getEndpoint("query.py?act=search"));   // the product home's list: a search with no act
        IvasEndpoints.register(this);
        FastSellEndpoints.register(this);
    }

    /** Hands out a patch from now on: the entrance class that apps at a lower patch version apply. */
    public synchronized void setPatch(int version, String entrance) throws JSONException {
        mPatch = new JSONObject().put("version", version).put("entrance", entrance);
    }

    /** Registers a test container of the product whose fronts are the given root URLs. */
    public synchronized void addContainer(String product, String name, String httpFront, String httpsFront) {
        try {
            mContainers.add(new JSONObject().put("name", name)
                    .put("labels", new JSONObject().put("product", product).put("name", name).put("desc", "本机"))
                    .put("url", new JSONObject().put("http_front", httpFront).put("https_front", httpsFront)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The root URL, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Signs the account in on that device (creating the account the first time). */
    public synchronized User signIn(String deviceId, String urs) {
        User user = mUsers.computeIfAbsent(urs, User::new);
        mSessions.put(deviceId, user);
        return user;
    }

    /** Signs out whoever is signed in on that device. */
    public synchronized void signOut(String deviceId) {
        mSessions.remove(deviceId);
    }

    /**
     * Serves an endpoint that needs no session (answered with a null user), e.g. "login"; a CGI
     * script's ("name.py?act=x") is answered so to guests alone.
     */
    public synchronized void addOpenEndpoint(String endpoint, Endpoint answer) {
        mOpenEndpoints.put(endpoint, answer);
    }

    /**
     * Serves an endpoint: "name.py?act=x" for the CGI scripts, or the path below the root
     * (e.g. "mobile/bind") for the others.
     */
    public synchronized void addEndpoint(String endpoint, Endpoint answer) {
        mEndpoints.put(endpoint, answer);
    }

    /** Serves a page at the path below the root (e.g. "ad/paid_query"), to anyone. */
    public synchronized void addPage(String path, Page page) {
        mPages.put(path, page);
    }

    /** The endpoint registered under this key, for endpoints that answer from another's data. */
    synchronized Endpoint getEndpoint(String endpoint) {
        return mEndpoints.get(endpoint);
    }

    /** Another endpoint's answer, for endpoints that build on it. */
    synchronized JSONObject call(String endpoint, User user, Map<String, String> params) throws JSONException {
        return mEndpoints.get(endpoint).answer(user, params);
    }

    /** More CGI requests than this from one device within a minute are answered with a captcha. */
    public synchronized void setRequestsPerMinute(int limit) {
        mRequestsPerMinute = limit;
    }

    /** Replaces a static file, so the next update check lists it as changed. */
    public synchronized void putStaticFile(String path, byte[] data) {
        mStaticFiles.put(path, data);
        mStaticVersion++;
        mModified = Math.max(System.currentTimeMillis(), mModified + 1000);
    }

    /** A static file as it is served now. */
    public synchronized byte[] getStaticFile(String path) {
        return mStaticFiles.get(path);
    }

    /** The fields of every tracked event received so far. */
    public synchronized List<Map<String, String>> getTraces() {
        return new ArrayList<>(mTraces);
    }

    private void loadStaticFiles(File file, String path) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            mStaticFiles.put(path, Files.readAllBytes(file.toPath()));
            return;
        }
        for (File child : children) {
            loadStaticFiles(child, path.isEmpty() ? child.getName() : path + "/" + child.getName());
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        params.putAll(parseQuery(new String(FileUtil.readStreamByte(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            if (path.endsWith("/file_md5s.json")) {
                String lastModified = httpDate(mModified);
                if (lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
                    exchange.sendResponseHeaders(304, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Last-Modified", lastModified);
                send(exchange, 200, md5List().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/updatable/")) {
                byte[] data = mStaticFiles.get(path.substring(path.indexOf("/updatable/") + "/updatable/".length()));
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            } else if (path.endsWith("/all_containers")) {
                send(exchange, 200, new JSONObject().put("containersInfo", new org.json.JSONArray(mContainers)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/patch")) {
                boolean newer = mPatch != null && mPatch.getInt("version") > Integer.parseInt(params.getOrDefault("patch_version", "0"));
                send(exchange, 200, (newer ? new JSONObject().put("patch", mPatch) : new JSONObject()).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".py")) {
                String script = path.substring(path.lastIndexOf('/') + 1);
                send(exchange, 200, cgi(script + "?act=" + params.get("act"), params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (params.containsKey("event")) {
                mTraces.add(params);
                send(exchange, 200, new byte[0]);
            } else if (mOpenEndpoints.containsKey(path.substring(1))) {
                send(exchange, 200, mOpenEndpoints.get(path.substring(1)).answer(null, params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (mEndpoints.containsKey(path.substring(1))) {
                send(exchange, 200, cgi(path.substring(1), params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (mPages.containsKey(path.substring(1))) {
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                send(exchange, 200, mPages.get(path.substring(1)).answer(params));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of a CGI request: the checks every request passes, then the endpoint. */
    private JSONObject cgi(String endpoint, Map<String, String> params) throws JSONException {
        String deviceId = params.get("device_id");
        long now = System.currentTimeMillis();
        List<Long> times = mRequestTimes.computeIfAbsent(deviceId, k -> new ArrayList<>());
        times.removeIf(t -> t < now - 60000);
        times.add(now);
        if (times.size() > mRequestsPerMinute) {
            return status(3, "您访问太频繁了");
        }
        User user = mSessions.get(deviceId);
        if (user == null) {
            Endpoint open = mOpenEndpoints.get(endpoint);
            return open != null ? open.answer(null, params) : status(2, "登录超时，请重新登录");
        }
        if (!user.licenseAccepted && "1".equals(params.get("need_check_license")) && !endpoint.endsWith("_license")) {
            return status(4, "请阅读并同意用户协议");
        }
        if (user.needOtpCheck) {
            return status(5, "需要验证密保");
        }
        Endpoint answer = mEndpoints.get(endpoint);
        if (answer != null) {
            return answer.answer(user, params);
        }
        return status(0, "未知请求：" + endpoint);
    }

    private static JSONObject userData(User user, long now) throws JSONException {
        JSONObject result = status(1, "").put("new_msg_cnt", user.newMsgCount);
        String soonest = null;
        int unpaid = 0;
        for (Map.Entry<String, Long> order : user.mUnpaidOrders.entrySet()) {
            unpaid += order.getValue() > now ? 1 : 0;
            if (order.getValue() > now && (soonest == null || order.getValue() < user.mUnpaidOrders.get(soonest))) {
                soonest = order.getKey();
            }
        }
        result.put("all_unpaid_num", unpaid);
        if (soonest != null) {
            result.put("min_expire_order", new JSONObject().put("orderid", soonest));
            result.put("min_order_remain_seconds", (user.mUnpaidOrders.get(soonest) - now) / 1000);
        }
        return result;
    }

    /** The md5 list: files in a product's folder (e.g. "xy2/config/config.json") under that product. */
    private JSONObject md5List() throws JSONException {
        JSONObject global = new JSONObject();
        JSONObject products = new JSONObject();
        for (Map.Entry<String, byte[]> file : mStaticFiles.entrySet()) {
            String path = file.getKey();
            int slash = path.indexOf('/');
            JSONObject list = global;
            if (slash > 0) {
                String product = path.substring(0, slash);
                if (!products.has(product)) {
                    products.put(product, new JSONObject());
                }
                list = products.getJSONObject(product);
            }
            list.put(path, MD5Util.getMd5(file.getValue()));
        }
        return new JSONObject().put("global", global).put("products", products).put("version", String.valueOf(mStaticVersion));
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
