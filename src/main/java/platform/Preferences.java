package platform;

/** Provides access to a persistent store of key/value pairs.
 * 
 *  */
public interface Preferences {
    /** @param key String value, the key to store for.
     * @param value String value to store.
     * @return the preferences instance, you may chain this call */
    Preferences putString (String key, String value);

	/** @param key the preference to store for
	 * @param defValue the default value in case there is no previous value for the key
	 * @return the previously stored value or {@code defValue} if none is set */
	boolean getBoolean (String key, boolean defValue);

	/** @param key the preference to store for
	 * @param defValue the default value in case there is no previous value for the key
	 * @return the previously stored value or {@code defValue} if none is set */
	int getInteger (String key, int defValue);

	/** @param key Check this key to see if it exists
	 * @return true if it exists in the preference. */
	boolean contains (String key);

    /** @param key the preference to store for
     * @param defValue the default value in case there is no previous value for the key
     * @return the previously stored value or {@code defValue} if none is set */
    String getString (String key, String defValue);

    /** Writes the stored values to persistent storage. */
	void flush ();

    /** @param key the preference to remove */
    boolean remove (String key);

	/** @param key the preference to store for
	 * @param value the value to store */
	Preferences putBoolean (String key, boolean value);

	/** @param key the preference to store for
	 * @param value the value to store */
	Preferences putInteger (String key, int value);
}
