package app.game;

import app.ads.AdService;
import hud.Animator;
import app.assets.GameAssets;
import app.debug.DebugOverlay;
import app.gameui.GameControls;
import app.platform.AdInfo;
import app.platform.InterstitialAdController;
import app.platform.LoadCallback;
import app.platform.RateAppListener;
import app.pool.GameController;
import app.pool2.GameConfig;
import app.pool2.RulesetConfig;
import app.route.GameSession;
import app.scene.InviteDialog;
import app.scene.MessageDialog;
import app.scene.QuitDialog;
import app.scene.ReviewDialog;
import app.scene.Screen;
import app.scene.ScoreScreen;
import app.scene.SettingsScreen;
import app.scene.StoreScene;
import app.scene.SyncScene;
import app.scene.TutorialScene;
import settings.AudioSettings;
import settings.ControlsSettings;
import settings.GraphicsSettings;
import app.sphere.TableRenderer;
import app.stats.AchievementsScreen;
import app.stats.StatisticsScreen;
import app.ui.Visibility;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.talvario.total.Game;
import game.core.SettingsStore;
import game.core.ShotController;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;

import java.util.Stack;

/**
 * Static state and per-frame driver for screen transitions, the overlay screen stack and the
 * menu/match switch. Every member is static, so the process holds one copy of this state.
 */
public class GameManager {

    public static boolean isLoading;

    public static boolean isPaused, isEnabled = true;

    public static AdService adService;

    public static GameSession screenState;

    /**
     * playerCount, the ruleset picked in the front menu, must be a valid index into
     * screenData.rulesets, or this throws ArrayIndexOutOfBoundsException.
     */
    public static RulesetConfig getCurrentScreen() {
        return screenData.rulesets[screenState.camera.playerCount];
    }

    public static Game.PurchaseType purchaseType;

    public static InterstitialAdController statsListener;
    public static RateAppListener storeService;
    public static LoadCallback platformListener;
    public static AdInfo gameListener;
    public static PurchaseManager purchaseManager;

    /**
     * Holds the screen leaving the top for screenTimer seconds after a push or pop. update()
     * clears it after that.
     */
    public static Screen currentScreen;
    /**
     * The top entry is the screen being updated, and pushScreen keeps each screen in it at most
     * once.
     */
    public static Stack<Screen> screenStack;
    /**
     * Counts down in update() only while no transition runs. 0.16666667f is the same length as a
     * transition.
     */
    public static float screenTimer;
    public static Game.LicenseType licenseType;
    /**
     * isInitialised guards the one-time statsListener.disable() call in update().
     */
    public static boolean hasAccess, isInitialised;
    public static GameConfig screenData;

    /**
     * Access is granted for this session whatever the argument. Only a true value is stored, so
     * after a false call initialise() does not restore access on the next start.
     */
    public static void setAdsRemoved(boolean isAdsRemoved) {
        // Grant access to all features
        hasAccess = true;
        // Check input parameter
        if (isAdsRemoved) {
            // Keep record of the ad removal
            SettingsStore.preferences.putBoolean("remove_ads", true);
            // Flushed at once so the flag survives a restart, where initialise() reads
            // "remove_ads" to decide hasAccess.
            SettingsStore.flush();
        }
    }

    /**
     * Stage and next action are assigned before begin() so it sees the new values.
     */
    public static void setupMatch(SyncScene.SyncStage stage, SyncScene.NextAction nextAction) {
        matchSetup.nextAction = nextAction;
        matchSetup.stage = stage;
        matchSetup.begin();
    }

    /**
     * The null checks let this run before the controls exist. It does nothing unless the menu
     * button's state is ACTIVE.
     */
    public static void pauseIfActive() {
        // Forward request to game menu button when it is active
        if (GameControls.gameMenuButton != null &&
                GameControls.gameMenuButton.stateSupplier != null &&
                GameControls.gameMenuButton.stateSupplier.getState() == Visibility.ACTIVE) {
            GameControls.gameMenuButton.action.run();
        }
    }

