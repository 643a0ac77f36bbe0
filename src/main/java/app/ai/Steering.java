/*
 * Computes a clamped steering vector for the current player's ball from the shot's angle, spin,
 * power and elevation, nudging it wherever a short look-ahead along the aim meets another ball, a
 * cushion arc or a straight cushion. All working vectors and result flags are static fields shared
 * between calls. init allocates them and sizes the collision flags from the ruleset's ball count,
 * so it must run after the ruleset is set and before steerUnit. Results come out through the
 * trajectory argument, separation and maxSpeed, and the collided and hasCollision flags.
 */
package app.ai;

import vecmath.Vector3;

import app.game.MatchController;
import app.route.RoundState;
import app.route.TouchHistory;
import shot.BallEvents;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;

public class Steering
{
  /**
   * Look-ahead vector along the aim heading, not a speed; each obstacle test shifts the obstacle
   * by it.
   */
  public static Vector3 velocity;
  /**
   * Steering accumulator, held in units of 0.8 ball radii while obstacles push on it and scaled
   * back before clamping.
   */
  public static Vector3 desiredVelocity;
  public static Vector3 separation;
  /**
   * Length of the final steering after clamping, so it never exceeds 0.5.
   */
  public static double maxSpeed;
  public static boolean[] collided;
  public static boolean hasCollision;
  /**
   * Clearance kept around other balls, set by init to 1.2 ball radii.
   */
  public static double avoidRadius;
  public static Vector3 offset;
  public static Vector3 tmpOffset;
  public static Vector3 tmpVector;

