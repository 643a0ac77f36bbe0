/*
 * Geometric searches that, for each ball listed in a TouchHistory, move a probe point or an aim
 * line around the other balls and the table's cushions, and record per-ball and summary flags on a
 * RoundState. Most searches keep the probe in the shared static workPoint and two tangent points
 * in arcPointA and arcPointB. They pivot the probe around the first obstacle found and then rescan
 * every obstacle from the start. The checked* arrays mark obstacles already used, so meeting one
 * again ends that ball's search. initBuffers must run first, after MatchController.ruleset and
 * MatchController.physics are set, because it sizes those arrays from them. All state is static
 * and is reset per ball, so calls must not overlap.
 */
package avoidance;

import app.game.MatchController;
import app.route.RoundState;
import app.route.TouchHistory;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Circle;
import billiards.physics.LineCushion;
import billiards.physics.Pocket;
import app.table.PoolTable;
import vecmath.AngleUtils;
import vecmath.Vector3;

public class SteeringPlanner {

	/**
	 * Per-search marks indexed like h.points (checkedAgents), physics.cushions (checkedCircles),
	 * physics.cushionLines (checkedSegments) and physics.cushionCurves (checkedArcs). A planner
	 * clears them before each ball, so an obstacle used for one ball can be used again for the
	 * next.
	 */
	public static boolean[] checkedAgents;
	public static boolean[] checkedCircles;
	public static boolean[] checkedSegments;
	public static boolean[] checkedArcs;

	/**
	 * Scratch vectors shared by every planner and overwritten on each call. In most searches
	 * arcPointA and arcPointB hold the two tangent points on a ball's 2r contact circle as seen
	 * from a start point, and workPoint is the probe itself.
	 */
	public static Vector3 arcPointA;
	public static Vector3 arcPointB;
	public static Vector3 workPoint;

