/*
 * Bundles the state of one stroke: its phase, round and player state, touch history, a random
 * source, a list of shot segments and a sample buffer. The ballCount constructor builds round,
 * player and touch history from the same count and starts in PRESTROKE with an empty segment list.
 * The no-argument constructor leaves every field null.
 */
package app.route;

import app.game.GameManager;
import java.io.Serializable;
import java.util.ArrayList;
import shot.ShotContext;
import vecmath.RandomSource;

public class Stroke implements Serializable
{
   public enum StrokePhase
   {
      PRESTROKE,
      MIDSTROKE,
      POSTSTROKE,
      ENDED
   }

   public StrokePhase phase;

   public RoundState      round;
   public PlayerState     player;

   public TouchHistory    touchHistory;

   public RandomSource random;

   public ArrayList<ShotContext> segments;

   public double strokeLength;

   public int pointCount;

   public SampleBuffer samples;

   public Stroke()
   {
   }

   public Stroke( final int ballCount )
   {
      random = new RandomSource();

      phase = StrokePhase.PRESTROKE;

      // Sized by the match's frame count, so GameManager.screenState must be set before this
      // constructor runs.
      samples = new SampleBuffer( GameManager.screenState.camera.getRoundCount() );

      segments = new ArrayList<ShotContext>();

      round = new RoundState( ballCount );
      player = new PlayerState( ballCount );

      touchHistory = new TouchHistory( ballCount );
   }
}
