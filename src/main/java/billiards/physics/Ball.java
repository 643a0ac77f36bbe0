/*
 * Simulates one ball's motion, collisions and spin while sharing size and mass settings across
 * every Ball through static fields. One of the configure methods must run first, or radius and the
 * mass terms stay zero. Each step, predictPosition stores the end-of-step position in
 * previousPosition, and checkCollision then sweeps between the two points to keep the earliest hit
 * in a Contact. resolveImpulse applies a ball-to-ball hit, advance applies table friction, and
 * move or moveAndRotate integrates position. The static scratch vectors are shared by every Ball,
 * so their contents last only until the next call that uses them.
 */
package billiards.physics;

import app.game.MatchController;
import billiards.events.Events;
import game.core.ShotController;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import vecmath.Quaternion;
import vecmath.Vector3;

/**
 * This class represents a pool ball with a position, velocity, orientation, and angular velocity. The simulation
 * moves the ball and detects collisions between it and other pool balls or the table.
 */
public class Ball implements Serializable, Collidable
{
	/**
	 * Shared by all balls and written only by the configure methods below.
	 */
	public static transient double radius, invMass, radiusSquared;
	public static transient double inertia, invInertia;

	/**
	 * Mass is fixed at 1, and inertia is the solid-sphere value 2/5·m·r². For example, r = 0.1
	 * gives inertia 0.004 and invInertia 250.
	 */
	public static void configureDemoBalls() {
		radius				= 0.1;
		Ball.frictionScale 	= 1.0;
		radiusSquared 		= radius * radius;
		invMass 			= 1 / 1.0;
		inertia 			= (2 / 5.0) * radiusSquared * 1.0;
		invInertia 			= 1 / inertia;
	}
	
	public static void configureSnookerBalls() {
		radius				= 0.02625;
		Ball.frictionScale 	= 1.0;
		radiusSquared 		= radius * radius;
		invMass 			= 1 / 1.0;
		inertia 			= (2 / 5.0) * radiusSquared * 1.0;
		invInertia 			= 1 / inertia;
	}
	
	public static void configureInchBalls() {
		radius				= 0.0254;
		Ball.frictionScale 	= 1.0;
		radiusSquared 		= radius * radius;
		invMass 			= 1 / 1.0;
		inertia 			= (2 / 5.0) * radiusSquared * 1.0;
		invInertia 			= 1 / inertia;
	}
	
	public static void configureAmericanBalls() {
		radius				= 0.028575;
		Ball.frictionScale 	= 1.0;
		radiusSquared 		= radius * radius;
		invMass 			= 1 / 1.0;
		inertia 			= (2 / 5.0) * radiusSquared * 1.0;
		invInertia 			= 1 / inertia;
	}

	/**
	 * These constants represent a ball's motion state. Friction acting on a sliding ball eventually makes it roll.
	 */
	public static final int stopped = 0, roll = 1, slide = 2, dropped = -1;

	// These keep track of the ball's current position and
	// orientation, etc.

	public int 		ballNumber;
	/**
	 * Holds one of stopped, roll, slide or dropped.
	 */
	public int 		state = stopped;
	public double 	spinMagnitude, slideImpulse;
	public boolean  pocketed, collided;
	/**
	 * -1 means no recorded contact; reset and resetIfCollided restore it.
	 */
	public int 		lastContact = -1;

	public Vector3 		position 			= new Vector3();
	public Vector3 		velocity 			= new Vector3();
	public Quaternion 	orientation 		= new Quaternion();
	public Vector3 		angularVelocity 	= new Vector3();

	// predicted position and bounding volume
	public transient Vector3 previousPosition = new Vector3();
	/**
	 * Axis-aligned box around the ball's swept path for this step.
	 */
	public transient double minX, maxX, minY, maxY;

	// Predict new position
	public void predictPosition(double time) {
		// Despite its name, previousPosition holds the predicted position at the end of the step;
		// z is not predicted.
		previousPosition.x = position.x + velocity.x * time;
		previousPosition.y = position.y + velocity.y * time;
		updateBounds();
	}

