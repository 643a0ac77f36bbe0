/*
 * Works out where a dragged ball may be placed on the table. isBlocked tests one centre point
 * against the table bounds, optional placement limits selected by touchInterp, the rail and
 * cushion shapes in MatchController.physics, and every other ball whose pocketed flag is set. If
 * the requested point is blocked, planMove tries a fixed set of candidate points that sit just
 * outside one obstacle or where two obstacles meet, and writes the nearest unblocked one straight
 * into the ball's position in touchHistory. planMove can also roll the ball's orientation by the
 * distance moved. slideLeft and slideRight are a simpler variant that only shift the ball along x
 * until it overlaps no other ball.
 */
package avoidance;

import app.game.MatchController;
import app.route.TouchHistory;
import billiards.physics.Ball;
import billiards.physics.Cushion;
import vecmath.Vector3;

public class PathPlanner {
   /**
    * Copy of the requested point for the current planMove call. It is set once when planMove
    * starts and only read after that, and every candidate's distance is measured from it.
    */
   public static Vector3 pos = new Vector3();
   /**
    * Scratch vector that planMove rebuilds for every candidate. An accepted candidate is copied
    * out of it into the ball position at once, so reusing it for the next candidate loses nothing.
    */
   public static Vector3 dest = new Vector3();

   /**
    * Returns true when a ball centred at (x, y) may not stand there. The tests run cheapest first
    * and stop at the first hit: the endpoint exemption, the touchInterp limits, the outer bounding
    * box, the rail segments and round cushions the ball could reach, and finally overlap with
    * other balls. The ball at ballIndex is skipped, so a ball never blocks itself; touchHistory
    * supplies the other balls' current positions.
    */
   public static boolean isBlocked(TouchHistory touchHistory, int ballIndex, double x, double y, int touchInterp, boolean snapToEndpoints) {
      // With snapToEndpoints set, a point that exactly matches one of the first six cushions'
      // endpoints is allowed before any other test runs. The match uses exact double equality. It
      // holds because planMove copies the endpoint into dest and passes dest's components
      // unchanged.
      if (snapToEndpoints) {
         for (int i = 0; i < 6; i++) {
            if (x == MatchController.physics.cushions[i].endpoint.x
               && y == MatchController.physics.cushions[i].endpoint.y) {
               return false;
            }
         }
      }

      // Any nonzero touchInterp forbids centres with x greater than leftEdgeX; x exactly equal to
      // leftEdgeX still passes.
      if (x > MatchController.physics.leftEdgeX && touchInterp != 0) {
         return true;
      }

      // touchInterp 2 also requires the centre to lie within pocketCenterRadius of (leftEdgeX, 0).
      // Both sides are squared, so no square root is taken, and a point exactly on the circle
      // passes.
      if ((x - MatchController.physics.leftEdgeX) * (x - MatchController.physics.leftEdgeX)
            + y * y
         > MatchController.physics.pocketCenterRadius * MatchController.physics.pocketCenterRadius
         && touchInterp == 2) {
         return true;
      }

      // Coarse bounding box: the centre may lie up to one Ball.radius beyond halfLength or
      // halfWidth before these four tests reject it. Points inside that margin are left to the
      // rail and cushion tests below.
      if (x > MatchController.physics.halfLength + Ball.radius) {
         return true;
      }

      if (x < -MatchController.physics.halfLength - Ball.radius) {
         return true;
      }

      if (y > MatchController.physics.halfWidth + Ball.radius) {
         return true;
      }

      if (y < -MatchController.physics.halfWidth - Ball.radius) {
         return true;
      }

      // which rails and cushions the ball can reach from this point
      boolean rightHalf = x - Ball.radius > 0.0;
      // rightHalf and leftHalf are true only when the whole ball lies strictly on one side of x =
      // 0. A ball that straddles x = 0 has both false, so it gets both halves' rail checks.
      boolean leftHalf = x + Ball.radius < 0.0;
      // Each clearOf flag is true when the ball's edge stays strictly inside that side of the box,
      // so rail segments are tested only where the ball could reach them. Example with halfWidth
      // 10 and radius 1: y = 8.5 gives 9.5 < 10, leaves clearOfTopRail true and skips that rail. y
      // = 9.2 gives 10.2, makes it false and tests the rail.
      boolean clearOfRightRail = x + Ball.radius < MatchController.physics.halfLength;
      boolean clearOfLeftRail = x - Ball.radius > -MatchController.physics.halfLength;
      boolean clearOfTopRail = y + Ball.radius < MatchController.physics.halfWidth;
      boolean clearOfBottomRail = y - Ball.radius > -MatchController.physics.halfWidth;
      // Unless the ball is wholly on the negative-x side, the positive-x rails are tested.
      // railSegments index 1 and cushions[0] are tested near the positive-y edge, index 0 near the
      // positive-x edge, and index 7 and cushions[5] near the negative-y edge. A hit on any
      // segment blocks.
      if (!leftHalf) {
         if (!clearOfTopRail) {
            Cushion[] segments = MatchController.physics.railSegments[1];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }

            if (MatchController.physics.cushions[0].containsPoint(x, y)) {
               return true;
            }
         }

         if (!clearOfRightRail) {
            Cushion[] segments = MatchController.physics.railSegments[0];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }
         }

         if (!clearOfBottomRail) {
            Cushion[] segments = MatchController.physics.railSegments[7];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }

