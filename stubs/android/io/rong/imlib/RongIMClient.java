// Stand-in for RongCloud IMLib's RongIMClient: a small IM client over HTTP to the backend replacement's /im/* paths.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    public static String serverUrl;

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> daemon(r, "rong-io"));
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final Map<Integer, Long> SENT_TIMES = new ConcurrentHashMap<>();
    private static final AtomicInteger session = new AtomicInteger();
    private static volatile String token;
    private static volatile String userId;
    private static volatile OnReceiveMessageWrapperListener receiveListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(CommandMessage.class);
        registerMessageType(HQVoiceMessage.class);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"), RC_CONN_TOKEN_INCORRECT(31004, "token incorrect");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() { return value; }

        public String getMessage() { return message; }
    }

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE(30002), RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public static RongIMClient getInstance() { return INSTANCE; }

    /**
     * Does nothing with the context or app key, whereas RongCloud's init sets the SDK up for that
     * app key before any connection.
     */
    public static void init(Context context, String appKey) {}

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) { receiveListener = listener; }

    public static void connect(String imToken, ConnectCallback callback) {
        int s = session.incrementAndGet();
        token = imToken;
        IO.execute(() -> {
            try {
                JSONObject c = new JSONObject(http("POST", "im/connect", "{}"));
                String id = c.getString("userId");
                long last = c.optLong("lastMessageId");
                userId = id;
                daemon(() -> poll(s, last), "rong-poll").start();
                if (callback != null) main(() -> callback.onSuccess(id));
            } catch (Exception e) {
                ConnectionErrorCode c = code(e) == ErrorCode.RC_CONN_TOKEN_INCORRECT
                        ? ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT : ConnectionErrorCode.RC_NET_UNAVAILABLE;
                if (callback != null) main(() -> callback.onError(c));
            }
        });
    }

    public void disconnect() { session.incrementAndGet(); }

    public void logout() {
        disconnect();
        token = null;
        userId = null;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        IO.execute(() -> {
            ErrorCode error = null;
            try {
                JSONObject body = new JSONObject().put("targetId", message.getTargetId())
                        .put("conversationType", message.getConversationType().getValue())
                        .put("objectName", message.getObjectName()).put("content", encode(message.getContent()));
                JSONObject stored = new JSONObject(http("POST", "im/send", body.toString()));
                message.setMessageId((int) stored.optLong("messageId"));
                message.setUId(str(stored, "uid"));
                message.setSenderUserId(str(stored, "senderUserId"));
                message.setSentTime(stored.optLong("sentTime"));
                SENT_TIMES.put(message.getMessageId(), message.getSentTime());
            } catch (Exception e) {
                error = code(e);
                message.setSenderUserId(userId);
                message.setSentTime(System.currentTimeMillis());
            }
            ErrorCode failed = error;
            // onAttached comes only after the server has answered, right before onSuccess or
            // onError; RongCloud calls onAttached earlier, once the message is stored locally and
            // before it goes over the network.
            if (callback != null) main(() -> {
                callback.onAttached(message);
                if (failed == null) callback.onSuccess(message);
                else callback.onError(message, failed);
            });
        });
    }

    public void sendImageMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, SendImageMessageCallback callback) {
        // No upload takes place: the local URI is copied over as the remote one, and onProgress is
        // reported only once, at 100, on success, while RongCloud uploads the image and reports
        // progress as it goes.
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) { callback.onAttached(message); }

            @Override
            public void onSuccess(Message message) {
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) { callback.onError(message, errorCode); }
        });
    }

    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<? super List<Message>> callback) {
        result(callback, () -> {
            JSONArray a = new JSONArray(http("GET", "im/history?targetId=" + enc(targetId) + "&conversationType="
                    + type.getValue() + "&before=" + oldestMessageId + "&count=" + count, null));
            List<Message> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(toMessage(a.getJSONObject(i)));
            return list;
        });
    }

    public void getConversationList(ResultCallback<? super List<Conversation>> callback, ConversationType... types) {
        getConversationListByPage(callback, 0, Integer.MAX_VALUE, types);
    }

    public void getConversationListByPage(ResultCallback<? super List<Conversation>> callback, long timeStamp, int count,
                                          ConversationType... types) {
        result(callback, () -> {
            JSONArray a = new JSONArray(http("GET", "im/conversations", null));
            List<Conversation> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                Conversation c = toConversation(a.getJSONObject(i));
                if (Arrays.asList(types).contains(c.getConversationType()) && (timeStamp <= 0 || c.getSentTime() < timeStamp)) list.add(c);
            }
            list.sort((x, y) -> Long.compare(y.getSentTime(), x.getSentTime()));
            return list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
        });
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        result(callback, () -> {
            http("POST", "im/read?targetId=" + enc(targetId) + "&conversationType=" + type.getValue(), null);
            return true;
        });
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        result(callback, () -> new JSONObject(http("GET", "im/unread", null)).getInt("count"));
    }

    /**
     * Knows only messages sent or received since this process started and gives 0 for any other
     * ID, whereas RongCloud reads the time from its local message store.
     */
    public long getSendTimeByMessageId(int messageId) {
        Long t = SENT_TIMES.get(messageId);
        return t == null ? 0 : t;
    }

    /** Messages already stored when this connection began (messageId <= last) arrive as offline ones. */
    private static void poll(int s, long last) {
        long after = 0;
        while (session.get() == s) {
            OnReceiveMessageWrapperListener listener = receiveListener;
            try {
                if (listener != null) {
                    JSONArray a = new JSONArray(http("GET", "im/poll?after=" + after, null));
                    for (int i = 0; i < a.length(); i++) {
                        after = Math.max(after, a.getJSONObject(i).optLong("messageId"));
                        Message m = toMessage(a.getJSONObject(i));
                        int left = a.length() - 1 - i;
                        boolean off = m.getMessageId() <= last;
                        main(() -> {
                            // hasPackage is always false and left counts only what remains in the
                            // current poll batch, whereas RongCloud uses these to signal that
                            // further offline message packages are still pending.
                            if (session.get() == s) listener.onReceived(m, left, false, off);
                        });
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Message toMessage(JSONObject j) {
        Message m = new Message();
        m.setMessageId((int) j.optLong("messageId"));
        m.setUId(str(j, "uid"));
        m.setSenderUserId(str(j, "senderUserId"));
        String sender = m.getSenderUserId();
        m.setTargetId(sender != null && !sender.equals(userId) ? sender : str(j, "targetId"));
        m.setConversationType(ConversationType.setValue(j.optInt("conversationType", 1)));
        m.setContent(decode(str(j, "objectName"), j.optJSONObject("content")));
        m.setObjectName(str(j, "objectName"));
        m.setSentTime(j.optLong("sentTime"));
        SENT_TIMES.put(m.getMessageId(), m.getSentTime());
        return m;
    }

    private static Conversation toConversation(JSONObject j) {
        Conversation c = new Conversation();
        c.setTargetId(str(j, "targetId"));
        c.setConversationType(ConversationType.setValue(j.optInt("conversationType", 1)));
        c.setUnreadMessageCount(j.optInt("unreadCount"));
        c.setSentTime(j.optLong("sentTime"));
        JSONObject latest = j.optJSONObject("latestMessage");
        if (latest != null) {
            Message m = toMessage(latest);
            c.setLatestMessageId(m.getMessageId());
            c.setLatestMessage(m.getContent());
        }
        return c;
    }

    private static MessageContent decode(String objectName, JSONObject content) {
        Class<? extends MessageContent> type = objectName == null ? null : TYPES.get(objectName);
        if (type == null || content == null) return null;
        try {
            MessageContent c = type.getConstructor(byte[].class).newInstance(content.toString().getBytes(StandardCharsets.UTF_8));
            JSONObject user = content.optJSONObject("user");
            if (c.getUserInfo() == null && user != null) c.setUserInfo(c.parseJsonToUserInfo(user));
            return c;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static JSONObject encode(MessageContent content) throws JSONException {
        JSONObject j = new JSONObject(new String(content.encode(), StandardCharsets.UTF_8));
        if (!j.has("user") && content.getUserInfo() != null) j.put("user", content.getJSONUserInfo());
        return j;
    }

    private static <T> void result(ResultCallback<? super T> callback, Callable<T> work) {
        IO.execute(() -> {
            try {
                T value = work.call();
                if (callback != null) main(() -> callback.onSuccess(value));
            } catch (Exception e) {
                ErrorCode c = code(e);
                if (callback != null) main(() -> callback.onError(c));
            }
        });
    }

    /**
     * Yields just three codes: HTTP 401 maps to RC_CONN_TOKEN_INCORRECT, other HTTP statuses and
     * non-I/O failures to UNKNOWN, and remaining I/O failures to RC_NET_UNAVAILABLE; RongCloud's
     * client reports many more specific codes.
     */
    private static ErrorCode code(Exception e) {
        if (e instanceof HttpError) return ((HttpError) e).status == 401 ? ErrorCode.RC_CONN_TOKEN_INCORRECT : ErrorCode.UNKNOWN;
        return e instanceof IOException ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.UNKNOWN;
    }

    private static String http(String method, String path, String body) throws IOException {
        String base = serverUrl != null ? serverUrl : System.getProperty("eldatia.server", "http://127.0.0.1:8080/");
        HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        if (status != 200) throw new HttpError(status);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static final class HttpError extends IOException {
        final int status;

        HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private static String str(JSONObject j, String key) { return j.isNull(key) ? null : j.optString(key); }

    private static String enc(String s) throws IOException { return URLEncoder.encode(String.valueOf(s), "UTF-8"); }

    private static void main(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
