/*
 * Drives practice mode through the menus at 1280×720. practice picks the game and the formation
 * and returns a Player at the table; each test then reads balls through Player's static accessors,
 * moves balls and shoots with Player, and taps the practice buttons. Rack spots are checked
 * against MatchController.physics.rightSideX, with row giving the spacing between rack rows and
 * assertSpot allowing half a radius. As in the pool rules tests, pocketed is true while a ball is
 * on the table.
 */
package com.talvario.total;

import static com.talvario.total.Player.ball;
import static com.talvario.total.Player.cueBall;
import static com.talvario.total.Player.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.game.MatchController;
import app.gameui.GameControls;
import app.route.TouchHistory;
import billiards.physics.Ball;
import billiards.physics.Circle;
import com.talvario.total.host.Host;
import com.talvario.total.ruleset.pool.EightBallPracticeRuleset;
import com.talvario.total.ruleset.pool.NineBallPracticeRuleset;
import com.talvario.total.ruleset.pool.UKPracticeRuleset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Practice of 8-ball, 9-ball and UK pool: the rack, a pot that counts, the buttons that put balls back. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The game picked on the front menu (0 8-ball, 1 9-ball, 2 UK), then Practice, the formation (0 triangle,
     * 1 line, 2 diamond), then the table.
     */
    static Player practice(int game, int formation) {
        // Each play moves one screen on, so the picks must come in this order: game, index 2 on
        // the main menu, then formation. The 20 and 30 frames let the first screen and then the
        // racked table be drawn.
        Player p = new Player(Host.start(1280, 720));
        p.host.frames(20);
        Ui.pick(p.host, "frontMenuScreen", game);
        p.play();
        Ui.pick(p.host, "mainMenuScreen", 2);
        p.play();
        Ui.pick(p.host, "formation", formation);
        p.play();
        p.host.frames(30);
        return p;
    }

    /**
     * Gives the x distance between neighbouring rack rows. Touching balls have centres 2r apart at
     * 30° to the row, which gives 2r·√0.75 per row; four rows come to about 6.93r.
     */
    static double row(int rows) {
        return rows * 2 * Ball.radius * Math.sqrt(0.75);
    }

    /** Within half a ball radius: racked balls are nudged apart where their spots overlap. */
    static void assertSpot(double x, double y, Ball b) {
        assertEquals(x, b.position.x, Ball.radius / 2);
        assertEquals(y, b.position.y, Ball.radius / 2);
    }

    @Test
    public void eightBallPotCountsAndTheBallButtonPutsItBack() {
        Player p = practice(0, 0);
        assertEquals(EightBallPracticeRuleset.class, MatchController.ruleset.getClass());
        double apex = MatchController.physics.rightSideX;
        for (int i = 0; i < 16; i++) assertTrue(ball(i).pocketed);
        assertSpot(apex, 0, ball(1));
        // The 15 is at the corner of the fifth row, four rows past the apex. That row's five
        // balls, 2r apart, span y from −4r to 4r.
        assertSpot(apex + row(4), 4 * Ball.radius, ball(15));
        // Any ball may be moved: the 1 near the side pocket, the cue ball behind it; then a soft straight shot.
        p.dragBall(ball(1), 0, -0.45);
        p.dragBall(cueBall(), 0, -0.15);
        // Landing within 0.01 of y = −0.45 shows that the drag's finger offset was taken out.
        assertEquals(-0.45, ball(1).position.y, 0.01);
        // Both balls are at x = 0, with the cue ball at y = −0.15 and the 1 at −0.45. An aim of
        // −π/2 points along negative y, straight at the 1; once it drops, the streak counts 1.
        p.aim(-Math.PI / 2);
        p.shoot(0.3);
        p.untilNextShot(1500);
        assertFalse(ball(1).pocketed);
        assertEquals(1, stroke().round.streak);
        // The first ball button brings back the lowest of 1 to 7 that is down, onto its spot.
        p.tapUi(GameControls.ballButtons[0].x, GameControls.ballButtons[0].y);
        assertTrue(ball(1).pocketed);
        assertSpot(apex, 0, ball(1));
        p.host.finish();
    }

    @Test
    public void aBallHeldAndLetGoWithoutAMoveStaysWhereItWasAfterAnotherWentIntoAPocket() {
        Player p = practice(0, 0);
        // The centre of cushions[0] is used as the pocket mouth, as in the diamond test below.
        Circle pocket = MatchController.physics.cushions[0];
        float bx = Player.sx(ball(5).position.x), by = Player.sy(ball(5).position.y);
        p.host.touch(MotionEvent.ACTION_DOWN, bx, by);
        p.host.frames(20);
        // held, then dragged into the pocket's mouth
        p.host.move(bx, by, Player.sx(pocket.center.x), Player.sy(pocket.center.y), 10);
        assertFalse("the 5 is in the pocket", ball(5).pocketed);
        // The 5 went down while held. The 3 is then pressed and released on its own centre and
        // must match its old position to 1e-9, so a press with no move must not shift a ball, even
        // after another ball has dropped.
        double x = ball(3).position.x, y = ball(3).position.y;
        p.host.touch(MotionEvent.ACTION_DOWN, Player.sx(x), Player.sy(y));
        p.host.frames(20);
        p.host.touch(MotionEvent.ACTION_UP, Player.sx(x), Player.sy(y));
        p.host.frames(5);
        assertTrue("the 3 is on the table", ball(3).pocketed);
        assertEquals(x, ball(3).position.x, 1e-9);
        assertEquals(y, ball(3).position.y, 1e-9);
        p.host.finish();
    }

    @Test
    public void undoPutsTheBallsBackWhereTheShotFoundThem() {
        Player p = practice(0, 0);
        p.dragBall(ball(1), 0, -0.45);
        p.dragBall(cueBall(), 0, -0.15);
        // The snapshot is taken after the two drags and before the aim, so undo is expected to
        // restore the placed layout, not the rack.
        TouchHistory before = new TouchHistory(16);
        before.copyFrom(stroke().touchHistory);
        p.aim(-Math.PI / 2);
        p.shoot(0.3);
        p.untilNextShot(1500);
        assertFalse(ball(1).pocketed);
        Ui.tap(p.host, "buttonCancelIcon");
        for (int i = 0; i < 16; i++) {
            assertTrue(ball(i).pocketed);
            assertEquals(before.points[i].position.x, ball(i).position.x, 1e-9);
            assertEquals(before.points[i].position.y, ball(i).position.y, 1e-9);
        }
        // Undo also takes back the pot's count, from 1 to 0.
        assertEquals(0, stroke().round.streak);
        p.host.finish();
    }

    @Test
    public void eightBallRacksTheLine() {
        Player p = practice(0, 1);
        // In the line formation, ball i sits (i − 1) diameters before the apex on y = 0. So the 1
        // is at rightSideX, the 3 at rightSideX − 4r, and the 15 at rightSideX − 28r.
        for (int i = 1; i < 16; i++) assertSpot(MatchController.physics.rightSideX - 2 * Ball.radius * (i - 1), 0, ball(i));
        p.host.finish();
    }

    @Test
    public void nineBallRacksTheDiamondAndEachButtonItsBall() {
        Player p = practice(1, 2);
        assertEquals(NineBallPracticeRuleset.class, MatchController.ruleset.getClass());
        // Nine object balls plus the cue ball make ten entries.
        assertEquals(10, stroke().touchHistory.points.length);
        double apex = MatchController.physics.rightSideX;
        assertSpot(apex, 0, ball(1));
        // The 9 sits two rows past the 1 on the centre line, in the middle of the diamond.
        assertSpot(apex + row(2), 0, ball(9));
        // A ball dropped on a pocket goes down; the fifth button brings the 5 back.
        double x = ball(5).position.x, y = ball(5).position.y;
        // The 5's spot is recorded before the drop. Button index 4, the fifth button, must then
        // return the 5 to that spot.
        p.dragBall(ball(5), MatchController.physics.cushions[0].center.x, MatchController.physics.cushions[0].center.y);
        assertFalse(ball(5).pocketed);
        p.tapUi(GameControls.ballButtons[4].x, GameControls.ballButtons[4].y);
        assertTrue(ball(5).pocketed);
        assertSpot(x, y, ball(5));
        p.host.finish();
    }

    @Test
    public void ukRacksTheBlackInTheMiddle() {
        Player p = practice(2, 0);
        assertEquals(UKPracticeRuleset.class, MatchController.ruleset.getClass());
        double middle = MatchController.physics.rightSideX;
        for (int i = 0; i < 16; i++) assertTrue(ball(i).pocketed);
        assertSpot(middle, 0, ball(8));
        // The black is at rightSideX, and the 9 is two rows before it on the centre line, toward
        // smaller x.
        assertSpot(middle - row(2), 0, ball(9));
        p.host.finish();
    }
}
