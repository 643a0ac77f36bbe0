/*
 * Tournament selection menu: a wheel picker lists every tournament in TournamentTable, the
 * subtitle describes the rounds of the highlighted one, and leaving the screen records the choice
 * on the shared camera state in GameManager.screenState. Lock flags are recomputed in deactivate
 * from MatchRating.bestBreak, and update hides the action status while a locked entry is
 * highlighted. The wheel's callback resumes GameController.
 */
package app.pool;

import app.assets.GameAssets;
import app.assets.MatchRating;
import app.assets.TournamentTable;
import entity.Callback;
import app.game.GameManager;
import app.game.MatchSettings;
import app.text.KeyText;
import app.text.Strings;
import app.ui.Visibility;
import hud.Label;
import ui.wheel.WheelPicker;

public class TournamentScreen extends GameScreen {

	public TournamentScreen() {
		titleText = new KeyText(Strings.menuKey, "tournament");
		subtitleText = new Label() {
			@Override
			public String value() {
				// A locked entry shows a single locked message in place of the round details.
				if (buttons.get(0).locked[buttons.get(0).selectedIndex])
					return Strings.resolve(Strings.tournamentKey, "locked");
				String message = "";
				// The wheel index is used directly as an index into TournamentTable.tournaments,
				// which lines up because the wheel was built with exactly that many items.
				TournamentTable.Tournament tournament = TournamentTable.tournaments[buttons.get(0).selectedIndex];
				// The tournament needs at least one round, because the final cut assumes one
				// separator was appended.
				for (int i = 0; i < tournament.opponents.length; i++) {
					// One entry per round. A frames count of 1 uses "frame", 3 uses "frames3", and
					// any other count falls back to "frames5".
					message += tournament.getRoundName(i) + " - "
							+ Strings.numberText(tournament.opponents[i].frames)
							+ (tournament.opponents[i].frames == 1 ?
							Strings.resolve(Strings.tournamentKey, "frame") : tournament.opponents[i].frames == 3 ?
							Strings.resolve(Strings.tournamentKey, "frames3") :
							Strings.resolve(Strings.tournamentKey, "frames5")) +
							Strings.indentPhrase.value();
				}
				// drop the trailing separator
				return message.substring(0, message.length() - Strings.indentPhrase.value().length());
			}
		};
		title = "tournament";
		// Item count equals the tournament table length, so every wheel index has a matching
		// tournament.
		buttons.add(new WheelPicker("tournament", TournamentTable.tournaments.length, 0.0F, true, false, 0,
				new Callback() {
					@Override
					public void run() {
						GameController.resume();
					}
				}, null));
		// Label keys run tournament0, tournament1, and so on, in the tournament string table.
		for (int i = 0; i < buttons.get(0).itemCount; i++)
			buttons.get(0).labels[i] = new KeyText(Strings.tournamentKey, "tournament" + i);
		// Icons are set only for the first five entries, so the wheel must hold at least five
		// items or these assignments throw.
		buttons.get(0).icons[0] = GameAssets.achievement0Icon;
		buttons.get(0).icons[1] = GameAssets.achievement1Icon;
		buttons.get(0).icons[2] = GameAssets.achievement2Icon;
		buttons.get(0).icons[3] = GameAssets.achievement3Icon;
		buttons.get(0).icons[4] = GameAssets.achievement4Icon;
	}


	@Override
	public void onEnter() {
		super.onEnter();
		GameManager.screenState.camera.mode = MatchSettings.GameMode.NONE;
	}

	@Override
	public void onBack() {
		super.onBack();
		// A locked selection is ignored and the stored choice stays as it was.
		if (!buttons.get(0).locked[buttons.get(0).selectedIndex]) {
			// Choosing a different tournament resets endTime to 0; choosing the same one again
			// keeps it.
			if (GameManager.screenState.camera.startTime != buttons.get(0).selectedIndex)
				GameManager.screenState.camera.endTime = 0;
			GameManager.screenState.camera.startTime = buttons.get(0).selectedIndex;
			GameManager.screenState.camera.isRanked = true;
		}
	}

	@Override
	public void deactivate() {
		super.deactivate();
		for (int i = 0; i < buttons.get(0).itemCount; i++)
			buttons.get(0).locked[i] = (i > MatchRating.bestBreak + 1);
	}

	@Override
	public void update() {
		super.update();
		// Recomputed every frame, so the status follows the highlighted entry as the wheel turns.
		status = buttons.get(0).locked[buttons.get(0).selectedIndex] ? Visibility.GONE : Visibility.ACTIVE;
	}

}
