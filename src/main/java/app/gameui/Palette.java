package app.gameui;

import com.badlogic.gdx.graphics.Color;

/** The button colour schemes: each Pair is a foreground (icon and text) over a background. */
public class Palette {

    public static class Pair {
        public Color foreground;
        public Color background;

        public Pair(Color foreground, Color background) {
            this.foreground = foreground;
            this.background = background;
        }
    }

    public static final Color base = new Color(0.95f, 0.95f, 0.95f, 1.0f);
    /** The background of a control that can't be used now. */
    public static final Color fade = new Color(0.35f, 0.35f, 0.35f, 0.5f);
    /** The background of a control that stands out. */
    public static final Color glow = new Color(1.0f, 0.79f, 0.0f, 0.85f);

    /** Go on: start, confirm, the rule actions. */
    public static final Pair primary = new Pair(base, new Color(0.13f, 0.55f, 0.33f, 0.9f));
    /** The everyday controls. */
    public static final Pair neutral = new Pair(base, new Color(0.15f, 0.17f, 0.2f, 0.75f));
    public static final Pair danger = new Pair(base, new Color(0.78f, 0.16f, 0.16f, 0.9f));
    /** Dark on amber. */
    public static final Pair accent = new Pair(new Color(0.1f, 0.1f, 0.1f, 1.0f), glow);
    public static final Pair subtle = new Pair(base, new Color(0.0f, 0.0f, 0.0f, 0.35f));
}
