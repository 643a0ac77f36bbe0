package app.table;

import app.ai.UnitSlot;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import ui.ColorSprite;

/**
 * One ball set and how it is drawn: the ball texture with the place of each ball's face in it,
 * the ball colours and icons, and the chalk marks drawn over the cue ball. BattleCommands.selectedUnit()
 * is the style of the current ruleset.
 */
public class TableStyle {

    /** Number of balls in the set; every per-ball array has this length. */
    public int count;

    /** The ball texture, a 4 by 4 grid of ball faces that slots point into. */
    public Texture shader;

    /** The chalk marks drawn over the cue ball. */
    public Texture highlightShader;

    /** Maps the whole of highlightShader onto the cue ball. */
    public UnitSlot highlightTexture;

    /** Each ball's colour; index 0 is the cue ball. */
    public Color[] colors;

    /** Each ball's group: for pool 0 the cue ball, 1 and 2 the two groups, 3 the eight ball. */
    public int[] ballValues;

    /** Each ball's icon. */
    public ColorSprite[] sprites;

    /** Each ball's face in the ball texture. */
    public UnitSlot[] slots;

    /** One icon per group, indexed like ballValues. */
    public ColorSprite[] highlightSprites;

    /** The icon shown while no ball is chosen. */
    public app.ui.Texture fallbackIcon;

    public TableStyle(int count, int groupCount) {
        this.count = count;
        this.colors = new Color[count];
        this.ballValues = new int[count];
        this.sprites = new ColorSprite[count];
        this.slots = new UnitSlot[count];
        this.highlightSprites = new ColorSprite[groupCount];
    }
}
