package app.game;

import app.table.PoolTable;

import java.io.Serializable;

/**
 * Serializable settings of a match
 */
public class MatchSettings implements Serializable {

    /**
     * Fixed, so a saved match stays readable when members are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Written by Java serialization, so renaming or retyping a field changes the serialized form.
     */
    public int rank, score, points, frames, wins, losses, breaks, fouls, shots, startTime = 0,
            endTime = 0, tableType, roundIndex, playerCount, timeSteps;

    public String name, label;

    /**
     * Get the time limit
     *
     * @return Time limit, 15 per step
     */
    public float getTimeLimit() {
        // Calculate time limit
        return timeSteps * 15;
    }

    /**
     * Only codes 0 to 2 map to a table type. Any other value gives null, which callers must
     * handle.
     */
    public PoolTable.PoolType getTableType() {
        // Handle table type
        switch (tableType) {
            case 0:
                // Return snooker table type
                return PoolTable.PoolType.SNOOKER;
            case 1:
                // Return US pool table type
                return PoolTable.PoolType.USPOOL;
            case 2:
                // Return UK pool table type
                return PoolTable.PoolType.UKPOOL;
        }
        return null;
    }

    /**
     * roundIndex 2 gives a count of 3.
     */
    public int getRoundCount() {
        // Round count is one more than the round index
        return roundIndex + 1;
    }

    public enum GameMode {
        NONE, MATCH, TOURNAMENT, MULTIPLAYER, PRACTICE
    }

    public enum JoinType {
        NONE, INVITE, QUICK
    }

    public enum ConnectionType {
        NONE, WIFI, GAMECENTER, GOOGLEPLAY, BLUETOOTH
    }

    public boolean isComplete, isRanked;
    public GameMode mode = GameMode.NONE;
    public JoinType joinType = JoinType.NONE;
    public ConnectionType connectionType = ConnectionType.NONE;
}
