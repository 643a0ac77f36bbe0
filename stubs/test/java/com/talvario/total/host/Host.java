// The host's part of the start under Robolectric: Robolectric runs no GL thread, so this starts the
// activity, then calls the libGDX backend's renderer for surface creation, size and each frame, delivers
// touches and the back key through the backend's input, notes the texts a frame draws, answers activities
// started for a result as cancelled (no other app is installed), and finishes the activity without the
// backend's wait for a frame.
package com.talvario.total.host;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.game.GameManager;
import app.pool.GameController;
import app.pool.GameScreen;
import app.route.GameSession;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Entity;
import entity.EntityManager;
import game.core.TableLayout;
import ui.wheel.WheelPicker;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import app.assets.GameAssets;
import java.lang.reflect.Modifier;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talvario.total.AndroidLauncher;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {
    /** The GL10 the renderer callbacks get: only its version strings are read. */
    private static final GL10 GL10_DEVICE = (GL10) Proxy.newProxyInstance(Host.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGetString")) {
                    int name = (Integer) args[0];
                    return name == GL10.GL_VERSION ? "OpenGL ES 2.0 host stand-in" : name == GL10.GL_EXTENSIONS ? "" : "host";
                }
                return null;
            });

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public int frames;

    private Host(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        this.launcher = controller.get();
    }

    /** Starts AndroidLauncher, creates its surface at width x height and renders the first frame. */
    public static Host start(int width, int height) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host host = new Host(Robolectric.buildActivity(AndroidLauncher.class).setup());
        AndroidGraphics graphics = host.graphics();
        graphics.onSurfaceCreated(GL10_DEVICE, new EGLConfig() {
        });
        graphics.onSurfaceChanged(GL10_DEVICE, width, height);
        host.frame();
        return host;
    }

    public AndroidGraphics graphics() {
        return (AndroidGraphics) launcher.getGraphics();
    }

    /** One frame; an activity started for a result (the sign-in screen) is answered cancelled, as no such app is here. */
    public void frame() {
        ShadowActivity activity = Shadows.shadowOf(launcher);
        ShadowActivity.IntentForResult started;
        while ((started = activity.getNextStartedActivityForResult()) != null) {
            activity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
        // The frames come at a device's 60 per second, however fast this machine draws them.
        AndroidGraphics graphics = graphics();
        setLong(graphics, "lastFrameTime", System.nanoTime() - 1_000_000_000L / 60);
        graphics.onDrawFrame(GL10_DEVICE);
        frames++;
    }

    private static void setLong(AndroidGraphics graphics, String name, long value) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** A touch pressed at (x, y) in view pixels (origin top left) and released, each followed by frames. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A finger pressed at (x0, y0), moved to (x1, y1) over `steps` frames and lifted. */
    public void drag(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frame();
        move(x0, y0, x1, y1, steps);
    }

    /** The finger already down at (x0, y0) moves to (x1, y1) over `steps` frames and is lifted. */
    public void move(float x0, float y0, float x1, float y1, int steps) {
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frames(2);
    }

    /** The Android back key, as the view delivers it. */
    public void back() {
        graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(20);
    }

    public void touch(int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics().getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** What is on screen: the session's screen, the menu screen, the top overlay, and every touch target. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        text.append("screen ").append(GameManager.screenState.snapshot);
        GameScreen menu = GameController.currentScreen;
        if (GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN && menu != null) {
            text.append(" | menu ").append(menu.getClass().getSimpleName());
            if (menu.titleText != null) text.append(" \"").append(menu.titleText.value()).append('"');
        }
        if (GameManager.screenStack != null && !GameManager.screenStack.isEmpty()) {
            text.append(" | overlay ").append(GameManager.screenStack.peek().getClass().getSimpleName());
        }
        for (Entity entity : entities()) {
            if (entity instanceof Indicator) {
                Indicator button = (Indicator) entity;
                if (button.state == Visibility.GONE) continue;
                text.append("\n  button");
                String caption = button.fadeValue != null ? button.fadeValue.value() : null;
                if (caption != null) text.append(" \"").append(caption).append('"');
                else text.append(' ').append(iconName(button));
                text.append(" at ").append(tapX(button.x)).append(',').append(tapY(button.y));
                if (button.state == Visibility.DISABLED) text.append(" (disabled)");
            } else if (entity instanceof WheelPicker) {
                WheelPicker picker = (WheelPicker) entity;
                if (!picker.visible) continue;
                text.append("\n  picker ").append(picker.storageKey).append(" [");
                for (int i = 0; i < picker.itemCount; i++) {
                    if (i > 0) text.append(", ");
                    if (i == picker.selectedIndex) text.append('*');
                    text.append(picker.labels != null && picker.labels[i] != null ? picker.labels[i].value() : String.valueOf(i));
                }
                text.append("] at ").append(tapX(picker.originX)).append(',').append(tapY(picker.originY));
            } else {
                text.append("\n  ").append(entity.getClass().getName().replaceAll(".*[.]", ""));
            }
        }
        return text.toString();
    }

    /** The GameAssets field that holds a button's picture, e.g. playIcon. */
    private static String iconName(Indicator button) {
        Indicator.Icon icon = button.styleSource != null ? button.styleSource.getIcon() : null;
        if (icon == null || icon.graphic == null) return "(no icon)";
        for (Field field : GameAssets.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) == icon.graphic) return field.getName();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return "(icon)";
    }

    private static int tapX(float x) {
        return Math.round(x);
    }

    /** UI y runs up from the bottom; taps are from the top. */
    private static int tapY(float y) {
        return Math.round(TableLayout.screenHeight - 1 - y);
    }

    /** Every entity registered with the program's EntityManager. */
    @SuppressWarnings("unchecked")
    public static List<Entity> entities() {
        try {
            Field field = EntityManager.class.getDeclaredField("entities");
            field.setAccessible(true);
            return new ArrayList<Entity>((List<Entity>) field.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the next frame draws in the game's fonts. */
    public List<String> drawn() {
        List<String> texts = new ArrayList<String>();
        BitmapFont small = GameAssets.smallFont, medium = GameAssets.mediumFont, large = GameAssets.largeFont, extra = GameAssets.extraFont;
        GameAssets.smallFont = new Recorder(small, texts);
        GameAssets.mediumFont = new Recorder(medium, texts);
        GameAssets.largeFont = new Recorder(large, texts);
        GameAssets.extraFont = new Recorder(extra, texts);
        try {
            frame();
        } finally {
            GameAssets.smallFont = small;
            GameAssets.mediumFont = medium;
            GameAssets.largeFont = large;
            GameAssets.extraFont = extra;
        }
        return texts;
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

    /** Pauses, stops and destroys the activity; a helper thread runs the frame that the backend's destroy waits for. */
    public void finish() {
        AndroidGraphics graphics = graphics();
        Thread frameRunner = new Thread(() -> {
            try {
                Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
                destroy.setAccessible(true);
                long end = System.currentTimeMillis() + 10_000;
                while (!destroy.getBoolean(graphics) && System.currentTimeMillis() < end) Thread.sleep(2);
                graphics.onDrawFrame(GL10_DEVICE);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        frameRunner.setDaemon(true);
        frameRunner.start();
        launcher.finish();
        controller.pause().stop().destroy();
        try {
            frameRunner.join(); // its frame disposes the game and logs through Gdx.app after destroy() returns
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Gdx.app = null;
    }
}
