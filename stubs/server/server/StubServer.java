// Stands in for the app's backend: ClientApi paths, the IM service, call rooms and /stub/ streamer actions, in memory on 127.0.0.1.
package server;

import com.google.gson.Gson;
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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * start binds an HttpServer to the loopback address and sets base before load, so seed paths that
 * begin with a slash become absolute URLs under it. handle parses a Req, then runs the route while
 * holding this object's lock, so the maps and id counters change one request at a time, and it
 * turns a RuntimeException into a 500 reply. A route returns either a bare value, sent as JSON
 * with status 200, or an Http carrying its own status, body and content type; a byte array body is
 * written unchanged. Req merges query parameters with a form, multipart or JSON-object body into
 * one string map. The synchronized public accessors take the same lock as handle, so in-process
 * tests can read and set this state between requests.
 */
public final class StubServer {
    static final int OK = 200, BAD_TOKEN = 401, NO_COINS = 60667, CALL_NO_COINS = 50036, CALL_ERROR = 50035, UNLOCK_NO_COINS = 51017;

    /** A coin order made by createOrder; paid once gpDetails verified it. */
    public static final class Order {
        public String orderId, productId, purchaseToken, platformOrderId;
        public long userId;
        public int rechargeId, rechargeType, orderType, coins;
        public boolean paid;
    }

    record Http(int status, Object body, String type) {}

