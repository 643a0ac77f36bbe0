/*
 * Records its creation time in milliseconds. For a positive sample count n, it allocates offsets,
 * pairs and triples of length 2n - 1 and a two-entry counts array, so n of 3 gives 5 entries. With
 * n at 0 or below, every array stays null.
 */
package app.route;

import java.io.Serializable;

public class SampleBuffer implements Serializable
{
   public boolean full;

   public int [] offsets;
   public int [][] pairs;
   public int [][][] triples;
   public int [] counts;

   public boolean hasData;

   public int sampleCount;
   public int writeIndex;
   public int lastIndex;

   public long startTime;

   public SampleBuffer( int sampleCount )
   {
      startTime = System.currentTimeMillis();

      if( sampleCount > 0 )
      {
         counts = new int[ 2 ];

         // the parameter is reused as the array length; the field stays unset
         sampleCount = sampleCount * 2 - 1;

         offsets = new int [ sampleCount ];

         pairs = new int[ sampleCount ][ 2 ];

         triples = new int [ sampleCount ][ 2 ][ 2 ];
      }
   }
}