	/**
	 * Sets rt.cleared for every index from 1 up, then sets rt.selected. A ball within 2r of the
	 * left edge walks a probe around its own 2r circle. Any other ball slides a probe down the
	 * left edge line. In both searches cleared becomes true when the walk repeats an obstacle or
	 * runs out of room; it stays false when the probe ends free.
	 */
	public static void avoidCollisions(RoundState rt, TouchHistory h) {
		Vector3 clearPoint = new Vector3();
		for (int i = 0; i < h.points.length; i++) {
			if (i == 0) {
				continue;
			}

			// Reset before the pocketed check, so a ball whose pocketed flag is false always ends
			// with cleared false.
			rt.cleared[i] = false;
			Ball dis = h.points[i];
			if (!dis.pocketed) {
				continue;
			}

			for (int j = 0; j < checkedAgents.length; j++) {
				checkedAgents[j] = false;
			}
			for (int j = 0; j < checkedSegments.length; j++) {
				checkedSegments[j] = false;
			}
			for (int j = 0; j < checkedArcs.length; j++) {
				checkedArcs[j] = false;
			}
			for (int j = 0; j < checkedCircles.length; j++) {
				checkedCircles[j] = false;
			}

			// Near-edge branch: the probe starts on the ball's 2r circle, straight to its right,
			// and every later move keeps it on that circle around dis.
			if (dis.position.x < MatchController.physics.leftEdgeX + Ball.radius * 2.0) {
				workPoint.set(dis.position.x + Ball.radius * 2.0, dis.position.y, 0.0);
				// lastAgent uses 0 for "none" because index 0 is skipped anyway. The other last*
				// markers use -1, which matches no array index.
				int lastAgent = 0;
				int lastCircle = -1;
				int lastArc = -1;
				int lastSegment = -1;
				boolean movedToEdge = false;
				boolean edgeUsed = false;
				// Walk the contact point around each obstacle until it is free or an obstacle repeats.
				loop:
				while (true) {
					for (int j = 0; j < h.points.length; j++) {
						// The obstacle just pivoted around is skipped, because the probe now sits
						// exactly 2r from it and rounding could still report an overlap.
						if (j == 0 || i == j || j == lastAgent) {
							continue;
						}

						Ball d = h.points[j];
						if (!d.pocketed || !(d.position.squaredDistanceTo(workPoint) < Ball.radiusSquared * 4.0)) {
							continue;
						}

						// Meeting a ball already pivoted around means the probe has wrapped back,
						// so the search stops with cleared true.
						if (checkedAgents[j]) {
							rt.cleared[i] = true;
							break loop;
						}

						checkedAgents[j] = true;
						double distDC = dis.position.distanceTo(d.position);
						double angD = Math.atan2(d.position.y - dis.position.y, d.position.x - dis.position.x);
						// The probe moves to where the 2r circles around dis and d cross, turning
						// by increasing angle from the line between them. For example, d exactly
						// 2r away gives acos(0.5) = 60 degrees.
						double angC = Math.acos(distDC / (Ball.radius * 4.0));
						workPoint.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
						workPoint.scale(Ball.radius * 2.0);
						workPoint.addVector(dis.position);
						lastAgent = j;
						// Every other marker resets, and the labelled continue rescans all balls
						// and cushions from the beginning against the new probe.
						lastCircle = -1;
						lastArc = -1;
						lastSegment = -1;
						movedToEdge = false;
						continue loop;
					}

					for (int j = 0; j < MatchController.physics.cushions.length; j++) {
						Circle q = MatchController.physics.cushions[j];
						// The overlap test uses q.radius alone, so it fires only when the probe
						// centre lies inside the cushion circle itself.
						if (j == lastCircle || !(workPoint.squaredDistanceTo(q.center) < q.radius * q.radius)) {
							continue;
						}

						if (checkedCircles[j]) {
							rt.cleared[i] = true;
							break loop;
						}

						checkedCircles[j] = true;
						double distDC = dis.position.distanceTo(q.center);
						double angD = Math.atan2(q.center.y - dis.position.y, q.center.x - dis.position.x);
						// Law of cosines in the triangle dis, probe and q.center, with sides
						// distDC, 2r and q.radius. The result places the probe 2r from dis and
						// exactly q.radius from the circle centre.
						double angC = Math.acos((distDC * distDC - q.radius * q.radius + Ball.radius * 4.0 * Ball.radius)
								/ (distDC * 4.0 * Ball.radius));
						workPoint.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
						workPoint.scale(Ball.radius * 2.0);
						workPoint.addVector(dis.position);
						lastCircle = j;
						lastAgent = 0;
						lastArc = -1;
						lastSegment = -1;
						movedToEdge = false;
						continue loop;
					}

					for (int j = 0; j < MatchController.physics.cushionCurves.length; j++) {
						Pocket r = MatchController.physics.cushionCurves[j];
						if (j == lastArc) {
							continue;
						}

						// An arc counts only when the probe lies within r plus the arc radius of
						// its centre and the direction from the centre falls inside the arc's
						// angular span.
						double reach = Ball.radius + r.radius;
						if (!(workPoint.squaredDistanceTo(r.center) < reach * reach)
								|| !r.isWithinArc(Math.atan2(workPoint.y - r.center.y, workPoint.x - r.center.x))) {
							continue;
						}

						if (checkedArcs[j]) {
							rt.cleared[i] = true;
							break loop;
						}

						checkedArcs[j] = true;
						double distDC = dis.position.distanceTo(r.center);
						double angD = Math.atan2(r.center.y - dis.position.y, r.center.x - dis.position.x);
						// The same law of cosines, now with reach as the third side, puts the
						// probe 2r from dis and reach from the arc centre.
						double angC = Math.acos((distDC * distDC - reach * reach + Ball.radiusSquared * 4.0)
								/ (distDC * 4.0 * Ball.radius));
						workPoint.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
						workPoint.scale(Ball.radius * 2.0);
						workPoint.addVector(dis.position);
						if (!r.isWithinArc(Math.atan2(workPoint.y - r.center.y, workPoint.x - r.center.x))) {
							// Past the arc: pivot around the arc's end point instead.
							double endX = r.center.x + r.radius * Math.cos(r.centerAngle - r.arcWidth / 2.0);
							double endY = r.center.y + r.radius * Math.sin(r.centerAngle - r.arcWidth / 2.0);
							double distEnd = dis.position.distanceToPoint(endX, endY, 0.0);
							double angEnd = Math.atan2(endY - dis.position.y, endX - dis.position.x);
							// The numerator is distEnd squared plus 4r squared minus r squared.
							// The law of cosines therefore puts the probe 2r from dis and r from
							// the arc's end point.
							double angOff = Math.acos((distEnd * distEnd + Ball.radiusSquared * 3.0)
									/ (distEnd * 4.0 * Ball.radius));
							workPoint.set(Math.cos(angEnd + angOff), Math.sin(angEnd + angOff), 0.0);
							workPoint.scale(Ball.radius * 2.0);
							workPoint.addVector(dis.position);
						}
						lastArc = j;
						lastAgent = 0;
						lastCircle = -1;
						lastSegment = -1;
						movedToEdge = false;
						continue loop;
					}

					for (int j = 0; j < MatchController.physics.cushionLines.length; j++) {
						LineCushion s = MatchController.physics.cushionLines[j];
						if (j == lastSegment) {
							continue;
						}

						// The swept segment runs 2r along the cushion normal, centred on the
						// probe. A ratio below 1.0 means the cushion line lies within r of the
						// probe along that normal.
						if (!(BallPhysics.segmentSweepHit(s.ends[0].x, s.ends[0].y, s.ends[1].x, s.ends[1].y,
								workPoint.x - Ball.radius * s.normal.x, workPoint.y - Ball.radius * s.normal.y,
								workPoint.x + s.normal.x * Ball.radius, workPoint.y + Ball.radius * s.normal.y) < 1.0)) {
							continue;
						}

						if (checkedSegments[j]) {
							rt.cleared[i] = true;
							break loop;
						}

						checkedSegments[j] = true;
						Vector3 start = s.ends[0];
						Vector3 end = s.ends[1];
						// Signed perpendicular distance from the ball to the cushion line, found
						// as the cross product of the end-to-end and end-to-ball vectors over the
						// segment length. Its sign follows the order of the two ends.
						double d2 = ((start.x - end.x) * (end.y - dis.position.y) - (end.x - dis.position.x) * (start.y - end.y))
								/ start.distanceTo(end);
						double angD = Math.atan2(-s.normal.y, -s.normal.x);
						double angC;
						// Both branches give an angle whose cosine times 2r equals d2 minus r, so
						// the probe ends r from the line. For d2 = 3r, acos(1) = 0 and the probe
						// points straight at the line. For d2 = r, the angle is 90 degrees.
						if (d2 > Ball.radius) {
							angC = Math.acos((d2 - Ball.radius) / (Ball.radius * 2.0));
						}
						else {
							angC = Math.asin((Ball.radius - d2) / (Ball.radius * 2.0)) + Math.PI / 2;
						}
						workPoint.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
						workPoint.scale(Ball.radius * 2.0);
						workPoint.addVector(dis.position);
						// A positive dot product means the probe is still short of ends[1] along
						// the cushion direction. The probe then pivots around that end to sit r
						// from it, using the same formula as the arc end.
						if ((s.ends[1].x - workPoint.x) * s.direction.x + (s.ends[1].y - workPoint.y) * s.direction.y > 0.0) {
							double distEnd = s.ends[1].distanceTo(dis.position);
							double angEnd = Math.atan2(s.ends[1].y - dis.position.y, s.ends[1].x - dis.position.x);
							double angOff = Math.acos((distEnd * distEnd + Ball.radiusSquared * 3.0)
									/ (distEnd * 4.0 * Ball.radius));
							workPoint.set(Math.cos(angEnd + angOff), Math.sin(angEnd + angOff), 0.0);
							workPoint.scale(Ball.radius * 2.0);
							workPoint.addVector(dis.position);
						}
						lastSegment = j;
						lastAgent = 0;
						lastCircle = -1;
						lastArc = -1;
						movedToEdge = false;
						continue loop;
					}

					// With no overlaps left, a probe right of the edge line moves once to the
					// upper point where the 2r circle meets x = leftEdgeX. For a ball at leftEdgeX
					// + r, yC = r times the square root of 3. A second such case marks the ball
					// cleared instead.
					if (!movedToEdge && workPoint.x > MatchController.physics.leftEdgeX) {
						if (!edgeUsed) {
							double yC = Math.sqrt(Ball.radiusSquared * 4.0
									- Math.pow(MatchController.physics.leftEdgeX - dis.position.x, 2.0));
							workPoint.set(MatchController.physics.leftEdgeX, dis.position.y + yC, 0.0);
							lastAgent = 0;
							lastCircle = -1;
							lastArc = -1;
							lastSegment = -1;
							movedToEdge = true;
							edgeUsed = true;
							continue;
						}
						rt.cleared[i] = true;
					}
					// Reached with cleared still false when the probe is at or left of the edge
					// line, or has just been moved onto it without a new overlap.
					break;
				}
			}
			else {
				// Far-from-edge branch: the probe sits on the left edge line at halfWidth - r and
				// only moves down that line, toward smaller y.
				workPoint.set(MatchController.physics.leftEdgeX, MatchController.physics.halfWidth - Ball.radius, 0.0);
				loop:
				while (true) {
					double distWD = workPoint.distanceTo(dis.position);
					double angD = Math.atan2(dis.position.y - workPoint.y, dis.position.x - workPoint.x);
					// Tangent points from the probe to the ball's 2r circle. For distWD = 4r, angC
					// is 30 degrees and each tangent point lies 4r cos 30, about 3.46r, from the
					// probe.
					double angC = Math.asin(Ball.radius * 2.0 / distWD);
					arcPointA.set(Math.cos(angD - angC), Math.sin(angD - angC), 0.0);
					arcPointA.scale(Math.cos(angC) * distWD);
					arcPointB.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
					arcPointB.scale(distWD * Math.cos(angC));
					arcPointA.addVector(workPoint);
					arcPointB.addVector(workPoint);
					for (int j = 0; j < h.points.length; j++) {
						Ball a = h.points[j];
						if (!a.pocketed || j == 0 || i == j || checkedAgents[j]) {
							continue;
						}

						boolean repel = false;
						boolean seg = false;
						// seg marks a ball whose centre lies within 2r of the edge line, so its
						// contact circle crosses that line.
						if (Math.abs(a.position.x - MatchController.physics.leftEdgeX) < Ball.radius * 2.0) {
							repel = workPoint.squaredDistanceTo(a.position) < Ball.radiusSquared * 4.0;
							seg = true;
						}
						boolean line = false;
						// Only balls whose joined flag is false can block a tangent line. line is
						// true when the segment from the probe to either tangent point enters the
						// other ball's 2r circle.
						if (!rt.joined[j]) {
							line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
									a.position.x, a.position.y, Ball.radius + Ball.radius),
									BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
											a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
						}
						// && binds tighter than ||, so this reads repel || (line && seg).
						if (repel || line && seg) {
							double dx = a.position.x - MatchController.physics.leftEdgeX;
							// Lower crossing of the edge line with the other ball's 2r circle. For
							// dx = 0 it is a.y - 2r. Falling below -halfWidth + r ends the search
							// with cleared true.
							double edgeY = a.position.y - Math.sqrt(-dx * dx + Ball.radiusSquared * 4.0);
							if (edgeY < -MatchController.physics.halfWidth + Ball.radius) {
								rt.cleared[i] = true;
								break loop;
							}

							checkedAgents[j] = true;
							workPoint.y = edgeY;
							// line is re-tested from the moved probe, against the tangent points
							// computed before the move.
							if (!rt.joined[j]) {
								line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
										a.position.x, a.position.y, Ball.radius + Ball.radius),
										BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
												a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
							}
						}
						if (line) {
							double distDC = dis.position.distanceTo(a.position);
							double anglePD = Math.atan2(a.position.y - dis.position.y, a.position.x - dis.position.x);
							double movy;
							// Closer than 4r: the point T lies 2r from both balls, and movy is
							// where the tangent to dis's 2r circle at T meets the edge line.
							// Otherwise the line runs through the midpoint of the two balls at the
							// angle whose perpendicular distance to each centre is 2r, and movy is
							// where that line meets the edge.
							if (distDC < Ball.radius * 4.0) {
								double angT = anglePD + Math.acos(distDC / (Ball.radius * 4.0));
								movy = Math.tan(angT + Math.PI / 2)
										* (MatchController.physics.leftEdgeX - (Ball.radius * 2.0 * Math.cos(angT) + dis.position.x))
										+ (Ball.radius * 2.0 * Math.sin(angT) + dis.position.y);
							}
							else {
								double slope = Math.tan(anglePD + Math.asin(Ball.radius * 4.0 / distDC));
								movy = slope * (MatchController.physics.leftEdgeX - (dis.position.x * 0.5 + a.position.x * 0.5))
										+ dis.position.y * 0.5 + a.position.y * 0.5;
							}

							if (movy < -MatchController.physics.halfWidth + Ball.radius) {
								rt.cleared[i] = true;
								break loop;
							}

							// The probe may only descend. A crossing above the current probe, or
							// below the lower limit, marks the ball cleared.
							if (movy > workPoint.y) {
								rt.cleared[i] = true;
								break loop;
							}
							checkedAgents[j] = true;
							workPoint.y = movy;
						}
						// After any move the whole loop restarts so the tangent points are
						// recomputed. Marked balls are skipped, so each ball moves the probe at
						// most once per searched ball.
						if (checkedAgents[j]) {
							continue loop;
						}
					}

					if (rt.joined[i]) {
						clearPoint.copyFrom(workPoint);
					}
					break;
				}
			}

		}

		// rt.selected ends true only if every index, including 0, has joined false or cleared
		// true.
		rt.selected = true;
		for (int i = 0; i < h.points.length; i++) {
			if (!rt.cleared[i] && rt.joined[i]) {
				rt.selected = false;
			}
		}

	}

	/**
	 * Leaves rt.visible true only if each pocketed, joined ball from 1 to ruleset.ballCount - 1
	 * has an obstacle on the straight path from points[0] to it. The first ball with no such
	 * obstacle sets visible to false and returns at once.
	 */
	public static void checkFreeSpace(RoundState rt, TouchHistory h) {
		rt.visible = true;
		Ball d = h.points[0];

		for (int i = 1; i < MatchController.ruleset.ballCount; i++) {
			Ball dis = h.points[i];
			if (!dis.pocketed || !rt.joined[i]) {
				continue;
			}

			// d1 is the sweep fraction at which the centre moving from points[0] toward ball i
			// comes within 2r of it. Only obstacles met at a smaller fraction count as blocking.
			double d1 = BallPhysics.sweepCircleInside(d.position.x, d.position.y, dis.position.x,
					dis.position.y, dis.position.x, dis.position.y, Ball.radius + Ball.radius);
			boolean line = false;
			for (int j = 1; j < MatchController.ruleset.ballCount; j++) {
				if (j == i) {
					continue;
				}

				Ball a = h.points[j];
				// Other balls block when their 2r circle is entered before the contact with ball
				// i. Here index 0 is excluded only because j starts at 1.
				if (a.pocketed && BallPhysics.sweepCircleInside(d.position.x, d.position.y, dis.position.x,
						dis.position.y, a.position.x, a.position.y, Ball.radius + Ball.radius) < d1) {
					line = true;
					break;
				}
			}
			if (line) {
				continue;
			}

			for (int j = 0; j < MatchController.physics.cushionLines.length; j++) {
				LineCushion s = MatchController.physics.cushionLines[j];
				// Each straight cushion is shifted r along its normal, so a crossing of the
				// shifted segment is where a ball's edge would meet the cushion.
				if (BallPhysics.segmentSweepHit(d.position.x, d.position.y,
						dis.position.x, dis.position.y, s.ends[0].x + Ball.radius * s.normal.x,
						s.ends[0].y + Ball.radius * s.normal.y, s.normal.x * Ball.radius + s.ends[1].x,
						s.ends[1].y + Ball.radius * s.normal.y) < d1) {
					line = true;
					break;
				}
			}
			if (line) {
				continue;
			}

			for (int j = 0; j < MatchController.physics.cushionCurves.length; j++) {
				Pocket r = MatchController.physics.cushionCurves[j];
				double f = BallPhysics.sweepCircleInside(d.position.x,
						d.position.y, dis.position.x, dis.position.y, r.center.x, r.center.y,
						Ball.radius + r.radius);
				if (f < d1) {
					// The hit position is rebuilt from the fraction f, relative to the arc centre.
					// The arc counts only when that direction lies within its span.
					double yC = d.position.y + (dis.position.y - d.position.y) * f - r.center.y;
					double xC = d.position.x + f * (dis.position.x - d.position.x) - r.center.x;
					if (r.isWithinArc(Math.atan2(yC, xC))) {
						line = true;
						break;
					}
				}
			}
			if (line) {
				continue;
			}

			rt.visible = false;
			return;
		}

	}

	/**
	 * Runs three stages around the pocket at (leftEdgeX, 0), whose circle has radius
	 * pocketCenterRadius. Balls near it use a probe on their own 2r circle. Balls left of the edge
	 * or beyond pcr + 2r in y slide a probe around the pocket circle between two angle limits.
	 * Balls at least 2r right of the edge slide a probe down the edge line. Finally it sets
	 * rt.selected like avoidCollisions.
	 */
	public static void avoidBoundary(RoundState rt, TouchHistory h) {
		for (int i = 0; i < h.points.length; i++) {
			if (i == 0) {
				continue;
			}

			rt.cleared[i] = false;
			Ball dis = h.points[i];
			// Unlike avoidCollisions, balls whose joined flag is false are skipped here too and
			// keep cleared false.
			if (!dis.pocketed || !rt.joined[i]) {
				continue;
			}

			for (int j = 0; j < checkedAgents.length; j++) {
				checkedAgents[j] = false;
			}
			for (int j = 0; j < checkedSegments.length; j++) {
				checkedSegments[j] = false;
			}
			for (int j = 0; j < checkedArcs.length; j++) {
				checkedArcs[j] = false;
			}
			for (int j = 0; j < checkedCircles.length; j++) {
				checkedCircles[j] = false;
			}

			if (dis.position.x < MatchController.physics.leftEdgeX + Ball.radius * 2.0) {
				double reach = MatchController.physics.pocketCenterRadius + Ball.radius * 2.0;
				// Within pocketCenterRadius + 2r of the pocket centre, only the search in this
				// block runs. The continue at its end skips both later stages.
				if (dis.position.squaredDistanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0)
						< reach * (MatchController.physics.pocketCenterRadius + Ball.radius * 2.0)) {
					workPoint.set(dis.position.x + Ball.radius * 2.0, dis.position.y, 0.0);
					boolean onEdge = false;
					boolean onPocket = false;
					boolean edgeUsed = false;
					// m is the ball just pivoted around, with 0 meaning none. The ball pivot
					// matches the one in avoidCollisions.
					int m = 0;
					boolean pocketUsed = false;

					// Close to the pocket: only this search decides the ball.
					loop:
					while (true) {
						for (int j = 0; j < h.points.length; j++) {
							if (j == 0 || i == j || j == m) {
								continue;
							}

							Ball d = h.points[j];
							if (d.pocketed && d.position.squaredDistanceTo(workPoint) < Ball.radiusSquared * 4.0) {
								if (checkedAgents[j]) {
									rt.cleared[i] = true;
									break loop;
								}

								checkedAgents[j] = true;
								double distDC = dis.position.distanceTo(d.position);
								double angD = Math.atan2(d.position.y - dis.position.y, d.position.x - dis.position.x);
								double angC = Math.acos(distDC / (Ball.radius * 4.0));
								workPoint.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
								workPoint.scale(Ball.radius * 2.0);
								workPoint.addVector(dis.position);
								m = j;
								onEdge = false;
								onPocket = false;
								continue loop;
							}
						}
						// The edge move is allowed once. A second time the probe lies right of the
						// edge, the ball is marked cleared.
						if (!onEdge && workPoint.x > MatchController.physics.leftEdgeX) {
							if (edgeUsed) {
								rt.cleared[i] = true;
								break loop;
							}

							double yC = Math.sqrt(Ball.radiusSquared * 4.0
									- Math.pow(MatchController.physics.leftEdgeX - dis.position.x, 2.0));
							workPoint.set(MatchController.physics.leftEdgeX, dis.position.y + yC, 0.0);
							onEdge = true;
							onPocket = false;
							edgeUsed = true;
							m = 0;
							continue;
						}
						// A probe outside the pocket circle moves once onto it, at the point 2r
						// from dis. The law of cosines in the triangle of pocket centre, dis and
						// probe gives the angle angO from the centre-to-ball direction. A second
						// such case marks the ball cleared.
						if (!onPocket) {
							double pocketDist = workPoint.squaredDistanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0);
							double pocketRadius = MatchController.physics.pocketCenterRadius;
							if (pocketDist > pocketRadius * pocketRadius) {
								if (!pocketUsed) {
									double distP = dis.position.distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0);
									double angP = Math.atan2(dis.position.y, dis.position.x - MatchController.physics.leftEdgeX);
									double pcr = MatchController.physics.pocketCenterRadius;
									double angO = Math.acos((distP * distP + pcr * pcr - Ball.radiusSquared * 4.0)
											/ (distP * 2.0 * MatchController.physics.pocketCenterRadius));
									workPoint.set(Math.cos(angP + angO), Math.sin(angP + angO), 0.0);
									workPoint.scale(MatchController.physics.pocketCenterRadius);
									workPoint.addComponents(MatchController.physics.leftEdgeX, 0.0, 0.0);
									onEdge = false;
									onPocket = true;
									m = 0;
									pocketUsed = true;
									continue;
								}
								rt.cleared[i] = true;
							}
						}
						break;
					}
					// Balls handled by the pocket search skip the two stages below.
					continue;
				}
			}

			if (dis.position.x < MatchController.physics.leftEdgeX
					|| dis.position.y < -MatchController.physics.pocketCenterRadius - Ball.radius * 2.0
					|| dis.position.y > MatchController.physics.pocketCenterRadius + Ball.radius * 2.0) {
				// Only the ball marks are cleared for this stage; cushion marks are unused below.
				for (int j = 0; j < checkedAgents.length; j++) {
					checkedAgents[j] = false;
				}

				double distWD = dis.position.distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0);
				double angD = Math.atan2(-dis.position.y, MatchController.physics.leftEdgeX - dis.position.x);
				// angD points from the ball to the pocket centre. angC is the half-angle of the
				// cone from the ball that just touches a circle of radius pcr + 2r around that
				// centre.
				double angC = Math.asin((MatchController.physics.pocketCenterRadius + Ball.radius * 2.0) / distWD);

				double testA;
				double testB;
				// && binds tighter than ||. The upper limit testA is tilted past the tangent cone
				// for balls left of the edge and not above the pocket band, or below the band;
				// otherwise it is pi/2. testB mirrors this with -pi/2.
				if (dis.position.x < MatchController.physics.leftEdgeX
						&& dis.position.y < MatchController.physics.pocketCenterRadius + Ball.radius * 2.0
						|| dis.position.y < -MatchController.physics.pocketCenterRadius - Ball.radius * 2.0) {
					testA = angD + angC + Math.PI / 2;
				}
				else {
					testA = Math.PI / 2;
				}
				if (dis.position.x < MatchController.physics.leftEdgeX
						&& dis.position.y > -MatchController.physics.pocketCenterRadius - Ball.radius * 2.0
						|| dis.position.y > MatchController.physics.pocketCenterRadius + Ball.radius * 2.0) {
					testB = angD - angC - Math.PI / 2;
				}
				else {
					testB = -Math.PI / 2;
				}

				// The probe starts on the pocket circle at angle testB. Every later move must stay
				// between testA and testB, and each move narrows testB to the new angle.
				workPoint.set(MatchController.physics.leftEdgeX + MatchController.physics.pocketCenterRadius * Math.cos(testB),
						MatchController.physics.pocketCenterRadius * Math.sin(testB), 0.0);
				// Slide the contact point along the pocket circle, limited to the angles between testB and testA.
				loop:
				while (true) {
					double distDC = workPoint.distanceTo(dis.position);
					double angW = Math.atan2(dis.position.y - workPoint.y, dis.position.x - workPoint.x);
					double angS = Math.asin(Ball.radius * 2.0 / distDC);
					arcPointA.set(Math.cos(angW - angS), Math.sin(angW - angS), 0.0);
					arcPointA.scale(Math.cos(angS) * distDC);
					arcPointB.set(Math.cos(angW + angS), Math.sin(angW + angS), 0.0);
					arcPointB.scale(distDC * Math.cos(angS));
					arcPointA.addVector(workPoint);
					arcPointB.addVector(workPoint);

					for (int j = 0; j < h.points.length; j++) {
						// This stage skips rt.currentPlayer rather than index 0.
						if (j == rt.currentPlayer || i == j || checkedAgents[j]) {
							continue;
						}

						Ball a = h.points[j];
						if (!a.pocketed) {
							continue;
						}

						boolean repel = false;
						boolean seg = false;
						// seg marks a ball whose distance from the pocket centre is within 2r of
						// pocketCenterRadius, so its contact circle crosses the pocket circle.
						if (Math.abs(a.position.distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0)
								- MatchController.physics.pocketCenterRadius) < Ball.radius * 2.0) {
							repel = workPoint.squaredDistanceTo(a.position) < Ball.radiusSquared * 4.0;
							seg = true;
						}
						boolean line = false;
						if (!rt.joined[j]) {
							line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
									a.position.x, a.position.y, Ball.radius + Ball.radius),
									BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
											a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
						}
						if (repel || line && seg) {
							double distA = a.position.distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0);
							double angA = Math.atan2(a.position.y, a.position.x - MatchController.physics.leftEdgeX);
							double pcr = MatchController.physics.pocketCenterRadius;
							// Point on the pocket circle 2r from ball a, found with the law of
							// cosines and taken on the side of the smaller angle. If it falls
							// outside the allowed range, the ball is cleared.
							double angT = angA - Math.acos((distA * distA + pcr * pcr - Ball.radiusSquared * 4.0)
									/ (distA * 2.0 * MatchController.physics.pocketCenterRadius));
							if (!AngleUtils.isBetween(angT, testA, testB)) {
								rt.cleared[i] = true;
								break loop;
							}

							workPoint.set(MatchController.physics.leftEdgeX + MatchController.physics.pocketCenterRadius * Math.cos(angT),
									Math.sin(angT) * MatchController.physics.pocketCenterRadius, 0.0);
							checkedAgents[j] = true;
							if (!rt.joined[j]) {
								line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
										a.position.x, a.position.y, Ball.radius + Ball.radius),
										BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
												a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
							}
							testB = angT;
						}
						if (line) {
							double distWA = a.position.distanceTo(dis.position);
							double angWA = Math.atan2(a.position.y - dis.position.y, a.position.x - dis.position.x);
							// movx, movy is 2r from dis, and the probe from it runs 10 units;
							// ratio < 1 means the probe reaches the pocket circle.
							// Closer than 4r, the point 2r from both balls is used instead, as in the
							// edge search.
							double angO = distWA < Ball.radius * 4.0
									? Math.acos(distWA / (Ball.radius * 4.0)) + Math.PI / 2
									: Math.asin(Ball.radius * 4.0 / distWA);
							double movx = dis.position.x + Ball.radius * 2.0 * Math.cos(angWA - Math.PI / 2 + angO);
							double movy = dis.position.y + Ball.radius * 2.0 * Math.sin(angWA - Math.PI / 2 + angO);
							double x1 = Math.cos(angWA + angO) * 10.0 + movx;
							double y1 = Math.sin(angWA + angO) * 10.0 + movy;
							double ratio = BallPhysics.sweepCircleInside(movx, movy, x1, y1, MatchController.physics.leftEdgeX, 0.0,
									MatchController.physics.pocketCenterRadius);
							// The probe must meet the pocket circle within its length and land
							// inside the remaining range. Otherwise the ball is marked cleared.
							if (ratio < 1.0) {
								workPoint.set(movx + (x1 - movx) * ratio, movy + ratio * (y1 - movy), 0.0);
								double angE = Math.atan2(workPoint.y, workPoint.x - MatchController.physics.leftEdgeX);
								if (AngleUtils.isBetween(angE, testA, testB)) {
									checkedAgents[j] = true;
									testB = angE;
									continue loop;
								}
							}
							rt.cleared[i] = true;
							break loop;
						}
						if (checkedAgents[j]) {
							continue loop;
						}
					}
					break;
				}
			}

			// This stage resets cleared, so a ball that also ran the pocket-circle stage keeps
			// only this stage's result. A ball matching no stage keeps cleared false.
			if (dis.position.x >= MatchController.physics.leftEdgeX + Ball.radius * 2.0) {
				rt.cleared[i] = false;
				// The same edge descent as in avoidCollisions, starting at y = pocketCenterRadius
				// and with -pocketCenterRadius as the lower limit.
				workPoint.set(MatchController.physics.leftEdgeX, MatchController.physics.pocketCenterRadius, 0.0);
				loop:
				while (true) {
					double distDC = workPoint.distanceTo(dis.position);
					double angD = Math.atan2(dis.position.y - workPoint.y, dis.position.x - workPoint.x);
					double angC = Math.asin(Ball.radius * 2.0 / distDC);
					arcPointA.set(Math.cos(angD - angC), Math.sin(angD - angC), 0.0);
					arcPointA.scale(Math.cos(angC) * distDC);
					arcPointB.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
					arcPointB.scale(distDC * Math.cos(angC));
					arcPointA.addVector(workPoint);
					arcPointB.addVector(workPoint);
					for (int j = 0; j < h.points.length; j++) {
						Ball a = h.points[j];
						if (!a.pocketed || j == 0 || i == j || checkedAgents[j]) {
							continue;
						}

						boolean repel = false;
						boolean seg = false;
						if (Math.abs(a.position.x - MatchController.physics.leftEdgeX) < Ball.radius * 2.0) {
							repel = workPoint.squaredDistanceTo(a.position) < Ball.radiusSquared * 4.0;
							seg = true;
						}
						boolean line = false;
						if (!rt.joined[j]) {
							line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
									a.position.x, a.position.y, Ball.radius + Ball.radius),
									BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
											a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
						}
						if (repel || line && seg) {
							double dx = a.position.x - MatchController.physics.leftEdgeX;
							double edgeY = a.position.y - Math.sqrt(-dx * dx + Ball.radiusSquared * 4.0);
							if (edgeY < -MatchController.physics.pocketCenterRadius) {
								rt.cleared[i] = true;
								break loop;
							}

							checkedAgents[j] = true;
							workPoint.y = edgeY;
							if (!rt.joined[j]) {
								line = Math.min(BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointA.x, arcPointA.y,
										a.position.x, a.position.y, Ball.radius + Ball.radius),
										BallPhysics.sweepCircleInside(workPoint.x, workPoint.y, arcPointB.x, arcPointB.y,
												a.position.x, a.position.y, Ball.radius + Ball.radius)) < 1.0;
							}
						}
						if (line) {
							double distDA = dis.position.distanceTo(a.position);
							double movy;
							if (distDA < Ball.radius * 4.0) {
								double angT = Math.atan2(a.position.y - dis.position.y, a.position.x - dis.position.x)
										+ Math.acos(distDA / (Ball.radius * 4.0));
								movy = Math.tan(angT + Math.PI / 2)
										* (MatchController.physics.leftEdgeX - (Ball.radius * 2.0 * Math.cos(angT) + dis.position.x))
										+ (Ball.radius * 2.0 * Math.sin(angT) + dis.position.y);
							}
							else {
								double slope = Math.tan(Math.atan2(a.position.y - dis.position.y, a.position.x - dis.position.x)
										+ Math.asin(Ball.radius * 4.0 / distDA));
								movy = slope * (MatchController.physics.leftEdgeX - (dis.position.x * 0.5 + a.position.x * 0.5))
										+ dis.position.y * 0.5 + a.position.y * 0.5;
							}
							if (movy < -MatchController.physics.pocketCenterRadius) {
								rt.cleared[i] = true;
								break loop;
							}

							if (movy > workPoint.y) {
								rt.cleared[i] = true;
								break loop;
							}
							checkedAgents[j] = true;
							workPoint.y = movy;
						}
						if (checkedAgents[j]) {
							continue loop;
						}
					}
					break;
				}
			}
		}
		// As in avoidCollisions, index 0 also takes part in this check.
		rt.selected = true;
		for (int i = 0; i < h.points.length; i++) {
			if (!rt.cleared[i] && rt.joined[i]) {
				rt.selected = false;
			}
		}

	}

	/**
	 * For each pocketed, joined ball, tests whether either tangent line from points[0] to its 2r
	 * circle is crossed by a ball whose joined flag is false. When left is true and points[0] is
	 * within r of a rail, a cushion arc also counts. Any target with neither sets selected false
	 * and focus 0, and the method returns. Otherwise focus holds the nearest blocking ball shared
	 * by all targets, or -1 when they differ.
	 */
	public static void findBestHeading(RoundState rt, TouchHistory h, boolean left) {
		rt.selected = true;
		Ball dis = h.points[0];

		rt.focus = 0;
		boolean focusSet = false;
		for (int j = 1; j < MatchController.ruleset.ballCount; j++) {
			Ball d = h.points[j];
			if (!d.pocketed || !rt.joined[j]) {
				continue;
			}

			double distWD = dis.position.distanceTo(d.position);
			double angD = Math.atan2(d.position.y - dis.position.y, d.position.x - dis.position.x);
			double angC = Math.asin(Ball.radius * 2.0 / distWD);
			arcPointA.set(Math.cos(angD - angC), Math.sin(angD - angC), 0.0);
			arcPointA.scale(Math.cos(angC) * distWD);
			arcPointB.set(Math.cos(angD + angC), Math.sin(angD + angC), 0.0);
			arcPointB.scale(distWD * Math.cos(angC));
			arcPointA.addVector(dis.position);
			arcPointB.addVector(dis.position);
			// Starting bound equal to (4 * halfLength) squared, so any blocking ball closer than
			// that becomes the nearest.
			double diff = 16.0 * MatchController.physics.halfLength * MatchController.physics.halfLength;
			boolean line = false;
			int nearest = 0;

			// Nearest non-joined ball that lies in the shot corridor.
			for (int k = 1; k < MatchController.ruleset.ballCount; k++) {
				if (rt.joined[k]) {
					continue;
				}

				Ball b = h.points[k];
				if (!b.pocketed) {
					continue;
				}

				// A ball counts as blocking when its 2r circle is entered by the segment to either
				// tangent point.
				if (!(BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointA.x, arcPointA.y,
						b.position.x, b.position.y, Ball.radius + Ball.radius) < 1.0)
						&& !(BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointB.x, arcPointB.y,
						b.position.x, b.position.y, Ball.radius + Ball.radius) < 1.0)) {
					continue;
				}

				if (dis.position.squaredDistanceTo(b.position) < diff) {
					diff = dis.position.squaredDistanceTo(b.position);
					// nearest keeps its initial 0 when only an arc blocks, so focus can then be 0.
					nearest = k;
				}
				line = true;
			}
			boolean seg = false;
			if (left && (Math.abs(dis.position.x) > MatchController.physics.halfLength - Ball.radius ||
					Math.abs(dis.position.y) > MatchController.physics.halfWidth - Ball.radius)) {
				for (int k = 0; k < MatchController.physics.cushionCurves.length; k++) {
					Pocket e = MatchController.physics.cushionCurves[k];
					double f = BallPhysics.sweepCircleInside(dis.position.x,
							dis.position.y, arcPointA.x, arcPointA.y, e.center.x, e.center.y,
							Ball.radius + e.radius);
					if (f < 1.0) {
						double yC = dis.position.y + (arcPointA.y - dis.position.y) * f - e.center.y;
						double xC = dis.position.x + f * (arcPointA.x - dis.position.x) - e.center.x;
						if (e.isWithinArc(Math.atan2(yC, xC))) {
							seg = true;
							break;
						}
					}
					f = BallPhysics.sweepCircleInside(dis.position.x,
							dis.position.y, arcPointB.x, arcPointB.y, e.center.x, e.center.y,
							Ball.radius + e.radius);
					if (f < 1.0) {
						double yC = dis.position.y + (arcPointB.y - dis.position.y) * f - e.center.y;
						double xC = dis.position.x + f * (arcPointB.x - dis.position.x) - e.center.x;
						if (e.isWithinArc(Math.atan2(yC, xC))) {
							seg = true;
							break;
						}
					}
				}
			}
			if (!seg && !line) {
				rt.selected = false;
				rt.focus = 0;
				return;
			}

			// The first target fixes focus. A later target with a different nearest blocker sets
			// focus to -1, and the following targets compare against -1.
			if (!focusSet) {
				rt.focus = nearest;
				focusSet = true;
			}
			else if (rt.focus != nearest) {
				rt.focus = -1;
			}
		}

	}

	/**
	 * For each ball from 1 up whose pocketed flag is set and that is joined or immune, starts an
	 * aim line from points[0] at the smaller-angle tangent to its 2r circle. The line turns toward
	 * larger angles past blocking balls, arcs and straight cushions. rt.hit[i] is set only when a
	 * blocking ball's far tangent passes the target's other tangent angD + testA. rt.allHit is
	 * true when every such ball was hit.
	 */
	public static void resolveAgentOrdering(RoundState rt, TouchHistory h) {
		Ball dis = h.points[0];
		for (int i = 0; i < h.points.length; i++) {
			if (i == 0) {
				continue;
			}

			Ball d = h.points[i];
			rt.hit[i] = false;
			if (!d.pocketed || (!rt.joined[i] && !rt.immune[i])) {
				continue;
			}

			// checkedCircles is not reset because this method never tests the round cushions.
			for (int j = 0; j < checkedAgents.length; j++) {
				checkedAgents[j] = false;
			}
			for (int j = 0; j < checkedSegments.length; j++) {
				checkedSegments[j] = false;
			}
			for (int j = 0; j < checkedArcs.length; j++) {
				checkedArcs[j] = false;
			}

			double distWD = dis.position.distanceTo(d.position);
			double angD = Math.atan2(d.position.y - dis.position.y, d.position.x - dis.position.x);
			// testA is the half-angle of the tangent cone to the target's 2r circle. For distWD =
			// 4r it is 30 degrees, and arcPointA is the tangent point on the smaller-angle side.
			double testA = Math.asin(Ball.radius * 2.0 / distWD);
			arcPointA.set(Math.cos(angD - testA), Math.sin(angD - testA), 0.0);
			arcPointA.scale(distWD * Math.cos(testA));
			arcPointA.addVector(dis.position);

			// Rotate the aim line past each obstacle until nothing blocks it or it turns too far.
			loop:
			while (true) {
				for (int j = 1; j < h.points.length; j++) {
					Ball a = h.points[j];
					if (i == j || checkedAgents[j] || rt.joined[j] || !a.pocketed) {
						continue;
					}

					if (!(BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointA.x, arcPointA.y,
							a.position.x, a.position.y, Ball.radius + Ball.radius) < 1.0)) {
						continue;
					}

					double distA = dis.position.distanceTo(a.position);
					double angB = Math.atan2(a.position.y - dis.position.y, a.position.x - dis.position.x);
					double angC = Math.asin(Ball.radius * 2.0 / distA);
					// Unwrap angB to within pi of angD, so the angle comparisons below do not jump
					// across the -pi/pi seam.
					if (angB - angD > Math.PI) {
						angB -= 2 * Math.PI;
					}
					if (angB - angD < -Math.PI) {
						angB += 2 * Math.PI;
					}
					double testB = angB + angC;
					// The blocking ball's far tangent lies past the target's far tangent, so no
					// line between them reaches the target: hit is set.
					if (testB > angD + testA) {
						rt.hit[i] = true;
						break loop;
					}

					arcPointA.set(Math.cos(testB), Math.sin(testB), 0.0);
					arcPointA.scale(distA);
					arcPointA.addVector(dis.position);
					// If the turned line already reaches the target's 2r circle before ball a, the
					// aim point becomes the spot 2r from both balls, on the smaller-angle side.
					if (BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointA.x, arcPointA.y,
							d.position.x, d.position.y, Ball.radius * 2.0) < 1.0) {
						double distT = d.position.distanceTo(a.position);
						double angT = Math.atan2(a.position.y - d.position.y, a.position.x - d.position.x);
						double angO = Math.acos(distT / (Ball.radius * 4.0));
						arcPointA.set(Math.cos(angT - angO), Math.sin(angT - angO), 0.0);
						arcPointA.scale(Ball.radius * 2.0);
						arcPointA.addVector(d.position);
						checkedAgents[j] = true;
						continue loop;
					}

					arcPointA.set(Math.cos(testB), Math.sin(testB), 0.0);
					// Nearer crossing of the ray at testB with the target's 2r circle, at distance
					// distWD cos(delta) - sqrt(4r^2 - distWD^2 sin^2(delta)). For delta = 0 this
					// is distWD - 2r.
					arcPointA.scale(distWD * Math.cos(testB - angD)
							- Math.sqrt(-distWD * distWD * Math.sin(testB - angD)
									* Math.sin(testB - angD) + Ball.radiusSquared * 4.0));
					arcPointA.addVector(dis.position);
					checkedAgents[j] = true;
					continue loop;
				}

				for (int j = 0; j < MatchController.physics.cushionCurves.length; j++) {
					Pocket e = MatchController.physics.cushionCurves[j];
					if (checkedArcs[j]) {
						continue;
					}

					double ratio = BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointA.x, arcPointA.y,
							e.center.x, e.center.y, e.radius + Ball.radius);
					if (!(ratio < 1.0)) {
						continue;
					}

					double hitY = arcPointA.y * ratio + dis.position.y * (1.0 - ratio);
					double hitX = ratio * arcPointA.x + (1.0 - ratio) * dis.position.x;
					if (!e.isWithinArc(Math.atan2(hitY - e.center.y, hitX - e.center.x))) {
						continue;
					}

					double distE = dis.position.distanceTo(e.center);
					double angE = Math.atan2(e.center.y - dis.position.y, e.center.x - dis.position.x);
					double angC = Math.asin((Ball.radius + e.radius) / distE);
					if (angE - angD > Math.PI) {
						angE -= 2 * Math.PI;
					}
					if (angE - angD < -Math.PI) {
						angE += 2 * Math.PI;
					}
					double testB = angE + angC;
					// An arc that turns the line past the far tangent ends the search with hit
					// left false, unlike a blocking ball.
					if (testB > angD + testA) {
						break loop;
					}

					arcPointA.set(Math.cos(testB), Math.sin(testB), 0.0);
					arcPointA.scale(distE);
					arcPointA.addVector(dis.position);
					if (BallPhysics.sweepCircleInside(dis.position.x, dis.position.y, arcPointA.x, arcPointA.y,
							d.position.x, d.position.y, Ball.radius * 2.0) < 1.0) {
						double distT = d.position.distanceTo(e.center);
						double angT = Math.atan2(e.center.y - d.position.y, e.center.x - d.position.x);
						double reach = e.radius + Ball.radius;
						double angO = Math.acos((Ball.radiusSquared * 4.0 + distT * distT - reach * reach)
								/ (Ball.radius * 4.0 * distT));
						arcPointA.set(Math.cos(angT - angO), Math.sin(angT - angO), 0.0);
						arcPointA.scale(Ball.radius * 2.0);
						arcPointA.addVector(d.position);
						checkedArcs[j] = true;
						continue loop;
					}

					arcPointA.set(Math.cos(testB), Math.sin(testB), 0.0);
					arcPointA.scale(distWD * Math.cos(testB - angD)
							- Math.sqrt(-distWD * distWD * Math.sin(testB - angD)
									* Math.sin(testB - angD) + Ball.radiusSquared * 4.0));
					arcPointA.addVector(dis.position);
					checkedArcs[j] = true;
					continue loop;
				}

				for (int j = 0; j < MatchController.physics.cushionLines.length; j++) {
					LineCushion s = MatchController.physics.cushionLines[j];
					if (checkedSegments[j]) {
						continue;
					}

					if (!(BallPhysics.segmentSweepHit(dis.position.x, dis.position.y, arcPointA.x,
							arcPointA.y, s.ends[0].x + s.normal.x * Ball.radius,
							s.ends[0].y + s.normal.y * Ball.radius, s.ends[1].x + s.normal.x * Ball.radius,
							s.ends[1].y + s.normal.y * Ball.radius) < 1.0)) {
						continue;
					}

					// The search also ends without a hit when the cushion's ends[1] lies, along
					// the aim direction, closer than distWD + r and on the larger-angle side of
					// the aim line.
					if ((s.ends[1].x - dis.position.x) * Math.cos(angD)
							+ (s.ends[1].y - dis.position.y) * Math.sin(angD) < distWD + Ball.radius
							&& -(s.ends[1].x - dis.position.x) * Math.sin(angD)
							+ (s.ends[1].y - dis.position.y) * Math.cos(angD) > 0.0) {
						break loop;
					}

					double d2 = ((s.ends[0].x - s.ends[1].x) * (s.ends[1].y - d.position.y)
							- (s.ends[1].x - d.position.x) * (s.ends[0].y - s.ends[1].y))
							/ s.ends[0].distanceTo(s.ends[1]);
					double angC2 = Math.atan2(-s.normal.y, -s.normal.x);
					boolean temp;
					double angC;
					// The target lies before ends[0] along the cushion direction. If it is also
					// more than r from the line, angC = 0 and temp send the aim straight to the
					// shifted ends[1] corner.
					if ((d.position.x - s.ends[0].x) * s.direction.x
							+ (d.position.y - s.ends[0].y) * s.direction.y < 0.0) {
						if (Math.abs(d2) > Ball.radius) {
							angC = 0.0;
							temp = true;
						}
						else {
							angC = Math.PI - Math.acos((d2 + Ball.radius) / (Ball.radius * 2.0));
							temp = false;
						}
					}
					else {
						if (d2 > Ball.radius) {
							angC = Math.acos((d2 - Ball.radius) / (Ball.radius * 2.0));
						}
						else {
							angC = Math.asin((Ball.radius - d2) / (Ball.radius * 2.0)) + Math.PI / 2;
						}
						temp = false;
					}
					arcPointA.set(Math.cos(angC2 - angC), Math.sin(angC2 - angC), 0.0);
					arcPointA.scale(Ball.radius * 2.0);
					arcPointA.addVector(d.position);
					// If the point r from the line is already past ends[1], it becomes the new aim
					// point and the loop restarts. Otherwise, or with temp, the aim turns toward
					// the corner at ends[1] shifted by r.
					if (!temp && !((s.ends[1].x - arcPointA.x) * s.direction.x
							+ (s.ends[1].y - arcPointA.y) * s.direction.y > 0.0)) {
						checkedSegments[j] = true;
						continue loop;
					}

					double testB = Math.atan2(s.ends[1].y + s.normal.y * Ball.radius - dis.position.y,
							s.ends[1].x + Ball.radius * s.normal.x - dis.position.x);
					if (testB - angD > Math.PI) {
						testB -= 2 * Math.PI;
					}
					if (testB - angD < -Math.PI) {
						testB += 2 * Math.PI;
					}
					if (testB > angD + testA) {
						break loop;
					}

					arcPointA.set(Math.cos(testB), Math.sin(testB), 0.0);
					arcPointA.scale(Math.cos(testB - angD) * distWD
							- Math.sqrt(-distWD * distWD * Math.sin(testB - angD)
									* Math.sin(testB - angD) + Ball.radiusSquared * 4.0));
					arcPointA.addVector(dis.position);
					checkedSegments[j] = true;
					continue loop;
				}
				break;
			}
		}

		// Index 0 is excluded here because the loop starts at 1.
		rt.allHit = true;
		for (int i = 1; i < h.points.length; i++) {
			if (!rt.hit[i] && (rt.joined[i] || rt.immune[i])) {
				rt.allHit = false;
			}
		}

	}

	/**
	 * Allocates the scratch vectors and sizes the mark arrays from ruleset.ballCount and the
	 * table's three cushion arrays. Call it before any planner, and again whenever those counts
	 * change.
	 */
	public static void initBuffers() {
		arcPointA = new Vector3();
		arcPointB = new Vector3();
		workPoint = new Vector3();
		checkedAgents = new boolean[MatchController.ruleset.ballCount];
		PoolTable table = MatchController.physics;
		checkedCircles = new boolean[table.cushions.length];
		checkedSegments = new boolean[table.cushionLines.length];
		checkedArcs = new boolean[table.cushionCurves.length];
	}

}
