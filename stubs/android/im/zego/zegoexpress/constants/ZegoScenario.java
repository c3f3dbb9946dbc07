// Stand-in for Zego Express's ZegoScenario.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL
}
