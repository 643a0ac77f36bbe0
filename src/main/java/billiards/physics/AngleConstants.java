package billiards.physics;

/**
 * Angle constants used in the collision geometry.
 */
public class AngleConstants 
{

	/** The angle whose tangent is 0.05 / 0.975. */
	public static final double cushionAngle = Math.atan2(0.05, 0.975);
}
