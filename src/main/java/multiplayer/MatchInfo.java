/*
 * Adds a player count and a room id to the base match record.
 */
package multiplayer;

public class MatchInfo extends MatchBase {
	public int playerCount;	
	public String roomId;
}
