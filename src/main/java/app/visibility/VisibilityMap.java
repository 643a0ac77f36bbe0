/*
 * Computes, from the cue ball's position, the headings that reach each ball whose pocketed flag is
 * set, the headings that send it toward each of six holes, and two-ball combinations, all written
 * into a SlotGrid. computeVisibility first narrows each ball's direct-hit cone by sweeping its low
 * edge up and its high edge down past balls, curved cushions and straight cushions. It then builds
 * per-hole departure arcs, trims them for rails and neighbours, and maps them to cue headings with
 * clipArc. A last pass chains two clipArc calls through a contact ball. initFlags must run first,
 * and all working state is static, shared by every call.
 */
package app.visibility;

import vecmath.AngleUtils;
import vecmath.Arc;
import vecmath.Vector3;

import app.game.MatchController;

import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Circle;
import billiards.physics.LineCushion;
import billiards.physics.Pocket;

import app.route.RoundState;
import app.route.SlotGrid;
import app.route.TouchHistory;

public class VisibilityMap {
	/**
	 * Per-ball flags marking blockers already handled in the current target's sweeps; wallDone and
	 * obstacleDone do the same for straight and curved cushions. They are cleared once per target,
	 * so the high-edge sweep inherits the low sweep's marks.
	 */
	public static boolean[] robotDone;
	public static boolean[] wallDone;
	public static boolean[] obstacleDone;
	public static boolean[] gateDone;

	/**
	 * Holds clipArc's ghost-ball point; overwritten on every call.
	 */
	public static Vector3 scratchPoint = new Vector3();

	/**
	 * Combination-pass scratch: the contact ball's cone onto the target, and the first clipArc
	 * result.
	 */
	public static Arc scratchArc = new Arc();
	public static Arc scratchArcB = new Arc();

	/**
	 * Turns source, an arc of departure directions for the ball at toCenter, into the headings
	 * from fromCenter that produce them, starting from a copy of target, the heading cone reaching
	 * that ball. A heading at target.start grazes and sends the ball off at start + π/2, one at
	 * target.position at position − π/2, so these bound the reachable departures. An end of out is
	 * rebuilt only when that bound lies outside source; if the needed source end is itself
	 * unreachable, out is marked invalid and false is returned.
	 */
	public static boolean clipArc(Arc out, Arc source, Arc target, Vector3 fromCenter, Vector3 toCenter) {
		out.copyFrom(target);

		// Example with R = 1, fromCenter (0,0), toCenter (10,0): target is −0.2014 to 0.2014,
		// reachable departures −1.369 to 1.369; for source [0.3, 0.5] neither bound is inside, so
		// both ends are rebuilt.
		if (!AngleUtils.isBetween(target.position - Math.PI / 2.0, source.start, source.position)) {
			if (AngleUtils.isBetween(source.start, target.position - Math.PI / 2.0, target.start + Math.PI / 2.0)) {
				scratchPoint.set(Math.cos(source.start), Math.sin(source.start), 0.0);
				scratchPoint.scale(-2.0 * Ball.radius);
				// Ghost-ball centre, 2R behind toCenter against departure source.start; the lowest
				// departure needs the highest heading. In the example it is (8.089, −0.591), so
				// out.position = −0.0729.
				scratchPoint.addVector(toCenter);

				out.position = Math.atan2(scratchPoint.y - fromCenter.y, scratchPoint.x - fromCenter.x);
			} else {
				out.valid = false;
				return false;
			}
		}

		// The lowest heading comes from the highest departure, source.position; in the example the
		// ghost ball is (8.245, −0.959) and out.start = −0.1158, so out = [−0.1158, −0.0729].
		if (!AngleUtils.isBetween(target.start + Math.PI / 2.0, source.start, AngleUtils.wrapAngle(source.position))) {
			if (AngleUtils.isBetween(source.position, target.position - Math.PI / 2.0, target.start + Math.PI / 2.0)) {
				scratchPoint.set(Math.cos(source.position), Math.sin(source.position), 0.0);
				scratchPoint.scale(-2.0 * Ball.radius);
				scratchPoint.addVector(toCenter);

				out.start = Math.atan2(scratchPoint.y - fromCenter.y, scratchPoint.x - fromCenter.x);
			} else {
				out.valid = false;
				return false;
			}
		}

		return true;
	}

	/**
	 * End points of the lowest and highest candidate headings: the cue-ball centre where that
	 * heading first touches the target or a blocker; the sweeps test the segment from the cue ball
	 * to it.
	 */
	public static Vector3 tangentPointA = new Vector3();
	public static Vector3 tangentPointB = new Vector3();

