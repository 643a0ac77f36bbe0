/*
 * One tutorial hint whose appearance is driven each frame by its HintCondition and whose count2
 * counter is saved under hint_<key>. update arms the hint, and once count2 has run down to zero it
 * also queues the hint and registers it with EntityManager. reset, consume and cancel each clear
 * the armed and queued flags and unregister it. draw fades the tag in or out depending on whether
 * TutorialHints picked it as the top hint, and a touch that starts and ends inside the tag calls
 * reset.
 */
package app.tutorial;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.core.SettingsStore;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.game.GameManager;
import app.game.MatchController;
import app.gameui.Colors;
import hud.Label;
import app.sphere.TableRenderer;
import app.text.KeyText;
import app.text.Strings;

import static game.core.TableLayout.ballSize;
import static game.core.TableLayout.centerXBound;
import static game.core.TableLayout.centerYBound;
import static game.core.TableLayout.originY;
import static game.core.TableLayout.screenWidth;
import static game.core.TableLayout.tableWidth;

public class TutorialHint implements Entity {
    public boolean armed, touched, queued;
    public String key;
    public Label label;
    public int count2, count;
    int countM2;
    public float fade;
    public HintCondition condition;


    public TutorialHint(String key, String name, int count2, int count, HintCondition condition) {
        this.count2 = 0;
        this.key = key;
        label = new KeyText(Strings.hintsKey, name);
        this.count2 = count2;
        this.count = count;
        this.countM2 = 20;
        this.condition = condition;
        TutorialHints.hints.add(this);
    }

    /**
     * Either -1 or 1; it sets the sign of the 0.38 * tableWidth offset, which puts the tag and its
     * touch box on one side of the table centre or the other.
     */
    int direction = -1;
    int priority = 0;

    @Override
    public void onStart(EntityContext entity) {
    }

    public void cancel() {
        armed = false;
        queued = false;
        EntityManager.remove(this);
    }

    public void reset() {
        armed = false;
        queued = false;
        EntityManager.remove(this);
        count2 = count;
        SettingsStore.preferences.putInteger("hint_" + key, count2);
    }

    @Override
    public void onDrag(EntityContext entity) {
        float hintSize = 0.12f * tableWidth;
        float hintX = centerXBound;
        float hintY = centerYBound + direction * 0.38f * tableWidth;
        touched = false;
        // The hit box is 8 hint sizes wide and one tall: with tableWidth 1000, hintSize is 120, so
        // x must lie within 480 and y within 60 of the centre. touched is cleared first, so
        // dragging out of the box cancels the tap.
        if (entity.current.x > hintX - 8 * hintSize / 2 && entity.current.x < hintX + 8 * hintSize / 2)
            if (entity.current.y > hintY - hintSize / 2 && entity.current.y < hintY + hintSize / 2)
                touched = true;
    }

    @Override
    public boolean tryBegin(EntityContext entity) {
        float hintSize = 0.12f * tableWidth;
        float hintX = screenWidth * 0.5f;
        float hintY = centerYBound + direction * 0.38f * tableWidth;
        if (entity.origin.x > hintX - 8 * hintSize / 2 && entity.origin.x < hintX + 8 * hintSize / 2)
            if (entity.origin.y > hintY - hintSize / 2 && entity.origin.y < hintY + hintSize / 2) {
                touched = true;
                return true;
            }

        return false;
    }

    @Override
    public int getLayer() {
        return priority;
    }


    public void consume() {
        count2 = Math.max(0, count2 - 1);
        SettingsStore.preferences.putInteger("hint_" + key, count2);
        armed = false;
        queued = false;
        EntityManager.remove(this);
    }

    @Override
    public void onRelease(EntityContext entity) {
        // Only a touch that began inside the box and was still inside at the last drag counts, and
        // it restarts the counter through reset.
        if (touched) {
            touched = false;
            reset();
        }
    }

    public void draw(SpriteBatch renderer, BitmapFont textRenderer, boolean top) {
        // fade is kept within 0 to 1; a step of 0.0167 from Gdx.graphics.getRawDeltaTime() moves it by about 0.1.
        fade = (top) ? Math.min(1.0f, fade + (Gdx.graphics.getRawDeltaTime() / 0.16666667f)) : Math.max(0.0f, fade - (Gdx.graphics.getRawDeltaTime() / 0.16666667f));
        if (fade > 0) {
            String renderString = label.value();
            GameAssets.fontParameterHolder.setText(textRenderer, renderString);

            Color color = Colors.highlight;
            renderer.setColor(color.r, color.g, color.b, color.a * fade * 0.75f);
            float tagSize = ballSize * 3 / 2;
            // The tag is the measured text width plus one ball size of padding; the text is drawn
            // centred on tagX (align 1 is centre in libGDX) and raised by half the cap height so
            // it sits vertically centred.
            float textWidth = GameAssets.fontParameterHolder.width + ballSize;
            float tagX = centerXBound;
            float tagY = originY + direction * 0.38f * tableWidth;
            TableRenderer.drawQuad(GameAssets.whiteTexture, tagX - textWidth / 2, tagY - tagSize / 2, textWidth, tagSize);

            color = Colors.outline;
            textRenderer.setColor(color.r, color.g, color.b, color.a * fade * 0.75f);
            textRenderer.draw(renderer, renderString, tagX, tagY + textRenderer.getCapHeight() / 2, 0, 1, false);

            renderer.flush();
        }
    }

    public void exhaust() {
        count2 = 0;
    }

    public void update() {
        if (TutorialHints.enabled) {
            if (condition.shouldExhaust()) exhaust();
            // Arming happens once per armed period. While count2 is above zero the hint is armed
            // but not shown, so a later consume counts that period down. With count2 at 2, it
            // stays hidden through two armed periods that end in consume (2 to 1, then 1 to 0) and
            // is shown on the third.
            if (!armed && condition.shouldArm()) {
                armed = true;
                // The side test below reads touchHistory.points[0], which must exist.
                if (count2 <= 0) {
                    // pick the side of the table the hint is shown on from the first touch
                    if (GameManager.screenState.stroke.touchHistory.points[0].position.y < -MatchController.physics.halfWidth / 2.0 && Math.abs(GameManager.screenState.stroke.touchHistory.points[0].position.x) < MatchController.physics.halfLength / 2.0)
                        direction = 1;
                    else direction = -1;
                    queued = true;
                    EntityManager.register(this);
                }
            }
        }
        // reset, consume and cancel each clear armed, so at most one of them acts per frame, and
        // reset takes precedence when several hold.
        if (armed && condition.shouldReset()) reset();
        if (armed && condition.shouldConsume()) consume();
        if (armed && condition.shouldCancel()) cancel();
    }


}
