/*
 * Keeps one Ball per ball number, a parallel strokeIds list in which -1 marks an empty entry, and
 * a smoothing Quaternion. addId writes into the first empty entry, clearIds and reset empty the
 * list, and copyFrom mirrors another history. The constructor reads
 * MatchController.physics.ballRadius, so that must be set first. clearIds, addId and copyFrom loop
 * to MatchController.ruleset.ballCount, which must not exceed the array size.
 */
package app.route;

import billiards.physics.Ball;
import app.game.MatchController;
import java.io.Serializable;
import vecmath.Quaternion;

public class TouchHistory implements Serializable
{
   public Ball[] points;

   public int[] strokeIds;
   
   public Quaternion smoothing;

   /**
    * Each Ball gets ballNumber j and starts with its position set to (ballRadius, 0, 0).
    */
   public TouchHistory( int ballCount )
   {
      points = new Ball[ ballCount ];
      strokeIds = new int[ ballCount ];

      for( int j = 0; j < points.length; j++ )
      {
         points[ j ] = new Ball();
         points[ j ].ballNumber = j;
         points[ j ].position.set( MatchController.physics.ballRadius, 0, 0 );
         strokeIds[ j ] = -1;
      }

      smoothing = new Quaternion();
   }


   public void clearIds()
   {
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         strokeIds[ j ] = -1;
      }
   }


   /**
    * Fills the first -1 entry: with ids {4, -1, -1}, addId(7) gives {4, 7, -1}. When no entry is
    * -1 the value is dropped, and a value already present is stored again.
    */
   public void addId( int val )
   {
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         if( strokeIds[ j ] == -1 )
         {
            strokeIds[ j ] = val;

            break;
         }
      }
   }


   public void reset()
   {
      for( int j = 0; j < points.length; j++ )
      {
         points[ j ].resetIfCollided();
         strokeIds[ j ] = -1;
      }

      smoothing.set( 0, 0, 0, 1 );
   }


   public void copyFrom( TouchHistory o )
   {
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         points[ j ].copyFrom( o.points[ j ] );
         strokeIds[ j ] = o.strokeIds[ j ];
      }

      smoothing.copy( o.smoothing );
   }


   /**
    * Swaps only the x and y of the two balls' positions; z and every other Ball field stay with
    * their index.
    */
   public void swapPoints( int fromId, int toId )
   {
      final double tempX = points[ fromId ].position.x;
      final double tempY = points[ fromId ].position.y;

      points[ fromId ].position.x = points[ toId ].position.x;
      points[ fromId ].position.y = points[ toId ].position.y;

      points[ toId ].position.x = tempX;
      points[ toId ].position.y = tempY;
   }

}
