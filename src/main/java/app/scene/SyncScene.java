/*
 * Runs one Google Play sign-in, cloud load or cloud save step, chosen by stage, and shows a status
 * line while it waits for that step to complete. Callers set stage and nextAction, then call
 * begin, which starts the step and either finishes at once or pushes this screen. While pushed,
 * update polls isDone, then pops the screen and calls finish. finish applies nextAction, which can
 * start another step through setupMatch.
 */
package app.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.SaveManager;
import app.game.GameManager;
import app.game.MatchSettings;
import app.gameui.Colors;
import app.text.Strings;
import app.ui.Visibility;
import game.core.SettingsStore;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncScene extends Screen {
	
	public enum SyncStage {

		SIGNINGOOGLEPLAY, LOADGOOGLEPLAY, SAVEGOOGLEPLAY, SIGNINGAMECENTER, SIGNINEITHER;
	}
	
	public enum NextAction {
		LOADGOOGLEPLAY, SAVEGOOGLEPLAY, NONE, GOOGLEPLAY, GAMECENTER, QUICK;
	}
	
	public SyncStage stage;
	public NextAction nextAction;
	/**
	 * Seconds of frame time since begin, added up from GameManager.frameDelta.
	 */
	float timer;
	
	public SyncScene() {
		buttons = new ArrayList<>();
		state = Visibility.GONE;
	}

	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	public void render(SpriteBatch r, BitmapFont mediumTextRenderer, BitmapFont smallTextRenderer, float alpha) {
		super.render(r, mediumTextRenderer, smallTextRenderer, alpha);
		String text = "";
		Color color = Colors.textColor;
		mediumTextRenderer.setColor(color.r, color.g, color.b, color.a * alpha);
		switch (stage) {
		case SIGNINGOOGLEPLAY:
			text = Strings.resolve(Strings.settingsKey, "gpgs_signing_in");
			break;
		case LOADGOOGLEPLAY:
			text = "Loading Google Play data";
			break;
		case SAVEGOOGLEPLAY:
			text = "Upgrading Google Play data";
			break;
		case SIGNINGAMECENTER:
		case SIGNINEITHER:
			text = "Signing in to Game Center";
			break;
		}
		// A target width of 0 with alignment 1 centres the text on centerXBound, and adding half
		// the cap height centres it vertically between the top and bottom bounds.
		mediumTextRenderer.draw(r, text, TableLayout.centerXBound, (TableLayout.topBound + TableLayout.bottomBound) / 2 + mediumTextRenderer.getCapHeight() / 2.0f, 0, 1, false);
	}

	@Override
	public void update() {
		super.update();
		// Once pushed, the screen stays for at least one second of frame time before completion is
		// checked, even if the step is already done.
		if (timer < 1.0f) {
			timer += GameManager.frameDelta;
			return;
		}
		if (isDone()) {
			GameManager.popScreen();
			finish();
		}
	}
	
	public void begin() {
		timer = 0.0f;
		switch (stage) {
		case SIGNINGOOGLEPLAY:
			// Sign-in is only requested when not already signed in: the auto sign-in preference is
			// stored and flushed so it persists, and then the listener is told.
			if (!MultiplayerManager.service.signedIn) {
				SettingsStore.preferences.putBoolean("googlePlay_autoSignIn", true);
				SettingsStore.preferences.flush();
				MultiplayerManager.listener.onSignInChanged(true);
			}
			break;
		case LOADGOOGLEPLAY:
			break;
		case SAVEGOOGLEPLAY:
			SaveManager.saveGooglePlay();
			break;
		case SIGNINGAMECENTER: {
			// Game Center paths end in a NullPointerException
			HashMap<String, Object> values = MultiplayerManager.sharedValues;
			throw null;
		}
		case SIGNINEITHER: {
			HashMap<String, Object> values = MultiplayerManager.sharedValues;
			throw null;
		}
		}
		// Checking right after starting lets a step that is already complete skip the waiting
		// screen and go straight to finish.
		if (isDone())
			finish();
		else
			GameManager.pushScreen(this);
	}
	
	/**
	 * Returns true only on success. Failure paths pop the screen as a side effect and also return
	 * false, so false does not always mean the step is still pending.
	 */
	public boolean isDone() {
		switch (stage) {
		case SIGNINGOOGLEPLAY:
			if (MultiplayerManager.service.signInFailed) {
				GameManager.popScreen();
				return false;
			}
			return MultiplayerManager.service.signedIn;
		case SIGNINGAMECENTER:
		case SIGNINEITHER: {
			HashMap<String, Object> values = MultiplayerManager.sharedValues;
			throw null;
		}
		case LOADGOOGLEPLAY:
			// NOTLOADED leaves the switch and takes the failure path below. LOADED or NOFILE
			// counts as done, and any other state returns false and keeps waiting.
			if (SaveManager.googlePlayLoadState == SaveManager.LoadState.NOTLOADED)
				break;
			return SaveManager.googlePlayLoadState == SaveManager.LoadState.LOADED || SaveManager.googlePlayLoadState == SaveManager.LoadState.NOFILE;
		case SAVEGOOGLEPLAY:
			// NOTSAVED takes the failure path, SAVED counts as done, and any other state keeps
			// waiting.
			if (SaveManager.googlePlayState == SaveManager.SaveState.NOTSAVED)
				break;
			return SaveManager.googlePlayState == SaveManager.SaveState.SAVED;
		default:
			return false;
		}
		// loading or saving failed: leave this screen and show the failure message
		GameManager.popScreen();
		GameManager.spriteFactory.setMessage("Upgrade failed");
		GameManager.pushScreen(GameManager.spriteFactory);
		return false;
	}
	
	/**
	 * NONE matches no case and does nothing, so a chain that goes load, then save, then NONE stops
	 * after the save.
	 */
	public void finish() {
		Gdx.app.log("HUGO", "waitingcomplete");
		switch (nextAction) {
		case LOADGOOGLEPLAY:
			GameManager.setupMatch(SyncStage.LOADGOOGLEPLAY, SyncScene.NextAction.SAVEGOOGLEPLAY);
			break;
		case SAVEGOOGLEPLAY:
			GameManager.setupMatch(SyncStage.SAVEGOOGLEPLAY, SyncScene.NextAction.NONE);
			break;
		case GOOGLEPLAY:
			// Online choices only set the connection and join types on the screen-state camera.
			// QUICK changes the join type and leaves the connection type as it was.
			GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.GOOGLEPLAY;
			GameManager.screenState.camera.joinType = MatchSettings.JoinType.INVITE;
			break;
		case GAMECENTER:
			GameManager.screenState.camera.connectionType = MatchSettings.ConnectionType.GAMECENTER;
			GameManager.screenState.camera.joinType = MatchSettings.JoinType.INVITE;
			break;
		case QUICK:
			GameManager.screenState.camera.joinType = MatchSettings.JoinType.QUICK;
			break;
		}
	}
	
}
