/*
 * Holds one player's per-stroke state: a speed and selected index, parallel per-slot arrays sized
 * by the ball count, an eight-entry levels array, and many boolean event flags. hasPendingAction
 * and hasPendingResult each OR a different subset of those flags into one answer. reset returns
 * fields to starting values, and copyFrom copies another PlayerState into this one's existing
 * arrays. reset and copyFrom treat the per-slot arrays together, so index j in slotX, slotY,
 * slotIds and the rest refers to the same slot.
 */
package app.route;

import java.io.Serializable;

public class PlayerState implements Serializable
{

   public boolean 				busy;
   public boolean 				dirtyFlag;
   public double 					speed;
   public int 				      selectedIndex;
   
   public boolean[] slotUsed;
   public boolean[] slotLocked;
   public boolean[] slotReady;
   public int[] slotX;
   public int[] slotY;
   public boolean[] slotFlipped;
   public boolean[] slotFrozen;
   public int[] slotIds;
   public boolean[] slotDone;
   
   public int [] levels;
   public int count;
   
   public int depth;
   public boolean mirrored;
   public boolean inverted;
   public boolean shaken;
   public boolean frozen;
      
   public boolean 				rowFull;
   public boolean 				rowMarked;

   
   public boolean 				scoreAwarded;
   public boolean 				comboBroken;
   public boolean 				chainStarted;
   public boolean 				chainEnded;
      
   
   public boolean 				bossSpawned;
   public boolean 				rewardGiven;
   

   public boolean 				soundPlayed;
   public boolean 				levelUp;

   
   public boolean lit;
   public boolean glowing;
   
   
   public boolean    			  hitTop;
   public boolean    			  hitBottom;
   public boolean    			  hitLeft;
   public boolean    			  hitRight;

   public boolean    			  capturedTop;
   public boolean    			  capturedBottom;
   
   public boolean 				  movedUp;
   public boolean 				  movedDown;
   public boolean 				  movedLeft;
   public boolean 				  movedRight;

   public boolean 				  spawned;
   public boolean 				  pendingSpawn;
   public boolean 				  blocked, dropPending, tilesLocked;
   public boolean 				  merged;
   
   public boolean 				  gameOver;

   /** The lag went wrong: the ball reached the other half of the table or the left cushion. */
   public boolean lagged;


   /**
    * Allocates every per-slot array at ballCount entries. slotX, slotY and slotIds start at -1 and
    * the boolean arrays start false, so with ballCount 3 slotIds is {-1, -1, -1}.
    */
   public PlayerState( final int ballCount )
   {
      slotUsed = new boolean[ ballCount ];
      slotLocked = new boolean[ ballCount ];
      slotReady = new boolean[ ballCount ];
      slotX = new int[ ballCount ];
      slotY = new int[ ballCount ];
      slotFlipped = new boolean[ ballCount ];
      slotFrozen = new boolean[ ballCount ];
      slotIds = new int[ ballCount ];
      
      for( int j = 0; j < ballCount; j++ )
      {
         slotX[ j ] = -1;
         slotY[ j ] = -1;
         slotIds[ j ] = -1;
      }
      
      // levels always has eight entries whatever the ball count, and reset and copyFrom loop over
      // its own length.
      levels = new int[ 8 ];
      slotDone = new boolean[ ballCount ];
   }

   /**
    * True when any of seventeen action flags is set; for example, gameOver alone is enough.
    * movedRight, lagged and the result flags are not among the seventeen.
    */
   public boolean hasPendingAction()
   {
      return levelUp || hitTop || hitBottom || hitLeft || capturedTop || hitRight || capturedBottom || movedUp || movedDown || movedLeft || blocked || merged || spawned || dropPending || tilesLocked || gameOver || pendingSpawn;
   }
   
   /**
    * True when any of six result flags is set. None of these six appears in hasPendingAction's
    * set.
    */
   public boolean hasPendingResult()
   {
      return comboBroken || chainStarted || rewardGiven || chainEnded || bossSpawned || scoreAwarded;
   }
   
