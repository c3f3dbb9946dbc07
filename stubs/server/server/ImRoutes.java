// Stands in for the app's backend side of IM (/im/), the call rooms (/room/) and a streamer's actions (/stub/); plain JSON, no envelope.
package server;

import static server.StubServer.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Dispatches by path prefix: /stub/ and /room/ calls need no token, while each /im/ call maps its
 * token header to an IM user id through the server's imTokens map and answers 401 when it is
 * unknown. All messages live in the server's one messages list: /im/send and the /stub/ actions
 * append through post, /im/read sets read flags, and the other IM routes only filter, group and
 * sort that list, with view making targetId the reader's other party. Rooms are created on login,
 * removed once their last user logs out, and an unknown id reads as an empty room.
 */
final class ImRoutes {
    /** Default objectName of the call invite; /stub/invite takes another in its body. */
    static final String INVITE = "EL:VideoTalkMsg";

    static Object handle(StubServer s, StubServer.Req r) {
        if (r.path.startsWith("/stub/")) return stub(s, r);
        if (r.path.startsWith("/room/")) return room(s, r, r.path.substring(6));
        String me = s.imTokens.get(r.header("token"));
        if (me == null) return new StubServer.Http(401, m("error", "bad token"), null);
        switch (r.path) {
            case "/im/connect": s.imConnects.merge(me, 1, Integer::sum); return m("userId", me, "lastMessageId", s.messages.stream().filter(x -> me.equals(x.to)).mapToLong(x -> x.messageId).max().orElse(0));
            case "/im/send": {
                JsonElement content = r.json == null ? null : r.json.get("content");
                return s.view(s.post(me, r.s("targetId"), r.i("conversationType", 1), r.s("objectName", "RC:TxtMsg"), content), me);
            }
            case "/im/poll": {
                long after = r.l("after", 0);
                return s.messages.stream().filter(x -> me.equals(x.to) && x.messageId > after).map(x -> s.view(x, me)).toList();
            }
            case "/im/conversations": {
                Map<String, List<Model.Msg>> byOther = new LinkedHashMap<>();
                for (Model.Msg x : s.messages)
                    if (me.equals(x.from) || me.equals(x.to)) byOther.computeIfAbsent(me.equals(x.from) ? x.to : x.from, k -> new ArrayList<>()).add(x);
                return byOther.entrySet().stream().sorted(Comparator.comparingLong(e -> -last(e.getValue()).messageId)).map(e -> {
                    Model.Msg latest = last(e.getValue());
                    return m("targetId", e.getKey(), "conversationType", latest.type, "unreadCount", e.getValue().stream().filter(x -> me.equals(x.to) && !x.read).count(),
                            "latestMessage", s.view(latest, me), "sentTime", latest.sentTime);
                }).toList();
            }
            case "/im/history": {
                String other = r.s("targetId", "");
                long before = r.l("before", -1);
                return s.messages.stream().filter(x -> (me.equals(x.from) && other.equals(x.to) || other.equals(x.from) && me.equals(x.to))
                                && (before < 0 || x.messageId < before))
                        .sorted(Comparator.comparingLong((Model.Msg x) -> -x.messageId)).limit(r.i("count", 20)).map(x -> s.view(x, me)).toList();
            }
            case "/im/read": {
                List<Model.Msg> unread = s.messages.stream().filter(x -> me.equals(x.to) && x.from.equals(r.s("targetId")) && !x.read).toList();
                unread.forEach(x -> x.read = true);
                return m("cleared", unread.size());
            }
            case "/im/unread": return m("count", s.messages.stream().filter(x -> me.equals(x.to) && !x.read).count());
            default: return new StubServer.Http(404, m("error", "not found"), null);
        }
    }

    /** Acting as a streamer (or the system): messages, the call invite and hang-up, joining and leaving call rooms. */
    private static Object stub(StubServer s, StubServer.Req r) {
        switch (r.path) {
            case "/stub/message": {
                String from = r.s("from", "system"), to = r.s("to");
                if (to == null) return new StubServer.Http(400, m("error", "to is required"), null);
                JsonElement content = r.json == null ? null : r.json.get("content");
                return s.view(s.post(from, to, r.i("conversationType", from.equals("system") ? 6 : 1), r.s("objectName", "RC:TxtMsg"), content), to);
            }
            case "/stub/invite": {
                Model.Streamer x = s.streamerOf(r, "streamerId");
                Model.User u = s.users.get(r.l("userId"));
                if (x == null || u == null) return new StubServer.Http(404, m("error", "streamer or user not found"), null);
                JsonElement content = r.json == null ? null : r.json.get("content");
                if (content == null) {
                    Map<String, Object> c = m("streamerID", String.valueOf(x.id), "streamerName", x.name, "customerID", u.id, "customerName", u.nickName,
                            "cost", x.price, "user", m("id", "streamer_" + x.id, "name", x.name, "portrait", x.profilePhoto));
                    if (r.s("roomId") != null) c.put("roomID", r.s("roomId"));
                    content = s.gson.toJsonTree(c);
                }
                return s.view(s.post("streamer_" + x.id, "client_" + u.id, 1, r.s("objectName", INVITE), content), "client_" + u.id);
            }
            case "/stub/hangup": {
                long sid = r.l("streamerId"), uid = r.l("userId");
                JsonObject c = new JsonObject();
                c.addProperty("name", "hangup");
                c.addProperty("data", s.gson.toJson(m("streamerId", String.valueOf(sid), "customerId", uid)));
                return s.view(s.post("streamer_" + sid, "client_" + uid, 1, "RC:CmdMsg", c), "client_" + uid);
            }
            case "/stub/room/join": return room(s, r, "login");
            case "/stub/room/leave": return room(s, r, "logout");
            default: return new StubServer.Http(404, m("error", "not found"), null);
        }
    }

    /** Call rooms for the video engine stand-in: users and their streams per room id. */
    private static Object room(StubServer s, StubServer.Req r, String op) {
        String id = r.s("roomId", ""), user = r.s("userId");
        if (user == null && !op.equals("users")) return new StubServer.Http(400, m("error", "userId is required"), null);
        switch (op) {
            case "login": {
                Model.Room room = s.room(id);
                room.users.put(user, r.s("userName", user));
                if (r.s("streamId") != null) room.streams.put(r.s("streamId"), user);
                break;
            }
            case "logout": {
                Model.Room room = s.room(id);
                room.users.remove(user);
                room.streams.values().removeIf(v -> v.equals(user));
                if (room.users.isEmpty()) s.rooms.remove(id);
                break;
            }
            case "users": break;
            default: return new StubServer.Http(404, m("error", "not found"), null);
        }
        Model.Room room = s.rooms.getOrDefault(id, new Model.Room());
        return m("users", room.users.entrySet().stream().map(e -> m("userId", e.getKey(), "userName", e.getValue())).collect(Collectors.toList()),
                "streams", room.streams.entrySet().stream().map(e -> m("streamId", e.getKey(), "userId", e.getValue())).collect(Collectors.toList()));
    }

    private static Model.Msg last(List<Model.Msg> l) { return l.get(l.size() - 1); }

    private ImRoutes() {}
}
