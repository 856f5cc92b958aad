/*
 * Builds the contact manifold between two polygons. It first tests the face normals of each
 * polygon for a separating axis and returns early if either separation exceeds the summed radii.
 * Otherwise it picks one polygon's face as the reference and finds the most opposed edge on the
 * other polygon as the incident edge. It then clips that edge against the reference edge's two
 * side planes and keeps the points near enough to the front face. Scratch vectors and clip arrays
 * live in the context's Solver and are overwritten on every call.
 */
package app.geom.shape.contact;

import app.geom.body.Body;
import app.geom.body.Contact;
import app.geom.body.Feature;
import app.geom.body.Solver;
import app.geom.body.shapes.Polygon;
import app.geom.context.ShapeDef;
import app.geom.context.impl.ShapeContext;
import app.geom.math.Rot;
import org.jbox2d.common.Settings;
import app.geom.math.Sweep;
import org.jbox2d.common.Vec2;

public class ContactSolver extends ContactBase {
    public ContactSolver(ShapeDef def) {
        super(def);
    }

    @Override
    public void solve(Contact c, Sweep sa, Sweep sb) {
        // The context must be a ShapeContext; its solver supplies all scratch storage used below.
        Solver s = ((ShapeContext) context).solver;
        // Both fixtures must hold Polygon shapes, or the casts throw ClassCastException.
        Polygon shapeA = (Polygon) fixtureA.shape;
        Polygon shapeB = (Polygon) fixtureB.shape;

        // Reset first so every early return below leaves an empty manifold.
        c.pointCount = 0;

        float totalRadius = shapeA.radius + shapeB.radius;

        s.findMaxSeparation(s.results1, shapeA, sa, shapeB, sb);
        // A separation above totalRadius on any of A's normals is a separating axis, so there is
        // no contact.
        if (s.results1.separation > totalRadius) return;

        s.findMaxSeparation(s.results2, shapeB, sb, shapeA, sa);
        if (s.results2.separation > totalRadius) return;

        int crossA;
        float biasRelative = Settings.linearSlop * 0.1f;
        int edgeInset;
        Sweep shapeInSweep;
        Sweep shapeOutSweep;
        Polygon shapeIn;
        Polygon shapeOut;

        // B's face becomes the reference only if it beats A's by more than a tenth of linearSlop,
        // so near-equal separations keep A as reference.
        if (s.results2.separation > s.results1.separation + biasRelative) {
            crossA = s.results2.edgeIndex;
            c.type = Contact.ContactFlag.FACE_B;
            // Marks the swapped roles so feature ids are swapped back when points are stored.
            edgeInset = 1;
            shapeInSweep = sa;
            shapeIn = shapeA;
            shapeOut = shapeB;
            shapeOutSweep = sb;
        } else {
            crossA = s.results1.edgeIndex;
            c.type = Contact.ContactFlag.FACE_A;
            edgeInset = 0;
            shapeInSweep = sb;
            shapeIn = shapeB;
            shapeOut = shapeA;
            shapeOutSweep = sa;
        }

        Rot xf1 = shapeOutSweep.rotation;
        Rot shapeInXf = shapeInSweep.rotation;

        // Find the incident edge on the other polygon.
        Solver.ClipVertex[] incidentEdge = s.incidentEdge;

        // Get the normal of the reference edge in incidentEdge's frame.
        Vec2 v = shapeOut.normals[crossA];
        // Rotates the reference normal into world space, then applies the inverse rotation of the
        // incident shape to bring it into that shape's frame.
        float worldNormalX = xf1.cos * v.x - xf1.sin * v.y;
        float worldNormalY = xf1.cos * v.y + xf1.sin * v.x;
        float frameNormalX = shapeInXf.sin * worldNormalY + shapeInXf.cos * worldNormalX;
        float frameNormalY = shapeInXf.cos * worldNormalY + -shapeInXf.sin * worldNormalX;

        // Find incident shape edge.
        float minDot = Float.MAX_VALUE;
        int ia = 0;
        for (int i = 0; i < shapeIn.count; ++i) {
            Vec2 n = shapeIn.normals[i];
            // The smallest dot product picks the incident edge whose normal is most opposed to the
            // reference normal.
            float dot = n.y * frameNormalY + n.x * frameNormalX;
            if (dot < minDot) {
                minDot = dot;
                ia = i;
            }
        }

        // Build the clip vertices for the incident edge.
        int ib = ia + 1;
        // Wraps to the first vertex; for a 4-vertex polygon with ia 3, ib becomes 0.
        if (ib >= shapeIn.count) {
            ib = 0;
        }

        Vec2 cB = shapeInSweep.position;

        Vec2 v1 = incidentEdge[0].vertex;
        v = shapeIn.vertices[ia];
        // Moves the incident vertex to world space: rotate, then add the sweep position.
        v1.x = v.x * shapeInXf.cos - shapeInXf.sin * v.y + cB.x;
        v1.y = v.y * shapeInXf.cos + v.x * shapeInXf.sin + cB.y;

        Feature fd = incidentEdge[0].id;
        // Feature id records the reference edge in indexA and the incident vertex in indexB, with
        // typeA 1 and typeB 0.
        fd.indexA = (byte) crossA;
        fd.indexB = (byte) ia;
        fd.typeA = 1;
        fd.typeB = 0;

        v = shapeIn.vertices[ib];
        Vec2 v2 = incidentEdge[1].vertex;
        v2.x = v.x * shapeInXf.cos - shapeInXf.sin * v.y + cB.x;
        v2.y = shapeInXf.cos * v.y + shapeInXf.sin * v.x + cB.y;

        incidentEdge[1].id.indexA = (byte) crossA;
        incidentEdge[1].id.indexB = (byte) ib;
        incidentEdge[1].id.typeA = 1;
        incidentEdge[1].id.typeB = 0;

        // Setup reference edge.
        int iv1 = crossA;
        // crossA is reused as the reference edge's second vertex index, wrapping past the last
        // vertex.
        crossA += 1;
        if (crossA >= shapeOut.count) {
            crossA = 0;
        }
        int iv2 = crossA;

        v = shapeOut.vertices[iv1];
        s.v11.set(v);

        v = shapeOut.vertices[iv2];
        s.v12.set(v);

        s.localTangent.x = s.v12.x - s.v11.x;
        s.localTangent.y = s.v12.y - s.v11.y;
        s.localTangent.normalize();
        // Ensure normal points towards the outside of the shapeOut.
        s.localNormal.x = s.localTangent.y * 1.0f;
        s.localNormal.y = s.localTangent.x * -1.0f;
        s.planePoint.x = (s.v11.x + s.v12.x) * 0.5f;
        s.planePoint.y = (s.v11.y + s.v12.y) * 0.5f;
        s.tangent.x = xf1.cos * s.localTangent.x - xf1.sin * s.localTangent.y;
        s.tangent.y = xf1.cos * s.localTangent.y + xf1.sin * s.localTangent.x;

        // World-frame normal of the reference face.
        float faceNormalX = s.tangent.y * 1.0f;
        float faceNormalY = s.tangent.x * -1.0f;

        // Converted in place only after localTangent and planePoint are taken, since those need
        // local coordinates.
        Sweep.transform(shapeOutSweep, s.v11, s.v11);
        Sweep.transform(shapeOutSweep, s.v12, s.v12);

        // Face offset.
        float frontOffset = faceNormalY * s.v11.y + faceNormalX * s.v11.x;

        // Side offsets, extended by polytope skin thickness.
        float sideOffset1 = -(s.v11.y * s.tangent.y + s.v11.x * s.tangent.x) + totalRadius;
        // Side planes at -tangent·v11 and tangent·v12, each widened by totalRadius, bound the
        // reference edge plus skin.
        float sideOffset2 = s.tangent.y * s.v12.y + s.tangent.x * s.v12.x + totalRadius;

        int np;

        // Clip to box side 1
        s.tangent.negate();
        // The tangent is negated for the first side and restored right after, because the second
        // clip needs the original direction.
        np = Solver.clipSegmentToLine(s.clipPoints1, s.incidentEdge, s.tangent, sideOffset1, iv1);
        s.tangent.negate();

        // Fewer than two surviving points means the incident edge misses the reference edge's
        // span; no contact.
        if (np < 2) return;

        // Clip to negative box side 1
        np = Solver.clipSegmentToLine(s.clipPoints2, s.clipPoints1, s.tangent, sideOffset2, iv2);

        if (np < 2) return;

        // Stores the reference face as a local normal and midpoint in the reference shape's frame.
        c.localNormal.set(s.localNormal);
        c.localPoint.set(s.planePoint);

        int cp_transient = 0;

        for (int i = 0; i < Settings.maxManifoldPoints; ++i)
        {
            Vec2 clipPoint = s.clipPoints2[i].vertex;
            // Distance beyond the front face; with normal (0,1), frontOffset 2 and point y 2.5 it
            // is 0.5.
            float separation = clipPoint.y * faceNormalY + clipPoint.x * faceNormalX - frontOffset;

            if (separation <= totalRadius)
            {
                Body mp = c.points[cp_transient];
                Vec2 inPosition = shapeInSweep.position;
                float dx = clipPoint.x - inPosition.x;
                float dy = clipPoint.y - inPosition.y;
                Rot inRotation = shapeInSweep.rotation;
                // Subtracts the incident sweep position and applies the inverse rotation to store
                // the point in the incident shape's frame.
                mp.position.x = inRotation.sin * dy + inRotation.cos * dx;
                mp.position.y = inRotation.cos * dy + -inRotation.sin * dx;
                mp.shape.set(s.clipPoints2[i].id);
                // With B as reference, swapping indexA/indexB and typeA/typeB makes the A fields
                // refer to shape A.
                if (edgeInset != 0) {
                    byte temp = mp.shape.indexA;
                    mp.shape.indexA = mp.shape.indexB;
                    mp.shape.indexB = temp;

                    temp = mp.shape.typeA;
                    mp.shape.typeA = mp.shape.typeB;
                    mp.shape.typeB = temp;
                }
                ++cp_transient;
            }
        }

        // Holds between 0 and maxManifoldPoints kept points.
        c.pointCount = cp_transient;
    }
}
