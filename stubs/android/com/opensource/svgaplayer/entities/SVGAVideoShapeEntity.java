// Stand-in for SVGAPlayer's SVGAVideoShapeEntity (a vector shape of a frame; not rendered here).
package com.opensource.svgaplayer.entities;

import com.opensource.svgaplayer.proto.FrameEntity;

import org.json.JSONObject;

public class SVGAVideoShapeEntity {
    public SVGAVideoShapeEntity(FrameEntity.ShapeEntity obj) {}

    public SVGAVideoShapeEntity(JSONObject obj) {}
}
