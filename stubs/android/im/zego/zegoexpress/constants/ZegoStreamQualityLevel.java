// Stand-in for Zego Express's ZegoStreamQualityLevel.
package im.zego.zegoexpress.constants;

public enum ZegoStreamQualityLevel {
    BAD, DIE
}
