/*
 * Stand-in for the app's servers, which can't be had here: the content server (cms.example and
 * the picture-content endpoints under http://localhost/) and the stats server
 * (stats-server.example). /etc/hosts points those hosts at 127.0.0.1; the Host header is ignored.
 * Every answer is computed from the posted form values and the data in content.txt
 * (path from system property content.file, default stubs/server/content.txt relative to the
 * working directory). Download counts live in memory; the data is loaded once per JVM, so counts
 * survive stop()/start().
 *
 * Run from the repo root:  java stubs/server/ContentServer.java [port]   (default 80, 127.0.0.1)
 *
 * POST /content.php  img_id, cat_id -> newcat (cat_id > cat_id), top_list, images (image_id > img_id)
 * POST /rating.php   -> all images by download count desc, then image_id
 * POST /geturls.php  cat_id -> images of that picture category
 * POST /picsms2.php  quote_index, cat_index -> on_topcat, catlist, list, update
 * POST /download.php server_id -> counts one download, {"success":1|0}
 * GET  /images|previews|uni/ID.png -> generated solid-colour PNG of a known image; else 404
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ContentServer {
    record Cat(int id, String name, int lang, int top) {}
    record Sms(int id, int cat, String text) {}
    record Img(int id, int cat) { int sid() { return 1000 + id; } }

    static final Map<Integer, Cat> scats = new TreeMap<>(), pcats = new TreeMap<>();
    static final List<Sms> sms = new ArrayList<>();
    static final Map<Integer, Img> imgs = new TreeMap<>();
    static final Map<Integer, Integer> dl = new ConcurrentHashMap<>(); // server_id -> downloads
    static final Pattern PNG = Pattern.compile("/(images|previews|uni)/(\\d{1,9})\\.png");
    static HttpServer server;
    static boolean loaded;

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            load();
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", ContentServer::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new RuntimeException("ContentServer cannot start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int downloads(int serverId) {
        load();
        return dl.getOrDefault(serverId, 0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("ContentServer on 127.0.0.1:" + port);
    }

    static synchronized void load() {
        if (loaded) return;
        try {
            for (String line : Files.readAllLines(Path.of(System.getProperty("content.file", "stubs/server/content.txt")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", 5);
                switch (f[0]) {
                    case "scat", "pcat" -> (f[0].equals("scat") ? scats : pcats).put(i(f[1]),
                            new Cat(i(f[1]), f[2], i(f[3]), i(f[4])));
                    case "sms" -> sms.add(new Sms(i(f[1]), i(f[2]), line.split("\\|", 4)[3]));
                    case "img" -> { imgs.put(i(f[1]), new Img(i(f[1]), i(f[2]))); dl.put(1000 + i(f[1]), i(f[3])); }
                    default -> throw new IllegalArgumentException("bad line: " + line);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read content data", e);
        }
        loaded = true;
    }

    static int i(String s) { return Integer.parseInt(s.trim()); }

    static int num(Map<String, String> form, String key, int dflt) {
        try { return i(form.get(key)); } catch (Exception e) { return dflt; }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = PNG.matcher(path);
            if (ex.getRequestMethod().equals("GET") && m.matches() && imgs.containsKey(i(m.group(2)))) {
                send(ex, 200, "image/png", png(i(m.group(2)), m.group(1).equals("previews") ? 64 : 128));
                return;
            }
            String json = ex.getRequestMethod().equals("POST") ? answer(path, form(ex)) : null;
            if (json == null) send(ex, 404, "text/plain", "not found\n".getBytes());
            else send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try { send(ex, 400, "text/plain", ("bad request: " + e + "\n").getBytes()); } catch (Exception ignored) {}
        } finally {
            ex.close();
        }
    }

    static Map<String, String> form(HttpExchange ex) throws Exception {
        Map<String, String> m = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String p : body.split("&")) {
            if (p.isEmpty()) continue;
            String[] kv = p.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static String answer(String path, Map<String, String> f) {
        List<String> a = new ArrayList<>(), b = new ArrayList<>(), c = new ArrayList<>(), d = new ArrayList<>();
        switch (path) {
            case "/content.php" -> {
                int img = num(f, "img_id", 0), cat = num(f, "cat_id", 0);
                for (Cat k : pcats.values()) {
                    if (k.id > cat) a.add(o("cat_id", k.id, "cat_name", k.name, "lang_id", k.lang, "on_top", k.top));
                    b.add(o("cat_id", k.id, "on_top", k.top));
                }
                for (Img g : imgs.values())
                    if (g.id > img) c.add(o("image_id", g.id, "preview", "previews/" + g.id + ".png",
                            "url", "images/" + g.id + ".png", "uni", "uni/" + g.id + ".png", "server_id", g.sid(),
                            "lang_id", lang(g), "cat_id", g.cat));
                return o("newcat", a, "top_list", b, "images", c);
            }
            case "/rating.php" -> {
                List<Img> all = new ArrayList<>(imgs.values());
                all.sort(Comparator.comparingInt((Img g) -> -dl.get(g.sid())).thenComparingInt(Img::id));
                for (Img g : all)
                    a.add(o("image_id", g.id, "server_id", g.sid(), "url", "images/" + g.id + ".png",
                            "preview", "previews/" + g.id + ".png", "uni", "uni/" + g.id + ".png"));
                return o("images", a);
            }
            case "/geturls.php" -> {
                int cat = num(f, "cat_id", -1);
                for (Img g : imgs.values())
                    if (g.cat == cat) a.add(o("url", "images/" + g.id + ".png", "image_id", g.id, "cat_name", pcats.get(cat).name));
                return o("images", a);
            }
            case "/picsms2.php" -> {
                int quote = num(f, "quote_index", Integer.MAX_VALUE), cat = num(f, "cat_index", Integer.MAX_VALUE);
                Map<Integer, Integer> gained = new TreeMap<>();
                for (Cat k : scats.values()) {
                    a.add(o("cat_id", k.id, "on_top", k.top));
                    if (k.id > cat) b.add(o("cat_id", k.id, "cat_name", k.name, "lang_id", k.lang, "on_top", k.top));
                }
                for (Sms s : sms)
                    if (s.id > quote) {
                        c.add(o("sms_id", s.id, "sms", s.text, "cat_id", s.cat, "lang_id", scats.get(s.cat).lang));
                        gained.merge(s.cat, 1, Integer::sum);
                    }
                gained.forEach((k, n) -> d.add(o("cat_name", scats.get(k).name, "count", n)));
                return o("on_topcat", a, "catlist", b, "list", c, "update", d);
            }
            case "/download.php" -> {
                int sid = num(f, "server_id", -1);
                boolean ok = dl.computeIfPresent(sid, (k, n) -> n + 1) != null;
                return o("success", ok ? 1 : 0);
            }
            default -> { return null; }
        }
    }

    static int lang(Img g) { return pcats.get(g.cat).lang; }

    /** JSON object from key/value pairs; values: String (quoted), List of JSON texts (array), else as is. */
    static String o(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            sb.append(k > 0 ? "," : "").append(q((String) kv[k])).append(':')
              .append(v instanceof String s ? q(s) : v instanceof List<?> l ? "[" + String.join(",", l.toArray(new String[0])) + "]" : v);
        }
        return sb.append('}').toString();
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static byte[] png(int id, int size) throws Exception {
        BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 47 % 360) / 360f, 0.6f, 0.9f);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
