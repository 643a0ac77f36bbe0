/*
 * Simulates pool balls in fixed time steps. applyCue sets a struck ball's linear and angular
 * velocity from the stroke. stepBalls then moves every moving ball through one step: it repeatedly
 * asks findEarliestCollision for the first contact in the time left, moves all moving balls up to
 * that contact, resolves it by kind, and searches again until no contact remains. The sweep
 * helpers return the fraction of a step at which a path meets a circle or a segment, and the speed
 * helpers relate stroke strength, spin and distance. Static scratch vectors and the single
 * earliestEvent contact keep their state between calls.
 */
package billiards.physics;

import app.ai.Steering;
import billiards.events.Events;
import app.game.GameManager;
import app.game.MatchController;
import app.route.PlayerState;
import app.route.RoundState;
import app.route.TouchHistory;
import app.table.PoolTable;
import game.core.ShotController;
import shot.BallEvents;
import shot.ShotContext;
import vecmath.Vector3;

public class BallPhysics {
	/**
	 * Holds the latest pocket-sweep result, first as a step fraction and then, once it is below 1,
	 * scaled by dt; it is read only within the same call.
	 */
	public static double lastHitTime;
	public static Vector3 scratchVelocity = new Vector3();
	public static Vector3 scratchPosition = new Vector3();
	/**
	 * The one Contact that stepBalls reuses for every search; after stepBalls returns it still
	 * holds the last contact found or built.
	 */
	public static Contact earliestEvent = new Contact();
	
	/**
	 * events.angle is the heading in the table plane and events.duration the elevation, with c and
	 * d its cosine and sine. The speed comes from slipDistance using the stroke power and the
	 * length of the hit offset. Linear velocity is that speed along the heading times cos
	 * elevation. The offset's heading component drives momentumY and momentumX, and its sideways
	 * component drives momentumZ, divided by the diameter.
	 */
	public static void applyCue(Ball cue, RoundState round, TouchHistory history, BallEvents events, Frame options) {
		double a = Math.cos(events.angle); double b = Math.sin(events.angle);
		double c = Math.cos(events.duration); double d = Math.sin(events.duration);
		if (options.directVelocity) {
			// The spin offset is rotated into the stroke frame; for example, an angle of 0 gives
			// a=1 and b=0, so the offset (sx, sy) becomes (sy, -sx).
			scratchVelocity.x = events.spin.x * b + events.spin.y * a;
			scratchVelocity.y = events.spin.y * b - events.spin.x * a;
		} else {
			Steering.steerUnit(round, history, scratchVelocity, events);
		}
		double vel = slipDistance(events.power, scratchVelocity.length());
		double momentumY = -5 * vel * (scratchVelocity.x * a + scratchVelocity.y * b);
		double momentumZ = -5 * vel * (scratchVelocity.x * b + scratchVelocity.y * -a) / (2 * Ball.radius);
		double momentumX = momentumY / (2 * Ball.radius);
		cue.velocity.set(vel * a * c, vel * b * c, 0);
		cue.angularVelocity.set(b * momentumX - d * a * momentumZ, -a * momentumX - d * b * momentumZ, -c * momentumZ);
		// A nonzero state makes stepBalls move the ball, while state 0 is treated as at rest
		// throughout this class.
		cue.state = 2;
		
		if (options.soundEnabled) {
			ShotController.chooseBreakShot(cue.position, cue.velocity.length());
		}
		// The cue event is stamped at the end of the current step, baseTime + stepTime.
		if (options.notifyEvents) {
			options.listener.onEvent(options.baseTime + options.stepTime,
					Events.ContactKind.CUE, cue.position, cue.velocity.length());
		}

	}
	
