/*
 * Builds one animation frame's drawing state (opacity, layout rectangle, transform matrix,
 * optional clip path and shapes) from either a protobuf FrameEntity or a JSONObject. Both
 * constructors fill the same fields with matching fallbacks, and anything absent from the source
 * keeps its initial value.
 */
package app.svga

import android.graphics.Matrix
import com.opensource.svgaplayer.entities.SVGAPathEntity
import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.utils.SVGARect
import org.json.JSONObject

class SvgaFrame {
    var alpha = 0.0
    var layout = SVGARect(0.0, 0.0, 0.0, 0.0)
    var clipPath: SVGAPathEntity? = null
    var shapes: List<SVGAVideoShapeEntity> = listOf()
    /**
     * Starts as the identity matrix and is replaced only when the source carries a transform.
     */
    var matrix = Matrix()

    constructor(obj: FrameEntity) {
        alpha = (obj.alpha ?: 0.0f).toDouble()
        obj.layout?.let { layout ->
            this.layout = SVGARect(
                (layout.x ?: 0.0f).toDouble(),
                (layout.y ?: 0.0f).toDouble(),
                (layout.width ?: 0.0f).toDouble(),
                (layout.height ?: 0.0f).toDouble()
            )
        }
        obj.transform?.let { transform ->
            val a = transform.a ?: 1.0f
            val b = transform.b ?: 0.0f
            val c = transform.c ?: 0.0f
            val d = transform.d ?: 1.0f
            val tx = transform.tx ?: 0.0f
            val ty = transform.ty ?: 0.0f
            // Matrix takes values row by row, giving x' = a·x + c·y + tx and y' = b·x + d·y + ty;
            // with a = 2 and the rest defaulted, point (3, 4) maps to (6, 4).
            this.matrix.setValues(
                floatArrayOf(
                    a, c, tx,
                    b, d, ty,
                    0.0f, 0.0f, 1.0f
                )
            )
        }
        val clipPathData = obj.clipPath
        // An empty path string counts as missing, so clipPath stays null.
        if (!clipPathData.isNullOrEmpty()) {
            clipPath = SVGAPathEntity(clipPathData)
        }
        shapes = obj.shapes.map { SVGAVideoShapeEntity(it) }
    }

    constructor(obj: JSONObject) {
        alpha = obj.optDouble("alpha", 0.0)
        obj.optJSONObject("layout")?.let { layout ->
            this.layout = SVGARect(
                layout.optDouble("x", 0.0),
                layout.optDouble("y", 0.0),
                layout.optDouble("width", 0.0),
                layout.optDouble("height", 0.0)
            )
        }
        obj.optJSONObject("transform")?.let { transform ->
            val a = transform.optDouble("a", 1.0)
            val b = transform.optDouble("b", 0.0)
            val c = transform.optDouble("c", 0.0)
            val d = transform.optDouble("d", 1.0)
            val tx = transform.optDouble("tx", 0.0)
            val ty = transform.optDouble("ty", 0.0)
            // JSON numbers arrive as doubles and are narrowed to Float because Matrix stores
            // floats.
            this.matrix.setValues(
                floatArrayOf(
                    a.toFloat(), c.toFloat(), tx.toFloat(),
                    b.toFloat(), d.toFloat(), ty.toFloat(),
                    0.0f, 0.0f, 1.0f
                )
            )
        }
        val clipPathData = obj.optString("clipPath")
        // optString returns an empty string for a missing key, so this emptiness check is what
        // leaves clipPath null.
        if (clipPathData != null && clipPathData.isNotEmpty()) {
            clipPath = SVGAPathEntity(clipPathData)
        }
        obj.optJSONArray("shapes")?.let { shapes ->
            val shapeList = mutableListOf<SVGAVideoShapeEntity>()
            for (i in 0 until shapes.length()) {
                // Entries that are not JSON objects are skipped instead of failing the frame.
                shapes.optJSONObject(i)?.let { shape ->
                    shapeList.add(SVGAVideoShapeEntity(shape))
                }
            }
            this.shapes = shapeList.toList()
        }
    }
}
