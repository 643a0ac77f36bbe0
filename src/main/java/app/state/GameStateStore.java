/*
 * Saves and restores the game's session state in a single file whose location depends on the
 * platform and the game type. loadGame reads the file into GameManager.screenState, or falls back
 * to a fresh menu-screen session, and saveGame writes that same static field back. readState and
 * writeState choose JSON, Java serialization or LZMA-compressed serialization from the SaveFile's
 * format. Every field is static and shared, and each storage step prints the stack trace of an
 * error instead of throwing it.
 */
package app.state;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.files.FileHandle;

import app.game.GameManager;
import app.game.MatchSettings;
import app.route.GameSession;
import app.route.Stroke;

import com.talvario.total.Game;

import com.badlogic.gdx.utils.compression.Lzma;
import config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.badlogic.gdx.utils.Json;

public class GameStateStore {
	/**
	 * Shared libGDX Json instance, used by the JSON format in both directions.
	 */
	public static Json serializer = new Json();

	public static String storageKey;
	public static String pathPrefix;

	/**
	 * Built during class initialization, so GameManager.screenData and Gdx.app must already be set
	 * the first time this class is used. The handle then stays fixed for the process, even if the
	 * game type changes later.
	 */
	public static SaveFile stateFile = new SaveFile(GameSession.class, createStateFile(), SaveFile.SaveFormat.BINARY);
	
	/**
	 * Does nothing when local storage is unavailable or the file is absent; any exception is
	 * printed and swallowed.
	 */
	public static void deleteSaveFile(SaveFile file) {
		try {
			if (Gdx.files.isLocalStorageAvailable() == true) {
				if (file.file.exists() == true) {

					file.file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Desktop builds get a path per game type under the external ".prefs" folder, so snooker and
	 * pool keep separate saves; every other platform uses one local file.
	 */
	public static FileHandle createStateFile() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (GameManager.screenData.gameType == Game.GameType.SNOOKER)
				return Gdx.files.external(".prefs/snooker/gameState");
			else
				return Gdx.files.external(".prefs/pool/gameState");

		} else {
			return Gdx.files.local("gameState");
		}
	}
	
	/**
	 * The file is read before it may be deleted, so the delete never loses the data being loaded.
	 * Unless AppConfig.keepSaveFile is true, a save is used at most once.
	 */
	public static void loadGame() {

		storageKey = GameManager.gameListener.getStorageKey();

		GameSession saved = (GameSession) readState(stateFile);
		if (AppConfig.keepSaveFile != true) {
			deleteSaveFile(stateFile);
		}
		// Null covers a missing file, unavailable storage and a failed read alike; each gives a
		// new session on the menu screen with a default Stroke and MatchSettings.
		if (saved == null) {
			GameManager.screenState = new GameSession();
			GameManager.screenState.touches = GameSession.Screen.MENUSCREEN;
			GameManager.screenState.stroke = new Stroke();
			GameManager.screenState.camera = new MatchSettings();
		} else {
			// A saved multiplayer session is not resumed; start from the menu instead.
			if (saved.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
				GameManager.screenState = new GameSession();
				GameManager.screenState.touches = GameSession.Screen.MENUSCREEN;
				GameManager.screenState.stroke = new Stroke();
				GameManager.screenState.camera = new MatchSettings();
			} else {
				GameManager.screenState = saved;
			}
		}
	}
	/**
	 * Returns null when storage is unavailable, the file is missing, reading or deserializing
	 * fails, or the format matches no case. Only the JSON case uses dataType; the binary cases
	 * return whatever object the stream holds, so the caller's cast can still fail.
	 */
	public static Object readState(SaveFile file) {
		if (Gdx.files.isLocalStorageAvailable() == true && file.file.exists() == true) {
			try {
				switch (file.format) {
				case JSON:
					String json = new String(file.file.readBytes(), "UTF-8");
					return serializer.fromJson(file.dataType, json);
				case BINARY:
					ByteArrayInputStream byteIns = new ByteArrayInputStream(file.file.readBytes());

					ObjectInputStream ois = new ObjectInputStream(byteIns);

					return ois.readObject();
				case LZMA:
					// The whole file is decompressed into memory first, then deserialized from
					// that byte array.
					ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
					Lzma.decompress(new ByteArrayInputStream(file.file.readBytes()), decompressed);

					ObjectInputStream lzmaOis = new ObjectInputStream(new ByteArrayInputStream(decompressed.toByteArray()));

					return lzmaOis.readObject();
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	public static void saveGame() {
		writeState(GameManager.screenState, stateFile);
	}
	/**
	 * The binary and LZMA cases replace the file contents rather than appending, which gives
	 * readState the single object it expects for the same format. Errors are printed, not thrown.
	 */
	public static void writeState(Object state, SaveFile file) {
		if (Gdx.files.isLocalStorageAvailable() == true) {
			try {

				switch (file.format) {
				case JSON:
					serializer.toJson(state, file.file);
					break;

				case BINARY:
					ByteArrayOutputStream outBinary = new ByteArrayOutputStream();

					ObjectOutputStream os = new ObjectOutputStream(outBinary);

					os.writeObject(state);

					byte[] binaryOutput = outBinary.toByteArray();

					file.file.writeBytes(binaryOutput, false);
					break;
				case LZMA:
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(out);

					oos.writeObject(state);

					byte[] compressedFriendsInfo = out.toByteArray();

					ByteArrayOutputStream compressed = new ByteArrayOutputStream();
					// Serializes first and then compresses the resulting bytes, the reverse of the
					// LZMA case in readState.
					Lzma.compress(new ByteArrayInputStream(compressedFriendsInfo), compressed);
					file.file.writeBytes(compressed.toByteArray(), false);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Pairs a file handle with its format and, for JSON, with the class to deserialize into.
	 */
	public static class SaveFile {
		public Class dataType;
		public FileHandle file;
		public SaveFormat format;

		public SaveFile(Class type, FileHandle file, SaveFormat format) {
			dataType = type;
			this.file = file;
			this.format = format;

		}

		public enum SaveFormat {
			JSON, BINARY, LZMA
		}
	}
}
