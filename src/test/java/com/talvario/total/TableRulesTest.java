package com.talvario.total;

import static com.talvario.total.Player.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.MatchController;
import app.route.RoundState;
import app.route.SlotGrid;
import app.route.TouchHistory;
import app.table.PoolTable;
import app.visibility.VisibilityMap;
import avoidance.PathPlanner;
import billiards.physics.Ball;
import com.talvario.total.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table rules the play rests on: where a ball may be put down, and which pots the computer sees. */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {

    @Test
    public void aBallInHandIsRefusedOnAnotherBallAndOutsideItsZone() {
        // A UK match: its table has the baulk line and the D.
        Player p = new Player(Host.start(1280, 720));
        p.host.frames(20);
        Ui.pick(p.host, "frontMenuScreen", 2);
        p.play();
        p.play();
        p.play();
        p.host.frames(30);
        PoolTable t = MatchController.physics;
        TouchHistory balls = stroke().touchHistory;
        double line = t.leftEdgeX, r = Ball.radius;
        // Behind the baulk line (zone 1), in the D (zone 2), anywhere (zone 0).
        assertFalse(PathPlanner.isBlocked(balls, 0, line - 0.05, 0.3, 1, false));
        assertTrue(PathPlanner.isBlocked(balls, 0, line + 0.05, 0.3, 1, false));
        assertFalse(PathPlanner.isBlocked(balls, 0, line + 0.05, 0.3, 0, false));
        assertFalse(PathPlanner.isBlocked(balls, 0, line - 0.05, 0.05, 2, false));
        assertTrue(PathPlanner.isBlocked(balls, 0, line - 0.05, t.pocketCenterRadius + 0.01, 2, false));
        // Off the cloth.
        assertTrue(PathPlanner.isBlocked(balls, 0, line - 0.05, t.halfWidth + 2 * r, 0, false));
        // On another ball, but not on one that is off the table.
        Ball head = balls.points[1];
        head.position.set(line - 0.3, 0, 0);
        assertTrue(PathPlanner.isBlocked(balls, 0, line - 0.3, 1.5 * r, 1, false));
        assertFalse(PathPlanner.isBlocked(balls, 0, line - 0.3, 2.1 * r, 1, false));
        head.pocketed = false;
        assertFalse(PathPlanner.isBlocked(balls, 0, line - 0.3, 1.5 * r, 1, false));
        head.pocketed = true;
        // A refused spot puts the ball at the nearest allowed one: touching the ball, or on the line.
        PathPlanner.planMove(balls, line - 0.3, 0.5 * r, 0, 1, false, false);
        assertEquals(2 * r, balls.points[0].position.distanceTo(head.position), 0.002);
        PathPlanner.planMove(balls, line + 0.2, 0.3, 0, 1, false, false);
        assertEquals(line, balls.points[0].position.x, 1e-9);
        assertEquals(0.3, balls.points[0].position.y, 1e-9);
        p.host.finish();
    }

    @Test
    public void potWindowsOffTheEndRailsAreSaneOnBothHalves() {
        Player p = PlayTest.match(1);
        PoolTable t = MatchController.physics;
        double r = Ball.radius;
        TouchHistory balls = new TouchHistory(16);
        balls.copyFrom(stroke().touchHistory);
        RoundState round = new RoundState(16);
        round.copyFrom(stroke().round);
        for (int i = 1; i < 16; i++) {
            balls.points[i].pocketed = i == 1;
            round.joined[i] = i == 1;
        }
        SlotGrid windows = new SlotGrid();
        // The 1 half a radius off an end rail, the cue ball straight above it: it goes into the near
        // corner along the rail, but no ball (cue or, in a combination, another) can send it back off
        // the rail towards the side pocket: cellGrid holds the directions the 1 may leave in.
        for (int side : new int[] {1, -1}) {
            double x = side * (t.halfLength - 1.5 * r);
            balls.points[1].position.set(x, 0, 0);
            balls.points[0].position.set(x, 0.4, 0);
            VisibilityMap.computeVisibility(balls, round, windows);
            int corner = side > 0 ? 5 : 3;
            assertTrue("near corner, side " + side, windows.cellGrid[1][corner].valid && windows.previousGrid[1][corner].valid);
            assertFalse("side pocket, side " + side, windows.cellGrid[1][4].valid);
        }
        p.host.finish();
    }
}
