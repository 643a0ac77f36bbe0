package entity;

import app.game.GameManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import game.core.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The touch dispatcher, set as libGDX's input processor. A touch that goes down is offered to the
 * registered entities, highest layer first (entities on one layer in the order they were
 * registered); the first whose tryBegin answers true holds it and gets its drags and its release.
 * The back key goes to onBackPressed, else to the back button on screen (GameManager.pauseIfActive),
 * and typed characters to the CharListener the keyboard shows for.
 */
public class EntityManager implements InputProcessor {

    static final ArrayList<Entity> entities = new ArrayList<Entity>();
    /** Layers given at registration; other entities are on their own getLayer(). */
    static final HashMap<Entity, Integer> layers = new HashMap<Entity, Integer>();
    static final EntityContext[] contexts = new EntityContext[20];
    static final EntityContext backContext = new EntityContext();

    public static final Keyboard keyboard = new Keyboard();

    public static void register(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public static void register(int layer, Entity entity) {
        register(entity);
        layers.put(entity, layer);
    }

    /** Forgets every entity and held touch: a start in a process that ran the game before begins with none. */
    public static void clear() {
        entities.clear();
        layers.clear();
        Arrays.fill(contexts, null);
    }

    /** An entity removed while it holds a touch loses it through onStart. */
    public static void remove(Entity entity) {
        entities.remove(entity);
        layers.remove(entity);
        for (EntityContext context : contexts) {
            if (context != null && context.holder == entity) {
                context.holder = null;
                entity.onStart(context);
            }
        }
    }

    static int layerOf(Entity entity) {
        Integer layer = layers.get(entity);
        return layer != null ? layer : entity.getLayer();
    }

    /** A copy, highest layer first; the sort is stable, so registration order breaks ties. */
    static ArrayList<Entity> byLayer() {
        ArrayList<Entity> sorted = new ArrayList<Entity>(entities);
        sorted.sort((a, b) -> Integer.compare(layerOf(b), layerOf(a)));
        return sorted;
    }

    /** Sets the screen position (UI pixels, y up) and the table position under it. */
    static void place(EntityContext context, int screenX, int screenY) {
        float x = screenX;
        float y = TableLayout.screenHeight - 1 - screenY;
        context.current.set(x, y, 0.0);
        context.center.set(TableLayout.spareScale + (x - TableLayout.originX) * TableLayout.unitScale,
                TableLayout.spareOffset + (y - TableLayout.originY) * TableLayout.unitScale, 0.0);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer < 0 || pointer >= contexts.length) {
            return false;
        }
        if (contexts[pointer] == null) {
            contexts[pointer] = new EntityContext();
        }
        EntityContext context = contexts[pointer];
        if (context.holder != null) {
            // the pointer's last touch never came up
            Entity holder = context.holder;
            context.holder = null;
            holder.onStart(context);
        }
        context.pointerId = pointer;
        place(context, screenX, screenY);
        context.origin.copyFrom(context.current);
        context.start.copyFrom(context.current);
        context.previous.copyFrom(context.center);
        context.other.copyFrom(context.center);
        for (Entity entity : byLayer()) {
            if (entity.tryBegin(context)) {
                context.holder = entity;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer < 0 || pointer >= contexts.length || contexts[pointer] == null) {
            return false;
        }
        EntityContext context = contexts[pointer];
        if (context.holder == null) {
            return false;
        }
        context.start.copyFrom(context.current);
        context.other.copyFrom(context.center);
        place(context, screenX, screenY);
        context.holder.onDrag(context);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer < 0 || pointer >= contexts.length || contexts[pointer] == null) {
            return false;
        }
        EntityContext context = contexts[pointer];
        Entity holder = context.holder;
        if (holder == null) {
            return false;
        }
        context.start.copyFrom(context.current);
        context.other.copyFrom(context.center);
        place(context, screenX, screenY);
        // cleared first, so an entity that removes itself on release is not interrupted
        context.holder = null;
        holder.onRelease(context);
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
            return false;
        }
        for (Entity entity : byLayer()) {
            if (entity.onBackPressed(backContext)) {
                return true;
            }
        }
        // Otherwise the key does what the back button on screen does.
        GameManager.pauseIfActive();
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        CharListener listener = keyboard.listener;
        if (listener == null) {
            return false;
        }
        if (character == '\b') {
            listener.backspace();
        } else if (character == '\r' || character == '\n') {
            keyboard.hide();
        } else if (!Character.isISOControl(character)) {
            listener.onChar(character);
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /** The soft keyboard, shown for one CharListener at a time. */
    public static class Keyboard {
        CharListener listener;

        public void show(CharListener listener) {
            if (this.listener != null && this.listener != listener) {
                this.listener.deactivate();
            }
            this.listener = listener;
            Gdx.input.setOnscreenKeyboardVisible(true);
        }

        public void hide() {
            Gdx.input.setOnscreenKeyboardVisible(false);
            CharListener listener = this.listener;
            this.listener = null;
            if (listener != null) {
                listener.deactivate();
            }
        }
    }
}
