/*
 * Two-entry wheel menu for choosing ranked matchmaking or inviting players. The subtitle follows
 * the selection; for ranked, it picks the rack or frame info text depending on whether the current
 * screen is complete. Entering the screen resets the game mode to NONE. Backing out on Android
 * starts match setup at the Google Play sign-in stage, with QUICK or GOOGLEPLAY as the next
 * action, and then runs the base back handling.
 */
package scenes;

import app.assets.GameAssets;
import app.game.GameManager;
import app.game.MatchSettings;
import app.pool.GameController;
import app.pool.GameScreen;
import app.scene.SyncScene;
import app.text.KeyText;
import app.text.Strings;
import entity.Callback;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import hud.Label;
import multiplayer.MultiplayerManager;
import ui.wheel.WheelPicker;

import java.util.HashMap;

/**
 * Menu to choose how to join a game and begin searching/inviting
 *
 * @see GameScreen
 * @see MultiplayerManager
 */

public class MultiplayerMenuScene extends GameScreen {

    public MultiplayerMenuScene() {
        title = "multiplayer";
        titleText = new KeyText(Strings.menuKey, "multiplayer");
        // Single wheel with two entries; its callback calls GameController.resume.
        buttons.add(new WheelPicker(title, 2, 0, true, false, 0, new Callback() {
            @Override
            public void run() {
                GameController.resume();
            }
        }, null));
        // Index 0 is ranked and index 1 is invite, matching the cases in value and onBack.
        buttons.get(0).labels[0] = new KeyText(Strings.multiplayerKey, "ranked");
        buttons.get(0).icons[0] = GameAssets.rankedIcon;
        buttons.get(0).labels[1] = new KeyText(Strings.multiplayerKey, "invite");
        buttons.get(0).icons[1] = GameAssets.inviteIcon;

        subtitleText = new Label() {
            @Override
            public String value() {
                switch (MultiplayerMenuScene.this.buttons.get(0).selectedIndex) {
                    case 0:
                        // isComplete is read on every value call, so the ranked text switches
                        // between rack and frame with the current screen.
                        return Strings.resolve(Strings.infoKey, GameManager.getCurrentScreen().isComplete ? "ranked_rack" : "ranked_frame");
                    case 1:
                        return Strings.resolve(Strings.infoKey, "invite");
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
        GameManager.screenState.camera.mode = MatchSettings.GameMode.NONE;
    }

    @Override
    public void onBack() {
        // Both entries go through the Google Play sign-in stage on Android; only the next action
        // differs.
        switch (buttons.get(0).selectedIndex) {
            case 0:
                // On a platform that is neither Android nor iOS, neither branch runs, so only
                // super.onBack follows.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    GameManager.setupMatch(SyncScene.SyncStage.SIGNINGOOGLEPLAY, SyncScene.NextAction.QUICK);
                }
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    HashMap<String, Object> sharedValues = MultiplayerManager.sharedValues;
                    throw null;
                }
                break;
            case 1:
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    GameManager.setupMatch(SyncScene.SyncStage.SIGNINGOOGLEPLAY, SyncScene.NextAction.GOOGLEPLAY);
                }
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    HashMap<String, Object> sharedValues = MultiplayerManager.sharedValues;
                    throw null;
                }
                break;
        }
        super.onBack();
    }
}
