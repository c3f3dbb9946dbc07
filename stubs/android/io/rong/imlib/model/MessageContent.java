// Stand-in for RongCloud IMLib's MessageContent: a content encodes to JSON bytes and decodes through its (byte[]) constructor.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public MessageContent() {}

    public MessageContent(byte[] data) {}

    public abstract byte[] encode();

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null) return null;
        try {
            return new JSONObject().putOpt("id", userInfo.getUserId()).putOpt("name", userInfo.getName())
                    .putOpt("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString())
                    .putOpt("extra", userInfo.getExtra());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public UserInfo parseJsonToUserInfo(JSONObject j) {
        String portrait = str(j, "portrait");
        UserInfo u = new UserInfo(str(j, "id"), str(j, "name"), portrait == null ? null : Uri.parse(portrait));
        u.setExtra(str(j, "extra"));
        return u;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeByteArray(encode()); }

    protected static JSONObject jsonOf(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected static String str(JSONObject j, String key) { return j.isNull(key) ? null : j.optString(key); }

    protected static byte[] toBytes(Object... keyValues) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) j.putOpt((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j.toString().getBytes(StandardCharsets.UTF_8);
    }
}
