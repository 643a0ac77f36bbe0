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

/**
 * Snooker setup: one ruleset family on one table and one ball set of 22 balls (the cue ball, 15
 * reds and the six colours). Physics constants are the pool ones.
 */
public class SnookerGameConfig extends GameConfig {

    public SnookerGameConfig() {
        // Every asset path in this class starts with this folder.
        rootFolder = "snooker/";
        gameType = Game.GameType.SNOOKER;

        RulesetConfig rulesetSnooker = new RulesetConfig();
        // One match ruleset for every variant: SnookerMatchRuleset reads the variant (6, 10 or
        // 15 reds) from camera.shots itself, as SnookerPracticeRuleset does.
        rulesetSnooker.rulesetClassNames = new String[]{"com.talvario.total.ruleset.snooker.SnookerMatchRuleset"};
        rulesetSnooker.practiceClassName = "com.talvario.total.ruleset.snooker.SnookerPracticeRuleset";
        // Table type 0 is the snooker table (MatchSettings.getTableType).
        rulesetSnooker.playerCount = 0;
        rulesetSnooker.defaultRulesetIndex = 0;
        rulesetSnooker.ballCount = 22;
        // setLargeTableSize takes sizes 0 to 5, which are 7 to 12 foot.
        rulesetSnooker.ballStart = 7;
        rulesetSnooker.ballEnd = 12;
        // Games are counted in frames.
        rulesetSnooker.isComplete = false;

        // A single entry: the front menu is skipped (GameController.selectScreen).
        rulesets = new RulesetConfig [1];
        rulesets[0] = rulesetSnooker;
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
        rulesets[0].title = new KeyText(Strings.menuKey, "snooker");
        // The order matches the red counts of camera.shots 0, 1 and 2 in SnookerMatchRuleset.
        rulesets[0].modeNames = new Label [3];
        rulesets[0].modeNames[0] = new KeyText(Strings.prematchKey, "snooker_6red");
        rulesets[0].modeNames[1] = new KeyText(Strings.prematchKey, "snooker_10red");
        rulesets[0].modeNames[2] = new KeyText(Strings.prematchKey, "snooker_15red");
    }

    @Override
    public void queueAssets() {
        // Audio
        GameAssets.assetManager.load("snooker/audio/pocket_fast_01.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_fast_02.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_med.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_slow_01.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_slow_02.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_slow_03.wav", Sound.class);
        GameAssets.assetManager.load("snooker/audio/pocket_slow_04.wav", Sound.class);

        // Graphics
        GameAssets.assetManager.load("snooker/graphics/tables/tablesnookerbedcolour.png", Texture.class, GameAssets.linearTextureParams);
        GameAssets.assetManager.load("snooker/graphics/tables/tablecompound.png", Texture.class, GameAssets.linearTextureParams);
        GameAssets.assetManager.load("snooker/graphics/balls/snooker_aramith.png", Texture.class, GameAssets.mipMapTextureParams);

        // Pocket and cushion tables, one table: PoolTable.setupSnooker sets tableStyle 0
        GameAssets.cornerPocketOffsets = new int [1][][];
        GameAssets.cornerPocketOffsets[0] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("snooker/table/cornerPocketOffsets"));
        GameAssets.sidePocketOffsets = new int [1][][];
        GameAssets.sidePocketOffsets[0] = (int[][]) SaveManager.json.fromJson(int[][].class, Gdx.files.internal("snooker/table/sidePocketOffsets"));

        GameAssets.cushionSpeed = new double [1][][][];
        GameAssets.cushionSpeed[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("snooker/table/cushionSpeed"));
        GameAssets.cushionAngle = new double [1][][][];
        GameAssets.cushionAngle[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("snooker/table/cushionAngle"));
        GameAssets.cushionSpinX = new double [1][][][];
        GameAssets.cushionSpinX[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("snooker/table/cushionSpinX"));
        GameAssets.cushionSpinY = new double [1][][][];
        GameAssets.cushionSpinY[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("snooker/table/cushionSpinY"));
        GameAssets.cushionSpinZ = new double [1][][][];
        GameAssets.cushionSpinZ[0] = (double[][][]) SaveManager.json.fromJson(double[][][].class, Gdx.files.internal("snooker/table/cushionSpinZ"));

        // Only row 0, table type 0, is read. Snooker shares the cloth colour picker with UK pool
        // (GraphicsSettings), so the row holds the UK cloth colours: green, blue, red and grey.
        PoolTable.cornerShadeMap = new Color [1][4];
        PoolTable.cornerShadeMap[0][0] = new Color(0.250980392f, 0.568627451f, 0.141176471f, 1);
        PoolTable.cornerShadeMap[0][1] = new Color(0.156862745f, 0.380392157f, 0.662745098f, 1);
        PoolTable.cornerShadeMap[0][2] = new Color(0.647058824f, 0.227450980f, 0.243137255f, 1);
        PoolTable.cornerShadeMap[0][3] = new Color(0.478431373f, 0.505882353f, 0.521568627f, 1);