            if (MatchController.physics.cushions[5].containsPoint(x, y)) {
               return true;
            }
         }
      }

      // Mirror of the block above for the negative-x side. railSegments 3 and cushions[2] are
      // tested near positive y, 4 near negative x, and 5 and cushions[3] near negative y.
      if (!rightHalf) {
         if (!clearOfTopRail) {
            Cushion[] segments = MatchController.physics.railSegments[3];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }

            if (MatchController.physics.cushions[2].containsPoint(x, y)) {
               return true;
            }
         }

         if (!clearOfLeftRail) {
            Cushion[] segments = MatchController.physics.railSegments[4];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }
         }

         if (!clearOfBottomRail) {
            Cushion[] segments = MatchController.physics.railSegments[5];

            for (Cushion segment : segments) {
               if (segment.containsPoint(x, y)) {
                  return true;
               }
            }

            if (MatchController.physics.cushions[3].containsPoint(x, y)) {
               return true;
            }
         }
      }

      // cushions[1] and cushions[4] are tested whenever the ball reaches the positive-y or the
      // negative-y rail, whichever x half it is in.
      if (!clearOfTopRail && MatchController.physics.cushions[1].containsPoint(x, y)) {
         return true;
      }

      if (!clearOfBottomRail && MatchController.physics.cushions[4].containsPoint(x, y)) {
         return true;
      }

      // Another ball blocks only if its pocketed flag is set and its centre is strictly closer
      // than two radii, meaning a squared distance under four times radiusSquared. Exactly
      // touching is allowed. Example with radius 1: a ball 1.99 away blocks, one 2.0 away does
      // not.
      for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
         if (other != ballIndex) {
            Ball ball = touchHistory.points[other];
            if (ball.pocketed && ball.position.squaredDistanceToPoint(x, y, 0.0) < Ball.radiusSquared * 4.0) {
               return true;
            }
         }
      }

      // Reached when no test matched, including when touchHistory holds no other flagged balls.
      return false;
   }

   /**
    * Moves the ball at ballIndex toward (x, y) and returns the index of the cushion endpoint it
    * snapped to, or -1. An unblocked request is taken as it is. Otherwise each group of candidates
    * below is tried in turn. A candidate replaces the current best only when it is unblocked and
    * strictly nearer to the request in squared distance, so the earlier candidate wins a tie. If
    * no candidate beats the initial limit, the ball's position is left as it was.
    */
   public static int planMove(TouchHistory touchHistory, double x, double y, int ballIndex, int touchInterp, boolean snapToEndpoints, boolean rotateBall) {
      pos.set(x, y, 0.0);
      // start refers to the live position vector that accepted candidates overwrite. Its
      // coordinates are therefore copied into startX and startY first, because the roll at the end
      // needs the position from before the move.
      Vector3 start = touchHistory.points[ballIndex].position;
      double startX = start.x;
      double startY = start.y;
      // Stays -1 unless the endpoint pass, which runs last, improves on the best candidate.
      // Nothing runs after that pass, so a stored index always names the endpoint the ball ends
      // on.
      int endpointIndex = -1;
      if (isBlocked(touchHistory, ballIndex, pos.x, pos.y, touchInterp, snapToEndpoints)) {
         // Squared-distance limit: a candidate more than 10 units from the request (squared 100)
         // is never taken. After the first candidate is accepted, this holds the best squared
         // distance found so far.
         double bestDistance = 100.0;
         // The placement limits come first, so for a nonzero touchInterp the clamped request is
         // the first candidate tried.
         if (touchInterp != 0) {
            // Clamps x back to leftEdgeX and keeps y. Example with leftEdgeX -5: a request at (-3,
            // 2) becomes (-5, 2), and a request at (-6, 2) is kept as it is.
            if (pos.x > MatchController.physics.leftEdgeX) {
               dest.set(MatchController.physics.leftEdgeX, pos.y, 0.0);
            } else {
               dest.copyFrom(pos);
            }

            // For touchInterp 2, a point outside the circle is pulled radially onto a circle 0.001
            // inside pocketCenterRadius, keeping its angle about (leftEdgeX, 0). This makes it
            // pass the strict containment test in isBlocked. Example with leftEdgeX -5 and radius
            // 3: (-5, 4) is 4 away at 90 degrees and becomes (-5, 2.999).
            if (touchInterp == 2
               && dest.squaredDistanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0)
                  > MatchController.physics.pocketCenterRadius * MatchController.physics.pocketCenterRadius) {
               double angle = Math.atan2(dest.y, dest.x - MatchController.physics.leftEdgeX);
               dest.set(
                  MatchController.physics.leftEdgeX + (MatchController.physics.pocketCenterRadius - 0.001) * Math.cos(angle),
                  (MatchController.physics.pocketCenterRadius - 0.001) * Math.sin(angle),
                  0.0
               );
            }

            double distance = pos.squaredDistanceTo(dest);
            // This candidate is kept only if it is within the limit of 100 and unblocked; every
            // later candidate must then beat its distance.
            if (distance < 100.0 && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
               // Each accepted candidate is written into the live position at once, so the ball
               // always holds the best point so far. isBlocked never reads the moving ball's own
               // entry, so this write does not change later tests.
               touchHistory.points[ballIndex].position.copyFrom(dest);
               bestDistance = distance;
            }

            // positions on the edge line touching another ball
            for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
               // Only a flagged ball whose centre is within one diameter plus a margin of the line
               // x = leftEdgeX can have a touching point on that line.
               if (other != ballIndex && touchHistory.points[other].pocketed) {
                  double offset = -touchHistory.points[other].position.x + MatchController.physics.leftEdgeX;
                  if (offset < (Ball.radius + 0.001) * 2.0 && offset > (Ball.radius + 0.001) * -2.0) {
                     // The two candidates are other + d(cos angle, ±sin angle) with d = 2r +
                     // 0.001. Because d cos angle equals offset, their x is exactly leftEdgeX, and
                     // each lies at distance d from the other ball. Example with radius 1: an
                     // offset of 0 gives an angle of 90 degrees and candidates straight above and
                     // below at y ± 2.001.
                     double angle = Math.acos(offset / (Ball.radius * 2.0 + 0.001));
                     dest.set(Math.sin(1.5707963267948966 - angle), Math.cos(1.5707963267948966 - angle), 0.0);
                     dest.scale(Ball.radius * 2.0 + 0.001);
                     dest.addVector(touchHistory.points[other].position);
                     // A candidate must also keep the ball at least Ball.radius + 0.001 inside
                     // both y edges before isBlocked is consulted.
                     if (dest.y > -MatchController.physics.halfWidth + Ball.radius + 0.001
                        && dest.y < MatchController.physics.halfWidth - Ball.radius - 0.001
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }

                     // Mirror candidate: sin(90 degrees + angle) and cos(90 degrees + angle) give
                     // (cos angle, -sin angle), the point on the other side in y.
                     dest.set(Math.sin(1.5707963267948966 + angle), Math.cos(1.5707963267948966 + angle), 0.0);
                     dest.scale(Ball.radius * 2.0 + 0.001);
                     dest.addVector(touchHistory.points[other].position);
                     if (dest.y > -MatchController.physics.halfWidth + Ball.radius + 0.001
                        && dest.y < MatchController.physics.halfWidth - Ball.radius - 0.001
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }
                  }
               }
            }

            // touchInterp 1 also offers the two ends of the line x = leftEdgeX, each pulled in by
            // Ball.radius + 0.001 from its y edge.
            if (touchInterp == 1) {
               dest.set(
                  MatchController.physics.leftEdgeX,
                  MatchController.physics.halfWidth - 0.001 - Ball.radius,
                  0.0
               );
               if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                  distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               }

               dest.set(
                  MatchController.physics.leftEdgeX,
                  -MatchController.physics.halfWidth + 0.001 + Ball.radius,
                  0.0
               );
               if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                  distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               }
            }

            if (touchInterp == 2) {
               // positions on the semicircle touching another ball
               for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
                  // Only balls whose centre is within one diameter plus a margin of the circle,
                  // inside or outside it, can touch a point on it.
                  if (other != ballIndex
                     && touchHistory.points[other].pocketed
                     && Math.abs(touchHistory.points[other].position.distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0)
                           - MatchController.physics.pocketCenterRadius)
                        < Ball.radius * 2.0 + 0.001) {
                     // angle is the direction of the other ball as seen from the circle centre
                     // (leftEdgeX, 0).
                     double angle = Math.atan2(
                        touchHistory.points[other].position.y, touchHistory.points[other].position.x - MatchController.physics.leftEdgeX
                     );
                     double centerDistance = touchHistory.points[other]
                        .position
                        .distanceToPoint(MatchController.physics.leftEdgeX, 0.0, 0.0);
                     // Law of cosines in the triangle of circle centre, other ball and candidate,
                     // with sides R = pocketCenterRadius - 0.001, c = centerDistance and d = 2r +
                     // 0.001. The angle at the circle centre is acos((R² + c² - d²) / (2cR)).
                     // Example with R 3, c 3 and d 2: acos(14 / 18) is about 38.9 degrees on
                     // either side of angle.
                     double spread = Math.acos(
                        (
                              -(Ball.radius * 2.0 + 0.001) * (Ball.radius * 2.0 + 0.001)
                                 + (MatchController.physics.pocketCenterRadius - 0.001) * (MatchController.physics.pocketCenterRadius - 0.001)
                                 + centerDistance * centerDistance
                           )
                           / (centerDistance * 2.0 * (MatchController.physics.pocketCenterRadius - 0.001))
                     );
                     // Candidate on the circle at angle - spread, shifted from the origin to the
                     // circle centre.
                     dest.set(Math.cos(angle - spread), Math.sin(angle - spread), 0.0);
                     dest.scale(MatchController.physics.pocketCenterRadius - 0.001);
                     dest.addComponents(MatchController.physics.leftEdgeX, 0.0, 0.0);
                     if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }

                     // The other crossing, at angle + spread.
                     dest.set(Math.cos(angle + spread), Math.sin(angle + spread), 0.0);
                     dest.scale(MatchController.physics.pocketCenterRadius - 0.001);
                     dest.addComponents(MatchController.physics.leftEdgeX, 0.0, 0.0);
                     if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }
                  }
               }
            }
         }

         // straight cushion lines
         for (int line = 0; line < MatchController.physics.cushionLines.length; line++) {
            // lineDistance is the signed perpendicular distance from the request to the cushion
            // line shifted by Ball.radius + 0.001 along its normal. It is the 2D cross product of
            // ends[0] - ends[1] with (shifted ends[1] - pos), divided by the segment length, and
            // its sign tells which side of the shifted line the request is on.
            double lineDistance = (
                  (
                        MatchController.physics.cushionLines[line].ends[0].x
                              - MatchController.physics.cushionLines[line].ends[1].x
                           )
                           * (
                              MatchController.physics.cushionLines[line].ends[1].y
                                 + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.y
                                 - pos.y
                           )
                        - (
                              MatchController.physics.cushionLines[line].ends[1].x
                                 + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.x
                                 - pos.x
                           )
                           * (
                              MatchController.physics.cushionLines[line].ends[0].y
                                 - MatchController.physics.cushionLines[line].ends[1].y
                           )
                  )
               / MatchController.physics.cushionLines[line].ends[0].distanceTo(MatchController.physics.cushionLines[line].ends[1]);
            // Everything for this line is skipped unless the request is nearer to the shifted line
            // than the best candidate so far, including the circle and ball crossings below.
            // lineDistance is squared to match the squared bestDistance.
            if (lineDistance * lineDistance < bestDistance) {
               // The dot products with direction tell where the foot of the perpendicular falls.
               // Past ends[0] the candidate is shifted end 0, past ends[1] it is shifted end 1,
               // otherwise it is a point on the shifted line itself.
               if ((MatchController.physics.cushionLines[line].ends[0].x - pos.x) * MatchController.physics.cushionLines[line].direction.x
                     + (MatchController.physics.cushionLines[line].ends[0].y - pos.y) * MatchController.physics.cushionLines[line].direction.y
                  < 0.0) {
                  dest.copyFrom(MatchController.physics.cushionLines[line].normal);
                  dest.scale(Ball.radius + 0.001);
                  // Shifted ends[0]: the endpoint moved Ball.radius + 0.001 along the normal.
                  dest.addVector(MatchController.physics.cushionLines[line].ends[0]);
                  double distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               } else if ((MatchController.physics.cushionLines[line].ends[1].x - pos.x) * MatchController.physics.cushionLines[line].direction.x
                     + (MatchController.physics.cushionLines[line].ends[1].y - pos.y) * MatchController.physics.cushionLines[line].direction.y
                  > 0.0) {
                  // Shifted ends[1], built the same way.
                  dest.copyFrom(MatchController.physics.cushionLines[line].normal);
                  dest.scale(Ball.radius + 0.001);
                  dest.addVector(MatchController.physics.cushionLines[line].ends[1]);
                  double distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               } else {
                  // Moves the request along the normal by -lineDistance plus 0.001. The 0.001 is
                  // added after the negation, so it always points along the normal.
                  dest.copyFrom(MatchController.physics.cushionLines[line].normal);
                  dest.scale(-lineDistance + 0.001);
                  dest.addVector(pos);
                  double distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               }

               // along the line, touching a cushion circle
               for (int cushion = 0; cushion < MatchController.physics.cushions.length; cushion++) {
                  // normalAngle points against the normal. The two candidates lie on a circle of
                  // radius cushion.radius + 0.001 at normalAngle ± spread about the cushion
                  // centre. Their component along -normal from the centre equals the centre's
                  // signed distance to the shifted line.
                  double normalAngle = Math.atan2(
                     -MatchController.physics.cushionLines[line].normal.y, -MatchController.physics.cushionLines[line].normal.x
                  );
                  // acos of the centre's signed distance divided by the circle radius. When the
                  // ratio falls outside [-1, 1], acos returns NaN, and the between-ends test below
                  // is false for NaN coordinates, so both candidates are dropped.
                  double spread = Math.acos(
                     ((MatchController.physics.cushionLines[line].ends[0].x - MatchController.physics.cushionLines[line].ends[1].x)
                              * (
                                 MatchController.physics.cushionLines[line].ends[1].y
                                    + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.y
                                    - MatchController.physics.cushions[cushion].center.y
                              )
                           - (
                                 MatchController.physics.cushionLines[line].ends[1].x
                                    + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.x
                                    - MatchController.physics.cushions[cushion].center.x
                              )
                              * (
                                 MatchController.physics.cushionLines[line].ends[0].y
                                    - MatchController.physics.cushionLines[line].ends[1].y
                              ))
                        / MatchController.physics.cushionLines[line].ends[0].distanceTo(MatchController.physics.cushionLines[line].ends[1])
                        / (MatchController.physics.cushions[cushion].radius + 0.001)
                  );
                  dest.set(Math.cos(normalAngle - spread), Math.sin(normalAngle - spread), 0.0);
                  dest.scale(MatchController.physics.cushions[cushion].radius + 0.001);
                  dest.addVector(MatchController.physics.cushions[cushion].center);
                  // A candidate is accepted only between the ends, with ends[0] ahead of it along
                  // direction and ends[1] behind it. Together the two signs confine it to the
                  // segment.
                  if ((
                              MatchController.physics.cushionLines[line].ends[0].x - dest.x
                           )
                           * MatchController.physics.cushionLines[line].direction.x
                        + (MatchController.physics.cushionLines[line].ends[0].y - dest.y)
                           * MatchController.physics.cushionLines[line].direction.y
                     > 0.0
                     && (
                           MatchController.physics.cushionLines[line].ends[1].x - dest.x
                        )
                           * MatchController.physics.cushionLines[line].direction.x
                        + (MatchController.physics.cushionLines[line].ends[1].y - dest.y)
                           * MatchController.physics.cushionLines[line].direction.y
                     < 0.0
                     && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     double distance = pos.squaredDistanceTo(dest);
                     if (distance < bestDistance) {
                        touchHistory.points[ballIndex].position.copyFrom(dest);
                        bestDistance = distance;
                     }
                  }

                  // The second crossing, at normalAngle + spread, checked the same way.
                  dest.set(Math.cos(normalAngle + spread), Math.sin(normalAngle + spread), 0.0);
                  dest.scale(MatchController.physics.cushions[cushion].radius + 0.001);
                  dest.addVector(MatchController.physics.cushions[cushion].center);
                  if ((
                              MatchController.physics.cushionLines[line].ends[0].x - dest.x
                           )
                           * MatchController.physics.cushionLines[line].direction.x
                        + (MatchController.physics.cushionLines[line].ends[0].y - dest.y)
                           * MatchController.physics.cushionLines[line].direction.y
                     > 0.0
                     && (
                           MatchController.physics.cushionLines[line].ends[1].x - dest.x
                        )
                           * MatchController.physics.cushionLines[line].direction.x
                        + (MatchController.physics.cushionLines[line].ends[1].y - dest.y)
                           * MatchController.physics.cushionLines[line].direction.y
                     < 0.0
                     && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     double distance = pos.squaredDistanceTo(dest);
                     if (distance < bestDistance) {
                        touchHistory.points[ballIndex].position.copyFrom(dest);
                        bestDistance = distance;
                     }
                  }
               }

               // along the line, touching another ball
               for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
                  // Same construction against another flagged ball. The circle has radius 2r +
                  // 0.001 about that ball's centre, so the candidate sits on the shifted line just
                  // touching the ball.
                  if (other != ballIndex && touchHistory.points[other].pocketed) {
                     double normalAngle = Math.atan2(
                        -MatchController.physics.cushionLines[line].normal.y, -MatchController.physics.cushionLines[line].normal.x
                     );
                     double spread = Math.acos(
                        ((MatchController.physics.cushionLines[line].ends[0].x - MatchController.physics.cushionLines[line].ends[1].x)
                                 * (
                                    MatchController.physics.cushionLines[line].ends[1].y
                                       + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.y
                                       - touchHistory.points[other].position.y
                                 )
                              - (
                                    MatchController.physics.cushionLines[line].ends[1].x
                                       + (Ball.radius + 0.001) * MatchController.physics.cushionLines[line].normal.x
                                       - touchHistory.points[other].position.x
                                 )
                                 * (
                                    MatchController.physics.cushionLines[line].ends[0].y
                                       - MatchController.physics.cushionLines[line].ends[1].y
                                 ))
                           / MatchController.physics.cushionLines[line].ends[0].distanceTo(MatchController.physics.cushionLines[line].ends[1])
                           / (Ball.radius * 2.0 + 0.001)
                     );
                     dest.set(Math.cos(normalAngle - spread), Math.sin(normalAngle - spread), 0.0);
                     dest.scale(Ball.radius * 2.0 + 0.001);
                     dest.addVector(touchHistory.points[other].position);
                     if ((
                                 MatchController.physics.cushionLines[line].ends[0].x - dest.x
                              )
                              * MatchController.physics.cushionLines[line].direction.x
                           + (MatchController.physics.cushionLines[line].ends[0].y - dest.y)
                              * MatchController.physics.cushionLines[line].direction.y
                        > 0.0
                        && (
                              MatchController.physics.cushionLines[line].ends[1].x - dest.x
                           )
                              * MatchController.physics.cushionLines[line].direction.x
                           + (MatchController.physics.cushionLines[line].ends[1].y - dest.y)
                              * MatchController.physics.cushionLines[line].direction.y
                        < 0.0
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        double distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }

                     dest.set(Math.cos(normalAngle + spread), Math.sin(normalAngle + spread), 0.0);
                     dest.scale(Ball.radius * 2.0 + 0.001);
                     dest.addVector(touchHistory.points[other].position);
                     if ((
                                 MatchController.physics.cushionLines[line].ends[0].x - dest.x
                              )
                              * MatchController.physics.cushionLines[line].direction.x
                           + (MatchController.physics.cushionLines[line].ends[0].y - dest.y)
                              * MatchController.physics.cushionLines[line].direction.y
                        > 0.0
                        && (
                              MatchController.physics.cushionLines[line].ends[1].x - dest.x
                           )
                              * MatchController.physics.cushionLines[line].direction.x
                           + (MatchController.physics.cushionLines[line].ends[1].y - dest.y)
                              * MatchController.physics.cushionLines[line].direction.y
                        < 0.0
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        double distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }
                  }
               }
            }
         }

         // curved cushions
         for (int curve = 0; curve < MatchController.physics.cushionCurves.length; curve++) {
            // The first test is a coarse prefilter built from bestDistance plus the two radii. The
            // second requires the request to overlap the curve's keep-out circle of radius
            // Ball.radius + curve.radius.
            if (MatchController.physics.cushionCurves[curve].center.squaredDistanceTo(pos)
                  < (
                        bestDistance + Ball.radius + MatchController.physics.cushionCurves[curve].radius + 0.001
                     )
                     * (bestDistance + Ball.radius + MatchController.physics.cushionCurves[curve].radius + 0.001)
               && pos.squaredDistanceTo(MatchController.physics.cushionCurves[curve].center)
                  < (Ball.radius + MatchController.physics.cushionCurves[curve].radius)
                     * (Ball.radius + MatchController.physics.cushionCurves[curve].radius)) {
               // Pushes the request radially out from the curve centre to Ball.radius +
               // curve.radius + 0.001. Example: centre (0, 0), curve radius 2 and ball radius 1
               // move a request at (1, 0) to (3.001, 0).
               dest.copyFrom(pos);
               dest.subtract(MatchController.physics.cushionCurves[curve].center);
               dest.normalize();
               dest.scale(Ball.radius + MatchController.physics.cushionCurves[curve].radius + 0.001);
               dest.addVector(MatchController.physics.cushionCurves[curve].center);
               double arcAngle = Math.atan2(
                  dest.y - MatchController.physics.cushionCurves[curve].center.y,
                  dest.x - MatchController.physics.cushionCurves[curve].center.x
               );
               // The pushed point counts only if its angle about the centre passes isWithinArc;
               // points outside the arc are discarded.
               if (MatchController.physics.cushionCurves[curve].isWithinArc(arcAngle)
                  && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                  double distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                  }
               }
            }

            // Crossings of the curve's keep-out circle (curve.radius + Ball.radius + 0.001) with a
            // round cushion's circle (cushion.radius + 0.001). They are tried only for cushions
            // whose centres are near enough for the two circles to meet.
            for (int cushion = 0; cushion < MatchController.physics.cushions.length; cushion++) {
               if (MatchController.physics.cushionCurves[curve]
                     .center
                     .squaredDistanceTo(MatchController.physics.cushions[cushion].center)
                  < (
                        MatchController.physics.cushions[cushion].radius + 0.001 + MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001
                     )
                     * (
                        MatchController.physics.cushions[cushion].radius + 0.001 + MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001
                     )) {
                  double angle = Math.atan2(
                     MatchController.physics.cushions[cushion].center.y - MatchController.physics.cushionCurves[curve].center.y,
                     MatchController.physics.cushions[cushion].center.x - MatchController.physics.cushionCurves[curve].center.x
                  );
                  double centerDistance = MatchController.physics.cushionCurves[curve].center.distanceTo(MatchController.physics.cushions[cushion].center);
                  // Law of cosines with the two circle radii and the centre distance gives the
                  // half-angle between the two crossings, seen from the curve centre.
                  double spread = Math.acos(
                     (
                           -(MatchController.physics.cushions[cushion].radius + 0.001) * (MatchController.physics.cushions[cushion].radius + 0.001)
                              + centerDistance * centerDistance
                              + (
                                    MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001
                                       )
                                    * (MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001)
                        )
                        / (centerDistance * 2.0 * (MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001))
                  );
                  // Each crossing is kept only if it lies within the arc, is unblocked and is
                  // nearer than the best so far.
                  dest.set(Math.cos(angle - spread), Math.sin(angle - spread), 0.0);
                  dest.scale(MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001);
                  dest.addVector(MatchController.physics.cushionCurves[curve].center);
                  double arcAngle = Math.atan2(
                     dest.y - MatchController.physics.cushionCurves[curve].center.y,
                     dest.x - MatchController.physics.cushionCurves[curve].center.x
                  );
                  if (MatchController.physics.cushionCurves[curve].isWithinArc(arcAngle)
                     && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     double distance = pos.squaredDistanceTo(dest);
                     if (distance < bestDistance) {
                        touchHistory.points[ballIndex].position.copyFrom(dest);
                        bestDistance = distance;
                     }
                  }

                  dest.set(Math.cos(angle + spread), Math.sin(angle + spread), 0.0);
                  dest.scale(MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001);
                  dest.addVector(MatchController.physics.cushionCurves[curve].center);
                  arcAngle = Math.atan2(
                     dest.y - MatchController.physics.cushionCurves[curve].center.y,
                     dest.x - MatchController.physics.cushionCurves[curve].center.x
                  );
                  if (MatchController.physics.cushionCurves[curve].isWithinArc(arcAngle)
                     && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     double distance = pos.squaredDistanceTo(dest);
                     if (distance < bestDistance) {
                        touchHistory.points[ballIndex].position.copyFrom(dest);
                        bestDistance = distance;
                     }
                  }
               }
            }

            // Same two-circle construction with the curve's keep-out circle and a circle of 2r +
            // 0.001 about each other flagged ball.
            for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
               if (other != ballIndex && touchHistory.points[other].pocketed) {
                  double squaredDistance = MatchController.physics.cushionCurves[curve].center.squaredDistanceTo(touchHistory.points[other].position);
                  // Prefilter: the circles can meet only when the centres are closer than the sum
                  // of the two radii, 2r + 0.001 plus curve.radius + r + 0.001.
                  if (squaredDistance < (
                           Ball.radius * 2.0 + MatchController.physics.cushionCurves[curve].radius + 0.001 + Ball.radius + 0.001
                        )
                        * (
                           Ball.radius * 2.0 + MatchController.physics.cushionCurves[curve].radius + 0.001 + Ball.radius + 0.001
                        )) {
                     double angle = Math.atan2(
                        touchHistory.points[other].position.y - MatchController.physics.cushionCurves[curve].center.y,
                        touchHistory.points[other].position.x - MatchController.physics.cushionCurves[curve].center.x
                     );
                     double centerDistance = MatchController.physics.cushionCurves[curve].center.distanceTo(touchHistory.points[other].position);
                     double spread = Math.acos(
                        (
                              -(Ball.radius * 2.0 + 0.001) * (Ball.radius * 2.0 + 0.001)
                                 + (MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001)
                                    * (MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001)
                                 + centerDistance * centerDistance
                           )
                           / (centerDistance * 2.0 * (MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001))
                     );
                     dest.set(Math.cos(angle - spread), Math.sin(angle - spread), 0.0);
                     dest.scale(MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001);
                     dest.addVector(MatchController.physics.cushionCurves[curve].center);
                     double arcAngle = Math.atan2(
                        dest.y - MatchController.physics.cushionCurves[curve].center.y,
                        dest.x - MatchController.physics.cushionCurves[curve].center.x
                     );
                     if (MatchController.physics.cushionCurves[curve].isWithinArc(arcAngle)
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        double distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }

                     dest.set(Math.cos(angle + spread), Math.sin(angle + spread), 0.0);
                     dest.scale(MatchController.physics.cushionCurves[curve].radius + Ball.radius + 0.001);
                     dest.addVector(MatchController.physics.cushionCurves[curve].center);
                     arcAngle = Math.atan2(
                        dest.y - MatchController.physics.cushionCurves[curve].center.y,
                        dest.x - MatchController.physics.cushionCurves[curve].center.x
                     );
                     if (MatchController.physics.cushionCurves[curve].isWithinArc(arcAngle)
                        && !isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        double distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }
                  }
               }
            }
         }

         // round cushions
         for (int cushion = 0; cushion < MatchController.physics.cushions.length; cushion++) {
            // Coarse prefilter using bestDistance plus cushion.radius. A cushion that fails it
            // gets neither the push-out nor the ball crossings.
            if (MatchController.physics.cushions[cushion].center.squaredDistanceTo(pos)
               < (bestDistance + MatchController.physics.cushions[cushion].radius + 0.001)
                  * (bestDistance + MatchController.physics.cushions[cushion].radius + 0.001)) {
               // Round cushions use their radius directly as the keep-out distance for the ball
               // centre, without adding Ball.radius as the curves do. A request inside is pushed
               // radially out to radius + 0.001.
               if (pos.squaredDistanceTo(MatchController.physics.cushions[cushion].center)
                  < MatchController.physics.cushions[cushion].radius * MatchController.physics.cushions[cushion].radius) {
                  dest.copyFrom(pos);
                  dest.subtract(MatchController.physics.cushions[cushion].center);
                  dest.normalize();
                  dest.scale(MatchController.physics.cushions[cushion].radius + 0.001);
                  dest.addVector(MatchController.physics.cushions[cushion].center);
                  if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                     double distance = pos.squaredDistanceTo(dest);
                     if (distance < bestDistance) {
                        touchHistory.points[ballIndex].position.copyFrom(dest);
                        bestDistance = distance;
                     }
                  }
               }

               // Crossings of the cushion circle (radius + 0.001) with a circle of 2r + 0.001
               // about each nearby flagged ball, found with the same law-of-cosines half-angle.
               for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
                  if (other != ballIndex && touchHistory.points[other].pocketed) {
                     double squaredDistance = MatchController.physics.cushions[cushion].center.squaredDistanceTo(touchHistory.points[other].position);
                     if (squaredDistance
                        < (Ball.radius * 2.0 + 0.001 + MatchController.physics.cushions[cushion].radius + 0.001)
                           * (Ball.radius * 2.0 + 0.001 + MatchController.physics.cushions[cushion].radius + 0.001)) {
                        double angle = Math.atan2(
                           touchHistory.points[other].position.y - MatchController.physics.cushions[cushion].center.y,
                           touchHistory.points[other].position.x - MatchController.physics.cushions[cushion].center.x
                        );
                        double centerDistance = MatchController.physics.cushions[cushion].center.distanceTo(touchHistory.points[other].position);
                        double spread = Math.acos(
                           (
                                 -(Ball.radius * 2.0 + 0.001) * (Ball.radius * 2.0 + 0.001)
                                    + (MatchController.physics.cushions[cushion].radius + 0.001)
                                       * (MatchController.physics.cushions[cushion].radius + 0.001)
                                    + centerDistance * centerDistance
                              )
                              / (centerDistance * 2.0 * (MatchController.physics.cushions[cushion].radius + 0.001))
                        );
                        dest.set(Math.cos(angle - spread), Math.sin(angle - spread), 0.0);
                        dest.scale(MatchController.physics.cushions[cushion].radius + 0.001);
                        dest.addVector(MatchController.physics.cushions[cushion].center);
                        if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                           double distance = pos.squaredDistanceTo(dest);
                           if (distance < bestDistance) {
                              touchHistory.points[ballIndex].position.copyFrom(dest);
                              bestDistance = distance;
                           }
                        }

                        dest.set(Math.cos(angle + spread), Math.sin(angle + spread), 0.0);
                        dest.scale(MatchController.physics.cushions[cushion].radius + 0.001);
                        dest.addVector(MatchController.physics.cushions[cushion].center);
                        if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                           double distance = pos.squaredDistanceTo(dest);
                           if (distance < bestDistance) {
                              touchHistory.points[ballIndex].position.copyFrom(dest);
                              bestDistance = distance;
                           }
                        }
                     }
                  }
               }
            }
         }

         // other balls, and gaps between pairs of balls
         for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
            if (other != ballIndex && touchHistory.points[other].pocketed) {
               double squaredDistance = touchHistory.points[other].position.squaredDistanceTo(pos);
               if (squaredDistance
                  < (bestDistance + Ball.radius * 2.0 - 0.001) * (bestDistance + Ball.radius * 2.0 + 0.001)) {
                  // If the request overlaps this ball by being closer than 2r + 0.001, it is
                  // pushed radially out to exactly that distance.
                  if (pos.squaredDistanceTo(touchHistory.points[other].position)
                     < (Ball.radius * 2.0 + 0.001) * (Ball.radius * 2.0 + 0.001)) {
                     dest.copyFrom(pos);
                     dest.subtract(touchHistory.points[other].position);
                     // A request exactly on the other ball's centre has no direction, so +x is
                     // used and normalize never receives a zero vector.
                     if (dest.lengthSquared() == 0.0) {
                        dest.set(1.0, 0.0, 0.0);
                     }

                     dest.normalize();
                     dest.scale(Ball.radius * 2.0 + 0.001);
                     dest.addVector(touchHistory.points[other].position);
                     if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                        double distance = pos.squaredDistanceTo(dest);
                        if (distance < bestDistance) {
                           touchHistory.points[ballIndex].position.copyFrom(dest);
                           bestDistance = distance;
                        }
                     }
                  }

                  // A pair of flagged balls closer than twice 2r + 0.001 leaves room for a spot
                  // touching both. third starts at other + 1, so each unordered pair is tried at
                  // most once.
                  for (int third = other + 1; third < MatchController.ruleset.ballCount; third++) {
                     if (third != ballIndex && touchHistory.points[third].pocketed) {
                        double pairDistance = touchHistory.points[other].position.squaredDistanceTo(touchHistory.points[third].position);
                        if (pairDistance < (Ball.radius * 2.0 + 0.001) * 2.0 * ((Ball.radius * 2.0 + 0.001) * 2.0)) {
                           double angle = Math.atan2(
                              touchHistory.points[third].position.y - touchHistory.points[other].position.y,
                              touchHistory.points[third].position.x - touchHistory.points[other].position.x
                           );
                           // The spot forms an isosceles triangle with both balls, with legs 2r +
                           // 0.001 and the pair distance as base, so the angle at other between
                           // base and leg is acos(base / (2 × leg)). Example with legs 2 and base
                           // 2: acos(0.5) is 60 degrees, the nesting point on either side.
                           double spread = Math.acos(
                              touchHistory.points[other].position.distanceTo(touchHistory.points[third].position)
                                 / ((Ball.radius * 2.0 + 0.001) * 2.0)
                           );
                           dest.set(Math.cos(angle - spread), Math.sin(angle - spread), 0.0);
                           dest.scale(Ball.radius * 2.0 + 0.001);
                           dest.addVector(touchHistory.points[other].position);
                           if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                              double distance = pos.squaredDistanceTo(dest);
                              if (distance < bestDistance) {
                                 touchHistory.points[ballIndex].position.copyFrom(dest);
                                 bestDistance = distance;
                              }
                           }

                           dest.set(Math.cos(angle + spread), Math.sin(angle + spread), 0.0);
                           dest.scale(Ball.radius * 2.0 + 0.001);
                           dest.addVector(touchHistory.points[other].position);
                           if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                              double distance = pos.squaredDistanceTo(dest);
                              if (distance < bestDistance) {
                                 touchHistory.points[ballIndex].position.copyFrom(dest);
                                 bestDistance = distance;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // cushion endpoints as snap targets; the chosen one is returned
         if (snapToEndpoints) {
            // The six endpoints are tried last. When snapToEndpoints is set, isBlocked skips all
            // of its tests for an exact endpoint, so only the distance decides.
            for (int i = 0; i < 6; i++) {
               dest.copyFrom(MatchController.physics.cushions[i].endpoint);
               if (!isBlocked(touchHistory, ballIndex, dest.x, dest.y, touchInterp, snapToEndpoints)) {
                  double distance = pos.squaredDistanceTo(dest);
                  if (distance < bestDistance) {
                     touchHistory.points[ballIndex].position.copyFrom(dest);
                     bestDistance = distance;
                     endpointIndex = i;
                  }
               }
            }
         }
      } else {
         // Unblocked request: the ball is placed directly. endpointIndex stays -1 even if the
         // request exactly equals an endpoint.
         touchHistory.points[ballIndex].position.copyFrom(pos);
      }

      // Rolling without slipping: a move of length s turns the ball by s / radius radians about
      // the horizontal axis perpendicular to the move.
      if (rotateBall) {
         // roll the ball by the distance it moved
         double dx = touchHistory.points[ballIndex].position.x - startX;
         double dy = touchHistory.points[ballIndex].position.y - startY;
         // (-dy, dx) / radius is the displacement turned 90 degrees and scaled so its length
         // equals the roll angle in radians. Example with radius 1 and a move of (3.14159, 0): the
         // axis is (0, 3.14159, 0) and the angle is pi, a half turn about y.
         Ball.axisScratch.set(-dy / Ball.radius, dx / Ball.radius, 0.0);
         double rollAngle = Ball.axisScratch.length();
         // With no movement the axis is zero and the division would give NaN. Skipping it leaves
         // the zero axis, so the components below become (0, 0, 0, 1).
         if (rollAngle != 0.0) {
            Ball.axisScratch.divide(rollAngle);
         }

         // The axis times the sine of half the angle, with the cosine of half the angle as the
         // fourth component, is the axis-angle form of a rotation quaternion. It is passed to
         // orientation.multiplyComponents.
         double halfAngle = rollAngle / 2.0;
         double sin = Math.sin(halfAngle);
         double cos = Math.cos(halfAngle);
         touchHistory.points[ballIndex]
            .orientation
            .multiplyComponents(Ball.axisScratch.x * sin, Ball.axisScratch.y * sin, sin * Ball.axisScratch.z, cos);
      }

      // Returned whether or not rotateBall is set.
      return endpointIndex;
   }

   /**
    * Places the ball at (x, y), then pushes it toward +x past each flagged ball it overlaps,
    * keeping y fixed, until it overlaps none. Returns whether the final x is still below
    * halfLength - Ball.radius. The ball stays at the pushed position even when false is returned.
    */
   public static boolean slideLeft(TouchHistory touchHistory, double x, double y, int ballIndex) {
      touchHistory.points[ballIndex].position.set(x, y, 0.0);
      boolean moved = true;
      int lastPushed = -1;

      // Each pass stops at the first overlap, pushes the ball and rescans from the start, because
      // the push can create a new overlap with a ball already checked.
      do {
         moved = false;

         for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
            // lastPushed skips the ball just cleared. Its new distance is exactly two radii, up to
            // rounding, and could otherwise still test as overlapping.
            if (other != ballIndex
               && touchHistory.points[other].pocketed
               && other != lastPushed
               && touchHistory.points[ballIndex].position.squaredDistanceTo(touchHistory.points[other].position)
                  < Ball.radiusSquared * 4.0) {
               double dy = touchHistory.points[other].position.y - y;
               // Sets x so the ball touches the other one at the same y, offset by sqrt(4r² -
               // dy²). The root is real because an overlap means dy² < 4r². The overlap also makes
               // the current x offset smaller than this, so x strictly grows with each push.
               // Example with r 1, other at (0, 0) and y = 1: the new x is sqrt(3), about 1.732.
               touchHistory.points[ballIndex].position.x = touchHistory.points[other].position.x + Math.sqrt(dy * -dy + Ball.radiusSquared * 4.0);
               moved = true;
               lastPushed = other;
               // Setting the index to ballCount ends the for loop at once, and moved makes the
               // do-while rescan.
               other = MatchController.ruleset.ballCount;
            }
         }
      } while (moved);

      // True while the ball still clears the +x limit by one radius.
      return touchHistory.points[ballIndex].position.x < MatchController.physics.halfLength - Ball.radius;
   }

   /**
    * Mirror of slideLeft: pushes toward -x and returns whether the final x is above -halfLength +
    * Ball.radius.
    */
   public static boolean slideRight(TouchHistory touchHistory, double x, double y, int ballIndex) {
      touchHistory.points[ballIndex].position.set(x, y, 0.0);
      boolean moved = true;
      int lastPushed = -1;

      do {
         moved = false;

         for (int other = 0; other < MatchController.ruleset.ballCount; other++) {
            if (other != ballIndex
               && touchHistory.points[other].pocketed
               && other != lastPushed
               && touchHistory.points[ballIndex].position.squaredDistanceTo(touchHistory.points[other].position)
                  < Ball.radiusSquared * 4.0) {
               double dy = touchHistory.points[other].position.y - y;
               // Touching point on the -x side of the other ball; by the same reasoning, x
               // strictly falls with each push.
               touchHistory.points[ballIndex].position.x = touchHistory.points[other].position.x - Math.sqrt(dy * -dy + Ball.radiusSquared * 4.0);
               moved = true;
               lastPushed = other;
               other = MatchController.ruleset.ballCount;
            }
         }
      } while (moved);

      return touchHistory.points[ballIndex].position.x > -MatchController.physics.halfLength + Ball.radius;
   }
}
