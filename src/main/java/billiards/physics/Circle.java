package billiards.physics;

import vecmath.AngleUtils;
import vecmath.Arc;
import vecmath.Vector3;

/**
 * The drop circle of a pocket. A ball whose centre comes within radius - Ball.radius of center
 * falls in (BallPhysics.sweepBallVsPost); near the lip, within outerRadius, it is pulled towards
 * center. Once in, it drifts along angle and comes to rest at endpoint.
 */
public class Circle implements Region
{
	/** Centre of the circle. */
	public Vector3 center = new Vector3();

	/** Radius of the circle. */
	public double radius;

	/** Radius of the lip around the circle. */
	public double outerRadius;

	/** Direction from the pocket into the table. */
	public double angle;

	/** Slot of this circle in PoolTable.cushions, stored as Ball.lastContact when a ball drops in. */
	public int index;

	/** Ball centre at the mouth of the pocket, on the table: the point aimed at and touched. */
	public Vector3 position = new Vector3();

	/**
	 * Rest spot of a ball in this pocket, center + radius·(cos angle, sin angle), the same spot
	 * stepBalls puts a dropped ball on.
	 */
	public Vector3 endpoint = new Vector3();

	/**
	 * Assigns the shape. style is the table style (0 snooker and UK, 1 US); the circle looks the
	 * same for both. position is center moved onto the table, to one ball radius inside the cushion
	 * lines at halfLength and halfWidth.
	 */
	public void setShape(double x, double y, double radius, double outerRadius, double angle, int index, int style,
			double ballRadius, double halfLength, double halfWidth)
	{
		center.set(x, y, 0);
		this.radius = radius;
		this.outerRadius = outerRadius;
		this.angle = angle;
		this.index = index;

		endpoint.set(x + radius * Math.cos(angle), y + radius * Math.sin(angle), 0);
		position.set(Math.max(-halfLength + ballRadius, Math.min(halfLength - ballRadius, x)),
				Math.max(-halfWidth + ballRadius, Math.min(halfWidth - ballRadius, y)), 0);
	}

	/** A ball centre may not be placed inside the circle. */
	public boolean containsPoint(double x, double y)
	{
		return center.squaredDistanceToPoint(x, y, 0) < radius * radius;
	}

	/**
	 * Fills out with the directions in which a ball leaving from drops into this pocket: those
	 * whose line passes within radius - Ball.radius of center. For a speed of 0 or more the ball,
	 * leaving without spin, must also still roll when it gets there; a speed of -1 stands for any
	 * speed. out is invalid when no direction does.
	 */
	public void computeArc(Arc out, Vector3 from, double speed)
	{
		double reach = radius - Ball.radius;
		double distance = center.distanceToPoint(from.x, from.y, 0);
		if (distance <= reach || (speed >= 0 && speed < BallPhysics.slideToRollSpeed(distance - reach, 0, 0))) {
			out.valid = false;
			return;
		}
		double direction = Math.atan2(center.y - from.y, center.x - from.x);
		double halfWidth = Math.asin(reach / distance);
		out.valid = true;
		out.start = AngleUtils.wrapAngleSigned(direction - halfWidth);
		out.position = AngleUtils.wrapAngleSigned(direction + halfWidth);
	}
}
