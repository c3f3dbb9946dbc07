// Stand-in for Zego Express's ZegoRoomConfig.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public int maxMemberCount;
    public boolean isUserStatusNotify;
    public String token;
}
