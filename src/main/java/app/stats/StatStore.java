/*
 * Keeps per-player game statistics as integer counters in the current save's stats map, under keys
 * of the form name__player__nom or name__player__denom, with a name__total__ counter updated
 * alongside each player one. initStats builds the stat list for the current game type and must run
 * first, because every other method iterates that list. Writers take the player from the camera
 * label and do nothing when it is null. Readers return 0 for an unknown stat or an absent counter.
 */
package app.stats;

import app.assets.SaveManager;
import app.game.GameManager;
import app.text.Strings;

import com.talvario.total.Game;

import hud.Label;

import java.util.ArrayList;
import java.util.List;

public class StatStore
{
	/**
	 * Null until initStats assigns it. It stays empty for game types other than snooker and pool,
	 * which makes reads return 0 and writes do nothing.
	 */
	public static List<StatEntry> stats;
	
	public static int getDenominator(String name,String player)
	{
		for (int i=0;i<stats.size();++i)
		{
			StatEntry stat=stats.get(i);
			// Names match by reference, not by equals, so callers must pass the same String
			// instance as the entry's name, such as the same literal.
			if (stat.name==name)
			{
				String dataKey=stat.name+"__"+player+"__"+"denom";
	    		Integer val=SaveManager.currentSave.stats.get(dataKey);
	    		// The first matching entry decides the result. A key that was never written, for
	    		// example before any denominator was added, reads as 0.
	    		return val==null?0:val;
			}
		}
		return 0;
	}
	
	public static String getCurrentPlayerKey()
	{
		// The camera's label becomes the player part of every save key; when it is null, the
		// writers record nothing.
		return GameManager.screenState.camera.label;
	}
	
	
	public static int getNumerator(String name,String player)
	{
		for (int i=0;i<stats.size();++i)
		{
			StatEntry stat=stats.get(i);
			if (stat.name==name)
			{
				String dataKey=stat.name+"__"+player+"__"+"nom";
	    		Integer val=SaveManager.currentSave.stats.get(dataKey);
	    		return val==null?0:val;
			}
		}
		return 0;
	}
	
	public static void addCount(String name,int val,int team)
	{
		String player=getCurrentPlayerKey();
		if (player!=null)
		{
			String dataKey;
			Integer oldVal;
			
			for (int i=0;i<stats.size();++i)
			{
				StatEntry stat=stats.get(i);
				// The loop does not stop at a match, so every entry with this name applies the
				// update.
				if (stat.name==name)
				{
					// Team 0 counts toward the numerator and any other team toward the
					// denominator. Example: val 3 for pots with player P1 and team 0 moves
					// pots__P1__nom from 5 to 8 and raises pots__total__nom by 3.
					if (team==0)
					{
			    		dataKey=stat.name+"__"+player+"__"+"nom";
			    		oldVal=SaveManager.currentSave.stats.get(dataKey);
			    		oldVal=(oldVal==null)?0:oldVal;
			    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
			    		
			    		dataKey=stat.name+"__"+"total"+"__"+"nom";
			    		oldVal=SaveManager.currentSave.stats.get(dataKey);
			    		oldVal=(oldVal==null)?0:oldVal;
			    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
					}
					else
					{
			    		dataKey=stat.name+"__"+player+"__"+"denom";
			    		oldVal=SaveManager.currentSave.stats.get(dataKey);
			    		oldVal=(oldVal==null)?0:oldVal;
			    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
			    		
			    		dataKey=stat.name+"__"+"total"+"__"+"denom";
			    		oldVal=SaveManager.currentSave.stats.get(dataKey);
			    		oldVal=(oldVal==null)?0:oldVal;
			    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
					}
				}
			}
		}
	}
	
	public static void addDenominator(String name,int val,int team)
	{
		String player=getCurrentPlayerKey();
		if (player!=null)
		{
			String dataKey;
			Integer oldVal;
			
			for (int i=0;i<stats.size();++i)
			{
				StatEntry stat=stats.get(i);
				// Unlike addCount, only team 0 updates the denominator here; calls for other teams
				// leave the save untouched.
				if (stat.name==name && team==0)
				{
		    		dataKey=stat.name+"__"+player+"__"+"denom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
		    		
		    		dataKey=stat.name+"__"+"total"+"__"+"denom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
				}
			}
		}
	}
	
