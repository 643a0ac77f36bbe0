package app.debug;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.core.TableLayout;

/**
 * Debug drawing, off unless enabled (it must be set before the renderer starts, which only then
 * makes its debug lists). A pending request is handled on the next frame: it logs the frame rate.
 */
public class DebugOverlay {
    public static boolean enabled = false;
    public static boolean pending;

    public static void tick() {
        pending = false;
        Gdx.app.log("DebugOverlay", Gdx.graphics.getFramesPerSecond() + " fps");
    }

    /** A cross on the table's centre, in the board camera's units. */
    public static void draw(SpriteBatch batch) {
        if (GameAssets.whiteTexture == null) {
            return;
        }
        float length = TableLayout.ballSize * 2 * TableLayout.unitScale;
        float thickness = TableLayout.unitScale * 2;
        batch.setColor(1.0f, 0.0f, 1.0f, 0.8f);
        batch.draw(GameAssets.whiteTexture, TableLayout.spareScale - length / 2, TableLayout.spareOffset - thickness / 2, length, thickness);
        batch.draw(GameAssets.whiteTexture, TableLayout.spareScale - thickness / 2, TableLayout.spareOffset - length / 2, thickness, length);
    }
}
