// Stand-in for SVGAPlayer's SVGAPathEntity: the path string of a clip (not parsed here).
package com.opensource.svgaplayer.entities;

public final class SVGAPathEntity {
    public final String originValue;

    public SVGAPathEntity(String originValue) {
        this.originValue = originValue;
    }
}
