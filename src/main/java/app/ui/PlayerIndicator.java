package app.ui;

import com.badlogic.gdx.Gdx;

/** The marker of a player in the match setup: its alpha eases to targetAlpha over 1/6 s while active. */
public class PlayerIndicator {
    public float alpha;
    public float targetAlpha;
    public int posY;
    public boolean active;

    public void update() {
        float target = this.active ? this.targetAlpha : 0.0f;
        float step = Gdx.graphics.getDeltaTime() / (1.0f / 6.0f);
        this.alpha = this.alpha < target ? Math.min(target, this.alpha + step) : Math.max(target, this.alpha - step);
    }
}