	// Update bounding volume
	public void updateBounds() {
		// A stopped ball's box is just its own circle. Otherwise the box spans both endpoints plus
		// the radius: position.x 1, predicted x 1.5 and radius 0.1 give minX 0.9 and maxX 1.6.
		if (state == stopped) {
			minX = position.x - radius;
			maxX = position.x + radius;
			minY = position.y - radius;
			maxY = position.y + radius;
		} else {
			if (previousPosition.x > position.x) {
				minX = position.x - radius;
				maxX = previousPosition.x + radius;
			} else {
				minX = previousPosition.x - radius;
				maxX = position.x + radius;
			}
			if (previousPosition.y > position.y) {
				minY = position.y - radius;
				maxY = previousPosition.y + radius;
			} else {
				minY = previousPosition.y - radius;
				maxY = position.y + radius;
			}
		}
	}

	/**
	 * Copies the motion state only; ballNumber, collided and the transient bounds are left as they
	 * are.
	 */
	public void copyFrom(Ball other) {
		position.copyFrom(other.position);
		velocity.copyFrom(other.velocity);
		orientation.copy(other.orientation);
		angularVelocity.copyFrom(other.angularVelocity);
		slideImpulse = other.slideImpulse;
		spinMagnitude = other.spinMagnitude;
		state = other.state;
		pocketed = other.pocketed;
		lastContact = other.lastContact;
	}

	/**
	 * A sweep result below 1 is taken as a hit at that fraction of the step. The contact is
	 * replaced only by an earlier hit, so the caller's starting contact.time limits which hits
	 * count.
	 */
	public void checkCollision(Ball other, Contact contact, double dt) {
		double ax, ay, aix, aiy, br;
		double time;
		if (state == stopped) {
			ax = other.position.x;
			ay = other.position.y;
			aix = other.previousPosition.x;
			aiy = other.previousPosition.y;
			time = BallPhysics.sweepCircleInside(ax, ay, aix, aiy, position.x, position.y, radius + radius);
		} else {
			// Sweep the other ball relative to this ball's motion
			ax = other.position.x;
			ay = other.position.y;
			// Subtracts this ball's displacement from the other ball's end point, so this ball can
			// be treated as fixed. If this ball moves +0.2 in x, the other ball's relative end
			// point shifts by −0.2.
			aix = -previousPosition.x + position.x + other.previousPosition.x;
			aiy = -previousPosition.y + position.y + other.previousPosition.y;
			br = radius + radius;
			time = BallPhysics.sweepCircleInside(ax, ay, aix, aiy, position.x, position.y, br);
		}
		if (time < 1.0) {
			time *= dt;
			if (time < contact.time) {
				contact.ball = other;
				contact.target = this;
				contact.time = time;
				// Ball-to-ball contacts are kind 1; line cushions use 2, pockets 3 and knuckles 4.
				contact.kind = 1;
			}
		}
	}

	public static transient Vector3 scratch = new Vector3();
	public static transient Vector3 axisScratch = new Vector3();
	/** The centre of the table, (0, 0, 0). */
	public static transient Vector3 origin = new Vector3();
	public static transient double frictionScale = 1.0;
	public static transient Vector3 normal = new Vector3(), slip = new Vector3(), tangent = new Vector3(), impulse = new Vector3(),
			correction = new Vector3(), impact = new Vector3(), spin = new Vector3(), limit = new Vector3();

