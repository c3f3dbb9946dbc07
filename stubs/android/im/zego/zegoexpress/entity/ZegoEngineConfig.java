// Stand-in for Zego Express's ZegoEngineConfig.
package im.zego.zegoexpress.entity;

public class ZegoEngineConfig {
}
