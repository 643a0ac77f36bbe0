/*
 * Defines a fixed list of five tournaments, each an ordered ladder of opponents with a frame
 * count, a difficulty rising from 0 to 1 across the list, and localized labels. initTournaments
 * must run before tournaments is read. MatchRating.recordBreak looks a tournament up by its array
 * index, and advanceTournament matches its tournamentId against achievements.
 */
package app.assets;

import app.text.KeyText;
import app.text.Strings;
import hud.Label;

public class TournamentTable {


    /**
     * Opponents are indexed by round, so opponents.length is the number of rounds; the constructor
     * only sizes the array, and initTournaments fills each slot.
     */
    public static class Tournament {
        public static class Opponent {
            public int frames;
            public String opponentId;
            public String opponentName;
            public double difficulty;

            public Opponent(int frames, String opponentId, String opponentName, double difficulty) {
                this.frames = frames;
                this.opponentId = opponentId;
                this.opponentName = opponentName;
                this.difficulty = difficulty;
            }
        }

        public String tournamentId;
        public Label longNameLabel;
        public Label idLabel;
        public Opponent opponents[];

        public Tournament(String id, String longname, int length) {
            tournamentId = id;
            // Both labels resolve through the tournament string key, the id label from the id
            // itself and the long label from the separate long-name key.
            idLabel = new KeyText(Strings.tournamentKey, id);
            longNameLabel = new KeyText(Strings.tournamentKey, longname);
            opponents = new Opponent[length];

        }

        /**
         * Names rounds by counting back from the last: the last index is the final, the one before
         * it the semi and the one before that the quarter, while earlier rounds get the round word
         * plus a 1-based number. For a five-round table, index 4 is the final, index 2 the
         * quarter, and index 1 gives the round word plus 2.
         */
        public String getRoundName(int index) {
            switch (opponents.length - 1 - index) {
                case 0: return Strings.resolve(Strings.tournamentKey, "final");
                case 1: return Strings.resolve(Strings.tournamentKey, "semi");
                case 2: return Strings.resolve(Strings.tournamentKey, "quarter");
                default:
                    return Strings.resolve(Strings.tournamentKey, "round") + (index + 1);
            }
        }
    }

    public static Tournament tournaments[];

    public  static void initTournaments() {

        // Array positions 0 to 4 match the ids tournament0 to tournament4, and the round counts
        // grow from 2 to 5 along the list.
        tournaments = new Tournament[5];
        tournaments[0] = new Tournament("tournament0","tournament0long", 2);
        tournaments[0].opponents[0] = new Tournament.Opponent(1,"tournament0_0","Elliot Tucker",0);
        tournaments[0].opponents[1] = new Tournament.Opponent(3,"tournament0_1","Aminah Kouri",0.1);

        tournaments[1] = new Tournament("tournament1","tournament1long", 2);
        tournaments[1].opponents[0] = new Tournament.Opponent(3,"tournament1_0","Kim Minnaard",0.2);
        tournaments[1].opponents[1] = new Tournament.Opponent(3,"tournament1_1","Sheng Yin",0.3);

        tournaments[2] = new Tournament("tournament2","tournament2long", 3);
        tournaments[2].opponents[0] = new Tournament.Opponent(3,"tournament2_0","Paige Querry",0.4);
        tournaments[2].opponents[1] = new Tournament.Opponent(3,"tournament2_1","Chu Dang Moi",0.5);
        tournaments[2].opponents[2] = new Tournament.Opponent(5,"tournament2_2","Piero Lucchesi",0.6);

        tournaments[3] = new Tournament("tournament3","tournament3long", 4);
        tournaments[3].opponents[0] = new Tournament.Opponent(3,"tournament3_0","Kerstin Baer",0.6);
        tournaments[3].opponents[1] = new Tournament.Opponent(3,"tournament3_1","Craig McLean",0.7);
        tournaments[3].opponents[2] = new Tournament.Opponent(5,"tournament3_2","Zhen Li",0.8);
        tournaments[3].opponents[3] = new Tournament.Opponent(9,"tournament3_3","Rafaela Sousa",0.85);

        tournaments[4] = new Tournament("tournament4","tournament4long", 5);
        tournaments[4].opponents[0] = new Tournament.Opponent(5,"tournament4_0","Kisho Komura",0.8);
        tournaments[4].opponents[1] = new Tournament.Opponent(5,"tournament4_1","Nadica Simic",0.85);
        tournaments[4].opponents[2] = new Tournament.Opponent(5,"tournament4_2","Vitaly Biryukov",0.9);
        tournaments[4].opponents[3] = new Tournament.Opponent(9,"tournament4_3","Tuani Kaouthai",0.95);
        tournaments[4].opponents[4] = new Tournament.Opponent(15,"tournament4_4","Eamon O'Brien",1);

    }
}
