/*
 * Goes from the main menu into the multiplayer menus by calling enterMatchmaking directly, lets
 * both sign-in paths fail, and checks that back and play still move between LoginTypeScene,
 * MultiplayerMenuScene, MainMenuScreen and GameSetupScreen.
 */
package com.talvario.total;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.GameManager;
import app.pool.GameController;
import app.pool.GameSetupScreen;
import app.pool.MainMenuScreen;
import com.talvario.total.host.Host;
import multiplayer.MultiplayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scenes.LoginTypeScene;
import scenes.MultiplayerMenuScene;

/**
 * This build hides the main menu's Multiplayer entry (MultiplayerManager.strictMode is off); the
 * multiplayer menus open the way an accepted invite opens them, through enterMatchmaking.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    @Test
    public void signInFailsCleanlyAndTheMenusStayUsable() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        Ui.tap(host, "buttonPlayIcon");
        // The main menu's describe text has no Multiplayer entry to tap.
        assertFalse(host.describe(), host.describe().contains("Multiplayer"));
        MultiplayerManager.enterMatchmaking();
        host.frames(20);
        assertTrue(GameController.currentScreen instanceof LoginTypeScene);
        // Sign-in type 1 and play start a sign-in, which assertSignInFailed then expects to have
        // failed.
        Ui.pick(host, "multiplayer_type", 1);
        Ui.tap(host, "buttonPlayIcon");
        assertSignInFailed(host);
        assertTrue(GameController.currentScreen instanceof LoginTypeScene);

        // The left button leads from the login type screen to the multiplayer menu, and from there
        // to the main menu.
        Ui.tap(host, "buttonLeftIcon");
        assertTrue(GameController.currentScreen instanceof MultiplayerMenuScene);
        assertTrue(host.describe(), host.describe().contains("picker multiplayer [*Ranked match, Invite a friend]"));
        // Ranked match, the selected item, also asks for sign-in and fails the same way.
        Ui.tap(host, "buttonPlayIcon");
        assertSignInFailed(host);
        assertTrue(GameController.currentScreen instanceof MultiplayerMenuScene);

        Ui.tap(host, "buttonLeftIcon");
        assertTrue(GameController.currentScreen instanceof MainMenuScreen);
        Ui.tap(host, "buttonPlayIcon");
        assertTrue(GameController.currentScreen instanceof GameSetupScreen);
        host.finish();
    }

    /** The cancelled sign-in screen leaves the player signed out, told so, and the message closes with back. */
    static void assertSignInFailed(Host host) {
        host.frames(5);
        // The failure message is GameManager.spriteFactory on top of the screen stack; back takes
        // it off, leaving the stack empty.
        assertSame(GameManager.spriteFactory, GameManager.screenStack.peek());
        assertTrue(host.drawn().contains("Sign in failed"));
        assertFalse(MultiplayerManager.service.signedIn);
        host.back();
        assertTrue(GameManager.screenStack.isEmpty());
    }
}
