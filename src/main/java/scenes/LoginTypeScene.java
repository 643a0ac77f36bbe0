/*
 * Two-entry wheel menu for choosing Game Center or Google Play Games as the sign-in service. The
 * constructor fills in each entry's label and icon, and the subtitle text follows the wheel's
 * current selection. Entering the screen resets the join type to NONE. Backing out starts match
 * setup with the sign-in stage and next action that match the selection, then runs the base back
 * handling.
 */
package scenes;

import app.assets.GameAssets;
import app.game.GameManager;
import app.game.MatchSettings;
import app.pool.GameController;
import app.pool.GameScreen;
import app.scene.SyncScene;
import app.text.KeyText;
import app.text.LiteralText;
import app.text.Strings;
import entity.Callback;
import hud.Label;
import ui.wheel.WheelPicker;

/**
 * Menu to choose how to log in to Game Center or Google Play Games
 *
 * @see GameScreen
 */

public class LoginTypeScene extends GameScreen {

    public LoginTypeScene() {
        title = "multiplayer_type";
        titleText = new KeyText(Strings.menuKey, "multiplayer");
        // Single wheel with two entries; its callback calls GameController.resume.
        buttons.add(new WheelPicker(title, 2, 0, true, false, 0, new Callback() {
            @Override
            public void run() {
                GameController.resume();
            }
        }, null));
        // Index 0 is Game Center and index 1 is Google Play Games, matching the cases in value and
        // onBack.
        buttons.get(0).labels[0] = new LiteralText("Game Center");
        buttons.get(0).icons[0] = GameAssets.gameCenterIcon;
        buttons.get(0).labels[1] = new LiteralText("Google Play Games");
        buttons.get(0).icons[1] = GameAssets.gpgsIcon;

        subtitleText = new Label() {
            @Override
            public String value() {
                // Read on every value call, so the subtitle changes as soon as the wheel selection
                // moves.
                switch (LoginTypeScene.this.buttons.get(0).selectedIndex) {
                    case 0:
                        return Strings.resolve(Strings.infoKey, "game_center");
                    case 1:
                        return Strings.resolve(Strings.infoKey, "gpgs");
                }
                // Reached only when selectedIndex is outside 0 to 1, which leaves the subtitle
                // null.
                return null;
            }
        };
    }

    @Override
    public void onEnter() {
        super.onEnter();
        GameManager.screenState.camera.joinType = MatchSettings.JoinType.NONE;
    }

    @Override
    public void onBack() {
        // An index outside 0 to 1 skips match setup and runs only the base back handling.
        switch (buttons.get(0).selectedIndex) {
            case 0:
                GameManager.setupMatch(SyncScene.SyncStage.SIGNINGAMECENTER, SyncScene.NextAction.GAMECENTER);
                break;
            case 1:
                GameManager.setupMatch(SyncScene.SyncStage.SIGNINGOOGLEPLAY, SyncScene.NextAction.GOOGLEPLAY);
                break;
        }
        super.onBack();
    }
}
