/*
 * Drives the menus through Host taps and Ui picks: the front menu's game wheel and quit button,
 * the match setup pickers and the match settings they produce, the rules page opened from the game
 * menu, and the balls that roll behind the menus. Host.describe lists each picker's items with a
 * star on the selected one, and host.drawn lists the text drawn, which is how these tests read the
 * screen.
 */
package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.game.GameManager;
import app.game.MatchController;
import app.pool.FrontMenuScreen;
import app.pool.GameController;
import app.pool.MainMenuScreen;
import app.route.GameSession;
import billiards.physics.Ball;
import com.talvario.total.host.Host;
import com.talvario.total.ruleset.pool.TenBallMatchRuleset;
import game.core.TableLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import ui.wheel.WheelPicker;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Test
    public void frontMenuChoosesTheGameAndBackReturns() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        assertTrue(host.describe(), host.describe().contains("picker frontMenuScreen [*8-Ball Pool, 9-Ball Pool, UK Pool]"));
        // A menu wheel's items stand 2.5 wheel heights apart: a tap there turns it to the next one.
        WheelPicker wheel = Ui.picker("frontMenuScreen");
        // The tap's x is 2.5 wheel heights right of the wheel's origin; y is flipped to rows from
        // the top, as in MatchTest.tapCentre.
        host.tap(wheel.originX + 2.5f * wheel.size, TableLayout.screenHeight - 1 - wheel.originY);
        host.frames(30);
        assertEquals(1, wheel.selectedIndex);
        Ui.pick(host, "frontMenuScreen", 2);
        // Play on the front menu opens MainMenuScreen, titled with the chosen game.
        Ui.tap(host, "buttonPlayIcon");
        assertTrue(GameController.currentScreen instanceof MainMenuScreen);
        assertEquals("UK Pool", GameController.currentScreen.titleText.value());
        assertTrue(host.describe(), host.describe().contains("picker mainMenuScreen [*Match, Tournament, Practice]"));
        host.back();
        assertTrue(GameController.currentScreen instanceof FrontMenuScreen);
        // Back returns to the front menu, and its selection stays at UK Pool.
        assertEquals(2, Ui.picker("frontMenuScreen").selectedIndex);
        // Back on the front menu leaves the game.
        Ui.tap(host, "buttonQuitIcon");
        // The quit goes through the main looper, so idling it runs the tasks queued there before
        // isFinishing is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.launcher.isFinishing());
        host.finish();
    }

    @Test
    public void matchSetupPickersReachTheMatch() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        Ui.pick(host, "frontMenuScreen", 1);
        Ui.tap(host, "buttonPlayIcon");
        // The first play opens the main menu; the second plays its selected Match and opens the
        // setup pickers.
        Ui.tap(host, "buttonPlayIcon");
        assertTrue(host.describe(), host.describe().contains("picker variant [*9-ball, 10-ball]"));
        Ui.pick(host, "variant", 1);
        Ui.pick(host, "opponent", 3);
        Ui.pick(host, "winningScore", 2);
        Ui.pick(host, "timer", 2);
        Ui.pick(host, "tableSize", 0);
        assertTrue(host.describe(), host.describe().contains("picker tableSize [*7 ft, 8 ft, 9 ft]"));
        Ui.tap(host, "buttonPlayIcon");
        host.frames(20);
        // Each pick shows in the started match: variant 1 gives ten-ball, opponent 3 gives ai_hard
        // with skill 0.85, winning-score index 2 gives a round count of 3, and timer index 2 gives
        // a 30-second limit.
        assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
        assertTrue(MatchController.ruleset instanceof TenBallMatchRuleset);
        assertEquals("ai_hard", GameManager.screenState.camera.label);
        assertEquals(0.85, MatchController.shots[1].player.skill, 1e-9);
        assertEquals(3, GameManager.screenState.camera.getRoundCount());
        assertEquals(30f, GameManager.screenState.camera.getTimeLimit(), 0f);
        assertEquals(0, GameManager.screenState.camera.breaks);
        host.finish();
    }

    @Test
    public void rulesOpenFromTheMatchMenu() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        // Three plays from the defaults: 8-Ball Pool, then Match, then the setup screen.
        Ui.tap(host, "buttonPlayIcon");
        Ui.tap(host, "buttonPlayIcon");
        Ui.tap(host, "buttonPlayIcon");
        host.frames(20);
        assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
        Ui.tap(host, "buttonMenuIcon");
        Ui.tap(host, "Rules");
        // The rules page is GameManager.playerManager pushed on the screen stack; the left button
        // takes it off again.
        assertSame(GameManager.playerManager, GameManager.screenStack.peek());
        List<String> shown = host.drawn();
        assertTrue(shown.toString(), shown.contains("Introduction"));
        assertTrue(shown.toString(), shown.contains("Players take turns to pot balls with the cue ball."));
        Ui.tap(host, "buttonLeftIcon");
        assertFalse(GameManager.screenStack.contains(GameManager.playerManager));
        host.finish();
    }

    @Test
    public void theMenuBallsTurnOnAsTheyRoll() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        // For each ball this records velocity x and y, then the orientation quaternion's x, y, z
        // and w.
        double[][] before = new double[GameController.balls.length][];
        for (int i = 0; i < before.length; i++) {
            Ball ball = GameController.balls[i];
            before[i] = new double[] {ball.velocity.x, ball.velocity.y, ball.orientation.x, ball.orientation.y, ball.orientation.z, ball.orientation.w};
        }
        host.frames(5);
        int rolling = 0;
        for (int i = 0; i < before.length; i++) {
            Ball ball = GameController.balls[i];
            // Only balls on the table with an unchanged, non-zero velocity count, so each one
            // rolled steadily through all five frames.
            if (ball.pocketed && ball.velocity.x == before[i][0] && ball.velocity.y == before[i][1] && !ball.velocity.isZero()) {
                rolling++;
                // Five frames turn the ball by about five frames' worth, not by the one frame's
                // turn that replacing the orientation gives.
                double cosHalf = Math.abs(ball.orientation.x * before[i][2] + ball.orientation.y * before[i][3] + ball.orientation.z * before[i][4] + ball.orientation.w * before[i][5]);
                // The absolute dot product of two unit quaternions is the cosine of half the angle
                // between them; Math.min stops rounding above 1 from making acos return NaN.
                double turned = 2 * Math.acos(Math.min(1, cosHalf));
                // speed / radius is the rolling turn rate, and times frameDelta it gives one
                // frame's turn; the bound asks for more than three such frames. For instance, at
                // 10 rad/s and 1/60 s a frame, one frame turns about 0.17 rad and the bound is
                // 0.5, which five frames' 0.83 passes.
                assertTrue("ball " + i + " turned " + turned, turned > 3 * ball.velocity.length() / Ball.radius * GameManager.frameDelta);
            }
        }
        assertTrue(rolling > 0);
        host.finish();
    }
}
