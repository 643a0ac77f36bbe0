/*
 * A label that returns its stored text with no lookup.
 */
package app.text;

import hud.Label;

public class LiteralText implements Label {

	public String text;

	public LiteralText(String text) { this.text = text; }

	@Override
	public String value() { return this.text; }
}