  /**
   * Turns the shot's spin input into a steering vector, pushed away from balls and cushions that
   * lie ahead. It uses shared static scratch vectors, so it is not reentrant, and init must run
   * first.
   */
  public static void steerUnit(RoundState stroke, TouchHistory roundData, Vector3 trajectory, BallEvents ball)
  {
    // The spin input is rotated by the angle. At angle 0 this gives (spin.y, -spin.x). It
    // is scaled to 0.8 radii here and divided back on the way out.
    desiredVelocity.set(Math.sin(ball.angle) * ball.spin.x + Math.cos(ball.angle) * ball.spin.y,
                        -Math.cos(ball.angle) * ball.spin.x + Math.sin(ball.angle) * ball.spin.y, 0.0D);
    desiredVelocity.scale(Ball.radius * 0.8D);

    velocity.set(Math.cos(ball.angle), Math.sin(ball.angle), 0.0D);
    // The look-ahead is 1.5 radii along the heading, shortened by cos(duration), the cue elevation.
    velocity.scale(Ball.radius * 1.5D * Math.cos(ball.duration));

    // With zero power no obstacle is checked and all flags are cleared, so only the spin direction
    // is scaled back and clamped.
    if (ball.power != 0.0D)
    {
      // Each flag is true when the ball is more than 2.5 radii inside that rail; cushion pieces
      // marked for a side are skipped then, so they are tested only while the ball is near that
      // rail.
      boolean rightCushion = roundData.points[stroke.currentPlayer].position.x + Ball.radius * 2.5D < MatchController.physics.halfLength;
      boolean leftCushion = roundData.points[stroke.currentPlayer].position.x - Ball.radius * 2.5D > -MatchController.physics.halfLength;
      boolean topCushion = roundData.points[stroke.currentPlayer].position.y + Ball.radius * 2.5D < MatchController.physics.halfWidth;
      boolean bottomCushion = roundData.points[stroke.currentPlayer].position.y - Ball.radius * 2.5D > -MatchController.physics.halfWidth;

      // push the desired velocity away from other balls in the look-ahead path
      for (int i = 0; i < MatchController.ruleset.ballCount; i++)
      {
        Ball other = roundData.points[i];
        // Only balls with the pocketed flag set, other than the player's own, count as obstacles
        // here.
        if ((other.pocketed) && (i != stroke.currentPlayer))
        {
          offset.copyFrom(other.position);
          offset.addVector(velocity);

          // Compares the obstacle shifted by the look-ahead with the ball's current spot, against
          // avoidRadius plus one radius.
          if (offset.squaredDistanceTo(roundData.points[stroke.currentPlayer].position) < (avoidRadius + Ball.radius) * (avoidRadius + Ball.radius))
          {
            tmpVector.copyFrom(roundData.points[stroke.currentPlayer].position);
            tmpVector.addVector(desiredVelocity);

            collided[i] = true;

            // The sweep runs from the steered spot plus the look-ahead back to the steered spot; a
            // fraction t below 1 adds (1 - t) of the look-ahead, so t = 0.25 adds three quarters
            // of it.
            double t = BallPhysics.sweepCircleInside(tmpVector.x + velocity.x, tmpVector.y + velocity.y, tmpVector.x, tmpVector.y, offset.x, offset.y, avoidRadius + MatchController.physics.ballRadius);
            if (t < 1.0D)
              desiredVelocity.addComponents((1.0D - t) * velocity.x, (1.0D - t) * velocity.y, 0.0D);
          }
          else
          {
            collided[i] = false;
          }
        }
      }
      // Reset only after the ball loop, so hasCollision reports cushion contacts alone.
      hasCollision = false;

      for (int i = 0; i < MatchController.physics.cushionCurves.length; i++)
      {
        if (((!MatchController.physics.cushionCurves[i].leftOpen) || (!leftCushion)) &&
            ((!MatchController.physics.cushionCurves[i].rightOpen) || (!rightCushion)) &&
            ((!MatchController.physics.cushionCurves[i].front) || (!topCushion)) &&
            ((!MatchController.physics.cushionCurves[i].back) || (!bottomCushion)))
        {
          offset.copyFrom(MatchController.physics.cushionCurves[i].center);
          offset.addVector(velocity);

          if (offset.squaredDistanceTo(roundData.points[stroke.currentPlayer].position) < (MatchController.physics.cushionCurves[i].radius + Ball.radius) * (MatchController.physics.cushionCurves[i].radius + Ball.radius))
          {
            tmpVector.copyFrom(roundData.points[stroke.currentPlayer].position);
            tmpVector.addVector(desiredVelocity);

            hasCollision = true;

            double t = BallPhysics.sweepCircleInside(tmpVector.x + velocity.x, tmpVector.y + velocity.y, tmpVector.x, tmpVector.y, offset.x, offset.y, MatchController.physics.cushionCurves[i].radius + MatchController.physics.ballRadius);
            if (t < 1.0D)
            {
              // Point at fraction t along the sweep, taken relative to the arc centre; its angle
              // decides whether the hit falls inside the cushion's arc, and a hit outside it adds
              // nothing.
              double y = t * tmpVector.y + (1.0D - t) * (tmpVector.y + velocity.y) - offset.y;
              double heading = Math.atan2(y, t * tmpVector.x + (1.0D - t) * (tmpVector.x + velocity.x) - offset.x);

              if (MatchController.physics.cushionCurves[i].isWithinArc(heading))
              {
                desiredVelocity.addComponents((1.0D - t) * velocity.x, (1.0D - t) * velocity.y, 0.0D);
              }
            }
          }
        }
      }
      for (int i = 0; i < MatchController.physics.cushionLines.length; i++)
      {
        if (((!MatchController.physics.cushionLines[i].leftOpen) || (!leftCushion)) &&
            ((!MatchController.physics.cushionLines[i].rightOpen) || (!rightCushion)) &&
            ((!MatchController.physics.cushionLines[i].frontOpen) || (!topCushion)) &&
            ((!MatchController.physics.cushionLines[i].backOpen) || (!bottomCushion)))
        {
          offset.copyFrom(MatchController.physics.cushionLines[i].ends[0]);
          offset.addVector(velocity);
          tmpOffset.copyFrom(MatchController.physics.cushionLines[i].ends[1]);
          tmpOffset.addVector(velocity);

          // Each end of the shifted segment is moved one radius along the line's direction vector,
          // the first end forward and the second back.
          double a0 = offset.x + Ball.radius * MatchController.physics.cushionLines[i].direction.x;
          double a1 = offset.y + Ball.radius * MatchController.physics.cushionLines[i].direction.y;
          double a2 = tmpOffset.x - Ball.radius * MatchController.physics.cushionLines[i].direction.x;
          double a3 = tmpOffset.y - Ball.radius * MatchController.physics.cushionLines[i].direction.y;

          // A second segment crosses the ball's spot along the cushion normal, one radius each
          // side; the sweep below runs only if the two segments meet.
          double b0 = roundData.points[stroke.currentPlayer].position.x - Ball.radius * MatchController.physics.cushionLines[i].normal.x;
          double b1 = roundData.points[stroke.currentPlayer].position.y - Ball.radius * MatchController.physics.cushionLines[i].normal.y;
          double b2 = roundData.points[stroke.currentPlayer].position.x + Ball.radius * MatchController.physics.cushionLines[i].normal.x;
          double b3 = roundData.points[stroke.currentPlayer].position.y + Ball.radius * MatchController.physics.cushionLines[i].normal.y;

          if (BallPhysics.segmentSweepHit(a0, a1, a2, a3, b0, b1, b2, b3) < 1.0D)
          {
            tmpVector.copyFrom(roundData.points[stroke.currentPlayer].position);
            tmpVector.addVector(desiredVelocity);
            hasCollision = true;

            // The sweep target is the shifted cushion line moved one ball radius along its normal.
            double t = BallPhysics.segmentSweepHit(tmpVector.x + velocity.x, tmpVector.y + velocity.y, tmpVector.x, tmpVector.y,
                                                   offset.x + MatchController.physics.cushionLines[i].normal.x * MatchController.physics.ballRadius, offset.y + MatchController.physics.cushionLines[i].normal.y * MatchController.physics.ballRadius,
                                                   tmpOffset.x + MatchController.physics.cushionLines[i].normal.x * MatchController.physics.ballRadius, tmpOffset.y + MatchController.physics.cushionLines[i].normal.y * MatchController.physics.ballRadius);

            if (t < 1.0D)
            {
              desiredVelocity.addComponents((1.0D - t) * velocity.x, (1.0D - t) * velocity.y, 0.0D);
            }
          }
        }
      }
    }
    else
    {
      clearCollisions();
    }
    // Undoes the 0.8-radius scaling. Spin (0, 1) at angle 0 gives (0.8r, 0); with no push it comes
    // back as (1, 0), length 1, and is clamped below to (0.5, 0).
    desiredVelocity.divide(Ball.radius * 0.8D);

    // clamp the steering magnitude
    if (desiredVelocity.length() > 0.5D)
    {
      desiredVelocity.normalize();
      desiredVelocity.scale(0.5D);
    }
    maxSpeed = desiredVelocity.length();
    // The zero check avoids dividing by zero when the pushes cancel the spin or both are zero.
    if (maxSpeed == 0.0D)
      separation.set(0.0D, 0.0D, 0.0D);
    else
    {
      separation.copyFrom(desiredVelocity);
      separation.divide(maxSpeed);
    }
    trajectory.copyFrom(desiredVelocity);
  }

  public static void clearCollisions() {
    for (int i = 0; i < collided.length; i++) {
      collided[i] = false;
    }
    hasCollision = false;
  }

  public static void init() {
    velocity = new Vector3();
    desiredVelocity = new Vector3();
    separation = new Vector3();

    // Sized from the ruleset's ball count when init runs; steerUnit indexes it by ball up to that
    // count.
    collided = new boolean[MatchController.ruleset.ballCount];
    avoidRadius = Ball.radius * 1.2D;

    offset = new Vector3();
    tmpOffset = new Vector3();
    tmpVector = new Vector3();
  }
}
