/*
 * Represents a mutable 3D vector of doubles. Arithmetic, cross product, scaling, interpolation,
 * rotation and matrix transform all overwrite the receiver's components. normalize is the one
 * mutator that also returns this for chaining. Distance, dot and length methods only read. Methods
 * taking another vector read its fields, so passing this works only where the results are buffered
 * first, as in cross and transform.
 */
package vecmath;

import java.io.Serializable;

public class Vector3 implements Serializable {

    public double x;
    public double y;
    public double z;


    public Vector3 (double x, double y, double z){
        set(x, y, z);
    }

    /**
     * Leaves all components at Java's default of 0.
     */
    public Vector3 () {
    }

    public void addComponents (double addx, double addy, double addz) {
        x += addx;
        y += addy;
        z += addz;
    }

    public void addVector (Vector3 addV) {
        x += addV.x;
        y += addV.y;
        z += addV.z;
    }

    /**
     * Replaces this with this × crossV, buffered because each component reads two old ones.
     * Example: (1,0,0)×(0,1,0) gives (0,0,1).
     */
    public void cross (Vector3 crossV) {
        double cx = y * crossV.z - z * crossV.y;
        double cy = z * crossV.x - x * crossV.z;
        double cz = x * crossV.y - y * crossV.x;
        x = cx;
        y = cy;
        z = cz;
    }

    /**
     * Multiplies by the reciprocal. A divisor of 0 gives infinite components, or NaN where a
     * component is 0.
     */
    public void divide (double v) {
        double inv = 1 / v;
        x *= inv;
        y *= inv;
        z *= inv;
    }

    public double dot (final Vector3 vec) {
        return this.x * vec.x + this.y * vec.y + this.z * vec.z;
    }

    public double distanceToPoint (double xin, double yin, double zin) {
        double xd = xin - x;
        double yd = yin - y;
        double zd = zin - z;

        return Math.sqrt(xd * xd + yd * yd + zd * zd);
    }

    public double distanceTo (Vector3 p) {
        double xd = p.x - x;
        double yd = p.y - y;
        double zd = p.z - z;

        return Math.sqrt(xd * xd + yd * yd + zd * zd);
    }

    /**
     * The squared forms skip the square root and keep the same ordering, so they suffice for
     * comparing distances.
     */
    public double squaredDistanceToPoint (double xin, double yin, double zin) {
        double xd = xin - x;
        double yd = yin - y;
        double zd = zin - z;

        return xd * xd + yd * yd + zd * zd;
    }

    public double squaredDistanceTo (Vector3 p) {
        double xd = p.x - x;
        double yd = p.y - y;
        double zd = p.z - z;

        return xd * xd + yd * yd + zd * zd;
    }

    /**
     * Exact comparison with no tolerance, so a NaN component never matches.
     */
    public boolean isEqualTo (Vector3 vec) {
        return (vec.x == x && vec.y == y && vec.z == z);
    }

    public boolean isZero () {
        // Under ==, -0.0 equals 0, so negative zeros also count as zero.
        return ((x == 0 || x == -0) && (y == 0 || y == -0) && (z == 0 || z == -0));

    }

    /**
     * Each new component is the dot product of the vector with one stored column of the
     * column-major matrix: indices 0–2, then 3–5, then 6–8.
     */
    public void transform (Matrix3 m) {
        double newx = x * m.values[0] + y * m.values[1] + z * m.values[2];
        double newy = x * m.values[3] + y * m.values[4] + z * m.values[5];
        double newz = x * m.values[6] + y * m.values[7] + z * m.values[8];
        x = newx;
        y = newy;
        z = newz;
    }


    public double length () {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double lengthSquared () {
        return x * x + y * y + z * z;
    }

    /**
     * A lerpf of 0 keeps this and 1 gives finalPos. Example: x=2, finalPos.x=4, lerpf=0.25 gives
     * 2·0.75+4·0.25 = 2.5.
     */
    public void lerp (Vector3 finalPos, double lerpf) {
        x = (x * (1 - lerpf) + finalPos.x * lerpf);
        y = (y * (1 - lerpf) + finalPos.y * lerpf);
        z = (z * (1 - lerpf) + finalPos.z * lerpf);
    }

    public void scale (double sc) {
        x *= sc;
        y *= sc;
        z *= sc;
    }

    /**
     * Normalizes to unit length, if it's not already zero, in which case does nothing
     *
     * @return Returns a reference to the normalized vector (for chaining)
     */
    public Vector3 normalize () {
        // The zero check avoids 1/0, which would fill the components with NaN.
        if (lengthSquared() == 0) {
            return this;
        }
        double currentLength = length();
        double multiplier = 1 / currentLength;
        x *= multiplier;
        y *= multiplier;
        z *= multiplier;

        return this;
    }

    /**
     * Rotates anticlockwise in the xy-plane by zAngle radians and leaves z untouched. tempX holds
     * the result so that tempY still reads the old x. Example: (1,0) by π/2 gives about (0,1).
     */
    public void rotateZ(double zAngle){
        double tempX = Math.cos(zAngle) * x - Math.sin(zAngle) * y;
        double tempY = Math.sin(zAngle) * x + Math.cos(zAngle) * y;
        x = tempX;
        y = tempY;
    }

    public void set (double xin, double yin, double zin) {
        x = xin;
        y = yin;
        z = zin;
    }

    public void copyFrom (Vector3 copyFrom) {
        x = copyFrom.x;
        y = copyFrom.y;
        z = copyFrom.z;
    }

    @Override
    public String toString () {

        // String.format uses the default locale, so the decimal separator can differ between
        // systems.
        return (String.format("%.4f", x) + ", " + String.format("%.4f", y) + ", " + String.format("%.4f", z));

    }

    public void subtract (Vector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }


}
