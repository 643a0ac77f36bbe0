package com.talvario.total;

import static com.talvario.total.SnookerTest.choose;
import static com.talvario.total.SnookerTest.place;
import static com.talvario.total.SnookerTest.pot;
import static com.talvario.total.SnookerTest.shoot;
import static com.talvario.total.SnookerTest.shot;
import static com.talvario.total.SnookerTest.startMatch;
import static com.talvario.total.SnookerTest.stroke;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameManager;
import app.route.RoundState;
import app.scene.ScoreScreen;
import billiards.physics.Ball;
import com.talvario.total.host.Host;
import com.talvario.total.host.SnookerHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import shot.BallEvents;

/** SnookerMatchRuleset through the game's own shots: two players on one device, one frame. */
@RunWith(SnookerHost.class)
public class SnookerRulesTest {

    @Test
    public void redsAndColoursAlternateAndColoursComeBackWhileRedsRemain() {
        Host host = startMatch();
        Ball[] balls = stroke().touchHistory.points;
        for (int i = 3; i <= 15; i++) balls[i].pocketed = false;
        shoot(host, pot(1, 0, -1));
        assertScores(1, 0, 0);
        assertTrue("on a colour after a red", stroke().round.synced);
        shoot(host, pot(21, 0, 21));
        assertScores(8, 0, 0);
        assertFalse("on a red after a colour", stroke().round.synced);
        assertTrue("a colour comes back while reds remain", balls[21].pocketed);

        // On a red, the black is hit first and potted: the opponent gets its value, and it comes back.
        shoot(host, pot(21, 0, -1));
        assertScores(8, 7, 1);
        assertTrue(balls[21].pocketed);

        // The last red, then a colour, which comes back; then the colours in order, which stay down.
        shoot(host, pot(2, 5, -1));
        shoot(host, pot(16, 5, 16));
        assertScores(8, 10, 1);
        assertTrue(balls[16].pocketed);
        shoot(host, pot(16, 5, -1));
        assertScores(8, 12, 1);
        assertFalse(balls[16].pocketed);
        assertEquals(3, stroke().round.phase);
        host.finish();
    }

    @Test
    public void foulThatSnookersGivesAFreeBall() {
        Host host = startMatch();
        Ball[] balls = stroke().touchHistory.points;
        for (int i = 2; i <= 20; i++) balls[i].pocketed = false;
        // The black stands between the cue ball and the only red; the shot clock runs out.
        place(0, -0.6, 0);
        place(21, -0.6 + 3 * Ball.radius, 0);
        place(1, 0.6, 0);
        BallEvents timeFoul = new BallEvents();
        timeFoul.scratched = true;
        shoot(host, timeFoul);
        assertScores(0, 4, 1);
        assertTrue(stroke().round.bonusActive);
        assertTrue(SnookerTest.status().toString(), SnookerTest.status().contains("Free ball"));

        // The black, nominated as the free ball, counts as a red.
        shoot(host, pot(21, 0, 21));
        assertScores(0, 5, 1);
        assertTrue(stroke().round.synced);
        assertTrue(balls[21].pocketed);
        host.finish();
    }

    @Test
    public void afterAFoulTheOpponentPassesOrHasAMissRetakenAndTheTrailerConcedes() {
        Host host = startMatch();
        Ball[] balls = stroke().touchHistory.points;
        // Only the pink and the black: 13 points on the table.
        for (int i = 1; i <= 19; i++) balls[i].pocketed = false;
        // A foul on the break hits nothing: 4 away, and the opponent may pass the turn back.
        shoot(host, miss());
        assertScores(0, 4, 1);
        choose(host, "Pass");
        assertScores(0, 4, 0);

        // Missing the pink when it can be hit is a foul and a miss: its value away, and the shot may be retaken.
        shoot(host, miss());
        assertScores(0, 10, 1);
        assertTrue(stroke().round.pendingConfirm);
        choose(host, "Retake");
        assertScores(0, 10, 0);
        assertArrayEquals(new double[] {-0.3, -0.3}, new double[] {balls[0].position.x, balls[0].position.y}, 1e-9);

        shoot(host, miss());
        assertScores(0, 16, 1);
        choose(host, "Pass");
        // 16 behind with 13 left: the frame may be conceded.
        assertScores(0, 16, 0);
        assertTrue(stroke().round.pendingReset);
        choose(host, "Concede frame");
        assertTrue(stroke().round.ready);
        assertEquals(1, stroke().round.dirty);
        assertTrue(GameManager.screenStack.peek() instanceof ScoreScreen);
        assertTrue(host.drawn().contains("Player 2 wins the match"));
        host.finish();
    }

    /** From the same spot, a soft shot away from every ball. */
    static BallEvents miss() {
        place(0, -0.3, -0.3);
        return shot(-Math.PI / 2, 0.4, -1);
    }

    static void assertScores(int first, int second, int toPlay) {
        RoundState round = stroke().round;
        assertEquals("scores", first + "-" + second + " " + toPlay, round.scores[0] + "-" + round.scores[1] + " " + round.timer);
    }
}