	/**
	 * The flag arrays are null until initFlags runs, and the first processed ball would then throw
	 * NullPointerException at robotDone.length. roundState's joined, immune and bonusActive flags
	 * choose which balls get hole arcs and which may act in combinations.
	 */
	public static void computeVisibility(TouchHistory ballPositions, RoundState roundState, SlotGrid outputFrame) {
		// Clears the previous results for every index, so skipped balls stay invalid; currentCells
		// is rewritten only for balls processed below.
		for (int robotIdx = 0; robotIdx < MatchController.ruleset.ballCount; robotIdx++) {
			outputFrame.previousCells[robotIdx].valid = false;
			for (int col = 0; col < 6; col++) {
				outputFrame.cellGrid[robotIdx][col].valid = false;
				outputFrame.previousGrid[robotIdx][col].valid = false;
			}
		}
		outputFrame.frameCount = 0;

		Ball cueBall = ballPositions.points[0];
		for (int robotIdx = 1; robotIdx < MatchController.ruleset.ballCount; robotIdx++) {
			Ball target = ballPositions.points[robotIdx];
			if (!target.pocketed) continue;

			for (int k = 0; k < robotDone.length; k++) robotDone[k] = false;
			for (int k = 0; k < wallDone.length; k++) wallDone[k] = false;
			for (int k = 0; k < obstacleDone.length; k++) obstacleDone[k] = false;

			Vector3 botPos = cueBall.position;
			Vector3 targetPos = target.position;
			double distToTarget = botPos.distanceTo(targetPos);
			double angToTarget = Math.atan2(targetPos.y - botPos.y, targetPos.x - botPos.x);
			// Half-angle of the heading cone in which the cue ball touches the target: centres
			// meet 2R apart, so sin = 2R/d. With d = 10R it is 0.2014 rad; below 2R, Math.asin
			// returns NaN.
			double subtendAngle = Math.asin(2 * Ball.radius / distToTarget);
			double lowEdge = angToTarget - subtendAngle;
			double highEdge = angToTarget + subtendAngle;

			Arc outputArc = outputFrame.currentCells[robotIdx];
			outputArc.valid = true;
			// The unclipped cone; clipArc later uses it as the set of headings that reach this
			// ball at all.
			outputArc.start = AngleUtils.wrapAngleSigned(lowEdge);
			outputArc.position = AngleUtils.wrapAngleSigned(highEdge);

			// Cue-ball centre when the low edge grazes the target, at the tangent length
			// d·cos(subtend) = sqrt(d² − 4R²); 9.80R for d = 10R.
			tangentPointA.set(Math.cos(lowEdge), Math.sin(lowEdge), 0.0);
			tangentPointA.scale(distToTarget * Math.cos(subtendAngle));
			tangentPointA.addVector(botPos);

			// Push the low edge of the view cone past every blocker; restart after each move
			rayHitLoop: while (true) {
				for (int otherRobot = 1; otherRobot < MatchController.ruleset.ballCount; otherRobot++) {
					if (robotIdx == otherRobot || robotDone[otherRobot]) continue;
					Ball otherTarget = ballPositions.points[otherRobot];
					if (!otherTarget.pocketed) continue;
					// sweepCircleInside gives the fraction of the segment travelled before contact, so
					// values below 1 mean the blocker is reached before the tangent point.
					if (!(BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointA.x, tangentPointA.y, otherTarget.position.x, otherTarget.position.y, 2 * Ball.radius) < 1.0)) continue;

					double otherDist = botPos.distanceTo(otherTarget.position);
					double otherAngle = Math.atan2(otherTarget.position.y - botPos.y, otherTarget.position.x - botPos.x);
					double subtendOther = Math.asin(2 * Ball.radius / otherDist);

					// Unwraps the bearing to within π of angToTarget so it compares directly with
					// the unwrapped lowEdge and highEdge.
					if (otherAngle - angToTarget > Math.PI) otherAngle -= 2.0 * Math.PI;
					if (otherAngle - angToTarget < -Math.PI) otherAngle += 2.0 * Math.PI;

					// The blocker's anticlockwise edge becomes the new low heading. Past highEdge
					// the blocker covers the whole cone: the loop exits with previousCells still
					// invalid, the high sweep is skipped and previousGrid stays invalid for this
					// ball.
					double edge = otherAngle + subtendOther;
					if (edge > highEdge) break rayHitLoop;

					tangentPointA.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointA.scale(otherDist * Math.cos(subtendOther));
					tangentPointA.addVector(botPos);

					// If the target is reached first on the new heading, the limit is the cue-ball
					// spot touching both balls: centres form a triangle with sides 2R, 2R and the
					// gap c, base angle acos(c/4R); a 3R gap gives 0.7227 rad, taken clockwise of
					// the direction from the target to the blocker.
					if (BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointA.x, tangentPointA.y, targetPos.x, targetPos.y, 2 * Ball.radius) < 1.0) {
						double contactDist = targetPos.distanceTo(otherTarget.position);
						double contactAngle = Math.atan2(otherTarget.position.y - targetPos.y, otherTarget.position.x - targetPos.x);
						double contactOffset = Math.acos(contactDist / (4 * Ball.radius));

						tangentPointA.set(Math.cos(contactAngle - contactOffset), Math.sin(contactAngle - contactOffset), 0.0);
						tangentPointA.scale(2 * Ball.radius);
						tangentPointA.addVector(targetPos);

						robotDone[otherRobot] = true;
						continue rayHitLoop;
					} else {
						// Otherwise the end point is the near root of the heading's intersection
						// with the target's 2R circle, d·cos(rel) − sqrt(4R² − d²·sin²(rel)); d =
						// 10R and rel = 0.1 give 9.950R − 1.733R = 8.217R.
						double rel = edge - angToTarget;
						tangentPointA.set(Math.cos(edge), Math.sin(edge), 0.0);
						tangentPointA.scale(distToTarget * Math.cos(rel) - Math.sqrt(-distToTarget * distToTarget * Math.sin(rel) * Math.sin(rel) + 4.0 * Ball.radiusSquared));
						tangentPointA.addVector(botPos);
						robotDone[otherRobot] = true;
						continue rayHitLoop;
					}
				}

				for (int pocketIdx = 0; pocketIdx < MatchController.physics.cushionCurves.length; pocketIdx++) {
					if (obstacleDone[pocketIdx]) continue;
					Pocket obstacle = MatchController.physics.cushionCurves[pocketIdx];
					// Curved pieces are circles grown by R; the contact point is interpolated from
					// hitTime and counts only if its angle lies inside the piece's arc, so the
					// rest of the circle never blocks.
					double hitTime = BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointA.x, tangentPointA.y, obstacle.center.x, obstacle.center.y, obstacle.radius + Ball.radius);
					if (!(hitTime < 1.0)) continue;

					double hitY = tangentPointA.y * hitTime + botPos.y * (1.0 - hitTime);
					double hitX = hitTime * tangentPointA.x + (1.0 - hitTime) * botPos.x;
					double hitAngle = Math.atan2(hitY - obstacle.center.y, hitX - obstacle.center.x);

					if (!obstacle.isWithinArc(hitAngle)) continue;

					double obstacleDist = botPos.distanceTo(obstacle.center);
					double obstacleCenterAngle = Math.atan2(obstacle.center.y - botPos.y, obstacle.center.x - botPos.x);
					// Half-angle of the grown circle; its anticlockwise edge is then handled like
					// a ball blocker's.
					double obstacleTangentAngle = Math.asin((Ball.radius + obstacle.radius) / obstacleDist);

					if (obstacleCenterAngle - angToTarget > Math.PI) obstacleCenterAngle -= 2.0 * Math.PI;
					if (obstacleCenterAngle - angToTarget < -Math.PI) obstacleCenterAngle += 2.0 * Math.PI;

					double edge = obstacleCenterAngle + obstacleTangentAngle;
					if (edge > highEdge) break rayHitLoop;

					tangentPointA.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointA.scale(obstacleDist * Math.cos(obstacleTangentAngle));
					tangentPointA.addVector(botPos);

					if (BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointA.x, tangentPointA.y, targetPos.x, targetPos.y, 2.0 * Ball.radius) < 1.0) {
						double contactDist = targetPos.distanceTo(obstacle.center);
						double contactAngle = Math.atan2(obstacle.center.y - targetPos.y, obstacle.center.x - targetPos.x);
						double reach = obstacle.radius + Ball.radius;
						// law of cosines for the ball resting against both the target and the curve
						double contactOffset = Math.acos((4.0 * Ball.radiusSquared + contactDist * contactDist - reach * reach) / (Ball.radius * 4.0 * contactDist));

						tangentPointA.set(Math.cos(contactAngle - contactOffset), Math.sin(contactAngle - contactOffset), 0.0);
						tangentPointA.scale(2.0 * Ball.radius);
						tangentPointA.addVector(targetPos);

						obstacleDone[pocketIdx] = true;
						continue rayHitLoop;
					}

