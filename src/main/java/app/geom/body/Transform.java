/*
 * Mutable record of position, velocity and angle, all starting at zero; the vectors are final but
 * their components stay writable.
 */
package app.geom.body;

import org.jbox2d.common.Vec2;

public class Transform {
    public final Vec2 position;
    public final Vec2 velocity;
    public float angle;

    public Transform() {
        position = new Vec2(0.0F, 0.0F);
        velocity = new Vec2(0.0F, 0.0F);
        angle = 0;
    }
}
