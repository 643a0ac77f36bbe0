/*
 * Each test opens a match with startMatch, clears the table with leaveOnTable, sets up a pot with
 * line, and plays it with shoot. It then reads the stroke's round and sample state and the screen
 * stack, and assertFrameWon groups the checks that a frame has ended. All helpers work through
 * GameManager.screenState.stroke, so they need an open match and run in that order: leaveOnTable
 * first, then a shot from line, miss or nominate passed to shoot. Host.finish closes each test,
 * and the save test starts a second Host to read back what the first one left.
 */
package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.SaveManager;
import app.combat.Planner;
import app.game.GameManager;
import app.game.MatchController;
import app.route.GameSession;
import app.route.Stroke;
import app.scene.QuitDialog;
import app.scene.ScoreScreen;
import app.stats.StatStore;
import billiards.physics.Ball;
import billiards.physics.Circle;
import com.talvario.total.host.Host;
import com.talvario.total.ruleset.pool.BlackBallMatchRuleset;
import com.talvario.total.ruleset.pool.EightBallMatchRuleset;
import com.talvario.total.ruleset.pool.NineBallMatchRuleset;
import com.talvario.total.ruleset.pool.TenBallMatchRuleset;
import com.talvario.total.ruleset.pool.WorldRulesMatchRuleset;
import game.core.TableLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import shot.BallEvents;
import ui.wheel.WheelPicker;

