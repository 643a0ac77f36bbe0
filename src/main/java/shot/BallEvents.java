package shot;

import billiards.physics.BallPhysics;
import java.io.Serializable;
import vecmath.Vector3;

/**
 * The input of one shot, as the player or the AI sets it, with the choices and results the rules
 * and the AI attach to it. BallPhysics.applyCue turns it into the cue ball's motion.
 */
public class BallEvents implements Serializable
{
   /** Aim direction of the cue, in radians. */
   public double angle;

   /** Cue elevation, in radians. */
   public double duration;

   /** Where the cue tip meets the ball: x to the side, y up (top spin), in ball radii. */
   public Vector3 spin = new Vector3();

   /** Cue strength; setSpeed and speed convert it to and from the cue ball's speed. */
   public double power;

   /** The ball nominated for the shot, or -1. */
   public int ballIndex;

   /** ballIndex is chosen, from the balls the rules allow; a hover no longer changes it. */
   public boolean immuneHit;

   /** The pocket nominated for the shot, or -1. */
   public int targetIndex;

   /** targetIndex is chosen; a hover no longer changes it. */
   public boolean buildingLocked;

   /** The shot clock ran out: the shot is played as a time foul, with no stroke. */
   public boolean scratched;

   public boolean bankShot;

   /** The player gives up the frame. */
   public boolean safetyShot;

   /** After the opponent's foul: the opponent plays on from the table as it lies. */
   public boolean foulCueBall;

   /** After the opponent's foul: the opponent plays the shot again from the table before it. */
   public boolean foulOther;

   /** Take back the last placement. */
   public boolean placementRequested;

   /** Put the cue ball back. */
   public boolean swerveRequested;

   /** Play a push out. */
   public boolean jumpRequested;

   public BallEvents()
   {
      reset();
   }

   /** Sets power so that the cue ball leaves at speed v with the current spin. */
   public void setSpeed( double v )
   {
      power = BallPhysics.slipSpeedFromDistance( v, spin.length() );
   }

   /** Speed the cue ball leaves at, the inverse of setSpeed. */
   public double speed()
   {
      return BallPhysics.slipDistance( power, spin.length() );
   }

   /** No stroke is played with this input: MatchController strikes the cue ball only for a power above 0. */
   public boolean isEmpty()
   {
      return !( power > 0.0 );
   }

   public void reset()
   {
      angle = 0;
      duration = 0;
      spin.set( 0, 0, 0 );
      power = 0;
      ballIndex = -1;
      immuneHit = false;
      targetIndex = -1;
      buildingLocked = false;
      scratched = false;
      bankShot = false;
      safetyShot = false;
      foulCueBall = false;
      foulOther = false;
      placementRequested = false;
      swerveRequested = false;
      jumpRequested = false;
   }

   public void copyFrom( final BallEvents o )
   {
      angle = o.angle;
      duration = o.duration;
      spin.copyFrom( o.spin );
      power = o.power;
      ballIndex = o.ballIndex;
      immuneHit = o.immuneHit;
      targetIndex = o.targetIndex;
      buildingLocked = o.buildingLocked;
      scratched = o.scratched;
      bankShot = o.bankShot;
      safetyShot = o.safetyShot;
      foulCueBall = o.foulCueBall;
      foulOther = o.foulOther;
      placementRequested = o.placementRequested;
      swerveRequested = o.swerveRequested;
      jumpRequested = o.jumpRequested;
   }
}
