/*
 * Draws every frame of a billiards game with one shared libGDX SpriteBatch, a sphere batch for the
 * balls and inline GLSL programs for meshes. Either the menu scene or the match table is drawn,
 * with screen transitions, overlay controls and fades layered on top. init must run once first: it
 * builds the cameras, matrices, batches, shaders and three fade controllers, whose suppliers poll
 * match state and whose animators call back into the drawing methods here. setupCameras then sizes
 * the cameras to the layout. render begins the batch, picks the scene by the screen snapshot,
 * stacks the screen-space layers back to front and ends the batch. All state is static and shared;
 * sphere and mesh passes end the batch, draw with their own shader and begin it again, so the
 * helpers render calls expect the batch to be drawing on entry and leave it drawing.
 */
package app.sphere;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

import vecmath.Quad;
import vecmath.Quaternion;
import vecmath.Vector3;

import billiards.physics.Ball;

import app.ai.BattleCommands;
import app.ai.Steering;
import app.assets.GameAssets;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.gameui.Colors;
import app.gameui.GameControls;
import app.gameui.MatchHud;
import app.pool.GameController;
import app.route.GameSession;
import app.route.Stroke;
import app.table.PoolTable;
import app.tutorial.TutorialHints;
import app.ui.Visibility;
import app.debug.DebugOverlay;
import game.core.TableLayout;
import hud.Animator;
import hud.FadeController;
import hud.StateSupplier;
import sim.Helper;
import sim.Particle;

/**
 * Only static state and methods, so every caller shares one set of cameras, batches and shaders;
 * init must run before any other method, since most fields stay null until then.
 */
public class TableRenderer
{
    /**
     * Alpha of the cue-ball highlight sphere and a factor in the collision-shadow alpha; drawWorld
     * steps it toward 0 or 1 each frame, so it trails a state change by up to 1/6 s.
     */
    public static float fadeLevel;
    /**
     * Debug queues, created in init only if DebugOverlay.enabled is true at that moment; drawWorld
     * and render draw their contents and then clear them, so a producer must re-add a shape or
     * message every frame to keep it on screen.
     */
    public static ArrayList<Particle> particles;
    public static ArrayList<Vector3> arrows;
    public static ArrayList<Quad> lines;
    public static ArrayList<String> messages;
    /**
     * worldCamera maps screen pixels with the origin at bottom left and serves the overlay and
     * HUD; render resizes uiCamera for the transition zoom; sceneCamera frames the menu scene and
     * boardCamera the table in world units. setupCameras configures all four.
     */
    public static OrthographicCamera worldCamera;
    public static OrthographicCamera uiCamera;
    public static OrthographicCamera sceneCamera;
    public static OrthographicCamera boardCamera;
    /**
     * Scratch matrices for drawShadows: projection holds a per-ball translate-and-scale, and
     * combined receives boardCamera.combined times it before upload as u_projTrans; tmpMatrix
     * carries the z offset put on the batch transform.
     */
    public static Matrix4 projection;
    public static Matrix4 combined;
    public static Matrix4 rotationMatrix;
    public static Matrix4 tmpMatrix;
    /**
     * textureShader tints a texture by the u_colour uniform and draws the shadow and "D" meshes;
     * shader colours by vertex only.
     */
    public static ShaderProgram textureShader;
    public static ShaderProgram shader;
    /**
     * The one SpriteBatch every draw method writes to; helpers expect it begun on entry and leave
     * it begun.
     */
    public static SpriteBatch renderer;
    public static SphereBatch sphereBatch;
    /**
     * Programs the batch can be switched to through useLayerShader and useDefaultShader;
     * layerShader also fades alpha outside the box held in lowerBounds and upperBounds.
     */
    private static ShaderProgram textureColorShader;
    private static ShaderProgram layerShader;
    /**
     * Loading image, drawn as a centred square whose side is loadingScale times the screen height,
     * so a scale of 1.0 fills the height exactly.
     */
    public static Texture loadingRegion;
    public static float loadingScale = 1.0f;
    /**
     * Table atlas picked in drawWorld each frame, usTableRegion for USPOOL and tableRegion
     * otherwise, and read by drawCloth; the rail, pocket and shadow pieces read
     * GameAssets.cushionRegion directly.
     */
    public static Texture cushionRegion;
    /**
     * Texel offset added to every atlas row used for cushions, rails, shadows and pockets;
     * drawWorld copies it from physics.pocketWidthIndex each frame.
     */
    public static int atlasOffset;
    public static FPSLogger canvas;
    static Quaternion quat;
    static Helper helper;
    public static HudButtons hudButtons;
    /**
     * Each controller pairs a supplier that says whether its layer should show with an animator
     * that draws at the current fade alpha; drawWorld calls the three updates at fixed points in
     * its draw order.
     */
    public static FadeController shadowFade;
    public static FadeController trailFade;
    public static FadeController aimGuideFade;
    /**
     * Ramp from 0 to 1 for the brake-distance circle in drawAimGuide, stepped by frame time so a
     * full swing takes 1/6 s.
     */
    public static float aimGuideAlpha;
    /**
     * Clip box for layerShader in back-buffer pixels, index 0 for x and 1 for y; setLowerBounds
     * writes the x entries of both arrays and setUpperBounds the y entries.
     */
    public static float[] lowerBounds = new float[2];
    public static float[] upperBounds = new float[2];

    /**
     * A Sprite carries its own vertex colour rather than the batch tint, so copying the batch
     * colour lets callers tint a quad with renderer.setColor as they do texture draws. The bounds
     * are overwritten on each call, so a shared sprite such as circleImage keeps the last quad it
     * drew.
     */
    public static void drawQuad(final Sprite t, final float x, final float y, final float w, final float h) {
        t.setBounds(x, y, w, h);
        t.setColor(TableRenderer.renderer.getColor());
        t.draw(TableRenderer.renderer);
    }

    /**
     * Builds GL objects (textures, shader programs, batches), so it needs a live GL context and
     * must run once before render or setupCameras.
     */
    public static void init() {
        TableRenderer.worldCamera = new OrthographicCamera();
        TableRenderer.uiCamera = new OrthographicCamera();
        TableRenderer.sceneCamera = new OrthographicCamera();
        TableRenderer.boardCamera = new OrthographicCamera();
        TableRenderer.projection = new Matrix4();
        TableRenderer.combined = new Matrix4();
        (TableRenderer.rotationMatrix = new Matrix4()).setToTranslation(0.0f, 0.0f, 1.0f);
        TableRenderer.tmpMatrix = new Matrix4();
        TableRenderer.canvas = new FPSLogger();
        TableRenderer.renderer = new SpriteBatch();
        TableRenderer.sphereBatch = new SphereBatch();
        // Position goes through u_projTrans and the fragment is the texel times the u_colour
        // uniform, so callers set colour per draw with setUniformf and the mesh needs no vertex
        // colours.
        TableRenderer.textureShader = new ShaderProgram("attribute vec4 a_position;\nattribute vec4 a_normal;\nattribute vec2 a_texCoord0;\nvarying vec2 v_texCoords;\nuniform mat4 u_projTrans;\nvoid main()\n{\n   v_texCoords = a_texCoord0;\n   gl_Position = u_projTrans* a_position;\n}\n", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec4 u_colour;\nvoid main()\n{\n   gl_FragColor = u_colour*texture2D(u_texture, v_texCoords);\n}\n");
        // Flat per-vertex colour with no texture sampling.
        TableRenderer.shader = new ShaderProgram("attribute vec4 a_position;\nattribute vec4 a_color;\nvarying vec4 v_color;\nuniform mat4 u_projTrans;\nvoid main()\n{\n   v_color = a_color;\n   gl_Position = u_projTrans* a_position;\n}\n", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying vec2 v_texCoords;\nvarying vec4 v_color;\nvoid main()\n{\n\tgl_FragColor = v_color;\n}\n");
        // Vertex colour times texel, as the batch's usual shader does; vertex alpha is scaled by
        // 255/254 before interpolation, so a packed alpha of 254/255 reaches 1.0.
        TableRenderer.textureColorShader = new ShaderProgram("attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
        // Adds a soft clip in window pixels: per axis, coverage is clamp(1 − (|fragCoord − centre|
        // − halfExtent), 0, 1), and both axes multiply the alpha. With lower (100, 50) and upper
        // (300, 150) the centre x is 200 and the half width 100; a fragment at x = 300.5 keeps
        // half its alpha, one at 301.5 none, and any fragment inside the box clamps to 1.
        TableRenderer.layerShader = new ShaderProgram("attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec2 v_lower;\nuniform vec2 v_upper;\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n  vec2 v_res =  clamp(vec2(1.0, 1.0) - (abs(vec2(gl_FragCoord.x, gl_FragCoord.y) - 0.5*(v_lower+v_upper)) - (0.5*(v_upper-v_lower))), 0.0, 1.0);\n  gl_FragColor.a *= v_res.x;\n  gl_FragColor.a *= v_res.y;\n}");
        // Linear filtering for both minification and magnification keeps the image smooth at any
        // loadingScale times screen height.
        final Texture loading = TableRenderer.loadingRegion = new Texture(Gdx.files.internal("common/graphics/loading.png"));
        final Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        loading.setFilter(filter, filter);
        TableRenderer.quat = new Quaternion();
        TableRenderer.helper = new Helper();
        (TableRenderer.shadowFade = new FadeController()).stateSupplier = new StateSupplier() {
            @Override
            public Visibility getState() {
                // Shadows show only on the game screen outside a replay, while no aim stroke is
                // busy and the current shot has positive power; in any other case the controller
                // is told GONE and fades them out.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && !MatchController.aimStroke.busy && MatchController.currentShot().input.power > 0.0) {
                    return Visibility.ACTIVE;
                }
                return Visibility.GONE;
            }
        };
        // The fade alpha reaches drawShadows as its argument, where it multiplies the shadow
        // alpha.
        TableRenderer.shadowFade.animator = new Animator() {
            @Override
            public void animate(final float alpha) {
                TableRenderer.drawShadows(alpha);
            }
        };
        (TableRenderer.trailFade = new FadeController()).stateSupplier = new StateSupplier() {
            @Override
            public Visibility getState() {
                // Needs the game screen, no replay, the stroke in PRESTROKE, the segment at
                // pointCount not yet submitted and damage[0] exactly zero;
                // segments.get(pointCount) requires pointCount to be a valid index into segments.
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying && GameManager.screenState.stroke.phase == Stroke.StrokePhase.PRESTROKE) {
                    final Stroke stroke = GameManager.screenState.stroke;
                    if (!stroke.segments.get(stroke.pointCount).submitted && BodySimulation.damage[0] == 0.0f) {
                        return Visibility.ACTIVE;
                    }
                }
                return Visibility.GONE;
            }
        };
        TableRenderer.trailFade.animator = new Animator() {
            @Override
            public void animate(final float alpha) {
                // This fade draws the match HUD at the fade alpha.
                MatchController.hud.render(alpha);
            }
        };
        (TableRenderer.aimGuideFade = new FadeController()).stateSupplier = new StateSupplier() {
            @Override
            public Visibility getState() {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN && !MatchController.replaying) {
                    final int index = GameManager.tableManager.invertedControlsSetting.selectedIndex;
                    // Only settings 0 and 1 of invertedControlsSetting allow the guide, and then
                    // only while no aim stroke is busy and an aim id is active (activeId ≥ 0).
                    if ((index == 0 || index == 1) && !MatchController.aimStroke.busy && MatchController.hud.activeId >= 0) {
                        return Visibility.ACTIVE;
                    }
                }
                return Visibility.GONE;
            }
        };
        TableRenderer.aimGuideFade.animator = new Animator() {
            @Override
            public void animate(final float alpha) {
                // drawAimGuide gets the fade alpha and keeps its own aimGuideAlpha ramp for the
                // brake circle on top of it.
                TableRenderer.drawAimGuide(alpha);
            }
        };
        // Every reader of these lists checks the same flag, so DebugOverlay.enabled must not turn
        // from false to true after init, when the lists were never created.
        if (DebugOverlay.enabled) {
            TableRenderer.particles = new ArrayList<Particle>();
            TableRenderer.arrows = new ArrayList<Vector3>();
            TableRenderer.lines = new ArrayList<Quad>();
            TableRenderer.messages = new ArrayList<String>();
        }
    }

