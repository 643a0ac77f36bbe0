/*
 * Holds connection flags, slot indices, counters and two-entry remote score and time arrays. reset
 * logs, clears the flags and counters and sets the three slot fields to -1, while a new instance
 * starts them at 0. reset leaves remoteScores and lastSyncTime as they were.
 */
package app.route;

import com.badlogic.gdx.Gdx;

public class MultiplayerSync
{
   public boolean isHost;

   public int localSlot;
   public int remoteSlot;
   public int pendingSlot;

   public int sentCount;
   public int receivedCount;

   public boolean connected;
   public boolean waiting;
   public boolean ready;
   public boolean started;
   public boolean finishedSync;

   public long lastSyncTime;
   public int[] remoteScores = new int[ 2 ];
   public long[] remoteTimes = new long[ 2 ];

   public MultiplayerSync()
   {
   }

   public void reset()
   {
      Gdx.app.log( "RENWICK", "RESET MULTIPLAYER" );

      isHost = false;

      connected = false;
      localSlot = -1;
      remoteSlot = -1;
      pendingSlot = -1;

      waiting = false;

      sentCount = 0;
      receivedCount = 0;
      ready = false;
      started = false;
      finishedSync = false;

      remoteTimes[ 0 ] = 0L;
      remoteTimes[ 1 ] = 0L;
   }
}
