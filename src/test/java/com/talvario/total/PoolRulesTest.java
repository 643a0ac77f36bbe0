/*
 * Plays short pool frames through MatchTest's helpers. startMatch opens a local match,
 * leaveOnTable keeps only the listed balls, and shoot plays a scripted shot built by line or miss.
 * Each test then reads the RoundState and ball flags of the current stroke and ends with
 * host.finish. As the assertion messages show, a ball's pocketed flag is true while the ball is on
 * the table, and round.timer holds the side to play. Frame-ending cases are checked with
 * assertFrameWon, and the others with assertBallInHandFor or direct field checks.
 */
package com.talvario.total;

import static com.talvario.total.MatchTest.EIGHT_BALL;
import static com.talvario.total.MatchTest.LOCAL;
import static com.talvario.total.MatchTest.NINE_BALL;
import static com.talvario.total.MatchTest.UK_POOL;
import static com.talvario.total.MatchTest.assertFrameWon;
import static com.talvario.total.MatchTest.leaveOnTable;
import static com.talvario.total.MatchTest.line;
import static com.talvario.total.MatchTest.miss;
import static com.talvario.total.MatchTest.place;
import static com.talvario.total.MatchTest.shoot;
import static com.talvario.total.MatchTest.startMatch;
import static com.talvario.total.MatchTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.MatchController;
import app.route.RoundState;
import app.route.Stroke;
import billiards.physics.Ball;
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
        // Checks, in order, that the frame is not over (ready is false), that the turn is with the
        // given side, that flipped[0] marks ball in hand, and that ball 0, the cue ball, has
        // pocketed set, which here means it is on the table.
        RoundState round = stroke().round;
        assertFalse("the frame goes on", round.ready);
        assertEquals(side, round.timer);
        assertTrue("ball in hand", round.flipped[0]);
        assertTrue("the cue ball is back on the table", stroke().touchHistory.points[0].pocketed);
    }

    /** Taps a rule choice and lets it play out as a shot. */
    static void decide(Host host, String caption) {
        // The shot count taken before the tap lets the wait below tell a new stroke from the one
        // already shown. The 30 frames give the choice button time to be drawn before Ui.tap looks
        // for its caption.
        int shots = stroke().pointCount;
        host.frames(30);
        Ui.tap(host, caption);
        // Runs frames until the count has moved on and the phase is back to PRESTROKE, or until
        // 1200 frames pass. A timeout does not fail here, so the caller's asserts are what report
        // it.
        for (int i = 0; i < 1200 && (stroke().pointCount == shots || stroke().phase != Stroke.StrokePhase.PRESTROKE); i++) host.frame();
    }

    @Test
    public void eightBallScratchGivesTheOpponentBallInHand() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        leaveOnTable(1, 2, 9, 8);
        // For side 1 to get ball in hand after the scratch, side 0 must still be at the table when
        // it plays the second shot, so this first shot is expected to keep the turn.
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
        // The ten frames let the choice buttons be drawn before describe is read. The button is
        // matched as describe prints it, with the caption in quotes.
        host.frames(10);
        assertTrue(host.describe(), host.describe().contains("button \"Rerack\""));
        host.finish();
    }

    @Test
    public void eightBallRerackAfterAnIllegalBreakRacksForTheOpponentAndPassHandsTheBreakBack() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        // a break that reaches no rail: the 8 is moved as if the rack had been struck
        shoot(host, miss());
        place(stroke().touchHistory.points[8], 0, 0.3);
        decide(host, "Rerack");
        RoundState round = stroke().round;
        assertEquals("the opponent breaks", 1, round.timer);
        assertTrue("a break", round.finished);
        assertTrue("ball in hand", round.flipped[0]);
        // The racked 8 sits two rows past the apex at rightSideX. Each row adds 2r·√0.75, so two
        // rows add 4r·√0.75; with r = 1 that is about 3.46.
        assertEquals("the 8 is racked again", MatchController.physics.rightSideX + 4 * Ball.radius * Math.sqrt(0.75),
                stroke().touchHistory.points[8].position.x, 1e-9);
        // A rerack is a choice and not a penalty, so none of the drawn text may start with Foul or
        // mention a concession.
        for (String text : host.drawn()) assertFalse(text, text.startsWith("Foul") || text.contains("conceded"));
        decide(host, "Pass");
        assertEquals("the breaker breaks again", 0, stroke().round.timer);
        assertTrue(stroke().round.finished);
        assertTrue(stroke().round.flipped[0]);
        // After the pass, pendingRedo stays false, so the breaker is not offered another rerack.
        assertFalse("no rerack: the pass was no stroke", stroke().round.pendingRedo);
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
        // The four misses alternate the turn: (shot + 1) % 2 gives 1, 0, 1, 0. Side 0 therefore
        // fouls on shots 0 and 2, and the fifth miss below is its third foul in a row.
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
        // Both flags are checked before the result, so a failure shows whether the cue ball really
        // followed the black in.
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

    @Test
    public void worldRulesMissOnAnOpenTableAfterBothGroupsWentInIsAFoulAndLeavesTheGroupsOpen() {
        Host host = startMatch(UK_POOL, 0, LOCAL, 0);
        leaveOnTable(1, 2, 9, 10, 8);
        shoot(host, line(0, 1));
        assertTrue("the table is open", stroke().round.paused);
        // as after a shot that potted a ball of each group
        stroke().round.extraTurns = 0;
        shoot(host, miss());
        RoundState round = stroke().round;
        assertEquals(1, round.timer);
        assertTrue("two visits", round.suddenDeath);
        // By its message, turnOrder[0] staying 0 means no group was given to side 0. The open
        // table set up above must not turn into a group on a foul.
        assertEquals("no group is taken on a foul", 0, round.turnOrder[0]);
        host.finish();
    }
}
