// Stand-in for Zego Express's ZegoViewMode.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FILL
}
