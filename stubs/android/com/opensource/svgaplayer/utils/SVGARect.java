// Stand-in for SVGAPlayer's SVGARect: a frame's layout box.
package com.opensource.svgaplayer.utils;

public final class SVGARect {
    public final double x, y, width, height;

    public SVGARect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
