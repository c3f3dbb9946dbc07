// Stand-in for SVGAPlayer's SVGAVideoEntity: the bytes of a parsed animation file (nothing is rendered).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
