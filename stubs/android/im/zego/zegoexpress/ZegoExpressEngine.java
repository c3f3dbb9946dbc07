// Stand-in for Zego Express's ZegoExpressEngine: no media; device toggles kept as state, room users and streams polled from the backend replacement's /room/* paths.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

public class ZegoExpressEngine {
    public static String serverUrl;
    private static volatile ZegoExpressEngine engine;
    private static ZegoEngineConfig engineConfig;

    private final IZegoEventHandler handler;
    public boolean cameraEnabled = true;
    public boolean microphoneMuted;
    public boolean speakerMuted;
    public boolean frontCamera = true;
    public ZegoCanvas preview;
    public volatile String publishingStreamID;
    public final Map<String, ZegoCanvas> playingStreams = new HashMap<>();
    private volatile String roomID;
    private volatile ZegoUser user;
    private volatile int session;

    private ZegoExpressEngine(IZegoEventHandler handler) { this.handler = handler; }

    /**
     * The profile is ignored, so no app ID or sign is checked, unlike the Zego SDK, which uses
     * them to authenticate the app.
     */
    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        if (engine == null) engine = new ZegoExpressEngine(handler);
        return engine;
    }

    public static ZegoExpressEngine getEngine() { return engine; }

    public static void setEngineConfig(ZegoEngineConfig config) { engineConfig = config; }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine e = engine;
        engine = null;
        if (e != null && e.roomID != null) e.logoutRoom(e.roomID);
        if (callback != null) main(callback::onDestroyCompletion);
    }

    /**
     * These device calls only record a flag or canvas in public fields; unlike the Zego SDK,
     * nothing is captured, rendered, played or sent.
     */
    public void enableCamera(boolean enable) { cameraEnabled = enable; }

    public void muteMicrophone(boolean mute) { microphoneMuted = mute; }

    public void muteSpeaker(boolean mute) { speakerMuted = mute; }

    public void useFrontCamera(boolean enable) { frontCamera = enable; }

    public void startPreview(ZegoCanvas canvas) { preview = canvas; }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) { playingStreams.put(streamID, canvas); }

    public void stopPlayingStream(String streamID) { playingStreams.remove(streamID); }

    public void stopPublishingStream() { publishingStreamID = null; }

    /**
     * Only the stream ID is recorded and posted to room/login; no media is pushed and
     * onPublisherQualityUpdate is never called, while the Zego SDK reports publish quality
     * periodically.
     */
    public void startPublishingStream(String streamID) {
        publishingStreamID = streamID;
        String room = roomID;
        if (room != null) daemon(() -> post("room/login", room, streamID)).start();
    }

    /**
     * The room config is ignored: join and leave events come from polling every 500 ms whether or
     * not isUserStatusNotify is set, whereas the Zego SDK sends onRoomUserUpdate only when that
     * flag is true.
     */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        this.roomID = roomID;
        this.user = user;
        int s = ++session;
        event(s, h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, new JSONObject()));
        daemon(() -> {
            if (!post("room/login", roomID, publishingStreamID)) {
                event(s, h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 1002099, new JSONObject()));
                return;
            }
            event(s, h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
            pollRoom(s, roomID, user.userID);
        }).start();
    }

    public void logoutRoom(String roomID) {
        session++;
        this.roomID = null;
        daemon(() -> post("room/logout", roomID, null)).start();
    }

    private void pollRoom(int s, String roomID, String me) {
        Map<String, ZegoUser> users = new LinkedHashMap<>();
        Map<String, ZegoStream> streams = new LinkedHashMap<>();
        int count = -1;
        while (session == s) {
            try {
                JSONObject room = new JSONObject(http("room/users?roomId=" + URLEncoder.encode(roomID, "UTF-8"), null));
                JSONArray ua = room.optJSONArray("users"), sa = room.optJSONArray("streams");
                Map<String, ZegoUser> nowUsers = new LinkedHashMap<>();
                Map<String, ZegoStream> nowStreams = new LinkedHashMap<>();
                int n = ua == null ? 0 : ua.length();
                for (int i = 0; i < n; i++) {
                    String id = ua.getJSONObject(i).optString("userId");
                    if (!id.equals(me)) nowUsers.put(id, new ZegoUser(id, ua.getJSONObject(i).optString("userName")));
                }
                for (int i = 0; sa != null && i < sa.length(); i++) {
                    String uid = sa.getJSONObject(i).optString("userId");
                    if (uid.equals(me)) continue;
                    ZegoStream st = new ZegoStream();
                    st.streamID = sa.getJSONObject(i).optString("streamId");
                    st.user = nowUsers.containsKey(uid) ? nowUsers.get(uid) : new ZegoUser(uid, "");
                    nowStreams.put(st.streamID, st);
                }
                ArrayList<ZegoUser> joined = minus(nowUsers, users), left = minus(users, nowUsers);
                ArrayList<ZegoStream> added = minus(nowStreams, streams), removed = minus(streams, nowStreams);
                if (!joined.isEmpty()) event(s, h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, joined));
                if (!added.isEmpty()) event(s, h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, added, new JSONObject()));
                if (!removed.isEmpty()) event(s, h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.DELETE, removed, new JSONObject()));
                if (!left.isEmpty()) event(s, h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.DELETE, left));
                if (n != count) event(s, h -> h.onRoomOnlineUserCountUpdate(roomID, n));
                count = n;
                users = nowUsers;
                streams = nowStreams;
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static <T> ArrayList<T> minus(Map<String, T> a, Map<String, T> b) {
        ArrayList<T> out = new ArrayList<>();
        for (Map.Entry<String, T> e : a.entrySet()) if (!b.containsKey(e.getKey())) out.add(e.getValue());
        return out;
    }

    private boolean post(String path, String roomID, String streamID) {
        try {
            http(path, new JSONObject().put("roomId", roomID).put("userId", user.userID)
                    .putOpt("userName", user.userName).putOpt("streamId", streamID));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void event(int s, Consumer<IZegoEventHandler> call) {
        main(() -> {
            if (engine == this && session == s && handler != null) call.accept(handler);
        });
    }

    private static String http(String path, JSONObject body) throws IOException {
        String base = serverUrl != null ? serverUrl : System.getProperty("eldatia.server", "http://127.0.0.1:8080/");
        HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void main(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "zego-room");
        t.setDaemon(true);
        return t;
    }
}