					double rel = edge - angToTarget;
					tangentPointA.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointA.scale(distToTarget * Math.cos(rel) - Math.sqrt(-distToTarget * distToTarget * Math.sin(rel) * Math.sin(rel) + 4.0 * Ball.radiusSquared));
					tangentPointA.addVector(botPos);

					obstacleDone[pocketIdx] = true;
					continue rayHitLoop;
				}

				for (int cushionIdx = 0; cushionIdx < MatchController.physics.cushionLines.length; cushionIdx++) {
					if (wallDone[cushionIdx]) continue;
					LineCushion wall = MatchController.physics.cushionLines[cushionIdx];

					// Tests against the cushion line moved R out along its normal, the line the
					// cue-ball centre cannot cross.
					if ((BallPhysics.segmentSweepHit(botPos.x, botPos.y, tangentPointA.x, tangentPointA.y, wall.ends[0].x + wall.normal.x * Ball.radius, wall.ends[0].y + wall.normal.y * Ball.radius, wall.ends[1].x + wall.normal.x * Ball.radius, wall.ends[1].y + wall.normal.y * Ball.radius)) < 1.0) {
						// In a frame along the line to the target: ends[1] no farther than d + R
						// ahead and on the anticlockwise side means the cushion closes the whole
						// cone.
						if (((wall.ends[1].x - botPos.x) * Math.cos(angToTarget) + (wall.ends[1].y - botPos.y) * Math.sin(angToTarget) < distToTarget + Ball.radius) && (-(wall.ends[1].x - botPos.x) * Math.sin(angToTarget) + (wall.ends[1].y - botPos.y) * Math.cos(angToTarget) > 0.0)) {
							break rayHitLoop;
						} else {
							// Signed distance from the target centre to the cushion line: a 2-D
							// cross product over the cushion length. gapAngle points against the
							// normal, into the cushion.
							double signedDist = ((wall.ends[0].x - wall.ends[1].x) * (wall.ends[1].y - targetPos.y) - (wall.ends[1].x - targetPos.x) * (wall.ends[0].y - wall.ends[1].y)) / wall.ends[0].distanceTo(wall.ends[1]);
							double gapAngle = Math.atan2(-wall.normal.y, -wall.normal.x);

							int keepSide = 0;
							double clearanceAngle = 0.0;

							// The normal's dot product tells which side the target is on; keepSide
							// 1 means behind the cushion and farther than R from its line, needing
							// no contact angle.
							if ((targetPos.x - wall.ends[0].x) * wall.normal.x + (targetPos.y - wall.ends[0].y) * wall.normal.y < 0.0) {
								if (Math.abs(signedDist) > Ball.radius) {
									keepSide = 1;
									clearanceAngle = 0.0;
								} else {
									clearanceAngle = Math.PI - Math.acos((signedDist + Ball.radius) / (2.0 * Ball.radius));
								}
							} else {
								if (signedDist > Ball.radius) {
									clearanceAngle = Math.acos((signedDist - Ball.radius) / (2.0 * Ball.radius));
								} else {
									clearanceAngle = Math.asin((Ball.radius - signedDist) / (2.0 * Ball.radius)) + Math.PI / 2.0;
								}
							}

							// A cue-ball spot touching the target, clearanceAngle clockwise of
							// gapAngle; in the acos branch above, signedDist = 2R gives acos(0.5)
							// = π/3.
							tangentPointA.set(Math.cos(gapAngle - clearanceAngle), Math.sin(gapAngle - clearanceAngle), 0.0);
							tangentPointA.scale(2 * Ball.radius);
							tangentPointA.addVector(targetPos);

							if (keepSide == 0) {
								// With keepSide 0, if ends[1] is no longer ahead of the spot along
								// the cushion direction, the spot is past that end; the cushion is
								// marked done and the scan restarts from the spot.
								if (!((wall.ends[1].x - tangentPointA.x) * wall.direction.x + (wall.ends[1].y - tangentPointA.y) * wall.direction.y > 0.0)) {
									wallDone[cushionIdx] = true;
									continue rayHitLoop;
								}
							}

							// Otherwise the next heading aims at ends[1] moved R out, the corner
							// the cue-ball centre must clear; past highEdge it closes the cone,
							// else the end point is that heading's first contact with the target.
							double wallAngle = Math.atan2(wall.ends[1].y + Ball.radius * wall.normal.y - botPos.y, wall.ends[1].x + Ball.radius * wall.normal.x - botPos.x);
							if (wallAngle - angToTarget > Math.PI) wallAngle -= 2.0 * Math.PI;
							if (wallAngle - angToTarget < -Math.PI) wallAngle += 2.0 * Math.PI;

							if (wallAngle > highEdge) break rayHitLoop;

							tangentPointA.set(Math.cos(wallAngle), Math.sin(wallAngle), 0.0);
							tangentPointA.scale(distToTarget * Math.cos(wallAngle - angToTarget) - Math.sqrt(-distToTarget * distToTarget * Math.sin(wallAngle - angToTarget) * Math.sin(wallAngle - angToTarget) + 4.0 * Ball.radiusSquared));
							tangentPointA.addVector(botPos);

							wallDone[cushionIdx] = true;
							continue rayHitLoop;
						}
					}
				}

				outputFrame.previousCells[robotIdx].start = Math.atan2(tangentPointA.y - botPos.y, tangentPointA.x - botPos.x);
				outputFrame.previousCells[robotIdx].valid = true;
				break;
			}

			if (!outputFrame.previousCells[robotIdx].valid) continue;

			// The high-edge sweep mirrors the low one: clockwise blocker edges, contact spots
			// anticlockwise of the blocker, the cushion test on ends[0] and its clockwise side,
			// and an exit when an edge drops below lowEdge. Flags set by the low sweep still
			// apply.
			tangentPointB.set(Math.cos(highEdge), Math.sin(highEdge), 0.0);
			tangentPointB.scale(distToTarget * Math.cos(subtendAngle));
			tangentPointB.addVector(botPos);

			// Same sweep from the high edge downwards
			sweepBackLoop: while (true) {
				for (int otherRobot = 1; otherRobot < MatchController.ruleset.ballCount; otherRobot++) {
					if (robotIdx == otherRobot || robotDone[otherRobot]) continue;
					Ball otherTarget = ballPositions.points[otherRobot];
					if (!otherTarget.pocketed) continue;
					if (!(BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointB.x, tangentPointB.y, otherTarget.position.x, otherTarget.position.y, 2 * Ball.radius) < 1.0)) continue;

					double otherDist = botPos.distanceTo(otherTarget.position);
					double otherAngle = Math.atan2(otherTarget.position.y - botPos.y, otherTarget.position.x - botPos.x);
					double subtendOther = Math.asin(2 * Ball.radius / otherDist);

					if (otherAngle - angToTarget > Math.PI) otherAngle -= 2.0 * Math.PI;
					if (otherAngle - angToTarget < -Math.PI) otherAngle += 2.0 * Math.PI;

					double edge = otherAngle - subtendOther;
					if (edge < lowEdge) break sweepBackLoop;

					tangentPointB.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointB.scale(otherDist * Math.cos(subtendOther));
					tangentPointB.addVector(botPos);

					if (BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointB.x, tangentPointB.y, targetPos.x, targetPos.y, 2 * Ball.radius) < 1.0) {
						double contactDist = targetPos.distanceTo(otherTarget.position);
						double contactAngle = Math.atan2(otherTarget.position.y - targetPos.y, otherTarget.position.x - targetPos.x);
						double contactOffset = Math.acos(contactDist / (4 * Ball.radius));

						tangentPointB.set(Math.cos(contactAngle + contactOffset), Math.sin(contactAngle + contactOffset), 0.0);
						tangentPointB.scale(2 * Ball.radius);
						tangentPointB.addVector(targetPos);

						robotDone[otherRobot] = true;
						continue sweepBackLoop;
					} else {
						double rel = edge - angToTarget;
						tangentPointB.set(Math.cos(edge), Math.sin(edge), 0.0);
						tangentPointB.scale(distToTarget * Math.cos(rel) - Math.sqrt(-distToTarget * distToTarget * Math.sin(rel) * Math.sin(rel) + 4.0 * Ball.radiusSquared));
						tangentPointB.addVector(botPos);
						robotDone[otherRobot] = true;
						continue sweepBackLoop;
					}
				}

				for (int pocketIdx = 0; pocketIdx < MatchController.physics.cushionCurves.length; pocketIdx++) {
					if (obstacleDone[pocketIdx]) continue;
					Pocket obstacle = MatchController.physics.cushionCurves[pocketIdx];
					double hitTime = BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointB.x, tangentPointB.y, obstacle.center.x, obstacle.center.y, obstacle.radius + Ball.radius);
					if (!(hitTime < 1.0)) continue;

					double hitY = tangentPointB.y * hitTime + botPos.y * (1.0 - hitTime);
					double hitX = hitTime * tangentPointB.x + (1.0 - hitTime) * botPos.x;
					double hitAngle = Math.atan2(hitY - obstacle.center.y, hitX - obstacle.center.x);

					if (!obstacle.isWithinArc(hitAngle)) continue;

					double obstacleDist = botPos.distanceTo(obstacle.center);
					double obstacleCenterAngle = Math.atan2(obstacle.center.y - botPos.y, obstacle.center.x - botPos.x);
					double obstacleTangentAngle = Math.asin((Ball.radius + obstacle.radius) / obstacleDist);

					if (obstacleCenterAngle - angToTarget > Math.PI) obstacleCenterAngle -= 2.0 * Math.PI;
					if (obstacleCenterAngle - angToTarget < -Math.PI) obstacleCenterAngle += 2.0 * Math.PI;

					double edge = obstacleCenterAngle - obstacleTangentAngle;
					if (edge < lowEdge) break sweepBackLoop;

					tangentPointB.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointB.scale(obstacleDist * Math.cos(obstacleTangentAngle));
					tangentPointB.addVector(botPos);

					if (BallPhysics.sweepCircleInside(botPos.x, botPos.y, tangentPointB.x, tangentPointB.y, targetPos.x, targetPos.y, 2.0 * Ball.radius) < 1.0) {
						double contactDist = targetPos.distanceTo(obstacle.center);
						double contactAngle = Math.atan2(obstacle.center.y - targetPos.y, obstacle.center.x - targetPos.x);
						double reach = obstacle.radius + Ball.radius;
						double contactOffset = Math.acos((4.0 * Ball.radiusSquared + contactDist * contactDist - reach * reach) / (Ball.radius * 4.0 * contactDist));

						tangentPointB.set(Math.cos(contactAngle + contactOffset), Math.sin(contactAngle + contactOffset), 0.0);
						tangentPointB.scale(2.0 * Ball.radius);
						tangentPointB.addVector(targetPos);

						obstacleDone[pocketIdx] = true;
						continue sweepBackLoop;
					}

					double rel = edge - angToTarget;
					tangentPointB.set(Math.cos(edge), Math.sin(edge), 0.0);
					tangentPointB.scale(distToTarget * Math.cos(rel) - Math.sqrt(-distToTarget * distToTarget * Math.sin(rel) * Math.sin(rel) + 4.0 * Ball.radiusSquared));
					tangentPointB.addVector(botPos);

					obstacleDone[pocketIdx] = true;
					continue sweepBackLoop;
				}

				for (int cushionIdx = 0; cushionIdx < MatchController.physics.cushionLines.length; cushionIdx++) {
					if (wallDone[cushionIdx]) continue;
					LineCushion wall = MatchController.physics.cushionLines[cushionIdx];

					if ((BallPhysics.segmentSweepHit(botPos.x, botPos.y, tangentPointB.x, tangentPointB.y, wall.ends[0].x + wall.normal.x * Ball.radius, wall.ends[0].y + wall.normal.y * Ball.radius, wall.ends[1].x + wall.normal.x * Ball.radius, wall.ends[1].y + wall.normal.y * Ball.radius)) < 1.0) {
						if (((wall.ends[0].x - botPos.x) * Math.cos(angToTarget) + (wall.ends[0].y - botPos.y) * Math.sin(angToTarget) < distToTarget + Ball.radius) && (-(wall.ends[0].x - botPos.x) * Math.sin(angToTarget) + (wall.ends[0].y - botPos.y) * Math.cos(angToTarget) < 0.0)) {
							break sweepBackLoop;
						} else {
							double signedDist = ((wall.ends[0].x - wall.ends[1].x) * (wall.ends[1].y - targetPos.y) - (wall.ends[1].x - targetPos.x) * (wall.ends[0].y - wall.ends[1].y)) / wall.ends[0].distanceTo(wall.ends[1]);
							double gapAngle = Math.atan2(-wall.normal.y, -wall.normal.x);

							int keepSide = 0;
							double clearanceAngle = 0.0;

							if ((targetPos.x - wall.ends[0].x) * wall.normal.x + (targetPos.y - wall.ends[0].y) * wall.normal.y < 0.0) {
								if (Math.abs(signedDist) > Ball.radius) {
									keepSide = 1;
									clearanceAngle = 0.0;
								} else {
									clearanceAngle = Math.PI - Math.acos((signedDist + Ball.radius) / (2.0 * Ball.radius));
								}
							} else {
								if (signedDist > Ball.radius) {
									clearanceAngle = Math.acos((signedDist - Ball.radius) / (2.0 * Ball.radius));
								} else {
									clearanceAngle = Math.asin((Ball.radius - signedDist) / (2.0 * Ball.radius)) + Math.PI / 2.0;
								}
							}

							tangentPointB.set(Math.cos(gapAngle + clearanceAngle), Math.sin(gapAngle + clearanceAngle), 0.0);
							tangentPointB.scale(2 * Ball.radius);
							tangentPointB.addVector(targetPos);

							if (keepSide == 0) {
								// Mirror check: ends[0] must still lie behind the spot along the
								// cushion direction.
								if (!((wall.ends[0].x - tangentPointB.x) * wall.direction.x + (wall.ends[0].y - tangentPointB.y) * wall.direction.y < 0.0)) {
									wallDone[cushionIdx] = true;
									continue sweepBackLoop;
								}
							}

							double wallAngle = Math.atan2(wall.ends[0].y + Ball.radius * wall.normal.y - botPos.y, wall.ends[0].x + Ball.radius * wall.normal.x - botPos.x);
							if (wallAngle - angToTarget > Math.PI) wallAngle -= 2.0 * Math.PI;
							if (wallAngle - angToTarget < -Math.PI) wallAngle += 2.0 * Math.PI;

							if (wallAngle < lowEdge) break sweepBackLoop;

							tangentPointB.set(Math.cos(wallAngle), Math.sin(wallAngle), 0.0);
							tangentPointB.scale(Math.cos(wallAngle - angToTarget) * distToTarget - Math.sqrt(-distToTarget * distToTarget * Math.sin(wallAngle - angToTarget) * Math.sin(wallAngle - angToTarget) + 4.0 * Ball.radiusSquared));
							tangentPointB.addVector(botPos);

							wallDone[cushionIdx] = true;
							continue sweepBackLoop;
						}
					}
				}

				break;
			}

			// The upper heading is read from wherever tangentPointB was left, however the loop
			// ended.
			outputFrame.previousCells[robotIdx].position = Math.atan2(tangentPointB.y - botPos.y, tangentPointB.x - botPos.x);
		}

		for (int robotIdx = 1; robotIdx < MatchController.ruleset.ballCount; robotIdx++) {
			Ball target = ballPositions.points[robotIdx];
			if (!target.pocketed) continue;

			for (int col = 0; col < 6; col++) {
				// Only joined or immune balls get hole arcs, and only for holes ahead of the ball
				// as seen from the cue ball, where the dot product of cue→ball and ball→hole is
				// positive.
				if (roundState.joined[robotIdx] || roundState.immune[robotIdx]) {
					Vector3 targetPos = target.position;
					Circle hole = MatchController.physics.cushions[col];
					if ((targetPos.x - cueBall.position.x) * (hole.center.x - targetPos.x) + (targetPos.y - cueBall.position.y) * (hole.center.y - targetPos.y) > 0.0) {
						hole.computeArc(outputFrame.cellGrid[robotIdx][col], targetPos, -1.0);
					}
				}
			}

			// Cut out the directions blocked by the table rails
			if (target.position.x < -MatchController.physics.halfLength + Ball.radius * 3.0) {
				// Rail trims act on departure directions: to send the ball off at angle a the cue
				// ball sits 2R behind it, which crosses the line R inside the rail when cos a
				// exceeds k = (x − (−halfLength + R))/(2R). The interval passed to update is 0 ±
				// acos(k), written around 2π. The 3R guard keeps k below 1; at x = −halfLength +
				// 2R, k = 0.5 and acos gives π/3.
				double acos = Math.acos((target.position.x - (-MatchController.physics.halfLength + Ball.radius)) / (Ball.radius * 2.0));
				for (int col = 0; col < 6; col++) {
					Arc cell = outputFrame.cellGrid[robotIdx][col];
					if (cell.valid) {
						cell.update(Math.PI - acos + Math.PI, Math.PI + acos + Math.PI);
					}
				}
			}
			// Same rule at the other rails, with the interval centred on the direction away from
			// each: π here, π/2 and 3π/2 for the two side rails below.
			if (target.position.x > MatchController.physics.halfLength - Ball.radius * 3.0) {
				double acos = Math.acos(-(target.position.x - (MatchController.physics.halfLength - Ball.radius)) / (Ball.radius * 2.0));
				for (int col = 0; col < 6; col++) {
					Arc cell = outputFrame.cellGrid[robotIdx][col];
					if (cell.valid) {
						cell.update(0.0 - acos + Math.PI, 0.0 + acos + Math.PI);
					}
				}
			}
			if (target.position.y < -MatchController.physics.halfWidth + Ball.radius * 3.0) {
				double acos = Math.acos((target.position.y - (-MatchController.physics.halfWidth + Ball.radius)) / (Ball.radius * 2.0));
				for (int col = 0; col < 6; col++) {
					Arc cell = outputFrame.cellGrid[robotIdx][col];
					if (cell.valid) {
						cell.update(-Math.PI / 2.0 - acos + Math.PI, -Math.PI / 2.0 + acos + Math.PI);
					}
				}
			}
			if (target.position.y > MatchController.physics.halfWidth - Ball.radius * 3.0) {
				double acos = Math.acos(-(target.position.y - (MatchController.physics.halfWidth - Ball.radius)) / (Ball.radius * 2.0));
				for (int col = 0; col < 6; col++) {
					Arc cell = outputFrame.cellGrid[robotIdx][col];
					if (cell.valid) {
						cell.update(Math.PI / 2.0 - acos + Math.PI, Math.PI / 2.0 + acos + Math.PI);
					}
				}
			}

			// Cut out the directions blocked by the other balls
			for (int otherRobot = 1; otherRobot < MatchController.ruleset.ballCount; otherRobot++) {
				if (otherRobot == robotIdx) continue;
				Ball other = ballPositions.points[otherRobot];
				if (!other.pocketed) continue;

				// A departing ball meets this neighbour when its direction is within asin(2R/dist)
				// of the bearing to it, so that interval is passed to update for every valid cell.
				double otherDist = target.position.distanceTo(other.position);
				double otherAngle = Math.atan2(other.position.y - target.position.y, other.position.x - target.position.x);
				double subtendOther = Math.asin(Ball.radius * 2.0 / otherDist);
				for (int col = 0; col < 6; col++) {
					Arc cell = outputFrame.cellGrid[robotIdx][col];
					if (cell.valid) {
						cell.update(otherAngle - subtendOther, otherAngle + subtendOther);
					}
				}
			}

			// Converts each hole arc to cue headings with clipArc, using the unclipped cone as the
			// reachable set, then combines it through merge with the swept cone; cells without a
			// valid swept cone stay invalid.
			for (int col = 0; col < 6; col++) {
				Arc cell = outputFrame.cellGrid[robotIdx][col];
				if (cell.valid && outputFrame.previousCells[robotIdx].valid && clipArc(outputFrame.previousGrid[robotIdx][col], cell, outputFrame.currentCells[robotIdx], ballPositions.points[0].position, target.position)) {
					outputFrame.previousGrid[robotIdx][col].merge(outputFrame.previousCells[robotIdx]);
				}
			}
		}

		// Combination shots: cue ball hits another ball, which sends the target into a pocket
		for (int robotIdx = 1; robotIdx < MatchController.ruleset.ballCount && outputFrame.frameCount < outputFrame.slots.length; robotIdx++) {
			Ball target = ballPositions.points[robotIdx];
			if (!(roundState.joined[robotIdx] && robotIdx < 16)) continue;

			for (int col = 0; col < 6 && outputFrame.frameCount < outputFrame.slots.length; col++) {
				Arc cell = outputFrame.cellGrid[robotIdx][col];
				if (!cell.valid) continue;

				double halfWidth = cell.span() / 2.0;
				double sin = Math.sin(halfWidth);
				double cos = Math.cos(halfWidth);

				for (int otherRobot = 1; otherRobot < MatchController.ruleset.ballCount && outputFrame.frameCount < outputFrame.slots.length; otherRobot++) {
					if (otherRobot == robotIdx) continue;
					// By operator precedence this reads as (joined and index < 16) or
					// (bonusActive and immune).
					if (!(roundState.joined[otherRobot] && otherRobot < 16 || roundState.bonusActive && roundState.immune[otherRobot])) continue;
					if (!outputFrame.previousCells[otherRobot].valid) continue;

					Ball other = ballPositions.points[otherRobot];
					Vector3 targetPos = target.position;
					Vector3 otherPos = other.position;
					// The target must lie ahead of the contact ball along the cue-to-contact-ball
					// direction.
					if ((targetPos.x - otherPos.x) * (otherPos.x - cueBall.position.x) + (targetPos.y - otherPos.y) * (otherPos.y - cueBall.position.y) > 0.0) {
						double separation = otherPos.distanceTo(targetPos);
						// Estimates, as a chord of half-angle h on the 2R circle about the target
						// seen from sep away, how wide the hole window looks from the contact
						// ball, skipping windows under 0.05 rad. R = 1, sep = 10, h = 0.1:
						// atan(0.1997/8.010) = 0.0249, doubled 0.0499, just too narrow.
						if (Math.atan(Ball.radius * 2.0 * sin / (separation - Ball.radius * 2.0 * cos)) * 2.0 > 0.05) {
							double pairDist = otherPos.distanceTo(targetPos);
							double pairAngle = Math.atan2(targetPos.y - otherPos.y, targetPos.x - otherPos.x);
							double pairSubtend = Math.asin(Ball.radius * 2.0 / pairDist);

							// Headings in which the contact ball, leaving otherPos, touches the
							// target.
							scratchArc.valid = true;
							scratchArc.start = AngleUtils.wrapAngleSigned(pairAngle - pairSubtend);
							scratchArc.position = AngleUtils.wrapAngleSigned(pairAngle + pairSubtend);

							// First clipArc: target departures into required contact-ball
							// departures; second: those into cue headings, written straight into
							// the next slot.
							if (clipArc(scratchArcB, cell, scratchArc, otherPos, targetPos)
									&& clipArc(outputFrame.slots[outputFrame.frameCount].cell, scratchArcB, outputFrame.currentCells[otherRobot], cueBall.position, otherPos)) {
								// The slot is written even on failure, but frameCount advances
								// only for a valid cell, so a rejected slot is overwritten next;
								// colIndex holds the target ball, rowIndex the hole.
								outputFrame.slots[outputFrame.frameCount].cell.merge(outputFrame.previousCells[otherRobot]);
								SlotGrid.Slot combination = outputFrame.slots[outputFrame.frameCount];
								if (combination.cell.valid) {
									combination.contactBallIndex = otherRobot;
									combination.colIndex = robotIdx;
									combination.rowIndex = col;
									outputFrame.frameCount++;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sizes the flags from the ball count and cushion arrays; computeVisibility indexes them by
	 * those counts, so call again whenever either changes.
	 */
	public static void initFlags() {
		robotDone = new boolean[MatchController.ruleset.ballCount];
		wallDone = new boolean[MatchController.physics.cushionLines.length];
		obstacleDone = new boolean[MatchController.physics.cushionCurves.length];
		gateDone = new boolean[MatchController.physics.cushions.length];
	}
}
