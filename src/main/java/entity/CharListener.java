package entity;

/** Takes the soft keyboard's input while EntityManager.keyboard shows for it. */
public interface CharListener {
    void onChar(Character c);

    void backspace();

    /** The keyboard was hidden. */
    void deactivate();
}
