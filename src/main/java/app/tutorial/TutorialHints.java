/*
 * Holds the global list of tutorial hints and drives them once per frame from render. The static
 * initializer creates seven hints, and each adds itself to hints through the TutorialHint
 * constructor. The order of that block therefore fixes list order, which decides which hint wins
 * when several are queued. loadCounts replaces each hint's starting counter with its saved value.
 * The conditions read game and settings state exported by GameManager and MatchController.
 */
package app.tutorial;

import app.combat.ReplayShot;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.core.SettingsStore;
import app.gameui.GameControls;

import java.util.ArrayList;

import static app.game.GameManager.cueManager;
import static app.game.GameManager.screenState;
import static app.game.GameManager.tableManager;
import static app.game.MatchController.currentShot;
import static app.game.MatchController.hud;
import static app.game.MatchController.overlay;
import static app.game.MatchController.replaying;
import static app.game.MatchController.ruleset;
import static app.game.MatchController.scoreBoard;
import static app.route.GameSession.Screen.GAMESCREEN;

public class TutorialHints {

    /**
     * Filled only by the TutorialHint constructor; its index order is the priority used by render.
     */
    public static ArrayList<TutorialHint> hints = new ArrayList<>();
    public static boolean enabled;

    public static void loadCounts() {
        for (int i = 0; i < hints.size(); i++) {
            // The current count2 is the default passed to getInteger, so a hint with no stored
            // entry keeps its constructor value, for example 1 for spin.
            hints.get(i).count2 = SettingsStore.preferences.getInteger("hint_" + hints.get(i).key, hints.get(i).count2);
        }
    }

    /**
     * Hints are enabled only while the hints setting is on (index 1). Turning them off cancels
     * every hint once, on the frame the setting changes.
     */
    public static void render(SpriteBatch batch, BitmapFont textRenderer) {
        if (enabled) {
            enabled = cueManager.hintsSetting.selectedIndex == 1;
            if (!enabled)
                for (int i = 0; i < hints.size(); i++) hints.get(i).cancel();
        } else {
            enabled = cueManager.hintsSetting.selectedIndex == 1;
        }
        // only the first queued hint that is not suppressed fades in
        int top = hints.size();
        // Walking from the end down to 0 leaves top at the smallest index that is queued and not
        // suppressed: if hints 2 and 5 qualify, top ends at 2. When none qualify, top stays at
        // hints.size(), which matches no index, so every hint fades out.
        for (int i = hints.size() - 1; i >= 0; i--) {
            hints.get(i).update();
            if (hints.get(i).queued && !hints.get(i).condition.isSuppressed()) top = i;
        }
        // Every hint is drawn each frame, queued or not, so a hint that loses top fades out over
        // about 0.17 s instead of vanishing.
        for (int i = 0; i < hints.size(); i++) hints.get(i).draw(batch, textRenderer, i == top);
    }

    static {
        // moveBall starts with count2 0, so it shows the first time it arms. overlay.isHeld(0)
        // resets it to 2, and the player becoming busy consumes one.
        new TutorialHint("moveBall", "move_ball", 0, 2, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && !screenState.stroke.player.busy && screenState.stroke.round.flipped[0]);
            }

