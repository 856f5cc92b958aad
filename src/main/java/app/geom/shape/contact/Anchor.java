/*
 * Holds an offset vector starting at the origin, and a radius.
 */
package app.geom.shape.contact;

import org.jbox2d.common.Vec2;

/**
 * 锚点结构
 */
public class Anchor {
    public final Vec2 offset;
    public float radius;

    public Anchor() {
        offset = new Vec2(0.0F, 0.0F);
    }
}
