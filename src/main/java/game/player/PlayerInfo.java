/*
 * Mutable record for one player entry: lookup key, kind, display label and a skill value, which
 * PlayerRegistry creates and stores by key.
 */
package game.player;

import app.text.LiteralText;

import hud.Label;

public class PlayerInfo {
  public enum PlayerType {
    LOCAL,
    AI,
    WIFI,
    GOOGLEPLAY,
    GAMECENTER;
  }
  public PlayerInfo() {
  }

  public PlayerInfo(PlayerType type, String key, Label source) {
    this.source = source;
    this.type = type;
    this.key = key;
  }
  /**
   * Wraps a raw name in LiteralText so the entry still holds a Label.
   */
  public PlayerInfo(PlayerType type, String key, String source) {
    this.source = new LiteralText(source);
    this.type = type;
    this.key = key;
  }

  public String key;    // key in playersByKey
  public PlayerType type;
  public Label source;       // source for string
  /**
   * Set only for AI entries, from 0.0 to 1.0 for the built-in levels; other entries keep 0.0.
   */
  public double skill;
}
