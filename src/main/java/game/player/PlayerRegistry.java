/*
 * Static registry of player entries and portrait textures. init() creates both maps and must run
 * before findPlayer, getPlayerInfo or addPlayer, which dereference them. init fills playersByKey
 * with the default player, a second local player, four AI levels and every tournament opponent.
 * updatePlayerName and addPlayer change display names and may start loadImage, which downloads a
 * portrait on a background thread and hands the finished texture to
 * MultiplayerManager.registerSession on the application thread.
 */
package game.player;

import app.assets.GameAssets;

import app.assets.TournamentTable;

import app.scene.SettingsScreen;

import app.game.GameManager;

import app.state.GameStateStore;

import app.text.KeyText;

import app.text.LiteralText;

import app.text.Strings;

import game.core.SettingsStore;

import hud.Label;

import multiplayer.MultiplayerManager;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import com.badlogic.gdx.utils.StreamUtils;

public class PlayerRegistry {
  /**
   * Set by updatePlayerName when withId is true; init uses it as the default player's name only
   * when no "playername0" preference is saved.
   */
  public static String pendingName;
  /**
   * Not assigned in this class; getCurrentPlayer falls back to the "player1" region while it is
   * null.
   */
  public static TextureRegion currentPlayer;
  /**
   * Built once in the static block; init re-registers it and replaces its label, so its key stays
   * GameStateStore.storageKey.
   */
  public static PlayerInfo defaultPlayer;
  /**
   * Only read here, by findPlayer, as the second place a portrait is looked up.
   */
  public static HashMap<String, TextureRegion> playersByName;
  public static HashMap<String, PlayerInfo> playersByKey;

  static {
    defaultPlayer = new PlayerInfo(PlayerInfo.PlayerType.LOCAL, GameStateStore.storageKey, new KeyText(Strings.playersKey, "player1"));
  }

  /**
   * Lookup order: a name starting with "tournament" returns the shared "tournament" region (so
   * "tournament3" and "tournamentX" match the same one), then the atlas region of that name, then
   * playersByName, then the "wifiPlayer" region; a null name skips the atlas lookup and normally
   * ends at "wifiPlayer".
   */
  public static TextureRegion findPlayer(String playerName) {
    TextureRegion player = null;
    if (playerName != null) {
      if ((playerName.startsWith("tournament"))) {
        return GameAssets.profilePicturesAtlas.findRegion("tournament");
      }
      player = GameAssets.profilePicturesAtlas.findRegion(playerName);
    }
    if (player == null) {
      player = PlayerRegistry.playersByName.get(playerName);
    }
    if (player == null) {
      player = GameAssets.profilePicturesAtlas.findRegion("wifiPlayer");
    }
    return player;
  }

  public static TextureRegion getCurrentPlayer() {
    if (PlayerRegistry.currentPlayer == null) {
      return GameAssets.profilePicturesAtlas.findRegion("player1");
    }
    return PlayerRegistry.currentPlayer;
  }

  /**
   * Returns null for an unknown key.
   */
  public static PlayerInfo getPlayerInfo(String key) {
    return PlayerRegistry.playersByKey.get(key);
  }

  /**
   * Recreates both maps, so calling it again drops every entry addPlayer added earlier.
   */
  public static void init() {
    PlayerRegistry.playersByName = new HashMap<String, TextureRegion>();
    PlayerRegistry.playersByKey  = new HashMap<String, PlayerInfo>();
    PlayerRegistry.playersByKey.put(PlayerRegistry.defaultPlayer.key, PlayerRegistry.defaultPlayer);
    // Name precedence for the default player: saved "playername0" preference, then pendingName,
    // then the localized "player1" text.
    String playername0 = SettingsStore.preferences.getString("playername0", null);
    if (playername0 == null) {
      if (PlayerRegistry.pendingName == null) {
        PlayerRegistry.defaultPlayer.source = new KeyText(Strings.playersKey, "player1");
      } else {
        PlayerRegistry.defaultPlayer.source = new LiteralText(PlayerRegistry.pendingName);
      }
    } else {
      PlayerRegistry.defaultPlayer.source = new LiteralText(playername0);
    }

    // Second seat for two players on one device, keyed "local".
    PlayerInfo localPlayer = new PlayerInfo(PlayerInfo.PlayerType.LOCAL, "local", new KeyText(Strings.playersKey, "player2"));
    PlayerRegistry.playersByKey.put(localPlayer.key, localPlayer);

    PlayerInfo easy =   new PlayerInfo(PlayerInfo.PlayerType.AI, "ai_easy",   new KeyText(Strings.playersKey, "easy"));   easy  .skill = 0.0;
    PlayerInfo medium = new PlayerInfo(PlayerInfo.PlayerType.AI, "ai_medium", new KeyText(Strings.playersKey, "medium")); medium.skill = 0.5;
    PlayerInfo hard =   new PlayerInfo(PlayerInfo.PlayerType.AI, "ai_hard",   new KeyText(Strings.playersKey, "hard"));   hard  .skill = 0.85;
    PlayerInfo expert = new PlayerInfo(PlayerInfo.PlayerType.AI, "ai_expert", new KeyText(Strings.playersKey, "expert")); expert.skill = 1.0;

    PlayerRegistry.playersByKey.put(easy.key, easy);
    PlayerRegistry.playersByKey.put(medium.key, medium);
    PlayerRegistry.playersByKey.put(hard.key, hard);
    PlayerRegistry.playersByKey.put(expert.key, expert);

    // Opponents are keyed by opponentId; a repeated id, or one equal to a fixed key such as
    // "ai_easy", replaces the earlier entry.
    for (int i = 0; i < TournamentTable.tournaments.length; i++) {
      for (int j = 0; j < TournamentTable.tournaments[i].opponents.length; j++) {
        PlayerInfo info = new PlayerInfo(PlayerInfo.PlayerType.AI, TournamentTable.tournaments[i].opponents[j].opponentId,  TournamentTable.tournaments[i].opponents[j].opponentName);
        info.skill = TournamentTable.tournaments[i].opponents[j].difficulty;
        PlayerRegistry.playersByKey.put(info.key, info);
      }
    }
  }

