// Stand-in for the app's backend: the in-memory records it keeps (field names follow the app's beans).
package server;

import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain mutable records shared by the route classes; when Gson serializes them, transient fields
 * such as a user's follows, blocks and password are left out of the JSON.
 */
final class Model {
    /** Serialized as bean.UserInfoBean; transient fields are server-side state. */
    static final class User {
        int age, balance, firstBuy, gender, growth, isNew, leve;
        long id, userId;
        Integer checkInDays, loginType, status, vipStatus;
        String birthday, country, email, lastLoginTime, loginId, nickName, phone, profilePhoto, registrationTime, tags, vipExpiryDate;
        transient int freeMinutes, online, open, election;
        transient boolean giftSent;
        transient String kol, serial, password;
        transient final Set<Long> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(), unlocked = new LinkedHashSet<>();
    }

    static final class Media {
        long id;
        String url;
        int type, price, isPrivate, likes, top;
    }

    static final class Streamer {
        long id;
        String name, country, useLanguage, birthday, profilePhoto, coverUrl;
        int gender, age, status, price, fans, following, like, praise;
        Media[] photos = {}, works = {};
    }

    /** Serialized as bean.GiftItem and bean.RechargeProduct. */
    static final class Gift { String id, name, iconUrl, fileUrl; int coins, version; }

    static final class Product { Integer id, platform, activity; String productId; Double price; int coins, real, free; }

    /** One coin charge (call minute, gift, chat text, unlock). */
    static final class Spend {
        long id, userId, streamerId, time;
        int coins;
        String kind, roomId;
        boolean refunded;
    }

    static final class Msg {
        long messageId, sentTime;
        String uid, from, to, objectName;
        int type;
        JsonElement content;
        boolean read;
    }

    static final class Room {
        final Map<String, String> users = new LinkedHashMap<>(), streams = new LinkedHashMap<>();
    }

    private Model() {}
}