	/**
	 * Calculate contact time and type detected in a round.
	 * If only=-1 then all balls, walls and pockets are considered.
	 */
	public static void findEarliestCollision(TouchHistory history, Contact c, double dt, int only) {
		Ball[] balls = history.points;
		// c starts as kind 0 at time dt, so a check replaces it only with an earlier contact; kind
		// 0 after the loop means nothing happens within dt.
		c.kind = 0;
		c.time = dt;
		for (Ball ball : balls) {
			if (ball.pocketed) {
				for (Ball other : balls) {
					if (! other.pocketed) continue;
					// The strict ordering visits each unordered pair once and never pairs a ball
					// with itself. The argument of checkCollision is always a moving ball. A pair
					// is checked only when both balls have the pocketed flag set and at least one
					// is not at rest.
					if (ball.ballNumber < other.ballNumber) {
						if (ball.state != 0) {	// ball is moving or spinning
							if (only == -1 || other.ballNumber == only || ball.ballNumber == only)
								other.checkCollision(ball, c, dt);
						} else if (other.state != 0) {
							if (only == -1 || other.ballNumber == only || ball.ballNumber == only)
								ball.checkCollision(other, c, dt);
						}
					}
				}
			}
			
			// Rail, arc and post checks need a moving ball; when only is set, just that ball gets
			// them.
			if (ball.state == 0 || (only != -1 && ball.ballNumber != only))
				continue;	// If ball is not moving do not check cushion collision
			// Only the rails and pocket arcs near the ball's bounding box are checked
			boolean xRight = ball.maxX < MatchController.physics.halfLength;
			boolean xLeft = ball.minX > - MatchController.physics.halfLength;
			boolean yUp = ball.maxY < MatchController.physics.halfWidth;
			boolean yDown = ball.minY > - MatchController.physics.halfWidth;
			
			// The sign of x picks a side. A box reaching past 0 checks rails 1, 0 and 7 and arcs 0
			// and 5, and a box reaching below 0 checks rails 3, 4 and 5 and arcs 2 and 3. A box
			// that straddles 0 checks both sides, while arcs 1 and 4 depend only on y.
			if (ball.maxX > 0) {
				if (!yUp) {
					for (Cushion railRight : MatchController.physics.railSegments[1])
						railRight.checkCollision(ball, c, dt);
					MatchController.physics.cushionArcs[0].checkCollision(ball, c, dt);
					if (ball.pocketed)
						sweepBallVsPost(ball, MatchController.physics.cushions[0], c, dt);
				}
				if (!xRight) {
					for (Cushion topRail : MatchController.physics.railSegments[0])
						topRail.checkCollision(ball, c, dt);
				}
				if (!yDown) {
					for (Cushion railRight : MatchController.physics.railSegments[7])
						railRight.checkCollision(ball, c, dt);
					MatchController.physics.cushionArcs[5].checkCollision(ball, c, dt);
					if (ball.pocketed)
						sweepBallVsPost(ball, MatchController.physics.cushions[5], c, dt);
				}
			}
			if (ball.minX < 0) {
				if (!yUp) {
					for (Cushion railLeft : MatchController.physics.railSegments[3])
						railLeft.checkCollision(ball, c, dt);
					MatchController.physics.cushionArcs[2].checkCollision(ball, c, dt);
					if (ball.pocketed)
						sweepBallVsPost(ball, MatchController.physics.cushions[2], c, dt);
				}
				if (!xLeft) {
					for (Cushion bottomRail : MatchController.physics.railSegments[4])
						bottomRail.checkCollision(ball, c, dt);
				}
				if (!yDown) {
					for (Cushion railLeft : MatchController.physics.railSegments[5])
						railLeft.checkCollision(ball, c, dt);
					MatchController.physics.cushionArcs[3].checkCollision(ball, c, dt);
					if (ball.pocketed)
						sweepBallVsPost(ball, MatchController.physics.cushions[3], c, dt);
				}
			}
			if (! yUp) {
				MatchController.physics.cushionArcs[1].checkCollision(ball, c, dt);
				if (ball.pocketed)
					sweepBallVsPost(ball, MatchController.physics.cushions[1], c, dt);
			}
			if (! yDown) {
				MatchController.physics.cushionArcs[4].checkCollision(ball, c, dt);
				if (ball.pocketed)
					sweepBallVsPost(ball, MatchController.physics.cushions[4], c, dt);
			}
			// A ball in a pocket may still hit the pocket's outer boundary
			if (!ball.pocketed) {
				for (Circle post : MatchController.physics.cushions) {
					sweepBallVsOuterPost(ball, post, c, dt);
				}
			}
		}
	}