    final Gson gson = new Gson();
    final Map<Long, Model.User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>(), emailCodes = new HashMap<>();
    final Map<String, Integer> imConnects = new HashMap<>();
    final Map<Long, Model.Streamer> streamers = new LinkedHashMap<>();
    final Map<Long, Model.Media> media = new HashMap<>();
    final Map<Long, Long> mediaOwner = new HashMap<>();
    final List<Model.Gift> gifts = new ArrayList<>();
    final List<Model.Product> products = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Set<String> usedPurchaseTokens = new HashSet<>();
    final List<Model.Spend> spends = new ArrayList<>();
    final List<Map<String, String>> calls = new ArrayList<>(), feedbacks = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Model.Msg> messages = new ArrayList<>();
    final Map<String, Model.Room> rooms = new LinkedHashMap<>();
    JsonObject seed;
    long nextUser = 1, nextMsg = 1, nextSpend = 1, nextOrder = 1;
    String base;
    private HttpServer http;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.base = "http://127.0.0.1:" + s.port();
        s.load();
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] a) throws IOException {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Backend stand-in on " + s.base + "/");
    }

    private void load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs/server/seed.json"));
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(rd).getAsJsonObject();
        }
        for (Model.Streamer st : gson.fromJson(seed.get("streamers"), Model.Streamer[].class)) {
            st.profilePhoto = abs(st.profilePhoto);
            st.coverUrl = abs(st.coverUrl);
            streamers.put(st.id, st);
            for (Model.Media[] list : new Model.Media[][] {st.photos, st.works})
                for (Model.Media m : list) {
                    media.put(m.id, m);
                    mediaOwner.put(m.id, st.id);
                }
        }
        media.values().forEach(m -> m.url = abs(m.url));
        for (Model.Gift g : gson.fromJson(seed.get("gifts"), Model.Gift[].class)) {
            g.iconUrl = abs(g.iconUrl);
            g.fileUrl = abs(g.fileUrl);
            gifts.add(g);
        }
        products.addAll(List.of(gson.fromJson(seed.get("products"), Model.Product[].class)));
    }

    String abs(String u) { return u != null && u.startsWith("/") ? base + u : u; }

    int seedInt(String k) { return seed.get(k).getAsInt(); }

    Model.Streamer streamerOf(Req r, String k) { return streamers.get(r.l(k)); }

    Model.Spend spend(Model.User u, long streamerId, int coins, String kind, String roomId) {
        Model.Spend sp = new Model.Spend();
        sp.id = nextSpend++;
        sp.userId = u.id;
        sp.streamerId = streamerId;
        sp.coins = coins;
        sp.kind = kind;
        sp.roomId = roomId;
        sp.time = System.currentTimeMillis();
        u.balance -= coins;
        spends.add(sp);
        return sp;
    }

    Model.Msg post(String from, String to, int type, String objectName, JsonElement content) {
        Model.Msg m = new Model.Msg();
        m.messageId = nextMsg++;
        m.uid = java.util.UUID.randomUUID().toString();
        m.from = from;
        m.to = to;
        m.type = type;
        m.objectName = objectName;
        m.content = content == null ? new JsonObject() : content;
        m.sentTime = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /** A message as the reader sees it: targetId is the conversation's other party. */
    Map<String, Object> view(Model.Msg m, String reader) {
        return m("messageId", m.messageId, "uid", m.uid, "senderUserId", m.from, "targetId", reader.equals(m.from) ? m.to : m.from,
                "conversationType", m.type, "objectName", m.objectName, "content", m.content, "sentTime", m.sentTime,
                "receivedStatus", m.read ? 1 : 0, "read", m.read);
    }

    Model.Room room(String id) { return rooms.computeIfAbsent(id, k -> new Model.Room()); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object object) { return m("success", true, "message", "success", "code", OK, "object", object); }

    static Map<String, Object> fail(int code, String message) { return m("success", false, "message", message, "code", code); }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                if (r.path.startsWith("/api/")) out = ApiRoutes.handle(this, r);
                else if (r.path.startsWith("/im/") || r.path.startsWith("/stub/") || r.path.startsWith("/room/")) out = ImRoutes.handle(this, r);
                else if (r.path.startsWith("/files/")) out = file(r.path.substring(7));
                else out = new Http(404, m("error", "not found"), null);
            }
        } catch (RuntimeException e) {
            out = new Http(500, fail(500, String.valueOf(e)), null);
        }
        Http h = out instanceof Http x ? x : new Http(200, out, null);
        byte[] body = h.body() instanceof byte[] b ? b : gson.toJson(h.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", h.type() != null ? h.type() : "application/json; charset=utf-8");
        ex.sendResponseHeaders(h.status(), body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Uploaded files as stored; any other image name gets a plain generated picture, other names their own bytes. */
    private Object file(String name) {
        if (files.containsKey(name)) return new Http(200, files.get(name), "application/octet-stream");
        if (!name.matches(".*\\.(png|jpe?g)")) return new Http(200, name.getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 120, 160);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", bo); } catch (IOException e) { throw new IllegalStateException(e); }
        return new Http(200, bo.toByteArray(), "image/png");
    }

    /** Query parameters plus the body's fields (JSON object, form or multipart), all as strings. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        JsonObject json;
        String fileName;
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(body, ct);
            else if (ct.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
                if (json != null) json.entrySet().forEach(en -> {
                    if (!en.getValue().isJsonNull())
                        p.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                });
            }
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String ct) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : all.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (f.find()) {
                    fileName = f.group(1);
                    file = data.getBytes(StandardCharsets.ISO_8859_1);
                } else if (n.find()) p.put(n.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String header(String h) { return ex.getRequestHeaders().getFirst(h); }

        String s(String k) { return p.get(k); }

        String s(String k, String d) { String v = p.get(k); return v == null || v.isBlank() ? d : v; }

        /** A number, also from "12.0" or an id such as "streamer_12". */
        long l(String k, long d) {
            String v = p.get(k);
            if (v == null || v.isBlank()) return d;
            v = v.substring(v.lastIndexOf('_') + 1).trim();
            return v.matches("-?\\d+") ? Long.parseLong(v) : (long) Double.parseDouble(v);
        }

        long l(String k) { return l(k, 0); }

        int i(String k, int d) { return (int) l(k, d); }
    }

    // In-process accessors for tests.
    public synchronized int balance(long userId) { return users.get(userId).balance; }

    public synchronized void setBalance(long userId, int coins) { users.get(userId).balance = coins; }

    public synchronized Long userIdOf(String loginId) {
        return users.values().stream().filter(u -> loginId.equals(u.loginId)).map(u -> u.id).findFirst().orElse(null);
    }

    public synchronized Set<Long> follows(long userId) { return Set.copyOf(users.get(userId).follows); }

    public synchronized Set<Long> blocks(long userId) { return Set.copyOf(users.get(userId).blocks); }

    public synchronized List<Order> orders() { return List.copyOf(orders); }

    /** Bodies of call/save, feedback/new and feedback/streamer as received. */
    public synchronized List<Map<String, String>> callRecords() { return List.copyOf(calls); }

    public synchronized List<Map<String, String>> feedbacks() { return List.copyOf(feedbacks); }

    public synchronized List<Map<String, String>> reports() { return List.copyOf(reports); }

    public synchronized String emailCode(String email) { return emailCodes.get(email); }

    public synchronized void setStreamerStatus(long streamerId, int status) { streamers.get(streamerId).status = status; }

    /** Appends n public photos (copies of the first) to a streamer's photo list. */
    public synchronized void addPhotos(long streamerId, int n) {
        Model.Streamer st = streamers.get(streamerId);
        Model.Media[] all = java.util.Arrays.copyOf(st.photos, st.photos.length + n);
        for (int i = st.photos.length; i < all.length; i++) {
            Model.Media m = new Model.Media();
            m.id = streamerId * 1_000_000 + i;
            m.url = st.photos[0].url;
            all[i] = m;
            media.put(m.id, m);
            mediaOwner.put(m.id, streamerId);
        }
        st.photos = all;
    }

    /** How often an IM user id has connected. */
    public synchronized int imConnects(String imUserId) { return imConnects.getOrDefault(imUserId, 0); }

    /** IM messages sent to an IM user id (e.g. "streamer_3"), as JSON, oldest first. */
    public synchronized List<String> messagesTo(String imUserId) {
        return messages.stream().filter(m -> imUserId.equals(m.to)).map(m -> gson.toJson(view(m, imUserId))).collect(Collectors.toList());
    }
}
