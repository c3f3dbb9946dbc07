package app.geometry

/** Stands in for SVGAPlayer's SVGARect (width and height only, as SvgaFrame keeps them). */
data class SizeF(val width: Double, val height: Double)
