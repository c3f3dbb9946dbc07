// Stand-in for RongCloud push's PushType.
package io.rong.push;

public enum PushType {
    RONG, GOOGLE_FCM
}
