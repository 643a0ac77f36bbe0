package billiards.friction;

import billiards.physics.Ball;

/**
 * Cushion rebound. Both methods work in the cushion's frame, where y points into the cushion and x
 * runs along it (see Cushion.reflectOff).
 */
public class Friction
{
	/** Share of the speed into the cushion that comes back out. */
	public static final double RESTITUTION = 0.75;

	/** Ball-cushion friction, as a share of the normal impulse. */
	public static final double FRICTION = 0.2;

	/**
	 * Reverses the speed into the cushion, scaled by RESTITUTION. The cushion touches the ball at
	 * its equator, so friction there acts on the slip of that point along the cushion: the speed
	 * along it less the side spin times the radius. The friction impulse stops that slip, but is
	 * at most FRICTION times the normal impulse, and it changes the speed along the cushion and the
	 * side spin together.
	 */
	public static void apply(Ball ball)
	{
		double normalImpulse = (1 + RESTITUTION) * ball.velocity.y / Ball.invMass;
		double slip = ball.velocity.x - ball.angularVelocity.z * Ball.radius;
		double stopImpulse = slip / (Ball.invMass + Ball.radiusSquared * Ball.invInertia);
		double frictionImpulse = Math.signum(slip) * Math.min(Math.abs(stopImpulse), FRICTION * normalImpulse);

		ball.velocity.y -= normalImpulse * Ball.invMass;
		ball.velocity.x -= frictionImpulse * Ball.invMass;
		ball.angularVelocity.z += frictionImpulse * Ball.radius * Ball.invInertia;
	}

	/**
	 * Share of the speed kept by a ball without side spin that meets the cushion at angle (0 along
	 * the cushion, π/2 straight into it); the same rebound as apply.
	 */
	public static double coefficient(double angle)
	{
		double along = Math.cos(angle);
		double into = Math.sin(angle);
		double frictionImpulse = Math.min(along / (Ball.invMass + Ball.radiusSquared * Ball.invInertia),
				FRICTION * (1 + RESTITUTION) * into / Ball.invMass);
		double alongAfter = along - frictionImpulse * Ball.invMass;
		double intoAfter = RESTITUTION * into;
		return Math.sqrt(alongAfter * alongAfter + intoAfter * intoAfter);
	}
}
