package com.talvario.total;

import static com.talvario.total.Player.ball;
import static com.talvario.total.Player.cueBall;
import static com.talvario.total.Player.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.combat.Planner;
import app.game.MatchController;
import app.gameui.GameControls;
import app.route.Stroke;
import billiards.physics.Ball;
import billiards.physics.Circle;
import com.talvario.total.host.Host;
import game.trail.ScoreBoard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match at the table: aiming, power, shooting, spin, ball in hand and nominations, and the computer's turn. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * An 8-ball match (standard: called shots) against the opponent picked (0 a second player here, 1 Easy ... 4 Expert),
     * on a 4:3 screen, where the table's length is bound by the room between the power gauge's places.
     */
    static Player match(int opponent) {
        Player p = new Player(Host.start(1024, 768));
        p.host.frames(20);
        p.play(); // 8-ball
        p.play(); // match
        if (opponent != 1) Ui.pick(p.host, "opponent", opponent);
        p.play();
        p.host.frames(30);
        p.closeMessage();
        return p;
    }

    @Test
    public void aimPowerAndShootPassTheTurn() {
        Player p = match(0); // against a second player here
        double x0 = cueBall().position.x, y0 = cueBall().position.y;
        p.aim(0.4);
        assertEquals(0, Math.IEEEremainder(MatchController.currentShot().input.angle - 0.4, 2 * Math.PI), 0.01);
        p.shoot(0.4);
        p.host.frames(10);
        assertEquals(Stroke.StrokePhase.MIDSTROKE, stroke().phase);
        assertEquals(0.4, Math.atan2(cueBall().position.y - y0, cueBall().position.x - x0), 0.01);
        p.untilNextShot(1500);
        assertEquals(Stroke.StrokePhase.PRESTROKE, stroke().phase);
        for (Ball b : stroke().touchHistory.points) assertEquals(0, b.velocity.length(), 1e-9);
        assertEquals(1, stroke().round.timer);
        // The second player pulls the same gauge.
        p.shoot(0.4);
        p.host.frames(5);
        assertEquals(Stroke.StrokePhase.MIDSTROKE, stroke().phase);
        p.host.finish();
    }

    @Test
    public void spinControlSendsTheCueBallOffItsLine() {
        Player p = match(0);
        double x0 = cueBall().position.x;
        // The knob on top of the power gauge opens the spin control; the tip goes right of centre.
        p.tapUi(GameControls.scoreLabel.control.x, GameControls.scoreLabel.control.y);
        ScoreBoard spin = MatchController.scoreBoard;
        assertTrue(spin.visible);
        p.tapUi(spin.pointerX + spin.unitPx * 0.45f, spin.pointerY);
        assertEquals(0.45, MatchController.currentShot().input.spin.x, 0.02);
        assertEquals(0, MatchController.currentShot().input.spin.y, 0.02);
        assertFalse(spin.visible);
        // Straight into the near cushion: with right-hand side the ball comes back to the player's right
        // (without side it comes back along its line).
        p.aim(-Math.PI / 2);
        p.shoot(0.6);
        p.untilNextShot(1500);
        assertTrue(cueBall().position.x < x0 - 0.2);
        p.host.finish();
    }

    @Test
    public void ballInHandGoesOnlyWhereTheRulesAllow() {
        Player p = match(0);
        Ball cue = cueBall();
        double line = MatchController.physics.leftEdgeX;
        // Behind the head string the ball goes where it is put, from against the end cushion too (clear of the gauge).
        p.dragBall(cue, 0.15 - MatchController.physics.outerHalfLength, 0.3);
        p.dragBall(cue, line - 0.1, 0.3);
        assertEquals(line - 0.1, cue.position.x, 0.01);
        assertEquals(0.3, cue.position.y, 0.01);
        assertTrue(cue.pocketed); // on the table
        // Past the head string it is refused: the ball stays behind the line.
        p.dragBall(cue, 0.2, 0.3);
        assertTrue(cue.position.x <= line);
        assertEquals(0.3, cue.position.y, 0.02);
        p.host.finish();
    }

    @Test
    public void calledShotNominatesBallAndPocket() {
        Player p = match(0); // standard 8-ball: called shots
        p.shoot(0.25); // a soft break: the table is open and the other player calls
        p.untilNextShot(1500);
        assertEquals(1, stroke().round.timer);
        int target = -1;
        for (int i = 1; i < 16; i++) if (i != 8 && ball(i).pocketed) target = i;
        Ball b = ball(target);
        p.tap(Player.sx(b.position.x), Player.sy(b.position.y)); // the ball
        for (int i = 5; i >= 0; i--) { // each pocket, the ones beside the gauge too
            Circle pocket = MatchController.physics.cushions[i];
            p.tap(Player.sx(pocket.position.x), Player.sy(pocket.position.y)); // the pocket
            assertEquals(target, MatchController.currentShot().input.ballIndex);
            assertEquals(i, MatchController.currentShot().input.targetIndex);
        }
        int shot = stroke().pointCount;
        p.shoot(0.4);
        assertEquals(target, stroke().segments.get(shot).events.ballIndex);
        assertEquals(0, stroke().segments.get(shot).events.targetIndex);
        p.host.finish();
    }

    /** The player's turns are soft shots; each computer turn is planned and played within `limit` frames. */
    static void computerTurns(Player p, int turns, int limit, boolean legal) {
        p.shoot(1.0); // the break
        int played = 0;
        while (played < turns && p.host.frames < 20000) {
            p.untilNextShot(2000);
            assertEquals(Stroke.StrokePhase.PRESTROKE, stroke().phase);
            if (!(MatchController.currentShot() instanceof Planner)) {
                p.shoot(0.3);
                continue;
            }
            int start = p.host.frames;
            while (stroke().phase == Stroke.StrokePhase.PRESTROKE && p.host.frames - start < limit) p.host.frame();
            assertEquals(Stroke.StrokePhase.MIDSTROKE, stroke().phase);
            boolean[] targets = stroke().segments.get(stroke().pointCount).round.joined;
            while (stroke().phase == Stroke.StrokePhase.MIDSTROKE && p.host.frames - start < 5000) p.host.frame();
            int first = stroke().player.selectedIndex;
            if (legal) assertTrue("first contact " + first, first > 0 && targets[first]);
            played++;
        }
        assertEquals(turns, played);
        p.host.finish();
    }

    @Test
    public void computerTakesItsShotsWithinBoundedFrames() {
        computerTurns(match(1), 2, 400, false); // against Easy
    }

    @Test
    public void expertComputerHitsALegalBallFirst() {
        computerTurns(match(4), 4, 400, true);
    }
}
