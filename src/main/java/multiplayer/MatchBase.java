/*
 * Holds the fields every match record shares: match and owner ids, the connection platform, and a
 * display name that only has a getter.
 */
package multiplayer;

import app.game.MatchSettings;

public abstract class MatchBase {
	public String matchId;	
	public String ownerId;
	public MatchSettings.ConnectionType platform;
	private String displayName;

	public String getDisplayName() {
		return this.displayName;
	}
}
