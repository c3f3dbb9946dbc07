// Stands in for the app's backend: the ClientApi paths, answering in the envelope and with the keys the app's callers read.
package server;

import static server.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

final class ApiRoutes {
    private static final Random RANDOM = new Random();

    static Object handle(StubServer s, Req r) {
        String p = r.path.replaceFirst("^/api/v\\d+/app/client/", "");
        if (p.equals("user/guest")) return guest(s, r);
        if (p.equals("feedback/version")) return ok(m("response", s.seed.get("version")));
        String token = r.header("token");
        Long id = token == null ? null : s.tokens.get(token);
        Model.User u = id == null ? null : s.users.get(id);
        if (u == null) return fail(BAD_TOKEN, "token invalid, please log in again");
        Model.Streamer x = s.streamerOf(r, "streamerId");
        int pn = Math.max(1, r.i("pageNum", 1)), ps = r.i("pageSize", 10);
        switch (p) {
            case "user/logout": s.tokens.remove(token); return ok(null);
            case "delete": return delete(s, u);
            case "user/email/code": {
                // No mail leaves this stand-in: the code is kept for the bind call (and for tests, emailCode()).
                if (r.s("email", "").isBlank()) return fail(400, "email is required");
                s.emailCodes.put(r.s("email"), String.format("%06d", RANDOM.nextInt(1_000_000)));
                return ok(null);
            }
            case "user/guestemail": return bindEmail(s, r, u);
            case "queryUser": return ok(m("user", u));
            case "editUser": return editUser(r, u);
            case "upload": {
                if (r.file == null) return fail(400, "no file");
                String name = "upload_" + (s.files.size() + 1) + "_" + String.valueOf(r.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
                s.files.put(name, r.file);
                return ok(m("url", s.base + "/files/" + name));
            }
            case "message/get/token": return ok(m("user", m("code", OK, "token", imToken(s, u), "userId", "client_" + u.id)));
            case "balance": return ok(m("coins", u.balance));
            case "open/b": u.open = r.i("open", 0); return ok(null);
            case "consume/online": u.online = r.i("status", 0); return ok(null);
            case "consume/old_user": return u.isNew == 0 ? ok(m()) : fail(400, "new user");
            case "phoneserialnumber/addPhoneSerialSim": u.serial = r.s("serialNumber"); return ok(null);
            case "kol": u.kol = r.s("siteId"); return ok(null);
            case "streamer/hot": return ok(page(visible(s, u, Comparator.comparingInt((Model.Streamer a) -> -a.fans).thenComparingLong(a -> a.id)), pn, ps, a -> card(a, u, pn)));
            case "streamer/news": return ok(page(visible(s, u, Comparator.comparingLong((Model.Streamer a) -> -a.id)), pn, ps, a -> card(a, u, pn)));
            case "getListStremaerInfo":
            case "streamer/getListStremaerInfo":
                return ok(m("users", Arrays.stream(r.s("ids", "").split(",")).map(v -> s.streamers.get(idOf(v))).filter(Objects::nonNull).map(ApiRoutes::info).toList()));
            case "streamer/streamer":
            case "streamer/streamer_a":
                return x == null ? fail(404, "streamer not found") : ok(m("steamer", profile(x, u)));
            case "streamer/photo": return x == null ? fail(404, "streamer not found") : ok(page(List.of(x.photos), pn, ps, ApiRoutes::photo));
            case "follow":
            case "unfollow": {
                if (x == null) return fail(404, "streamer not found");
                if (p.equals("follow") ? u.follows.add(x.id) : u.follows.remove(x.id)) x.fans += p.equals("follow") ? 1 : -1;
                return ok(m("fans", x.fans));
            }
            case "listFollow":
            case "streamer/listFollow": {
                Map<String, Object> pg = page(u.follows.stream().map(s.streamers::get).filter(Objects::nonNull)
                        .filter(a -> r.s("nickName") == null || a.name.contains(r.s("nickName")))
                        .filter(a -> r.s("id") == null || String.valueOf(a.id).equals(r.s("id"))).toList(), pn, ps, ApiRoutes::brief);
                return ok(p.equals("listFollow") ? m("streamers", m("list", pg.get("pageData"), "total", pg.get("total"))) : pg);
            }
            case "black": {
                if (x == null) return fail(404, "streamer not found");
                u.blocks.add(x.id);
                return ok(null);
            }
            case "streamer/ranking/seven": return ok(m("response", ranking(s, u)));
            case "roomcount": {
                Model.Room room = s.rooms.get(r.s("roomId"));
                return ok(m("response", m("count", room == null ? 0 : room.users.size())));
            }
            case "consume/token": {
                JsonObject z = s.seed.getAsJsonObject("zego");
                return ok(m("response", m("encryptContent", "room-token:" + r.s("userId") + ":" + r.s("streamerId"),
                        "AppId", z.get("AppId").getAsString(), "AppSign", z.get("AppSign").getAsString())));
            }
            case "free_call": return ok(u.freeMinutes > 0 ? m("url", s.abs(s.seed.get("freeCallVideo").getAsString())) : m());
            case "gif_free": return u.giftSent ? fail(400, "no free gift") : ok(m("giftId", freeGift(s).id));
            case "electionTen": return ok(election(s, u));
            case "gift/search": return ok(m("gift", s.gifts));
            case "consume/gift": return gift(s, r, u, x);
            case "consume/chat": {
                if (x == null) return fail(404, "streamer not found");
                int cost = s.seedInt("chatPrice");
                if (u.balance < cost) return fail(NO_COINS, "not enough coins");
                s.spend(u, x.id, cost, "chat", null);
                return ok(m("coins", u.balance));
            }
            case "consume/call": return call(s, r, u, x);
            case "consume/delay": {
                long rid = r.l("consumeId");
                Model.Spend sp = s.spends.stream().filter(a -> a.id == rid && a.userId == u.id && a.kind.equals("call")).findFirst().orElse(null);
                if (sp == null || sp.refunded) return fail(400, "no refundable record");
                sp.refunded = true;
                u.balance += sp.coins;
                return ok(m("consume", sp.coins));
            }
            case "consume/unlock": return unlock(s, r, u);
            case "works/unlock":
                return ok(m("response", Arrays.stream(r.s("ids", "").split(",")).map(v -> s.media.get(idOf(v)))
                        .filter(md -> md != null && (md.isPrivate == 0 || u.unlocked.contains(md.id)))
                        .map(md -> m("aliWorksUrl", md.url, "id", md.id, "isPrivate", md.isPrivate, "type", md.type)).toList()));
            case "getPrice": {
                boolean first = r.i("firstBuy", 0) == 1 && u.firstBuy == 0;
                return ok(m("prices", s.products.stream().filter(a -> Objects.equals(a.platform, r.i("platform", 1)))
                        .filter(a -> !Objects.equals(a.activity, 1) || first).toList()));
            }
            case "createOrder": return createOrder(s, r, u);
            case "gpDetails": return verify(s, r, u);
            // Plain stand-in: no translation service here, so the text comes back marked as translated.
            case "translate": return ok(m("response", m("code", OK, "translatedText", "[" + r.s("target", "") + "] " + r.s("q", ""))));
            case "call/save": s.calls.add(record(r, u)); return ok(null);
            case "feedback/new": s.feedbacks.add(record(r, u)); return ok(null);
            case "feedback/streamer": s.reports.add(record(r, u)); return ok(null);
            default: return new Http(404, fail(404, "unknown path " + p), null);
        }
    }

    private static Object guest(StubServer s, Req r) {
        String loginId = r.s("loginId", "");
        if (loginId.isBlank()) return fail(400, "loginId is required");
        String now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        Model.User u = s.users.values().stream().filter(a -> loginId.equals(a.loginId)).findFirst().orElse(null);
        if (u == null) {
            u = new Model.User();
            u.id = u.userId = s.nextUser++;
            u.loginId = loginId;
            u.age = r.i("age", 18);
            u.balance = s.seedInt("startBalance");
            u.freeMinutes = s.seedInt("freeMinutes");
            u.nickName = "Guest" + u.id;
            u.country = "";
            u.isNew = 1;
            u.loginType = u.vipStatus = u.checkInDays = 0;
            u.status = 1;
            u.registrationTime = now;
            s.users.put(u.id, u);
        } else u.isNew = 0;
        u.lastLoginTime = now;
        long uid = u.id;
        s.tokens.values().removeIf(v -> v == uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, uid);
        return ok(m("token", token, "role", 0, "userResponse", u));
    }

    private static Object delete(StubServer s, Model.User u) {
        s.users.remove(u.id);
        s.tokens.values().removeIf(v -> v == u.id);
        s.imTokens.values().removeIf(v -> v.equals("client_" + u.id));
        u.follows.forEach(f -> s.streamers.get(f).fans--);
        return ok(null);
    }

    private static Object bindEmail(StubServer s, Req r, Model.User u) {
        JsonElement vc = r.json == null ? null : r.json.get("verification_code");
        JsonObject v = vc != null && vc.isJsonObject() ? vc.getAsJsonObject() : null;
        String email = v != null ? str(v, "email") : r.s("email"), code = v != null ? str(v, "verificationCode") : r.s("phone");
        if (email == null || code == null || !code.equals(s.emailCodes.get(email))) return fail(400, "verification code is wrong");
        s.emailCodes.remove(email);
        u.email = email;
        u.password = v != null ? str(v, "password") : r.s("password");
        return ok(m("user", u));
    }

    private static Object editUser(Req r, Model.User u) {
        if (r.s("nickName") != null) u.nickName = r.s("nickName");
        if (r.s("email") != null) u.email = r.s("email");
        if (r.s("country") != null) u.country = r.s("country");
        if (r.s("tags") != null) u.tags = r.s("tags");
        if (r.s("profilePhoto") != null) u.profilePhoto = r.s("profilePhoto");
        if (r.s("phone") != null) u.phone = r.s("phone");
        if (r.s("birthday") != null) u.birthday = r.s("birthday");
        u.age = r.i("age", u.age);
        u.gender = r.i("gender", u.gender);
        return ok(m("user", u));
    }

    private static String imToken(StubServer s, Model.User u) {
        String uid = "client_" + u.id;
        for (Map.Entry<String, String> e : s.imTokens.entrySet()) if (e.getValue().equals(uid)) return e.getKey();
        String t = "im-" + UUID.randomUUID().toString().replace("-", "");
        s.imTokens.put(t, uid);
        return t;
    }

    private static Model.Gift freeGift(StubServer s) { return s.gifts.stream().min(Comparator.comparingInt(g -> g.coins)).orElseThrow(); }

    private static Object gift(StubServer s, Req r, Model.User u, Model.Streamer x) {
        Model.Gift g = s.gifts.stream().filter(a -> a.id.equals(r.s("id"))).findFirst().orElse(null);
        if (g == null || x == null) return fail(404, "gift or streamer not found");
        int n = Math.max(1, r.i("count", 1)), cost = !u.giftSent && g == freeGift(s) && n == 1 ? 0 : g.coins * n;
        if (u.balance < cost) return fail(NO_COINS, "not enough coins");
        u.giftSent = true;
        s.spend(u, x.id, cost, "gift", null);
        return ok(m("coins", u.balance));
    }

    /** One billed stretch of a call (callTime seconds, 60 per bill): the free minute first, then the streamer's price. */
    private static Object call(StubServer s, Req r, Model.User u, Model.Streamer x) {
        if (x == null) return fail(CALL_ERROR, "System Error");
        boolean free = u.freeMinutes > 0;
        int cost = free ? 0 : x.price * Math.max(1, (r.i("callTime", 60) + 59) / 60);
        if (u.balance < cost) return fail(CALL_NO_COINS, "No Stars");
        if (free) u.freeMinutes--;
        Model.Spend sp = s.spend(u, x.id, cost, "call", r.s("roomId"));
        return ok(m("coins", u.balance, "recordId", sp.id, "returnCoins", 0));
    }

    private static Object unlock(StubServer s, Req r, Model.User u) {
        Model.Media md = s.media.get(r.l("articleId", r.l("packageId", r.l("id"))));
        if (md == null) return fail(404, "work not found");
        if (md.isPrivate == 1 && !u.unlocked.contains(md.id)) {
            if (u.balance < md.price) return fail(UNLOCK_NO_COINS, "not enough coins");
            s.spend(u, s.mediaOwner.get(md.id), md.price, "unlock", null);
            u.unlocked.add(md.id);
        }
        return ok(m("coins", u.balance));
    }

    private static Object createOrder(StubServer s, Req r, Model.User u) {
        Model.Product pr = s.products.stream().filter(a -> Objects.equals(a.id, r.i("rechargeId", -1))).findFirst().orElse(null);
        if (pr == null) return fail(404, "product not found");
        Order o = new Order();
        o.orderId = "ORD" + (s.nextOrder++);
        o.userId = u.id;
        o.rechargeId = pr.id;
        o.productId = pr.productId;
        o.rechargeType = r.i("rechargeType", 0);
        o.orderType = r.i("orderType", 0);
        o.coins = pr.real + pr.free;
        s.orders.add(o);
        return ok(m("orderId", o.orderId));
    }

    /** gpDetails: the order is the caller's and unpaid, the product matches, the purchase token is new; then the coins go in. */
    private static Object verify(StubServer s, Req r, Model.User u) {
        Order o = s.orders.stream().filter(a -> a.orderId.equals(r.s("orderId")) && a.userId == u.id).findFirst().orElse(null);
        if (o == null) return fail(404, "order not found");
        if (o.paid) return fail(400, "order already verified");
        if (!o.productId.equals(r.s("productId"))) return fail(400, "product does not match the order");
        String token = r.s("token", "");
        if (token.isBlank()) return fail(400, "purchase token missing");
        if (!s.usedPurchaseTokens.add(token)) return fail(400, "purchase token already used");
        o.paid = true;
        o.purchaseToken = token;
        o.platformOrderId = r.s("platformOrderId");
        u.balance += o.coins;
        u.firstBuy = 1;
        return ok(m("coins", u.balance));
    }

    /** The fake call offer: the next online streamer with a video work. */
    private static Map<String, Object> election(StubServer s, Model.User u) {
        List<Model.Streamer> l = visible(s, u, Comparator.comparingLong(a -> a.id)).stream()
                .filter(a -> a.status == 1 && Arrays.stream(a.works).anyMatch(w -> w.type == 2)).toList();
        if (l.isEmpty()) return m();
        Model.Streamer a = l.get(u.election++ % l.size());
        Model.Media w = Arrays.stream(a.works).filter(v -> v.type == 2).findFirst().orElseThrow();
        return m("worksResponse", m("streamerId", a.id, "aliWorksUrl", w.url, "type", w.type, "price", a.price,
                "rongyunId", "streamer_" + a.id, "streamerName", a.name, "summary", w.url));
    }

    private static List<Map<String, Object>> ranking(StubServer s, Model.User u) {
        long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        Map<Long, Long> sums = s.spends.stream().filter(a -> !a.refunded && a.time >= since)
                .collect(Collectors.groupingBy(a -> a.streamerId, Collectors.summingLong(a -> a.coins)));
        return visible(s, u, Comparator.comparingLong((Model.Streamer a) -> -sums.getOrDefault(a.id, 0L)).thenComparingLong(a -> a.id)).stream()
                .map(a -> m("streamerId", a.id, "addCoins", sums.getOrDefault(a.id, 0L), "streamerName", a.name,
                        "isfollow", u.follows.contains(a.id) ? 2 : 0, "imgUrl", a.profilePhoto)).toList();
    }

    private static List<Model.Streamer> visible(StubServer s, Model.User u, Comparator<Model.Streamer> order) {
        return s.streamers.values().stream().filter(a -> !u.blocks.contains(a.id)).sorted(order).toList();
    }

    private static <T> Map<String, Object> page(List<T> all, int pageNum, int pageSize, Function<T, Object> f) {
        int size = pageSize > 0 ? pageSize : 10, from = Math.min(all.size(), (pageNum - 1) * size);
        return m("pageData", all.subList(from, Math.min(all.size(), from + size)).stream().map(f).toList(), "total", all.size());
    }

    private static Object card(Model.Streamer a, Model.User u, int pageNum) {
        return m("id", a.id, "name", a.name, "country", a.country, "coverUrl", a.coverUrl, "gender", a.gender, "isFollow", u.follows.contains(a.id) ? 1 : 0,
                "pageType", 0, "dataPage", pageNum, "profilePhoto", a.profilePhoto, "birthday", a.birthday, "age", a.age, "like", a.like,
                "price", a.price, "status", a.status);
    }

    private static Object profile(Model.Streamer a, Model.User u) {
        return m("id", a.id, "name", a.name, "country", a.country, "gender", a.gender, "birthday", a.birthday, "age", a.age, "status", a.status,
                "userId", a.id, "useLanguage", a.useLanguage, "fans", a.fans, "following", a.following, "profilePhoto", a.profilePhoto,
                "praise", a.praise, "isFollow", u.follows.contains(a.id) ? 1 : 0, "isPraise", 0, "price", a.price);
    }

    private static Object info(Model.Streamer a) {
        return m("isPraise", 0, "id", String.valueOf(a.id), "name", a.name, "price", a.price, "status", a.status, "profilePhoto", a.profilePhoto);
    }

    private static Object brief(Model.Streamer a) { return m("country", a.country, "id", a.id, "name", a.name, "profilePhoto", a.profilePhoto); }

    private static Object photo(Model.Media md) {
        return m("id", md.id, "aliWorksId", String.valueOf(md.id), "aliWorksUrl", md.url, "likes", md.likes, "price", md.price, "top", md.top, "isPrivate", md.isPrivate);
    }

    private static Map<String, String> record(Req r, Model.User u) {
        Map<String, String> rec = new LinkedHashMap<>(r.p);
        rec.put("userId", String.valueOf(u.id));
        return rec;
    }

    private static long idOf(String v) {
        String t = v.substring(v.lastIndexOf('_') + 1).trim();
        return t.matches("\\d+") ? Long.parseLong(t) : -1;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private ApiRoutes() {}
}
