package ui;

import app.assets.GameAssets;
import app.ui.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A ball icon made from the ball's colours: a solid ball in one colour, or a stripe ball, which
 * is a ball in the first colour with a band in the second.
 */
public class ColorSprite extends Texture {

    Color band;

    public ColorSprite(Color color) {
        super(GameAssets.ballSolidIcon, color);
    }

    public ColorSprite(Color color, Color band) {
        super(GameAssets.ballSolidIcon, color);
        this.band = band;
    }

    @Override
    public void draw(SpriteBatch batch, float x, float y, float size, float alpha, boolean dimmed) {
        super.draw(batch, x, y, size, alpha, dimmed);
        if (this.band != null && alpha > 0.0f) {
            batch.setColor(this.band.r, this.band.g, this.band.b, this.band.a * alpha * (dimmed ? 0.5f : 1.0f));
            batch.draw(GameAssets.ballInnerIcon, x - size / 2, y - size / 2, size, size);
        }
    }
}
