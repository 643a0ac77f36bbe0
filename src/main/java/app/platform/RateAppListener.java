package app.platform;

/**
 * Opens the game's page in the store, where the player can rate it.
 */
public interface RateAppListener {
   void openStorePage();
}
