package app.path

/** Stands in for SVGAPlayer's SVGAPathEntity: the path string of a clip. */
class PathData(val data: String)
