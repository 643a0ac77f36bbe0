package game.core;

/**
 * The achievements. Entry i counts up in SaveData.progress[i] each time SaveManager.advanceTournament
 * is called with its tournamentId, and is reached at requiredCount. The order follows the calls:
 * the snooker rulesets (first pot, then the breaks), the match wins against each AI level in
 * ScoreScreen, and the five tournaments of TournamentTable, which SaveData.merge reads at
 * progress[11] onwards (tournament i at 11 + i).
 */
public class AchievementSetup {

    public static class Achievement {
        public String tournamentId;
        public int requiredCount;
        public boolean completed;
        public String achievementId;
        public String gameCenterId;

        public Achievement(String tournamentId, int requiredCount) {
            this.tournamentId = tournamentId;
            this.requiredCount = requiredCount;
            // The real Google Play and Game Center achievement ids are not known; these are
            // placeholders, not ids of either service.
            this.achievementId = "placeholder_play_id_" + tournamentId;
            this.gameCenterId = "placeholder_gamecenter_id_" + tournamentId;
        }
    }

    /**
     * Set when an achievement is reached during play.
     */
    public static boolean achievementsEnabled;

    public static Achievement[] achievements = {
            new Achievement("first_pot", 1),
            new Achievement("25_break", 1),
            new Achievement("50_break", 1),
            new Achievement("75_break", 1),
            new Achievement("100_break", 1),
            new Achievement("125_break", 1),
            new Achievement("147_break", 1),
            new Achievement("easy_win", 1),
            new Achievement("medium_win", 1),
            new Achievement("hard_win", 1),
            new Achievement("expert_win", 1),
            new Achievement("tournament0", 1),
            new Achievement("tournament1", 1),
            new Achievement("tournament2", 1),
            new Achievement("tournament3", 1),
            new Achievement("tournament4", 1)
    };
}
