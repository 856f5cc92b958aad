// Stands in for the app's missing BezierTypeEvaluator: the point on the quadratic Bezier curve from the
// start value to the end value through the given control point.
package com.galtelix.xmx.business.treehole.popup

import android.animation.TypeEvaluator
import android.graphics.PointF

class BezierTypeEvaluator(private val controlPoint: PointF) : TypeEvaluator<PointF> {

    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val t = fraction
        val u = 1 - t
        return PointF(
            u * u * startValue.x + 2 * t * u * controlPoint.x + t * t * endValue.x,
            u * u * startValue.y + 2 * t * u * controlPoint.y + t * t * endValue.y
        )
    }
}
