package app.pool2;

import app.table.TableStyle;
import com.talvario.total.Game;

/**
 * What one game of the product is made of: its rulesets, ball sets, asset folder and table
 * constants. GameManager.screenData holds the game's config.
 */
public abstract class GameConfig {

    /** Folder under which the game's own assets lie. */
    public String rootFolder;

    public Game.GameType gameType;

    /** The rulesets offered in the front menu, in menu order. */
    public RulesetConfig[] rulesets;

    /** The ball sets; a ruleset picks one by its defaultRulesetIndex. */
    public TableStyle[] tableStyles;

    /** Elasticity; BallPhysics.slipDistance turns a stroke into the cue ball's speed with it. */
    public abstract double restitution();

    /** Sliding friction, used with restitution in BallPhysics.slipDistance. */
    public abstract double rollingFactor();

    /** Sets the titles, variant names and icons of the rulesets. Needs the assets loaded. */
    public abstract void setupRulesets();

    /** Queues the game's own assets on GameAssets.assetManager. */
    public abstract void queueAssets();

    /** Takes the game's own assets from GameAssets.assetManager once it has loaded them. */
    public abstract void loadAssets();

    /** Builds tableStyles. Needs loadAssets to have run. */
    public abstract void buildBallSprites();
}