    /**
     * Leaves snapshot as it is. With isSkipTransition set, the end of this transition sets
     * isLoading and calls Gdx.app.exit() instead of switching screens.
     */
    public static void resetTransition() {
        // Reset timer until screen transition completed
        transitionProgress = 0;
        // Start process to run transition again
        isTransitionActive = true;
        // Set flag showing screen is transitioning to exit
        isSkipTransition = true;
    }

    /**
     * The switch is deferred: update() calls startGame() when transitionProgress reaches
     * 0.16666667f. Until then snapshot stays TOGAMESCREEN, which also blocks a second start
     * request.
     */
    public static void toGameScreen() {
        // Reset timer until screen transition completed
        transitionProgress = 0;
        // Start process to run transition again
        isTransitionActive = true;
        // Set screen to load when timer ends
        screenState.snapshot = GameSession.Screen.TOGAMESCREEN;
        // Set flag showing screen is not transitioning to exit
        isSkipTransition = false;
    }

    /**
     * update() calls returnToMenu() when the transition completes. While snapshot is TOMENUSCREEN
     * the match scoreboard is still laid out.
     */
    public static void toMenuScreen() {
        // Reset timer until screen transition completed
        transitionProgress = 0;
        // Start process to run transition again
        isTransitionActive = true;
        // Set screen to load when timer ends
        screenState.snapshot = GameSession.Screen.TOMENUSCREEN;
        // Set flag showing screen is not transitioning to exit
        isSkipTransition = false;
    }

    /**
     * Reads screenData, screenState and licenseType, so those must be set first. It creates the
     * stack and screens used by updateAll(), popScreen() and pushScreen(); calling those earlier
     * dereferences null. A second call replaces the stack, dropping any pushed screens.
     */
    public static void initialise() {
        // Record current time
        lastUpdateTime = System.currentTimeMillis();
        // Check there is only one available ruleset
        if (GameManager.screenData.rulesets.length == 1) {
            // Mark the ruleset choice as made, as there is nothing to choose
            GameManager.screenState.camera.isComplete = true;
        }
        // Access is granted unless this is the free version without ads removed
        GameManager.hasAccess = GameManager.licenseType != Game.LicenseType.FREE ||
                SettingsStore.preferences.getBoolean("remove_ads");
        // Clear loading flag
        isLoading = false;
        // Prepare stack for storing screens
        screenStack = new Stack<>();
        // Prepare screen for displaying message dialogs
        spriteFactory = new MessageDialog();
        // Prepare screen for displaying settings
        soundManager = new SettingsScreen();
        // Prepare screen for setting up the next match
        matchSetup = new SyncScene();
        // Prepare screen for displaying quit dialog screen
        ballPool = new QuitDialog();
        // Prepare screen for displaying graphics settings
        cueManager = new GraphicsSettings();
        // Prepare screen for displaying controls settings
        tableManager = new ControlsSettings();
        // Prepare screen for displaying audio settings
        cushionManager = new AudioSettings();
        // Prepare screen for displaying current statistics
        scoreBoard = new StatisticsScreen();
        // Prepare screen for achievements
        foulHandler = new AchievementsScreen();
        // Prepare screen for displaying tutorial
        playerManager = new TutorialScene();
        // Prepare screen for displaying scores
        aimManager = new ScoreScreen();
        // Prepare screen for displaying invite dialog
        hudManager = new InviteDialog();
        // Prepare screen for displaying store
        replayManager = new StoreScene();
        // Prepare screen for displaying review dialog
        effectManager = new ReviewDialog();
    }

