/*
 * Preallocates Arc objects for each ball: a current and a previous one, plus six of each kind. It
 * also creates 40 Slot records. All per-ball sizes come from MatchController.ruleset.ballCount at
 * construction, so that must be set first; with 16 balls the per-ball Arcs total 224.
 */
package app.route;

import app.game.MatchController;
import vecmath.Arc;

public class SlotGrid
{
   public Arc [] currentCells;
   public Arc [] previousCells;
   
   public Arc [][] cellGrid;
   public Arc [][] previousGrid;
   
   public int frameCount;
   
   public Slot[] slots;
   
   public SlotGrid()
   {
      currentCells = new Arc[ MatchController.ruleset.ballCount ];
      previousCells = new Arc[ MatchController.ruleset.ballCount ];
      cellGrid = new Arc[ MatchController.ruleset.ballCount ][ 6 ];
      previousGrid = new Arc[ MatchController.ruleset.ballCount ][ 6 ];
      
      for( int j = 0; j < MatchController.ruleset.ballCount; j++ )
      {
         currentCells[ j ] = new Arc();
         previousCells[ j ] = new Arc();
         
         for( int k = 0; k < 6; k++ )
         {
            cellGrid[ j ][ k ] = new Arc();
            previousGrid[ j ][ k ] = new Arc();
         }
      }

      slots = new Slot[ 40 ];
      
      for( int j = 0; j < slots.length; j++ )
         slots[ j ] = new Slot();
   }
   
   /**
    * Each Slot carries its own Arc plus row, column and contact ball indices, all starting at 0.
    */
   public static class Slot
   {
      public Arc cell = new Arc();
      public int rowIndex, colIndex;
      public int contactBallIndex;
   }
}