	/**
	 * Sweeps the path from position toward previousPosition against the post circle shrunk by
	 * Ball.radius. A hit earlier than c.time is recorded as kind 5. Because of the short-circuit,
	 * the scaling by dt happens only when the fraction is below 1.
	 */
	public static void sweepBallVsPost(Ball ball, Circle p, Contact c, double dt) {
		lastHitTime = sweepCircleInside(ball.position.x, ball.position.y,
				ball.previousPosition.x, ball.previousPosition.y, p.center.x, p.center.y, p.radius - Ball.radius);
		// For example, a fraction of 0.25 with dt 0.02 gives a contact at 0.005, which replaces c
		// only if c.time is later.
		if (lastHitTime < 1 && (lastHitTime *= dt) < c.time) {
			c.ball = ball; c.surface = p; c.time = lastHitTime; c.kind = 5;
		}
	}
	
	/**
	 * Same test against the post circle grown by Ball.radius, recorded as kind 6.
	 */
	public static void sweepBallVsOuterPost(Ball ball, Circle p, Contact c, double dt) {
		lastHitTime = sweepCircleOutside(ball.position.x, ball.position.y,
				ball.previousPosition.x, ball.previousPosition.y, p.center.x, p.center.y, p.radius + Ball.radius);
		if (lastHitTime < 1 && (lastHitTime *= dt) < c.time) {
			c.ball = ball; c.surface = p; c.time = lastHitTime; c.kind = 6;
		}
	}
	
	// Speed given to the cue ball by a stroke of the given strength
	public static double slipDistance(double deficit, double velocity) {
		// With r the restitution, k the rolling factor and s the offset length, the result is
		// power·(1 + sqrt(r − (1−r)/k·(2.5s² + 1)))/(k + 1 + 2.5s²), floored at 0; a larger offset
		// lowers both the root and the quotient.
		double sqrt = (1. - GameManager.screenData.restitution()) / GameManager.screenData.rollingFactor();
		double t = Math.sqrt(GameManager.screenData.restitution() - sqrt * (2.5 * velocity * velocity + 1));
		double d1 = Math.max(0.0, deficit * (t + 1) / (GameManager.screenData.rollingFactor() + 1 + 2.5 * velocity * velocity));
		return d1;
	}
	
	// Inverse of slipDistance: stroke strength needed for the given speed
	public static double slipSpeedFromDistance(double distance, double velocity) {
		// Multiplies by the same denominator and divides by the same t + 1, so it returns p for
		// slipDistance(p, s) whenever that result was not floored at 0.
		double deficit = distance * (GameManager.screenData.rollingFactor() + 1 + 2.5 * velocity * velocity);
		double sqrt = (1. - GameManager.screenData.restitution()) / GameManager.screenData.rollingFactor();
		double t = Math.sqrt(GameManager.screenData.restitution() - sqrt * (2.5 * velocity * velocity + 1));
		return deficit / ( t + 1);
	}
	
	// Fraction of the step at which the moving point reaches distance radius from (cx, cy), 1 if it does not
	public static double sweepCircleOutside(double x, double y, double px, double py, double cx, double cy, double radius) {
		// check for intersection between arc centered at cx, cy, radius r, and segment P_prev P.
		double dx = px - x; double dy = py - y; // (p - p0)
		// Solves |p0 + t·(p − p0) − centre|² = radius² as the quadratic a·t² + b·t + c = 0 in the
		// fraction t.
		double fx = x - cx; double fy = y - cy; // p0 - c
		double a = dx * dx + dy * dy;
		double b = 2.0 * ( fx * dx + fy * dy );
		double c = fx * fx + fy * fy - radius * radius;
		double D = b * b - 4 * a * c;
		if( D < 0 ) {			// No intersection
			return 1.0;
		}
		D = Math.sqrt(D);
		double x1 = (-b + D) / (2 * a);
		double x2 = (-b - D) / (2 * a);
		// Returns the larger root when it lies in [0, 1).
		if (x1 >= 0 && x1 < 1)
			return x1;
		else {
			if (x1 < 0 && x1 + x2 > 0)
				return 0;
			else 
				return 1;
		}
	}
	