    /**
     * Needs initialise() to have created the screens. The match scoreboard is laid out only while
     * the match is showing or fading out to the menu. Callers set snapshot before calling this, so
     * the matching set of screens is laid out.
     */
    public static void updateAll() {
        // Lay out the table
        TableLayout.layout();
        // Load fonts
        GameAssets.loadFonts();
        // Lay out the menu screens
        GameController.layoutScreens();
        // Lay out the game controls
        GameControls.layoutControls();
        // Check if the match is showing
        if (screenState.snapshot == GameSession.Screen.GAMESCREEN ||
                screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
            // Lay out the match score board
            MatchController.scoreBoard.layout();
        }
        // Lay out each screen
        spriteFactory.layout();
        soundManager.layout();
        cueManager.layout();
        tableManager.layout();
        cushionManager.layout();
        scoreBoard.layout();
        foulHandler.layout();
        playerManager.layout();
        ballPool.layout();
        aimManager.layout();
        hudManager.layout();
        replayManager.layout();
        effectManager.layout();
    }

    public static void setPlatformListener(LoadCallback platformListener) {
        GameManager.platformListener = platformListener;
    }

    public static void setStatsListener(InterstitialAdController statsAdListener) {
        GameManager.statsListener = statsAdListener;
    }

    public static void setGameListener(AdInfo gameAdListener) {
        GameManager.gameListener = gameAdListener;
    }

    public static void setStoreService(RateAppListener storeService) {
        GameManager.storeService = storeService;
    }

    /**
     * The popped screen becomes currentScreen and gets detach(), while the screen now on top gets
     * attach() and reset(), so input goes to the top screen. pushScreen uses the same pairing.
     * currentScreen is kept only until screenTimer runs out in update(). With an empty stack and
     * the menu showing or being returned
     * to, the menu screen is reset instead.
     */
    public static void popScreen() {
        // Check if there is a screen on the stack to show
        if (!screenStack.isEmpty()) {
            // Pop screen from stack
            currentScreen = screenStack.pop();
            // Update screen buttons
            currentScreen.updateButtons();
            // Detach the popped screen
            currentScreen.detach();
        }
        // Check if there is another screen on the stack
        if (!screenStack.isEmpty()) {
            // Attach the next screen
            screenStack.peek().attach();
            // Reset screen to initial state
            screenStack.peek().reset();
        } else {
            // Check if returning to menu screen
            if (screenState.snapshot == GameSession.Screen.MENUSCREEN ||
                    screenState.snapshot == GameSession.Screen.TOMENUSCREEN) {
                // Reset menu screen to initial state
                GameController.currentScreen.deactivate();
            }
        }
        // Set screen display timer
        screenTimer = 0.16666667f;
    }

    /**
     * screenTimer 0 and currentScreen null drop any outgoing overlay at once. snapshot is
     * GAMESCREEN before updateAll(), so the match scoreboard is laid out.
     */
    public static void startGame() {
        ShotController.resetOnZeroSpin(0.0f);
        // Release the game menu screen's input
        GameController.currentScreen.release();
        // Lay out the game menu screen
        GameController.currentScreen.layout();
        // Set user interaction screen to game screen
        screenState.snapshot = GameSession.Screen.GAMESCREEN;
        // Trigger match controller to start a new match
        MatchController.startMatch();
        // Set screen display timer
        screenTimer = 0.0f;
        // Reset current screen
        currentScreen = null;
        // Lay out all screens
        GameManager.updateAll();
    }

    /**
     * Match resources are released only when a stroke is set, and the stroke is cleared there, so
     * a repeated call does not release them twice. snapshot becomes MENUSCREEN before updateAll(),
     * so the match scoreboard is no longer laid out.
     */
    public static void returnToMenu() {
        // Restart the menu
        GameController.restart();
        // Reset screen transition timer
        GameController.transitionTimer = 0.0f;
        // Set running state of game menu screen
        GameController.running = false;
        // Check if a stroke is set
        if (GameManager.screenState.stroke != null) {
            // Clear the stroke
            GameManager.screenState.stroke = null;
            // Clear acquired game resources
            MatchController.releaseResources();
        }
        // Clear previous game menu screen
        GameController.previousScreen = null;
        // Set shot timer
        ShotController.setTimer(0.5f);
        // Reset balls
        GameController.resetBalls();
        // Reset menu screen
        GameController.currentScreen.deactivate();
        // Fade out the game menu screen
        GameController.currentScreen.clearLabels();
        // Give the game menu screen its input again
        GameController.currentScreen.hide();
        // Set user interaction screen to menu screen
        GameManager.screenState.snapshot = GameSession.Screen.MENUSCREEN;
        // Set screen display timer
        screenTimer = 0.0f;
        // Reset current screen
        currentScreen = null;
        // Lay out all screens
        GameManager.updateAll();
    }

