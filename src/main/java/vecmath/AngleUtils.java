package vecmath;

public final class AngleUtils {
    /**
     * Returns whether <code>angle</code> lies within the angle-span that starts at <code>start</code> and travels to
     * <code>end</code> (in a positive direction - anticlockwise.)
     */
    public static boolean isBetween (double angle, double start, double end) {
        // Endpoints are checked directly because wrapAngle(0) is 2π, which the comparison alone
        // rejects.
        return wrapAngle(end - angle) < wrapAngle(start - angle) || angle == end || angle == start;
    }

    /**
     * Wraps angle to range <code>-Math.PI</code> to <code>+Math.PI</code>.
     */
    public static double wrapAngleSigned (double angle) {
        // Result is in (-π, π]; for example 3π/2 becomes -π/2.
        angle %= 2 * Math.PI;
        if (angle <= -Math.PI) angle += 2 * Math.PI;
        else if (angle > Math.PI) angle -= 2 * Math.PI;
        return angle;
    }

    /**
     * Wraps angle into the range <code>0</code> to <code>Math.PI*2</code>.
     */
    public static double wrapAngle (double angle) {
        double wrapped = angle % (2 * Math.PI);
        // Result is in (0, 2π]: an input of zero returns 2π, not 0.
        return angle > 0 ? wrapped : wrapped + 2 * Math.PI;
    }
}
