// Stand-in for Zego Express's ZegoPublishStreamQuality (the engine stand-in measures no quality, so never reports one).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;

public class ZegoPublishStreamQuality {
    public ZegoStreamQualityLevel level;
    public double videoSendFPS;
}
