// Stand-in for SVGAPlayer's proto FrameEntity (with Layout, Transform and ShapeEntity nested): plain data.
package com.opensource.svgaplayer.proto;

import java.util.Collections;
import java.util.List;

public final class FrameEntity {
    public Float alpha;
    public Layout layout;
    public Transform transform;
    public String clipPath;
    public List<ShapeEntity> shapes = Collections.emptyList();

    public static final class Layout {
        public Float x, y, width, height;
    }

    public static final class Transform {
        public Float a, b, c, d, tx, ty;
    }

    public static final class ShapeEntity {}
}