            @Override
            public boolean shouldConsume() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldExhaust() {
                return false;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && overlay.isHeld(0));
            }

            @Override
            public boolean shouldCancel() {
                // Cancelling as soon as the arm condition fails clears armed, so the hint can arm
                // again once the condition returns.
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                return false;
            }
        });

        // takeShot arms only for invertedControlsSetting indices below 2, while the next three
        // hints arm only at index 2. Each one is exhausted (count2 set to 0) under the other
        // scheme, so switching schemes makes it show at its next arm.
        new TutorialHint("takeShot", "take_shot", 0, 1, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && !screenState.stroke.player.busy && tableManager.invertedControlsSetting.selectedIndex < 2);
            }

            @Override
            public boolean shouldConsume() {
                // With no consume path, count2 changes only through reset (to 1) or exhaust (to
                // 0), so after one reset the hint stays hidden until it is exhausted.
                return false;
            }

            @Override
            public boolean shouldExhaust() {
                return tableManager.invertedControlsSetting.selectedIndex > 1;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldCancel() {
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                // While overlay.isHeld(0) holds or power is above zero, the hint stays queued but
                // is skipped when top is chosen, so it fades out.
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && (overlay.isHeld(0) || currentShot().input.power > 0));
            }

        });

        new TutorialHint("shotDirection", "shot_direction", 0, 1, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && tableManager.invertedControlsSetting.selectedIndex == 2 && !hud.turning);
            }

            @Override
            public boolean shouldConsume() {
                return false;
            }

            @Override
            public boolean shouldExhaust() {
                return tableManager.invertedControlsSetting.selectedIndex < 2;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && hud.turning);
            }

            @Override
            public boolean shouldCancel() {
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && (overlay.isHeld(0) || currentShot().input.power > 0));
            }

        });

        new TutorialHint("shotPower", "shot_power", 0, 1, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && tableManager.invertedControlsSetting.selectedIndex == 2 && !screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldConsume() {
                return false;
            }

            @Override
            public boolean shouldExhaust() {
                return tableManager.invertedControlsSetting.selectedIndex < 2;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldCancel() {
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && (overlay.isHeld(0) || currentShot().input.power > 0 || hud.turning));
            }

        });

        // fineTume counts down from 10: each shot taken while armed consumes one, it shows only
        // once count2 reaches 0, and hud.sharpTurn resets it to 10.
        new TutorialHint("fineTume", "fine_tune", 0, 10, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && tableManager.invertedControlsSetting.selectedIndex == 2 && !hud.sharpTurn && !screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldConsume() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldExhaust() {
                return tableManager.invertedControlsSetting.selectedIndex < 2;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && hud.sharpTurn);
            }

            @Override
            public boolean shouldCancel() {
                // Cancellation is skipped while suppressed, so while scoreLabel is hidden the hint
                // keeps armed and queued. It reappears when the label is visible again if
                // shouldArm still holds.
                if (isSuppressed()) return false;
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && !GameControls.scoreLabel.visible);
            }

        });

        // nominate arms only when no ball index is chosen (ballIndex <= 0). Choosing one while not
        // busy suppresses the hint, and taking the shot with one chosen resets it.
        new TutorialHint("nominate", "nominate", 0, 1, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && !screenState.stroke.player.busy && screenState.stroke.round.synced & currentShot().input.ballIndex <= 0);
            }

            @Override
            public boolean shouldConsume() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy && currentShot().input.ballIndex <= 0);
            }

            @Override
            public boolean shouldExhaust() {
                return false;
            }

            @Override
            public boolean shouldReset() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy && currentShot().input.ballIndex > 0);
            }

            @Override
            public boolean shouldCancel() {
                if (isSuppressed()) return false;
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                return (screenState.snapshot == GAMESCREEN && ruleset.active && !replaying && currentShot().getClass() == ReplayShot.class && !screenState.stroke.player.busy && currentShot().input.ballIndex > 0);
            }

        });

        // spin begins at 1, so its first armed period stays hidden and is consumed to 0 when the
        // player becomes busy; it shows from the next period on.
        new TutorialHint("spin", "adjust_spin", 1, 10, new HintCondition() {
            @Override
            public boolean shouldArm() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && !screenState.stroke.player.busy && !scoreBoard.active && !scoreBoard.locked);
            }

            @Override
            public boolean shouldConsume() {
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && screenState.stroke.player.busy);
            }

            @Override
            public boolean shouldExhaust() {
                return false;
            }

            @Override
            public boolean shouldReset() {
                // Opening or locking the score board while armed resets the counter to 10. Because
                // update checks reset before cancel, this wins over the plain cancel that the
                // failed arm condition would also trigger.
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && (scoreBoard.active || scoreBoard.locked));
            }

            @Override
            public boolean shouldCancel() {
                if (isSuppressed()) return false;
                return !shouldArm();
            }

            @Override
            public boolean isSuppressed() {
                // Being suppressed also blocks cancellation, so the hint comes back once hasSpin,
                // the held overlay and the power have all cleared.
                return (screenState.snapshot == GAMESCREEN && !replaying && currentShot().getClass() == ReplayShot.class && (scoreBoard.hasSpin || overlay.isHeld(0) || currentShot().input.power > 0));
            }

        });


    }
}