    /**
     * Per-frame entry point: it begins the shared batch, so the batch must not already be drawing,
     * and ends it at the close so everything queued is drawn before it returns. Layers go back to
     * front: table or menu scene, menu transitions, overlay controls, stacked screens, fixed
     * controls, fade, loading cover and debug text.
     */
    public static void render() {
        TableRenderer.renderer.begin();
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
        Gdx.gl.glEnable(3553);
        Gdx.gl.glEnable(3042);
        // TOGAMESCREEN is grouped with the menu and TOMENUSCREEN with the game, so while a screen
        // change is under way the scene being left stays drawn until the snapshot moves on.
        switch (GameManager.screenState.snapshot) {
            case TOGAMESCREEN:
            case MENUSCREEN: {
                TableRenderer.renderer.setColor(PoolTable.lightColor);
                // Tiles the screen in 512-pixel squares from the bottom left, each cut from the
                // 512-texel square starting at texel (511, 511) of tableRegion; the last column
                // and row run past the screen edge. A 1280×720 screen takes 3 × 2 tiles.
                for (int i = 0; i < TableLayout.screenWidth; i += 512) {
                    for (int j = 0; j < TableLayout.screenHeight; j += 512) {
                        TableRenderer.renderer.draw(GameAssets.tableRegion, i, j, 512.0f, 512.0f, 511, 511, 512, 512, false, false);
                    }
                }
                // Flushed before drawCushions changes the projection, so these tiles are drawn
                // with the world camera.
                TableRenderer.renderer.flush();
                drawCushions();
                break;
            }
            case TOMENUSCREEN:
            case GAMESCREEN: {
                // drawWorld leaves the world camera set, so the tutorial hints are placed in
                // screen pixels.
                drawWorld();
                TutorialHints.render(TableRenderer.renderer, GameAssets.mediumFont);
                break;
            }
            default:
                break;
        }
        // drawCushions leaves the scene camera set, so the world camera is restored before the
        // screen-space layers.
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
        if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN) {
            TableRenderer.renderer.setColor(Colors.backgroundColor);
            TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight);
            TableRenderer.renderer.setColor(Colors.overlayColor);
            // A strip railDepth high whose top edge lies on bottomBound, spanning leftBound to
            // rightBound, drawn over the background fill.
            TableRenderer.renderer.draw(GameAssets.whiteTexture, TableLayout.leftBound, TableLayout.bottomBound - TableLayout.railDepth, TableLayout.rightBound - TableLayout.leftBound, TableLayout.railDepth);
            TableRenderer.renderer.flush();
            // GameController transitions last 1/6 s; while transitionTimer t is below that, the
            // incoming screen draws at alpha t/(1/6) and the outgoing one at 1 − t/(1/6). This
            // branch runs only while a GameManager screen timer is running or the screen stack is
            // empty.
            if (GameController.transitionTimer < 0.16666667f && (GameManager.screenTimer > 0.0f || GameManager.screenStack.isEmpty())) {
                if (GameController.running) {
                    // With running set, the current screen fades in; when there is no previous
                    // screen the loading image covers it with the opposite alpha, so at t = 1/12
                    // both are at half strength.
                    GameController.currentScreen.draw(TableRenderer.renderer, GameController.transitionTimer / 0.16666667f);
                    if (GameController.previousScreen == null) {
                        TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f - GameController.transitionTimer / 0.16666667f);
                        // Letterbox: the image fills a centred square of side loadingScale ×
                        // screenHeight, and four stretches of a single texel cover the left,
                        // right, bottom and top margins. On a 1920×1080 screen at scale 1 the
                        // square starts at x = 420 and is 1080 wide, the side bars are 420 wide
                        // and the top and bottom bars have zero height.
                        TableRenderer.renderer.draw(TableRenderer.loadingRegion, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenHeight / 2 - TableLayout.screenHeight * TableRenderer.loadingScale / 2.0f, TableRenderer.loadingScale * TableLayout.screenHeight, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1024, 1024, false, false);
                        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1, 1, false, false);
                        TableRenderer.renderer.draw(TableRenderer.loadingRegion, TableLayout.screenWidth / 2 + TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1, 1, false, false);
                        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
                        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, TableLayout.screenHeight / 2 + TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenWidth, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
                        TableRenderer.renderer.flush();
                    }
                    else {
                        // the previous screen shrinks away while it fades out
                        final float zoom = 1.0f / (GameController.transitionTimer * 12.0f + 1.0f);
                        // The view spans the screen size times zoom around the screen centre; zoom
                        // is 1 at t = 0, 1/2 at t = 1/12 and 1/3 at t = 1/6, so the view shrinks
                        // to a third of the screen as the timer runs out.
                        TableRenderer.uiCamera.setToOrtho(false, TableLayout.screenWidth * zoom, TableLayout.screenHeight * zoom);
                        TableRenderer.uiCamera.up.set(0.0f, 1.0f, 0.0f);
                        TableRenderer.uiCamera.direction.set(0.0f, 0.0f, -1.0f);
                        TableRenderer.uiCamera.position.set(TableLayout.screenWidth / 2.0f, TableLayout.screenHeight / 2.0f, 1.0f);
                        TableRenderer.uiCamera.update();
                        TableRenderer.renderer.setProjectionMatrix(TableRenderer.uiCamera.combined);
                        GameController.previousScreen.draw(TableRenderer.renderer, 1.0f - GameController.transitionTimer / 0.16666667f);
                        // Restores the world camera so the layers that follow are not zoomed.
                        TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
                    }
                }
                else if (GameController.previousScreen == null) {
                    GameController.currentScreen.draw(TableRenderer.renderer, GameController.transitionTimer / 0.16666667f);
                }
                else {
                    GameController.previousScreen.draw(TableRenderer.renderer, 1.0f - GameController.transitionTimer / 0.16666667f);
                    // the incoming screen grows in from a distance
                    final float zoom = 1.0f / ((0.16666667f - GameController.transitionTimer) * 12.0f + 1.0f);
                    // The zoom runs the other way here: 1/3 at t = 0, 1/2 at t = 1/12 and 1 at t =
                    // 1/6, so the new screen reaches normal scale as the transition ends.
                    TableRenderer.uiCamera.setToOrtho(false, TableLayout.screenWidth * zoom, TableLayout.screenHeight * zoom);
                    TableRenderer.uiCamera.up.set(0.0f, 1.0f, 0.0f);
                    TableRenderer.uiCamera.direction.set(0.0f, 0.0f, -1.0f);
                    TableRenderer.uiCamera.position.set(TableLayout.screenWidth / 2.0f, TableLayout.screenHeight / 2.0f, 1.0f);
                    TableRenderer.uiCamera.update();
                    TableRenderer.renderer.setProjectionMatrix(TableRenderer.uiCamera.combined);
                    GameController.currentScreen.draw(TableRenderer.renderer, GameController.transitionTimer / 0.16666667f);
                    TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
                }
            }
            else if (!(GameManager.screenTimer > 0.0f)) {
                if (GameManager.screenStack.isEmpty()) {
                    GameController.currentScreen.draw(TableRenderer.renderer, 1.0f);
                }
            }
            else {
                // With the timer running, currentScreen is drawn at timer/(1/6) while
                // GameManager.currentScreen is null and at 1 − timer/(1/6) while the stack is
                // empty; when both hold it is drawn twice.
                if (GameManager.currentScreen == null) {
                    GameController.currentScreen.draw(TableRenderer.renderer, GameManager.screenTimer / 0.16666667f);
                }
                if (GameManager.screenStack.isEmpty()) {
                    GameController.currentScreen.draw(TableRenderer.renderer, 1.0f - GameManager.screenTimer / 0.16666667f);
                }
            }
        }
        // Overlay controls sit above the scene and below any stacked screen.
        drawOverlay();
        // Stacked screens cross-fade over 1/6 s driven by screenTimer: the top of screenStack
        // fades in at 1 − timer/(1/6) while GameManager.currentScreen fades out at timer/(1/6). On
        // the game screens a background fill goes under them, hiding the table beneath.
        if (GameManager.screenTimer > 0.0f || !GameManager.screenStack.isEmpty()) {
            if (!GameManager.screenStack.isEmpty()) {
                if (GameManager.currentScreen != null && GameManager.screenTimer > 0.0f) {
                    // With both an outgoing screen and a stacked one, the fill is drawn opaque and
                    // the outgoing screen is drawn on it before the stacked screen.
                    if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
                        TableRenderer.renderer.setColor(Colors.backgroundColor);
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight);
                        TableRenderer.renderer.flush();
                    }
                    GameManager.currentScreen.render(TableRenderer.renderer, GameAssets.mediumFont, GameAssets.largeFont, GameManager.screenTimer / 0.16666667f);
                }
                else if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
                    // With only the stacked screen, the fill's alpha rises with it: at timer 1/12
                    // it is half of backgroundColor's alpha.
                    final Color background = Colors.backgroundColor;
                    TableRenderer.renderer.setColor(background.r, background.g, background.b, background.a * (1.0f - GameManager.screenTimer / 0.16666667f));
                    TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight);
                    TableRenderer.renderer.flush();
                }
                GameManager.screenStack.peek().render(TableRenderer.renderer, GameAssets.mediumFont, GameAssets.largeFont, 1.0f - GameManager.screenTimer / 0.16666667f);
            }
            else if (GameManager.currentScreen != null && GameManager.screenTimer > 0.0f) {
                if (GameManager.screenState.snapshot == GameSession.Screen.GAMESCREEN || GameManager.screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
                    final Color background = Colors.backgroundColor;
                    TableRenderer.renderer.setColor(background.r, background.g, background.b, background.a * GameManager.screenTimer / 0.16666667f);
                    TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight);
                    TableRenderer.renderer.flush();
                }
                GameManager.currentScreen.render(TableRenderer.renderer, GameAssets.mediumFont, GameAssets.largeFont, GameManager.screenTimer / 0.16666667f);
            }
        }
        // These controls are drawn after the stacked screens, so they stay on top of them.
        GameControls.infoLabel.draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 1.0f);
        GameControls.menuButton.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        GameControls.rackToggle.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        GameControls.gameMenuButton.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        GameControls.pauseToggle.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        final float fade = GameManager.transitionProgress;
        // Any positive transitionProgress darkens everything drawn so far in this frame.
        if (fade > 0.0f) {
            // The black overlay reaches full alpha when transitionProgress is 1/6 s. At 1/12 s it
            // is half black.
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, fade / 0.16666667f);
            TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenWidth);
            TableRenderer.renderer.flush();
        }
        // While loading, an opaque black cover hides the frame.
        if (GameManager.isLoading) {
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            TableRenderer.renderer.draw(GameAssets.whiteTexture, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenWidth);
            TableRenderer.renderer.flush();
        }
        if (DebugOverlay.enabled) {
            GameAssets.mediumFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // Messages go down from textTop + 10 in 30-pixel steps, so the third one sits at
            // textTop − 50.
            for (int i = 0; i < TableRenderer.messages.size(); ++i) {
                GameAssets.mediumFont.draw(TableRenderer.renderer, TableRenderer.messages.get(i), 10.0f, TableLayout.textTop + 10 - i * 30);
            }
            // Cleared after drawing, so a message lasts one frame unless it is added again.
            TableRenderer.messages.clear();
        }
        TableRenderer.renderer.end();
    }

    /**
     * Draws one soft shadow per cushion vertex, stretched away from that vertex, in whatever
     * projection the caller has set. For each vertex n2 is the ball's distance to it divided by
     * (vertex z − ball radius), n3 = √(n2² + 1) gives the stretch and an alpha of 0.1/n3, and n5
     * places the pivot.
     */
    public static void drawCueLine(final Ball p) {
        for (int i = 0; i < MatchController.physics.cushionCount; ++i) {
            // Rotation in degrees pointing from the vertex to the ball, so the sprite's +x runs
            // away from the vertex.
            final float n = (float)(Math.atan2(p.position.y - MatchController.physics.cushionVertices[i].y, p.position.x - MatchController.physics.cushionVertices[i].x) / Math.PI) * 180.0f;
            final float n2 = (float)(p.position.distanceToPoint(MatchController.physics.cushionVertices[i].x, MatchController.physics.cushionVertices[i].y, 0.0) / (MatchController.physics.cushionVertices[i].z - Ball.radius));
            final float n3 = (float)Math.sqrt(n2 * n2 + 1.0f);
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.1f / n3);
            final float n4 = (float)p.position.x;
            // At n2 = 0: n3 = 1, alpha 0.1, n5 = 3, and the 3r square is centred on the ball. At
            // n2 = 1: n3 ≈ 1.414, alpha ≈ 0.071 and n5 ≈ 1.94, so the pivot is 0.97r from the left
            // edge and the stretched sprite reaches mostly away from the vertex; as n2 grows n5
            // falls toward 1.5.
            final float n5 = (-n2 / n3 + 2.0f) * 1.5f;
            final double n6 = Ball.radius;
            TableRenderer.renderer.draw(GameAssets.ballShadowTexture, n4 - (float)n6 * n5 / 2.0f, (float)p.position.y - (float)n6 * 1.5f, n5 * (float)n6 / 2.0f, 1.5f * (float)n6, (float)n6 * 3.0f, (float)n6 * 3.0f, n3, 1.0f, n, 0, 0, 32, 32, false, false);
        }
    }

    /**
     * Adds a shine sprite over a ball: the 0.625r inset gives a 2.75r square centred on the ball,
     * cut from texels 20..107 of shineTexture.
     */
    public static void drawBallIcon(final Ball ball) {
        final float n = (float)Ball.radius * 80.0f / 128.0f;
        final int lastContact = ball.lastContact;
        // lastContact indexes physics.cushions; −1 means there is none and keeps the lookup below
        // from running with that index.
        if (lastContact == -1) {
            TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        }
        else {
            // Same pocket factor as drawBallHighlight, mapped here to alpha 0.4..0.8, so
            // a ball still in the middle of its pocket shows the brighter shine.
            TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, (float)Math.max(0.0, Math.min(1.0, (-ball.position.distanceTo(MatchController.physics.cushions[lastContact].center) + Ball.radius + MatchController.physics.cushions[ball.lastContact].radius) / (Ball.radius * 2.0))) * 0.4f + 0.4f);
        }
        final float n2 = (float)ball.position.x;
        final double n3 = Ball.radius;
        // Bottom edge at y − 2r + 0.625r = y − 1.375r, matching the left edge at x − 1.375r.
        final float n4 = (float)ball.position.y - (float)n3 * 2.0f + n;
        final float n5 = n * 2.0f;
        TableRenderer.renderer.draw(GameAssets.shineTexture, n2 - (float)n3 * 2.0f + n, n4, (float)n3 * 4.0f - n5, (float)n3 * 4.0f - n5, 20, 20, 88, 88, false, false);
    }

    /**
     * Runs inside drawWorld while the board camera is set, so whatever these button updates draw
     * is placed in table units; the flush sends it before the debug pass and the projection
     * change.
     */
    public static void drawEffects() {
        for (int i = 0; i < TableRenderer.hudButtons.slotButtons.length; ++i) {
            TableRenderer.hudButtons.slotButtons[i].update();
        }
        for (int j = 0; j < TableRenderer.hudButtons.shipButtons.length; ++j) {
            TableRenderer.hudButtons.shipButtons[j].update();
        }
        for (int k = 0; k < TableRenderer.hudButtons.targetButtons.length; ++k) {
            TableRenderer.hudButtons.targetButtons[k].update();
        }
        for (int l = 0; l < TableRenderer.hudButtons.pickButtons.length; ++l) {
            TableRenderer.hudButtons.pickButtons[l].update();
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Draws the table frame in world units: dark corner squares and a dark 0.1-wide border around
     * the outer half extents, the cushion shadow strips, the rails and, for USPOOL, the diamond
     * sights. Atlas pieces use 800 texels per world unit, so a 0.08 strip maps to 64 texels and a
     * 0.115 corner to 92.
     */
    public static void drawTableBorders() {
        final double outerLength = MatchController.physics.outerHalfLength;
        final double outerWidth = MatchController.physics.outerHalfWidth;
        TableRenderer.renderer.setColor(PoolTable.darkColor);
        // Four 0.02 squares fill the inside corners of the outer rectangle.
        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)outerLength - 0.02f, (float)outerWidth - 0.02f, 0.02f, 0.02f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)outerLength - 0.02f, -(float)outerWidth, 0.02f, 0.02f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)outerLength, (float)outerWidth - 0.02f, 0.02f, 0.02f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)outerLength, -(float)outerWidth, 0.02f, 0.02f);
        // The four bars form a pinwheel: bottom and left start 0.1 beyond −outerLength and
        // −outerWidth, and each is 2·outer + 0.1 long, so every outer corner is covered by exactly
        // one bar.
        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)outerLength - 0.1f, -(float)outerWidth - 0.1f, (float)outerLength * 2.0f + 0.1f, 0.1f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)outerLength, (float)outerWidth, (float)outerLength * 2.0f + 0.1f, 0.1f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)outerLength - 0.1f, -(float)outerWidth, 0.1f, (float)outerWidth * 2.0f + 0.1f);
        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)outerLength, -(float)outerWidth - 0.1f, 0.1f, (float)outerWidth * 2.0f + 0.1f);
        TableRenderer.renderer.setColor(PoolTable.lightColor);
        // cushion shadow strips, mirrored into each quarter of the table
        final int edge = 20;
        // 64 texels is the 0.08 strip height at 800 texels per unit; the shadow row is 148 texels
        // plus atlasOffset.
        final int stripHeight = 64;
        final int shadowRow = edge + 128 + TableRenderer.atlasOffset;
        // Each long rail splits at ±outerLength/2 into an outer piece with its end trimmed and an
        // inner piece; halfSpan is the inner piece's texel width. With outerLength 1.3 halfSpan is
        // 520 and the outer piece uses texels 20..519, 500 texels for its 0.625 world units; right
        // pieces reuse left ones by flipX, bottom ones by flipY.
        final int halfSpan = (int)(outerLength * 800.0 / 2.0);
        final int sideSpan = (int)(outerWidth * 800.0);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.025f, (float)outerWidth - 0.025f - 0.08f, (float)outerLength / 2.0f - 0.025f, 0.08f, edge, shadowRow, halfSpan - edge, stripHeight, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.025f, -(float)outerWidth + 0.025f, (float)outerLength / 2.0f - 0.025f, 0.08f, edge, shadowRow, halfSpan - edge, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - (float)outerLength / 2.0f, (float)outerWidth - 0.025f - 0.08f, (float)outerLength / 2.0f - 0.025f, 0.08f, edge, shadowRow, halfSpan - edge, stripHeight, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - (float)outerLength / 2.0f, -(float)outerWidth + 0.025f, (float)outerLength / 2.0f - 0.025f, 0.08f, edge, shadowRow, halfSpan - edge, stripHeight, true, true);
        // Inner pieces take the last halfSpan texels before 1016, texels 496..1015 for a halfSpan
        // of 520.
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + (float)outerLength / 2.0f, (float)outerWidth - 0.025f - 0.08f, (float)outerLength / 2.0f, 0.08f, 1016 - halfSpan, shadowRow, halfSpan, stripHeight, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + (float)outerLength / 2.0f, -(float)outerWidth + 0.025f, (float)outerLength / 2.0f, 0.08f, 1016 - halfSpan, shadowRow, halfSpan, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, (float)outerWidth - 0.025f - 0.08f, (float)outerLength / 2.0f, 0.08f, 1016 - halfSpan, shadowRow, halfSpan, stripHeight, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, -(float)outerWidth + 0.025f, (float)outerLength / 2.0f, 0.08f, 1016 - halfSpan, shadowRow, halfSpan, stripHeight, true, true);
        // Short rails are the same strip turned ±90° about its corner, outerWidth − 0.025 long and
        // sideSpan − 20 texels wide; each short rail is two pieces meeting at y = 0, the second
        // mirrored in x.
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.025f, (float)outerWidth - 0.025f, 0.0f, 0.0f, (float)outerWidth - 0.025f, 0.08f, 1.0f, 1.0f, -90.0f, edge, shadowRow, sideSpan - edge, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.025f, -(float)outerWidth + 0.025f, 0.0f, 0.0f, (float)outerWidth - 0.025f, 0.08f, 1.0f, 1.0f, 90.0f, edge, shadowRow, sideSpan - edge, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.025f, 0.0f, 0.0f, 0.0f, (float)outerWidth - 0.025f, 0.08f, 1.0f, 1.0f, -90.0f, edge, shadowRow, sideSpan - edge, stripHeight, true, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.025f, 0.0f, 0.0f, 0.0f, (float)outerWidth - 0.025f, 0.08f, 1.0f, 1.0f, 90.0f, edge, shadowRow, sideSpan - edge, stripHeight, true, true);
        TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // rails: corners first, then the straight pieces
        final int corner = 92;
        // Rails use the row at atlasOffset + 258; the corners are 92-texel squares from texel 2
        // drawn 0.115 units wide.
        final int railRow = TableRenderer.atlasOffset + 258;
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength, (float)outerWidth - 0.115f, 0.115f, 0.115f, 2, railRow, corner, corner, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength, -(float)outerWidth, 0.115f, 0.115f, 2, railRow, corner, corner, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.115f, (float)outerWidth - 0.115f, 0.115f, 0.115f, 2, railRow, corner, corner, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.115f, -(float)outerWidth, 0.115f, 0.115f, 2, railRow, corner, corner, true, true);
        // Straight rail pieces start after the corner at texel 94 and run halfSpan − 92 texels;
        // the inner ones take the last halfSpan texels before 1018.
        final int railStart = corner + 2;
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.115f, (float)outerWidth - 0.08f, (float)outerLength / 2.0f - 0.115f, 0.08f, railStart, railRow, halfSpan - corner, stripHeight, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength / 2.0f, (float)outerWidth - 0.08f, (float)outerLength / 2.0f, 0.08f, 1018 - halfSpan, railRow, halfSpan, stripHeight, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.115f, -(float)outerWidth, (float)outerLength / 2.0f - 0.115f, 0.08f, railStart, railRow, halfSpan - corner, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength / 2.0f, -(float)outerWidth, (float)outerLength / 2.0f, 0.08f, 1018 - halfSpan, railRow, halfSpan, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength / 2.0f, (float)outerWidth - 0.08f, (float)outerLength / 2.0f - 0.115f, 0.08f, railStart, railRow, halfSpan - corner, stripHeight, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, (float)outerWidth - 0.08f, (float)outerLength / 2.0f, 0.08f, 1018 - halfSpan, railRow, halfSpan, stripHeight, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength / 2.0f, -(float)outerWidth, (float)outerLength / 2.0f - 0.115f, 0.08f, railStart, railRow, halfSpan - corner, stripHeight, true, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, -(float)outerWidth, (float)outerLength / 2.0f, 0.08f, 1018 - halfSpan, railRow, halfSpan, stripHeight, true, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength, (float)outerWidth - 0.115f, 0.0f, 0.0f, (float)outerWidth - 0.115f, 0.08f, 1.0f, 1.0f, -90.0f, railStart, railRow, sideSpan - corner, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength, 0.0f, 0.0f, 0.0f, (float)outerWidth - 0.115f, 0.08f, 1.0f, 1.0f, -90.0f, railStart, railRow, sideSpan - corner, stripHeight, true, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength, -(float)outerWidth + 0.115f, 0.0f, 0.0f, (float)outerWidth - 0.115f, 0.08f, 1.0f, 1.0f, 90.0f, railStart, railRow, sideSpan - corner, stripHeight, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength, 0.0f, 0.0f, 0.0f, (float)outerWidth - 0.115f, 0.08f, 1.0f, 1.0f, 90.0f, railStart, railRow, sideSpan - corner, stripHeight, true, true);
        switch (MatchController.physics.poolType) {
            case USPOOL: {
                // diamond sights along the rails
                TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                // On each end rail three dots at y = −halfWidth/2, 0 and +halfWidth/2; on each
                // side rail six at x = k/4 · halfLength for k = ±1..±3, giving 18 dots 0.012 units
                // wide.
                for (int i = -1; i <= 1; i += 2) {
                    for (int j = -1; j <= 1; ++j) {
                        drawQuad(GameAssets.circleImage, (float)(i * (MatchController.physics.outerHalfLength - 0.025f)) - 0.006f, (float)(j / 2.0 * MatchController.physics.halfWidth) - 0.006f, 0.012f, 0.012f);
                    }
                    for (int k = -3; k <= 3; ++k) {
                        if (k != 0) {
                            drawQuad(GameAssets.circleImage, (float)(k / 4.0 * MatchController.physics.halfLength) - 0.006f, (float)(i * (MatchController.physics.outerHalfWidth - 0.025f)) - 0.006f, 0.012f, 0.012f);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Reached through aimGuideFade with the fade alpha. For a ReplayShot it draws a capsule one
     * ball radius thick from hud.offset to hud.anchor; then, for any shot, it steps aimGuideAlpha
     * and draws a circle around anchor that grows with it up to brakeDistance.
     */
    public static void drawAimGuide(final float alpha) {
        if (MatchController.currentShot().getClass() == ReplayShot.class) {
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, alpha * 0.2f);
            final double radius = Ball.radius;
            // Angle in degrees from offset to anchor. The bar starts at offset and turns about its
            // left middle; one half circle caps the anchor end, and the other, turned a further
            // 180°, caps the offset end.
            final double angle = Math.atan2(MatchController.hud.anchor.y - MatchController.hud.offset.y, MatchController.hud.anchor.x - MatchController.hud.offset.x) * 180.0 / Math.PI;
            TableRenderer.renderer.draw(GameAssets.halfCircleImage, (float)MatchController.hud.anchor.x, (float)(MatchController.hud.anchor.y - radius * 0.5), (float)(radius * 0.0), (float)(radius * 0.5), (float)(radius * 0.5), (float)radius, 1.0f, 1.0f, (float)angle);
            TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)MatchController.hud.offset.x, (float)(MatchController.hud.offset.y - radius * 0.5), 0.0f, (float)(radius * 0.5), (float)MatchController.hud.anchor.distanceTo(MatchController.hud.offset), (float)radius, 1.0f, 1.0f, (float)angle);
            TableRenderer.renderer.draw(GameAssets.halfCircleImage, (float)MatchController.hud.offset.x, (float)(MatchController.hud.offset.y - radius * 0.5), (float)(radius * 0.0), (float)(radius * 0.5), (float)(radius * 0.5), (float)radius, 1.0f, 1.0f, (float)(angle + 180.0));
        }
        // Grows while the current shot has positive power and an aim id is active, shrinks
        // otherwise, clamped to 0..1; a 1/60 s frame moves it by 0.1.
        TableRenderer.aimGuideAlpha = ((MatchController.currentShot().input.power > 0.0 && MatchController.hud.activeId >= 0) ? Math.min(1.0f, TableRenderer.aimGuideAlpha + Gdx.graphics.getDeltaTime() / 0.16666667f) : Math.max(0.0f, TableRenderer.aimGuideAlpha - Gdx.graphics.getDeltaTime() / 0.16666667f));
        if (TableRenderer.aimGuideAlpha > 0.0f) {
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.2f * alpha);
            // Circle radius is aimGuideAlpha × brakeDistance, so with brakeDistance 0.3 and alpha
            // 0.5 the quad is 0.3 wide and centred on anchor.
            final float n23 = TableRenderer.aimGuideAlpha * MatchController.hud.brakeDistance;
            drawQuad(GameAssets.circleImage, (float)(MatchController.hud.anchor.x - n23), (float)(MatchController.hud.anchor.y - n23), n23 * 2.0f, n23 * 2.0f);
        }
        TableRenderer.renderer.flush();
    }

    /**
     * For each slot i, strokeIds[i] names a body; −1 means no body, and a body whose state is 0 is
     * skipped. Each drawn body gets its own sphere pass, which ends and restarts the batch,
     * followed by its highlight and icon.
     */
    public static void drawBalls() {
        for (int i = 0; i < MatchController.ruleset.ballCount; ++i) {
            final int strokeId = BodySimulation.bodies.strokeIds[i];
            if (strokeId != -1 && BodySimulation.bodies.points[strokeId].state != 0) {
                // Face culling is on only while the sphere renders and is turned off before
                // batched sprites resume.
                Gdx.gl.glEnable(2884);
                TableRenderer.renderer.end();
                TableRenderer.sphereBatch.clear();
                TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[BodySimulation.bodies.strokeIds[i]], BattleCommands.selectedUnit().slots[BodySimulation.bodies.strokeIds[i]], null, 1.0f);
                TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().shader);
                TableRenderer.renderer.begin();
                Gdx.gl.glDisable(2884);
                drawBallHighlight(BodySimulation.bodies.points[BodySimulation.bodies.strokeIds[i]]);
                TableRenderer.renderer.flush();
                // The current player's body also gets the translucent highlight sphere, with
                // smoothing and fadeLevel, again outside the batch.
                if (BodySimulation.bodies.strokeIds[i] == GameManager.screenState.stroke.round.currentPlayer) {
                    TableRenderer.renderer.end();
                    TableRenderer.sphereBatch.clear();
                    TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer], BattleCommands.selectedUnit().highlightTexture, BodySimulation.bodies.smoothing, TableRenderer.fadeLevel);
                    TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().highlightShader);
                    TableRenderer.renderer.begin();
                }
                TableRenderer.renderer.flush();
                drawBallIcon(BodySimulation.bodies.points[BodySimulation.bodies.strokeIds[i]]);
                TableRenderer.renderer.flush();
            }
        }
    }

    /**
     * Draws the match in board units, back to front: pockets, the strokeIds balls, cloth, the full
     * ball set, shadows, frame and rails, trail HUD, aim guide, effects and debug shapes. It then
     * switches to screen pixels for the scoreboard and HUD and leaves the world camera set for
     * render.
     */
    public static void drawWorld() {
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.boardCamera.combined);
        // Chosen every frame, so a change of table type takes effect on the next frame;
        // atlasOffset follows pocketWidthIndex the same way.
        TableRenderer.cushionRegion = (MatchController.physics.poolType == PoolTable.PoolType.USPOOL) ? GameAssets.usTableRegion : GameAssets.tableRegion;
        TableRenderer.atlasOffset = MatchController.physics.pocketWidthIndex;
        // fadeLevel moves toward 0 when the current shot has no power at table state 0 or 1,
        // or while the shot is under way, and toward 1 otherwise. It is clamped to 0..1 and a full
        // swing takes 1/6 s. At 60 fps that is a step of about 0.1 per frame, or 10 frames.
        TableRenderer.fadeLevel = ((MatchController.currentShot().input.power == 0.0 && GameManager.tableManager.invertedControlsSetting.selectedIndex <= 1) || MatchController.aimStroke.busy) ? Math.max(0.0f, TableRenderer.fadeLevel - Gdx.graphics.getDeltaTime() / 0.16666667f) : Math.min(1.0f, TableRenderer.fadeLevel + Gdx.graphics.getDeltaTime() / 0.16666667f);
        drawPockets();
        drawBalls();
        drawCloth();
        drawAllBalls();
        // The fade updates draw through their animators, so their place in this sequence sets the
        // layer: shadows fall over the balls and under the rails, and the trail HUD and aim guide
        // sit above the rails.
        TableRenderer.shadowFade.update();
        drawTableBorders();
        TableRenderer.trailFade.update();
        TableRenderer.aimGuideFade.update();
        drawEffects();
        if (DebugOverlay.enabled) {
            DebugOverlay.draw(TableRenderer.renderer);
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.2f);
            // Particles are ball-sized circles, arrows are bars 10 units long and 2r thick turned
            // by z radians, and lines are bars 2r/5 thick from (x0, y0) to (x1, y1); all use the
            // 0.2-alpha black set just above.
            for (final Particle particle : TableRenderer.particles) {
                final double radius = Ball.radius;
                drawQuad(GameAssets.circleImage, (float)(particle.x - radius), (float)(particle.y - radius), (float)(radius * 2.0), (float)(radius * 2.0));
            }
            for (final Vector3 arrow : TableRenderer.arrows) {
                final double radius = Ball.radius;
                TableRenderer.renderer.draw(GameAssets.whiteTexture.getTexture(), (float)arrow.x, (float)arrow.y - (float)radius, 0.0f, (float)radius, 10.0f, (float)radius * 2.0f, 1.0f, 1.0f, (float)Math.toDegrees(arrow.z), 0, 0, 1, 1, false, false);
            }
            final double thickness = Ball.radius / 5.0;
            for (final Quad line : TableRenderer.lines) {
                TableRenderer.renderer.draw(GameAssets.whiteTexture.getTexture(), (float)line.x0, (float)line.y0, 0.0f, 0.0f, (float)Math.sqrt((line.y1 - line.y0) * (line.y1 - line.y0) + (line.x1 - line.x0) * (line.x1 - line.x0)), (float)thickness * 2.0f, 1.0f, 1.0f, (float)Math.toDegrees(Math.atan2(line.y1 - line.y0, line.x1 - line.x0)), 0, 0, 1, 1, false, false);
            }
            TableRenderer.particles.clear();
            TableRenderer.arrows.clear();
            TableRenderer.lines.clear();
        }
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
        // The scoreboard is drawn only while no screen is stacked.
        if (GameManager.screenStack.isEmpty()) {
            MatchController.scoreBoard.draw(TableRenderer.renderer);
        }
        drawHud();
    }

    /**
     * n is the fade alpha from shadowFade; at 0 or below nothing is drawn and the batch state is
     * untouched. Each ball from index 1 flagged in Steering.collided gets a circle mesh scaled by
     * avoidRadius at its touch-history position shifted by Steering.velocity, at z 0.995, with
     * alpha fadeLevel × n × 0.3.
     */
    public static void drawShadows(final float n) {
        if (n > 0.0f) {
            // The batch ends because the mesh is drawn directly with textureShader; depth writes
            // are off, so the shadows leave the depth buffer unchanged for later draws.
            TableRenderer.renderer.end();
            TableRenderer.textureShader.begin();
            Gdx.gl.glEnable(3042);
            Gdx.gl.glEnable(2929);
            Gdx.gl.glDepthMask(false);
            Gdx.gl.glDepthFunc(513);
            GameAssets.uniformTexture.bind();
            for (int i = 1; i < MatchController.ruleset.ballCount; ++i) {
                if (Steering.collided[i]) {
                    final Vector3 position = GameManager.screenState.stroke.touchHistory.points[i].position;
                    TableRenderer.projection.setToTranslationAndScaling((float)position.x + (float)Steering.velocity.x, (float)Steering.velocity.y + (float)position.y, 0.995f, (float)Steering.avoidRadius, (float)Steering.avoidRadius, 1.0f);
                    // boardCamera.combined times the per-ball transform, so the mesh's local units
                    // become board units scaled by avoidRadius.
                    TableRenderer.combined.set(TableRenderer.boardCamera.combined).mul(TableRenderer.projection);
                    TableRenderer.textureShader.setUniformMatrix("u_projTrans", TableRenderer.combined);
                    TableRenderer.textureShader.setUniformi("u_texture", 0);
                    TableRenderer.textureShader.setUniformf("u_colour", 0.0f, 0.0f, 0.0f, TableRenderer.fadeLevel * n * 0.3f);
                    GameAssets.circleModel.render(TableRenderer.textureShader, 4);
                }
            }
            TableRenderer.textureShader.end();
            TableRenderer.renderer.begin();
            // Batch sprites after this point get z 0.99, and the transform stays on the batch
            // after the method returns.
            TableRenderer.tmpMatrix.setToTranslation(0.0f, 0.0f, 0.99f);
            TableRenderer.renderer.setTransformMatrix(TableRenderer.tmpMatrix);
            Gdx.gl.glEnable(2929);
            Gdx.gl.glDepthFunc(513);
            // Rail shadows for the current player's ball: a side is drawn when the ball lies
            // within one radius of that cushion line, with the lines shifted by Steering.velocity.
            // Short sides use two pieces turned ±90°, long sides four quarter pieces taken from
            // both ends of the row.
            if (Steering.hasCollision) {
                TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, n * 0.3f);
                final int n2 = 64;
                // Row atlasOffset + 384 holds this shadow strip; 64 texels is its 0.08 height at
                // 800 texels per unit.
                final int shadowRow = TableRenderer.atlasOffset + 384;
                // cushion shadows for the rails the cue ball is close to
                if (GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.x < -MatchController.physics.halfLength + Ball.radius + Steering.velocity.x) {
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength, (float)MatchController.physics.outerHalfWidth + (float)Steering.velocity.y, 0.0f, 0.0f, (float)MatchController.physics.outerHalfWidth, 0.08f, 1.0f, 1.0f, -90.0f, 0, shadowRow, (int)(MatchController.physics.outerHalfWidth * 800.0), n2, false, true);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength, (float)Steering.velocity.y, 0.0f, 0.0f, (float)MatchController.physics.outerHalfWidth, 0.08f, 1.0f, 1.0f, -90.0f, 0, shadowRow, (int)(MatchController.physics.outerHalfWidth * 800.0), n2, true, true);
                }
                if (GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.x > MatchController.physics.halfLength - Ball.radius + Steering.velocity.x) {
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x + (float)MatchController.physics.outerHalfLength, (float)Steering.velocity.y - (float)MatchController.physics.outerHalfWidth, 0.0f, 0.0f, (float)MatchController.physics.outerHalfWidth, 0.08f, 1.0f, 1.0f, 90.0f, 0, shadowRow, (int)(MatchController.physics.outerHalfWidth * 800.0), n2, false, true);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x + (float)MatchController.physics.outerHalfLength, (float)Steering.velocity.y, 0.0f, 0.0f, (float)MatchController.physics.outerHalfWidth, 0.08f, 1.0f, 1.0f, 90.0f, 0, shadowRow, (int)(MatchController.physics.outerHalfWidth * 800.0), n2, true, true);
                }
                if (GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.y < -MatchController.physics.halfWidth + Ball.radius + Steering.velocity.y) {
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength, (float)Steering.velocity.y - (float)MatchController.physics.outerHalfWidth, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 0, shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, false, true);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x + (float)MatchController.physics.outerHalfLength - (float)MatchController.physics.outerHalfLength / 2.0f, (float)Steering.velocity.y - (float)MatchController.physics.outerHalfWidth, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 0, shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, true, true);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength + (float)MatchController.physics.outerHalfLength / 2.0f, (float)Steering.velocity.y - (float)MatchController.physics.outerHalfWidth, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 1016 - (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, false, true);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x, (float)Steering.velocity.y - (float)MatchController.physics.outerHalfWidth, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 1016 - (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, true, true);
                }
                if (GameManager.screenState.stroke.touchHistory.points[GameManager.screenState.stroke.round.currentPlayer].position.y > MatchController.physics.halfWidth - Ball.radius + Steering.velocity.y) {
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength, (float)Steering.velocity.y + (float)MatchController.physics.outerHalfWidth - 0.08f, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 0, shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, false, false);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x + (float)MatchController.physics.outerHalfLength - (float)MatchController.physics.outerHalfLength / 2.0f, (float)Steering.velocity.y + (float)MatchController.physics.outerHalfWidth - 0.08f, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 0, shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, true, false);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x - (float)MatchController.physics.outerHalfLength + (float)MatchController.physics.outerHalfLength / 2.0f, (float)Steering.velocity.y + (float)MatchController.physics.outerHalfWidth - 0.08f, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 1016 - (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, false, false);
                    TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)Steering.velocity.x, (float)Steering.velocity.y + (float)MatchController.physics.outerHalfWidth - 0.08f, (float)MatchController.physics.outerHalfLength / 2.0f, 0.08f, 1016 - (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), shadowRow, (int)(MatchController.physics.outerHalfLength * 800.0 / 2.0), n2, true, false);
                }
                TableRenderer.renderer.flush();
            }
            Gdx.gl.glDisable(2929);
        }
    }

    /**
     * Menu scene in sceneCamera units: goes through GameController.balls up to the smaller of the
     * array length and the selected unit's count, drawing only balls whose pocketed flag is set;
     * shadows first, then spheres via renderBalls, highlights and icons. The scene camera stays
     * set on return.
     */
    public static void drawCushions() {
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.sceneCamera.combined);
        for (int i = 0; i < GameController.balls.length && i < BattleCommands.selectedUnit().count; ++i) {
            if (GameController.balls[i].pocketed) {
                drawCueLine(GameController.balls[i]);
            }
        }
        TableRenderer.renderer.flush();
        Gdx.gl.glEnable(2884);
        // GameController.renderBalls runs with the batch ended and face culling on. The batch is
        // begun again for the highlights.
        TableRenderer.renderer.end();
        GameController.renderBalls();
        TableRenderer.renderer.begin();
        Gdx.gl.glDisable(2884);
        for (int j = 0; j < GameController.balls.length && j < BattleCommands.selectedUnit().count; ++j) {
            if (GameController.balls[j].pocketed) {
                drawBallHighlight(GameController.balls[j]);
            }
        }
        TableRenderer.renderer.flush();
        for (int k = 0; k < GameController.balls.length && k < BattleCommands.selectedUnit().count; ++k) {
            if (GameController.balls[k].pocketed) {
                drawBallIcon(GameController.balls[k]);
            }
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Screen-space controls, drawn every frame by render. While scrollAlpha > 0 a toolbar appears:
     * during a replay it holds frame info and speed buttons, otherwise the action buttons that are
     * showing or about to show, laid out in a centred row.
     */
    public static void drawOverlay() {
        GameAssets.mediumFont.setColor(0.9f, 0.9f, 0.9f, 1.0f);
        GameControls.titleLabel.draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 1.0f);
        GameControls.undoButton.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        for (int i = 0; i < GameControls.ballButtons.length; ++i) {
            GameControls.ballButtons[i].render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        }
        GameControls.aimToggle.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        for (int i = 0; i < GameControls.rackButtons.length; ++i) {
            GameControls.rackButtons[i].render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        }
        if (GameControls.panelVisibleAlpha > 0.0f) {
            GameControls.scoreLabel.render(TableRenderer.renderer, GameAssets.mediumFont, GameControls.panelVisibleAlpha);
        }
        if (GameControls.scrollAlpha > 0.0f) {
            TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.3f);
            TableRenderer.renderer.draw(GameAssets.whiteTexture, TableLayout.leftBound, TableLayout.barTop - TableLayout.barHeight, TableLayout.barWidth, TableLayout.barHeight);
            // Replay bar: a dark panel 11 bar-heights wide centred on barCenterX and one 2
            // bar-heights wide at leftBound behind the frame info label, whose origin is set one
            // bar-height in from leftBound.
            if (MatchController.replaying) {
                TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.3f);
                TableRenderer.renderer.draw(GameAssets.whiteTexture, TableLayout.barCenterX - TableLayout.barHeight * 5.5f, TableLayout.barTop - TableLayout.barHeight, TableLayout.barHeight * 11, TableLayout.barHeight);
                TableRenderer.renderer.draw(GameAssets.whiteTexture, TableLayout.leftBound, TableLayout.barTop - TableLayout.barHeight, TableLayout.barHeight * 2, TableLayout.barHeight);
                GameControls.frameInfoLabel.originX = TableLayout.leftBound + TableLayout.barHeight;
                GameControls.frameInfoLabel.originY = TableLayout.barTop - TableLayout.barHeight / 2;
                GameControls.frameInfoLabel.draw(GameAssets.mediumFont, 0.9f, 0.9f, 0.9f, 1.0f);
                for (int i = 0; i < GameControls.speedButtons.length; ++i) {
                    GameControls.speedButtons[i].render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
                }
                GameControls.frameLabel.render(TableRenderer.renderer, GameAssets.mediumFont);
            }
            else {
                // lay the shown toolbar buttons out in a centred row
                final int spacing = TableLayout.barHeight;
                int rowWidth = 0;
                for (int i = 0; i < GameControls.actionButtons.length; ++i) {
                    if (GameControls.actionButtons[i].state == Visibility.ACTIVE || GameControls.actionButtons[i].targetState == Visibility.ACTIVE) {
                        final int width = GameControls.actionButtons[i].width;
                        GameControls.actionButtons[i].x = width / 2 + rowWidth;
                        rowWidth += width + spacing;
                    }
                }
                // With no shown buttons this is −spacing, but the second loop then changes
                // nothing.
                final int contentWidth = rowWidth - spacing;
                for (int i = 0; i < GameControls.actionButtons.length; ++i) {
                    if (GameControls.actionButtons[i].state == Visibility.ACTIVE || GameControls.actionButtons[i].targetState == Visibility.ACTIVE) {
                        GameControls.actionButtons[i].x += TableLayout.barWidth / 2 - contentWidth / 2;
                        GameControls.actionButtons[i].y = TableLayout.barTop - TableLayout.barHeight / 2;
                        // Bounds follow the new centre, so they agree with where the button is
                        // drawn this frame.
                        GameControls.actionButtons[i].bounds.x = GameControls.actionButtons[i].x;
                        GameControls.actionButtons[i].bounds.y = GameControls.actionButtons[i].y;
                        GameControls.actionButtons[i].render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
                    }
                }
            }
        }
        GameControls.closeButton.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        GameControls.shotButton.render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        for (int i = 0; i < GameControls.ballSelectButtons.length; ++i) {
            GameControls.ballSelectButtons[i].render(TableRenderer.renderer, GameAssets.mediumFont, 1.0f);
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Draws one shine per cushion vertex. n2 = sin(½·acos(z / d)) with d the vertex-to-ball
     * distance, n3 = 1 − n2/2 scales the alpha and the x stretch, and n4 = n2 + 0.3 places the
     * pivot. With z/d = 0.5, acos is 60°, so n2 = 0.5, n3 = 0.75 and n4 = 0.8; as d grows n2 tends
     * to about 0.707.
     */
    public static void drawBallHighlight(final Ball ball) {
        for (int i = 0; i < MatchController.physics.cushionCount; ++i) {
            final float n = (float)(Math.atan2(ball.position.y - MatchController.physics.cushionVertices[i].y, ball.position.x - MatchController.physics.cushionVertices[i].x) / Math.PI) * 180.0f;
            final float n2 = (float)Math.sin(Math.acos(MatchController.physics.cushionVertices[i].z / MatchController.physics.cushionVertices[i].distanceTo(ball.position)) / 2.0);
            final float n3 = 1.0f - n2 / 2.0f;
            final int lastContact = ball.lastContact;
            if (lastContact == -1) {
                TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 0.8f * n3);
            }
            else {
                // The contact factor clamp((radius + R − d) / 2R, 0, 1) is mapped to 0.2..1.0 here,
                // where d is the distance to the centre of the pocket the ball dropped into. At d = radius + R it
                // gives 0.2, and at d ≤ radius − R it gives 1.0. lastContact == −1 skips the lookup
                // and uses the full 0.8.
                TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, n3 * 0.8f * ((float)Math.max(0.0, Math.min(1.0, (-ball.position.distanceTo(MatchController.physics.cushions[lastContact].center) + Ball.radius + MatchController.physics.cushions[ball.lastContact].radius) / (Ball.radius * 2.0))) * 0.8f + 0.2f));
            }
            // The pivot sits at the ball centre, n4·r right of the quad's left edge, so after
            // rotation the 0.6r quad lies on the side facing the vertex; for n4 = 0.8 it spans
            // 0.8r to 0.2r from the centre before the n3 stretch.
            final float n4 = n2 + 0.3f;
            final double radius = Ball.radius;
            TableRenderer.renderer.draw(GameAssets.ballShineTexture, (float)ball.position.x - (float)radius * n4, (float)ball.position.y - (float)radius * 0.3f, n4 * (float)radius, 0.3f * (float)radius, (float)radius * 0.6f, (float)radius * 0.6f, n3, 1.0f, n, 0, 0, 16, 16, false, false);
        }
    }

    public static void drawHud() {
        MatchHud.drawHud(TableRenderer.renderer, GameAssets.mediumFont);
    }

    /**
     * Draws the loading letterbox at alpha a with the same layout as render's first-screen fade.
     * It begins and ends the batch itself, so it must be called while the batch is not drawing,
     * and it leaves the world camera set.
     */
    public static void drawBallLayer(final float a) {
        TableRenderer.renderer.begin();
        TableRenderer.renderer.setProjectionMatrix(TableRenderer.worldCamera.combined);
        TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, a);
        TableRenderer.renderer.draw(TableRenderer.loadingRegion, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenHeight / 2 - TableLayout.screenHeight * TableRenderer.loadingScale / 2.0f, TableLayout.screenHeight * TableRenderer.loadingScale, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1024, 1024, false, false);
        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1, 1, false, false);
        TableRenderer.renderer.draw(TableRenderer.loadingRegion, TableLayout.screenWidth / 2 + TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableLayout.screenWidth / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, TableRenderer.loadingScale * TableLayout.screenHeight, 0, 0, 1, 1, false, false);
        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, 0.0f, TableLayout.screenWidth, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
        TableRenderer.renderer.draw(TableRenderer.loadingRegion, 0.0f, TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f + TableLayout.screenHeight / 2, TableLayout.screenWidth, TableLayout.screenHeight / 2 - TableRenderer.loadingScale * TableLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
        TableRenderer.renderer.end();
    }

    /**
     * Draws the cloth and the pocket cut-outs in world units. The cloth splits along x into two
     * side pieces and a middle band of half-width middle = max(0.12, outerLength − 1.04); with
     * outerLength 1.3 that gives middle 0.26, sideWidth 1.0, sideSpan 800 texels and middleSpan
     * 208 texels starting at texel 808. Each piece is mirrored into the upper and lower halves by
     * flipY.
     */
    public static void drawCloth() {
        TableRenderer.renderer.setColor(PoolTable.lightColor);
        final float middle = Math.max(0.12f, (float)MatchController.physics.outerHalfLength - 0.04f - 1.0f);
        final double outerLength = MatchController.physics.outerHalfLength;
        final double outerWidth = MatchController.physics.outerHalfWidth;
        // Check: −1.3 + 0.04 + 1.0 = −0.26, so the left side piece ends exactly where the middle
        // band starts.
        final float sideWidth = (float)outerLength - 0.04f - middle;
        final int sideSpan = (int)(sideWidth * 800.0f);
        final int middleSpan = (int)(800.0f * middle);
        // Cloth height in texels is half the outer width at 800 per unit less a 32-texel border,
        // read from row 32; an outerWidth of 0.7 gives 528, matching the 0.66 world height.
        final int clothHeight = (int)(outerWidth * 800.0) - 32;
        // the cloth is drawn as mirrored quarters around the middle strip
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, -(float)outerLength + 0.04f, 0.0f, sideWidth, (float)outerWidth - 0.04f, 32, 32, sideSpan, clothHeight, false, false);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, -(float)outerLength + 0.04f, -(float)outerWidth + 0.04f, sideWidth, (float)outerWidth - 0.04f, 32, 32, sideSpan, clothHeight, false, true);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, middle, 0.0f, sideWidth, (float)outerWidth - 0.04f, 32, 32, sideSpan, clothHeight, true, false);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, middle, -(float)outerWidth + 0.04f, sideWidth, (float)outerWidth - 0.04f, 32, 32, sideSpan, clothHeight, true, true);
        final int middleStart = 1016 - middleSpan;
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, -middle, 0.0f, middle, (float)outerWidth - 0.04f, middleStart, 32, middleSpan, clothHeight, false, false);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, -middle, -(float)outerWidth + 0.04f, middle, (float)outerWidth - 0.04f, middleStart, 32, middleSpan, clothHeight, false, true);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, 0.0f, 0.0f, middle, (float)outerWidth - 0.04f, middleStart, 32, middleSpan, clothHeight, true, false);
        TableRenderer.renderer.draw(TableRenderer.cushionRegion, 0.0f, -(float)outerWidth + 0.04f, middle, (float)outerWidth - 0.04f, middleStart, 32, middleSpan, clothHeight, true, true);
        TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Corner cut-outs are 0.085 units (68 texels) set 0.045 in from the outer corners; side
        // cut-outs are 0.07 units (56 texels) either side of x = 0, cut from the last 56 texels
        // before 1016.
        final int corner = 68;
        final int side = 56;
        final int cornerRow = TableRenderer.atlasOffset + 36;
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.045f, (float)outerWidth - 0.045f - 0.085f, 0.085f, 0.085f, 36, cornerRow, corner, corner, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.045f - 0.085f, (float)outerWidth - 0.045f - 0.085f, 0.085f, 0.085f, 36, cornerRow, corner, corner, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)outerLength + 0.045f, -(float)outerWidth + 0.045f, 0.085f, 0.085f, 36, cornerRow, corner, corner, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)outerLength - 0.045f - 0.085f, -(float)outerWidth + 0.045f, 0.085f, 0.085f, 36, cornerRow, corner, corner, true, true);
        final int sideRow = TableRenderer.atlasOffset + 32;
        final int sideStart = 1016 - side;
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -0.07f, (float)outerWidth - 0.04f - 0.07f, 0.07f, 0.07f, sideStart, sideRow, side, side, false, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, (float)outerWidth - 0.04f - 0.07f, 0.07f, 0.07f, sideStart, sideRow, side, side, true, false);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, -0.07f, -(float)outerWidth + 0.04f, 0.07f, 0.07f, sideStart, sideRow, side, side, false, true);
        TableRenderer.renderer.draw(GameAssets.cushionRegion, 0.0f, -(float)outerWidth + 0.04f, 0.07f, 0.07f, sideStart, sideRow, side, side, true, true);
        // spots and the baulk line; other table types draw no markings
        markings: {
            // SNOOKER draws three spots and USPOOL and UKPOOL one each, all 0.008 wide; those
            // three types then add the spot at leftEdgeX and a 0.004-wide line through it across
            // the full playing width, in the colour just set. Any other type breaks out of the
            // labelled block and skips both.
            switch (MatchController.physics.poolType) {
                case SNOOKER:
                    TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 0.2f);
                    drawQuad(GameAssets.circleImage, (float)MatchController.physics.halfRailWidth - 0.004f, -0.004f, 0.008f, 0.008f);
                    drawQuad(GameAssets.circleImage, (float)MatchController.physics.rightEdgeX - 0.004f, -0.004f, 0.008f, 0.008f);
                    drawQuad(GameAssets.circleImage, -0.004f, -0.004f, 0.008f, 0.008f);
                    break;
                case USPOOL:
                    TableRenderer.renderer.setColor(0.0f, 0.0f, 0.0f, 0.1f);
                    drawQuad(GameAssets.circleImage, (float)MatchController.physics.rightSideX - 0.004f, -0.004f, 0.008f, 0.008f);
                    break;
                case UKPOOL:
                    TableRenderer.renderer.setColor(1.0f, 1.0f, 1.0f, 0.2f);
                    drawQuad(GameAssets.circleImage, (float)MatchController.physics.rightSideX - 0.004f, -0.004f, 0.008f, 0.008f);
                    break;
                default:
                    break markings;
            }
            drawQuad(GameAssets.circleImage, (float)MatchController.physics.leftEdgeX - 0.004f, -0.004f, 0.008f, 0.008f);
            TableRenderer.renderer.draw(GameAssets.uniformTexture, (float)MatchController.physics.leftEdgeX - 0.002f, -(float)MatchController.physics.halfWidth, 0.004f, (float)MatchController.physics.halfWidth * 2.0f);
        }
        // Flushed so the batched cloth is drawn before the "D" mesh goes over it outside the
        // batch.
        TableRenderer.renderer.flush();
        switch (MatchController.physics.poolType) {
            case SNOOKER:
            case UKPOOL:
                // the "D" is a mesh, drawn outside the sprite batch
                TableRenderer.renderer.end();
                // The mesh uses textureShader with the board camera and a white tint at 0.2 alpha,
                // and the batch begins again afterwards for later callers.
                TableRenderer.textureShader.begin();
                Gdx.gl.glEnable(3042);
                GameAssets.uniformTexture.bind();
                TableRenderer.textureShader.setUniformMatrix("u_projTrans", TableRenderer.boardCamera.combined);
                TableRenderer.textureShader.setUniformi("u_texture", 0);
                TableRenderer.textureShader.setUniformf("u_colour", 1.0f, 1.0f, 1.0f, 0.2f);
                MatchController.physics.mesh.render(TableRenderer.textureShader, 4);
                TableRenderer.textureShader.end();
                TableRenderer.renderer.begin();
                break;
            default:
                break;
        }
    }

    /**
     * Draws pocket openings in world units. SNOOKER uses atlas pieces: 0.115-unit corners (92
     * texels) and 0.18 × 0.09 middle pockets (144 × 72 texels centred on texel 512). USPOOL and
     * UKPOOL draw six dark rectangles, 0.125 at the corners and 0.18 × 0.09 at the middles; any
     * other type returns at once without flushing.
     */
    public static void drawPockets() {
        switch (MatchController.physics.poolType) {
            case SNOOKER: {
                final int middle = 72;
                final int corner = 92;
                final int pocketRow = TableRenderer.atlasOffset + 514;
                TableRenderer.renderer.setColor(0.9f, 0.9f, 0.9f, 1.0f);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)MatchController.physics.outerHalfLength, (float)MatchController.physics.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, pocketRow, corner, corner, false, false);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, -(float)MatchController.physics.outerHalfLength, -(float)MatchController.physics.outerHalfWidth, 0.115f, 0.115f, 2, pocketRow, corner, corner, false, true);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)MatchController.physics.outerHalfLength - 0.115f, (float)MatchController.physics.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, pocketRow, corner, corner, true, false);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, (float)MatchController.physics.outerHalfLength - 0.115f, -(float)MatchController.physics.outerHalfWidth, 0.115f, 0.115f, 2, pocketRow, corner, corner, true, true);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, -0.09f, (float)MatchController.physics.outerHalfWidth - 0.09f, 0.18f, 0.09f, 512 - middle, pocketRow, middle * 2, middle, false, false);
                TableRenderer.renderer.draw(GameAssets.cushionRegion, -0.09f, -(float)MatchController.physics.outerHalfWidth, 0.18f, 0.09f, 512 - middle, pocketRow, middle * 2, middle, false, true);
                break;
            }
            case USPOOL:
                // The six pocket rectangles come in a fixed order: 0 top right, 1 top middle, 2
                // top left, 3 bottom left, 4 bottom middle, 5 bottom right. toolButtons must
                // hold at least six entries, one updated after each draw.
                for (int i = 0; i < 6; ++i) {
                    TableRenderer.renderer.setColor(0.15f, 0.15f, 0.15f, 1.0f);
                    if (i == 0) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)MatchController.physics.outerHalfLength - 0.125f, (float)MatchController.physics.outerHalfWidth - 0.125f, 0.125f, 0.125f);
                    }
                    else if (i == 1) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -0.09f, (float)MatchController.physics.outerHalfWidth - 0.09f, 0.18f, 0.09f);
                    }
                    else if (i == 2) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)MatchController.physics.outerHalfLength, (float)MatchController.physics.outerHalfWidth - 0.125f, 0.125f, 0.125f);
                    }
                    else if (i == 3) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)MatchController.physics.outerHalfLength, -(float)MatchController.physics.outerHalfWidth, 0.125f, 0.125f);
                    }
                    else if (i == 4) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -0.09f, -(float)MatchController.physics.outerHalfWidth, 0.18f, 0.09f);
                    }
                    else if (i == 5) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)MatchController.physics.outerHalfLength - 0.125f, -(float)MatchController.physics.outerHalfWidth, 0.125f, 0.125f);
                    }
                    TableRenderer.hudButtons.toolButtons[i].update();
                }
                break;
            case UKPOOL:
                // Same six rectangles, order and toolButtons rule as the USPOOL case.
                for (int i = 0; i < 6; ++i) {
                    TableRenderer.renderer.setColor(0.15f, 0.15f, 0.15f, 1.0f);
                    if (i == 0) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)MatchController.physics.outerHalfLength - 0.125f, (float)MatchController.physics.outerHalfWidth - 0.125f, 0.125f, 0.125f);
                    }
                    else if (i == 1) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -0.09f, (float)MatchController.physics.outerHalfWidth - 0.09f, 0.18f, 0.09f);
                    }
                    else if (i == 2) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)MatchController.physics.outerHalfLength, (float)MatchController.physics.outerHalfWidth - 0.125f, 0.125f, 0.125f);
                    }
                    else if (i == 3) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -(float)MatchController.physics.outerHalfLength, -(float)MatchController.physics.outerHalfWidth, 0.125f, 0.125f);
                    }
                    else if (i == 4) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, -0.09f, -(float)MatchController.physics.outerHalfWidth, 0.18f, 0.09f);
                    }
                    else if (i == 5) {
                        TableRenderer.renderer.draw(GameAssets.whiteTexture, (float)MatchController.physics.outerHalfLength - 0.125f, -(float)MatchController.physics.outerHalfWidth, 0.125f, 0.125f);
                    }
                    TableRenderer.hudButtons.toolButtons[i].update();
                }
                break;
            default:
                return;
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Draws shadows for the balls on the table and those potted this shot, then spheres,
     * highlights and icons. Each sphere pass needs the batch ended. strokeIds entries of −1 are
     * empty slots and are skipped.
     */
    public static void drawAllBalls() {
        // First pass: shadows for every body with the pocketed flag and for every listed strokeIds
        // body, in the projection drawWorld has set.
        for (int i = 0; i < MatchController.ruleset.ballCount; ++i) {
            final Ball ball = BodySimulation.bodies.points[i];
            if (ball.pocketed) {
                drawCueLine(ball);
            }
        }
        for (int i = 0; i < MatchController.tableState.strokeIds.length; ++i) {
            final int index = MatchController.tableState.strokeIds[i];
            if (index > -1) {
                drawCueLine(BodySimulation.bodies.points[index]);
            }
        }
        TableRenderer.renderer.flush();
        // The flush comes before end so the queued shadows are drawn under the spheres; the
        // spheres then render outside the batch with face culling on.
        TableRenderer.renderer.end();
        Gdx.gl.glEnable(2884);
        if (BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer].pocketed) {
            // the cue ball is drawn first and always passes the depth test
            Gdx.gl.glEnable(2929);
            // This pass also writes depth; afterwards the state enabled above is switched off and
            // depth writes stop, so the other spheres draw without it.
            Gdx.gl.glDepthFunc(519);
            Gdx.gl.glDepthMask(true);
            TableRenderer.sphereBatch.clear();
            TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer], BattleCommands.selectedUnit().slots[BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer].ballNumber], null, 1.0f);
            TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().shader);
            Gdx.gl.glDisable(2929);
            Gdx.gl.glDepthMask(false);
        }
        // Second pass gathers every other flagged body into one render; the current player is
        // excluded here since any flagged cue ball was drawn above.
        TableRenderer.sphereBatch.clear();
        for (int i = 0; i < MatchController.ruleset.ballCount; ++i) {
            if (BodySimulation.bodies.points[i].pocketed && i != GameManager.screenState.stroke.round.currentPlayer) {
                TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[i], BattleCommands.selectedUnit().slots[BodySimulation.bodies.points[i].ballNumber], null, 1.0f);
            }
        }
        TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().shader);
        TableRenderer.sphereBatch.clear();
        for (int i = 0; i < MatchController.tableState.strokeIds.length; ++i) {
            final int index = MatchController.tableState.strokeIds[i];
            if (index > -1) {
                // This pass indexes ballTextures by the strokeIds entry, while the passes above index
                // by the ball's number field.
                TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[index], BattleCommands.selectedUnit().slots[MatchController.tableState.strokeIds[i]], null, 1.0f);
            }
        }
        // The strokeIds bodies render as a separate sphere batch after the flagged ones.
        TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().shader);
        TableRenderer.renderer.begin();
        Gdx.gl.glDisable(2884);
        // Highlights for both sets share one flush, drawn before the cue-ball highlight sphere.
        for (int i = 0; i < MatchController.ruleset.ballCount; ++i) {
            final Ball ball = BodySimulation.bodies.points[i];
            if (ball.pocketed) {
                drawBallHighlight(ball);
            }
        }
        for (int i = 0; i < MatchController.tableState.strokeIds.length; ++i) {
            final int index = MatchController.tableState.strokeIds[i];
            if (index > -1) {
                drawBallHighlight(BodySimulation.bodies.points[index]);
            }
        }
        TableRenderer.renderer.flush();
        // The highlight sphere uses fadeLevel as alpha, so it fades over the 1/6 s ramp drawWorld
        // applies.
        if (BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer].pocketed) {
            Gdx.gl.glEnable(2884);
            TableRenderer.renderer.end();
            TableRenderer.sphereBatch.clear();
            TableRenderer.sphereBatch.appendSphere(BodySimulation.bodies.points[GameManager.screenState.stroke.round.currentPlayer], BattleCommands.selectedUnit().highlightTexture, BodySimulation.bodies.smoothing, TableRenderer.fadeLevel);
            TableRenderer.sphereBatch.render(TableRenderer.boardCamera, BattleCommands.selectedUnit().highlightShader);
            TableRenderer.renderer.begin();
            Gdx.gl.glDisable(2884);
        }
        TableRenderer.renderer.flush();
        // Icons go last, over the spheres and highlights.
        for (int i = 0; i < MatchController.ruleset.ballCount; ++i) {
            final Ball ball = BodySimulation.bodies.points[i];
            if (ball.pocketed) {
                drawBallIcon(ball);
            }
        }
        for (int i = 0; i < MatchController.tableState.strokeIds.length; ++i) {
            final int index = MatchController.tableState.strokeIds[i];
            if (index > -1) {
                drawBallIcon(BodySimulation.bodies.points[index]);
            }
        }
        TableRenderer.renderer.flush();
    }

    /**
     * Stores the x extents of layerShader's clip box, truncated to whole logical pixels and
     * converted to back-buffer pixels by HdpiUtils, then uploads both corners; the y entries keep
     * what setUpperBounds last stored. setUniformf writes to the program currently bound in GL, so
     * the values reach layerShader only while it is the active program.
     */
    public static void setLowerBounds(final float n, final float n2, final float n3) {
        TableRenderer.lowerBounds[0] = HdpiUtils.toBackBufferX((int)n);
        TableRenderer.upperBounds[0] = HdpiUtils.toBackBufferX((int)n2);
        TableRenderer.layerShader.setUniformf("v_lower", TableRenderer.lowerBounds[0], TableRenderer.lowerBounds[1]);
        TableRenderer.layerShader.setUniformf("v_upper", TableRenderer.upperBounds[0], TableRenderer.upperBounds[1]);
    }

    /**
     * Same as setLowerBounds for the y extents, through toBackBufferY; the x entries keep their
     * last values.
     */
    public static void setUpperBounds(final float n, final float n2, final float n3) {
        TableRenderer.lowerBounds[1] = HdpiUtils.toBackBufferY((int)n);
        TableRenderer.upperBounds[1] = HdpiUtils.toBackBufferY((int)n2);
        TableRenderer.layerShader.setUniformf("v_lower", TableRenderer.lowerBounds[0], TableRenderer.lowerBounds[1]);
        TableRenderer.layerShader.setUniformf("v_upper", TableRenderer.upperBounds[0], TableRenderer.upperBounds[1]);
    }

    /**
     * Installs textureColorShader on the batch unless it is already set; SpriteBatch.setShader
     * flushes when called mid-batch, so the early return avoids a needless flush.
     */
    public static void useLayerShader() {
        if (TableRenderer.renderer.getShader() == TableRenderer.textureColorShader) {
            return;
        }
        TableRenderer.renderer.setShader(TableRenderer.textureColorShader);
    }

    /**
     * Installs layerShader on the batch unless it is already set, with the same early return.
     */
    public static void useDefaultShader() {
        if (TableRenderer.renderer.getShader() == TableRenderer.layerShader) {
            return;
        }
        TableRenderer.renderer.setShader(TableRenderer.layerShader);
    }

    /**
     * Recomputes TableLayout and rebuilds all four cameras from it; it must follow init, which
     * creates the cameras.
     */
    public static void setupCameras() {
        TableLayout.layout();
        TableRenderer.worldCamera.setToOrtho(false, TableLayout.screenWidth, TableLayout.screenHeight);
        TableRenderer.worldCamera.up.set(0.0f, 1.0f, 0.0f);
        TableRenderer.worldCamera.direction.set(0.0f, 0.0f, -1.0f);
        TableRenderer.worldCamera.position.set(TableLayout.screenWidth / 2.0f, TableLayout.screenHeight / 2.0f, 1.0f);
        TableRenderer.worldCamera.update();
        TableRenderer.uiCamera.setToOrtho(false, TableLayout.screenWidth, TableLayout.screenHeight);
        TableRenderer.uiCamera.up.set(0.0f, 1.0f, 0.0f);
        TableRenderer.uiCamera.direction.set(0.0f, 0.0f, -1.0f);
        TableRenderer.uiCamera.position.set(TableLayout.screenWidth / 2.0f, TableLayout.screenHeight / 2.0f, 1.0f);
        TableRenderer.uiCamera.update();
        // sceneCamera is centred on the origin and spans twice GameController's half extents, so
        // the menu scene works in its own units.
        TableRenderer.sceneCamera.setToOrtho(false, (float)GameController.halfWidth * 2.0f, (float)GameController.halfHeight * 2.0f);
        TableRenderer.sceneCamera.up.set(0.0f, 1.0f, 0.0f);
        TableRenderer.sceneCamera.direction.set(0.0f, 0.0f, -1.0f);
        TableRenderer.sceneCamera.position.set(0.0f, 0.0f, 1.0f);
        TableRenderer.sceneCamera.update();
        // boardCamera covers unitScale world units per screen pixel. Its centre is spareScale +
        // unitScale·(screenWidth/2 − originX) across and the matching expression up, so the screen
        // point (originX, originY) maps to world (spareScale, spareOffset).
        TableRenderer.boardCamera.setToOrtho(false, TableLayout.screenWidth * TableLayout.unitScale, TableLayout.screenHeight * TableLayout.unitScale);
        TableRenderer.boardCamera.up.set(0.0f, 1.0f, 0.0f);
        TableRenderer.boardCamera.direction.set(0.0f, 0.0f, -1.0f);
        TableRenderer.boardCamera.position.set(TableLayout.spareScale + TableLayout.unitScale * (TableLayout.screenWidth / 2 - TableLayout.originX), TableLayout.spareOffset + TableLayout.unitScale * (TableLayout.screenHeight / 2 - TableLayout.originY), 1.0f);
        TableRenderer.boardCamera.update();
        // Clears with darkColor at alpha 1 and depth 0; depth writes are switched on around the
        // clear because a masked depth buffer is not cleared, and are left off afterwards so later
        // draws write depth only where a pass enables it.
        final Color clearColor = PoolTable.darkColor;
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1.0f);
        Gdx.gl.glClearDepthf(0.0f);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glClear(16640);
        Gdx.gl.glDepthMask(false);
    }
}
