/*
 * Joins the texts of several labels into one string. Each part's last text is cached, and the
 * joined string is rebuilt only when some part reports a new non-null text.
 */
package app.text;

import hud.Label;

public class CompositeText implements Label {

	public Label[] parts;
	public String[] partTexts;
	public String joined;

	@Override
	public String value() {

		boolean changed = false;

		for (int i = 0; i < this.parts.length; ++i) {
			String text = this.parts[i].value();
			// The reference check skips equals for the same string. A null text keeps the cached
			// value, so that part still shows what it showed before.
			if (text != this.partTexts[i] && text != null && !text.equals(this.partTexts[i])) {
				this.partTexts[i] = text;
				changed = true;
			}
		}

		if (changed) {
			joined = "";
			for (int i = 0; i < this.partTexts.length; ++i)
				if (this.partTexts[i] != null)
					joined += this.partTexts[i];
		}

		// Stays null until some part first yields a non-null text.
		return joined;
	}

	public CompositeText(Label partA, Label partB) {
		this.parts = new Label[2];
		this.parts[0] = partA;
		this.parts[1] = partB;
		this.partTexts = new String[2];
	}

	public CompositeText(Label partA, Label partB, Label partC) {
		this.parts = new Label[3];
		this.parts[0] = partA;
		this.parts[1] = partB;
		this.parts[2] = partC;
		this.partTexts = new String[3];
	}

	public CompositeText(Label[] textParts) {
		this.parts = textParts;
		this.partTexts = new String[this.parts.length];
	}
}
