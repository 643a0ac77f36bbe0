/*
 * A label whose value is looked up through Strings.resolve on every call, so it follows later
 * changes to the key's translations.
 */
package app.text;

import hud.Label;

public class KeyText implements Label {

	Strings.StringKey key;
	String entryKey;

	public KeyText(Strings.StringKey key, String entryKey) {
		this.key = key;
		this.entryKey = entryKey;
	}

	@Override
	public String value() { return Strings.resolve(this.key, this.entryKey); }
}
