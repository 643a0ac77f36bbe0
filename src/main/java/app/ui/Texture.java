package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A ball icon: an image in a ball's colour, drawn as a square centred on a point. */
public class Texture {
    TextureRegion image;
    Color color;

    public Texture(TextureRegion image, Color color) {
        this.image = image;
        this.color = color;
    }

    /** A dimmed icon is drawn at half its alpha. */
    public void draw(SpriteBatch batch, float x, float y, float size, float alpha, boolean dimmed) {
        if (this.image == null || alpha <= 0.0f) {
            return;
        }
        batch.setColor(this.color.r, this.color.g, this.color.b, this.color.a * alpha * (dimmed ? 0.5f : 1.0f));
        batch.draw(this.image, x - size / 2, y - size / 2, size, size);
    }
}
