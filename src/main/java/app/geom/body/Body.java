/*
 * Mutable body record with zeroed position, rotation and mass and a fresh feature; ContactSolver
 * fills it as a manifold point.
 */
package app.geom.body;

import org.jbox2d.common.Vec2;

public class Body {
    public final Vec2 position;
    public float rotation;
    public final Feature shape;
    public float mass;

    public Body() {
        position = new Vec2(0.0F, 0.0F);
        rotation = 0;
        mass = 0;
        shape = new Feature();
    }
}
