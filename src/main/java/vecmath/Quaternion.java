/*
 * Represents a quaternion as public x, y, z and w fields, starting at the identity (0,0,0,1).
 * Every operation changes the receiver in place and returns nothing: conjugation, scaling,
 * normalization, multiplication on either side, setting from values or an axis and angle, random
 * rotation, and slerp toward another quaternion. Products are built in final temporaries before
 * any field is written, so the old components feed every formula. setRandomRotation reads
 * GameManager.screenState.stroke.random, so that chain must exist before it is called.
 */
package vecmath;

import app.game.GameManager;
import java.io.Serializable;

public class Quaternion implements Serializable {

    public double x = 0;
    public double y = 0;
    public double z = 0;
    public double w = 1;

    /**
     * Negates only the vector part. For a unit quaternion this gives the inverse rotation.
     */
    public void conjugate () {
        x = -x;
        y = -y;
        z = -z;
    }


    /**
     * Returns the magnitude of the quaternion
     */
    public double length () {
        return Math.sqrt(x * x + y * y + z * z + w * w);
    }

    /**
     * Scales the length by |scalar|. Call normalize afterwards if unit length is needed again.
     */
    public void scale (double scalar) {
        x *= scalar;
        y *= scalar;
        z *= scalar;
        w *= scalar;
    }

    /**
     * Multiply other quaternion onto the right of this one (ie. a = a*b)
     */
    public void multiplyBy (Quaternion quat) {
        // Computes the product this*quat. For example, if this is the identity, lw = quat.w and lx
        // = quat.x, so the result equals quat.
        final double lw = w * quat.w - x * quat.x - y * quat.y - z * quat.z;
        final double lx = w * quat.x + x * quat.w + y * quat.z - z * quat.y;
        final double ly = w * quat.y + y * quat.w + z * quat.x - x * quat.z;
        final double lz = w * quat.z + z * quat.w + x * quat.y - y * quat.x;

        x = lx;
        y = ly;
        z = lz;
        w = lw;

    }

    /**
     * Same product as multiplyBy, but the right-hand quaternion is passed as four numbers instead
     * of an object.
     */
    public void multiplyComponents (double qx, double qy, double qz, double qw) {
        final double lw = w * qw - x * qx - y * qy - z * qz;
        final double lx = w * qx + x * qw + y * qz - z * qy;
        final double ly = w * qy + y * qw + z * qx - x * qz;
        final double lz = w * qz + z * qw + x * qy - y * qx;

        x = lx;
        y = ly;
        z = lz;
        w = lw;
    }

    /**
     * Multiply other quaternion onto the left of this one (ie a = b*a)
     */
    public void premultiplyBy (Quaternion quat) {
        // Computes quat*this. Compared with multiplyBy only the cross terms flip sign, because
        // quaternion products do not commute.
        final double lw = quat.w * w - quat.x * x - quat.y * y - quat.z * z;
        final double lx = quat.w * x + quat.x * w + quat.y * z - quat.z * y;
        final double ly = quat.w * y + quat.y * w + quat.z * x - quat.x * z;
        final double lz = quat.w * z + quat.z * w + quat.x * y - quat.y * x;

        x = lx;
        y = ly;
        z = lz;
        w = lw;

    }


    public void normalize () {

        // The squared magnitude is tested before the square root so that an all-zero quaternion is
        // left as-is rather than divided by zero into NaN.
        final double mag2 = x * x + y * y + z * z + w * w;

        if (mag2 != 0)  // to avoid divide by zero

        {
            final double mag = Math.sqrt(mag2);
            w /= mag;
            x /= mag;
            y /= mag;
            z /= mag;
        }

    }

    /**
     * Always produces unit length, because x²+y² = 1−rand1 and z²+w² = rand1. For example, rand1 =
     * 0.25 splits the length as 0.75 and 0.25.
     */
    public void setRandomRotation () {

        // generate 3 random numners
        double rand1 = GameManager.screenState.stroke.random.nextDouble();
        double rand2 = GameManager.screenState.stroke.random.nextDouble() * (2 * Math.PI);
        double rand3 = GameManager.screenState.stroke.random.nextDouble() * (2 * Math.PI);


        x = Math.sqrt(1 - rand1) * Math.sin(rand2);
        y = Math.sqrt(1 - rand1) * Math.cos(rand2);
        z = Math.sqrt(rand1) * Math.sin(rand3);
        w = Math.sqrt(rand1) * Math.cos(rand3);

    }

    /**
     * Set quaternion from four explicit values.
     */
    public void set (double x1, double y1, double z1, double w1) {
        x = x1;
        y = y1;
        z = z1;
        w = w1;
    }

    /**
     * The angle is in degrees and is halved after conversion to radians. With normalize set, the
     * axis is divided by its length, and a zero axis uses 1 to avoid division by zero. Example:
     * axis (0,0,2), 180 degrees, normalize true gives half-angle π/2, scale 1/2, and a result of
     * about (0,0,1,0).
     */
    public void setAxisAngle (double axx, double axy, double axz, double angle, boolean normalize) {
        final double halfAngle = Math.toRadians(angle) / 2;
        final double axisLen = normalize ? Math.sqrt(axx * axx + axy * axy + axz * axz) : 1;
        final double scale = Math.sin(halfAngle) / (axisLen != 0 ? axisLen : 1);

        set(axx * scale, axy * scale, axz * scale, Math.cos(halfAngle));
    }

    public void copy (Quaternion quat) {
        x = quat.x;
        y = quat.y;
        z = quat.z;
        w = quat.w;
    }


    public void slerp (Quaternion qb, double t) {

        // Only exact equality returns early. Nearly equal quaternions continue into the weighted
        // blend.
        if (x == qb.x && y == qb.y && z == qb.z && w == qb.w) {
            return;
        }

        double theta, sinom;

        double cosom = x * qb.x +
                y * qb.y +
                z * qb.z +
                w * qb.w;

        // A negative dot product means the two are more than 90° apart in 4D. Negating this gives
        // the same rotation but takes the shorter path, and cosom is flipped to match.
        if (cosom < 0.0)  //turn the quaternion around so we go the right way
        {
            x = x * -1d;
            y = y * -1d;
            z = z * -1d;
            w = w * -1d;

            cosom = -cosom;

        }

        // At cosom of 1 or more, which includes rounding just above 1, acos would give 0 or NaN
        // and sin(theta) would be zero. In that case this is left unchanged, apart from any
        // negation above.
        if (cosom < 1.0) {
            theta = Math.acos(cosom);
            sinom = 1.0 / Math.sin(theta);
            // calculate weights for a and b
            double sp1 = Math.sin((1.0 - t) * theta) * sinom;
            // The weights are sin((1−t)θ)/sin θ and sin(tθ)/sin θ. At t=0 this is kept and at t=1
            // qb is reached. For θ = π/2 and t = 0.5, both weights are sin(π/4) ≈ 0.7071.
            double sp2 = Math.sin(t * theta) * sinom;

            x = x * sp1 + qb.x * sp2;
            y = y * sp1 + qb.y * sp2;
            z = z * sp1 + qb.z * sp2;
            w = w * sp1 + qb.w * sp2;

        }

    }


}
