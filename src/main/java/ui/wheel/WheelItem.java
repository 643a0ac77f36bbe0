package ui.wheel;

import app.assets.GameAssets;
import app.game.GameManager;
import app.route.SampleBuffer;
import app.route.Stroke;
import app.sphere.TableRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import game.core.TableLayout;
import hud.Label;

/**
 * A wheel group's passive item: either a block of text wrapped to the list's width, or one row of
 * the score sheet (the breaks and points of each player in one frame, with the frames won after
 * it in the title column). It sizes itself in layout and draws in the colour the group sets.
 */
public class WheelItem extends WheelElement {

    static final GlyphLayout textLayout = new GlyphLayout();

    public Label content;
    /** 1 centres the text; 0 sets it from the left. */
    public int weight;
    /** The score sheet's frame, or -1 for a text item. */
    int row = -1;

    public WheelItem(Label content) {
        this.content = content;
    }

    public WheelItem(int row) {
        this.row = row;
    }

    String text() {
        return this.content != null ? this.content.value() : null;
    }

    @Override
    public void layout(float width, float height, float x, float y, float x0, float x1) {
        this.x = x;
        BitmapFont font = GameAssets.mediumFont;
        if (this.row >= 0) {
            this.width = x1 - x0;
            this.size = font != null ? font.getLineHeight() * 1.5f : TableLayout.ballSize * 1.5f;
            return;
        }
        String text = text();
        if (text == null || font == null) {
            this.width = 0;
            this.size = 0;
            return;
        }
        textLayout.setText(font, text, Color.WHITE, Math.max(1, x1 - x0 - TableLayout.ballSize),
                this.weight == 1 ? Align.center : Align.left, true);
        this.width = textLayout.width + TableLayout.ballSize;
        this.size = textLayout.height + TableLayout.ballSize / 2;
    }

    @Override
    public void drawItems(BitmapFont font, float x0, float x1, float yOff, float alpha) {
        float top = yOff - this.baseY + this.size;
        if (this.row < 0) {
            String text = text();
            if (text != null) {
                font.draw(TableRenderer.renderer, text, x0 + TableLayout.ballSize / 2, top - TableLayout.ballSize / 4,
                        Math.max(1, x1 - x0 - TableLayout.ballSize), this.weight == 1 ? Align.center : Align.left, true);
            }
            return;
        }
        Stroke stroke = GameManager.screenState.stroke;
        if (stroke == null) {
            return;
        }
        SampleBuffer samples = stroke.samples;
        boolean done = this.row < samples.writeIndex;
        int[] points = done ? samples.pairs[this.row] : stroke.round.scores;
        int[][] breaks = done ? samples.triples[this.row] : stroke.round.grid;
        float y = top - this.size / 2 + font.getCapHeight() / 2;
        float span = x1 - x0;
        font.draw(TableRenderer.renderer, breaksText(breaks[0]), x0 + span * 0.1f, y, 0, Align.center, false);
        font.draw(TableRenderer.renderer, String.valueOf(points[0]), x0 + span * 0.3f, y, 0, Align.center, false);
        font.draw(TableRenderer.renderer, String.valueOf(points[1]), x0 + span * 0.7f, y, 0, Align.center, false);
        font.draw(TableRenderer.renderer, breaksText(breaks[1]), x0 + span * 0.9f, y, 0, Align.center, false);
    }

    static String breaksText(int[] breaks) {
        return breaks[1] > 0 ? breaks[0] + ", " + breaks[1] : String.valueOf(breaks[0]);
    }

    /** A score row's title: the frames each player has won after it. */
    @Override
    public void drawTitle(BitmapFont font, float x0, float x1, float yOff, float alpha) {
        if (this.row < 0) {
            return;
        }
        Stroke stroke = GameManager.screenState.stroke;
        if (stroke == null) {
            return;
        }
        SampleBuffer samples = stroke.samples;
        int[] won = new int[2];
        for (int i = 0; i <= this.row && i < samples.writeIndex; i++) {
            if (samples.offsets[i] == 0 || samples.offsets[i] == 1) {
                won[samples.offsets[i]]++;
            }
        }
        float y = yOff - this.baseY + this.size / 2 + font.getCapHeight() / 2;
        font.draw(TableRenderer.renderer, won[0] + " - " + won[1], (x0 + x1) / 2, y, 0, Align.center, false);
    }
}