	/**
	 * This function implements Coulomb friction. It updates the speed of this ball and colliding ball for the current
	 * time step of the simulation.
	 */
	public void resolveImpulse(Ball other, Frame frame) {
		// A dropped ball is almost halted and given matching rolling spin before the hit is
		// resolved.
		if (other.state == dropped) {
			other.velocity.scale(1e-4);
			other.angularVelocity.set(-other.velocity.y / radius, other.velocity.x / radius, 0);
		}
		// Unit vector pointing from the other ball toward this one.
		normal.copyFrom(position);
		normal.subtract(other.position);
		normal.normalize();
		// Find the (linear) speeds of the contact point of this and other
		// ball in direction of 'n'.
		slip.copyFrom(other.angularVelocity);
		// Relative velocity at the contact point: combined spin crossed with the normal, scaled by
		// radius, plus the other velocity minus this one. Despite its name, tangent holds the
		// normal component of that slip.
		slip.addVector(angularVelocity);
		slip.cross(normal);
		slip.scale(radius);
		slip.addVector(other.velocity);
		slip.subtract(velocity);
		tangent.copyFrom(normal);
		tangent.scale(normal.dot(slip));

		// Sound and event strength both use the normal closing speed.
		if (frame.soundEnabled) ShotController.chooseAimShot(other.position, tangent.length());
		if (frame.notifyEvents) frame.listener.onEvent(frame.baseTime + frame.eventTime, Events.ContactKind.BALL, other.position, tangent.length());

		// Slip perpendicular to the normal.
		impulse.copyFrom(slip);
		// What remains is the sideways slip that friction acts on.
		impulse.subtract(tangent);
		if (frame.frictionEnabled) {
			// Each ball receives the same combined sum, so both absorb the other's accumulated
			// values.
			other.spinMagnitude = Math.max(other.spinMagnitude, 1e-4);
			double delta = Math.atan2(other.velocity.y - velocity.y, other.velocity.x - velocity.x);
			double delta1 = Math.abs(Math.atan2(this.position.y - other.position.y, this.position.x - other.position.x)
					- delta);
			double impulseFactor = (spinMagnitude + other.spinMagnitude) / (2 * radius * Math.cos(delta1));
			double combinedImpulse = other.slideImpulse + slideImpulse + impulseFactor;
			double combinedSpin = spinMagnitude + other.spinMagnitude;
			other.slideImpulse += combinedImpulse;
			slideImpulse += combinedImpulse;
			other.spinMagnitude += combinedSpin;
			spinMagnitude += combinedSpin;
		}

		scratch.copyFrom(impulse);
		scratch.normalize();
		// Friction impulse points along the sideways slip, sized as normal speed × frictionScale ×
		// 0.05. It is capped by the impulse that would cancel the slip, which is slip / (invMass +
		// r²·invInertia).
		scratch.scale(tangent.length() * frictionScale * 0.05);
		limit.copyFrom(impulse);
		limit.scale(1 / (invMass + radiusSquared * invInertia));
		if (limit.lengthSquared() < scratch.lengthSquared()) scratch.copyFrom(limit);
		// Impulse can't be larger than what is required to stop the slip.

		// Apply the linear and angular friction impulses.
		impact.copyFrom(scratch);
		impact.scale(invMass);
		// Ignore collisions in z.
		impact.z = 0;
		// Equal and opposite linear impulses keep total momentum.
		other.velocity.subtract(impact);
		this.velocity.addVector(impact);
		spin.copyFrom(normal);
		spin.cross(scratch);
		// Angular change is −(n × J)·r/I, added to both balls.
		spin.scale(-invInertia * radius);
		other.angularVelocity.addVector(spin);
		this.angularVelocity.addVector(spin);

		// Exchange the normal component of the relative velocity,
		// scaled to simulate a coefficient of restitution.
		correction.copyFrom(normal);
		// Moves 97.5% of the normal relative velocity from the other ball to this one. A closing
		// speed of 2 transfers 1.95.
		correction.scale(normal.dot(tangent));
		correction.scale(0.975);
		other.velocity.subtract(correction);
		this.velocity.addVector(correction);

		// Both balls slide after the collision
		other.state = slide;
		other.collided = true;
		this.state = slide;
		this.collided = true;
	}

	/**
	 * A roll step sets state to roll, so slide never runs after it in the same call. A ball leaves
	 * motion only when both velocities are exactly zero.
	 */
	public void advance(double time) {
		if (state == roll) roll(time);
		if (state == slide) slide(time);
		if (angularVelocity.z != 0) decaySpin(time);
		if (velocity.isZero() && angularVelocity.isZero()) state = stopped;
	}

	/**
	 * Puts the ball at (rightSideX, 0) with a random orientation and clears all motion state.
	 */
	public void reset() {
		position.set(MatchController.physics.rightSideX, 0.0, 0.0);
		velocity.set(0, 0, 0);
		orientation.set(0, 0, 0, 1);
		orientation.setRandomRotation();
		angularVelocity.set(0, 0, 0);

		spinMagnitude = 0.0f;
		slideImpulse = 0.0f;
		state = stopped;
		pocketed = false;
		lastContact = -1;

		collided = false;
	}

	/**
	 * Behaves like reset but acts only on balls flagged by a ball-to-ball hit.
	 */
	public void resetIfCollided() {
		if (!collided) return;
		position.set(MatchController.physics.rightSideX, 0.0, 0.0);
		velocity.set(0, 0, 0);
		orientation.set(0, 0, 0, 1);
		orientation.setRandomRotation();
		angularVelocity.set(0, 0, 0);

		spinMagnitude = 0.0f;
		slideImpulse = 0.0f;
		state = stopped;
		pocketed = false;
		lastContact = -1;

		collided = false;
	}

