package com.talvario.total;

import android.view.MotionEvent;
import com.talvario.total.host.Host;
import entity.Entity;
import game.core.TableLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ui.wheel.WheelPicker;

/** What a person does on the menus: tap a button by its caption or icon, turn a picker, press back (Host.back). */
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
        for (Entity e : Host.entities()) {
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
}
