package game.trail;

import app.ai.BattleCommands;
import app.assets.GameAssets;
import app.combat.ReplayShot;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import entity.Entity;
import entity.EntityContext;
import game.core.TableLayout;
import multiplayer.MultiplayerManager;
import vecmath.Vector3;

/**
 * The spin control: a large cue ball on which the player places the cue tip, which sets the
 * spin of the shot being set up. It opens from the power gauge's knob (visible) or from a tap on
 * the cue ball (highlighted), and follows a second finger that drags the tip on the table
 * (TrailController sets active and the pointer then).
 */
public class ScoreBoard implements Entity {

    /** Opened from the power gauge's knob; the rack menu closes it. */
    public boolean visible;

    /** 1 when the control closes again as soon as the finger that set the tip is lifted. */
    public int state;

    /** Opened from a tap on the cue ball; picking up a ball closes it. */
    public boolean highlighted;

    /** Seconds since the control was opened, for its fade-in. */
    public float offset;

    /** A finger is moving the tip. */
    public boolean active;

    /** The control is held open by a tap (visible or highlighted). */
    public boolean locked;

    /** The shot being set up has spin. */
    public boolean hasSpin;

    /** Centre of the control on screen. */
    public float pointerX, pointerY;

    /** Screen pixels for a tip offset of one ball radius. */
    public float unitPx;

    float centerX, centerY;

    public void init() {
        visible = false;
        state = 0;
        highlighted = false;
        offset = 0;
        active = false;
        locked = false;
        hasSpin = false;
    }

    /** Places the control in the middle of the table area. */
    public void layout() {
        centerX = TableLayout.centerXBound;
        centerY = TableLayout.centerYBound;
        unitPx = TableLayout.ballSize * 2;
        pointerX = centerX;
        pointerY = centerY;
    }

    public void update() {
        // The tip can be set only by the player of this device, before the shot is under way.
        if (MatchController.replaying || MatchController.currentShot().getClass() != ReplayShot.class
                || GameManager.screenState.stroke.player.busy) {
            visible = false;
            highlighted = false;
        }
        locked = visible || highlighted;
        hasSpin = MatchController.currentShot().input.spin.lengthSquared() > 0;
        if (locked || active) {
            offset += Gdx.graphics.getDeltaTime();
        } else {
            offset = 0;
            pointerX = centerX;
            pointerY = centerY;
        }
    }

    public void draw(SpriteBatch batch) {
        if (!(locked || active)) {
            return;
        }
        // Fades in over 1/6 s, like the other controls.
        float alpha = Math.min(1.0f, offset / 0.16666667f);
        float size = unitPx * 2;
        Color ball = BattleCommands.selectedUnit().colors[0];
        batch.setColor(ball.r, ball.g, ball.b, alpha);
        batch.draw(GameAssets.ballSolidIcon, pointerX - size / 2, pointerY - size / 2, size, size);
        batch.setColor(0, 0, 0, alpha);
        batch.draw(GameAssets.shineTexture, pointerX - size, pointerY - size, size * 2, size * 2);
        Vector3 spin = MatchController.currentShot().input.spin;
        float tip = size / 4;
        batch.setColor(0.8f, 0.8f, 0.8f, alpha);
        batch.draw(GameAssets.chalkTexture, pointerX + (float) spin.x * unitPx - tip / 2,
                pointerY + (float) spin.y * unitPx - tip / 2, tip, tip);
        batch.flush();
    }

    /** Puts the tip under the finger, at most half a ball radius from the centre. */
    void placeTip(EntityContext c) {
        Vector3 spin = MatchController.currentShot().input.spin;
        spin.set((c.current.x - pointerX) / unitPx, (c.current.y - pointerY) / unitPx, 0.0);
        if (spin.lengthSquared() > 0.25) {
            spin.normalize();
            spin.scale(0.5);
        }
        if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
            MultiplayerManager.timeoutTracker.record(MatchController.currentShot().input);
            MultiplayerManager.timeoutTracker.flush();
        }
    }

    @Override
    public boolean tryBegin(EntityContext c) {
        if (!locked || active) {
            return false;
        }
        double dx = c.current.x - pointerX;
        double dy = c.current.y - pointerY;
        if (dx * dx + dy * dy > unitPx * unitPx) {
            return false;
        }
        active = true;
        placeTip(c);
        return true;
    }

    @Override
    public void onDrag(EntityContext c) {
        placeTip(c);
    }

    @Override
    public void onRelease(EntityContext c) {
        active = false;
        if (state == 1) {
            visible = false;
            state = 0;
        }
    }

    @Override
    public void onStart(EntityContext c) {
        active = false;
    }
}