    /**
     * Any earlier copy of the screen is removed first, so a screen is on the stack at most once. A
     * modal screen pushed onto a non-empty stack goes in just below the current top and returns
     * early. The top stays, nothing is attached and the timer is not set. Otherwise the previous
     * top becomes currentScreen and is detached, and the new screen goes on top and is attached.
     */
    public static void pushScreen(Screen screen) {
        // Check if the screen is already on the stack
        if (screenStack.contains(screen)) {
            // Remove the screen from the stack
            screenStack.remove(screen);
        }
        // Reset the screen to initial state
        screen.reset();
        // Check if the screen is modal
        if (screen.modal) {
            // Check if there is another screen on the stack
            if (!screenStack.isEmpty()) {
                // Remove the top level screen
                Screen screenTop = screenStack.pop();
                // Add the screen to the stack
                screenStack.push(screen);
                // Add top level screen to the stack
                screenStack.push(screenTop);
                // Keep the previous top screen on top
                return;
            }
        } else {
            // Check if there is another screen on the stack
            if (!screenStack.isEmpty()) {
                // Read whether top screen is modal
                boolean topModal = screenStack.peek().modal;
                // Set screen in stack to current screen
                currentScreen = screenStack.peek();
                // Detach the current screen
                currentScreen.detach();
            }
        }
        // Add the original screen to the stack
        screenStack.push(screen);
        // Attach the pushed screen
        screen.attach();
        // Set screen display timer
        screenTimer = 0.16666667f;
    }

