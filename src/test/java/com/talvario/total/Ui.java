package com.talvario.total;

import android.view.KeyEvent;
import android.view.MotionEvent;
import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.talvario.total.host.Host;
import entity.Entity;
import entity.EntityManager;
import game.core.TableLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ui.wheel.WheelPicker;

/** What a person does on the menus: tap a button by its caption or icon, turn a picker, press back; and what is drawn. */
final class Ui {
    private static final Pattern BUTTON = Pattern.compile("button \"?(.*?)\"? at (\\d+),(\\d+)( \\(disabled\\))?");

    /** Taps the visible button with this caption (or icon field name), then lets the screen settle. */
    static void tap(Host host, String caption) {
        String screen = host.describe();
        for (String line : screen.split("\n")) {
            Matcher m = BUTTON.matcher(line.trim());
            if (m.matches() && m.group(1).equals(caption)) {
                host.tap(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                host.frames(20);
                return;
            }
        }
        throw new AssertionError("no button " + caption + " on\n" + screen);
    }

    static WheelPicker picker(String key) {
        for (Entity e : entities()) {
            if (e instanceof WheelPicker && key.equals(((WheelPicker) e).storageKey) && ((WheelPicker) e).visible) return (WheelPicker) e;
        }
        throw new AssertionError("no picker " + key);
    }

    /** Swipes the wheel one item at a time, towards index, until index is centred. */
    static void pick(Host host, String key, int index) {
        for (int i = 0; i < 40 && picker(key).selectedIndex != index; i++) {
            WheelPicker p = picker(key);
            float y = TableLayout.screenHeight - 1 - p.originY, x = p.originX;
            // A drag to the left turns the wheel to the next item: one item's spacing over 15 frames.
            float step = (p.selectedIndex < index ? -p.itemSpacing : p.itemSpacing) / 15;
            host.touch(MotionEvent.ACTION_DOWN, x, y);
            host.frame();
            for (int move = 0; move <= 15; move++) {
                if (move < 15) x += step;
                host.touch(MotionEvent.ACTION_MOVE, x, y);
                host.frame();
            }
            host.touch(MotionEvent.ACTION_UP, x, y);
            host.frames(25);
        }
        if (picker(key).selectedIndex != index) throw new AssertionError(key + " stays at " + picker(key).selectedIndex);
    }

    /** The Android back key, as the view delivers it. */
    static void back(Host host) {
        host.graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.frames(20);
    }

    /** The texts the next frame draws in the game's medium and large fonts. */
    static List<String> drawn(Host host) {
        List<String> texts = new ArrayList<String>();
        BitmapFont medium = GameAssets.mediumFont, large = GameAssets.largeFont;
        GameAssets.mediumFont = new Recorder(medium, texts);
        GameAssets.largeFont = new Recorder(large, texts);
        try {
            host.frame();
        } finally {
            GameAssets.mediumFont = medium;
            GameAssets.largeFont = large;
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static List<Entity> entities() {
        try {
            Field field = EntityManager.class.getDeclaredField("entities");
            field.setAccessible(true);
            return new ArrayList<Entity>((List<Entity>) field.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A font on the same glyphs that notes each text it draws. */
    private static final class Recorder extends BitmapFont {
        final List<String> texts;

        Recorder(BitmapFont font, List<String> texts) {
            super(font.getData(), font.getRegions(), font.usesIntegerPositions());
            this.texts = texts;
        }

        @Override
        public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
            texts.add(String.valueOf(str));
            return super.draw(batch, str, x, y);
        }

        @Override
        public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float width, int align, boolean wrap) {
            texts.add(String.valueOf(str));
            return super.draw(batch, str, x, y, width, align, wrap);
        }

        @Override
        public void draw(Batch batch, GlyphLayout layout, float x, float y) {
            StringBuilder text = new StringBuilder();
            for (GlyphLayout.GlyphRun run : layout.runs) {
                for (BitmapFont.Glyph glyph : run.glyphs) text.append((char) glyph.id);
            }
            texts.add(text.toString());
            super.draw(batch, layout, x, y);
        }
    }
}
