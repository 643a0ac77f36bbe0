/*
 * Tracks a three-state match machine (none, discover, matching) for the Google Play connection.
 * Each updateMatchState call derives targetState from the camera's game mode, join type and
 * connection type, then acts only when currentState differs. Quick games aim for matching, invites
 * over Google Play aim for discover, and anything else aims for none. Sends and sign-in results
 * are passed to MultiplayerManager's listener.
 */
package multiplayer;

import app.game.GameManager;
import app.game.MatchSettings;
import game.core.SettingsStore;

public class PlayServicesMultiplayer extends MultiplayerBase {

	public enum MatchState {
		NONE, DISCOVER, MATCHING
	};
	public MatchState currentState;
	public MatchState targetState = MatchState.NONE;
	public boolean signedIn;
	public boolean signInFailed;

	public PlayServicesMultiplayer() {
		super();
		this.currentState = MatchState.NONE;
	}
	
	public void joinMatch(MatchInfo message) {		
		MultiplayerManager.listener.showAchievement(message.matchId);
	} // end of joinMatch()

	public void onSignInFailed() {
		this.signInFailed = true;
		GameManager.popScreen();
		GameManager.spriteFactory.setMessage("Sign in failed");
		GameManager.pushScreen(GameManager.spriteFactory);
		// Clears the stored auto sign-in flag after a failure.
		SettingsStore.preferences.putBoolean("googlePlay_autoSignIn", false);
	}

	public void onSignedIn() {
		this.signedIn = true;
		this.signInFailed = false;
		MultiplayerManager.listener.onConnected();
	}
	
	public void sendReliable(byte[] bs) {
		// send to other player
		MultiplayerManager.listener.onSnapshotLoaded(bs);
	};
	public void sendUnreliable(byte[] bs) {
		MultiplayerManager.listener.onSnapshotSaved(bs);
	};

	/**
	 * Transitions fire once: when target and current states already match, no inner case applies
	 * and nothing happens. For example, in a QUICK game with connectionType NONE the target is
	 * MATCHING; from NONE the match is reset, the listener's onSaveStarted runs and currentState
	 * becomes MATCHING. The reset leaves connectionType NONE, which still maps to MATCHING on the
	 * next call, so the state holds.
	 */
	public void updateMatchState() {
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.NONE)
				this.targetState = MatchState.NONE;
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK)
				switch (GameManager.screenState.camera.connectionType) {
				case NONE:				
				case GOOGLEPLAY:
					this.targetState = MatchState.MATCHING;
					break;
				case GAMECENTER:
					this.targetState = MatchState.NONE;
					break;
				}
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.INVITE) {
				if (GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GOOGLEPLAY)
					this.targetState = MatchState.DISCOVER;
				else
					this.targetState = MatchState.NONE;
			}
		} else
			this.targetState =MatchState.NONE;
		switch (this.targetState) {
		case DISCOVER:
			switch (this.currentState) {
			case NONE: // start discovering
			case MATCHING: // cancel match
				if (!MultiplayerManager.matchActive) {
					MultiplayerManager.resetMatch();
					// resetMatch sets connectionType to NONE, and an invite with a non-GOOGLEPLAY
					// type maps to target NONE; restoring GOOGLEPLAY keeps the next call targeting
					// DISCOVER instead of disconnecting.
					GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.GOOGLEPLAY;
					MultiplayerManager.listener.onSignedOut();
				}
				this.currentState = MatchState.DISCOVER;
				break;
			}
			break;
		case MATCHING:
			switch (this.currentState) {
			case NONE: // start matching
			case DISCOVER: // cancel discover
				MultiplayerManager.resetMatch();							
				MultiplayerManager.listener.onSaveStarted();
				this.currentState = MatchState.MATCHING;
				break;
			}
			break;
		case NONE:
			switch (this.currentState) {
			case MATCHING: // leave the match
			case DISCOVER: // cancel discover
			MultiplayerManager.listener.onDisconnected();
			this.currentState = MatchState.NONE;
				break;
			}
			break;
		}
	}// end of updateMatchState()
}