        PoolTable.sideShadeMap = new Color [1][4];
        PoolTable.sideShadeMap[0][0] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][1] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][2] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
        PoolTable.sideShadeMap[0][3] = new Color(0.501960784f, 0.501960784f, 0.501960784f, 1);
    }

    @Override
    public void buildBallSprites() {
        Color imgCol = new Color(1f, 1f, 1f, 1);

        // Ball 0 is the cue ball, 1 to 15 the reds and 16 to 21 the colours in the order of
        // their spots in SnookerMatchRuleset: yellow, green, brown, blue, pink, black. A ball's
        // value is its points (1 for a red, 2 yellow to 7 black), which the rulesets compare with
        // the colour on and add to the break; MatchHud shows sprites[14 + value] for a colour.
        // Highlight index v holds the icon of value v.
        tableStyles = new TableStyle[1];
        tableStyles[0] = new TableStyle(22, 8);
        tableStyles[0].shader = GameAssets.ukBallTexture;
        tableStyles[0].highlightShader = GameAssets.chalkTexture;
        tableStyles[0].highlightTexture = new UnitSlot(imgCol);
        // The ball outline icon stands for a colour not yet nominated.
        tableStyles[0].fallbackIcon = new app.ui.Texture(GameAssets.ballOuterIcon, imgCol);

        tableStyles[0].colors[0] = new Color(1.000000000f, 0.968627451f, 0.745098039f, 1);
        tableStyles[0].colors[1] = new Color(0.776470588f, 0.000000000f, 0.000000000f, 1);
        tableStyles[0].colors[16] = new Color(1.000000000f, 0.823529412f, 0.000000000f, 1);
        tableStyles[0].colors[17] = new Color(0.000000000f, 0.549019608f, 0.235294118f, 1);
        tableStyles[0].colors[18] = new Color(0.509803922f, 0.274509804f, 0.078431373f, 1);
        tableStyles[0].colors[19] = new Color(0.078431373f, 0.274509804f, 0.784313725f, 1);
        tableStyles[0].colors[20] = new Color(1.000000000f, 0.509803922f, 0.666666667f, 1);
        tableStyles[0].colors[21] = new Color(0.078431373f, 0.078431373f, 0.078431373f, 1);

        // The ball texture holds the faces in cells 0 cue, 1 red, 2 yellow ... 7 black.
        tableStyles[0].ballValues[0] = 0;
        tableStyles[0].sprites[0] = new ColorSprite(tableStyles[0].colors[0]);
        tableStyles[0].slots[0] = new UnitSlot(0, imgCol, 0);
        tableStyles[0].ballValues[1] = 1;
        tableStyles[0].sprites[1] = new ColorSprite(tableStyles[0].colors[1]);
        tableStyles[0].slots[1] = new UnitSlot(1, imgCol, 0);
        for (int i = 16; i < 22; i++) {
            tableStyles[0].ballValues[i] = i - 14;
            tableStyles[0].sprites[i] = new ColorSprite(tableStyles[0].colors[i]);
            tableStyles[0].slots[i] = new UnitSlot(i - 14, imgCol, 0);
        }

        // Reds 2 to 15 share ball 1's colour, sprite and slot objects.
        for (int i = 2; i <= 15; i++) {
            tableStyles[0].ballValues[i] = 1;
            tableStyles[0].colors[i] = tableStyles[0].colors[1];
            tableStyles[0].sprites[i] = tableStyles[0].sprites[1];
            tableStyles[0].slots[i] = tableStyles[0].slots[1];
        }

        tableStyles[0].highlightSprites[0] = tableStyles[0].sprites[0];
        tableStyles[0].highlightSprites[1] = tableStyles[0].sprites[1];
        for (int v = 2; v <= 7; v++) {
            tableStyles[0].highlightSprites[v] = tableStyles[0].sprites[14 + v];
        }
    }

    @Override
    public void loadAssets() {
        // Each path must equal its string in queueAssets exactly.
        GameAssets.pocketFast01Sound = GameAssets.assetManager.get("snooker/audio/pocket_fast_01.wav", Sound.class);
        GameAssets.pocketFast02Sound = GameAssets.assetManager.get("snooker/audio/pocket_fast_02.wav", Sound.class);
        GameAssets.pocketMedSound = GameAssets.assetManager.get("snooker/audio/pocket_med.wav", Sound.class);
        GameAssets.pocketSlow01Sound = GameAssets.assetManager.get("snooker/audio/pocket_slow_01.wav", Sound.class);
        GameAssets.pocketSlow02Sound = GameAssets.assetManager.get("snooker/audio/pocket_slow_02.wav", Sound.class);
        GameAssets.pocketSlow03Sound = GameAssets.assetManager.get("snooker/audio/pocket_slow_03.wav", Sound.class);
        GameAssets.pocketSlow04Sound = GameAssets.assetManager.get("snooker/audio/pocket_slow_04.wav", Sound.class);
        // The snooker table takes the slots of the UK table: TableRenderer draws every table but
        // US pool on tableRegion, and the practice ball buttons of every table but US pool show
        // the alternate (UK) ball set.
        GameAssets.tableRegion = GameAssets.assetManager.get("snooker/graphics/tables/tablesnookerbedcolour.png", Texture.class);
        GameAssets.cushionRegion = GameAssets.assetManager.get("snooker/graphics/tables/tablecompound.png", Texture.class);
        GameAssets.ukBallTexture = GameAssets.assetManager.get("snooker/graphics/balls/snooker_aramith.png", Texture.class);
    }
}
