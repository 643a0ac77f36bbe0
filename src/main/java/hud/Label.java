package hud;

/** Text looked up each time it is shown, so it follows the language and the game state. */
public interface Label {
    String value();
}
