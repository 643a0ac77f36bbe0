package app.ui;

/** A widget's state: shown, hidden, or shown greyed out (seen but not clickable). */
public enum Visibility {
    ACTIVE, GONE, DISABLED
}
