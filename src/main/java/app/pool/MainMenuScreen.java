/*
 * Builds the wheel used to choose a game mode and turns the chosen entry into
 * MatchSettings.GameMode. With MultiplayerManager.strictMode the wheel has four entries, with
 * multiplayer at index 2. Otherwise it has three: match, tournament, practice. Choosing an entry
 * calls GameController.resume, which sets running and calls onBack here. onBack writes
 * camera.mode, and GameController.selectScreen reads it on the next physics update to pick the
 * following screen. The subtitle reads the selected index each time it is asked for its value, so
 * it tracks the wheel.
 */
package app.pool;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import app.game.GameManager;
import app.game.MatchSettings;
import app.gameui.GameControls;
import app.assets.GameAssets;
import entity.Callback;
import app.text.KeyText;
import app.text.Strings;
import app.ui.Indicator;
import app.ui.Visibility;
import com.talvario.total.Game;
import hud.Label;
import multiplayer.MultiplayerManager;
import ui.wheel.WheelPicker;

public class MainMenuScreen extends GameScreen {

	public MainMenuScreen() {

		titleText = new Label() {
			
			@Override
			public String value() {
				
				if (GameManager.screenData.gameType == Game.GameType.SNOOKER) {
					
					return "Total Snooker";
					
				} else {
					
					// Any other game type shows the title of GameManager's current screen, read
					// again on every call.
					return GameManager.getCurrentScreen().title.value();
					
				}
				
			}
			
		};

		// Hidden when only one mode exists, unless Gdx.app.getType() equals Android. getTransition below
		// uses the same single-mode and Android test.
		visibility = GameManager.screenData.rulesets.length == 1 && Gdx.app.getType() != Application.ApplicationType.Android ? Visibility.GONE : Visibility.ACTIVE;

		title = "mainMenuScreen";
		
		if (!MultiplayerManager.strictMode) {

			subtitleText = new Label() {
				
				@Override
				public String value() {
					
					// Indices follow the three labels set below, so index 2 is practice in this
					// layout.
					switch (buttons.get(0).selectedIndex) {
						
						case 0:
							return Strings.resolve(Strings.infoKey, "match");
						case 1:
							return Strings.resolve(Strings.infoKey, "tournament");
						case 2:
							return Strings.resolve(Strings.infoKey, "practice");
						default:
							return null;
						
					}
					
				}
				
			};

			buttons.add(new WheelPicker("mainMenuScreen", 3, 0f, true, false, 0, new Callback() {

				@Override
				public void run() {

					GameController.resume();

				}

			}, null));

			buttons.get(0).labels[0] = new KeyText(Strings.menuKey, "match");
			buttons.get(0).icons[0] = GameAssets.matchIcon;

			buttons.get(0).labels[1] = new KeyText(Strings.menuKey, "tournament");
			buttons.get(0).icons[1] = GameAssets.tournamentIcon;

			buttons.get(0).labels[2] = new KeyText(Strings.menuKey, "practice");
			buttons.get(0).icons[2] = GameAssets.practiceIcon;
			
		} else {

			subtitleText = new Label() {
				
				@Override
				public String value() {
					
					// Here index 2 is multiplayer and index 3 is practice, matching the four
					// labels below.
					switch (buttons.get(0).selectedIndex) {
						
						case 0:
							return Strings.resolve(Strings.infoKey, "match");
						case 1:
							return Strings.resolve(Strings.infoKey, "tournament");
						case 2:
							return Strings.resolve(Strings.infoKey, "multiplayer");
						case 3:
							return Strings.resolve(Strings.infoKey, "practice");
						default:
							return null;
						
					}
					
				}
				
			};

			buttons.add(new WheelPicker("mainMenuScreen", 4, 0f, true, false, 0, new Callback() {
				
				@Override
				public void run() {
					
					GameController.resume();
					
				}
				
			}, null));

			buttons.get(0).labels[0] = new KeyText(Strings.menuKey, "match");
			buttons.get(0).icons[0] = GameAssets.matchIcon;

			buttons.get(0).labels[1] = new KeyText(Strings.menuKey, "tournament");
			buttons.get(0).icons[1] = GameAssets.tournamentIcon;

			buttons.get(0).labels[2] = new KeyText(Strings.menuKey, "multiplayer");
			buttons.get(0).icons[2] = GameAssets.multiplayerIcon;

			buttons.get(0).labels[3] = new KeyText(Strings.menuKey, "practice");
			buttons.get(0).icons[3] = GameAssets.practiceIcon;
			
		}

	}
	
	@Override
	public void onEnter() {
		
		super.onEnter();
		
		// With several rulesets, clearing isComplete makes GameController.selectScreen return
		// frontMenu, since that check needs one ruleset or isComplete. For example, with 3
		// rulesets the front menu comes back until its own onBack sets isComplete to true again.
		if (GameManager.screenData.rulesets.length == 1) {

			GameManager.resetTransition();
			
		} else {
			
			GameManager.screenState.camera.isComplete = false;
			
		}
		
	}
	
	@Override
	public void onBack() {
		
		super.onBack();

		if (MultiplayerManager.strictMode) {
			
			switch (buttons.get(0).selectedIndex) {
				
				case 0:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.MATCH;
					break;
					
				case 1:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.TOURNAMENT;
					break;
					
				case 2:
					
					// If the room is not open, a message screen is pushed and the method returns
					// early, so camera.mode keeps its previous value and selectScreen keeps
					// choosing the same screen.
					if (MultiplayerManager.roomOpen) {

						GameManager.screenState.camera.mode = MatchSettings.GameMode.MULTIPLAYER;
						
					} else {

						GameManager.spriteFactory.setMessage(Strings.resolve(Strings.multiplayerKey, "offline"));

						GameManager.pushScreen(GameManager.spriteFactory);
						
						return;
						
					}
					
					break;

				case 3:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.PRACTICE;
					break;
					
			}
			
		} else {
			
			// An index outside 0 to 2 matches no case and leaves camera.mode unchanged.
			switch (buttons.get(0).selectedIndex) {

				case 0:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.MATCH;
					break;

				case 1:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.TOURNAMENT;
					break;

				case 2:
					GameManager.screenState.camera.mode = MatchSettings.GameMode.PRACTICE;
					break;

			}
			
		}
		
	}
	
	@Override
	public Indicator.Icon getTransition () {
		
		// Any other case falls back to the same pause/start icon that GameScreen returns.
		return GameManager.screenData.rulesets.length == 1 && Gdx.app.getType() == Application.ApplicationType.Android ? GameControls.fastForwardIcon : GameControls.pauseStartIcon;
		
	}

}