	public static void recordMaxNumerator(String name,int val,int team)
	{
		String player=getCurrentPlayerKey();
		if (player!=null)
		{
			String dataKey;
			Integer oldVal;
			
			for (int i=0;i<stats.size();++i)
			{
				StatEntry stat=stats.get(i);
				if (stat.name==name && team==0)
				{
		    		dataKey=stat.name+"__"+player+"__"+"nom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		// Keeps the larger value instead of adding. With 42 stored, val 35 leaves 42
		    		// and val 60 stores 60.
		    		SaveManager.currentSave.stats.put(dataKey,Math.max(oldVal,val));
		    		
		    		dataKey=stat.name+"__"+"total"+"__"+"nom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		// The total key is shared by all players, so it keeps the best value any
		    		// player has recorded.
		    		SaveManager.currentSave.stats.put(dataKey,Math.max(oldVal,val));
				}
			}
		}
	}

	public static void addNumerator(String name,int val,int team)
	{
		String player=getCurrentPlayerKey();
		if (player!=null)
		{
			String dataKey;
			Integer oldVal;
			
			for (int i=0;i<stats.size();++i)
			{
				StatEntry stat=stats.get(i);
				// Matches the team 0 branch of addCount: val is added to both the player's
				// numerator and the total numerator.
				if (stat.name==name && team==0)
				{
		    		dataKey=stat.name+"__"+player+"__"+"nom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
		    		
		    		dataKey=stat.name+"__"+"total"+"__"+"nom";
		    		oldVal=SaveManager.currentSave.stats.get(dataKey);
		    		oldVal=(oldVal==null)?0:oldVal;
		    		SaveManager.currentSave.stats.put(dataKey,oldVal+val);
				}
			}
		}
	}
	
	public static void initStats()
	{
		// A fresh list on each call, so entries from an earlier game type are dropped.
		stats=new ArrayList<StatEntry>();
		
		if (GameManager.screenData.gameType==Game.GameType.SNOOKER)
		{
			stats.add(new StatEntry("matches",Strings.statisticsKey,"matches",true));
			stats.add(new StatEntry("frames",Strings.statisticsKey,"frames",true));
			stats.add(new StatEntry("points",Strings.statisticsKey,"points",true));
			stats.add(new StatEntry("shots",Strings.statisticsKey,"shots",true));
			stats.add(new StatEntry("pots",Strings.statisticsKey,"pots",true));
			stats.add(new StatEntry("high_break",Strings.statisticsKey,"high_break",false));
			stats.add(new StatEntry("50_breaks",Strings.statisticsKey,"50_breaks",false));
			stats.add(new StatEntry("100_breaks",Strings.statisticsKey,"100_breaks",false));
			stats.add(new StatEntry("total_clearances",Strings.statisticsKey,"total_clearances",false));
			stats.add(new StatEntry("maximum_clearances",Strings.statisticsKey,"maximum_clearances",false));
		}
		
		if (GameManager.screenData.gameType==Game.GameType.POOL)
		{
			stats.add(new StatEntry("matches",Strings.statisticsKey,"matches",true));
			// frames must stay the second entry, because the label override below refers to it as
			// index 1.
			stats.add(new StatEntry("frames",Strings.statisticsKey,"frames",true));
			// the frames label reads "racks" or "frames" depending on the current screen
			stats.get(1).label=new Label()
			{
				@Override
				public String value()
				{
					return Strings.resolve(Strings.statisticsKey,GameManager.getCurrentScreen().isComplete?"racks":"frames");
				}
			};
			stats.add(new StatEntry("shots",Strings.statisticsKey,"shots",true));
			stats.add(new StatEntry("pots",Strings.statisticsKey,"pots",true));

		}
	}
}
