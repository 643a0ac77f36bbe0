/*
 * Holds the round-level state of a stroke for two sides and a set of balls: scores, counters,
 * phase, per-ball flag arrays and pending-input flags. The constructor sizes the per-ball arrays
 * by its ballCount and the per-side arrays at two. reset sets the fields it assigns to starting
 * values, and copyFrom copies another RoundState into this one's existing arrays. Both methods
 * walk several per-ball arrays up to MatchController.ruleset.ballCount rather than to their own
 * length. That count must not exceed the ballCount given to the constructor.
 */
package app.route;

import app.game.MatchController;
import java.io.Serializable;

public class RoundState implements Serializable
{
   /**
    * These per-side arrays are created at declaration rather than in the constructor, and reset
    * and copyFrom index them with j from 0 to 1.
    */
   public int[] scores = new int[ 2 ];
   public int   streak;

   public boolean ready;
   public int     dirty;

   public int turnCount;

   public int timer;
   public int currentPlayer;

   public double elapsed;   
   public int     phase;
   public int     subPhase;

   public boolean[] claimed;
   public boolean   active;
   public boolean   selected;
   public int       focus;
   
   public boolean synced;
   
   
   public boolean ended;
   public int     lives;


   public int[]              counts = new int[ 2 ];
   public int[]              totals = new int[ 2 ];
   public int                pointsLeft, pointsRight;


   public boolean    comboActive;
   public int        scoreMultiplier;

   public boolean    locked;
   public boolean[]  armed;
   public boolean    inputEnabled, hintShown, visible;

   public boolean [] joined;
   public boolean [] knocked;
   public boolean [] marked;
   
   public boolean    suddenDeath;
   public boolean    confirmed;
   public boolean    pendingSpawn;
   public boolean    finished;
   public boolean    paused;
   public boolean    victory;
   public boolean    overtime;

   public int[]      ranks;
   public int        extraTurns;


   public boolean lastMoveValid;
   public boolean turnLocked;


   public boolean muted;


   public boolean    	bonusActive;
   public boolean    	shieldActive;
   public boolean    	freezeActive;
   
   public int [] lastHit;
   public int [] lastPick;
   
   public boolean pendingConfirm;
   public boolean pendingCancel;
   public boolean pendingUndo;
   public boolean pendingRedo;
   public boolean pendingReset;


   public int []  positions;
   public int[][] grid;
   public int []  owners;
   
   public boolean [] flipped;
   public boolean [] immune;
   
   public int   [] turnOrder;
   public int   [] bonuses;

   public boolean [] hit;
   public boolean [] cleared;


   /**
    * Per-ball arrays take ballCount entries. grid is two rows of two, bonuses has four entries and
    * armed six, and the loops in reset and copyFrom assume these sizes.
    */
   public RoundState( final int ballCount )
   {
      grid = new int[ 2 ][ 2 ];
      owners = new int[ 2 ];
      positions = new int[ 2 ];

      claimed = new boolean[ ballCount ];

      flipped = new boolean[ ballCount ];
      immune = new boolean[ ballCount ];
      joined = new boolean[ ballCount ];
      knocked = new boolean[ ballCount ];
      marked = new boolean[ ballCount ];
      
      turnOrder = new int[ 2 ];
      bonuses = new int[ 4 ];
      
      hit = new boolean[ ballCount ];
      cleared = new boolean[ ballCount ];
      
      ranks = new int[ 2 ];
      lastHit = new int[ 2 ];
      
      armed = new boolean[ 6 ];
      lastPick = new int[ 2 ];
   };
   
   /**
    * Counters go to 0 and flags to false, with three exceptions: phase starts at 1, and owners and
    * lastPick start at -1. So -1, not 0, is what those two arrays hold right after a reset.
    */
   public void reset()
   {
      ready = false;
      dirty = 0;
      timer = 0;
      currentPlayer = 0;

      for( int j = 0; j < 2; j++ )
      {
         scores[ j ] = 0;

         counts[ j ] = 0;
         totals[ j ] = 0;
         
         grid[ j ][ 0 ] = 0;
         grid[ j ][ 1 ] = 0;         
         owners[ j ] = -1;
         positions[ j ] = 0;
      }

      elapsed = 0;
      streak = 0;

      synced = false;

      active          = false;
      ready           = false;
      phase           = 1;
      subPhase        = 0;
      
      // This loop is bounded by the ruleset's ball count. With 15 balls configured and a state
      // built for 16, entry 15 of claimed keeps its old value.
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
         claimed[ j ] = false;
      
      selected = false;

      focus = 0;
      
      visible = false;
      
      for( int j = 0; j < 2; j++ )
         ranks[ j ] = 0;

      pendingCancel = false;
      pendingConfirm = false;
      pendingUndo = false;
      pendingRedo = false;
      pendingReset = false;
      
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         flipped[ j ] = false;
         immune[ j ] = false;
         joined[ j ] = false;
         knocked[ j ] = false;
         marked[ j ] = false;
      }

      lastMoveValid = false;
      
      roundIndex = 0;
      turnLocked = false;
      
      bonusActive = false;
      shieldActive = false;
      freezeActive = false;
      comboActive = false;
      
      for( int j = 0; j < 2; j++ )
      {
         turnOrder[ j ] = 0;
         lastHit[ j ] = 0;
      }
      