	/** This function updates the velocity and angular velocity for rolling motion. */
	public void roll(double time) {
		// Constant deceleration of 0.0882 expressed as a fraction of speed per unit time. With
		// speed 0.5 and time 0.01, acc is 0.1764 and velocity is scaled by 0.998236. If the drop
		// would exceed the speed, the ball halts instead; zero speed gives an infinite acc, which
		// also halts it.
		double acc = 0.0882 / velocity.length();
		double rollDecay = acc;
		double factor = 1 / time;
		if (factor < rollDecay) {
			velocity.x = 0.0f;
			velocity.y = 0.0f;
		} else {
			velocity.x *= 1 - acc * time;
			velocity.y *= 1 - acc * time;
		}
		angularVelocity.x = -velocity.y / radius;
		angularVelocity.y = velocity.x / radius;
		state = roll;
	}

	public void slide(double time) {
		double f = radius;
		// Velocity of the contact point with the table
		scratch.x = -f * angularVelocity.y + velocity.x;
		scratch.y = f * angularVelocity.x + velocity.y;
		scratch.z = 0.0f;
		double len = scratch.length();
		if (len == 0.0) len = Math.max(scratch.x, scratch.y);

		// Sliding friction with μ = 0.15 and g = 9.8. rollDecay is the factor that would cancel
		// the slip exactly within one step. With mass 1 the effective inverse mass is 3.5, so time
		// 0.01 gives rollDecay ≈ 28.6. The ball switches to rolling once slip falls below about
		// 0.051.
		double acc = frictionScale * 0.15 * 9.8;
		double drag = acc / len;
		double rollDecay = 1.0 / ((invMass + radiusSquared * invInertia) * time);

		// Friction would overshoot here, so the whole slip is removed and the ball rolls.
		if (rollDecay < drag) {
			scratch.x *= -rollDecay;
			scratch.y *= -rollDecay;
			velocity.x += scratch.x * invMass * time;
			velocity.y += scratch.y * invMass * time;
			angularVelocity.y = velocity.x / f;
			angularVelocity.x = -velocity.y / f;
			state = roll;
		} else {
			scratch.x *= -drag;
			scratch.y *= -drag;
			velocity.x += scratch.x * invMass * time;
			velocity.y += scratch.y * invMass * time;
			// The torque from the friction force changes spin about the horizontal axes.
			angularVelocity.x += scratch.y * f * invInertia * time;
			angularVelocity.y -= scratch.x * f * invInertia * time;
			state = slide;
		}
	}

	public void accumulateSpin(double time) {
		if (state == stopped) return;
		// Spin grows in proportion to slideImpulse, speed and time.
		spinMagnitude += slideImpulse * velocity.length() * time;
	}

	public void move(double time) {
		if (state != stopped) {
			position.x += velocity.x * time;
			position.y += velocity.y * time;
		}
		updateBounds();
	}

	/**
	 * Rotates by |ω|·time about the ω axis through a half-angle quaternion, then renormalises to
	 * limit drift. Zero ω gives the identity rotation.
	 */
	public void moveAndRotate(double time) {
		if (state != stopped) {
			position.x += velocity.x * time;
			position.y += velocity.y * time;
			axisScratch.copyFrom(angularVelocity);
			double length = axisScratch.length();
			if (length != 0.0f) axisScratch.divide(length);
			length = length * time / 2.0f;
			double quaternionLength = Math.sin(length);
			length = Math.cos(length);
			orientation.multiplyComponents(quaternionLength * axisScratch.x, quaternionLength * axisScratch.y,
					quaternionLength * axisScratch.z, length);
			quaternionLength = orientation.length();
			if (quaternionLength != 1.0f) orientation.scale(1.0f / quaternionLength);
		}
		updateBounds();
	}

	public void decaySpin(double time) {
		// Z spin moves toward zero by 22 per unit time and is clamped at zero: ωz 0.1 with time
		// 0.01 becomes 0.
		double spinDrag = 22.0;
		if (angularVelocity.z > 0.0f) {
			double dec = -spinDrag * time;
			if ((-angularVelocity.z > dec)) {
				angularVelocity.z = 0.0f;
			} else {
				angularVelocity.z += dec;
			}
		} else if (angularVelocity.z < 0.0f) {
			double acc = spinDrag * time;
			if (-angularVelocity.z < acc) {
				angularVelocity.z = 0.0f;
			} else {
				angularVelocity.z += acc;
			}
		} else {
			angularVelocity.z = 0.0f;
		}
	}

	/**
	 * previousPosition is transient and must be rebuilt after deserialization; the bounds stay
	 * zero until the next update.
	 */
	private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
		inputStream.defaultReadObject();
		previousPosition = new Vector3();
	}
}