   /**
    * Returns fields to starting values: selectedIndex and the slot positions and ids go to -1,
    * speed and counters to 0, and the listed flags to false. spawned, blocked and merged are not
    * assigned here and keep their values.
    */
   public void reset()
   {
      busy = false;
      dirtyFlag = false;
      speed = 0;
      selectedIndex = -1;
      
      for( int j = 0; j < slotUsed.length; j++ )
      {
         slotUsed[ j ] = false;
         slotLocked[ j ] = false;
         slotReady[ j ] = false;
      }
      
      count = 0;
      
      for( int j = 0; j < levels.length; j++ )
         levels[ j ] = 0;
      
      depth = 0;
      mirrored = false;
      inverted = false;
      shaken = false;
      frozen = false;
      
      // Walks slotIds' length, which equals the length of the other per-slot arrays because the
      // constructor sizes them all from one ballCount.
      for( int j = 0; j < slotIds.length; j++ )
      {
         slotIds[ j ] = -1;
         slotX[ j ] = -1;
         slotY[ j ] = -1;
         slotFlipped[ j ] = false;
         slotFrozen[ j ] = false;
      }
      
      hitTop = false;
      hitBottom = false;
      hitLeft = false;
      capturedTop = false;
      capturedBottom = false;
      hitRight = false;
      
      movedUp = false;
      movedDown = false;
      movedLeft = false;
      movedRight = false;
      
      scoreAwarded = false;
      comboBroken = false;
      chainStarted = false;
      chainEnded = false;
      soundPlayed = false;
      pendingSpawn = false;
      levelUp = false;
      bossSpawned = false;
      rewardGiven = false;
      dropPending = false;
      tilesLocked = false;
      
      lit = false;
      glowing = false;
      
      for( int j = 0; j < slotDone.length; j++ )
         slotDone[ j ] = false;
      
      rowFull = false;
      rowMarked = false;
      gameOver = false;
      lagged = false;
   }
   
   /**
    * Copies into this object's existing arrays instead of replacing them. The loops run over this
    * object's array lengths and index o's arrays with the same j. o must therefore have been built
    * with at least the same ball count, or an index exception stops the copy partway through.
    */
   public void copyFrom( final PlayerState o )
   {
      busy = o.busy;
      dirtyFlag = o.dirtyFlag;
      speed = o.speed;
      selectedIndex = o.selectedIndex;
      
      for( int j = 0; j < slotUsed.length; j++ )
      {
         slotUsed[ j ] = o.slotUsed[ j ];
         slotLocked[ j ] = o.slotLocked[ j ];
         slotReady[ j ] = o.slotReady[ j ];
      }
      
      count = o.count;
      
      for( int j = 0; j < levels.length; j++ )
         levels[ j ] = o.levels[ j ];
      
      depth = o.depth;
      mirrored = o.mirrored;
      inverted = o.inverted;
      shaken = o.shaken;
      frozen = o.frozen;
      
      for( int j = 0; j < slotIds.length; j++ )
      {
         slotIds[ j ] = o.slotIds[ j ];
         slotX[ j ] = o.slotX[ j ];
         slotY[ j ] = o.slotY[ j ];
         slotFlipped[ j ] = o.slotFlipped[ j ];
         slotFrozen[ j ] = o.slotFrozen[ j ];
      }
      
      hitTop = o.hitTop;
      hitBottom = o.hitBottom;
      hitLeft = o.hitLeft;
      hitRight = o.hitRight;
      
      capturedTop = o.capturedTop;
      capturedBottom = o.capturedBottom;
      
      movedUp = o.movedUp;
      movedDown = o.movedDown;
      movedLeft = o.movedLeft;
      movedRight = o.movedRight;

      scoreAwarded = o.scoreAwarded;
      comboBroken = o.comboBroken;
      chainStarted = o.chainStarted;
      chainEnded = o.chainEnded;
      soundPlayed = o.soundPlayed;
      pendingSpawn = o.pendingSpawn;
      levelUp = o.levelUp;
      bossSpawned = o.bossSpawned;
      rewardGiven = o.rewardGiven;
      dropPending = o.dropPending;
      tilesLocked = o.tilesLocked;
      
      lit = o.lit;
      glowing = o.glowing;
      
      for( int j = 0; j < slotDone.length; j++ )
         slotDone[ j ] = o.slotDone[ j ];
      
      rowFull = o.rowFull;
      rowMarked = o.rowMarked;
      gameOver = o.gameOver;
      lagged = o.lagged;
   }
}
