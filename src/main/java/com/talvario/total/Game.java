package com.talvario.total;

import app.ai.BattleCommands;
import app.assets.GameAssets;
import app.assets.SaveManager;
import app.assets.TournamentTable;
import app.game.GameManager;
import app.game.MatchController;
import app.gameui.GameControls;
import app.gameui.MatchHud;
import app.pool.GameController;
import app.pool2.GameConfig;
import app.route.GameSession;
import app.sphere.TableRenderer;
import app.state.GameStateStore;
import app.stats.StatStore;
import app.text.Strings;
import app.tutorial.TutorialHints;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import entity.EntityManager;
import game.core.PurchaseSetup;
import game.core.SettingsStore;
import game.core.TableLayout;
import game.player.PlayerRegistry;

/** The application: libGDX calls it for the start, every frame, resizes and pauses. */
public class Game implements ApplicationListener {

    public enum GameType {
        SNOOKER, POOL
    }

    /** FREE is the build with ads and the remove-ads purchase. */
    public enum LicenseType {
        FREE
    }

    public enum PurchaseType {
    }

    private final GameConfig config;

    /** The game to run: pool or snooker. */
    public Game(GameConfig config) {
        this.config = config;
    }

    @Override
    public void create() {
        GameManager.screenData = config;
        EntityManager.clear();
        SettingsStore.preferences = Gdx.app.getPreferences("settings");
        Strings.load();
        // The fonts that setLanguage builds are sized from the layout.
        TableLayout.layout();
        Strings.setLanguage("en");
        StatStore.initStats();
        TournamentTable.initTournaments();
        // A loaded profile is merged into the new one.
        SaveManager.createNewSave();
        SaveManager.loadSave();
        GameStateStore.loadGame();
        GameSession session = GameManager.screenState;
        boolean resumeMatch = session.snapshot == GameSession.Screen.GAMESCREEN;
        if (session.snapshot == null) {
            // A new session starts at the menu with no match record.
            session.snapshot = GameSession.Screen.MENUSCREEN;
            session.stroke = null;
        }
        session.touches = session.snapshot;
        GameAssets.queueAssets();
        GameAssets.assetManager.finishLoading();
        GameAssets.loadAssetHandles();
        GameManager.screenData.setupRulesets();
        PlayerRegistry.init();
        TutorialHints.loadCounts();
        MatchController.initialize();
        TableRenderer.init();
        // Builds the ball sets and sizes the sphere batch for them.
        BattleCommands.resetState();
        GameControls.createControls();
        MatchHud.initHud();
        GameManager.initialise();
        GameController.createScreens();
        PurchaseSetup.install();
        Gdx.input.setInputProcessor(new EntityManager());
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        if (resumeMatch) {
            GameManager.startGame();
        } else {
            GameManager.returnToMenu();
        }
    }

    @Override
    public void resize(int width, int height) {
        GameManager.updateAll();
    }

    @Override
    public void render() {
        GameManager.update();
    }

    @Override
    public void pause() {
        GameStateStore.saveGame();
        SaveManager.saveAll();
        SettingsStore.flush();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        GameAssets.disposeAssets();
    }
}