      for( int j = 0; j < bonuses.length; j++ )
         bonuses[ j ] = 0;
      
      finished = false;
      paused = false;
      victory = false;
      overtime = false;
      suddenDeath = false;
      extraTurns = 0;
      muted = false;
      hintShown = false;
      
      // hit and cleared are cleared over their full length, unlike the ruleset-bounded loops
      // above.
      for( int j = 0; j < hit.length; j++ )
      {
         hit[ j ] = false;
         cleared[ j ] = false;
      }
      
      ended		 = false;
      lives		 = 0;
      locked		 = false;
      
      for( int j = 0; j < armed.length; j++ )
         armed[ j ] = false;
      
      turnCount = 0;
      scoreMultiplier = 0;
      
      inputEnabled = false;

      confirmed = false;
      pointsLeft = 0;
      pointsRight = 0;
      pointsBonus = 0;
      pendingSpawn = false;
      lastPick[ 0 ] = -1;
      lastPick[ 1 ] = -1;
      allHit = false;
      lagged = false;
      restart = false;
   }
   
   /**
    * Copies field by field into this object's existing arrays, so references to those arrays held
    * elsewhere see the new values. If o's per-ball arrays are shorter than the loop bounds, an
    * index exception stops the copy partway and leaves this object partly copied.
    */
   public void copyFrom( final RoundState o )
   {
      ready = o.ready;
      dirty  = o.dirty;
      timer  = o.timer;
      currentPlayer = o.currentPlayer;

      for( int j = 0; j < 2; j++ )
      {
         scores[ j ] = o.scores[ j ];
         counts[ j ] = o.counts[ j ];
         totals[ j ] = o.totals[ j ];
         grid[ j ][ 0 ] = o.grid[ j ][ 0 ];
         grid[ j ][ 1 ] = o.grid[ j ][ 1 ];
         owners[ j ] = o.owners[ j ];
         positions[ j ] = o.positions[ j ];
      }

      elapsed = o.elapsed;
      streak = o.streak;

      synced = o.synced;

      active          = o.active;
      phase           = o.phase;
      subPhase        = o.subPhase;
      
      // Six per-ball arrays share one loop bounded by the ruleset's ball count.
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         claimed[ j ] = o.claimed[ j ];
         flipped[ j ] = o.flipped[ j ];
         immune[ j ] = o.immune[ j ];
         joined[ j ] = o.joined[ j ];
         knocked[ j ] = o.knocked[ j ];
         marked[ j ] = o.marked[ j ];
      }

      lastMoveValid = o.lastMoveValid;
      roundIndex = o.roundIndex;
      turnLocked = o.turnLocked;

      selected = o.selected;
      
      focus = o.focus;
      
      visible = o.visible;
      
      for( int j = 0; j < 2; j++ )
      {
         ranks[ j ] = o.ranks[ j ];
         lastHit[ j ] = o.lastHit[ j ];
      }

      pendingCancel = o.pendingCancel;
      pendingConfirm = o.pendingConfirm;
      pendingUndo = o.pendingUndo;
      pendingRedo = o.pendingRedo;
      pendingReset = o.pendingReset;

      bonusActive = o.bonusActive;
      shieldActive = o.shieldActive;
      freezeActive = o.freezeActive;
      comboActive = o.comboActive;
      
      for( int j = 0; j < 2; j++ )
         turnOrder[ j ] = o.turnOrder[ j ];

      for( int j = 0; j < bonuses.length; j++ )
         bonuses[ j ] = o.bonuses[ j ];
      
      finished = o.finished;
      paused = o.paused;
      victory = o.victory;

      overtime = o.overtime;
      suddenDeath = o.suddenDeath;
      extraTurns = o.extraTurns;
      muted = o.muted;
      hintShown = o.hintShown;
      
      for( int j = 0; j < hit.length; j++ )
      {
         hit[ j ] = o.hit[ j ];
         cleared[ j ] = o.cleared[ j ];
      }
      
      ended		 = o.ended;
      lives		 = o.lives;
      locked		 = o.locked;
      
      for( int j = 0; j < armed.length; j++ )
         armed[ j ] = o.armed[ j ];
      
      turnCount = o.turnCount;
      scoreMultiplier = o.scoreMultiplier;
      
      inputEnabled = o.inputEnabled;

      confirmed = o.confirmed;

      pointsLeft = o.pointsLeft;
      pointsRight = o.pointsRight;
      pointsBonus = o.pointsBonus;
      
      pendingSpawn = o.pendingSpawn;
      
      lastPick[ 0 ] = o.lastPick[ 0 ];
      lastPick[ 1 ] = o.lastPick[ 1 ];

      allHit = o.allHit;
      lagged = o.lagged;
      restart = o.restart;
   }

/**
 * These two are declared after copyFrom, but reset zeroes them and copyFrom copies them along with
 * the rest.
 */
public int pointsBonus;
public int roundIndex;

   /** Every joined or immune ball has its hit entry set. */
   public boolean allHit;

   /** This shot is a lag; stepBalls sets PlayerState.lagged when it goes wrong. */
   public boolean lagged;

   /** The frame starts again without a result; MatchController records nothing for it. */
   public boolean restart;
}