	// Smaller root of the same intersection test
	public static double sweepCircleInside(double x, double y, double px, double py, double cx, double cy, double radius) {
		// check for intersection between arc centered at cx, cy, radius r, and segment P_prev P.
		double dx = px - x; double dy = py - y; // (p - p0)
		double fx = x - cx; double fy = y - cy; // p0 - c
		double a = dx * dx + dy * dy;
		double b = 2.0 * ( fx * dx + fy * dy );
		double c = fx * fx + fy * fy - radius * radius;
		double D = b * b - 4 * a * c;
		if( D < 0 ) {			// No intersection
			return 1.0;
		}
		D = Math.sqrt(D);
		// x0 is the smaller root, where the path first crosses the circle.
		double x0 = (-b - D) / (2 * a);
		if (x0 >= 0 && x0 < 1)
			return x0;
		else {
			// If x0 < 0 and b < 0, the start lies inside the circle and is moving toward its
			// centre, and this counts as a contact at fraction 0.
			if (x0 < 0 && b < 0)
				return 0;
			else return 1;
		}
		
	}
	
	/**
	 * Check the intersection between two segments.
	 *
	 * @param x1 First point of segment 1
	 * @param y1 
	 * @param x2 Second point of segment 1
	 * @param y2 
	 * @param x3 First point of segment 2
	 * @param y3 
	 * @param x4 Second point of segment 2
	 * @param y4 
	 * @return The fraction of segment 1 at which it meets segment 2, 1 if the segments do not intersect.
	 */
	public static double segmentSweepHit(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4) {

		// easy cases: segments whose bounding boxes do not overlap do not intersect
		if( x1 < x2 ) {
			// Rejects the pair when both x ends of segment 2 lie on one side of segment 1's x
			// range; the else branch does the same with x1 and x2 swapped.
			if( x3 < x1 && x4 < x1 ) {
				return 1;
			} else if( x3 > x2 && x4 > x2 ) {
				return 1;
			}
		} else {
			if( x3 < x2 && x4 < x2 ) {
				return 1;
			} else if( x3 > x1 && x4 > x1 ) {
				return 1;
			}
		}
		// Same rejection on y.
		if( y1 < y2 ) {
			if( y3 < y1 && y4 < y1 ) {
				return 1;
			} else if( y3 > y2 && y4 > y2 ) {
				return 1;
			}
		} else {
			if( y3 < y2 && y4 < y2 ) {
				return 1;
			} else if( y3 > y1 && y4 > y1 ) {
				return 1;
			}
		}

		// denom is the cross product of the two directions, and t and u are the parameters along
		// segments 1 and 2.
		double denom = ((y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1));
		double tNum = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3));
		double uNum = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3));
	
		// Parallel segments, and crossings with a negative cross product, return 1. For example,
		// (0,0)–(2,0) against (1,−1)–(1,1) gives denom 4 and t = u = 0.5, so it returns 0.5, while
		// reversing segment 2 gives denom −4 and returns 1.
		if (denom <= 0) {
			return 1;
		} else {
			double t = tNum / denom;
			double u = uNum / denom;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
				return t;
			}
			return 1;
		}
	}
	
	
	public static void stepBalls(TouchHistory history, PlayerState diff, ShotContext round, Frame options) {
		// dt is the time left in the step; each loop pass either subtracts a contact time or sets
		// it to 0.
		double dt = options.stepTime;
		for (Ball ball: history.points) {
			if (!ball.pocketed) {
				// A moving ball whose pocketed flag is clear has 0.016666667 times a unit vector
				// along its lastContact post's angle added to its velocity; lastContact is set in
				// case 5.
				if (ball.state != 0) {
					// A ball inside a pocket drifts along the pocket's direction
					ball.velocity.addComponents(
							Math.cos(MatchController.physics.cushions[ball.lastContact].angle) * 0.016666667,
							Math.sin(MatchController.physics.cushions[ball.lastContact].angle) * 0.016666667,
							0);
				}
			} else if (ball.state != 0) {
				// gravity pulls a ball over a pocket opening
				for (Circle post : MatchController.physics.cushions) {
					if (ball.position.squaredDistanceTo(post.center) < post.outerRadius * post.outerRadius) {
						// The adjustment applies only within outerRadius of a post and closer than
						// hLength to its outer edge; this keeps distToOpening/hLength in [0, 1)
						// for asin.
						double distToOpening = post.outerRadius - ball.position.distanceTo(post.center);
						if (distToOpening < Ball.radius + post.outerRadius - post.radius) {
							double thetaAngle;
							scratchPosition.copyFrom(post.center);
							scratchPosition.subtract(ball.position);
							scratchPosition.normalize();
							// initSpeed is the velocity component toward the post centre, divided
							// by cos θ.
							double initSpeed = scratchPosition.dot(ball.velocity);
							double hLength = Ball.radius + post.outerRadius - post.radius;
							thetaAngle = Math.asin(distToOpening / hLength);
							initSpeed /= Math.cos(thetaAngle);
							// When moving away from the centre, the pull is cos θ·9.8 plus
							// v²/hLength. When moving toward it, the pull is the difference,
							// applied only if positive. For example, θ = 0 and v = 0 add
							// 9.8·0.016666667 ≈ 0.163 toward the centre.
							if (initSpeed < 0) {
								scratchPosition.scale((Math.cos(thetaAngle)*9.8 + ((initSpeed*initSpeed) / hLength)) * 0.016666667);
								ball.velocity.addVector(scratchPosition);
							} else {
								double gForce = (Math.cos(thetaAngle)*9.8 - ((initSpeed*initSpeed) / hLength));
								if (gForce > 0) {
									scratchPosition.scale(gForce * 0.016666667);
									ball.velocity.addVector(scratchPosition);
								}
							}
						}
					}
				}
			}
			if (ball.state == 0) continue;
			ball.advance(dt);
			// The predicted path over the full step is what findEarliestCollision sweeps.
			ball.predictPosition(dt);
		}
		
		// Here dt still equals stepTime, so the frame is stamped at baseTime.
		if (options.notifyEvents)
			options.listener.onFrame(options.baseTime + options.stepTime - dt, history, diff);
		
		while (dt > 0.) {
			findEarliestCollision(history, earliestEvent, dt, -1);
			if (earliestEvent.kind != 0) {
				// advance all moving balls to the time of the contact
				for (Ball ball : history.points) {
					if (ball.state == 0) continue;
					if (options.moveOnly)
						ball.move(earliestEvent.time);
					else
						ball.moveAndRotate(earliestEvent.time);
					ball.accumulateSpin(earliestEvent.time);
				}
				dt -= earliestEvent.time;
				// eventTime is how far into the step this contact falls, as used by resolveImpulse
				// and the rules.
				options.eventTime = options.stepTime - dt;
				switch (earliestEvent.kind) {
				case 1:	// ball against ball
					// Both balls' velocities change, so both paths are predicted again for the
					// time left.
					earliestEvent.target.resolveImpulse(earliestEvent.ball, options);
					earliestEvent.ball.predictPosition(dt);
					((Ball)earliestEvent.target).predictPosition(dt);
					
					break;
				case 2:
				case 3:
				case 4:	// contacts resolved by the struck surface
					earliestEvent.target.resolveImpulse(earliestEvent.ball, options);
					earliestEvent.ball.predictPosition(dt);
					break;
				case 5:	// ball drops into a pocket
					// Clearing the flag removes the ball from pair checks and switches it to the
					// outer-post sweep and the drift in the first phase. In moveOnly mode the ball
					// simply stops.
					earliestEvent.ball.pocketed = false;
					earliestEvent.ball.lastContact = earliestEvent.surface.index;
					if (options.moveOnly)
						earliestEvent.ball.state = 0;
					else
						earliestEvent.ball.predictPosition(dt);
					
					if (options.soundEnabled) {
						ShotController.choosePoolShot(earliestEvent.ball.position, earliestEvent.ball.velocity.length());
					}
					if (options.notifyEvents)
						options.listener.onEvent(options.baseTime + options.stepTime - dt, Events.ContactKind.POCKET,
							earliestEvent.ball.position, (float) earliestEvent.ball.velocity.length());
					
					history.addId(earliestEvent.ball.ballNumber);
					break;
				case 6:	// ball comes to rest at its pocket's resting point
					// Stops the ball at the lastContact post's centre plus its radius along its
					// angle, with z set to 0.
					earliestEvent.ball.state = 0;
					earliestEvent.ball.velocity.set(0,0,0);
					earliestEvent.ball.angularVelocity.set(0,0,0);
					earliestEvent.ball.position.set(Math.cos(MatchController.physics.cushions[earliestEvent.ball.lastContact].angle), 
							Math.sin(MatchController.physics.cushions[earliestEvent.ball.lastContact].angle), 0);
					earliestEvent.ball.position.scale(MatchController.physics.cushions[earliestEvent.ball.lastContact].radius);
					
					earliestEvent.ball.position.addVector(MatchController.physics.cushions[earliestEvent.ball.lastContact].center);
					break;
				default:
					break;
				}
				// Rules are applied after every resolved contact, with the same earliestEvent.
				if (options.useRules)
					MatchController.ruleset.applyRules(history, diff, round, earliestEvent);
				if (options.notifyEvents)
					options.listener.onFrame(options.baseTime + options.stepTime - dt, history, diff);
				
			} else {
				// With no contact left, the balls move the rest of dt; restingAll stays true only
				// if every ball was already at rest.
				boolean restingAll = true;
				for (Ball ball: history.points) {
					if (ball.state == 0) continue;
					if (options.moveOnly)
						ball.move(dt);
					else
						ball.moveAndRotate(dt);
					ball.accumulateSpin(dt);
					restingAll = false;
				}
				dt = 0;
				if (options.useRules) {
					if (!diff.frozen) {
						Ball currentPlayerBall = history.points[round.round.currentPlayer];
						if (currentPlayerBall.pocketed &&
								currentPlayerBall.position.x > MatchController.physics.leftEdgeX)
								diff.frozen = true;
					}
					if (round.round.lagged) {
						Vector3 playerBallPosition = history.points[round.round.currentPlayer].position;
						// For example, a timer of 1 flags lagged when y ≤ 0, and a timer of 0
						// flags it when y ≥ 0; lagged is also flagged when x passes the inset from
						// the far end.
						if (playerBallPosition.y * (round.round.timer * 2 - 1) <= 0 ||
								playerBallPosition.x < -MatchController.physics.halfLength + Ball.radius - PoolTable.railLossFactor)
							diff.lagged = true;
					}
				}
			
				// once all balls rest, report balls left touching the player's ball
				if (restingAll && options.useRules) {
					if (history.points[round.round.currentPlayer].pocketed) {
						for (Ball ball: history.points) {
							if (ball.ballNumber == round.round.currentPlayer) continue;
							if (ball.pocketed) {
								double L = ball.position.squaredDistanceTo(history.points[round.round.currentPlayer].position);
								// Balls within 0.002 of touching the player's ball are reported to
								// the rules as a kind 1 contact at time 0.
								if (L < (2 * Ball.radius + 0.002) * (2 * Ball.radius + 0.002)) {
									// report as a ball contact
									earliestEvent.kind = 1;
									earliestEvent.time = 0;
									earliestEvent.target = ball;
									earliestEvent.ball = history.points[round.round.currentPlayer];
									MatchController.ruleset.applyRules(history, diff, round, earliestEvent);
								}
							}
						}
					}
					
					// Set only on the pass where every ball was at rest and rules are on.
					diff.dirtyFlag = true;
				}
			}
		}
	}

	public static double slideToRollSpeed(double distance, double v, double slide) {
		double vSquared = v*v;
		// v0 is the speed after the distance at pure sliding loss. For example, with slide 0,
		// distance 1 and v 1, v0 ≈ 1.985 and the threshold ≈ 1.418 exceeds v, so the result is
		// sqrt(1.1764/0.5396) ≈ 1.476.
		double v0 = Math.sqrt(2.94 * distance + vSquared);
		if (v < 5 * v0 / 7.0 * (slide+1)) {
			double ratio_i = 25.0 * (slide+1) * (slide+1) / 49.0;
			return Math.sqrt((vSquared + distance * 0.1764) / (ratio_i + (1 - ratio_i) * 0.06));
		}
		return v0;
	}
	
	public static double rollSpeedAfterSlip(double distance, double v, double slide) {
		// This is the distance spent sliding, signed by 0.4 − slide. If it covers the whole
		// distance, sliding loss 2.94 per unit applies; otherwise the rest rolls at 0.1764. For
		// example, with slide 0, v 2 and distance 1, the slide length is ≈ 0.666 and the result is
		// sqrt(2.041 − 0.0588) ≈ 1.408.
		double momentum_2a2 = Math.signum(0.4 - slide) * v*v / 2.94 * (1 - 25.0 * (slide+1) * (slide+1) / 49.0);
		double v0 = v*v;
		double loss;
		if (momentum_2a2 > distance) {
			loss = distance * 2.94;
		} else {
			v0 -= 2.94 * momentum_2a2;
			loss = (distance - momentum_2a2) * 0.1764;
		}
		return Math.sqrt(v0 - loss);
	}
}
