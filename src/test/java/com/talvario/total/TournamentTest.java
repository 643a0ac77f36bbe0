package com.talvario.total;

import static com.talvario.total.Player.ball;
import static com.talvario.total.Player.cueBall;
import static com.talvario.total.Player.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.SaveManager;
import app.game.GameManager;
import app.pool.GameController;
import app.route.RoundState;
import app.text.LiteralText;
import com.talvario.total.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.wheel.WheelItem;

/** The tournament ladder: matches started from it, won, the ladder moving on and the win saved. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    /**
     * The player's turn with the group down and the 8 in front of the near side pocket (the position is set
     * up), then the decisive shot played at the table: aimed, the gauge pulled.
     */
    static void winTheFrame(Player p) {
        RoundState r = stroke().round;
        r.timer = 0;
        for (int i = 1; i < 16; i++) {
            ball(i).pocketed = i == 8;
            r.joined[i] = i == 8;
        }
        r.finished = false;
        r.roundIndex = 0;
        r.flipped[0] = false;
        r.turnOrder[0] = 1;
        r.turnOrder[1] = 2;
        r.bonuses[1] = 7;
        ball(8).position.set(0, -0.45, 0);
        cueBall().position.set(0, -0.35, 0);
        ball(8).updateBounds();
        cueBall().updateBounds();
        p.closeMessage();
        p.aim(-Math.PI / 2);
        p.shoot(0.35);
        p.untilNextShot(1500);
    }

    static String message() {
        return ((LiteralText) ((WheelItem) GameManager.spriteFactory.messageBox.children.get(0)).content).text;
    }

    static String title() {
        return GameController.currentScreen.titleText.value();
    }

    @Test
    public void winningMovesUpTheLadderAndTheCupIsSaved() {
        Player p = new Player(Host.start(1280, 720));
        p.host.frames(20);
        p.play();
        Ui.pick(p.host, "mainMenuScreen", 1);
        p.play(); // the Club Cup
        p.play();
        assertTrue(title(), title().endsWith("Semi-final"));
        p.play();
        p.host.frames(30);
        winTheFrame(p);
        Ui.tap(p.host, "End match");
        assertTrue(message(), message().endsWith("Next opponent - Aminah Kouri"));
        p.closeMessage();
        assertTrue(title(), title().endsWith("Final"));
        // The final is the best of three frames.
        p.play();
        p.host.frames(30);
        winTheFrame(p);
        Ui.tap(p.host, "Next rack");
        p.host.frames(30);
        winTheFrame(p);
        Ui.tap(p.host, "End match");
        assertTrue(message(), message().contains("Champion - The Club Cup"));
        p.closeMessage();
        p.host.finish();

        // A new start reads the cup back from the save, and the next tournament is open.
        p = new Player(Host.start(1280, 720));
        p.host.frames(20);
        assertEquals(1, SaveManager.currentSave.progress[11]);
        assertFalse(Ui.picker("tournament").locked[1]);
        assertTrue(Ui.picker("tournament").locked[2]);
        p.host.finish();
    }
}
