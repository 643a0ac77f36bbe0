package com.talvario.total;

import android.view.MotionEvent;
import app.game.GameManager;
import app.game.MatchController;
import app.gameui.GameControls;
import app.route.Stroke;
import billiards.physics.Ball;
import com.talvario.total.host.Host;
import game.core.TableLayout;

/** What a person does at the table: taps through the menus, swings the aim, pulls the power gauge, drags balls. */
final class Player {
    final Host host;

    Player(Host host) {
        this.host = host;
    }

    static Stroke stroke() {
        return GameManager.screenState.stroke;
    }

    static Ball ball(int i) {
        return stroke().touchHistory.points[i];
    }

    static Ball cueBall() {
        return ball(stroke().round.currentPlayer);
    }

    /** Screen pixels (origin top left) of a table point. */
    static float sx(double x) {
        return TableLayout.toScreenX(x);
    }

    static float sy(double y) {
        return TableLayout.screenHeight - 1 - TableLayout.toScreenY(y);
    }

    void tap(float x, float y) {
        host.tap(x, y);
        host.frames(20);
    }

    /** A tap at a place given as the interface draws it (y up from the bottom). */
    void tapUi(float x, float y) {
        tap(x, TableLayout.screenHeight - 1 - y);
    }

    /** The play button at the top right of the menus. */
    void play() {
        Ui.tap(host, "buttonPlayIcon");
    }

    /** Android's back key closes the message on the table ("... to break"). */
    void closeMessage() {
        if (GameManager.screenStack.contains(GameManager.spriteFactory)) host.back();
    }

    /** Picks up a ball (a press, a small first move) and puts it down at the table point (x, y). */
    void dragBall(Ball ball, double x, double y) {
        float x0 = sx(ball.position.x), y0 = sy(ball.position.y);
        float dx = sx(x) - x0, dy = sy(y) - y0, d = (float) Math.hypot(dx, dy), fx = x0 + 10 * dx / d, fy = y0 + 10 * dy / d;
        host.touch(MotionEvent.ACTION_DOWN, x0, y0);
        host.frame();
        host.touch(MotionEvent.ACTION_MOVE, fx, fy);
        host.frame();
        // The ball keeps the offset from the finger that it had when it was taken up.
        host.move(fx, fy, sx(x) + fx - sx(ball.position.x), sy(y) + fy - sy(ball.position.y), 10);
    }

    /**
     * Swings the aim to the table angle `to` with a finger sweeping around the cue ball from the present aim, in
     * front of the ball or behind it (the aim turns the same way), whichever way keeps clear of the other balls
     * and of the power gauge.
     */
    void aim(double to) {
        Ball cue = cueBall();
        float cx = sx(cue.position.x), cy = sy(cue.position.y), r = 200;
        double from = MatchController.currentShot().input.angle;
        double turn = Math.IEEEremainder(to - from, 2 * Math.PI);
        if (!clear(cx, cy, r, from, turn)) from += Math.PI;
        host.touch(MotionEvent.ACTION_DOWN, cx + r * (float) Math.cos(from), cy - r * (float) Math.sin(from));
        host.frame();
        // The last place is held a moment, as a finger does: the aim on release is the one a move before.
        for (int i = 1; i <= 10; i++) {
            double a = from + turn * Math.min(i, 8) / 8;
            host.touch(MotionEvent.ACTION_MOVE, cx + r * (float) Math.cos(a), cy - r * (float) Math.sin(a));
            host.frame();
        }
        host.touch(MotionEvent.ACTION_UP, cx + r * (float) Math.cos(from + turn), cy - r * (float) Math.sin(from + turn));
        host.frames(2);
    }

    private static boolean clear(float cx, float cy, float r, double from, double turn) {
        for (int i = 0; i <= 8; i++) {
            double a = from + turn * i / 8;
            float x = cx + r * (float) Math.cos(a), y = cy - r * (float) Math.sin(a);
            if (x < 2 * TableLayout.gaugeWidth || x > TableLayout.screenWidth - 2 * TableLayout.gaugeWidth) return false;
            for (Ball b : stroke().touchHistory.points) {
                if (b != cueBall() && b.pocketed && Math.hypot(sx(b.position.x) - x, sy(b.position.y) - y) < 3 * TableLayout.ballSize) return false;
            }
        }
        return true;
    }

    /** Pulls the power gauge down by `part` of its track and lets go. */
    void shoot(double part) {
        float x = GameControls.scoreLabel.centerX;
        float y = TableLayout.screenHeight - 1 - GameControls.scoreLabel.centerY - GameControls.scoreLabel.trackLength / 2f + 10;
        host.drag(x, y, x, y + (float) (GameControls.scoreLabel.trackLength * part), 4);
    }

    /** Frames until the balls stop and the next shot is set up (at most `limit` frames). */
    void untilNextShot(int limit) {
        int start = host.frames;
        while (host.frames - start < limit && stroke().phase != Stroke.StrokePhase.MIDSTROKE) host.frame();
        while (host.frames - start < limit && stroke().phase != Stroke.StrokePhase.PRESTROKE) host.frame();
        host.frames(10);
    }
}
