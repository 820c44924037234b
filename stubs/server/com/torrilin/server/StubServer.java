// A small working replacement of the app's server, for running and testing the app here: the JDK's
// HttpServer on 127.0.0.1, state kept in memory and seeded from seed.json. Every answer is HTTP 200
// JSON {"STATUS","MESSAGE","DATA"}; requests are POSTs of form fields routed on the path after "wsv2/".
package com.torrilin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StubServer {

    interface Handler {
        Reply handle(Req r);
    }

    /** A successful answer: its MESSAGE and DATA (null leaves DATA out). */
    static class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A business failure: STATUS "FAIL" with this message, and DATA when the app reads one. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object data;

        Fail(String message) {
            this(message, null);
        }

        Fail(String message, Object data) {
            super(message);
            this.data = data;
        }
    }

    /** One request: its route, its form fields and, when the token is valid, its user. */
    static class Req {
        final StubServer server;
        final Store st;
        final String path;
        final Map<String, String> f;
        Store.User user;

        Req(StubServer server, String path, Map<String, String> f) {
            this.server = server;
            this.st = server.store;
            this.path = path;
            this.f = f;
        }

        /** The trimmed field, "" when absent. */
        String get(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String message) {
            String v = get(key);
            if (v.isEmpty()) throw new Fail(message);
            return v;
        }
    }

    private static final String KNET_PAGE = "<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
            + "<h3>Payment not completed</h3><p>KNET is not available on this test server. "
            + "The payment was not completed and nothing was charged: the amount is still unpaid.</p></body></html>";

    private final HttpServer http;
    final Store store;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final List<String> log = new ArrayList<>();
    final Set<String> paidKnet = new HashSet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.load("http://127.0.0.1:" + http.getAddress().getPort() + "/images/");
        Accounts.routes(this);
        Shop.routes(this);
        Orders.routes(this);
        Wallet.routes(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with a fresh state seeded from seed.json; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/wsv2/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The lines logged so far, in order: requests, and each SMS or e-mail the server "sends". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Marks a KNET payment paid, as the billing service would: wallet/add takes a top-up only with a paid PaymentID. */
    public void knetPaid(String paymentId) {
        synchronized (store) {
            paidKnet.add(paymentId);
        }
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println(line);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** A path that works without a signed-in user. */
    void pub(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    /** A path that needs the userId and accessToken of a signed-in user. */
    void usr(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, "image/png", png(path.substring(8, path.length() - 4)));
            } else if (path.contains("/knetphp/")) {
                log("KNET " + path + ": payment not completed");
                send(ex, "text/html; charset=utf-8", KNET_PAGE.getBytes(StandardCharsets.UTF_8));
            } else {
                int i = path.indexOf("wsv2/");
                Map<String, Object> answer = call(i < 0 ? path : path.substring(i + 5), fields(ex));
                send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", gson.toJson(obj("STATUS", "FAIL", "MESSAGE", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> call(String path, Map<String, String> fields) {
        Req r = new Req(this, path, fields);
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (store) {
            try {
                Handler h = routes.get(path);
                if (h == null) throw new Fail("Unknown request: " + path);
                r.user = store.signedIn(r.get("userId"), r.get("accessToken"));
                if (r.user == null && !open.contains(path)) {
                    throw new Fail(r.get("accessToken").isEmpty() ? "Please log in first." : "Your session has ended. Please log in again.", signInShape(r));
                }
                Reply reply = h.handle(r);
                out.put("STATUS", "SUCCESS");
                out.put("MESSAGE", reply.message);
                if (reply.data != null) out.put("DATA", reply.data);
            } catch (Fail e) {
                out.put("STATUS", "FAIL");
                out.put("MESSAGE", e.getMessage());
                Object data = e.data != null ? e.data : failShape(r);
                if (data != null) out.put("DATA", data);
            }
        }
        log(path + " " + out.get("STATUS") + ("FAIL".equals(out.get("STATUS")) ? ": " + out.get("MESSAGE") : ""));
        return out;
    }

    /** On a failed sign-in check, place_order tells an unverified account apart. */
    private Object signInShape(Req r) {
        Store.User u = store.byId(r.get("userId"));
        if (!"order/place_order".equals(r.path) || u == null) return null;
        return obj("needAccountVerification", !u.verified, "emailAddress", u.emailAddress);
    }

    /** The DATA that a caller reads even on FAIL, where the app would otherwise throw or crash. */
    private static Object failShape(Req r) {
        switch (r.path) {
            case "order/place_order":
                return obj("needAccountVerification", false, "emailAddress", r.user == null ? "" : r.user.emailAddress);
            case "order/track_order":
                return obj("orderStatusId", "0", "orderStatus", "", "pickupTime", "", "dropoffTime", "");
            case "user/login":
                return obj("needVerification", false);
            case "user/list_address":
            case "hanger/folder_list":
                return obj("LIST", new ArrayList<>());
            case "category/product_list":
            case "app/favourite_product_list":
            case "app/folder_product_list":
                return obj("productList", new ArrayList<>());
            default:
                return null;
        }
    }

    /** Form fields from the query and the body (form-urlencoded, or a JSON object). */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), f);
        String body = read(ex.getRequestBody());
        if (body.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            decode(body, f);
        }
        return f;
    }

    private static void decode(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty()) f.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A placeholder picture: a solid colour made from the name; "_thumb" names are smaller. */
    static byte[] png(String name) throws IOException {
        boolean thumb = name.endsWith("_thumb");
        String base = thumb ? name.substring(0, name.length() - 6) : name;
        int size = thumb ? 96 : 320;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Color.HSBtoRGB((base.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    /** A JSON object with its keys in the given order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** An amount of KWD as the app shows it, e.g. "4.500". */
    static String m(double kwd) {
        return String.format(Locale.US, "%.3f", kwd);
    }

    static double r3(double kwd) {
        return Math.round(kwd * 1000) / 1000.0;
    }

    static double num(String s, String message) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(message);
        }
    }

    static int whole(String s, int otherwise) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
