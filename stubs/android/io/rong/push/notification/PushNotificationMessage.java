// Stand-in for RongCloud push's PushNotificationMessage (no push service exists here, so none is ever built).
package io.rong.push.notification;

public class PushNotificationMessage {
}
