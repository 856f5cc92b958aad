// The app's missing physics layout of the user page's badges: a FrameLayout whose children (tagged
// mine_physics_2d_view_circle_tag) fall and bounce as JBox2D circles inside its walls; each child's Body is
// kept under mine_physics_2d_body_tag, so the page can push them with the accelerometer.
package com.galtelix.xmx.mine.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galtelix.xmx.mine.R
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.World

class PhysicsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val physics2DView = Physics2DView(this)

    init {
        setWillNotDraw(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        physics2DView.createBodies()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        physics2DView.step()
    }
}

/** The world of [viewGroup]'s children, one pixel being 1/[SCALE] m; it runs while [enable]. */
class Physics2DView(val viewGroup: ViewGroup) {

    var enable = true
    private var world: World? = null

    fun createBodies() {
        val width = viewGroup.width.toFloat()
        val height = viewGroup.height.toFloat()
        if (width == 0f || height == 0f) return
        val w = world ?: World(Vec2(0f, 10f)).also {
            world = it
            // floor, ceiling and the two side walls
            wall(it, width / 2, height + 1, width / 2, 1f)
            wall(it, width / 2, -1f, width / 2, 1f)
            wall(it, -1f, height / 2, 1f, height / 2)
            wall(it, width + 1, height / 2, 1f, height / 2)
        }
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child.getTag(R.id.mine_physics_2d_body_tag) != null || child.getTag(R.id.mine_physics_2d_view_circle_tag) != true) continue
            val body = w.createBody(BodyDef().apply {
                type = BodyType.DYNAMIC
                position.set((child.x + child.width / 2) / SCALE, (child.y + child.height / 2) / SCALE)
            })
            body.createFixture(CircleShape().apply { m_radius = child.width / 2f / SCALE }, 1f).apply {
                restitution = 0.3f
                friction = 0.3f
            }
            child.setTag(R.id.mine_physics_2d_body_tag, body)
        }
    }

    private fun wall(world: World, x: Float, y: Float, halfWidth: Float, halfHeight: Float) {
        world.createBody(BodyDef().apply { position.set(x / SCALE, y / SCALE) })
            .createFixture(PolygonShape().apply { setAsBox(halfWidth / SCALE, halfHeight / SCALE) }, 0f)
    }

    /** One step of 1/60 s: each child goes where its body is; another frame follows while enabled. */
    fun step() {
        val w = world ?: return
        if (!enable) return
        w.step(1 / 60f, 6, 2)
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            val body = child.getTag(R.id.mine_physics_2d_body_tag) as? Body ?: continue
            child.x = body.position.x * SCALE - child.width / 2
            child.y = body.position.y * SCALE - child.height / 2
            child.rotation = Math.toDegrees(body.angle.toDouble()).toFloat()
        }
        viewGroup.invalidate()
    }

    companion object {
        private const val SCALE = 50f
    }
}
