/*
 * Stand-in for the shop's backend, which cannot be had (the app's .example hosts never resolve): one HTTP server
 * (the JDK's com.sun.net.httpserver) on 127.0.0.1 at a free port, routing by path only, in-memory state seeded
 * from stubs/server/seed.json ({base} there becomes http://127.0.0.1:<port>). It does the backend's work: logins
 * check passwords / SMS codes (written to this log: no SMS gateway exists) and mint tokens checked on every call;
 * orders are created, counted and moved through their statuses; uploads are stored and served back; the admin's
 * review changes shops, levels and orders. No payment provider exists: pay calls return the channel's parameters
 * and record the attempt; only the admin's review marks an order paid.
 * Endpoints: ShopApi. Run alone: java shopserver.ShopServer [seed.json].
 */
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** One uploaded multipart file part. */
    static class Part {
        final String name, filename;
        final byte[] data;
        Part(String name, String filename, byte[] data) { this.name = name; this.filename = filename; this.data = data; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final JsonObject db;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final SecureRandom rnd = new SecureRandom();
    private final ShopApi api;

    public ShopServer() throws IOException {
        this(new File("stubs/server/seed.json"));
    }

    public ShopServer(File seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        db = JsonParser.parseString(text).getAsJsonObject();
        for (String k : new String[]{"tokens", "sms"}) if (!db.has(k)) db.add(k, new JsonObject());
        for (String k : new String[]{"users", "shops", "orders", "bank_cards", "jifen_log", "feedback", "payments"})
            if (!db.has(k)) db.add(k, new JsonArray());
        api = new ShopApi(this, db);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        log("started at " + base);
    }

    public int port() { return http.getAddress().getPort(); }

    public String base() { return base; }

    /** Live state: arrays users, shops, orders, bank_cards, payments, ...; objects config, tokens, sms. */
    public JsonObject db() { return db; }

    /** The last SMS code made for the mobile (login or bank payment), or null. */
    public synchronized String smsCode(String mobile) {
        JsonElement e = db.getAsJsonObject("sms").get(mobile);
        return e == null ? null : e.getAsString();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    static void log(String s) {
        System.out.println("[ShopServer] " + s);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (serveStatic(ex, path)) return;
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            List<Part> parts = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) multipart(body, m.group(1), p, parts);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject out;
            synchronized (this) {
                out = api.call(path.replaceFirst("^/+", ""), p, parts);
            }
            if (out == null) {
                log("404 " + path);
                out = ShopApi.err(404, "接口不存在");
                send(ex, 404, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    ShopApi.err(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
        } else if (path.startsWith("/uploads/")) {
            byte[] b = files.get(path.substring(1));
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes());
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else if (path.matches("/agreement/[123]\\.html") || path.equals("/bcgd.html")) {
            send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app-release.apk")) {
            // The body is a short text under the Android package content type, not an installable
            // package, so a client that downloads this as an update gets a file it cannot install.
            send(ex, 200, "application/vnd.android.package-archive",
                    "newshop app-release.apk placeholder (stand-in server)".getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    private static String page(String path) {
        String[] t = path.equals("/agreement/1.html") ? new String[]{"用户协议", "使用本应用即表示您同意如实填写资料、妥善保管账号，不利用本应用从事违法活动。"}
                : path.equals("/agreement/2.html") ? new String[]{"隐私政策", "我们只收集服务所需的手机号、收货地址和订单信息，不向第三方出售。"}
                : path.equals("/agreement/3.html") ? new String[]{"退换货政策", "签收后7日内，未使用且不影响二次销售的商品可申请退换货。"}
                : new String[]{"补充协议", "本补充协议是用户协议的一部分，继续使用即表示您同意用户协议、隐私政策及本协议。"};
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t[0] + "</title></head><body><h3>" + t[0]
                + "</h3><p>" + t[1] + "</p></body></html>";
    }

    /** A small solid-colour PNG, its colour taken from the name. */
    byte[] png(String name) {
        return files.computeIfAbsent("img/" + name, k -> {
            BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) im.setRGB(x, y, rgb);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", bos);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return bos.toByteArray();
        });
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Map<String, String> p, List<Part> parts) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int start = i + d.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, d, start), hEnd = indexOf(b, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) parts.add(new Part(name, filename, data));
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = new ShopServer(new File(args.length > 0 ? args[0] : "stubs/server/seed.json"));
        System.out.println("ShopServer listening at " + s.base() + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }
}
