package shot;

import app.route.RoundState;
import app.route.TouchHistory;
import java.io.Serializable;

/**
 * One shot of a frame, kept in Stroke.segments: the round and the balls before the shot, and the
 * shot's input.
 */
public class ShotContext implements Serializable
{
   public RoundState round;
   public TouchHistory history;
   public BallEvents events;

   /** The input is final and the shot is played. */
   public boolean submitted;

   public ShotContext( final int ballCount )
   {
      round = new RoundState( ballCount );
      history = new TouchHistory( ballCount );
      events = new BallEvents();
   }

   /** Starts the record over for a new input; round and history are copied in by the caller. */
   public void clear()
   {
      events.reset();
      submitted = false;
   }
}
