package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameManager;
import app.game.MatchController;
import app.gameui.MatchHud;
import app.route.GameSession;
import app.route.Stroke;
import app.scene.ScoreScreen;
import app.scene.TutorialScene;
import billiards.physics.Ball;
import billiards.physics.Circle;
import com.talvario.total.host.Host;
import com.talvario.total.host.SnookerHost;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import shot.BallEvents;

/** The snooker app's jobs, from its start: a match to the score sheet, practice with 6, 10 and 15 reds, the rules and hints. */
@RunWith(SnookerHost.class)
public class SnookerTest {

    @Test
    public void matchFrameEndsOnTheLastBlackAndShowsTheScoreSheet() {
        Host host = startMatch();
        Ball[] balls = stroke().touchHistory.points;
        // The last red and the black are left.
        for (int i = 2; i <= 20; i++) balls[i].pocketed = false;
        shoot(host, pot(1, 0, -1));
        shoot(host, pot(21, 0, 21));
        assertEquals(8, stroke().round.scores[0]);
        assertTrue("the black after the last red is spotted again", balls[21].pocketed);
        shoot(host, pot(21, 5, -1));

        assertTrue(stroke().round.ready);
        assertEquals(0, stroke().round.dirty);
        assertEquals(15, stroke().round.scores[0]);
        assertEquals(0, stroke().round.scores[1]);
        assertTrue(GameManager.screenStack.peek() instanceof ScoreScreen);
        List<String> sheet = host.drawn();
        assertTrue(sheet.toString(), sheet.contains("Player 1 wins the match"));
        assertTrue(sheet.toString(), sheet.contains("1 - 0"));
        assertTrue(sheet.toString(), sheet.contains("15"));
        host.finish();
    }

    @Test
    public void practiceRacksEachNumberOfRedsAndAPotScores() {
        Host host = Host.start(1280, 720);
        host.frames(30);
        Ui.pick(host, "mainMenuScreen", 2);
        host.tap(1230, 669);
        host.frames(30);
        int[] reds = {6, 10, 15};
        for (int variant = 0; variant < reds.length; variant++) {
            Ui.pick(host, "variant", variant);
            host.tap(1230, 669);
            host.frames(30);
            assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
            int onTable = 0;
            for (int i = 1; i <= 15; i++) if (stroke().touchHistory.points[i].pocketed) onTable++;
            assertEquals(reds[variant], onTable);

            shoot(host, pot(1, 0, -1));
            assertFalse(stroke().touchHistory.points[1].pocketed);
            assertTrue(status().toString(), status().contains("Break 1"));
            Ui.tap(host, "buttonMenuIcon");
            Ui.tap(host, "Quit");
            Ui.tap(host, "Quit");
        }
        host.finish();
    }

    @Test
    public void rulesFromTheGameMenuAndHintsForANewPlayer() {
        Host host = startMatch();
        host.frames(30);
        assertTrue(host.drawn().contains("Drag the cue ball to place it"));
        shoot(host, pot(1, 0, -1));
        host.frames(30);
        assertTrue(host.drawn().contains("Drag on the table to aim"));

        Ui.tap(host, "buttonMenuIcon");
        Ui.tap(host, "Rules");
        assertTrue(GameManager.screenStack.peek() instanceof TutorialScene);
        List<String> rules = host.drawn();
        host.drag(640, 600, 640, 100, 10); // the list scrolls up
        host.frames(30);
        rules.addAll(host.drawn());
        assertTrue(rules.toString(), rules.contains("Free ball"));
        assertTrue(rules.toString(), rules.contains("Foul and a miss"));
        assertFalse("no pool rules: " + rules, rules.toString().contains("group"));
        host.back();
        assertFalse(GameManager.screenStack.contains(GameManager.playerManager));
        host.finish();
    }

    /** From the front menu: Match, a second player on this device, one frame of 15 reds; play, and the break message closed. */
    static Host startMatch() {
        Host host = Host.start(1280, 720);
        host.frames(30);
        host.tap(1230, 669);
        host.frames(30);
        Ui.pick(host, "opponent", 0);
        Ui.pick(host, "winningScore", 0);
        Ui.pick(host, "variant", 2);
        host.tap(1230, 669);
        host.frames(30);
        assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
        host.back();
        return host;
    }

    /** The texts of the two shot status boxes under the table. */
    static List<String> status() {
        return Arrays.asList(MatchHud.shotStatusBoxes[0].textSource.value(), MatchHud.shotStatusBoxes[1].textSource.value());
    }

    static Stroke stroke() {
        return GameManager.screenState.stroke;
    }

    /** Puts ball b in front of pocket p and the cue ball behind it on the line in; the shot, with the ball nominated. */
    static BallEvents pot(int b, int p, int nominated) {
        Circle pocket = MatchController.physics.cushions[p];
        double cx = Math.cos(pocket.angle), cy = Math.sin(pocket.angle);
        place(b, pocket.center.x + 0.2 * cx, pocket.center.y + 0.2 * cy);
        place(0, pocket.center.x + 0.35 * cx, pocket.center.y + 0.35 * cy);
        return shot(pocket.angle + Math.PI, 1.5, nominated);
    }

    static BallEvents shot(double angle, double speed, int nominated) {
        BallEvents shot = new BallEvents();
        shot.angle = angle;
        shot.setSpeed(speed);
        shot.ballIndex = nominated;
        return shot;
    }

    static void place(int ball, double x, double y) {
        Ball b = stroke().touchHistory.points[ball];
        b.pocketed = true;
        b.position.set(x, y, 0);
        b.updateBounds();
    }

    /** Plays the shooter's input as the power gauge's release does, until the next turn starts or the frame ends. */
    static void shoot(Host host, BallEvents shot) {
        int shots = stroke().pointCount;
        MatchController.currentShot().input.copyFrom(shot);
        MatchController.syncShot();
        settle(host, shots);
    }

    /** A choice offered on the table (pass, retake, concede), tapped and played out. */
    static void choose(Host host, String caption) {
        int shots = stroke().pointCount;
        Ui.tap(host, caption);
        settle(host, shots);
    }

    static void settle(Host host, int shots) {
        for (int i = 0; i < 1200 && stroke().phase != Stroke.StrokePhase.ENDED
                && (stroke().pointCount == shots || stroke().phase != Stroke.StrokePhase.PRESTROKE); i++) host.frame();
        host.frames(15);
    }
}