    /**
     * Per-frame entry point. Frame time is clamped to maxFrameDelta, so a 0.1 s stall advances
     * everything by only 0.0334 s. While isFrozen is set, transitions, controls, multiplayer,
     * screen updates and the screen timer all stop, but animation and rendering still run. A
     * transition starts only from a settled MENUSCREEN or GAMESCREEN snapshot, so a request in
     * touches cannot restart one already under way. Progress rises to 0.16666667 s, the target
     * runs once at the limit, and then isTransitionActive is cleared. After that, progress decays
     * back to zero at the same rate. At 60 fps, about 0.0167 s a frame, that is about 10 frames
     * each way. statsListener.disable() runs only once, on the first frame hasAccess is true.
     */
    public static void update() {
        // Check if debug overlay work is pending
        if (DebugOverlay.pending) {
            DebugOverlay.tick();
        }
        // Check if user has access
        if (!isInitialised && hasAccess) {
            // Set operation flag
            isInitialised = true;
            // Notify the stats listener once access is granted
            statsListener.disable();
        }
        // Limit frame time to the maximum frame delta
        frameDelta = Math.min(Gdx.graphics.getDeltaTime(), maxFrameDelta);
        // Update state of the shot
        ShotController.updateShotState();
        // Check if game is frozen
        if (!isFrozen) {
            // Check the player is attempting to return to the menu
            if (!isTransitionActive && screenState.touches == GameSession.Screen.MENUSCREEN &&
                    screenState.snapshot == GameSession.Screen.GAMESCREEN) {
                // Update screen to menu screen
                toMenuScreen();
            }
            // Check the player is attempting to start game
            if (!isTransitionActive && screenState.touches == GameSession.Screen.GAMESCREEN &&
                    screenState.snapshot == GameSession.Screen.MENUSCREEN) {
                // Update screen to game screen
                toGameScreen();
            }
            // Check state of screen transition
            if (isTransitionActive) {
                // Check the screen fade does not exceed limit
                if (transitionProgress < 0.16666667f) {
                    // Increase the screen fade timer
                    transitionProgress = Math.min(0.16666667f,
                            transitionProgress + frameDelta);
                    // Check if transition progress reached the limit
                    if (transitionProgress >= 0.16666667f) {
                        // Check if screen is transitioning to exit game
                        if (isSkipTransition) {
                            // Set loading flag
                            isLoading = true;
                            // Exit the game
                            Gdx.app.exit();
                        } else {
                            // Handle screen to be updated
                            switch (screenState.snapshot) {
                                case TOGAMESCREEN:
                                    // Clear the stroke
                                    screenState.stroke = null;
                                    // Start a new game
                                    GameManager.startGame();
                                    break;
                                case TOMENUSCREEN:
                                    // Reset the game and return to menu screen
                                    GameManager.returnToMenu();
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Screen transition is complete
                        isTransitionActive = false;
                    }
                }
            } else {
                // Reduce the screen fade timer
                transitionProgress = Math.max(0, transitionProgress - frameDelta);
            }
            // Update game controls
            GameControls.updateControls();
            // Update the multiplayer service
            MultiplayerManager.update();
            // Update the current screen
            switch (screenState.snapshot) {
                case MENUSCREEN:
                    // Update physics for the main menu
                    GameController.updatePhysics();
                    break;
                case GAMESCREEN:
                    // Update current match
                    MatchController.update();
                    break;
                default:
                    break;
            }
            // Count down the screen display timer when no transition is running
            if (!isTransitionActive &&
                    screenTimer > 0.0f &&
                            (screenTimer -= frameDelta) < 0.0f) {
                // Clear screen time
                screenTimer = 0.0f;
                // Clear current screen
                currentScreen = null;
            }
            // Check if there is a screen on the stack
            if (!screenStack.isEmpty()) {
                // Update the top screen
                screenStack.peek().update();
            }
        }
        // Step animations
        Animator.step();
        // Calculate and update positions of cameras
        TableRenderer.setupCameras();
        // Render objects to be displayed on screen
        TableRenderer.render();
        // Reduce the overlay time scale
        timeScale = Math.max(0.0f, timeScale - frameDelta / 0.16666667f);
        // Check if loading spinner should be shown
        if (timeScale > 0.0f) {
            // Show loading indicator on screen
            TableRenderer.drawBallLayer(timeScale);
        }
    }

    /**
     * Upper bound in seconds on one frame's step, about 30 fps. frameDelta holds the clamped value
     * for the current frame.
     */
    public static float frameDelta, maxFrameDelta = 0.0334f;
    public static SettingsScreen soundManager;
    public static MessageDialog spriteFactory;

    public static QuitDialog ballPool;
    public static GraphicsSettings cueManager;
    public static ControlsSettings tableManager;
    public static AudioSettings cushionManager;
    public static StatisticsScreen scoreBoard;
    public static AchievementsScreen foulHandler;
    public static TutorialScene playerManager;
    public static ScoreScreen aimManager;
    public static InviteDialog hudManager;
    public static ReviewDialog effectManager;
    public static StoreScene replayManager;

    public static long lastUpdateTime;
    /**
     * When isSkipTransition is true, the running transition ends in Gdx.app.exit(). toGameScreen()
     * and toMenuScreen() clear it.
     */
    public static boolean isSkipTransition, isTransitionActive;

    public static SyncScene matchSetup;

    /**
     * transitionProgress runs from 0 to 0.16666667 s. timeScale starts at 1 so the loading spinner
     * shows at start-up. Each frame subtracts frameDelta / 0.16666667, so five clamped 0.0334 s
     * frames bring it to 0.
     */
    public static float transitionProgress, timeScale = 1.0f;

    public static boolean isFrozen;

}
