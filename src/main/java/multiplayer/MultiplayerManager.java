/*
 * Runs the multiplayer match lifecycle through static state and the shared
 * GameManager.screenState: accepting or cancelling invites, entering matchmaking, starting frames,
 * and resetting the match on leave or disconnect. update() is the per-frame entry point. It
 * derives the connection type from the join type, lets the Play Services state machine act, and
 * while hosting before the start sends a sync every 500 ms. Data sends are routed by connection
 * type to the PlayServicesMultiplayer instance, which exists only after init(). camera.losses
 * works as a flag: enterMatchmaking sets it to 1 and resetMatch sets it to 0.
 */
package multiplayer;

import app.assets.MatchRating;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.platform.GameCenterListener;
import app.platform.GameServices;
import app.route.GameSession;
import app.route.MultiplayerSync;
import app.state.GameStateStore;
import app.text.Strings;
import game.player.PlayerRegistry;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import sync.InviteTracker;
import sync.TimeoutTracker;
import sync.MessageQueue;
import sync.SessionManager;
import sync.Matchmaker;
import sync.Leaderboards;
import sync.SyncSender;
import sync.PingSender;
import sync.RttTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiplayerManager {
	/**
	 * Assigned by init; notifyReady, acceptInvite and handleRemoteDisconnect only call it while
	 * serviceReady is true.
	 */
	public static GameServices listener;
	public static GameCenterListener gameListener;
	/**
	 * Created only in init; sendReliableData and sendUnreliableData use it without checking
	 * serviceReady, so GOOGLEPLAY sends require init to have run.
	 */
	public static PlayServicesMultiplayer service;

	public static boolean roomOpen;
	public static boolean matchActive;
	/**
	 * Time of the last host sync broadcast, separate from multiplayer.lastSyncTime used for the
	 * timeout; it starts at 0, so the first eligible update sends at once.
	 */
	public static long lastSyncTime;

	
	public static HashMap<String, Object> sharedValues = new HashMap<String, Object>();

	public static HashMap<String, Object> sessionValues = new HashMap<String, Object>();

	public static HashMap<String, Object> cachedValues = new HashMap<String, Object>();

	public static ArrayList<String> playerIds = new ArrayList<String>();
	
	/**
	 * Keyed by matchId; while it is non-empty and no screen is stacked, update pushes the HUD
	 * screen.
	 */
	public static HashMap<String, MatchInfo> pendingMatches = new HashMap<String, MatchInfo>();
	public static HashMap<String, MatchInfo> pendingInvites = new HashMap<String, MatchInfo>();
	public static boolean strictMode = false;

	/**
	 * Set only by init and gates every call into service or listener made from update, notifyReady
	 * and the invite paths.
	 */
	public static boolean serviceReady = false;

	public static void onStart() {
	}
	
	public static InviteTracker inviteTracker = new InviteTracker();	
	public static TimeoutTracker timeoutTracker = new TimeoutTracker();
	public static MessageQueue messageQueue = new MessageQueue();
	public static SessionManager sessionManager = new SessionManager();
	public static Matchmaker matchmaker = new Matchmaker();
	public static Leaderboards leaderboards = new Leaderboards();
	public static SyncSender syncSender = new SyncSender();
	public static PingSender pingSender = new PingSender();
	public static RttTracker rttTracker = new RttTracker();
	
	/**
	 * The lookup result is dereferenced directly, so matchId must be a key in pendingInvites; the
	 * invite's platform, room and player count are copied into the camera before the owner is
	 * registered under the room label.
	 */
	public static void acceptInvite(String matchId) {
		MatchInfo message = pendingInvites.get(matchId);
		GameManager.screenState.camera.connectionType = message.platform;
		GameManager.screenState.camera.label = message.roomId;
		GameManager.screenState.camera.wins = message.playerCount;		
		PlayerRegistry.addPlayer(GameManager.screenState.camera.label, message.getDisplayName(), message.ownerId);
		if (MultiplayerManager.serviceReady && GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GOOGLEPLAY) {
			MultiplayerManager.listener.showLeaderboard(message.matchId);
		}
		// Clearing both maps stops update from pushing the HUD again for this match.
		MultiplayerManager.pendingMatches.remove(message.matchId);
		MultiplayerManager.pendingInvites.remove(message.matchId);
		// Runs last so the camera fields set above survive; enterMatchmaking resets only the
		// multiplayer sync state.
		enterMatchmaking();
	}

	public static void cancelInvite(MatchInfo message) {
		switch (message.platform) {
		case GAMECENTER:
		throw null;		
		case GOOGLEPLAY:
		MultiplayerManager.service.joinMatch(message);
		break;
		}
		MultiplayerManager.pendingMatches.remove(message.matchId);
		MultiplayerManager.pendingInvites.remove(message.matchId);
	} // end of cancelInvite()

	/**
	 * Setting waiting makes the guarded block in handleRemoteDisconnect skip from now on, so a
	 * later disconnect report shows no message.
	 */
	public static void notifyReady() {
		GameManager.screenState.multiplayer.waiting = true;
		if (MultiplayerManager.serviceReady)
			listener.onDisconnected();
	}

	/**
	 * A host is marked ready before the match state is cleared.
	 */
	public static void leaveRoom() {
		MultiplayerManager.notifyReady();
		MultiplayerSync multiplayer = GameManager.screenState.multiplayer;
		if (multiplayer.isHost) {
			multiplayer.ready = true;
		} else {
			switch (GameManager.screenState.camera.joinType) {
			case QUICK:
				break;
			case INVITE:
				break;
			case NONE:
				break;
			}
		}
		// With joinType NONE, the next update forces connectionType to NONE and the Play Services
		// target state to NONE, which disconnects.
		GameManager.screenState.camera.joinType = MatchSettings.JoinType.NONE;
		MultiplayerManager.resetMatch();
	}

	public static void updateFlow() {
		GameSession state = GameManager.screenState;

		// Fires when pendingSlot is one below samples.writeIndex, the frames played so far; for
		// example, after the first frame (writeIndex 1) it fires at slot 0. The increment below
		// moves past that index, so each slot value triggers this once.
		if (state.multiplayer.pendingSlot == state.stroke.samples.writeIndex -1) {
			// losses is 0 only when the match did not come through enterMatchmaking, so only then
			// is the matchmaker stopped.
			if (state.camera.losses == 0) {
				matchmaker.cancel();
				matchmaker.reset();
			}
			// The top screen is popped and the per-frame send and receive counters are zeroed
			// before startNewFrame, so the new frame begins with fresh counts.
			GameManager.popScreen();
			GameManager.screenState.multiplayer.pendingSlot++;
			GameManager.screenState.multiplayer.sentCount = 0;
			GameManager.screenState.multiplayer.receivedCount = 0;
			MatchController.startNewFrame();
		}
	} // end of updateFlow()

	/**
	 * Marks the session as an invited multiplayer game on the menu screen; losses = 1 records that
	 * matchmaking was entered this way, which keeps startGame and updateFlow from cancelling the
	 * matchmaker.
	 */
	public static void enterMatchmaking() {		
		GameManager.screenState.touches = GameSession.Screen.MENUSCREEN;
		GameManager.screenState.camera.mode = MatchSettings.GameMode.MULTIPLAYER;
		GameManager.screenState.camera.joinType = MatchSettings.JoinType.INVITE;
		GameManager.screenState.multiplayer.reset();
		GameManager.screenState.camera.losses = 1;	
		MultiplayerManager.matchActive = true;
	} // end of enterMatchmaking()

	/**
	 * Reports for a connection type other than the current one are ignored.
	 */
	public static void handleRemoteDisconnect(MatchSettings.ConnectionType type) {
		GameSession state = GameManager.screenState;

		if (state.camera.connectionType != type)
			return;

		// only once, and only while not waiting or already started
		if (!state.multiplayer.waiting
				&& !state.multiplayer.finishedSync
				&& !state.multiplayer.started) {

			state.multiplayer.finishedSync = true;

			// pendingSlot is -1 until startGame runs, so a value of 0 or more means play began:
			// the message is shown but the match is kept, whereas before the start the join type
			// is cleared and the match is reset.
			if (state.multiplayer.pendingSlot >= 0) {
				// player disconnected
				GameManager.spriteFactory.setMessage(Strings
						.resolve(Strings.multiplayerKey, "remote_disconnect"));
				GameManager.pushScreen(GameManager.spriteFactory);
			} else {
				GameManager.spriteFactory.setMessage(Strings
						.resolve(Strings.multiplayerKey, "remote_disconnect"));
				GameManager.pushScreen(GameManager.spriteFactory);
				state.camera.joinType = MatchSettings.JoinType.NONE;
				Gdx.app.log("DEV", "reset2");
				MultiplayerManager.resetMatch();
			}
			// Marks the session as waiting so this block cannot run a second time.
			MultiplayerManager.notifyReady();
		}
		if (serviceReady) listener.onDisconnected();
	} // end of handleRemoteDisconnect()
			
	/**
	 * A texture whose id equals GameStateStore.pathPrefix becomes the local player's image; any
	 * other id is stored by name, and a repeated id replaces the earlier region.
	 */
	public static void registerSession(Texture text, String id) {
		if (id.equals(GameStateStore.pathPrefix)) {
			PlayerRegistry.currentPlayer = new TextureRegion(text);
		} else {
			PlayerRegistry.playersByName.put(id, new TextureRegion(text));
		}
	} // end of registerSession()

	/**
	 * Clears the active flag, the sync state, the losses flag, the room label and the connection
	 * type; because of the last step, update treats the session as unconnected until a type is set
	 * again.
	 */
	public static void resetMatch() {
		MultiplayerManager.matchActive = false;
		GameManager.screenState.multiplayer.reset();
		GameManager.screenState.camera.losses = 0;
		GameManager.screenState.camera.label = null;
		GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.NONE;
	}

	public static void sendReliableData(byte[] bs) {
		switch (GameManager.screenState.camera.connectionType) {
		case GAMECENTER:
		throw null;
		case GOOGLEPLAY:
		MultiplayerManager.service.sendReliable(bs);
		break;		
		default: break;
		}
	}

	/**
	 * Slot 0 of remoteTimes and remoteScores holds the send time and value of this ping, and the
	 * RTT tracker records the value before it starts timing.
	 */
	public static void sendPing(int i) {
		GameManager.screenState.multiplayer.remoteTimes[0] = System.currentTimeMillis();
		GameManager.screenState.multiplayer.remoteScores[0] = i;
		rttTracker.record(i);
		rttTracker.start();
	}

	public static void sendUnreliableData(byte[] bs) {
		switch (GameManager.screenState.camera.connectionType) {
		case GAMECENTER:
		throw null;
		case GOOGLEPLAY:
		MultiplayerManager.service.sendUnreliable(bs);
		break;
		default: break;
		}
	}
			
	/**
	 * Must run before any GOOGLEPLAY send; it stores the listener, creates the service and only
	 * then sets serviceReady.
	 */
	public static void init(GameServices listener)
	{
		MultiplayerManager.listener = listener;
		MultiplayerManager.service = new PlayServicesMultiplayer();
		MultiplayerManager.serviceReady = true;
	}
	

	/**
	 * Acts only while pendingSlot is -1 and moves it to 0, so a repeated call does nothing;
	 * updateFlow then fires once samples.writeIndex reaches 1.
	 */
	public static void startGame() {		
		GameSession state = GameManager.screenState;	
		
		if (state.multiplayer.pendingSlot == -1) {
			if (state.camera.losses == 0) {
				matchmaker.cancel();
				matchmaker.reset();
			}
			GameManager.screenState.multiplayer.pendingSlot++;
			GameManager.screenState.touches = GameSession.Screen.GAMESCREEN;
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.QUICK)
				MatchRating.notifyStartMatch();
		}
	} // end of startGame()

	public static void update() {				
		// Outside Android, an invite game is always treated as a Game Center connection.
		if (Gdx.app.getType() != ApplicationType.Android) {
			if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.INVITE)
				GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.GAMECENTER;			
		}
		
		if (GameManager.screenState.camera.joinType == MatchSettings.JoinType.NONE)
			GameManager.screenState.camera.connectionType =	 MatchSettings.ConnectionType.NONE;

		// The HUD is pushed only onto an empty stack, so it is not stacked again on later frames
		// while other screens are shown.
		if (MultiplayerManager.pendingMatches.size() > 0 && GameManager.screenStack.size() == 0) {
			GameManager.pushScreen(GameManager.hudManager);
		}

		if (MultiplayerManager.serviceReady)
		MultiplayerManager.service.updateMatchState();
		
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER
				&& GameManager.screenState.camera.joinType != MatchSettings.JoinType.NONE) {
			if (GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GOOGLEPLAY
					|| GameManager.screenState.camera.connectionType == MatchSettings.ConnectionType.GAMECENTER) {
				MultiplayerSync multiplayer = GameManager.screenState.multiplayer;
				if (multiplayer.isHost && !multiplayer.started
						&& !multiplayer.finishedSync) {
					long time = System.currentTimeMillis();
					// With lastSyncTime at 1000, a call at 1500 does not send because the test is
					// strict, and a call at 1501 sends and stores 1501.
					if (time > MultiplayerManager.lastSyncTime + 500) {
						MultiplayerManager.syncSender.send();
						MultiplayerManager.lastSyncTime = time;
					}
					// Unlike the send interval, this compares against multiplayer.lastSyncTime;
					// after more than 15000 ms it runs the disconnect path for the current
					// connection type.
					if (time > multiplayer.lastSyncTime + 15000) {
						Gdx.app.log("DEV", "TIMEOUT");
						MultiplayerManager.handleRemoteDisconnect(GameManager.screenState.camera.connectionType);
					}
				} 
			}
		}		
	}// end of update()
}
