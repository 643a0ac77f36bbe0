/*
 * Tracks an Elo-style rating around a quick multiplayer match. notifyStartMatch stores the current
 * rating, computes the win target and saves at once the rating a loss would give; notifyEndMatch
 * replaces that with the target only on a win, so a match that never ends counts as lost.
 * getRating shows the pre-match value while such a match is on screen, and recordBreak advances
 * tournament progress.
 */
package app.assets;

import app.game.GameManager;
import app.game.MatchSettings;
import app.route.GameSession;
import com.badlogic.gdx.Gdx;

public class MatchRating {

    public static double startRating;
    public static double opponentRating;
    public static double ratingTarget;

        public static int bestBreak = -1;

    public static double getRating() {
        if (GameManager.screenState.camera.mode != MatchSettings.GameMode.MULTIPLAYER || GameManager.screenState.camera.joinType != MatchSettings.JoinType.QUICK || GameManager.screenState.snapshot != GameSession.Screen.GAMESCREEN) {
            return SaveManager.currentSave.rating;
        }
        return startRating;
    }

    public static void recordBreak(int index, boolean status) {
        if (!status) return;
        bestBreak = Math.max(bestBreak, index);
        SaveManager.advanceTournament(TournamentTable.tournaments[index].tournamentId);
    }

    public static void notifyStartMatch() {
        Gdx.app.log("HOLLIS", "notifyStartMatch");
        startRating = SaveManager.currentSave.rating;
        // Expected win chance: with both ratings at 800 it is 0.5, so the target is 816 and the
        // provisional rating saved below is 792.
        double winPct = 1.0 / (1.0 + Math.pow(10.0, (opponentRating - startRating)/400.0));
        ratingTarget = startRating + 32.0 * (1.0 - winPct);

        double newRating = startRating - 16.0 * winPct;
        SaveManager.setRating(newRating);

    }
    public static void notifyEndMatch(boolean result) {

        Gdx.app.log("HOLLIS", "notifyEndMatch" + result);

        if (result) {
            SaveManager.setRating(ratingTarget);
        }
    }
}