/**
 * Matches played from the menus to the score sheet, one per ruleset, and the match's other jobs:
 * concede and quit, the replay of a shot, and the save and resume. The shots are played the way
 * the power gauge's release plays them (the seat's input, then MatchController.syncShot), on
 * balls arranged so that the decisive pot happens.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * Indices into the front menu's game picker, whose order is 8-Ball Pool, 9-Ball Pool, UK Pool;
     * LOCAL and EASY are indices into the setup screen's opponent picker.
     */
    static final int EIGHT_BALL = 0, NINE_BALL = 1, UK_POOL = 2;
    static final int LOCAL = 0, EASY = 1;

    @Test
    public void eightBallNoCallsFrameIsWonOnTheEightAndEndsTheMatch() {
        // Winning-score index 0 is one frame, so winning this frame ends the match and the score
        // sheet offers End match.
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        assertTrue(MatchController.ruleset instanceof EightBallMatchRuleset);
        leaveOnTable(1, 8);
        // line(0, 1) sets the 1 over pocket 0 with the striking ball behind it, so the break pots
        // it.
        shoot(host, line(0, 1));
        assertEquals("the pot on the break keeps the turn", 0, stroke().round.timer);
        // The 8 then goes into pocket 5, and under this ruleset that wins the frame 1-0 for side
        // 0.
        shoot(host, line(5, 8));
        assertFrameWon(0, 1, 0);
        Ui.tap(host, "End match");
        assertEquals(GameSession.Screen.MENUSCREEN, GameManager.screenState.snapshot);
        // Ending the match drops the stroke, so stroke() returns null from here on.
        assertNull(GameManager.screenState.stroke);
        host.finish();
    }

    @Test
    public void eightBallCalledEightInAnUncalledPocketLosesTheFrame() {
        Host host = startMatch(EIGHT_BALL, 0, LOCAL, 0);
        assertTrue(((EightBallMatchRuleset) MatchController.ruleset).requireCalledPocket);
        leaveOnTable(1, 8);
        shoot(host, line(0, 1));
        BallEvents shot = line(5, 8);
        // The 8 is called for pocket 0, but line(5, 8) sends it into pocket 5, so the frame goes
        // to side 1.
        nominate(shot, 8, 0);
        shoot(host, shot);
        assertFrameWon(1, 0, 0);
        host.finish();
    }

    @Test
    public void nineBallNineOnTheBreakWinsAndTheNextRackStarts() {
        Host host = startMatch(NINE_BALL, 0, LOCAL, 1);
        assertTrue(MatchController.ruleset instanceof NineBallMatchRuleset);
        leaveOnTable(1, 9);
        // the cue ball strikes the 1, the 1 the 9, the 9 drops
        shoot(host, line(3, 9, 1));
        // Winning-score index 1 means the match goes on after this frame, so the sheet offers Next
        // rack.
        assertFrameWon(0, 1, 0);
        Ui.tap(host, "Next rack");
        assertEquals(Stroke.StrokePhase.PRESTROKE, stroke().phase);
        assertEquals("the other side breaks", 1, stroke().round.timer);
        // samples.counts[0] keeps the frame side 0 won across the new rack, and the new rack marks
        // every ball pocketed true, which is how place marks a ball on the table.
        assertEquals(1, stroke().samples.counts[0]);
        for (Ball ball : stroke().touchHistory.points) assertTrue("racked", ball.pocketed);
        host.finish();
    }

    @Test
    public void tenBallTenPottedAfterTheRunWins() {
        Host host = startMatch(NINE_BALL, 1, LOCAL, 0);
        assertTrue(MatchController.ruleset instanceof TenBallMatchRuleset);
        leaveOnTable(1, 10);
        shoot(host, line(0, 1));
        assertEquals("the 10 is the lowest ball left", 10, stroke().round.turnCount);
        shoot(host, line(4, 10));
        assertFrameWon(0, 2, 0);
        host.finish();
    }

    @Test
    public void worldRulesBlackNominatedAfterTheGroupWins() {
        Host host = startMatch(UK_POOL, 0, LOCAL, 0);
        assertTrue(MatchController.ruleset instanceof WorldRulesMatchRuleset);
        leaveOnTable(1, 8);
        shoot(host, line(0, 1));
        assertTrue("the table stays open after the break", stroke().round.paused);
        BallEvents shot = line(2, 8);
        // The black is nominated with no pocket (-1), so immuneHit is set and buildingLocked stays
        // false.
        nominate(shot, 8, -1);
        shoot(host, shot);
        assertFrameWon(0, 1, 0);
        host.finish();
    }

    @Test
    public void blackballBlackAfterTheGroupWins() {
        Host host = startMatch(UK_POOL, 1, LOCAL, 0);
        assertTrue(MatchController.ruleset instanceof BlackBallMatchRuleset);
        // Leaves only the 9 and the black; the 9 goes into pocket 5 first, then the black into
        // pocket 1 once the 9 is down.
        leaveOnTable(9, 8);
        shoot(host, line(5, 9));
        shoot(host, line(1, 8));
        assertFrameWon(0, 1, 0);
        host.finish();
    }

    @Test
    public void concedeFromTheGameMenuGivesTheMatchAwayAndReturnsToTheMenu() {
        Host host = startMatch(EIGHT_BALL, 0, EASY, 0);
        // EASY puts a Planner in the second seat, so the computer plays side 1.
        assertTrue(MatchController.shots[1] instanceof Planner);
        host.tap(40, 39); // the game menu
        host.frames(20);
        // The first Quit, in the game menu, opens QuitDialog; the second, on that dialog, confirms
        // the concession.
        Ui.tap(host, "Quit");
        assertTrue(GameManager.screenStack.peek() instanceof QuitDialog);
        Ui.tap(host, "Quit");
        assertEquals(GameSession.Screen.MENUSCREEN, GameManager.screenState.snapshot);
        assertNull(GameManager.screenState.stroke);
        // The conceded match is counted in the easy computer's denom stat, and the nom stat has no
        // entry at all, so its lookup is null.
        assertEquals("a match lost", 1, SaveManager.currentSave.stats.get("matches__ai_easy__denom").intValue());
        assertNull("no match won", SaveManager.currentSave.stats.get("matches__ai_easy__nom"));
        host.finish();
    }

    @Test
    public void shotsAndPotsAreCountedOncePerShotAndTheFirstPotEarnsItsAchievement() {
        Host host = startMatch(EIGHT_BALL, 1, EASY, 0);
        leaveOnTable(1, 8);
        shoot(host, line(0, 1));
        assertEquals("First pot", 1, SaveManager.currentSave.progress[0]);
        // The miss pots nothing, so the turn passes to the computer as side 1.
        shoot(host, miss());
        // the computer's shot, counted once however many it tries out first
        for (int i = 0; i < 3000 && stroke().round.timer == 1 && !stroke().round.ready; i++) host.frame();
        // These counts are read once the computer's turn has ended, the frame is decided, or 3000
        // frames have passed.
        assertEquals(2, StatStore.getNumerator("shots", "total"));
        assertEquals(1, StatStore.getDenominator("shots", "total"));
        assertEquals(1, StatStore.getNumerator("pots", "total"));
        assertEquals(1, StatStore.getDenominator("pots", "total"));
        host.finish();
    }

    @Test
    public void everyRackLostIsCountedWhoeverWonTheRackBefore() {
        // Winning-score index 1 keeps the match going after the first rack, so a second rack can
        // be lost.
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 1);
        for (int rack = 0; rack < 2; rack++) {
            // the shooter pots the 8 before the group is cleared and loses the rack
            leaveOnTable(1, 2, 9, 8);
            shoot(host, line(0, 1));
            shoot(host, line(5, 8));
            // In rack 0, side 0 pots the 1 and then the 8 early, so side 1 wins and dirty is 1;
            // for dirty to be 0 in rack 1, side 1 must be the one shooting and losing the same
            // way.
            assertEquals(1 - rack, stroke().round.dirty);
            if (rack == 0) {
                Ui.tap(host, "Next rack");
                // Back closes what opens over the new rack, as startMatch does before it checks
                // that the screen stack is empty.
                host.back();
            }
        }
        assertEquals("racks won", 1, StatStore.getNumerator("frames", "total"));
        assertEquals("racks lost", 1, StatStore.getDenominator("frames", "total"));
        host.finish();
    }

    @Test
    public void replayOfTheLastShotRunsTheBallsToWhereTheShotEnded() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        leaveOnTable(1, 8);
        BallEvents shot = line(0, 1);
        // Entry 0 of touchHistory.points is the cue ball, and its start is read after line has
        // placed it.
        Ball cue = stroke().touchHistory.points[0];
        double startX = cue.position.x;
        shoot(host, shot);
        double endX = cue.position.x, endY = cue.position.y;
        host.tap(40, 39);
        host.frames(2);
        Ui.tap(host, "Replay");
        assertTrue(MatchController.replaying);
        // The replay moves the balls of MatchController.tableState, and the test follows entry 0
        // there.
        Ball shown = MatchController.tableState.points[0];
        boolean moved = false;
        for (int i = 0; i < 600 && MatchController.replaying; i++) {
            host.frame();
            // moved is set only on a frame where the shown ball is at neither end of its path, so
            // the ball must travel rather than jump straight to its final spot.
            moved |= shown.position.x != startX && shown.position.x != endX;
        }
        assertTrue("the cue ball travels", moved);
        assertFalse(MatchController.replaying);
        assertEquals(endX, shown.position.x, 1e-9);
        assertEquals(endY, shown.position.y, 1e-9);
        // pocketed false is how these helpers mark a ball off the table, the reverse of what place
        // sets.
        assertFalse("the potted 1 is off the table", MatchController.tableState.points[1].pocketed);
        host.finish();
    }

    @Test
    public void matchInProgressAndProfileAreSavedAndResumedAfterARestart() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        // The 9 stays on the table, so the frame is still open after two pots, and the 8 is kept
        // for after the restart.
        leaveOnTable(1, 8, 9);
        shoot(host, line(0, 1));
        shoot(host, line(2, 9));
        Ball[] before = stroke().touchHistory.points;
        int shooter = stroke().round.timer;
        // The scores are cloned so that the later comparison uses the values as they were before
        // finish.
        int[] scores = stroke().round.scores.clone();
        host.finish();

        // The second Host goes through no menu steps; ten frames bring it back to the game screen
        // with the saved match.
        host = Host.start(1280, 720);
        host.frames(10);
        assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
        assertEquals(Stroke.StrokePhase.PRESTROKE, stroke().phase);
        Ball[] after = stroke().touchHistory.points;
        for (int i = 0; i < before.length; i++) {
            assertEquals(before[i].pocketed, after[i].pocketed);
            assertEquals(before[i].position.x, after[i].position.x, 1e-9);
            assertEquals(before[i].position.y, after[i].position.y, 1e-9);
        }
        assertEquals(shooter, stroke().round.timer);
        assertEquals(scores[0], stroke().round.scores[0]);
        assertEquals(scores[1], stroke().round.scores[1]);
        assertEquals("the match started before the restart is counted once", 1,
                SaveManager.currentSave.stats.get("matches__local__denom").intValue());
        // the resumed match plays on
        shoot(host, line(4, 8));
        // The resumed shooter pots the 8 and wins the frame, scoring one more than the saved
        // score, while the other side's score is unchanged.
        assertFrameWon(shooter, scores[shooter] + 1, scores[1 - shooter]);
        host.finish();
    }

    @Test
    public void notNowOnTheReviewQuestionClosesItForGood() {
        Host host = startMatch(EIGHT_BALL, 1, LOCAL, 0);
        // The matches are won more than ten minutes after the start.
        GameManager.lastUpdateTime -= 600001L;
        for (int match = 0; match < 2; match++) {
            leaveOnTable(1, 8);
            shoot(host, line(0, 1));
            shoot(host, line(5, 8));
            host.frames(20);
            // Only the first won match raises the review question, which is
            // GameManager.effectManager on top of the stack; Not now closes it.
            if (match == 0) {
                assertSame(GameManager.effectManager, GameManager.screenStack.peek());
                Ui.tap(host, "Not now");
            }
            // On the second pass the score sheet is on top straight away, so Not now keeps the
            // question from coming back.
            assertTrue("the score sheet, not the question", GameManager.screenStack.peek() instanceof ScoreScreen);
            Ui.tap(host, "End match");
            Ui.tap(host, "buttonPlayIcon");
            host.back();
        }
        host.finish();
    }

    // ---- shared with PoolRulesTest ----

    static Stroke stroke() {
        // Null when no match is open; every helper below reads through it.
        return GameManager.screenState.stroke;
    }

    /**
     * From the front menu: the game, Match, then on the setup screen the opponent, the winning
     * score (index 0 is one frame) and the variant; play. The break message is closed.
     */
    static Host startMatch(int game, int variant, int opponent, int winningScore) {
        Host host = Host.start(1280, 720);
        // Thirty frames let the front menu settle before its picker is turned.
        host.frames(30);
        Ui.pick(host, "frontMenuScreen", game);
        // Tapping a wheel's centre chooses its selected item: the game on the front menu, then
        // Match (index 0) on the main menu.
        tapCentre(host, "frontMenuScreen");
        tapCentre(host, "mainMenuScreen");
        Ui.pick(host, "opponent", opponent);
        Ui.pick(host, "winningScore", winningScore);
        Ui.pick(host, "variant", variant);
        // Starts the match; the tap position assumes the 1280 by 720 screen that Host.start set up
        // above.
        host.tap(1230, 669);
        host.frames(30);
        assertEquals(GameSession.Screen.GAMESCREEN, GameManager.screenState.snapshot);
        // Back closes the break message, and the empty stack shows that nothing else was open.
        host.back();
        assertTrue(GameManager.screenStack.isEmpty());
        return host;
    }

    static void assertFrameWon(int winner, int winnerScore, int loserScore) {
        // round.ready marks the frame as over and round.dirty holds its winner; counts[winner]
        // equal to 1 holds only after that side's first frame won, which is when the callers check
        // it.
        assertTrue("frame over", stroke().round.ready);
        assertEquals("frame winner", winner, stroke().round.dirty);
        assertEquals(winnerScore, stroke().round.scores[winner]);
        assertEquals(loserScore, stroke().round.scores[1 - winner]);
        assertEquals(1, stroke().samples.counts[winner]);
        assertTrue("the score sheet shows", GameManager.screenStack.peek() instanceof ScoreScreen);
    }

    static void tapCentre(Host host, String key) {
        WheelPicker p = Ui.picker(key);
        // The picker's origin counts y from the bottom, while host.tap counts rows from the top,
        // so y becomes screenHeight - 1 - originY; for 720 rows and originY 200 the tap lands on
        // row 519.
        host.tap(p.originX, TableLayout.screenHeight - 1 - p.originY);
        host.frames(30);
    }

    /** Takes every object ball but these off the table; those wait in a row across the foot half. */
    static void leaveOnTable(int... balls) {
        Ball[] all = stroke().touchHistory.points;
        // Index 0 is left as it is; every other ball is marked off the table.
        for (int i = 1; i < all.length; i++) all[i].pocketed = false;
        // Each kept ball waits at x = 0.1b - 0.8 on y = -0.4, so the 1 sits at -0.7, the 8 at 0
        // and the 9 at 0.1, and no two kept balls share a spot.
        for (int b : balls) place(all[b], 0.1 * b - 0.8, -0.4);
    }

    /** A soft shot of the cue ball alone along the head of the table, clear of the object balls. */
    static BallEvents miss() {
        // The striker, which is the ball at index round.currentPlayer as in line, goes to (-1.0,
        // 0.3); only the shot's speed is set.
        place(stroke().touchHistory.points[stroke().round.currentPlayer], -1.0, 0.3);
        BallEvents shot = new BallEvents();
        shot.setSpeed(0.3);
        return shot;
    }

    /**
     * Lines up the balls on the way into pocket p, the first hanging over the pocket, the next
     * behind it and the cue ball last; returns the shot along that line at a modest pace.
     */
    static BallEvents line(int p, int... balls) {
        Circle pocket = MatchController.physics.cushions[p];
        // cx and cy point away from the pocket's centre along pocket.angle, and d is the distance
        // out along that line, starting 0.2 from the centre.
        double cx = Math.cos(pocket.angle), cy = Math.sin(pocket.angle), d = 0.2;
        Ball[] all = stroke().touchHistory.points;
        for (int b : balls) {
            place(all[b], pocket.center.x + d * cx, pocket.center.y + d * cy);
            // Each further ball is one diameter plus 0.02 farther out, so for line(3, 9, 1) the 9
            // sits at 0.2 and the 1 at 0.22 + 2r, where r is Ball.radius.
            d += 2 * Ball.radius + 0.02;
        }
        // The striker gets a further 0.06 gap, which puts it at 0.30 + 4r in that example, clear
        // of the last object ball.
        d += 0.06;
        place(all[stroke().round.currentPlayer], pocket.center.x + d * cx, pocket.center.y + d * cy);
        BallEvents shot = new BallEvents();
        // Adding pi turns the aim back toward the pocket, down the line of balls.
        shot.angle = pocket.angle + Math.PI;
        shot.setSpeed(1.5);
        return shot;
    }

    /** The ball and pocket nominations, as the nomination controls lock them (-1: none). */
    static void nominate(BallEvents shot, int ball, int pocket) {
        shot.ballIndex = ball;
        // Each lock flag follows its index: a non-negative ball sets immuneHit, and a non-negative
        // pocket sets buildingLocked.
        shot.immuneHit = ball >= 0;
        shot.targetIndex = pocket;
        shot.buildingLocked = pocket >= 0;
    }

    static void place(Ball ball, double x, double y) {
        // pocketed true is how this code marks a ball on the table; state, velocity and spin are
        // zeroed so the ball rests where it is put, and updateBounds follows the new position.
        ball.pocketed = true;
        ball.state = 0;
        ball.velocity.set(0, 0, 0);
        ball.angularVelocity.set(0, 0, 0);
        ball.position.set(x, y, 0);
        ball.updateBounds();
    }

    /**
     * The shooter's input is set and played as the power gauge's release plays it; the frames
     * run until the balls stop and the rules have decided (the next turn, or the frame's end).
     */
    static void shoot(Host host, BallEvents shot) {
        // The seat's input takes the shot's fields, then syncShot plays the shot as the gauge's
        // release would.
        MatchController.currentShot().input.copyFrom(shot);
        MatchController.syncShot();
        // pointCount is recorded before the shot; the loop waits up to 1200 frames for it to
        // change with the phase back at PRESTROKE, or for ENDED.
        int shots = stroke().pointCount;
        for (int i = 0; i < 1200 && stroke().phase != Stroke.StrokePhase.ENDED
                && (stroke().pointCount == shots || stroke().phase != Stroke.StrokePhase.PRESTROKE); i++) host.frame();
        // A phase still at MIDSTROKE means the 1200 frames ran out before the balls stopped.
        assertNotEquals("the shot was played out", Stroke.StrokePhase.MIDSTROKE, stroke().phase);
    }
}
