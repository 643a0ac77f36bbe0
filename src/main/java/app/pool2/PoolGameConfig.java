/*
 * Sets up the pool game. The constructor builds three ruleset entries in a fixed order: 8-ball,
 * 9-ball, then UK. Each entry holds rule class names and ball layout numbers, and setupRulesets
 * later adds a title, two mode names and an icon to each one. queueAssets puts pool sounds and
 * textures on the shared asset manager, parses the pocket and cushion tables straight into
 * GameAssets statics and fills the shade colour maps on PoolTable. loadAssets then takes the
 * finished sounds and textures into GameAssets fields, and buildBallSprites builds the two
 * TableStyle ball sets from those fields.
 */
package app.pool2;

import com.talvario.total.Game;

import app.assets.GameAssets;
import app.assets.SaveManager;
import app.table.PoolTable;
import app.table.TableStyle;
import app.text.KeyText;
import app.text.Strings;
import hud.Label;
import ui.ColorSprite;
import app.ai.UnitSlot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class PoolGameConfig extends GameConfig {

    /**
     * Only fills the inherited fields. Titles, mode names and icons are left for setupRulesets,
     * which reads the rulesets array by position.
     */
    public PoolGameConfig() {
        rootFolder = "pool/";
        gameType = Game.GameType.POOL;

        RulesetConfig ruleset8ball = new RulesetConfig();
        // The rule classes are named as plain strings, so renaming or moving one of those classes
        // is not caught by the compiler here.
        ruleset8ball.rulesetClassNames = new String[]{"com.talvario.total.ruleset.pool.EightBallMatchRuleset"};
        ruleset8ball.practiceClassName = "com.talvario.total.ruleset.pool.EightBallPracticeRuleset";
        ruleset8ball.playerCount = 1;
        ruleset8ball.defaultRulesetIndex = 0;
        ruleset8ball.ballCount = 16;
        ruleset8ball.ballStart = 7;
        ruleset8ball.ballEnd = 9;
        ruleset8ball.isComplete = true;

        RulesetConfig ruleset9ball = new RulesetConfig();
        // This entry lists two class names where the 8-ball entry lists one. setupRulesets gives
        // every entry two mode names, whatever the number of class names.
        ruleset9ball.rulesetClassNames = new String[]{"com.talvario.total.ruleset.pool.NineBallMatchRuleset", "com.talvario.total.ruleset.pool.TenBallMatchRuleset"};
        ruleset9ball.practiceClassName = "com.talvario.total.ruleset.pool.NineBallPracticeRuleset";
        ruleset9ball.playerCount = 1;
        ruleset9ball.defaultRulesetIndex = 0;
        ruleset9ball.ballCount = 10;
        ruleset9ball.ballStart = 7;
        ruleset9ball.ballEnd = 9;
        ruleset9ball.isComplete = true;

        RulesetConfig rulesetUk = new RulesetConfig();
        rulesetUk.rulesetClassNames = new String[]{"com.talvario.total.ruleset.pool.WorldRulesMatchRuleset", "com.talvario.total.ruleset.pool.BlackBallMatchRuleset"};
        rulesetUk.practiceClassName = "com.talvario.total.ruleset.pool.UKPracticeRuleset";
        // The UK entry differs from the other two in playerCount, ballStart and ballEnd.
        rulesetUk.playerCount = 2;
        // Index 1 selects the UK ball set, tableStyles[1], where the other rulesets use the US
        // set at index 0.
        rulesetUk.defaultRulesetIndex = 1;
        rulesetUk.ballCount = 16;
        rulesetUk.ballStart = 5;
        // rulesetUk never sets isComplete, so it keeps whatever default RulesetConfig gives that
        // field.
        rulesetUk.ballEnd = 7;

        // The order here is a contract: setupRulesets writes titles into rulesets[0], [1] and [2]
        // by index, so reordering this array means reordering that method too.
        rulesets = new RulesetConfig [3];
        rulesets[0] = ruleset8ball;
        rulesets[1] = ruleset9ball;
        rulesets[2] = rulesetUk;
    }

    @Override
    public double restitution() {
        return 0.87;
    }

    @Override
    public double rollingFactor() {
        return 0.31;
    }

    @Override
    public void setupRulesets() {
        rulesets[0].title = new KeyText(Strings.menuKey, "8ballpool");
        rulesets[0].modeNames = new Label [2];
        rulesets[0].modeNames[0] = new KeyText(Strings.prematchKey, "8ball_standard");
        rulesets[0].modeNames[1] = new KeyText(Strings.prematchKey, "8ball_nocalls");
        rulesets[0].icon = GameAssets.ball8Icon;

        rulesets[1].title = new KeyText(Strings.menuKey, "9ballpool");
        rulesets[1].modeNames = new Label [2];
        rulesets[1].modeNames[0] = new KeyText(Strings.prematchKey, "9ball_nineball");
        rulesets[1].modeNames[1] = new KeyText(Strings.prematchKey, "9ball_tenball");
        rulesets[1].icon = GameAssets.ball9Icon;

        rulesets[2].title = new KeyText(Strings.menuKey, "ukpool");
        rulesets[2].modeNames = new Label [2];
        rulesets[2].modeNames[0] = new KeyText(Strings.prematchKey, "ukpool_world");
        rulesets[2].modeNames[1] = new KeyText(Strings.prematchKey, "ukpool_blackball");
        rulesets[2].icon = GameAssets.ballUkIcon;
    }

    @Override
    public void queueAssets() {
        // Audio
        GameAssets.assetManager.load("pool/audio/pocket_fast_01.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_fast_02.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_med.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_slow_01.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_slow_02.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_slow_03.wav", Sound.class);
        GameAssets.assetManager.load("pool/audio/pocket_slow_04.wav", Sound.class);

        // Graphics
        GameAssets.assetManager.load("pool/graphics/tables/tableusbedcolour.png", Texture.class, GameAssets.linearTextureParams);
        GameAssets.assetManager.load("pool/graphics/tables/tableukbedcolour.png", Texture.class, GameAssets.linearTextureParams);
        GameAssets.assetManager.load("pool/graphics/tables/tablecompound.png", Texture.class, GameAssets.linearTextureParams);
        GameAssets.assetManager.load("pool/graphics/balls/uspool_aramithscreenprinted.png", Texture.class, GameAssets.mipMapTextureParams);
        GameAssets.assetManager.load("pool/graphics/balls/ukpool_aramithLeague.png", Texture.class, GameAssets.mipMapTextureParams);

        // Pocket and cushion tables
        GameAssets.cornerPocketOffsets = new int [2][][];
        // In every pocket and cushion array, outer index 0 is read from the us folder and index 1
        // from the uk folder, so any lookup into these arrays must use 0 or 1.
        GameAssets.cornerPocketOffsets[0] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("pool/table/us/cornerPocketOffsets"));
        GameAssets.cornerPocketOffsets[1] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("pool/table/uk/cornerPocketOffsets"));
        GameAssets.sidePocketOffsets = new int [2][][];
        GameAssets.sidePocketOffsets[0] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("pool/table/us/sidePocketOffsets"));
        GameAssets.sidePocketOffsets[1] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("pool/table/uk/sidePocketOffsets"));

        // The cushion data is three levels deep per table set. Speed, angle and the three spin
        // axes are each stored in their own array with the same us/uk outer split.
        GameAssets.cushionSpeed = new double [2][][][];
        GameAssets.cushionSpeed[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/us/cushionSpeed"));
        GameAssets.cushionSpeed[1] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/uk/cushionSpeed"));
        GameAssets.cushionAngle = new double [2][][][];
        GameAssets.cushionAngle[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/us/cushionAngle"));
        GameAssets.cushionAngle[1] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/uk/cushionAngle"));
        GameAssets.cushionSpinX = new double [2][][][];
        GameAssets.cushionSpinX[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/us/cushionSpinX"));
        GameAssets.cushionSpinX[1] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/uk/cushionSpinX"));
        GameAssets.cushionSpinY = new double [2][][][];
        GameAssets.cushionSpinY[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/us/cushionSpinY"));
        GameAssets.cushionSpinY[1] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/uk/cushionSpinY"));
        GameAssets.cushionSpinZ = new double [2][][][];
        GameAssets.cushionSpinZ[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/us/cushionSpinZ"));
        GameAssets.cushionSpinZ[1] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("pool/table/uk/cushionSpinZ"));

        // Three rows of four colours each. Row 1 reuses the Color objects of row 0 instead of
        // copying them, so changing a colour in row 0 or row 1 in place changes both rows. Row 2
        // has its own values.
        PoolTable.cornerShadeMap = new Color [3][4];
        PoolTable.cornerShadeMap[0][0] = new Color(0.137254902f, 0.690196078f, 0.501960784f, 1);
        PoolTable.cornerShadeMap[0][1] = new Color(0.278431373f, 0.580392157f, 0.866666667f, 1);
        PoolTable.cornerShadeMap[0][2] = new Color(0.882352941f, 0.341176471f, 0.4f, 1);
        PoolTable.cornerShadeMap[0][3] = new Color(0.556862745f, 0.584313725f, 0.6f, 1);
        PoolTable.cornerShadeMap[1][0] = PoolTable.cornerShadeMap[0][0];
        PoolTable.cornerShadeMap[1][1] = PoolTable.cornerShadeMap[0][1];
        PoolTable.cornerShadeMap[1][2] = PoolTable.cornerShadeMap[0][2];
        PoolTable.cornerShadeMap[1][3] = PoolTable.cornerShadeMap[0][3];
        PoolTable.cornerShadeMap[2][0] = new Color(0.250980392f, 0.568627451f, 0.141176471f, 1);
        PoolTable.cornerShadeMap[2][1] = new Color(0.156862745f, 0.380392157f, 0.662745098f, 1);
        PoolTable.cornerShadeMap[2][2] = new Color(0.647058824f, 0.227450980f, 0.243137255f, 1);
        PoolTable.cornerShadeMap[2][3] = new Color(0.478431373f, 0.505882353f, 0.521568627f, 1);

        PoolTable.sideShadeMap = new Color [3][4];
        // All twelve side shades hold the same grey. Rows 0 and 2 are separate instances, while
        // row 1 shares the instances of row 0.
        PoolTable.sideShadeMap[0][0] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][1] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][2] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][3] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[1][0] = PoolTable.sideShadeMap[0][0];
        PoolTable.sideShadeMap[1][1] = PoolTable.sideShadeMap[0][1];
        PoolTable.sideShadeMap[1][2] = PoolTable.sideShadeMap[0][2];
        PoolTable.sideShadeMap[1][3] = PoolTable.sideShadeMap[0][3];
        PoolTable.sideShadeMap[2][0] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[2][1] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[2][2] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[2][3] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
    }

    @Override
    public void buildBallSprites() {
        // One white Color instance is shared by every UnitSlot built below, including the
        // highlight slots of both styles.
        Color imgCol = new Color(1f, 1f, 1f, 1);

        // US POOL
        tableStyles = new TableStyle[2];
        // Each TableStyle is sized for 16 balls and 4 highlight entries, which fits the loops to
        // 16 and the highlight indices 0 to 3.
        tableStyles[0] = new TableStyle(16, 4);
        // The shaders come from usBallTexture and ukBallTexture, so these fields hold null unless
        // loadAssets has already run.
        tableStyles[0].shader = GameAssets.usBallTexture;
        tableStyles[0].highlightShader = GameAssets.chalkTexture;
        tableStyles[0].highlightTexture = new UnitSlot(imgCol);

        // Set ball colours individually
        tableStyles[0].colors[0] = new Color(1.000000000f, 0.968627451f, 0.745098039f, 1);
        tableStyles[0].colors[1] = new Color(1.000000000f, 0.666666667f, 0.000000000f, 1);
        tableStyles[0].colors[2] = new Color(0.137254902f, 0.360784314f, 0.772549020f, 1);
        tableStyles[0].colors[3] = new Color(1.000000000f, 0.074509804f, 0.156862745f, 1);
        tableStyles[0].colors[4] = new Color(1.000000000f, 0.443137255f, 0.623529412f, 1);
        tableStyles[0].colors[5] = new Color(1.000000000f, 0.509803922f, 0.000000000f, 1);
        tableStyles[0].colors[6] = new Color(0.180392157f, 0.552941176f, 0.137254902f, 1);
        tableStyles[0].colors[7] = new Color(0.823529412f, 0.313725490f, 0.094117647f, 1);
        tableStyles[0].colors[8] = new Color(0.078431373f, 0.078431373f, 0.078431373f, 1);

        // Set ball kinds and patterns individually
        for (int i = 0; i < 16; i++) {
            if (i == 0) {
                tableStyles[0].ballValues[i] = 0;
                tableStyles[0].sprites[i] = new ColorSprite(tableStyles[0].colors[i]);
                tableStyles[0].slots[i] = new UnitSlot(i, imgCol, 0);
            }
            if (i >= 1 && i <= 7) {
                tableStyles[0].ballValues[i] = 1;
                tableStyles[0].sprites[i] = new ColorSprite(tableStyles[0].colors[i]);
                tableStyles[0].slots[i] = new UnitSlot(i, imgCol, 1);
            }
            if (i == 8) {
                tableStyles[0].ballValues[i] = 3;
                tableStyles[0].sprites[i] = new ColorSprite(tableStyles[0].colors[i]);
                tableStyles[0].slots[i] = new UnitSlot(i, imgCol, 1);
            }
            if (i >= 9 && i <= 15) {
                tableStyles[0].ballValues[i] = 2;
                // The colour must be copied before the sprite is built, because the sprite reads
                // colors[i]. For example, i = 12 copies colors[4] and builds a two-colour sprite
                // from colors[0] and that copy.
                tableStyles[0].colors[i] = tableStyles[0].colors[i - 8];
                tableStyles[0].sprites[i] = new ColorSprite(tableStyles[0].colors[0], tableStyles[0].colors[i]);
                tableStyles[0].slots[i] = new UnitSlot(i, imgCol, 1);
            }
        }

        // Each highlight index matches a ball value. Index 0 is the value-0 ball 0, index 1 is the
        // value-1 ball 1, index 2 is the value-2 ball 9 and index 3 is the value-3 ball 8.
        tableStyles[0].highlightSprites[0] = tableStyles[0].sprites[0];
        tableStyles[0].highlightSprites[1] = tableStyles[0].sprites[1];
        tableStyles[0].highlightSprites[2] = tableStyles[0].sprites[9];
        tableStyles[0].highlightSprites[3] = tableStyles[0].sprites[8];

        // UK POOL
        tableStyles[1] = new TableStyle(16, 4);
        tableStyles[1].shader = GameAssets.ukBallTexture;
        tableStyles[1].highlightShader = GameAssets.chalkTexture;
        tableStyles[1].highlightTexture = new UnitSlot(imgCol);


        // Set ball colours individually
        tableStyles[1].colors[0x0] = new Color(1.000000000f, 0.968627451f, 0.745098039f, 1);
        tableStyles[1].colors[0x1] = new Color(0.776470588f, 0.000000000f, 0.000000000f, 1);
        tableStyles[1].colors[0x8] = new Color(0.078431373f, 0.078431373f, 0.078431373f, 1);
        tableStyles[1].colors[0x9] = new Color(1.000000000f, 0.705882353f, 0.000000000f, 1);

        // Set ball kinds and patterns individually
        tableStyles[1].ballValues[0x0] = 0;
        tableStyles[1].ballValues[0x1] = 1;
        tableStyles[1].ballValues[0x8] = 3;
        tableStyles[1].ballValues[0x9] = 2;
        tableStyles[1].sprites[0x0] = new ColorSprite(tableStyles[1].colors[0x0]);
        tableStyles[1].slots[0x0] = new UnitSlot(0x0, imgCol, 0);
        tableStyles[1].sprites[0x1] = new ColorSprite(tableStyles[1].colors[0x1]);
        tableStyles[1].slots[0x1] = new UnitSlot(0x1, imgCol, 0);
        tableStyles[1].sprites[0x8] = new ColorSprite(tableStyles[1].colors[0x8]);
        // Here the slot number follows the ball value rather than the ball number: ball 8 gets
        // slot 3 and ball 9 gets slot 2. The US set uses the ball number instead.
        tableStyles[1].slots[0x8] = new UnitSlot(0x3, imgCol, 0);
        tableStyles[1].sprites[0x9] = new ColorSprite(tableStyles[1].colors[0x9]);
        tableStyles[1].slots[0x9] = new UnitSlot(0x2, imgCol, 0);

        // Must follow the explicit setup above, because it copies the colour, sprite and slot
        // references of balls 1 and 9. Balls 2 to 7 share ball 1's objects and balls 10 to 15
        // share ball 9's, so changing one of them in place changes the whole group.
        for (int i = 0; i < 16; i++) {
            if (i >= 2 && i <= 7) {
                tableStyles[1].ballValues[i] = 1;
                tableStyles[1].colors[i] = tableStyles[1].colors[1];
                tableStyles[1].sprites[i] = tableStyles[1].sprites[1];
                tableStyles[1].slots[i] = tableStyles[1].slots[1];
            }
            if (i >= 10 && i <= 15) {
                tableStyles[1].ballValues[i] = 2;
                tableStyles[1].colors[i] = tableStyles[1].colors[9];
                tableStyles[1].sprites[i] = tableStyles[1].sprites[9];
                tableStyles[1].slots[i] = tableStyles[1].slots[9];
            }
        }

        // Same mapping as the US set: the highlight index equals the ball value, with ball 1
        // standing for value 1 and ball 9 for value 2.
        tableStyles[1].highlightSprites[0] = tableStyles[1].sprites[0];
        tableStyles[1].highlightSprites[1] = tableStyles[1].sprites[1];
        tableStyles[1].highlightSprites[2] = tableStyles[1].sprites[9];
        tableStyles[1].highlightSprites[3] = tableStyles[1].sprites[8];
    }

    @Override
    public void loadAssets() {
        // buildBallSprites reads usBallTexture and ukBallTexture, so it only sees textures
        // assigned here if this method runs first. Each path must equal its string in
        // queueAssets exactly.
        GameAssets.pocketFast01Sound = GameAssets.assetManager.get("pool/audio/pocket_fast_01.wav", Sound.class);
        GameAssets.pocketFast02Sound = GameAssets.assetManager.get("pool/audio/pocket_fast_02.wav", Sound.class);
        GameAssets.pocketMedSound = GameAssets.assetManager.get("pool/audio/pocket_med.wav", Sound.class);
        GameAssets.pocketSlow01Sound = GameAssets.assetManager.get("pool/audio/pocket_slow_01.wav", Sound.class);
        GameAssets.pocketSlow02Sound = GameAssets.assetManager.get("pool/audio/pocket_slow_02.wav", Sound.class);
        GameAssets.pocketSlow03Sound = GameAssets.assetManager.get("pool/audio/pocket_slow_03.wav", Sound.class);
        GameAssets.pocketSlow04Sound = GameAssets.assetManager.get("pool/audio/pocket_slow_04.wav", Sound.class);
        // usTableRegion receives the US bed texture, and tableRegion receives the UK one.
        GameAssets.usTableRegion = GameAssets.assetManager.get("pool/graphics/tables/tableusbedcolour.png", Texture.class);
        GameAssets.tableRegion = GameAssets.assetManager.get("pool/graphics/tables/tableukbedcolour.png", Texture.class);
        GameAssets.cushionRegion = GameAssets.assetManager.get("pool/graphics/tables/tablecompound.png", Texture.class);
        GameAssets.usBallTexture = GameAssets.assetManager.get("pool/graphics/balls/uspool_aramithscreenprinted.png", Texture.class);
        GameAssets.ukBallTexture = GameAssets.assetManager.get("pool/graphics/balls/ukpool_aramithLeague.png", Texture.class);
    }
}
