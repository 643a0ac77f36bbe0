package vecmath;

/**
 * An arc between two angles, in the anticlockwise direction.
 */
public class Arc {
    /** Whether the arc is valid (empty arcs are invalid) */
    public boolean valid;
    /** End angle of the arc */
    public double position;
    /** Starting angle of the arc */
    public double start;

    /** Returns the angular span of this arc */
    public double span () {
        // Ranges over (0, 2π]; equal start and position give 2π, a full circle.
        return AngleUtils.wrapAngle(position - start);
    }

    /** Returns the midpoint of this arc */
    public double midpoint () {
        // Not wrapped: start 6.0 with span 1.0 gives 6.5, above 2π.
        return start + span() / 2;
    }

    /**
     * Updates the arc with the given interval.
     * The arc becomes invalid if the interval surrounds it.
     */
    public void update (final double newPosition, final double newStart) {
        // The new end lies inside this arc.
        if (AngleUtils.isBetween(newPosition, start, position)) {
            //Interval position is within arc
            if (!AngleUtils.isBetween(newStart, start, position)) {
                position = newPosition;
                return;
            }
            if (AngleUtils.isBetween(start, newPosition, newStart)) {
                position = newPosition;
            } else if (!(AngleUtils.wrapAngle(position - newStart) > AngleUtils.wrapAngle(newPosition - start))) {
                position = newPosition;
                return;
            }
        } else if (!AngleUtils.isBetween(newStart, start, position)) {
            if (AngleUtils.isBetween(start, newPosition, newStart)) {
                valid = false; //arc is surrounded by interval
            }
            return;
        }
        start = newStart;
    }

    /** Merges other arc with this one */
    public void merge (final Arc other) {
        // An invalid arc makes the merge result invalid too.
        if (other.valid) update(other.position, other.start);
        else valid = false;
    }

    /** Sets this pair to the values of another one */
    public void copyFrom (final Arc other) {
        valid = other.valid;
        position = other.position;
        start = other.start;
    }
}
