/*
 * Loads localized strings from a tab-separated asset into per-language key tables, then copies one
 * language's entries into shared static keys that labels resolve through. load must run before
 * numberText, resolve or setLanguage, because it builds the number cache, the language list and
 * the keys. setLanguage fills each shared key from the chosen language and reloads fonts. resolve
 * falls back to the first language's table when the shared key has no entry.
 */
package app.text;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Strings {

	/**
	 * Builds a string of every char code from min to max inclusive, empty when min exceeds max.
	 * For example, 'a' to 'c' gives "abc".
	 */
	public static String charRange(int min, int max) {
		String result = "";
		for (int i = min; i <= max; ++i)
			result += (char)i;
		return result;
	}

	public static String printableChars;
	public static String displayChars;

	public static String blank = "";

	private static String[] numberStrings;

	/**
	 * Returns the cached string for 0 to 199. Any other value, such as 250 or -1, gets a freshly
	 * built decimal string.
	 */
	public static String numberText(int n) {

		if (n < 0 || n >= numberStrings.length)
			return String.valueOf(n);

		return numberStrings[n];
	}

	public static class Language {

		public String code;
		public String region;
		public String fontSpec;
		public String displayText;
		public boolean rightToLeft;
		public boolean ready;

		/**
		 * Maps a key name to this language's StringKey, filled by load from the strings file.
		 */
		public HashMap<String, StringKey> keyTable;

		public Language(String languageCode, String regionCode, String fontFileSpec, boolean rightToLeft) {
			this.code = languageCode;
			this.region = regionCode;
			this.rightToLeft = rightToLeft;
			this.fontSpec = fontFileSpec;
			this.keyTable = new HashMap<>();
		}
	}

	public static class StringKey {

		public String name;
		/**
		 * Maps an entry key to its translated text. For the shared static keys it holds the
		 * current language's copy.
		 */
		public HashMap<String, String> translations;

		public StringKey(String name) {
			this.name = name;
			this.translations = new HashMap<>();
		}

		String translate(String entryKey) {
			return this.translations.get(entryKey);
		}

		/**
		 * Replaces every entry with those of the language's key of the same name.
		 */
		public void loadFrom(Language language) {
			this.translations.clear();
			this.translations.putAll(language.keyTable.get(this.name).translations);
		}
	}

	public static String resolve(StringKey key, String entryKey) {

		if (key == null)
			return null;

		String translation = key.translate(entryKey);

		// Falls back to the first (default) language.
		if (translation == null)
			translation = languages.get(0).keyTable.get(key.name).translate(entryKey);

		return translation;
	}

	public static ArrayList<Language> languages;

	public static Language currentLanguage;

	public static LiteralText emptyPhrase = new LiteralText("");
	public static LiteralText separatorPhrase = new LiteralText("   |   ");
	public static LiteralText indentPhrase = new LiteralText("      ");

	public static StringKey
		menuKey,
		infoKey,
		prematchKey,
		tournamentKey,
		multiplayerKey,
		playersKey,
		settingsKey,
		achievementsKey,
		statisticsKey,
		optionsKey,
		hamburgerKey,
		hintsKey,
		nominateKey,
		refereeKey,
		rulesKey;

	public static void load() {

		// Covers the 224 char codes from space (32) to 255.
		printableChars = charRange('\u0020', '\u00FF');
		displayChars = "";

		// Caches the decimal strings for 0 to 199.
		numberStrings = new String[200];
		for (int i = 0; i < numberStrings.length; ++i)
			numberStrings[i] = String.valueOf(i);

		Strings.languages = new ArrayList<>();

		languages.add(new Language("en", "", GameAssets.fontPath, false));

		// The first language in the list is the default (fallback) language.

		menuKey = new StringKey("menu");
		infoKey = new StringKey("info");
		prematchKey = new StringKey("prematch");
		tournamentKey = new StringKey("tournament");
		multiplayerKey = new StringKey("multiplayer");
		playersKey = new StringKey("players");
		settingsKey = new StringKey("settings");
		achievementsKey = new StringKey("achievements");
		statisticsKey = new StringKey("statistics");
		optionsKey = new StringKey("options");
		hamburgerKey = new StringKey("hamburger");
		hintsKey = new StringKey("hints");
		nominateKey = new StringKey("nominate");
		refereeKey = new StringKey("referee");
		rulesKey = new StringKey("rules");

		try {
			BufferedReader stringsReader = Gdx.files.internal("common/strings/strings.tsv").reader(8192);
			// Skips the header line.
			stringsReader.readLine();
			while (true) {
				String line = stringsReader.readLine();
				if (line == null)
					break;
				// Columns are the key name, the entry key, then one translation per language in
				// list order from the third column. Lines with fewer than two columns are ignored.
				String[] cols = line.split("\t");
				if (cols.length > 1) {
					if (cols[0].equals("display")) {
						// Collects the distinct characters of each language's display text.
						for (int i = 0; i < Strings.languages.size(); ++i) {
							// A display row stores language i's text from column i+2 and appends
							// each character not already in displayChars, so every character
							// appears once.
							Strings.languages.get(i).displayText = cols[i + 2];
							for (int j = 0; j < Strings.languages.get(i).displayText.length(); ++j) {
								String s = Character.toString(Strings.languages.get(i).displayText.charAt(j));
								if (!displayChars.contains(s))
									displayChars += s;
							}
						}
						continue;
					}
					String keyName = cols[0];
					String entryKey = cols[1];
					for (int i = 0; i < Strings.languages.size(); ++i) {
						Language language = Strings.languages.get(i);
						StringKey key = language.keyTable.get(keyName);
						if (key == null) {
							key = new StringKey(keyName);
							language.keyTable.put(keyName, key);
						}
						// A short row still creates the key in every language but stores a
						// translation only where that language's column exists. For example, with
						// three columns only language 0 gets one.
						if ((i + 2) < cols.length)
							key.translations.put(entryKey, cols[i + 2]);
					}
				}
			}
			stringsReader.close();
		} catch (IOException e) { e.printStackTrace(); }
	}

	public static void setLanguage(String languageCode) {

		Language language = null;

		// Asking for the current language again returns early without reloading keys or fonts.
		if (Strings.currentLanguage != null && languageCode.equals(Strings.currentLanguage.code))
			return;

		// Keeps the last language whose code matches. An unknown code leaves the keys, the current
		// language and the fonts unchanged.
		for (int i = 0; i < Strings.languages.size(); ++i) {
			if (Strings.languages.get(i).code.equals(languageCode))
				language = Strings.languages.get(i);
		}

		if (language != null) {
			menuKey.loadFrom(language);
			infoKey.loadFrom(language);
			prematchKey.loadFrom(language);
			tournamentKey.loadFrom(language);
			multiplayerKey.loadFrom(language);
			playersKey.loadFrom(language);
			settingsKey.loadFrom(language);
			achievementsKey.loadFrom(language);
			statisticsKey.loadFrom(language);
			optionsKey.loadFrom(language);
			hamburgerKey.loadFrom(language);
			hintsKey.loadFrom(language);
			nominateKey.loadFrom(language);
			refereeKey.loadFrom(language);
			rulesKey.loadFrom(language);
			// Recorded only after every shared key has been loaded, and the fonts are reloaded
			// afterwards.
			Strings.currentLanguage = language;
			GameAssets.loadFonts();
		}
	}
}
