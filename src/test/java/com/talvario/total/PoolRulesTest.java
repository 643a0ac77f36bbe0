package com.talvario.total;

import static com.talvario.total.MatchTest.EIGHT_BALL;
import static com.talvario.total.MatchTest.LOCAL;
import static com.talvario.total.MatchTest.NINE_BALL;
import static com.talvario.total.MatchTest.UK_POOL;
import static com.talvario.total.MatchTest.assertFrameWon;
import static com.talvario.total.MatchTest.leaveOnTable;
import static com.talvario.total.MatchTest.line;
import static com.talvario.total.MatchTest.miss;
import static com.talvario.total.MatchTest.shoot;
import static com.talvario.total.MatchTest.startMatch;
import static com.talvario.total.MatchTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.route.RoundState;
import com.talvario.total.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import shot.BallEvents;

/** The fouls and frame-losing pots of the pool rulesets, each a branch of its ruleset, played from the start. */
@RunWith(RobolectricTestRunner.class)
public class PoolRulesTest {

    /** The turn passed to the other side with the cue ball in hand, on the table. */
    static void assertBallInHandFor(int side) {
        RoundState round = stroke().round;
        assertFalse("the frame goes on", round.ready);
        assertEquals(side, round.timer);
        assertTrue("ball in hand", round.flipped[0]);
        assertTrue("the cue ball is back on the table", stroke().touchHistory.points[0].pocketed);
    }

    @Test
    public void eightBallScratchGivesTheOpponentBallInHand() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        leaveOnTable(1, 2, 9, 8);
        shoot(host, line(0, 1));
        shoot(host, line(5));
        assertBallInHandFor(1);
        host.finish();
    }

    @Test
    public void eightBallPottedBeforeTheGroupIsClearedLosesTheFrame() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        leaveOnTable(1, 2, 9, 8);
        shoot(host, line(0, 1));
        shoot(host, line(5, 8));
        assertFrameWon(1, 0, 0);
        host.finish();
    }

    @Test
    public void eightBallOnTheBreakIsSpottedAgainAndTheBreakerMayRerack() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        leaveOnTable(1, 8);
        shoot(host, line(5, 8));
        assertFalse(stroke().round.ready);
        assertEquals(0, stroke().round.timer);
        assertTrue("the 8 is back on the table", stroke().touchHistory.points[8].pocketed);
        host.frames(10);
        assertTrue(host.describe(), host.describe().contains("button \"Rerack\""));
        host.finish();
    }

    @Test
    public void nineBallPottedOnAFoulIsSpottedAgainForTheOpponent() {
        Host host = startMatch(NINE_BALL, 0, LOCAL, 0);
        leaveOnTable(1, 9);
        // the cue ball strikes the 9 before the lowest ball, the 1
        shoot(host, line(3, 9));
        assertBallInHandFor(1);
        assertTrue("the 9 is back on the table", stroke().touchHistory.points[9].pocketed);
        host.finish();
    }

    @Test
    public void nineBallThirdFoulInARowLosesTheFrame() {
        Host host = startMatch(NINE_BALL, 0, LOCAL, 0);
        leaveOnTable(1, 9);
        for (int shot = 0; shot < 4; shot++) {
            shoot(host, miss());
            assertBallInHandFor((shot + 1) % 2);
        }
        shoot(host, miss());
        assertFrameWon(1, 0, 0);
        host.finish();
    }

    @Test
    public void blackballBlackPottedWithTheCueBallLosesTheFrame() {
        Host host = startMatch(UK_POOL, 1, LOCAL, 0);
        leaveOnTable(9, 8);
        shoot(host, line(5, 9));
        BallEvents shot = line(0, 8);
        // top spin: the cue ball follows the black in
        shot.spin.set(0, 0.6, 0);
        shot.setSpeed(2.0);
        shoot(host, shot);
        assertTrue("the cue ball went in", stroke().player.slotUsed[0]);
        assertTrue("the black went in", stroke().player.slotUsed[8]);
        assertFrameWon(1, 0, 0);
        host.finish();
    }

    @Test
    public void worldRulesFoulGivesTheOpponentTwoVisits() {
        Host host = startMatch(UK_POOL, 0, LOCAL, 0);
        leaveOnTable(1, 9, 8);
        shoot(host, line(0, 1));
        shoot(host, miss());
        RoundState round = stroke().round;
        assertFalse(round.ready);
        assertEquals(1, round.timer);
        assertTrue("two visits", round.suddenDeath);
        host.finish();
    }
}
