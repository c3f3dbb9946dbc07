// Stand-in for Zego Express's ZegoCanvas: the view a stream would be drawn on.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode;

    public ZegoCanvas(Object view) { this.view = view; }
}
