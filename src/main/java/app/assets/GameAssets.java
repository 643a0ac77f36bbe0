/*
 * Holds the game's shared assets in static fields and loads them in two phases. queueAssets picks
 * a sound folder from the device's reported audio sample rate, creates the AssetManager, and
 * queues sounds, atlases and textures on it, including those the current screen data queues
 * itself. Once the manager has finished loading, loadAssetHandles copies each loaded asset into
 * its field and cuts named sprites out of the game graphics atlas. loadFonts builds four FreeType
 * fonts sized from the table's ball size and rebuilds them only when that size or the language's
 * ready flag changes. truncateToWidth measures text with the medium font.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.talvario.total.Game;
import game.core.TableLayout;
import app.game.GameManager;
import app.text.Strings;

public class GameAssets {
    public static TextureAtlas achievementsAtlas = null;
    /**
     * Ball size the fonts were last built for; loadFonts compares it with TableLayout.ballSize to
     * decide whether to rebuild.
     */
    public static int fontSize = 0;
    /**
     * Language recorded at the last font build; its ready flag is compared with the current
     * language's to trigger a rebuild.
     */
    public static Strings.Language fontSettings = null;
    /**
     * Created in queueAssets; loadAssetHandles and disposeAssets both dereference it and so assume
     * queueAssets has already run.
     */
    public static AssetManager assetManager = null;
    /**
     * Every sound field stays null until loadAssetHandles fetches it from the finished manager.
     */
    public static Sound ballFast01Sound = null;
    public static Sound ballFast02Sound = null;
    public static Sound ballFast03Sound = null;
    public static Sound ballFast04Sound = null;
    public static Sound ballSlow01Sound = null;
    public static Sound ballSlow02Sound = null;
    public static Sound ballSlow03Sound = null;
    public static Sound ballSlow04Sound = null;
    public static Sound cueFast01Sound = null;
    public static Sound cueFast02Sound = null;
    public static Sound cueFast03Sound = null;
    public static Sound cueMedSound = null;
    public static Sound cueSlowSound = null;
    public static Sound cushionFastSound = null;
    public static Sound cushionMedSound = null;
    public static Sound pocketFast01Sound = null;
    public static Sound pocketFast02Sound = null;
    public static Sound pocketMedSound = null;
    public static Sound pocketSlow01Sound = null;
    public static Sound pocketSlow02Sound = null;
    public static Sound pocketSlow03Sound = null;
    public static Sound pocketSlow04Sound = null;
    public static Sound menuErrorSound = null;
    public static Sound menuPauseSound = null;
    public static Sound menuNavBackSound = null;
    public static Sound menuNavFwdSound = null;
    public static Sound menuSlide01Sound = null;
    public static Sound menuSlide02Sound = null;
    public static Sound menuSlide03Sound = null;
    public static Sound clappingSound = null;
    public static Sprite whiteTexture = null;
    public static Sprite circleImage = null;
    public static Sprite halfCircleImage = null;
    public static Sprite gradientImage = null;
    /**
     * Created directly through Gdx.audio rather than queued on the AssetManager.
     */
    public static Music themeMusic = null;
    public static Mesh circleModel = null;
    public static TextureAtlas profilePicturesAtlas = null;
    public static TextureAtlas gameGraphicsAtlas = null;
    public static Texture uniformTexture = null;
    public static Texture chalkTexture = null;
    public static Texture cue1Texture = null;
    public static Texture cue2Texture = null;
    public static Texture ballSideTexture = null;
    public static Texture shineTexture = null;
    public static Texture ballShadowTexture = null;
    public static Texture ballShineTexture = null;
    public static Texture triangleTexture = null;
    public static Texture usTableRegion = null;
    public static Texture tableRegion = null;
    public static Texture cushionRegion = null;
    public static Texture usBallTexture = null;
    public static Texture ukBallTexture = null;
    public static Sprite ballCallIcon = null;
    public static Sprite ballInnerIcon = null;
    public static Sprite ballMoveIcon = null;
    public static Sprite ballOuterIcon = null;
    public static Sprite ballSolidIcon = null;
    public static Sprite buttonCancelIcon = null;
    public static Sprite buttonLeftIcon = null;
    public static Sprite buttonRightIcon = null;
    public static Sprite buttonMenuIcon = null;
    public static Sprite buttonPlayIcon = null;
    public static Sprite buttonSaveIcon = null;
    public static Sprite buttonQuitIcon = null;
    public static Sprite buttonAddIcon = null;
    public static Sprite buttonReplayIcon = null;
    public static Sprite buttonRulesIcon = null;
    public static Sprite buttonSearchIcon = null;
    public static Sprite buttonBallIcon = null;
    public static Sprite buttonGameIcon = null;
    public static Sprite buttonOptionsIcon = null;
    public static Sprite buttonCrossIcon = null;
    public static Sprite buttonUpIcon = null;
    public static Sprite buttonFaceIcon = null;
    public static Sprite buttonShopIcon = null;
    public static Sprite faceLuckyIcon = null;
    public static Sprite faceHappyIcon = null;
    public static Sprite faceNeutralIcon = null;
    public static Sprite faceShockedIcon = null;
    public static Sprite faceSadIcon = null;
    public static Sprite gpgsIcon = null;
    public static Sprite gameCenterIcon = null;
    public static Sprite ball8Icon = null;
    public static Sprite ball9Icon = null;
    public static Sprite ballUkIcon = null;
    public static Sprite achievementIcon = null;
    public static Sprite matchIcon = null;
    public static Sprite multiplayerIcon = null;
    public static Sprite practiceIcon = null;
    public static Sprite rankedIcon = null;
    public static Sprite tournamentIcon = null;
    public static Sprite audioIcon = null;
    public static Sprite controlsIcon = null;
    public static Sprite graphicsIcon = null;
    public static Sprite inviteIcon = null;
    public static Sprite statsIcon = null;
    public static Sprite backgroundIcon = null;
    public static Sprite achievement0Icon = null;
    public static Sprite achievement1Icon = null;
    public static Sprite achievement2Icon = null;
    public static Sprite achievement3Icon = null;
    public static Sprite achievement4Icon = null;
    public static Sprite lockedIcon = null;
    public static Sprite replayFirstIcon = null;
    public static Sprite replayPrevIcon = null;
    public static Sprite replayNextIcon = null;
    public static Sprite replayLastIcon = null;
    /**
     * Linear filtering without mipmaps; built in queueAssets before any texture is queued with it.
     */
    public static TextureLoader.TextureParameter linearTextureParams = null;
    /**
     * Mipmaps generated, with trilinear mipmap filtering for both minification and magnification;
     * non-null once queueAssets has run.
     */
    public static TextureLoader.TextureParameter mipMapTextureParams = null;
    public static GlyphLayout fontParameterHolder = null;
    /**
     * Internal path of the TrueType file that all four fonts are generated from.
     */
    public static String fontPath = "common/graphics/fonts/TotalSans.ttf";
    /**
     * Kept alive after generation because the fonts are built in incremental mode and need their
     * generator to render glyphs they have not produced yet; loadFonts disposes and replaces it
     * only when it rebuilds.
     */
    public static FreeTypeFontGenerator freeTypeFontGenerator = null;
    /**
     * All four fonts are null until loadFonts first generates them; truncateToWidth checks
     * mediumFont for that case.
     */
    public static BitmapFont smallFont = null;
    public static BitmapFont mediumFont = null;
    public static BitmapFont largeFont = null;
    public static BitmapFont extraFont = null;
    public static String folderRoot = null;
    /**
     * Prefix of every sample-rate-dependent sound key; loadAssetHandles must build the same
     * strings, or AssetManager.get will not find the queued sounds.
     */
    public static String soundFolder = null;
    public static double[][][][] cushionSpeed = null;
    public static double[][][][] cushionAngle = null;
    public static double[][][][] cushionSpinX = null;
    public static double[][][][] cushionSpinY = null;
    public static double[][][][] cushionSpinZ = null;
    public static int[][][] cornerPocketOffsets = null;
    public static int[][][] sidePocketOffsets = null;

    /**
     * Only queues work: nothing listed here is usable until the AssetManager has finished loading
     * it, and only after that may loadAssetHandles run.
     */
    public static void queueAssets() {
        folderRoot = GameManager.screenData.rootFolder;
        // A rate reported as exactly "48000" selects the 48 folder; any other string, such as
        // "44100", falls back to the 44 folder.
        soundFolder = GameManager.gameListener.getAudioSampleRate().equals("48000") ? "common/audio/48/" : "common/audio/44/";
        assetManager = new AssetManager();
        fontParameterHolder = new GlyphLayout();
        // Each key is soundFolder plus a file name; loadAssetHandles rebuilds the identical
        // strings to fetch them.
        assetManager.load(soundFolder + "ball_fast_01.wav", Sound.class);
        assetManager.load(soundFolder + "ball_fast_02.wav", Sound.class);
        assetManager.load(soundFolder + "ball_fast_03.wav", Sound.class);
        assetManager.load(soundFolder + "ball_fast_04.wav", Sound.class);
        assetManager.load(soundFolder + "ball_slow_01.wav", Sound.class);
        assetManager.load(soundFolder + "ball_slow_02.wav", Sound.class);
        assetManager.load(soundFolder + "ball_slow_03.wav", Sound.class);
        assetManager.load(soundFolder + "ball_slow_04.wav", Sound.class);
        assetManager.load(soundFolder + "cue_fast_01.wav", Sound.class);
        assetManager.load(soundFolder + "cue_fast_02.wav", Sound.class);
        assetManager.load(soundFolder + "cue_fast_03.wav", Sound.class);
        assetManager.load(soundFolder + "cue_med.wav", Sound.class);
        assetManager.load(soundFolder + "cue_slow.wav", Sound.class);
        assetManager.load(soundFolder + "cushion_fast.wav", Sound.class);
        assetManager.load(soundFolder + "cushion_med.wav", Sound.class);
        assetManager.load(soundFolder + "menu_error.wav", Sound.class);
        assetManager.load(soundFolder + "menu_pause.wav", Sound.class);
        assetManager.load(soundFolder + "menu_nav_back.wav", Sound.class);
        assetManager.load(soundFolder + "menu_nav_fwd.wav", Sound.class);
        assetManager.load(soundFolder + "menu_slide_01.wav", Sound.class);
        assetManager.load(soundFolder + "menu_slide_02.wav", Sound.class);
        assetManager.load(soundFolder + "menu_slide_03.wav", Sound.class);
        // The clapping sound always comes from the 22 folder, whatever sample rate was reported
        // above.
        assetManager.load("common/audio/22/clapping_01.wav", Sound.class);
        assetManager.load("common/graphics/achievements.pack", TextureAtlas.class);
        assetManager.load("common/graphics/game_graphics.pack", TextureAtlas.class);
        assetManager.load("common/graphics/profile_pictures.pack", TextureAtlas.class);
        // Both parameter objects must exist before the texture load calls below that pass them.
        linearTextureParams = new TextureLoader.TextureParameter();
        linearTextureParams.genMipMaps = false;
        linearTextureParams.minFilter = Texture.TextureFilter.Linear;
        linearTextureParams.magFilter = Texture.TextureFilter.Linear;
        mipMapTextureParams = new TextureLoader.TextureParameter();
        mipMapTextureParams.genMipMaps = true;
        mipMapTextureParams.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        mipMapTextureParams.magFilter = Texture.TextureFilter.MipMapLinearLinear;
        assetManager.load("common/graphics/white.png", Texture.class, linearTextureParams);
        // Runs after both texture parameter objects are built, so neither is null when the screen
        // data queues its own assets.
        GameManager.screenData.queueAssets();
        assetManager.load("common/graphics/balls/uniform.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/chalk.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/cue1.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/cue2.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/ballside.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/triangle.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/shine.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/ballshadow.png", Texture.class, linearTextureParams);
        assetManager.load("common/graphics/balls/ballshine.png", Texture.class, linearTextureParams);
        // Loaded synchronously and outside the AssetManager; only the first mesh of the loaded
        // model is kept.
        circleModel = new ObjLoader().loadModel(Gdx.files.internal("common/graphics/obj/circle.obj"), false).meshes.get(0);
    }

    /**
     * Must run only after the AssetManager has finished loading everything queueAssets queued,
     * since AssetManager.get throws for an asset that is not loaded. Each path must match the
     * queued key exactly, including the soundFolder prefix.
     */
    public static void loadAssetHandles() {
        ballFast01Sound = assetManager.get(soundFolder + "ball_fast_01.wav", Sound.class);
        ballFast02Sound = assetManager.get(soundFolder + "ball_fast_02.wav", Sound.class);
        ballFast03Sound = assetManager.get(soundFolder + "ball_fast_03.wav", Sound.class);
        ballFast04Sound = assetManager.get(soundFolder + "ball_fast_04.wav", Sound.class);
        ballSlow01Sound = assetManager.get(soundFolder + "ball_slow_01.wav", Sound.class);
        ballSlow02Sound = assetManager.get(soundFolder + "ball_slow_02.wav", Sound.class);
        ballSlow03Sound = assetManager.get(soundFolder + "ball_slow_03.wav", Sound.class);
        ballSlow04Sound = assetManager.get(soundFolder + "ball_slow_04.wav", Sound.class);
        cueFast01Sound = assetManager.get(soundFolder + "cue_fast_01.wav", Sound.class);
        cueFast02Sound = assetManager.get(soundFolder + "cue_fast_02.wav", Sound.class);
        cueFast03Sound = assetManager.get(soundFolder + "cue_fast_03.wav", Sound.class);
        cueMedSound = assetManager.get(soundFolder + "cue_med.wav", Sound.class);
        cueSlowSound = assetManager.get(soundFolder + "cue_slow.wav", Sound.class);
        cushionFastSound = assetManager.get(soundFolder + "cushion_fast.wav", Sound.class);
        cushionMedSound = assetManager.get(soundFolder + "cushion_med.wav", Sound.class);
        menuErrorSound = assetManager.get(soundFolder + "menu_error.wav", Sound.class);
        menuPauseSound = assetManager.get(soundFolder + "menu_pause.wav", Sound.class);
        menuNavBackSound = assetManager.get(soundFolder + "menu_nav_back.wav", Sound.class);
        menuNavFwdSound = assetManager.get(soundFolder + "menu_nav_fwd.wav", Sound.class);
        menuSlide01Sound = assetManager.get(soundFolder + "menu_slide_01.wav", Sound.class);
        menuSlide02Sound = assetManager.get(soundFolder + "menu_slide_02.wav", Sound.class);
        menuSlide03Sound = assetManager.get(soundFolder + "menu_slide_03.wav", Sound.class);
        clappingSound = assetManager.get("common/audio/22/clapping_01.wav", Sound.class);
        themeMusic = Gdx.audio.newMusic(Gdx.files.internal("common/audio/theme.mp3"));
        Game.GameType gameType = GameManager.screenData.gameType;
        Game.GameType gameType2 = Game.GameType.SNOOKER;
        GameManager.screenData.loadAssets();
        uniformTexture = assetManager.get("common/graphics/balls/uniform.png", Texture.class);
        chalkTexture = assetManager.get("common/graphics/balls/chalk.png", Texture.class);
        cue1Texture = assetManager.get("common/graphics/balls/cue1.png", Texture.class);
        cue2Texture = assetManager.get("common/graphics/balls/cue2.png", Texture.class);
        ballSideTexture = assetManager.get("common/graphics/balls/ballside.png", Texture.class);
        triangleTexture = assetManager.get("common/graphics/balls/triangle.png", Texture.class);
        shineTexture = assetManager.get("common/graphics/balls/shine.png", Texture.class);
        ballShadowTexture = assetManager.get("common/graphics/balls/ballshadow.png", Texture.class);
        ballShineTexture = assetManager.get("common/graphics/balls/ballshine.png", Texture.class);
        whiteTexture = new Sprite(assetManager.get("common/graphics/white.png", Texture.class));
        achievementsAtlas = assetManager.get("common/graphics/achievements.pack", TextureAtlas.class);
        gameGraphicsAtlas = assetManager.get("common/graphics/game_graphics.pack", TextureAtlas.class);
        profilePicturesAtlas = assetManager.get("common/graphics/profile_pictures.pack", TextureAtlas.class);
        // TextureAtlas.createSprite looks a region up by name and returns null when none matches,
        // so a region missing from the pack leaves its field null instead of failing here.
        ballCallIcon = gameGraphicsAtlas.createSprite("ball_call");
        ballInnerIcon = gameGraphicsAtlas.createSprite("ball_inner");
        ballMoveIcon = gameGraphicsAtlas.createSprite("ball_move");
        ballOuterIcon = gameGraphicsAtlas.createSprite("ball_outer");
        ballSolidIcon = gameGraphicsAtlas.createSprite("ball_solid");
        buttonCancelIcon = gameGraphicsAtlas.createSprite("button_cancel");
        buttonLeftIcon = gameGraphicsAtlas.createSprite("button_left");
        buttonRightIcon = gameGraphicsAtlas.createSprite("button_right");
        buttonMenuIcon = gameGraphicsAtlas.createSprite("button_menu");
        buttonPlayIcon = gameGraphicsAtlas.createSprite("button_play");
        buttonSaveIcon = gameGraphicsAtlas.createSprite("button_save");
        buttonQuitIcon = gameGraphicsAtlas.createSprite("button_quit");
        buttonAddIcon = gameGraphicsAtlas.createSprite("button_add");
        buttonReplayIcon = gameGraphicsAtlas.createSprite("button_replay");
        buttonRulesIcon = gameGraphicsAtlas.createSprite("button_rules");
        buttonSearchIcon = gameGraphicsAtlas.createSprite("button_search");
        buttonBallIcon = gameGraphicsAtlas.createSprite("button_ball");
        buttonGameIcon = gameGraphicsAtlas.createSprite("button_game");
        buttonOptionsIcon = gameGraphicsAtlas.createSprite("button_options");
        buttonCrossIcon = gameGraphicsAtlas.createSprite("button_cross");
        buttonUpIcon = gameGraphicsAtlas.createSprite("button_up");
        buttonFaceIcon = gameGraphicsAtlas.createSprite("button_face");
        buttonShopIcon = gameGraphicsAtlas.createSprite("button_shop");
        faceLuckyIcon = gameGraphicsAtlas.createSprite("face_lucky");
        faceHappyIcon = gameGraphicsAtlas.createSprite("face_happy");
        faceNeutralIcon = gameGraphicsAtlas.createSprite("face_neutral");
        faceShockedIcon = gameGraphicsAtlas.createSprite("face_shocked");
        faceSadIcon = gameGraphicsAtlas.createSprite("face_sad");
        gpgsIcon = gameGraphicsAtlas.createSprite("gpgs");
        gameCenterIcon = gameGraphicsAtlas.createSprite("game_center");
        circleImage = gameGraphicsAtlas.createSprite("circle");
        gradientImage = gameGraphicsAtlas.createSprite("gradient");
        halfCircleImage = gameGraphicsAtlas.createSprite("halfcircle");
        ball8Icon = gameGraphicsAtlas.createSprite("8ball");
        ball9Icon = gameGraphicsAtlas.createSprite("9ball");
        ballUkIcon = gameGraphicsAtlas.createSprite("ukball");
        achievementIcon = gameGraphicsAtlas.createSprite("icon_achievement");
        matchIcon = gameGraphicsAtlas.createSprite("icon_match");
        multiplayerIcon = gameGraphicsAtlas.createSprite("icon_multiplayer");
        practiceIcon = gameGraphicsAtlas.createSprite("icon_practice");
        rankedIcon = gameGraphicsAtlas.createSprite("icon_ranked");
        tournamentIcon = gameGraphicsAtlas.createSprite("icon_tournament");
        audioIcon = gameGraphicsAtlas.createSprite("icon_audio");
        controlsIcon = gameGraphicsAtlas.createSprite("icon_controls");
        graphicsIcon = gameGraphicsAtlas.createSprite("icon_graphics");
        inviteIcon = gameGraphicsAtlas.createSprite("icon_invite");
        rankedIcon = gameGraphicsAtlas.createSprite("icon_ranked");
        statsIcon = gameGraphicsAtlas.createSprite("icon_stats");
        backgroundIcon = gameGraphicsAtlas.createSprite("icon_background");
        achievement0Icon = gameGraphicsAtlas.createSprite("icon_achievement0");
        achievement1Icon = gameGraphicsAtlas.createSprite("icon_achievement1");
        achievement2Icon = gameGraphicsAtlas.createSprite("icon_achievement2");
        achievement3Icon = gameGraphicsAtlas.createSprite("icon_achievement3");
        achievement4Icon = gameGraphicsAtlas.createSprite("icon_achievement4");
        lockedIcon = gameGraphicsAtlas.createSprite("icon_locked");
        replayFirstIcon = gameGraphicsAtlas.createSprite("replay_first");
        replayPrevIcon = gameGraphicsAtlas.createSprite("replay_prev");
        replayNextIcon = gameGraphicsAtlas.createSprite("replay_next");
        replayLastIcon = gameGraphicsAtlas.createSprite("replay_last");
    }

    /**
     * Returns without change until a current language is set. A rebuild is triggered by a new ball
     * size or by a change in the language's ready flag since the last build.
     */
    public static void loadFonts() {
        if (Strings.currentLanguage == null) {
            return;
        }
        if (fontSize != TableLayout.ballSize || fontSettings.ready != Strings.currentLanguage.ready) {
            // Fonts are regenerated only while the current language is not ready; otherwise only
            // the recorded size and language below are updated.
            if (!Strings.currentLanguage.ready) {
                FreeTypeFontGenerator generator = freeTypeFontGenerator;
                // A non-null generator means an earlier build exists, so the old generator and its
                // four fonts are disposed before being replaced; any BitmapFont reference held
                // elsewhere becomes unusable.
                if (generator != null) {
                    generator.dispose();
                    smallFont.dispose();
                    mediumFont.dispose();
                    largeFont.dispose();
                    extraFont.dispose();
                }
                freeTypeFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
                // Sizes are ball size times a factor, truncated to int: a ball size of 40 gives 20
                // px for small and 30 px for medium. The extra font's 0.95 factor makes it smaller
                // than the large font's 1.15.
                smallFont = freeTypeFontGenerator.generateFont(createFontParameter((int) (TableLayout.ballSize * 0.5f)));
                // Integer positions snap drawn glyphs to whole pixels.
                smallFont.setUseIntegerPositions(true);
                mediumFont = freeTypeFontGenerator.generateFont(createFontParameter((int) (TableLayout.ballSize * 0.75f)));
                mediumFont.setUseIntegerPositions(true);
                largeFont = freeTypeFontGenerator.generateFont(createFontParameter((int) (TableLayout.ballSize * 1.15f)));
                largeFont.setUseIntegerPositions(true);
                extraFont = freeTypeFontGenerator.generateFont(createFontParameter((int) (TableLayout.ballSize * 0.95f)));
                extraFont.setUseIntegerPositions(true);
            }
            // Recorded even when generation was skipped, so later calls rebuild only after another
            // size or language change.
            fontSize = TableLayout.ballSize;
            fontSettings = Strings.currentLanguage;
        }
    }

    /**
     * Incremental mode has FreeType render glyphs on demand, so the characters string holds a
     * single seed character instead of a full set. The size is the pixel height chosen by
     * loadFonts.
     */
    public static FreeTypeFontGenerator.FreeTypeFontParameter createFontParameter(int size) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.incremental = true;
        parameter.characters = "·";
        parameter.size = size;
        return parameter;
    }

    /**
     * Releases only what was loaded through the AssetManager; the music, circle mesh, font
     * generator and fonts are created outside it and are not disposed here.
     */
    public static void disposeAssets() {
        assetManager.dispose();
    }

    /**
     * Returns the longest prefix of the text, leaving out characters the medium font has no glyph
     * for, whose scaled advances add up to at most 120. Scanning stops at the first character that
     * would pass that limit. The text is returned unchanged if loadFonts has not yet built the
     * medium font.
     */
    public static String truncateToWidth(String text) {
        if (mediumFont == null) {
            return text;
        }
        String result = "";
        float width = 0.0f;
        float glyphScale = 16.0f;
        float maxWidth = 120.0f;
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            // Characters without a glyph in the font are skipped.
            if (mediumFont.getData().getGlyph(charAt) != null) {
                // The divisor is the same ballSize * 0.75 expression that sized the medium font,
                // so each advance is rescaled to a 16-unit font. For example, a ball size of 40
                // gives a 30 px font, and a glyph advancing 15 px adds 15 * 16 / 30 = 8, so 15
                // such characters fit and a 16th reaches 128 and stops the scan.
                width += (mediumFont.getData().getGlyph(charAt).xadvance * glyphScale) / ((int) (TableLayout.ballSize * 0.75f));
                if (width > maxWidth) {
                    break;
                }
                result = result + charAt;
            }
        }
        return result;
    }
}
