package app.pool2;

import com.badlogic.gdx.graphics.g2d.Sprite;
import hud.Label;

/**
 * One entry of the front menu: a family of rulesets (8-ball, 9-ball, UK pool ...) with its
 * variants, table and ball set.
 */
public class RulesetConfig {

    /** Class names of the match rulesets, one per variant, in the order of modeNames. */
    public String[] rulesetClassNames;

    /** Class name of the practice ruleset. */
    public String practiceClassName;

    /** MatchSettings.tableType of the table: 1 US pool, 2 UK pool (0 snooker). */
    public int playerCount;

    /** Index of the ball set in GameConfig.tableStyles. */
    public int defaultRulesetIndex;

    /** Number of balls in play. */
    public int ballCount;

    /** Smallest and largest table size offered, in feet. */
    public int ballStart, ballEnd;

    /** Games are counted in racks (true) or in frames (false). */
    public boolean isComplete;

    public Label title;

    /** Names of the variants, in the order of rulesetClassNames. */
    public Label[] modeNames;

    public Sprite icon;
}