  /**
   * The download runs on its own thread; registration is handed to Gdx.app.postRunnable so it does not run on
   * the download thread.
   */
  public static void loadImage(final String key, final String url) {
    Gdx.app.log("MARLOW", "loadImage - " + url);
    new Thread(
      new Runnable() {
        // Returns the byte count read, or 0 on any exception, on an empty response or when the
        // response does not fit the buffer; the caller treats 0 as "no image".
        private int read(byte[] buffer, String url) {
          InputStream is = null;
          int total = 0;
          try {
            URL myUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(true);
            conn.connect();
            is = conn.getInputStream();
            int read = 0;
            // A single read may return fewer bytes than asked, so reads accumulate at offset total
            // until the buffer is full or the stream ends.
            while (total < buffer.length && (read = is.read(buffer, total, buffer.length - total)) != -1) {
              total += read;
            }
            // An image larger than the buffer is not loaded.
            if (total == buffer.length && is.read() != -1) return 0;
          } catch (Exception e) {
            return 0;
          } finally {
            StreamUtils.closeQuietly(is);
          }
          return total;
        }
        @Override
        public void run() {
          // Caps a portrait at 200 * 1024 = 204800 bytes.
          byte[]buffer = new byte[200 * 1024];
          final int length = read(buffer, url);
          if (length != 0) {
            // Decodes only the first length bytes of the buffer.
            final Pixmap image = new Pixmap(buffer, 0, length);
            image.getWidth();
            image.getHeight();
            int width = image.getWidth();
            int height = image.getHeight();
            // Copies the decoded image into a new Pixmap of the same size and format, then frees
            // the decoded one.
            final Pixmap copy = new Pixmap(width, height, image.getFormat());
            copy.drawPixmap(image, 0, 0, 0, 0, image.getWidth(), image.getHeight());
            image.dispose();

            // Texture creation needs the GL context, so it is posted to the application thread
            // instead of running here.
            Gdx.app.postRunnable(new Runnable() {
              @Override
              public void run() {
                Texture texture = new Texture(copy);
                // The copy is freed once uploaded; the texture then belongs to the registered
                // session.
                copy.dispose();
                MultiplayerManager.registerSession(texture, key);
              }
            });
          }
        }
      }
    ).start();
  }

  public static void updatePlayerName(String username, boolean force, boolean withId, String portraitUrl) {
    if (portraitUrl != null) {
      // The local player's portrait is registered under GameStateStore.pathPrefix.
      PlayerRegistry.loadImage(GameStateStore.pathPrefix, portraitUrl);
    }
    // Truncated before the comparison below, so a stored name and an incoming long name match
    // after truncation.
    username = GameAssets.truncateToWidth(username);
    if (withId) {
      PlayerRegistry.pendingName = username;
    }
    Label existingName = PlayerRegistry.defaultPlayer.source;
    // A name still showing the localized default (KeyText) is replaced; a name already set as
    // plain text changes only when force is true.
    if (existingName instanceof KeyText || force) {
      // Skips the write when the text is unchanged, e.g. force with existing "Ann" and username
      // "Ann" does nothing.
      if ((existingName == null) || (username == null) || (!(username.equals(existingName.value())))) {
        PlayerRegistry.defaultPlayer.source = new LiteralText(username);
        SettingsScreen settingsScreen = GameManager.soundManager;
        if (settingsScreen != null) {
          settingsScreen.menuList.text = username;
        }
        // Saved so the next init restores this name first.
        SettingsStore.preferences.putString("playername0", username);
      }
    }
  }

  /**
   * id is the entry key and portrait key, str the display name, value an optional portrait URL.
   */
  public static void addPlayer(String id, String str, String value) {
    if (value != null) {
      PlayerRegistry.loadImage(id, value);
    }
    Gdx.app.log("MARLOW", str);
    str = GameAssets.truncateToWidth(str);
    PlayerInfo existingName = PlayerRegistry.playersByKey.get(id);
    // An unknown id gets a new GOOGLEPLAY entry with a LiteralText name; a known id has the text
    // of its existing label replaced in place.
    if (existingName == null) {
      existingName = new PlayerInfo();
      existingName.source = new LiteralText(str);
      existingName.key = id;
      existingName.type = PlayerInfo.PlayerType.GOOGLEPLAY;
      PlayerRegistry.playersByKey.put(id, existingName);
    } else {
      ((LiteralText)existingName.source).text = str;
    }
  }
}
