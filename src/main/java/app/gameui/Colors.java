package app.gameui;

import com.badlogic.gdx.graphics.Color;

/** The named colours of the interface, and the colour pairs of the dialog buttons. */
public class Colors {

    public static final Color textColor = new Color(0.95f, 0.95f, 0.95f, 1.0f);
    public static final Color text = new Color(0.95f, 0.95f, 0.95f, 1.0f);
    public static final Color titleColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    /** Light text of a dialog's message. */
    public static final Color dialogBackground = new Color(1.0f, 0.92f, 0.75f, 1.0f);
    /** Text of a list row's label. */
    public static final Color frameColor = new Color(0.95f, 0.95f, 0.95f, 1.0f);
    /** Text and bars of a scrolling list. */
    public static final Color panelColor = new Color(0.95f, 0.95f, 0.95f, 1.0f);
    /** Amber: a hint's tag and the marker of a player's turn. */
    public static final Color highlight = new Color(1.0f, 0.79f, 0.0f, 1.0f);
    /** Dark text over the amber highlight. */
    public static final Color outline = new Color(0.1f, 0.1f, 0.1f, 1.0f);
    /** The box behind a text label. */
    public static final Color highlightColor = new Color(0.08f, 0.09f, 0.1f, 0.75f);
    public static final Color backdrop = new Color(0.0f, 0.0f, 0.0f, 0.55f);
    /** Darkens the table behind the menus. */
    public static final Color backgroundColor = new Color(0.0f, 0.0f, 0.0f, 0.4f);
    /** The title strip of the menus. */
    public static final Color overlayColor = new Color(0.0f, 0.0f, 0.0f, 0.5f);
    public static final Color settingsBackground = new Color(0.0f, 0.0f, 0.0f, 0.45f);
    public static final Color panelBackground = new Color(0.0f, 0.0f, 0.0f, 0.45f);
    public static final Color panelBorder = new Color(1.0f, 0.79f, 0.0f, 0.8f);
    public static final Color fieldColor = new Color(0.0f, 0.0f, 0.0f, 0.55f);
    public static final Color slotColor = new Color(0.0f, 0.0f, 0.0f, 0.6f);
    public static final Color trackColor = new Color(0.2f, 0.22f, 0.25f, 0.7f);
    public static final Color barColor = new Color(1.0f, 0.79f, 0.0f, 1.0f);
    public static final Color knobColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    public static final Color timerColor = new Color(1.0f, 1.0f, 1.0f, 0.9f);
    public static final Color warningColor = new Color(0.92f, 0.23f, 0.23f, 1.0f);

    public static final Palette.Pair primary = Palette.primary;
    public static final Palette.Pair secondary = new Palette.Pair(Palette.base, new Color(0.1f, 0.4f, 0.75f, 0.9f));
    /** The button that goes on (accept, yes, quit). */
    public static final Palette.Pair accentButton = new Palette.Pair(Palette.base, new Color(0.85f, 0.35f, 0.05f, 0.9f));
    /** The button that goes back (decline, no) and the settings buttons. */
    public static final Palette.Pair buttonColor = new Palette.Pair(Palette.base, new Color(0.27f, 0.35f, 0.39f, 0.9f));
    public static final Palette.Pair disabled = new Palette.Pair(new Color(0.6f, 0.6f, 0.6f, 1.0f), Palette.fade);
}
