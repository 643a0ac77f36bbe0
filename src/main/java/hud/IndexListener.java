package hud;

/** Told the index a wheel picker settles on. */
public interface IndexListener {
    void onSelect(int index);
}
