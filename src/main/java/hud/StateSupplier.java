/*
 * Reports the Visibility that FadeController polls on each update.
 */
package hud;

import app.ui.Visibility;

public interface StateSupplier {
	public Visibility getState();
}
